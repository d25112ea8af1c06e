/*
 * Lets the user write formatted HTML in a RichEditor, add images, save drafts and preview the text
 * before moving on to EditPost. The toolbar handlers apply formatting to the editor,
 * onActivityResult inserts a chosen or captured photo and uploads it, and Save posts the HTML as a
 * draft. Next switches between two states held in isEditorConvertToRv: the editor, and a paged
 * card preview in which the HTML is cut into chunks under a row of page indicators. HTML travels
 * to and from other screens through GlobalState's rich text, which onResume reads back into the
 * editor. A global layout listener infers that the keyboard has closed from changes in content
 * height and restores the toolbar.
 */
package com.selsabex.treeapp.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.BottomImageTextEditorRecyclerView;
import com.selsabex.treeapp.adapter.ColorTextEditorRVAdapter;
import com.selsabex.treeapp.adapter.TextEditorRecyclerView;
import com.selsabex.treeapp.models.DraftModel;
import com.selsabex.treeapp.models.UploadImageResponse;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TextEditorActivity extends BaseActivity implements ColorTextEditorRVAdapter.SelectColor {
    CardView cvTextEditor;
    private RichEditor editor;
    private TextView tvCount;
    RecyclerView rvtexteditor, rvtexteditorImage;
    ConstraintLayout clButtons, clBottomSheet, clParent;
    /**
     * Server ids of uploaded images, appended in the order the uploads succeed.
     */
    private List<String> richTextImageId = new ArrayList<>();
    /**
     * Holds the local file path until the upload succeeds, when it is overwritten with the server
     * id.
     */
    private String currentAddedImageId = "";
    /**
     * Next heading level to apply; Heading2 cycles it 2, 3, 4, 1, 2 and so on.
     */
    int textSize = 2;

    RecyclerView rvColor;
    /**
     * A color resource id, not a color value; it becomes the preview card's background at the next
     * conversion.
     */
    int selectedColor = R.color.yelowFACC15;
    ColorTextEditorRVAdapter colorTextEditorRVAdapter;
    /**
     * False while the editor is shown and true while the paged preview is shown; Next and Back
     * branch on it.
     */
    boolean isEditorConvertToRv = false;
    View ivBgColorChange;
    RelativeLayout rlDropdownIcon;
    /**
     * The fourteen colors fill two rows of the seven-column palette grid.
     */
    List<Integer> colorList = Arrays.asList(R.color.redEF4444, R.color.orangeF97316, R.color.yelowFACC15, R.color.green4ADE80, R.color.green2DD4BF, R.color.blue3B82F6, R.color.blue6467F2,
            R.color.pinkEC4899, R.color.redF43F5E, R.color.purpleD946EF, R.color.purple8B5CF6, R.color.blue0EA5E9, R.color.green10B981, R.color.green84CC16);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_editor);
        initView();
        setColorTextEditorRVAdapter();
        textEditor();
    }

    void initView() {
        // Before the first layout pass getHeight returns 0, so the first onGlobalLayout sees a
        // rise of more than 100, runs onKeyboardDismiss and records the real height as the
        // baseline.
        mLastContentHeight = findViewById(android.R.id.content).getHeight();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        // Clearing the shared HTML means onResume loads only text that another screen stores there
        // after this one opens.
        GlobalState.getInstance().setRichText("");
        cvTextEditor = findViewById(R.id.card_view);
        rvtexteditor = findViewById(R.id.rv_text_watcher);
        rvtexteditorImage = findViewById(R.id.rv_image);
        SnapHelper snap = new PagerSnapHelper();
        snap.attachToRecyclerView(rvtexteditorImage);
        snap.attachToRecyclerView(rvtexteditor);
        clButtons = findViewById(R.id.cl_buttons);
        rlDropdownIcon = findViewById(R.id.rl_dropdown);
        rvColor = findViewById(R.id.rv_color);
        rvColor.setLayoutManager(new GridLayoutManager(context, 7));
        clBottomSheet = findViewById(R.id.cl_bottom_sheet);
        clParent = findViewById(R.id.cl_parent);
        tvCount = findViewById(R.id.tv_count);
        editor = findViewById(R.id.editor);
        ivBgColorChange = findViewById(R.id.iv_bg_color_change);
    }

    void textEditor() {
        editor.setEditorFontSize(22);
        editor.setEditorFontColor(Color.WHITE);
        editor.setBackgroundColor(getColor(R.color.black));
        editor.setPadding(20, 20, 20, 10);
        editor.setOnTextChangeListener(text -> {
            tvCount.setText("Words count: " + text.length());
        });
        // Gaining focus swaps the main buttons for the formatting sheet; onKeyboardDismiss swaps
        // them back and clears focus so the next focus fires this again.
        editor.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                clBottomSheet.setVisibility(View.VISIBLE);
                rlDropdownIcon.setVisibility(View.VISIBLE);
                clButtons.setVisibility(View.GONE);
            }
        });
    }

    void setColorTextEditorRVAdapter() {
        colorTextEditorRVAdapter = new ColorTextEditorRVAdapter(context, this, colorList);
        rvColor.setAdapter(colorTextEditorRVAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A flag set elsewhere when the project is done is consumed here and closes this screen
        // too.
        if (GlobalState.getInstance().isUpdateProject()) {
            GlobalState.getInstance().setUpdateProject(false);
            finish();
        }
        // Returns to edit mode whenever shared HTML exists, for example after a draft has been
        // picked.
        if (!TextUtils.isEmpty(GlobalState.getInstance().getRichText())) {
            isEditorConvertToRv = false;
            cvTextEditor.setVisibility(View.GONE);
            editor.setVisibility(View.VISIBLE);
            editor.setHtml(GlobalState.getInstance().getRichText());
        }
    }

    /**
     * Opens the draft list; onResume then loads any HTML it leaves in GlobalState.
     */
    @SuppressLint({"SetTextI18n", "NonConstantResourceId", "NotifyDataSetChanged"})


    public void Draft(View view) {
        startActivity(new Intent(activity, GetAndDeleteDraft.class));
    }

    public void Next(View view) {
        // The 400 limit is measured on the HTML, tags included; 350 characters of markup opens the
        // limit dialog. Above the limit, the first press builds the preview. A second press while
        // the preview is shown publishes the HTML to GlobalState and opens EditPost.
        if (editor.getHtml() != null && editor.getHtml().length() > 400) {
            if (isEditorConvertToRv) {
                GlobalState.getInstance().setRichText(editor.getHtml());
                startActivity(new Intent(activity, EditPost.class).putExtra("ClassName", "CategoryNew").putExtra("CategoryType", "NoImage").putExtra("SelectedItemType", "TextEditor"));
            } else {
                textChangeToRV();
            }
        } else {
            textError();
        }
    }

    public void textError() {
        // Cancelling is disabled, so only the two buttons close it, and both just dismiss.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_text_watcher_limit);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnBack = dialog.findViewById(R.id.btn_back);
        Button btnContinue = dialog.findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(view -> dialog.dismiss());
        btnBack.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    @SuppressLint("NonConstantResourceId")
    public void Heading2(View view) {
        // Applies the current level before advancing it; after level 4 it wraps to 1.
        editor.setHeading(textSize);
        if (textSize == 4) {
            textSize = 1;
        } else {
            textSize += 1;
        }
    }

    @SuppressLint("NonConstantResourceId")
    public void Bold(View view) {
        editor.setBold();
    }

    @SuppressLint("NonConstantResourceId")
    public void Bullets(View view) {
        editor.setBullets();
    }

    @SuppressLint("NonConstantResourceId")
    public void AddImage(View view) {
        bottomSheetDialog();
    }

    @SuppressLint("NonConstantResourceId")
    public void Save(View view) {
        createRichText();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The camera (request code 4) answers with the photo as a Bitmap in the "data" extra,
            // not a Uri.
            Uri uri = requestCode == 4 ? functions.getImageUri(context, (Bitmap) data.getExtras().get("data")) : data.getData();
            // Stripping the file scheme leaves a plain path for both the editor and the multipart
            // upload.
            String imagePath = String.valueOf(uri).replace("file://", "");
            currentAddedImageId = imagePath;
            // The image enters the HTML under its local path at width 320; the server id obtained
            // afterwards is kept only in the fields.
            editor.insertImage(imagePath, "dachshund", 320);
            // uploadImage reads currentAddedImageId as the file path, so that field must be set
            // first.
            uploadImage();
        }
    }

    private void updateRichText(String html) {
        functions.showProgressLoader(dialog);
        apiPaths.updateDraft(GlobalState.getInstance().getAccessToken(), html).enqueue(new Callback<DraftModel>() {
            @Override
            public void onResponse(Call<DraftModel> call, Response<DraftModel> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        functions.dismissProgressLoader(dialog);
                        makeSnackBar(getString(R.string.error_unknown));
                    }
                }
            }

            @Override
            public void onFailure(Call<DraftModel> call, Throwable t) {
                functions.dismissProgressLoader(dialog);
                makeSnackBar(getString(R.string.network_error));
            }
        });
    }

    private void uploadImage() {
        functions.showProgressLoader(dialog);
        // The multipart field is named "image" and sent as JPEG whatever the picked file's type.
        MultipartBody.Part body = functions.prepareFilePart("image", currentAddedImageId, "image/jpeg");
        apiPaths.getImageId(body).enqueue(new Callback<UploadImageResponse>() {
            @Override
            public void onResponse(Call<UploadImageResponse> call, Response<UploadImageResponse> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        currentAddedImageId = response.body().getId();

                        richTextImageId.add(response.body().getId());
                    } else {
                        functions.dismissProgressLoader(dialog);
                        GlobalState.showToast(getString(R.string.error_unknown));
                    }
                } else {
                    GlobalState.showToast(getString(R.string.error_unknown));
                }
            }

            @Override
            public void onFailure(Call<UploadImageResponse> call, Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });

    }

    private void createRichText() {
        functions.showProgressLoader(dialog);
        // The HTML is read when Save is pressed, so edits made during the request are not
        // included.
        String html = editor.getHtml();
        apiPaths.createDraft(GlobalState.getInstance().getAccessToken(), html).enqueue(new Callback<DraftModel>() {
            @Override
            public void onResponse(Call<DraftModel> call, Response<DraftModel> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        GlobalState.showToast("Saved Successfully");
                    } else {
                        functions.dismissProgressLoader(dialog);
                        GlobalState.showToast(getString(R.string.error_unknown));
                    }
                }
            }

            @Override
            public void onFailure(Call<DraftModel> call, Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });

    }

    public void KeyboardDismiss(View view) {
        onKeyboardDismiss();

    }

    /**
     * Also hides the palette, so reopening the keyboard starts without it.
     */
    void onKeyboardDismiss() {
        clBottomSheet.setVisibility(View.GONE);
        rlDropdownIcon.setVisibility(View.GONE);
        clButtons.setVisibility(View.VISIBLE);
        functions.hideSoftKeyboard(activity);
        rvColor.setVisibility(View.GONE);
        editor.clearFocus();
    }

    public void doubleQuote(View view) {
        editor.setBlockquote();
    }

    public void Strikethrough(View view) {
        editor.setStrikeThrough();
    }

    public void BgColorChange(View view) {
        // Each press flips the palette between shown and hidden.
        if (rvColor.getVisibility() == View.GONE) {
            rvColor.setVisibility(View.VISIBLE);
        } else {
            rvColor.setVisibility(View.GONE);
        }
    }

    @Override
    public void onColorSelectListener(int position) {
        rvColor.setVisibility(View.GONE);
        selectedColor = colorList.get(position);
        // Only the swatch is tinted now; the card picks up selectedColor at the next
        // textChangeToRV.
        ivBgColorChange.setBackgroundTintList(ContextCompat.getColorStateList(context, colorList.get(position)));
    }

    void textChangeToRV() {
        if (editor.getHtml() != null && !editor.getHtml().isEmpty()) {
            isEditorConvertToRv = true;
            // splitToNChar cuts the HTML, tags included, at 450-character steps. Each piece
            // becomes one horizontal page, and the piece count sets the number of indicator
            // columns.
            List<String> wordsList = functions.splitToNChar(editor.getHtml(), 450);
            cvTextEditor.setVisibility(View.VISIBLE);
            editor.setVisibility(View.GONE);
            cvTextEditor.setCardBackgroundColor(ContextCompat.getColor(context, selectedColor));
            setAdapter(rvtexteditor, wordsList, rvtexteditorImage, wordsList.size());
        }
    }

    /**
     * The grid goes on rv_image, and the scroll listener goes on the horizontal text pager.
     */
    private void setAdapter(RecyclerView rvtexteditor, List<String> s, RecyclerView rv_image, int size) {
        // Horizontal and not reversed, so pages follow the text's order.
        rvtexteditor.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvtexteditor.setAdapter(new TextEditorRecyclerView(s));
        setAdapterImage(rv_image, size, rvtexteditor);
    }

    private void setAdapterImage(RecyclerView rv_image, int size, RecyclerView rvtexteditor) {
        // One column per page keeps all indicators in a single row; three pages give a
        // three-column, one-row grid.
        rv_image.setLayoutManager(new GridLayoutManager(context, size));
        BottomImageTextEditorRecyclerView bottomImageTextEditorRecyclerView = new BottomImageTextEditorRecyclerView(size, context);
        rv_image.setAdapter(bottomImageTextEditorRecyclerView);
        getCurrentPosition(rvtexteditor, size, bottomImageTextEditorRecyclerView);

    }

    private void getCurrentPosition(RecyclerView rvtexteditor, int size, BottomImageTextEditorRecyclerView bottomImageTextEditorRecyclerView) {
        RecyclerView.LayoutManager manager = rvtexteditor.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            // With no pages no scroll listener is added.
            if (size <= 0) return;
            LinearLayoutManager llm = (LinearLayoutManager) manager;
            rvtexteditor.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Mid-swipe no page is fully visible, so this returns RecyclerView.NO_POSITION
                    // (-1), and that value is passed to the indicator adapter as well.
                    int firstVisibleItemPosition = llm.findFirstCompletelyVisibleItemPosition();
                    bottomImageTextEditorRecyclerView.position(firstVisibleItemPosition);
                    bottomImageTextEditorRecyclerView.notifyDataSetChanged();
                }
            });
        }
    }

    public void Back(View view) {
        onBackPressedButton();
    }

    void onBackPressedButton() {
        // From the preview, Back returns to the editor with its content intact; from the editor it
        // closes the screen.
        if (isEditorConvertToRv) {
            isEditorConvertToRv = false;
            cvTextEditor.setVisibility(View.GONE);
            editor.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    /**
     * Height changes of 100 px or less count as ordinary layout and are ignored.
     */
    private static final int KEYBOARD_HEIGHT_THRESHOLD = 100;
    private int mLastContentHeight = 0;

    // Whenever the height of the content view changes, this will be called
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // This is the content view (the entire screen excluding the status bar and the navigation bar)
            View contentView = findViewById(android.R.id.content);
            int currentContentHeight = contentView.getHeight();

            // Example: with a baseline of 1800 and a current height of 1000, 1800 > 1100, so the
            // keyboard counts as opened and the baseline becomes 1000. A return to 1800 then
            // exceeds 1000 + 100 and triggers onKeyboardDismiss.
            if (mLastContentHeight > currentContentHeight + KEYBOARD_HEIGHT_THRESHOLD) {
                // The height decreased, which mean the keyboard just appeared. Update our last stored height
                mLastContentHeight = currentContentHeight;
            } else if (currentContentHeight > mLastContentHeight + KEYBOARD_HEIGHT_THRESHOLD) {
                // The height increased, which mean the keyboard just disappeared
                onKeyboardDismiss();
                // Update our last stored height
                mLastContentHeight = currentContentHeight;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Just in case, remove the listener
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
    }
}
