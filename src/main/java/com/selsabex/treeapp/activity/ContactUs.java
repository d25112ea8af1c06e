/*
 * Contact form that sends a name, a description, a subject from a fixed spinner and an optional
 * image to the feedback endpoint. Tapping the add-image icon calls imagePicker, and a matching
 * result in onActivityResult uploads the picked file, which stores the returned id in imageId and
 * imageType. Submitting checks the name and then the description, and sends whatever imageId,
 * imageType and strSubject hold at that moment. If a submit comes before an upload finishes, the
 * image fields are still empty.
 */
package com.selsabex.treeapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.databinding.ActivityContactUsBinding;
import com.selsabex.treeapp.models.UploadImageResponse;
import com.selsabex.treeapp.utils.GlobalState;
import com.selsabex.treeapp.utils.MediaFile;

import java.util.Arrays;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUs extends BaseActivity {

    /**
     * onActivityResult only acts on results carrying this request code; any other code is ignored.
     */
    private static final int FILE_REQUEST_CODE = 1;
    ActivityContactUsBinding contactUsBinding;
    MediaFile mediaFiles = new MediaFile();
    /**
     * imageType and imageId stay empty until an upload succeeds. The feedback request
     * sends them either way, so a form with no image sends empty strings.
     */
    private String imageType = "";
    private String imageId = "";
    /**
     * Stays empty until the spinner reports a selection; it is then sent as the subject.
     */
    String strSubject = "";

    /**
     * The list order gives the spinner positions; the text of the chosen entry is what gets sent.
     */
    List<String> subject = Arrays.asList("Feedback", "Get help", "Report", "Other");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactUsBinding = DataBindingUtil.setContentView(this, R.layout.activity_contact_us);

        clickListener();
        setSpinnerAdapter();
    }

    private void clickListener() {
        contactUsBinding.ivAddImage.setOnClickListener(v -> {
            imagePicker();
        });
        contactUsBinding.btnSubmit.setOnClickListener(v -> {
            validation();
        });
    }

    private void setSpinnerAdapter() {
        ArrayAdapter<String> ad = new ArrayAdapter<>(context, R.layout.layout_spinner_text, subject);
        contactUsBinding.spFeedback.setAdapter(ad);

        contactUsBinding.spFeedback.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Takes the subject from the row view's text rather than from subject.get(i), so
                // it depends on the spinner row being a TextView.
                TextView tv = (TextView) view;
                strSubject = tv.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void validation() {
        String name = contactUsBinding.etName.getText().toString();
        String description = contactUsBinding.etDescription.getText().toString();

        // Only the name and description are required; the subject and the image are optional.
        if (name.isEmpty()) {
            contactUsBinding.etName.setError(getString(R.string.empty_error));
        } else if (description.isEmpty()) {
            contactUsBinding.etDescription.setError(getString(R.string.empty_error));
        } else {
            feedBackAndSupport(name, description);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null result leaves the earlier image state unchanged.
        if (requestCode == FILE_REQUEST_CODE && resultCode == RESULT_OK &&
                null != data) {
            // The path is stored, but the upload below reads only the URI.
            mediaFiles.setPath(getPath(data.getData()));
            mediaFiles.setUri(data.getData());
            mediaFiles.setMediaType("image");
            uploadFile();
        }
    }

    // ______________________________API IMPLEMENTATION____________________________________

    private void uploadFile() {
        functions.showProgressLoader(dialog);
        // "image" is the multipart part name the upload endpoint receives.
        MultipartBody.Part body = functions.prepareFilePart("image", mediaFiles.getUri(), context);
        apiPaths.getImageId(body)
                .enqueue(new Callback<UploadImageResponse>() {
                    @Override
                    public void onResponse(Call<UploadImageResponse> call, Response<UploadImageResponse> response) {
                        functions.dismissProgressLoader(dialog);
                        if (response.isSuccessful()) {
                            // imageId and imageType are written together, only on a successful
                            // response with a body, so both are either empty or filled.
                            if (response.body() != null) {
                                UploadImageResponse imageResponse = response.body();
                                imageId = imageResponse.getId();
                                imageType = "image";
                                makeSnackBar("File Upload");
                            } else {
                                functions.dismissProgressLoader(dialog);
                                GlobalState.showToast(getString(R.string.error_unknown));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadImageResponse> call, Throwable throwable) {
                        functions.dismissProgressLoader(dialog);
                        GlobalState.showToast(getString(R.string.network_error));
                    }
                });
    }

    private void feedBackAndSupport(String title, String desc) {
        functions.showProgressLoader(dialog);
        // The name typed by the user is sent as the title argument.
        apiPaths.feedBack(GlobalState.getInstance().getAccessToken(),
                        title, desc, imageId, imageType, strSubject)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        functions.dismissProgressLoader(dialog);
                        // Only a successful response shows a confirmation; other status codes just
                        // dismiss the loader.
                        if (response.isSuccessful()) {
                            functions.showSingleButtonAlert(context, "Your request has been submitted " +
                                    "successfully", true, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        GlobalState.showToast(getString(R.string.network_error));
                        functions.dismissProgressLoader(dialog);
                    }
                });
    }
}
