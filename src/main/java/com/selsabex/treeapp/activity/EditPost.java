/*
 * Screen for filling in or editing a post's title, caption, tags, thumbnail, rights choice, linked
 * project and collaborators, which then hands these values to EditPostDetail. The "ClassName"
 * extra picks the source. Category and CategoryNew start a new post from the media held in
 * GlobalState and upload it at once, while EditProject, MyWork, DetailActivity and
 * TreeFeedActivity load an existing item from JSON extras or GlobalState.workList and prefill the
 * fields. onResume reads the project and collaborators that GlobalState holds after returning from
 * AddCollaborator, and closes the screen once GlobalState reports a new post added. Uploads run
 * through Retrofit and only store the returned ids, and validation will not move on without a
 * thumbnail id. Tags are kept both as etTag text and as the tagsText list, and a text watcher
 * keeps the two in step.
 */
package com.selsabex.treeapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.AuthorAndProjectRVAdapter;
import com.selsabex.treeapp.adapter.TagsRVAdapter;
import com.selsabex.treeapp.models.MyProject;
import com.selsabex.treeapp.models.MyWorkModel.MyWorkModelClass;
import com.selsabex.treeapp.models.ProjectContent.ProjectsContent;
import com.selsabex.treeapp.models.SelectedPost.GetSelectedPost;
import com.selsabex.treeapp.models.TreeFeeds.MyTreeFeed;
import com.selsabex.treeapp.models.UploadImageResponse;
import com.selsabex.treeapp.utils.GlobalState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the tag-chip close callback, so TagsRVAdapter reports chip removals back here through
 * onTagItemCloseButtonClick.
 */
