/*
 * Declares the app's backend REST endpoints as a Retrofit service interface. Retrofit builds an
 * implementation whose methods return unexecuted Calls; callers run them with execute or enqueue,
 * and the response is mapped to the declared model or discarded where the type is Void. Most
 * methods take the session token as their first argument and send it in the x-auth-token header,
 * so the caller must already hold a token. Login, both signups, password reset, the login picture,
 * the token-less category list and the three media uploads take none. Every path starts with a
 * slash, so it resolves against the host root of the Retrofit base URL.
 */
package com.selsabex.treeapp.retrofit;

import com.google.gson.JsonObject;
import com.selsabex.treeapp.models.ApiMeModel;
import com.selsabex.treeapp.models.CategoryModel;
import com.selsabex.treeapp.models.CollaboratorsModel;
import com.selsabex.treeapp.models.Collection.CollectionAdded;
import com.selsabex.treeapp.models.CollectionContentModel.CollectionContent;
import com.selsabex.treeapp.models.CommentList.CommentList;
import com.selsabex.treeapp.models.CommentOnPost.CommentOnPost;
import com.selsabex.treeapp.models.CreateAndGetThread.GetOrCreatePrivateThread;
import com.selsabex.treeapp.models.DraftModel;
import com.selsabex.treeapp.models.FeatureWorkModel.FeatureWork;
import com.selsabex.treeapp.models.Followers.FollowersModel;
import com.selsabex.treeapp.models.Following.FollowingModel;
import com.selsabex.treeapp.models.Freinds.Friend;
import com.selsabex.treeapp.models.LikeList;
import com.selsabex.treeapp.models.LoginPicture;
import com.selsabex.treeapp.models.Message.MyThreadParent;
import com.selsabex.treeapp.models.MessagesList;
import com.selsabex.treeapp.models.MyBackPack.MyBackPack;
import com.selsabex.treeapp.models.MyBpCollection.MyCollection;
import com.selsabex.treeapp.models.MyProject;
import com.selsabex.treeapp.models.MyWorkModel.MyWorkModelClass;
import com.selsabex.treeapp.models.Notification.NotificationModel;
import com.selsabex.treeapp.models.ProjectContent.ProjectsContent;
import com.selsabex.treeapp.models.ProjectDetail;
import com.selsabex.treeapp.models.RequestCategory;
import com.selsabex.treeapp.models.SearchModel.SearchModel;
import com.selsabex.treeapp.models.SearchUser.SearchUserModel;
import com.selsabex.treeapp.models.SelectedPost.GetSelectedPost;
import com.selsabex.treeapp.models.SuggestPostModel.SuggestedPost;
import com.selsabex.treeapp.models.TimeLine.TimelineModel;
import com.selsabex.treeapp.models.TreeFeeds.MyFeedParentClass;
import com.selsabex.treeapp.models.UploadImageResponse;
import com.selsabex.treeapp.models.UserFollowed;
import com.selsabex.treeapp.models.friendStories.FriendStory;
import com.selsabex.treeapp.models.signInAndSignUp.LoginModel;
import com.selsabex.treeapp.models.signInAndSignUp.New.SignUpModelNew;
import com.selsabex.treeapp.models.signInAndSignUp.SignUpModel;
import com.selsabex.treeapp.models.story.MyHighLights;
import com.selsabex.treeapp.models.story.StoryModel;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiPaths {

    /**
     * Interface fields are implicitly public static final, so this holds whatever GlobalState
     * returned when the interface was first initialized and does not follow later token changes;
     * the methods below take the token through their own header parameter instead.
     */
    String header = GlobalState.getInstance().getAccessToken();

    /**
     * The caller builds the whole login JSON object; Retrofit's converter serializes it as the
     * request body, and no token header is sent.
     */
    @POST("/api/users/login")
    Call<LoginModel> getAccessToken(@Body JsonObject body);

    @FormUrlEncoded
    @POST("/api/users/signup")
    Call<SignUpModel> getSignUp(@Field("name") String name,
                                @Field("username") String username,
                                @Field("email") String email,
                                @Field("password") String password,
                                @Field("confirmPassword") String confirmPassword,
                                @Field("image") String image);

    /**
     * The v2 signup uses PUT with a caller-built JSON body instead of form fields, and its
     * response is parsed into a different model than the form signup above.
     */
    @PUT("/api/users/signup/v2")
    Call<SignUpModelNew> getSignUpNew(@Body JsonObject body);

    /**
     * Like and unlike are separate endpoints that send only the post id, so the request itself
     * carries no target state; the caller picks which one to call.
     */
    @FormUrlEncoded
    @POST("/api/socialize/like_post")
    Call<Void> likePost(@Header("x-auth-token") String key,
                        @Field("postID") String id);

    @FormUrlEncoded
    @POST("/api/socialize/unlike_post")
    Call<Void> unLikePost(@Header("x-auth-token") String key,
                          @Field("postID") String id);

    /**
     * Overloaded with the username lookup further down; Java tells them apart by argument count,
     * and they parse the response into different models.
     */
    @GET("/api/users/me")
    Call<ApiMeModel> getUserData(@Header("x-auth-token") String key);
    /**
     * followId is the id of the account to follow; unFollow below sends the same field to a
     * separate path.
     */
    @FormUrlEncoded
    @POST("/api/connections/follow")
    Call<Void> follow(@Header("x-auth-token") String key,
                      @Field("followId") String followId);

    @FormUrlEncoded
    @POST("/api/connections/unfollow")
    Call<Void> unFollow(@Header("x-auth-token") String key,
                        @Field("followId") String followId);

    /**
     * All three password values go as form fields of a PUT exactly as given; nothing here compares
     * the new password with its confirmation.
     */
    @FormUrlEncoded
    @PUT("/api/users/change_pass")
    Call<Void> changePassword(@Header("x-auth-token") String key,
                              @Field("oldPass") String oldPass,
                              @Field("newPass") String newPass,
                              @Field("confirmNewPass") String confirmNewPass);

    /**
     * The trailing slash is part of the requested URL; the created collection is parsed into
     * CollectionAdded, the same model editCollection and getCollection return.
     */
    @FormUrlEncoded
    @POST("/api/backpack/create_collection/")
    Call<CollectionAdded> createCollection(@Header("x-auth-token") String key,
                                           @Field("name") String name,
                                           @Field("image") String image);

    /**
     * encoded = true inserts collectionId into the path verbatim, so a value containing '/', '?'
     * or spaces changes the URL; callers must pass a plain id or pre-encode it. The same holds for
     * every encoded path parameter in this interface.
     */
    @FormUrlEncoded
    @PUT("/api/backpack/edit_collection/{collectionId}")
    Call<CollectionAdded> editCollection(@Header("x-auth-token") String key,
                                         @Path(value = "collectionId",encoded = true) String collectionId,
                                         @Field("name") String name,
                                         @Field("image") String image);

    /**
     * Call<Void> discards the response body, so callers learn the outcome only from the status
     * code and headers.
     */
    @DELETE("/api/backpack/delete_backpack/{backpackId}")
    Call<Void> deleteBackPack(@Header("x-auth-token") String key,
                              @Path(value = "backpackId",encoded = true) String backpackId);

    @GET("/api/backpack/get_collection/{collectionId}")
    Call<CollectionAdded> getCollection(@Header("x-auth-token") String key,
                                        @Path(value = "collectionId", encoded = true) String collectionId);

    /**
     * Both this and the next method hit my_collections, but they differ in URL form and in the
     * model the list is parsed into, so one cannot stand in for the other.
     */
    @GET("/api/backpack/my_collections/")
    Call<List<CollectionAdded>> getCollections(@Header("x-auth-token") String key);

    @GET("/api/backpack/my_collections?items=")
    Call<List<MyCollection>> myBackpackCollections(@Header("x-auth-token") String key);

    /**
     * The method parameter image fills the form field "media" and feedBackSubject fills "subject";
     * null arguments are left out of the form.
     */
    @FormUrlEncoded
    @POST("/api/support/feedback")
    Call<Void> feedBack(@Header("x-auth-token") String key,
                        @Field("title") String title,
                        @Field("description") String description,
                        @Field("media") String image,
                        @Field("mediaType") String mediaType,
                        @Field("subject") String feedBackSubject);

    /**
     * Same like/unlike pattern as posts, but the form field is projectId.
     */
    @FormUrlEncoded
    @POST("/api/socialize/like_project")
    Call<Void> likeProject(@Header("x-auth-token") String key,
                           @Field("projectId") String id);

    @FormUrlEncoded
    @POST("/api/socialize/unlike_project")
    Call<Void> unLikeProject(@Header("x-auth-token") String key,
                             @Field("projectId") String id);

    /**
     * The given token is sent in the fcmToken form field.
     */
    @FormUrlEncoded
    @POST("/api/users/update_fcm_token")
    Call<Void> updateFcmToken(@Header("x-auth-token") String key,
                              @Field("fcmToken") String token);

    /**
     * The email argument is sent under the field name change_email, not email.
     */
    @FormUrlEncoded
    @PUT("/api/users/change_email")
    Call<Void> emailChange(@Header("x-auth-token") String key,
                           @Field("change_email") String email);

    @FormUrlEncoded
    @POST("/api/users/verify_email")
    Call<Void> verifyEmail(@Header("x-auth-token") String key,
                           @Field("verificationCode") String code);

    /**
     * A GET with no parameters other than the token header.
     */
    @GET("/api/users/resend_email")
    Call<Void> resendEmail(@Header("x-auth-token") String key);

    /**
     * Every flag is a String, so the caller decides its textual form; a null flag is dropped from
     * the form, leaving that setting out of the request.
     */
    @FormUrlEncoded
    @PUT("/api/users/update_settings")
    Call<Void> updateSettings(@Header("x-auth-token") String key,
                              @Field("pushNotif") String pushNotification,
                              @Field("emailNotif") String emailNotif,
                              @Field("collaborateInvite") String collaborateInvite,
                              @Field("sendDirectMessage") String directMessage,
                              @Field("commentNotif") String commentNotif,
                              @Field("replyNotif") String replyNotif,
                              @Field("likeNotif") String likeNotif,
                              @Field("followNotif") String followNotif,
                              @Field("dmNotif") String dmNotif);

    /**
     * The profile update body is any JSON object the caller builds; this interface fixes none of
     * its keys.
     */
    @PUT("/api/users/update")
    Call<Void> userUpdate(@Header("x-auth-token") String key,
                          @Body JsonObject jsonObject);

    @FormUrlEncoded
    @PUT("/api/users/change_cover")
    Call<Void> changeCover(@Header("x-auth-token") String key,
                           @Field("cover") String cover);

    @FormUrlEncoded
    @PUT("/api/users/change_profile_pic")
    Call<Void> changeProfilePic(@Header("x-auth-token") String key,
                                @Field("image") String image);

    /**
     * userId is inserted verbatim into the path; the timeline is parsed into a list of
     * TimelineModel.
     */
    @GET("/api/posts/timeline/{userId}")
    Call<ArrayList<TimelineModel>> timeLine(@Header("x-auth-token") String key,
                                            @Path(value = "userId", encoded = true) String userId);

    @POST("/api/projects/create_new")
    Call<Void> createProject(@Header("x-auth-token")String key,
                             @Body JsonObject jsonObject);

    @DELETE("/api/projects/delete_project/{projectId}")
    Call<Void> deleteProject(@Header("x-auth-token")String key,
                             @Path(value = "projectId",encoded = true)String projectId);

    /**
     * Combines a verbatim path id with a JSON body; the body content is entirely up to the caller.
     */
    @PUT("/api/projects/edit_project/{projectId}")
    Call<Void> editProject(@Header("x-auth-token")String key,
                           @Path(value = "projectId",encoded = true)String projectId,
                           @Body JsonObject jsonObject);


    @GET("/api/projects/get_project/{projectId}")
    Call<ProjectDetail> getProject(@Header("x-auth-token")String key,
                               @Path(value = "projectId",encoded = true)String projectId);

    /**
     * The three media uploads take no token parameter and send one multipart part whose name,
     * filename and content type come from the MultipartBody.Part the caller builds. The Accept
     * header asks for JSON, and the image path fixes its query string in the annotation.
     */
    @Headers({"Accept: application/json"})
    @POST("/api/media/image?makeSmallImage=1")
    @Multipart
    Call<UploadImageResponse> getImageId(@Part MultipartBody.Part file);

    @Headers({"Accept: application/json"})
    @POST("/api/media/video")
    @Multipart
    Call<UploadImageResponse> getVideoId(@Part MultipartBody.Part file);

    /**
     * Audio shares UploadImageResponse with the image and video uploads, so all three are read the
     * same way.
     */
    @Headers({"Accept: application/json"})
    @POST("/api/media/audio")
    @Multipart
    Call<UploadImageResponse> getAudioId(@Part MultipartBody.Part file);

    /**
     * Post creation uses the v2 path; editing and deleting below use unversioned paths keyed by
     * postId.
     */
    @POST("/api/posts/v2/create_post")
    Call<Void> createPost(@Header("x-auth-token")String key,
                          @Body JsonObject jsonObject);

    @PUT("/api/posts/edit_post/{postId}")
    Call<Void> editPost(@Header("x-auth-token")String key,
                        @Path(value = "postId",encoded = true)String postId,
                        @Body JsonObject jsonObject);

    @DELETE("/api/posts/delete_post/{postId}")
    Call<Void> deletePost(@Header("x-auth-token")String key,
                          @Path(value = "postId",encoded = true)String postId);


    /**
     * The platform query is fixed in the annotation, and no token is needed, so this can be called
     * before login.
     */
    @GET("/api/cms/login_screen?platform=app")
    Call<LoginPicture> loginPicture();

    /**
     * Path pattern /api/users/{username} also matches /api/users/me, so passing "me" would request
     * the same URL as the first getUserData but parse the response into UserFollowed.
     */
    @GET("/api/users/{username}")
    Call<UserFollowed> getUserData(@Header("x-auth-token")String key,
                                   @Path(value = "username",encoded = true)String username);

    @GET("/api/drafts/my_drafts")
    Call<List<DraftModel>> getDraft(@Header("x-auth-token") String key);

    /**
     * Returns the created request as RequestCategory rather than Void.
     */
    @POST("/api/categories/request_category")
    Call<RequestCategory> requestCategory(@Header("x-auth-token")String key,
                                          @Body JsonObject jsonObject);


    /**
     * endPoint is inserted verbatim, so a value like "a/b" adds two path segments; the search
     * criteria travel in the JSON body of a PUT.
     */
    @Headers({"Accept: application/json"})
    @PUT("/api/search/{endPoint}")
    Call<List<SearchModel>> search(@Header("x-auth-token") String key,
                                   @Path(encoded = true, value = "endPoint") String endPoint,
                                   @Body JsonObject jsonObject);

    /**
     * Token-less overload of the category list; the next method sends the same GET with the token
     * header.
     */
    @GET("/api/categories/list")
    Call<List<CategoryModel>> getCategories();

    @GET("/api/categories/list")
    Call<List<CategoryModel>> getCategories(@Header("x-auth-token") String key);

    /**
     * pageNum and pageSize are primitive ints, so they are always sent; for example pageNum 2 and
     * pageSize 20 append pageNum=2 and pageSize=20 to the query.
     */
    @GET("/api/projects/my_projects?")
    Call<List<MyProject>> myProjects(@Header("x-auth-token") String key,
                                     @Query("pageNum") int pageNum,
                                     @Query("pageSize") int pageSize);

    /**
     * Only the project id is sent, in the path; no post id appears in this request.
     */
    @DELETE("/api/posts/remove_from_projet/{projectId}")
    Call<Void> deleteFromProjectPost(@Header("x-auth-token") String key,
                                     @Path(encoded = true, value = "projectId") String projectId);

    @POST("/api/backpack/save_to_backpack")
    Call<Void> saveToBackpack(@Header("x-auth-token") String key,
                              @Body JsonObject jsonObject);

    /**
     * The draft's rich text goes as one form field, and the stored draft is returned as
     * DraftModel.
     */
    @FormUrlEncoded
    @POST("/api/drafts/create_draft")
    Call<DraftModel> createDraft(@Header("x-auth-token") String key,
                                 @Field("richText") String richText);

    @GET("/api/status/get_user_statuses/{username}")
    Call<ArrayList<StoryModel>> story(@Header("x-auth-token") String key,
                                      @Path(encoded = true, value = "username") String username);

    @FormUrlEncoded
    @POST("/api/users/my_inspirations")
    Call<Void> myInspirations(@Header("x-auth-token") String key,
                              @Field("inspirations[]") int[] inspirations);

    /**
     * Takes no token, since it works from the email alone.
     */
    @FormUrlEncoded
    @POST("/api/users/forgot_password")
    Call<Void> forgotPassword(@Field("email") String email);

    @GET("/api/posts/suggested_posts/{postId}")
    Call<List<SuggestedPost>> getSuggestedPost(@Header("x-auth-token") String key,
                                               @Path(encoded = true, value = "postId") String postId);

    @GET("/api/status/user_highLights/{userId}")
    Call<ArrayList<MyHighLights>> myHighLights(@Header("x-auth-token") String key,
                                               @Path(encoded = true, value = "userId") String userId);

    /**
     * Sends the other user's id and returns the thread as GetOrCreatePrivateThread.
     */
    @FormUrlEncoded
    @POST("/api/chat/get_or_create_private_thread")
    Call<GetOrCreatePrivateThread> getOrCreatePrivateThread(@Header("x-auth-token") String key,
                                                            @Field("userId") String userId);

    @POST("/api/status/create_highlight")
    Call<Void> createHighlight(@Header("x-auth-token") String key,
                               @Body JsonObject jsonObject);

    /**
     * The update path has no highlight id, so the JSON body is the whole content of the request.
     */
    @PUT("/api/status/update_highlight")
    Call<Void> updateHighLights(@Header("x-auth-token") String key,
                                @Body JsonObject jsonObject);

    @DELETE("/api/status/delete_highlight/{highlighId}")
    Call<Void> deleteHighlight(@Header("x-auth-token") String key,
                               @Path(value = "highlighId", encoded = true) String highlighId);

    /**
     * Sends two form fields, content and comment, and returns the created comment as
     * CommentOnPost.
     */
    @FormUrlEncoded
    @POST("/api/socialize/comment")
    Call<CommentOnPost> comments(@Header("x-auth-token") String key,
                                 @Field("content") String content,
                                 @Field("comment") String comment);

    /**
     * postId is inserted verbatim; the comments are parsed into a list of CommentList.
     */
    @GET("/api/socialize/comments/{postId}")
    Call<List<CommentList>> commentsList(@Header("x-auth-token") String key,
                                         @Path(encoded = true, value = "postId") String postId);

    /**
     * Deletion is sent as PUT.
     */
    @PUT("/api/socialize/delete_comment/{commentId}")
    Call<Void> deleteComment(@Header("x-auth-token") String key,
                             @Path(encoded = true, value = "commentId") String commentId);

    /**
     * Returns the same CommentOnPost model as a top-level comment; replyingTo, commentId and
     * comment are separate form fields.
     */
    @FormUrlEncoded
    @POST("/api/socialize/reply_comment")
    Call<CommentOnPost> replyComment(@Header("x-auth-token") String key,
                                     @Field("replyingTo") String replyTo,
                                     @Field("commentId") String commentId,
                                     @Field("comment") String comment);

    /**
     * Comment likes follow the like/unlike pattern with the commentId field.
     */
    @FormUrlEncoded
    @POST("/api/socialize/like_comment")
    Call<Void> likeComment(@Header("x-auth-token") String key,
                           @Field("commentId") String commentId);

    @FormUrlEncoded
    @POST("/api/socialize/unlike_comment")
    Call<Void> unlikeComment(@Header("x-auth-token") String key,
                             @Field("commentId") String commentId);

    /**
     * Creates a status from a media id sent as a form field.
     */
    @FormUrlEncoded
    @POST("/api/status/create_status")
    Call<Void> createStory(@Header("x-auth-token") String key,
                           @Field("mediaId") String mediaId);

    @GET("/api/collaborators/list?")
    Call<List<CollaboratorsModel>> getCollaborators(@Header("x-auth-token") String key,
                                                    @Query("filter") String filter,
                                                    @Query("pageNum") int pageNum,
                                                    @Query("pageSize") int pageSize);

    /**
     * Like getCollaborators, a null filter is left out of the query and both page values are
     * always sent.
     */
    @GET("/api/works/my_work?/api/works/my_work?")
    Call<List<MyWorkModelClass>> getMyWork(@Header("x-auth-token") String key,
                                           @Query("filter") String filter,
                                           @Query("pageNum") int pageNum,
                                           @Query("pageSize") int pageSize);

    @GET("/api/notifications/my_notifications?")
    Call<List<NotificationModel>> getNotification(@Header("x-auth-token") String key,
                                                  @Query("pageNum") int pageNum,
                                                  @Query("pageSize") int pageSize);

    /**
     * Same form as feedBack minus the subject field, sent to the support path.
     */
    @FormUrlEncoded
    @POST("/api/support/support")
    Call<Void> feedSupport(@Header("x-auth-token") String key,
                           @Field("title") String title,
                           @Field("description") String description,
                           @Field("media") String mediaId,
                           @Field("mediaType") String mediaType);

    /**
     * The InvitingId argument is sent as the inviteeId form field.
     */
    @FormUrlEncoded
    @POST("/api/chat/send-invite-message")
    Call<Void> sendInviteMessage(@Header("x-auth-token") String key,
                                 @Field("inviteeId") String InvitingId);

    @GET("/api/status/get_archived_statuses")
    Call<List<StoryModel>> ArchivedStatuses(@Header("x-auth-token") String key);

    /**
     * The response must be a JSON array of strings for the converter to produce String[].
     */
    @GET("/api/search/popular_tags")
    Call<String[]> popularTags(@Header("x-auth-token") String key);

    /**
     * Accepts a collaboration request on a post identified by postId.
     */
    @FormUrlEncoded
    @POST("/api/posts/accept_post_collab_req")
    Call<Void> collabRequest(@Header("x-auth-token") String key,
                             @Field("postId") String postId);

    @GET("/api/chat/my_threads")
    Call<MyThreadParent> myThreads(@Header("x-auth-token") String key);

    /**
     * A POST with no body parameter; Retrofit sends an empty body, and the response is parsed into
     * the same ApiMeModel as /me.
     */
    @POST("/api/users/set_random_coupen_code")
    Call<ApiMeModel> setRandomCoupenCode(@Header("x-auth-token") String key);

    /**
     * The coupon code is sent as the couponCode form field of a PUT.
     */
    @FormUrlEncoded
    @PUT("/api/users/make_me_affiliate")
    Call<Void> makeMeAffiliate(@Header("x-auth-token") String key,
                               @Field("couponCode") String couponCode);

    /**
     * Mixes a verbatim path id with pagination; both page values are always appended.
     */
    @GET("/api/chat/messages/{userId}")
    Call<List<MessagesList>> getMessage(@Header("x-auth-token") String key,
                                        @Path(encoded = true, value = "userId") String userId,
                                        @Query("pageNum") int pageNum,
                                        @Query("pageSize") int pageSize);

    @GET("/api/status/user_following_statuses")
    Call<List<FriendStory>> getStories(@Header("x-auth-token") String key);

    /**
     * The form field is inviteeId, the same name sendInviteMessage uses.
     */
    @FormUrlEncoded
    @PUT("/api/users/withdraw_invite?")
    Call<Void> withdrawInvite(@Header("x-auth-token") String key,
                              @Field("inviteeId") String inviteId);

    /**
     * Followers, followings and friends share one shape: token header plus always-sent pageNum and
     * pageSize, each parsed into its own model.
     */
    @GET("/api/connections/followers")
    Call<List<FollowersModel>> getFollowersData(@Header("x-auth-token") String key,
                                                @Query("pageNum") int pageNum,
                                                @Query("pageSize") int pageSize);

    @GET("/api/connections/followings")
    Call<List<FollowingModel>> getFollowingData(@Header("x-auth-token") String key,
                                                @Query("pageNum") int pageNum,
                                                @Query("pageSize") int pageSize);

    @GET("/api/connections/friends")
    Call<List<Friend>> getFriendsData(@Header("x-auth-token") String key,
                                      @Query("pageNum") int pageNum,
                                      @Query("pageSize") int pageSize);

    @GET("/api/posts/get_post/{postId}")
    Call<GetSelectedPost> getPost(@Header("x-auth-token") String key,
                                  @Path(encoded = true, value = "postId") String postId);

    /**
     * platform is appended as a query parameter and left out when null; the POST has no body
     * parameter, so Retrofit sends an empty one.
     */
    @POST("/api/users/logout?")
    Call<Void> logoutUser(@Header("x-auth-token") String key,
                          @Query("platform")String platform);

    /**
     * Lists the likers of the post whose id is inserted verbatim into the path.
     */
    @GET("/api/socialize/likers/{postId}")
    Call<List<LikeList>> likeList(@Header("x-auth-token") String key,
                                  @Path(encoded = true, value = "postId") String postId);

    @GET("/api/posts/featured_posts/{userId}")
    Call<ArrayList<FeatureWork>> getFeatureWork(@Header("x-auth-token") String key,
                                                @Path(value = "userId", encoded = true) String userId);

    /**
     * The path parameter is named projectId but fills the collection_content path.
     */
    @GET("/api/backpack/collection_content/{projectId}")
    Call<ArrayList<CollectionContent>> collectionContent(@Header("x-auth-token") String key,
                                                         @Path(value = "projectId", encoded = true) String projectId);

    @GET("/api/projects/project_contents/{projectId}")
    Call<ArrayList<ProjectsContent>> projectContent(@Header("x-auth-token") String key,
                                                    @Path(value = "projectId", encoded = true) String projectId);

    /**
     * No body parameter, so the PUT goes out with an empty body and only the draft id identifies
     * what to update.
     */
    @PUT("/api/drafts/update_draft/{draftId}")
    Call<DraftModel> updateDraft(@Header("x-auth-token") String key,
                                 @Path(encoded = true, value = "draftId") String draftId);

    /**
     * Unlike the other deletes, the response is parsed into DraftModel rather than discarded.
     */
    @DELETE("/api/drafts/delete_draft/{draftId}")
    Call<DraftModel> deleteDraft(@Header("x-auth-token") String key,
                                 @Path(encoded = true, value = "draftId") String draftId);


    /**
     * Same path as myProjects, but sends userId instead of pagination; a null userId drops the
     * query entirely.
     */
    @GET("/api/projects/my_projects?")
    Call<List<MyProject>> myProjectsWithId(@Header("x-auth-token") String key,
                                           @Query("userId") String userId);


    /**
     * endPoint is inserted verbatim as the last path segment, so the caller chooses which backpack
     * listing is fetched.
     */
    @GET("/api/backpack/my_backpack_items/{endPoint}")
    Call<List<MyBackPack>> getBackPack(@Header("x-auth-token") String key,
                                       @Path(value = "endPoint",encoded = true)String endPoint);

    /**
     * A PUT that carries both a JSON body and pagination query parameters; here the token
     * parameter is named authorization but still fills the x-auth-token header.
     */
    @PUT("/api/posts/my_feed?")
    Call<MyFeedParentClass> getTreeFeed(@Header("x-auth-token") String authorization,
                                        @Body JsonObject jsonObject,
                                        @Query("pageNum") int page,
                                        @Query("pageSize") int size);


    /**
     * The username is inserted verbatim, so characters like '/' or '?' must be encoded by the
     * caller.
     */
    @GET("/api/search/users/{username}")
    Call<List<SearchUserModel>> getSearchedUser(@Header("x-auth-token") String authorization,
                                                @Path(encoded = true, value = "username") String username);

}
