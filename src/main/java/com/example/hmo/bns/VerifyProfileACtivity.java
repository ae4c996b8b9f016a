/*
 * Collects a name, phone, country, gender and a gallery photo, and submits them as a profile
 * verification request. On start it reads the logged-in user and prefills the form from the server
 * profile in a background task. Send uploads the photo as Base64 JPEG, and only a returned URL
 * starting with "http:" leads on to field validation and sendRequestTask. That task swaps the form
 * block for a result block showing success or an error with a retry button. The picked bitmap and
 * url_image carry state between these steps, and a non-empty url_image skips the upload.
 */
package com.example.hmo.bns;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.ImageOrientationUtil;
import com.example.hmo.bns.tools.Tools;

import java.io.ByteArrayOutputStream;

public class VerifyProfileACtivity extends MyAppCompatActivity {

    /**
     * Picked photo after rotation and scaling; it stays null until selectimg succeeds, and
     * loaduploadimage encodes it for upload.
     */
    private Bitmap bitmap;
    private ProgressDialog dialog;
    /**
     * Pixel length that resizeImageForImageView gives the longer side of the picked image.
     */
    private int scaleSize = 1024;
    public static final int PERMISSION_CODE = 1000;
    public static final int IMAGE_CAPTURE_CODE = 1001;
    /**
     * Request code for the gallery intent, matched again in onActivityResult.
     */
    public static final int IMAGE_SELECT_CODE = 1;
    /**
     * URL returned by the photo upload; empty means not uploaded yet. loaduploadimage uploads only
     * while it is empty, and tragain resets it so the next send uploads again.
     */
    private String url_image = "";
    private ImageButton icback , add_photo;
    private User user;
    /**
     * Reply of the last verification request; only the exact string "ok" counts as success.
     */
    private String response = "";
    private EditText profile_name;
    private ImageButton remove_my_image;
    private ImageView img_my_image;
    private View block_my_image , blocksend , succesBlock;
     /**
      * Logged-in user read in onCreate; its email goes with the upload and its private key is used
      * for the profile lookup.
      */
     User loggedUser;
    private TextView error_first_text , error_description_text;
    /**
     * Original texts of the result block's two labels, saved in onCreate because the same labels
     * are reused for error messages and a later success must restore them.
     */
    private CharSequence success_first_text , success_description_text;
    private ImageView ic_error;
    private Button tryagain_btn ,send ;
    private RadioButton radio_male , radio_female;
    private EditText country , phone;
    /**
     * 0 unless the female radio is checked at send time, then 1; it is set again on every send.
     */
    private int gender = 0;


