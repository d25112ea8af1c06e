/*
 * Lets the user send a feedback or support request with a title, a description and an optional
 * image. The toolbar title comes from the CallType extra. Picking an image starts an upload at
 * once, and the returned id and type are kept in fields; submit checks the two text fields and
 * sends them with whatever image id and type are stored at that moment. So an image goes with the
 * request only if its upload finished before submit was pressed.
 */
package com.selsabex.treeapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.UploadImageResponse;
import com.selsabex.treeapp.utils.GlobalState;
import com.selsabex.treeapp.utils.MediaFile;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackAndSupport extends BaseActivity {

    EditText etTitle, etDescription;
    AppCompatButton btnAttach, btnSubmit;
    /**
     * Holds the picked file's path, uri and type for the upload.
     */
    MediaFile mediaFiles =new MediaFile();
    private static final int FILE_REQUEST_CODE = 1;
    /**
     * These stay empty until an upload succeeds. A submission without an attachment sends empty
     * strings.
     */
    private String imageType="";
    private String imageId="";
    private String callType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_support);

        initView();
    }

    private void initView() {
        etTitle=findViewById(R.id.et_title);
        etDescription=findViewById(R.id.et_description);
        btnAttach=findViewById(R.id.btn_attach);
        btnSubmit=findViewById(R.id.btn_submit);
        callType=getIntent().getStringExtra("CallType");

        // Any value other than feedback, in any case, gives the Support title.
        if (callType.equalsIgnoreCase("feedback")) {
            toolbar("Feedback");
        } else {
            toolbar("Support");
        }

    }

    public void submit(View view) {
        validation();
    }

    public void attach(View view) {
        imagePicker();

    }

    /**
     * The title is checked first, so when both fields are empty only the title shows an error;
     * both must be non-empty to send.
     */
    private void validation() {
        String title=etTitle.getText().toString();
        String strDescription=etDescription.getText().toString();

        if (title.isEmpty()) {
            etTitle.setError(getString(R.string.empty_error));
        } else if (strDescription.isEmpty()) {
            etDescription.setError(getString(R.string.empty_error));
        } else {
            feedBackAndSupport(title,strDescription);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with data starts an upload; a cancelled picker keeps any image id
        // from an earlier upload.
        if (requestCode == FILE_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                mediaFiles.setPath(getPath(data.getData()));
                mediaFiles.setUri(data.getData());
                mediaFiles.setMediaType("image");
                uploadFile();
            }
        }
    }
    private void uploadFile() {
        functions.showProgressLoader(dialog);
        // Sends the picked uri as a multipart part named image; this call carries no access token.
        MultipartBody.Part image = functions.prepareFilePart(
                "image",
                mediaFiles.getUri(),
                context);
        Call<UploadImageResponse> uploadCall = apiPaths.getImageId(image);
        uploadCall.enqueue(new Callback<UploadImageResponse>() {
            @Override
            public void onResponse(
                    @NonNull Call<UploadImageResponse> call,
                    @NonNull Response<UploadImageResponse> response) {

                functions.dismissProgressLoader(dialog);
                // On success the id and type are stored for the next submit; the loader is
                // dismissed first in every outcome.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        imageId = response.body().getId();
                        imageType="image";
                        Log.e("getFileName",response.body().getFileName());
                        Log.e("getIdgetId",response.body().getId());
                    } else {
                        functions.dismissProgressLoader(dialog);
                        GlobalState.showToast(getString(R.string.error_unknown));
                    }
                }
            }

            @Override
            public void onFailure(
                    @NonNull Call<UploadImageResponse> call,
                    @NonNull Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    private void feedBackAndSupport(String title, String description) {
        functions.showProgressLoader(dialog);
        Call<Void> call=apiPaths.feedSupport(GlobalState.getInstance().getAccessToken(),title,description,imageId,imageType);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                functions.dismissProgressLoader(dialog);
                // On success a one-button alert confirms that the request was sent.
                if (response.isSuccessful()) {
                    Log.e("response",String.valueOf(response.code()));
                    functions.showSingleButtonAlert(FeedbackAndSupport.this,"Your request has been submitted successfully",true, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                GlobalState.showToast(getString(R.string.network_error));
                functions.dismissProgressLoader(dialog);
            }
        });
    }
}
