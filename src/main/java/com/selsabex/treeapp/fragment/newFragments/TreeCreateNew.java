/*
 * Shows a menu for starting a new post by image, video, writing or audio, which appears once an
 * intro vector animation finishes on the first resume. initViews looks up the four option layouts,
 * each holding an img and a tv_text child. initListeners fills their labels and icons and wires
 * taps: writing opens TextEditorActivity and the other three call picker methods. A picker result
 * reaches onActivityResult, which records the media type, stores the path, URI and type in
 * GlobalState's shared media holder and opens EditPost. Taps on the parent layout go to the
 * TreeCreateOutClick callback, taken from the constructor or, failing that, from the host in
 * onAttach.
 */
package com.selsabex.treeapp.fragment.newFragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.EditPost;
import com.selsabex.treeapp.activity.TextEditorActivity;
import com.selsabex.treeapp.fragment.common.BaseFragment;
import com.selsabex.treeapp.utils.GlobalState;
import com.selsabex.treeapp.utils.GradualGrowingLine;

public class TreeCreateNew extends BaseFragment {
  /**
   * Receives taps on the fragment's parent layout, outside the create menu; onResume routes them
   * here.
   */
  public interface TreeCreateOutClick{
      void outSideClick();
  }
    /**
     * Cached fragment returned by getInstance; it belongs to this object, so each TreeCreateNew
     * caches its own.
     */
    private TreeCreateNew instance;
    ConstraintLayout clParent,clCreate,clRegular;
    View line;
    View layoutImage,layoutVideo,layoutWriting,layoutAudio;
    ImageView ivImage,ivVideo,ivWriting,ivAudio;
    /**
     * Media type label for the last picker result; onActivityResult sets it and passes it to
     * EditPost both as an extra and through GlobalState.
     */
    String selectedItem = "";
    /**
     * Request codes that onActivityResult matches against to name the picked media.
     */
    int SELECT_IMAGE = 1;
    int SELECT_VIDEO = 2;
    int SELECT_AUDIO = 3;
    TextView tvImage,tvVideo,tvWriting,tvAudio;
    ImageView ivAnimation;
    /**
     * Held so the end callbacks can stop the animation; only one of the two is set, depending on
     * which drawable class the image view holds.
     */
    AnimatedVectorDrawableCompat avdCAnim;
    AnimatedVectorDrawable avdAnim;
    TreeCreateOutClick treeCreateOutClick;

    /**
     * The system re-creates the fragment through this one, without the callback; onAttach then
     * takes the host, which handed the callback in, in its place.
     */
    public TreeCreateNew() {
    }

    public TreeCreateNew(TreeCreateOutClick treeCreateOutClick) {
        this.treeCreateOutClick = treeCreateOutClick;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A callback given to the constructor wins, and the host is cast only when none was given;
        // a host that does not implement TreeCreateOutClick makes the cast throw
        // ClassCastException.
        if (treeCreateOutClick == null) {
            treeCreateOutClick = (TreeCreateOutClick) context;
        }
    }

    GradualGrowingLine gradualGrowingLine;

    /**
     * Stays true until the intro animation's end callback runs, so every resume before then starts
     * the animation again.
     */
    boolean isFirstTime = true;

    /**
     * Lazily builds a second fragment that shares this one's callback, and returns that same
     * fragment on later calls.
     */
    public TreeCreateNew getInstance() {
        if (instance == null)
            instance = new TreeCreateNew(treeCreateOutClick);
        return instance;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_create;
    }