    /**
     * Goes through the permission check in selectimagefromgallery before the picker opens.
     */
    private void addPhoto() {
        selectimagefromgallery();
    }
    private Activity getActivity() {
        return  this;
    }
    /**
     * Returns a new, filtered bitmap rotated by degree; createBitmap sizes it to hold the turned
     * image, so 90 or 270 swap the sides, e.g. 4000x3000 becomes 3000x4000.
     */
    public static Bitmap Bitmalrotate(Bitmap bitmap, int degree) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix mtx = new Matrix();
        mtx.postRotate(degree);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, mtx, true);
    }
    /**
     * Reads the MediaStore orientation column for the URI; anything other than exactly one row
     * gives -1, which selectimg treats as no rotation and falls back to EXIF.
     */
    private static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
                null, null, null);

        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }

        cursor.moveToFirst();
        int orientation = cursor.getInt(0);
        cursor.close();
        return orientation;
    }
    /**
     * Encodes as quality-100 JPEG, then Base64 with default flags, which wraps lines; the result
     * is the upload payload.
     */
    private String imagetoString(Bitmap bitmap){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }
    /**
     * Requests any image through ACTION_GET_CONTENT; the pick returns to onActivityResult under
     * IMAGE_SELECT_CODE. Any exception from starting it is ignored, so nothing opens.
     */
    private void openGallery() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra("scale", true);
            startActivityForResult(intent, IMAGE_SELECT_CODE);
        }catch (Exception e){

        }
    }
    /**
     * Only hides the preview block; bitmap and url_image keep their values.
     */
    private void removeimage(){
        block_my_image.setVisibility(View.GONE);
    }
    /**
     * Runs after a successful upload: records gender, then checks name, phone and country in that
     * order, stopping at the first empty one with a field error and a toast. Only with all three
     * filled does sendRequestTask start.
     */
    private void sendRequest(){
        gender = radio_female.isChecked() ? 1 : 0;
        if(profile_name.getText().toString().isEmpty()){
            profile_name.requestFocus();
            profile_name.setError(getResources().getString(R.string.pleasefillthefeild));
            Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild), Toast.LENGTH_SHORT);
        }else if(phone.getText().toString().isEmpty()){
            phone.setError(getResources().getString(R.string.pleasefillthefeild));
            Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild), Toast.LENGTH_SHORT);
        }else if(country.getText().toString().isEmpty()){
            country.setError(getResources().getString(R.string.pleasefillthefeild));
            Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild), Toast.LENGTH_SHORT);
        }else{
            new sendRequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    /**
     * Send-button handler: needs a name before any upload; the full field check happens later in
     * sendRequest.
     */
    private void sendTicket() {
            if(profile_name.getText().toString().isEmpty()){
                Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild), Toast.LENGTH_SHORT);
            }else{
                uploadimage();

            }
    }
    private void uploadimage(){
        new loaduploadimage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Uploads the photo off the main thread, then on the main thread either continues to
     * sendRequest or asks for a photo.
     */
    private class loaduploadimage extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in a field so onPostExecute can dismiss it.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getResources().getString(R.string.uploading_your_photo));
            dialog.show();
        }
        @Override
        protected String doInBackground(String... args) {

            try {
                // Skipped once a URL exists, so a retry after a failed request reuses the uploaded
                // photo. With no photo picked, bitmap is null, encoding throws, and url_image
                // stays empty.
                if (url_image.isEmpty()) {
                    url_image = DAOG2.uploadprofileid(imagetoString(bitmap) , loggedUser.getEmail());
                }

            } catch (Exception ignored) {
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // An empty url_image or any reply not starting with "http:" counts as no photo and
                // shows the choose-photo toast.
                if (url_image.startsWith("http:")) {
                    sendRequest();
                } else {

                    Tools.toast(getActivity(), getActivity().getString(R.string.please_choose_photo), Toast.LENGTH_SHORT);
                }
            } catch (Exception ignored) {

            }
            // Runs after either branch so the progress dialog never stays up.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        }
    }
    /**
     * Posts the form fields with the uploaded photo URL and gender, then shows the outcome in
     * place of the form.
     */
    private class sendRequestTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... args) {
            try {
                // An exception here leaves response unchanged, so it keeps its previous value or
                // stays empty.
                response = DAOG2.sendrequestprofileid(getActivity() , profile_name.getText().toString() , url_image , phone.getText().toString() , country.getText().toString() , gender);
            } catch (final Exception ignored) {
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
           // Both branches hide the form and show the result block; they differ only in the texts
           // and whether the retry button shows.
           if(response.equals("ok")){
               blocksend.setVisibility(View.GONE);
               succesBlock.setVisibility(View.VISIBLE);
              // Restores the texts saved in onCreate, since an earlier failure may have replaced
              // them.
              error_first_text.setText(success_first_text);
              error_description_text.setText(success_description_text);
              tryagain_btn.setVisibility(View.GONE);
           }else{
               blocksend.setVisibility(View.GONE);
               succesBlock.setVisibility(View.VISIBLE);
               error_first_text.setText(getResources().getString(R.string.error_something_wrong));
               error_description_text.setText(getResources().getString(R.string.please_try_again));
               tryagain_btn.setVisibility(View.VISIBLE);
           }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only gallery results are handled; when data is null, getData throws, the exception is
        // ignored and nothing changes.
        if (requestCode == IMAGE_SELECT_CODE) {
            try {
                selectimg(data.getData());
            }catch (Exception e){

            }
        }
    }
    /**
     * Loads the stored verification profile by private key and prefills the form; each field sits
     * in its own try, so one bad value does not stop the rest.
     */
    private class loadUserInfos extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... args) {
            try {
                // A null loggedUser throws here, which is caught, and user stays null, so nothing
                // is prefilled.
                user = DAOG2.getUserProfileID(loggedUser.getPrivatekey());

            } catch (final Exception ignored) {
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(user != null){
            try {
                profile_name.setText(user.getName());
            }catch (Exception e){

            }

                try {
                    phone.setText(user.getPhone());
                }catch (Exception e){

                }
                try {
                    // Only ever checks the female option; otherwise the radio group keeps its
                    // layout default.
                    if(user.isWoman()){
                        radio_female.setChecked(true);
                    }
                }catch (Exception e){

                }
                try {
                    // A server photo is only displayed; bitmap and url_image stay unset, so
                    // sending still needs a newly picked photo.
                    if(!user.getPhoto().isEmpty()){
                        block_my_image.setVisibility(View.VISIBLE);
                        Glide.with(getActivity())
                                .load(user.getPhoto())
                                .into(img_my_image);
                    }
                }catch (Exception e){

                }
                try {
                    country.setText(user.getUcountry());
                }catch (Exception e){

                }

            }

        }
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_profile_a_ctivity);

        icback = findViewById(R.id.icback);
        send = findViewById(R.id.send);
        profile_name = findViewById(R.id.profile_name);
        img_my_image = findViewById(R.id.img_my_image);
        add_photo = findViewById(R.id.add_photo);
        remove_my_image = findViewById(R.id.remove_my_image);
        block_my_image = findViewById(R.id.block_my_image);
        blocksend = findViewById(R.id.blocksend);
        succesBlock = findViewById(R.id.succesBlock);
        error_first_text = findViewById(R.id.error_first_text);
        error_description_text = findViewById(R.id.error_description_text);
        // Captured before any error text can overwrite them; sendRequestTask shows these on
        // success.
        success_first_text = error_first_text.getText();
        success_description_text = error_description_text.getText();
        ic_error = findViewById(R.id.ic_error);
        tryagain_btn = findViewById(R.id.tryagain_btn);
        radio_male = findViewById(R.id.radio_male);
        radio_female = findViewById(R.id.radio_female);
        country = findViewById(R.id.country);
        phone = findViewById(R.id.phone);


        // Resizes the layout when the keyboard opens so the fields stay reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // Focuses the name field and asks for the keyboard; failures are ignored.
            if (!isFinishing()) {
                try {
                    profile_name.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(profile_name, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception ignored) {

                }
            }
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });
        add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                addPhoto();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                sendTicket();
            }
        });

        remove_my_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                removeimage();
            }
        });
        // Must run before loadUserInfos starts, since that task reads loggedUser.
        try {
            loggedUser = User.getUser(this, false);
        } catch (Exception e) {

        }
        new loadUserInfos().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }




    /**
     * Code 1 comes from selectimagefromgallery; the gallery opens only when the first result, the
     * camera permission, is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            case 1: {
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    Tools.showToast(getResources().getString(R.string.permession_denied), this);
                }
            }

            break;
        }
    }



    /**
     * Scales so the longer side becomes scaleSize and the shorter keeps the aspect ratio,
     * truncated; e.g. 3000x4000 gives multFactor 0.75 and 768x1024, and a square becomes
     * 1024x1024. Smaller images are enlarged the same way.
     */
    public Bitmap resizeImageForImageView(Bitmap bitmap) {
        Bitmap resizedBitmap = null;
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        int newWidth = -1;
        int newHeight = -1;
        float multFactor = -1.0F;
        if(originalHeight > originalWidth) {
            newHeight = scaleSize;
            multFactor = (float) originalWidth / (float) originalHeight;
            newWidth = (int)(newHeight * multFactor);
        } else if(originalWidth > originalHeight) {
            newWidth = scaleSize;
            multFactor = (float) originalHeight/ (float) originalWidth;
            newHeight = (int)(newWidth * multFactor);
        } else if(originalHeight == originalWidth) {
            newHeight = scaleSize;
            newWidth = scaleSize;
        }
        resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        return resizedBitmap;
    }

    /**
     * On API 23 and up, requests camera and storage permission when either is denied, and the
     * gallery then opens from onRequestPermissionsResult; otherwise it opens directly.
     */
    public  void selectimagefromgallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_DENIED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_DENIED) {


                String[] permission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

                requestPermissions(permission, 1);
            } else {
                openGallery();
            }
        } else {

            openGallery();
        }
    }

    public void selectimg(Uri dataFile){
        Uri selectedImage = dataFile;
        // Prefers the MediaStore orientation; 0 or -1 falls back to the EXIF rotation read from
        // the file.
        int rotate = getOrientation(getActivity(), selectedImage);
        if(rotate <= 0){
            rotate = ImageOrientationUtil.getExifRotation(ImageOrientationUtil.getFromMediaUri(this,getContentResolver(),selectedImage));
        }

        try {
            // Rotation comes before resizing so the longer side is measured on the upright image.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), dataFile);
            bitmap = Bitmalrotate(bitmap, rotate);
            bitmap = resizeImageForImageView(bitmap);
           block_my_image.setVisibility(View.VISIBLE);
            img_my_image.setImageBitmap(bitmap);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resets for another attempt: clears the name and url_image so the next send uploads again,
     * hides the preview and brings back the form; phone, country and bitmap keep their values.
     */
    public void tragain(final View view) {
        removeimage();
        profile_name.setText("");
        url_image = "";
        blocksend.setVisibility(View.VISIBLE);
        succesBlock.setVisibility(View.GONE);
        add_photo.setVisibility(View.VISIBLE);
    }
}