public class EditPost extends BaseActivity implements TagsRVAdapter.OnClickCloseButtonListener {
    ImageView ivAddImage, ivAddProject, ivAddAuthor, civProjectAdded;
    RadioButton rbYes, rbNo;
    EditText etTitle, etDescription, etTag;
    CardView cvProject;
    CheckBox cb_term_condition;
    TextView tvTitle;
    AuthorAndProjectRVAdapter authorAdapterOrCollaboratorAdapter;
    TagsRVAdapter tagsRVAdapter;
    ProgressBar simpleProgressBar;
    TextView tvDescriptionCount;
    /**
     * Filled from the "ClassName" extra in initView and compared in nearly every method to choose
     * the source branch; when it is empty, onCreate closes the screen.
     */
    String className = "";
    /**
     * This and the ProjectsContent, GetSelectedPost and MyTreeFeed fields below start as blank
     * instances; only the one matching className gets replaced with loaded data, yet validation
     * serializes all of them.
     */
    MyWorkModelClass workModelClass = new MyWorkModelClass();
    /**
     * Backs the tag chips; the etTag watcher rebuilds it from the text, so the text field is the
     * real source once editTags has run.
     */
    ArrayList<String> tagsText = new ArrayList<>();
    /**
     * Names of collaborators other than the first entry (the author), sent to AddCollaborator.
     */
    ArrayList<String> collaboratorList = new ArrayList<>();
    ProjectsContent projectsContent = new ProjectsContent();
    GetSelectedPost selectedPostDetail = new GetSelectedPost();
    MyTreeFeed treeFeed = new MyTreeFeed();
    private RecyclerView rvAuthor;
    private RecyclerView rvTags;
    /**
     * Parallel to authorAndProjectId: index 0 holds the author (the first source collaborator or
     * the user's own profile), and later entries hold added collaborators. The adapter draws only
     * this image list.
     */
    List<String> authorAndProjectImages = new ArrayList<>();
    List<String> authorAndProjectId = new ArrayList<>();
    /**
     * Index into GlobalState.workList for the MyWork flow; it defaults to 0 when the extra is
     * missing.
     */
    private int selectedPosition;
    private TextView tvImageText;
    private String categoryType = "", selectedItemType = "";
    private Uri imageAndThumbnailURI = null;
    /**
     * "empty" marks that no thumbnail exists yet, and validation refuses to continue on it. The
     * edit flows set "" so their existing thumbnail passes, and a successful image upload stores
     * the returned id here.
     */
    private String imageAndThumbnailId = "empty", mediaType = "", mediaId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post);
        // initView must run first because it reads className from the intent, which the check
        // below depends on.
        initView();
        Log.e("className", className + " class");
        clickListener();
        if (!className.isEmpty()) {
            functionality();
        } else {
            Log.e("classNameEmpty", " Empty ");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("className", className);
        // Checked first so that, once the post flow reports completion, this screen closes rather
        // than refreshing.
        if (GlobalState.getInstance().isNewPostAdded()) {
            finish();
        }
        // Shows whatever project GlobalState now holds. functionality sets it to null for the
        // Category flows and to a blank MyProject for EditProject and MyWork, which makes the card
        // visible in those two.
        if (GlobalState.getInstance().getProjectAdded() != null) {
            cvProject.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(GlobalState.getInstance().getProjectAdded().getImage()))
                Picasso.get()
                        .load(GlobalState.getInstance().getProjectAdded().getImage())
                        .into(civProjectAdded);
        }
        // Rebuilds the author lists from scratch: the author entry first, then every collaborator
        // from GlobalState. For example, author A plus picked B and C gives ids [A, B, C], images
        // in the same order, and names [B, C].
        if (GlobalState.getInstance().collaboratorList != null && GlobalState.getInstance().collaboratorList.size() != 0) {
            authorAndProjectImages.clear();
            authorAndProjectId.clear();
            collaboratorList.clear();
            if (className.equalsIgnoreCase("EditProject")) {
                authorAndProjectImages.add(projectsContent.getCollaborators().get(0).getImage());
                authorAndProjectId.add(projectsContent.getCollaborators().get(0).getId());
            } else if (className.equalsIgnoreCase("MyWork")) {
                authorAndProjectImages.add(workModelClass.getPost().getCollaborators().get(0).getImage());
                authorAndProjectId.add(workModelClass.getPost().getCollaborators().get(0).getId());
            } else if (className.equalsIgnoreCase("DetailActivity")) {
                authorAndProjectImages.add(selectedPostDetail.getCollaborators().get(0).getImage());
                authorAndProjectId.add(selectedPostDetail.getCollaborators().get(0).getId());
            } else if (className.startsWith("Category")) {
                authorAndProjectImages.add(GlobalState.getInstance().getMyProfileData().getImage());
                authorAndProjectId.add(GlobalState.getInstance().getMyProfileData().getId());
            } else if (className.equalsIgnoreCase("TreeFeedActivity")) {
                authorAndProjectImages.add(treeFeed.getCollaborators().get(0).getImage());
                authorAndProjectId.add(treeFeed.getCollaborators().get(0).getId());
            }
            // Collaborator ids come from getCollabId, while the author entry above uses getId.
            for (int i = 0; i < GlobalState.getInstance().collaboratorList.size(); i++) {
                authorAndProjectId.add(GlobalState.getInstance().collaboratorList.get(i).getCollabId());
                authorAndProjectImages.add(GlobalState.getInstance().collaboratorList.get(i).getImage());
                collaboratorList.add(GlobalState.getInstance().collaboratorList.get(i).getName());
            }
            authorAdapterOrCollaboratorAdapter.notifyDataSetChanged();
        } else {
            // Runs when GlobalState has no collaborators and the editable flag is set, which
            // resets the list to the author alone. Clearing the flag afterwards makes this reset
            // happen only once per setting.
            if (authorAdapterOrCollaboratorAdapter != null && GlobalState.getInstance().isCollaboratorEditable()) {
                authorAndProjectImages.clear();
                authorAndProjectId.clear();
                collaboratorList.clear();
                if (className.equalsIgnoreCase("EditProject")) {
                    authorAndProjectId.add(projectsContent.getCollaborators().get(0).getId());
                    authorAndProjectImages.add(projectsContent.getCollaborators().get(0).getImage());
                } else if (className.equalsIgnoreCase("MyWork")) {
                    authorAndProjectId.add(workModelClass.getPost().getCollaborators().get(0).getId());
                    authorAndProjectImages.add(workModelClass.getPost().getCollaborators().get(0).getImage());
                } else if (className.equalsIgnoreCase("DetailActivity")) {
                    authorAndProjectId.add(selectedPostDetail.getCollaborators().get(0).getId());
                    authorAndProjectImages.add(selectedPostDetail.getCollaborators().get(0).getImage());
                } else if (className.startsWith("Category")) {
                    authorAndProjectId.add(GlobalState.getInstance().getMyProfileData().getId());
                    authorAndProjectImages.add(GlobalState.getInstance().getMyProfileData().getImage());
                } else if (className.equalsIgnoreCase("TreeFeedActivity")) {
                    authorAndProjectId.add(treeFeed.getCollaborators().get(0).getId());
                    authorAndProjectImages.add(treeFeed.getCollaborators().get(0).getImage());
                }
                GlobalState.getInstance().setCollaboratorEditable(false);
                authorAdapterOrCollaboratorAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void initView() {
        simpleProgressBar = findViewById(R.id.simpleProgressBar);
        cb_term_condition = findViewById(R.id.cb_term_condition);
        tvImageText = findViewById(R.id.tv_image_text);
        cvProject = findViewById(R.id.cv_project);
        etTag = findViewById(R.id.et_tag);
        etDescription = findViewById(R.id.et_description);
        etTitle = findViewById(R.id.et_title);
        ivAddImage = findViewById(R.id.iv_add_image);
        ivAddAuthor = findViewById(R.id.add_author);
        ivAddProject = findViewById(R.id.add_project);
        // These extras are read before any view logic uses them. categoryType may be null if the
        // sender omits it.
        className = getIntent().getStringExtra("ClassName");
        selectedPosition = getIntent().getIntExtra("selectedPosition", 0);
        categoryType = getIntent().getStringExtra("CategoryType");
        // The edit screens send no SelectedItemType; it then reads as none picked ("").
        selectedItemType = Objects.toString(getIntent().getStringExtra("SelectedItemType"), "");
        rvAuthor = findViewById(R.id.rv_author);
        rvAuthor.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvTags = findViewById(R.id.rv_tags);
        rvTags.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        civProjectAdded = findViewById(R.id.iv_project);
        rbYes = findViewById(R.id.rb_yes);
        rbNo = findViewById(R.id.rb_no);
        tvDescriptionCount = findViewById(R.id.tv_description);
        tvTitle = findViewById(R.id.tv_title);

        // Starts each visit with no picked collaborators, so the first onResume normally takes the
        // else branch.
        GlobalState.getInstance().collaboratorList.clear();
        // Likewise a post finished in an earlier flow must not close this screen when it resumes.
        GlobalState.getInstance().setNewPostAdded(false);
        if (selectedItemType != null) {
            // Audio posts relabel the field as "Title"; validation also makes the title required
            // only for audio.
            if (selectedItemType.equalsIgnoreCase("audio"))
                tvTitle.setText("Title");
        }


        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only displays the count against 400; the length is not limited here. For
                // example, 57 characters shows "Caption  (57/400)".
                int myTotal = editable.length();
                tvDescriptionCount.setText("Caption" + "  (" + myTotal + "/" + "400)");
            }
        });
        // When the post comes from the text editor, its HTML rich text from GlobalState is
        // rendered into the caption with a leading tab. An empty or null rich text leaves the
        // caption blank.
        if (selectedItemType != null && selectedItemType.equalsIgnoreCase("TextEditor")) {
            if (GlobalState.getInstance().getRichText() != null && GlobalState.getInstance().getRichText().length() != 0)
                etDescription.setText(Html.fromHtml("\t" + GlobalState.getInstance().getRichText()));
        }
    }

    private void clickListener() {
        // Passes the current collaborator names so AddCollaborator receives the existing picks.
        // The project button below sends only the mode.
        ivAddAuthor.setOnClickListener(v -> startActivity(new Intent(context, AddCollaborator.class).
                putExtra("AddProjectOrPost", "Post").
                putExtra("collaboratorList", collaboratorList)));

        ivAddProject.setOnClickListener(v -> startActivity(new Intent(context, AddCollaborator.class).
                putExtra("AddProjectOrPost", "Project")));
    }

    private void functionality() {
        // A project picked for an earlier post must not carry over to this one.
        GlobalState.getInstance().setProjectAdded(null);
        // Category and CategoryNew run the same steps. With categoryType "Image", the stored media
        // is uploaded at once, and uploadFile picks audio, video or image by selectedItemType;
        // every other categoryType marks the post as "texteditor" and uploads nothing.
        if (className.equalsIgnoreCase("Category")) {
            if (categoryType.equalsIgnoreCase("Image")) {
                imageAndThumbnailURI = GlobalState.getInstance().mediaFiles.getUri();
                uploadFile();
                // The preview shows the media only when it is a picture; audio or video keeps the
                // placeholder until a thumbnail is picked.
                if (selectedItemType.equalsIgnoreCase("image")) {
                    ivAddImage.setImageURI(GlobalState.getInstance().mediaFiles.getUri());

                }
            } else {
                mediaType = "texteditor";
            }
            // New posts start with the current user's profile as the single author entry, and no
            // project card.
            authorAndProjectImages.clear();
            authorAndProjectId.clear();
            authorAndProjectId.add(GlobalState.getInstance().getMyProfileData().getId());
            authorAndProjectImages.add(GlobalState.getInstance().getMyProfileData().getImage());
            cvProject.setVisibility(View.GONE);
            getProjectAndAuthorList();
            setTagsAdapter();
        }
        if (className.equalsIgnoreCase("CategoryNew")) {
            if (categoryType.equalsIgnoreCase("Image")) {
                imageAndThumbnailURI = GlobalState.getInstance().mediaFiles.getUri();
                uploadFile();
                if (selectedItemType.equalsIgnoreCase("image")) {
                    ivAddImage.setImageURI(GlobalState.getInstance().mediaFiles.getUri());

                }
            } else {
                mediaType = "texteditor";
            }
            authorAndProjectImages.clear();
            authorAndProjectId.clear();
            authorAndProjectId.add(GlobalState.getInstance().getMyProfileData().getId());
            authorAndProjectImages.add(GlobalState.getInstance().getMyProfileData().getImage());
            cvProject.setVisibility(View.GONE);
            getProjectAndAuthorList();
            setTagsAdapter();
        }

        if (className.equalsIgnoreCase("EditProject")) {
            // A non-null project makes onResume show the project card for this flow.
            GlobalState.getInstance().setProjectAdded(new MyProject());
            Gson gson = new Gson();
            // Gson parses the JSON extra into the same type as the blank instance, replacing it.
            projectsContent = gson.fromJson(getIntent().getStringExtra("projectDetail"), projectsContent.getClass());
            // "" rather than "empty" lets an unchanged existing thumbnail pass validation.
            imageAndThumbnailId = "";
            setDataMyWork("project");
        }
        if (className.equalsIgnoreCase("MyWork")) {
            GlobalState.getInstance().setProjectAdded(new MyProject());
            // MyWork takes its item from the shared GlobalState.workList rather than from an
            // intent extra.
            workModelClass = GlobalState.getInstance().workList.get(selectedPosition);
            imageAndThumbnailId = "";
            setDataMyWork("post");
        }

        if (className.equalsIgnoreCase("DetailActivity")) {
            Gson gson = new Gson();
            selectedPostDetail = gson.fromJson(getIntent().getStringExtra("PostDetail"), selectedPostDetail.getClass());
            imageAndThumbnailId = "";
            setDataMyWork("PostDetail");
        }

        if (className.equalsIgnoreCase("TreeFeedActivity")) {
            Gson gson = new Gson();
            treeFeed = gson.fromJson(getIntent().getStringExtra("PostDetail"), treeFeed.getClass());
            imageAndThumbnailId = "";
            setDataMyWork("TreeFeed");
        }
    }

    /**
     * s selects which loaded model fills the form; any value other than project, post or TreeFeed
     * falls through to selectedPostDetail. Each branch appends to the author lists without
     * clearing them, relying on them being empty in these flows.
     */
    private void setDataMyWork(String s) {
        if (s.equalsIgnoreCase("project")) {
            Picasso.get().load(projectsContent.getSmallThumbnail()).into(ivAddImage);
            etTitle.setText(projectsContent.getTitle());
            etDescription.setText(projectsContent.getDescription());
            mediaType = projectsContent.getMediaType();
            // rightsOwned picks the Yes or No radio button.
            if (projectsContent.getRightsOwned()) {
                rbYes.setChecked(true);
            } else {
                rbNo.setChecked(true);
            }
            if (projectsContent.getProject() != null) {
                cvProject.setVisibility(View.VISIBLE);
                Log.e("projectsContentImage", "" + projectsContent.getProject().getImage());
                Picasso.get().load(projectsContent.getProject().getImage()).into(civProjectAdded);
            } else {
                cvProject.setVisibility(View.GONE);
            }
            tagsText.clear();
            tagsText.addAll(projectsContent.getTags());

            // Collaborator 0 is the author: that entry goes into the id and image lists but not
            // into collaboratorList. For example, [A, B] gives images [A, B] and names [B].
            for (int i = 0; i < projectsContent.getCollaborators().size(); i++) {
                authorAndProjectId.add(projectsContent.getCollaborators().get(i).getId());
                authorAndProjectImages.add(projectsContent.getCollaborators().get(i).getImage());
                if (i != 0) {
                    collaboratorList.add(projectsContent.getCollaborators().get(i).getName());
                }
            }

            getProjectAndAuthorList();
            setTagsAdapter();
        } else if (s.equalsIgnoreCase("post")) {
            Log.e("projectsContent1", "" + workModelClass.getPost().getSmallThumbnail());
            if (!TextUtils.isEmpty(workModelClass.getPost().getThumbnail()))
                Picasso.get().load(workModelClass.getPost().getThumbnail()).into(ivAddImage);
            mediaType = workModelClass.getPost().getMediaType();
            etTitle.setText(workModelClass.getPost().getTitle());
            etDescription.setText(workModelClass.getPost().getDescription());
            if (workModelClass.getPost().getRightsOwned()) {
                rbYes.setChecked(true);
            } else {
                rbNo.setChecked(true);
            }
            if (workModelClass.getPost().getProject() != null) {
                Log.e("workModelClassImage", "" + workModelClass.getPost().getProject().getImage());
                cvProject.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(workModelClass.getPost().getProject().getImage()))
                    Picasso.get().load(workModelClass.getPost().getProject().getImage()).into(civProjectAdded);
            } else {
                cvProject.setVisibility(View.GONE);
            }
            tagsText.clear();
            tagsText.addAll(workModelClass.getPost().getTags());
            for (int i = 0; i < workModelClass.getPost().getCollaborators().size(); i++) {
                authorAndProjectId.add(workModelClass.getPost().getCollaborators().get(i).getId());
                authorAndProjectImages.add(workModelClass.getPost().getCollaborators().get(i).getImage());
                if (i != 0) {
                    collaboratorList.add(workModelClass.getPost().getCollaborators().get(i).getName());
                }
            }
            getProjectAndAuthorList();
            setTagsAdapter();
        } else if (s.equalsIgnoreCase("TreeFeed")) {
            Log.e("projectsContent1", "" + treeFeed.getSmallThumbnail());
            if (!TextUtils.isEmpty(treeFeed.getThumbnail())) {
                Picasso.get().load(treeFeed.getThumbnail()).into(ivAddImage);
            }
            mediaType = treeFeed.getMediaType();
            etTitle.setText(treeFeed.getTitle());
            etDescription.setText(treeFeed.getDescription());
            if (treeFeed.getRightsOwned()) {
                rbYes.setChecked(true);
            } else {
                rbNo.setChecked(true);
            }
            tagsText.clear();
            tagsText.addAll(treeFeed.getTags());
            for (int i = 0; i < treeFeed.getCollaborators().size(); i++) {
                authorAndProjectId.add(treeFeed.getCollaborators().get(i).getId());
                authorAndProjectImages.add(treeFeed.getCollaborators().get(i).getImage());
                if (i != 0) {
                    collaboratorList.add(treeFeed.getCollaborators().get(i).getName());
                }
            }
            getProjectAndAuthorList();
            setTagsAdapter();
        } else {
            if (!TextUtils.isEmpty(selectedPostDetail.getThumbnail())) {
                Picasso.get().load(selectedPostDetail.getThumbnail()).into(ivAddImage);
            }
            etTitle.setText(selectedPostDetail.getTitle());
            etDescription.setText(selectedPostDetail.getDescription());
            mediaType = selectedPostDetail.getMediaType();
            if (selectedPostDetail.getRightsOwned()) {
                rbYes.setChecked(true);
            } else {
                rbNo.setChecked(true);
            }
            if (selectedPostDetail.getProject() != null) {
                Log.e("selectedPostDetail", "" + selectedPostDetail.getProject().getImage());
                cvProject.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(selectedPostDetail.getProject().getImage())) {
                    Picasso.get().load(selectedPostDetail.getProject().getImage()).into(civProjectAdded);
                }

            } else {
                cvProject.setVisibility(View.GONE);
            }
            tagsText.clear();
            tagsText.addAll(selectedPostDetail.getTags());
            for (int i = 0; i < selectedPostDetail.getCollaborators().size(); i++) {
                authorAndProjectId.add(selectedPostDetail.getCollaborators().get(i).getId());
                authorAndProjectImages.add(selectedPostDetail.getCollaborators().get(i).getImage());
                if (i != 0) {
                    collaboratorList.add(selectedPostDetail.getCollaborators().get(i).getName());
                }
            }
            getProjectAndAuthorList();
            setTagsAdapter();
        }
    }

    private void getProjectAndAuthorList() {
        // Builds a new adapter over authorAndProjectImages; onResume later notifies this adapter
        // after changing that list.
        authorAdapterOrCollaboratorAdapter = new AuthorAndProjectRVAdapter(authorAndProjectImages, context);
        rvAuthor.setAdapter(authorAdapterOrCollaboratorAdapter);
    }

    private void setTagsAdapter() {
        rvTags.setVisibility(View.VISIBLE);
        // Outside Category the chip list is also shown as text, e.g. [oak, pine] gives "oak pine".
        // This runs before editTags attaches its watcher, so the prefill does not rebuild
        // tagsText.
        if (!className.equalsIgnoreCase("Category")) {
            String join = TextUtils.join(" ", tagsText);
            etTag.setText(join);
        }
        // Passing this as the listener routes chip close clicks to onTagItemCloseButtonClick.
        tagsRVAdapter = new TagsRVAdapter(tagsText, this);
        rvTags.setAdapter(tagsRVAdapter);
        // Attaches the tag watcher. Each call adds another watcher, and each flow here calls
        // setTagsAdapter once.
        editTags();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is handled as an image pick; a cancelled pick or null data changes
        // nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                Uri fromFile = uri;
                try {
                    // Decodes the picked image and saves a copy at a quarter of each side, so
                    // 4000×3000 becomes 1000×750. If decoding throws IOException, the original uri
                    // is kept.
                    Bitmap mBmp = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
                    fromFile = getDownsizedImageBytes(mBmp, mBmp.getWidth() / 4, mBmp.getHeight() / 4);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Forces the image branch in uploadFile, so a picked thumbnail is uploaded as an
                // image even when the post itself is audio or video.
                selectedItemType = "image";
                GlobalState.getInstance().mediaFiles.setMediaType("Image");
                // The shared media record now points at the downsized copy; the audio and video
                // upload branches also read their file from this record.
                GlobalState.getInstance().mediaFiles.setUri(fromFile);
                GlobalState.getInstance().mediaFiles.setPath(getPath(fromFile));
                imageAndThumbnailURI = fromFile;
                uploadFile();
                ivAddImage.setImageURI(imageAndThumbnailURI);
            }
        }
    }

    public Uri getDownsizedImageBytes(Bitmap mBmp, int newWidth, int newHeight) throws IOException {
        // The bitmap is scaled with filtering, then stored through MediaStore.insertImage under
        // the title "Title". The returned string is parsed as the uri of that new gallery entry.
        Bitmap scaledBmp = Bitmap.createScaledBitmap(mBmp, newWidth, newHeight, true);
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
        scaledBmp.compress(Bitmap.CompressFormat.JPEG, 50, ostream);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), scaledBmp, "Title", null);
        return Uri.parse(path);
    }


    /**
     * Takes a View so it can serve as a layout onClick handler, like Cancel, saveChanges and
     * CheckBox below.
     */
    public void selectImage(View view) {
        imagePicker();
    }

    public void Cancel(View view) {
        finish();
    }

    public void saveChanges(View view) {
        validation();
    }

    /**
     * Checks run in order and stop at the first failure: title (audio only), caption present,
     * caption at least 2 characters, tags present, then thumbnail id. For example, a one-letter
     * caption shows the length error and skips the later checks.
     */
    private void validation() {
        String title = etTitle.getText().toString();
        String description = etDescription.getText().toString();
        String tag = etTag.getText().toString();
        if (selectedItemType.equalsIgnoreCase("audio") && title.isEmpty()) {
            etTitle.setError(getString(R.string.title_error));
            return;
        }
        if (description.isEmpty()) {
            makeSnackBar(getString(R.string.des_error));
            etDescription.setError(getString(R.string.des_error));
            return;
        }
        if (description.length() < 2) {
            makeSnackBar(getString(R.string.des_error_length));
            etDescription.setError(getString(R.string.des_error_length));
            return;
        }
        if (tag.isEmpty()) {
            etTag.setError(getString(R.string.tag_error));
            return;
        }
        // Still "empty" in a new post until an image upload succeeds, so pressing Save during or
        // after a failed upload stops here.
        if (imageAndThumbnailId.equalsIgnoreCase("empty")) {
            makeSnackBar("thumbnail required");
            tvImageText.setTextColor(ContextCompat.getColor(context, R.color.red));
            return;
        }
        // mediaId is filled only by an audio or video upload response; while a new audio or video
        // post still has none, the next screen is not opened.
        if (mediaId.equalsIgnoreCase("") && className.startsWith("Category")
                && (mediaType.equalsIgnoreCase("audio") || mediaType.equalsIgnoreCase("video"))) {
            makeSnackBar("File is uploading please wait for a while");
            tvImageText.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            Log.e("herehere", "here");
            // All three source models are sent as JSON along with the edited values; only the one
            // matching className carries loaded data. Tags travel as the serializable ArrayList.
            Gson gson1 = new Gson();
            String jsonInString = gson1.toJson(selectedPostDetail);
            String json = gson1.toJson(projectsContent);
            String treeFeed1 = gson1.toJson(treeFeed);
            startActivity(new Intent(context, EditPostDetail.class)
                    .putExtra("title", title)
                    .putExtra("description", description)
                    .putExtra("image", imageAndThumbnailId)
                    .putExtra("Tags", tagsText)
                    .putExtra("mediaType", mediaType)
                    .putExtra("mediaId", mediaId)
                    .putExtra("ClassName", className)
                    .putExtra("selectedPosition", selectedPosition)
                    .putExtra("PostDetail", jsonInString)
                    .putExtra("projectDetail", json)
                    .putExtra("treeFeed", treeFeed1)
            );
        }

    }

    /**
     * Chooses the endpoint by selectedItemType. Audio and video send the file held in
     * GlobalState.mediaFiles; anything else sends imageAndThumbnailURI as an image. mediaType is
     * only filled when empty, so an edited post keeps its original type.
     */
    private void uploadFile() {
        simpleProgressBar.setVisibility(View.VISIBLE);
        Call<UploadImageResponse> idOfTheImage;
        if (selectedItemType.equalsIgnoreCase("audio")) {
            if (mediaType.isEmpty()) {
                mediaType = "audio";
            }
            MultipartBody.Part audioMultipart = functions.prepareFilePart("audio", GlobalState.getInstance().mediaFiles.getUri(), context);
            idOfTheImage = apiPaths.getAudioId(audioMultipart);

        } else if (selectedItemType.equalsIgnoreCase("video")) {
            if (mediaType.isEmpty()) {
                mediaType = "video";
            }
            Log.e("getUriLogggg", "" + GlobalState.getInstance().mediaFiles.getUri());
            MultipartBody.Part videoMultipart = functions.prepareFilePart("video", GlobalState.getInstance().mediaFiles.getUri(), context);
            idOfTheImage = apiPaths.getVideoId(videoMultipart);
        } else {
            if (mediaType.isEmpty()) {
                mediaType = "image";
            }
            MultipartBody.Part filePart = functions.prepareFilePart("image", imageAndThumbnailURI, context);
            Log.e("imageBody", String.valueOf(filePart.body()));
            Log.e("imageHeader", String.valueOf(filePart.headers()));
            Log.e("imageToString", filePart.toString());
            idOfTheImage = apiPaths.getImageId(filePart);
        }
        // The call is asynchronous, so ids arrive after this method returns; validation guards
        // against saving before they do.
        idOfTheImage.enqueue(new Callback<UploadImageResponse>() {
            @Override
            public void onResponse(Call<UploadImageResponse> call, Response<UploadImageResponse> response) {
                simpleProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The response type decides the target: audio or video ids become mediaId,
                        // and any other type becomes the thumbnail id.
                        if (response.body().getType().equalsIgnoreCase("video") || response.body().getType().equalsIgnoreCase("audio")) {
                            mediaId = response.body().getId();
                        } else
                            imageAndThumbnailId = response.body().getId();
                    }
                } else {
                    // An unsuccessful response also dismisses the base class's dialog; the stored
                    // ids are left unchanged.
                    functions.dismissProgressLoader(dialog);
                    makeSnackBar(getString(R.string.error_unknown));
                }
            }

            @Override
            public void onFailure(Call<UploadImageResponse> call, Throwable t) {
                // On a network failure the ids keep their previous values, so a new post remains
                // blocked at validation.
                simpleProgressBar.setVisibility(View.GONE);
                makeSnackBar(getString(R.string.network_error));
            }
        });
    }

    @Override
    public void onTagItemCloseButtonClick(int position) {
        // Removes the chip at the given position and then writes the remaining tags back into
        // etTag.
        if (tagsText != null) {
            tagsText.remove(position);
            tagsRVAdapter.notifyDataSetChanged();
            String toString = tagsText.toString();
            // List.toString gives "[oak, pine]"; stripping the brackets and turning ", " into
            // spaces gives "oak pine". Setting the text fires the tag watcher, which rebuilds
            // tagsText from it.
            String s = toString.substring(1, toString.length() - 1).replace(", ", " ");
            etTag.setText(s);
        }
    }

    private void editTags() {
        etTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text hides the chip row and empties the list. Any other text
                // replaces the list with its space-separated words.
                if (s.length() == 0) {
                    rvTags.setVisibility(View.GONE);
                    tagsText.clear();
                } else {
                    if (rvTags.getVisibility() == View.GONE) {
                        rvTags.setVisibility(View.VISIBLE);
                    }
                    tagsText.clear();
                    // The split is on single spaces, so "oak  pine" gives ["oak", "", "pine"],
                    // while trailing spaces are dropped: "oak " gives ["oak"].
                    List<String> items = Arrays.asList(s.toString().split(" "));
                    tagsText.addAll(items);
                    tagsRVAdapter.notifyDataSetChanged();

                }
            }
        });

    }

    public void CheckBox(View view) {
        // Only shows a snackbar message; the checkbox state is not read anywhere.
        makeSnackBar("Coming soon");
    }
}