    @Override
    public void initViews(View view) {
        clRegular = view.findViewById(R.id.cl_regular);
        clParent = view.findViewById(R.id.parent);
        clCreate = view.findViewById(R.id.cl_create);
        ivAnimation = view.findViewById(R.id.iv_animation);
        bgImage  = view.findViewById(R.id.bg_image);
        layoutImage  = view.findViewById(R.id.layout_image);
        layoutVideo  = view.findViewById(R.id.layout_video);
        layoutWriting  = view.findViewById(R.id.layout_writing);
        layoutAudio  = view.findViewById(R.id.layout_audio);
        // All four option layouts use the same child ids, so each lookup is scoped to its own
        // layout rather than to the root view.
        ivImage  = layoutImage.findViewById(R.id.img);
        ivVideo  = layoutVideo.findViewById(R.id.img);
        ivWriting  = layoutWriting.findViewById(R.id.img);
        ivAudio  = layoutAudio.findViewById(R.id.img);
        tvImage  = layoutImage.findViewById(R.id.tv_text);
        tvVideo  = layoutVideo.findViewById(R.id.tv_text);
        tvWriting  = layoutWriting.findViewById(R.id.tv_text);
        tvAudio  = layoutAudio.findViewById(R.id.tv_text);
    }
    /**
     * Each option layout reuses one child layout, so labels and icons are set here in code; this
     * relies on the views found by initViews and on the base class's context.
     */
    private void setImageAndText(){
        tvImage.setText(getString(R.string.image));
        tvVideo.setText(getString(R.string.video));
        tvWriting.setText(getString(R.string.writing));
        tvAudio.setText(getString(R.string.audio));

        ivImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.img_image));
        ivVideo.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.img_video));
        ivWriting.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.img_text));
        ivAudio.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.img_audio));
    }

    private void animation(){
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.up_down_anim);
        line.startAnimation(animation);
    }

    @Override
    public void initListeners() {
        // Needs the option views from initViews, so it must run after them.
        setImageAndText();
        layoutImage.setOnClickListener(view -> imagePicker());
        layoutVideo.setOnClickListener(view -> videoPicker());
        layoutAudio.setOnClickListener(view -> audioPicker());
        layoutWriting.setOnClickListener(view -> startActivity(new Intent(activity, TextEditorActivity.class)));

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstTime){
            drawableWithAnimation();
        }
        // Set again on every resume; the tap handler relies on the callback supplied by the
        // constructor or by onAttach.
        clParent.setOnClickListener(view -> {
            treeCreateOutClick.outSideClick();
        });
        // Clears the shared new-post flag whenever this screen resumes.
        if (GlobalState.getInstance().isNewPostAdded()) {
            GlobalState.getInstance().setNewPostAdded(false);
        }
    }

    /**
     * Starts whichever animated vector the image view holds, compat or platform; when it ends, the
     * callback stops it, shows the create menu and clears isFirstTime. If the drawable is neither
     * kind, nothing starts, the menu stays as the layout left it and isFirstTime stays true.
     */
    private void drawableWithAnimation() {
        final Drawable drawable = ivAnimation.getDrawable();

        if (drawable instanceof AnimatedVectorDrawableCompat){
            avdCAnim = (AnimatedVectorDrawableCompat) drawable;
            avdCAnim.start();
            avdCAnim.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);
                    avdCAnim.stop();
                    clCreate.setVisibility(View.VISIBLE);
                    isFirstTime = false;
                }
            });
        }
        else if (drawable instanceof AnimatedVectorDrawable){
            avdAnim = (AnimatedVectorDrawable) drawable;
            avdAnim.start();
            avdAnim.registerAnimationCallback(new Animatable2.AnimationCallback() {
                                                  @Override
                                                  public void onAnimationEnd(Drawable drawable) {
                                                      super.onAnimationEnd(drawable);
                                                      isFirstTime = false;
                                                      avdAnim.stop();
                                                      clCreate.setVisibility(View.VISIBLE);
                                                  }
                                              }
            );
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without an Intent changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null){
            // These are separate ifs, but the codes differ, so at most one matches. For example,
            // code 2 sets Video, while an unknown code leaves selectedItem at its earlier value.
            if (requestCode == SELECT_IMAGE){
                selectedItem = "Image";
            }if (requestCode == SELECT_VIDEO){
                selectedItem = "Video";
            }if (requestCode == SELECT_AUDIO){
                selectedItem = "Audio";
            }
            // The picked URI goes into GlobalState both as a resolved path and as the URI itself,
            // together with the type, before EditPost starts.
            GlobalState.getInstance().mediaFiles.setPath(getPath(data.getData()));
            GlobalState.getInstance().mediaFiles.setUri(data.getData());
            GlobalState.getInstance().mediaFiles.setMediaType(selectedItem);
            startActivity(new Intent(activity, EditPost.class).
                    putExtra("ClassName","CategoryNew").putExtra("CategoryType","Image")
                    .putExtra("SelectedItemType", selectedItem));
        }
    }

}
