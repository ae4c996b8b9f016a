/*
 * Lets the user write a support ticket, attach one picture from the device if they want, and
 * submit both. Picking an image runs a permission check and then the system content picker, and
 * selectimg then corrects the image's orientation, scales the bitmap and shows a preview. Sending
 * needs text or an image. A background task uploads the image as Base64 JPEG and keeps the
 * returned address in url_image, then, back on the UI thread, files the ticket and opens
 * PolicyCenterActivity. The UI callbacks and that task share the bitmap, url_image and the
 * progress dialog fields.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.ImageOrientationUtil;
import com.example.hmo.bns.tools.Tools;

import java.io.ByteArrayOutputStream;

public class NewTicket extends MyAppCompatActivity {

    public final static int IMAGE_CAPTURE_CODE = 1001;
    public final static int PERMISSION_CODE = 1000;
    public final static int IMAGE_SELECT_CODE = 1;
    User user;
    private ImageButton icback, remove_my_image;
    private TextView send, add_photo;
    private EditText ticket_text;
    /**
     * Null means no image is attached; sendTicket checks this, and the upload task reads it from a
     * worker thread.
     */
    private Bitmap bitmap;
    /**
     * Target length in pixels for the longer side of the picked image in resizeImageForImageView.
     */
    private int scaleSize = 1024;
    private ImageView img_my_image;
    private View block_my_image;
    /**
     * Empty until an upload returns an address; the upload task only uploads while it is empty, so
     * once set, later sends reuse it without uploading again.
     */
    private String url_image = "";
    /**
     * Created in the upload task's onPreExecute and dismissed in its onPostExecute.
     */
    private ProgressDialog dialog;

    /**
     * Rotates the whole bitmap by angle degrees through a Matrix; createBitmap sizes the output to
     * the rotated bounds, so 90 or 270 swaps width and height, e.g. 800x600 becomes 600x800.
     * Filtering is on to smooth the resampled pixels.
     */
    public static Bitmap Bitmalrotate(Bitmap source, int angle) {

        int w = source.getWidth();
        int h = source.getHeight();

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);
    }

    private void addPhoto() {
        selectimagefromgallery();
    }

    private void addnewticket() {
        try {
            // Runs on the UI thread, from onPostExecute; url_image is empty when no image was
            // attached or the upload failed. Any exception skips the navigation below and leaves
            // the user on this screen.
            DAOG2.addNewTicket(getActivity(), ticket_text.getText().toString(), url_image);
            gotoTicketsList();
        } catch (Exception e) {
        }
    }

    /**
     * Returns this activity so anonymous listeners and the inner task can pass a Context without
     * qualifying NewTicket.this.
     */
    private Activity getActivity() {
        return this;
    }

    /**
     * Reads the MediaStore orientation column for the picked Uri; returns -1 unless exactly one
     * row comes back, and selectimg then falls back to EXIF.
     */
    private static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }

        cursor.moveToFirst();
        int orientation = cursor.getInt(0);
        cursor.close();
        return orientation;
    }

    private void gotoTicketsList() {
            startActivity(new Intent(getActivity(), PolicyCenterActivity.class));
    }

    private String imagetoString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the JPEG at maximum quality; Base64.DEFAULT also wraps the output with
        // line breaks. Throws if bitmap is null, which the upload task catches when no image was
        // picked.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imagebyte = baos.toByteArray();
        return Base64.encodeToString(imagebyte, Base64.DEFAULT);
    }

    private void openGallery() {
        try {
            Intent galleryIntent = new Intent();
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
            // The result comes back in onActivityResult under IMAGE_SELECT_CODE.
            galleryIntent.putExtra("scale", true);
            startActivityForResult(galleryIntent, IMAGE_SELECT_CODE);
        } catch (Exception e) {
        }
    }

    private void removeimage() {
        block_my_image.setVisibility(View.GONE);
        // Clearing bitmap lets sendTicket treat the ticket as text-only again.
        bitmap = null;
    }

    private void sendTicket() {
        // A ticket needs non-blank text or an image: whitespace-only text with no image shows the
        // toast, while an image with empty text is sent.
        if ((ticket_text.getText().toString().trim().isEmpty()) && bitmap == null) {
            Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild), Toast.LENGTH_SHORT);
        } else {
            uploadimage();
        }
    }

    private void uploadimage() {
        // THREAD_POOL_EXECUTOR runs the task in parallel rather than on the shared serial
        // AsyncTask executor.
        new loaduploadimage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_SELECT_CODE) {
            try {
                // When the picker returns no Intent, as on cancel, the resulting exception is
                // caught and nothing changes.
                selectimg(data.getData());
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ticket);
        icback = (ImageButton) findViewById(R.id.icback);
        send = (TextView) findViewById(R.id.send);
        add_photo = (TextView) findViewById(R.id.add_photo);
        ticket_text = (EditText) findViewById(R.id.ticket_text);
        img_my_image = (ImageView) findViewById(R.id.img_my_image);
        remove_my_image = (ImageButton) findViewById(R.id.remove_my_image);
        block_my_image = findViewById(R.id.block_my_image);
        // ADJUST_RESIZE shrinks the window so the layout stays visible above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Focus and the implicit keyboard request are skipped if the activity is already closing.
        if (!this.isFinishing()) {
            try {
                ticket_text.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(ticket_text, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception e) {
            }
        }
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhoto();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTicket();
            }
        });
        remove_my_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeimage();
            }
        });
        try {
            // The upload needs the user's email; if this fails user stays null and any image
            // upload throws inside the task, so the ticket is filed without an image.
            user = User.getUser(this, false);
        } catch (Exception e) {
        }
    }

    /*
    Handling Permission request response CallBack
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // selectimagefromgallery requests permissions under IMAGE_SELECT_CODE; only the first
        // result, CAMERA, decides whether the gallery opens.
        if (requestCode == IMAGE_SELECT_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) openGallery();
            else
                Tools.showToast(getResources().getString(R.string.permession_denied), this);
        }
    }

    public Bitmap resizeImageForImageView(Bitmap myBitmap) {

        Bitmap resized = myBitmap;
        int myBitmapWidth = myBitmap.getWidth();
        int myBitmapHeight = myBitmap.getHeight();
        float ratio = 0;
        int newHeight = -1;
        int newWidth = -1;

        // The longer side becomes scaleSize and the other keeps the aspect ratio, truncated:
        // 3000x4000 gives height 1024, ratio 0.75, width 768. Smaller images are enlarged the same
        // way, and a square always becomes 1024x1024.
        if (myBitmapHeight > myBitmapWidth) {
            newHeight = scaleSize;
            ratio = (float) myBitmapWidth / myBitmapHeight;
            newWidth = (int) (newHeight * ratio);
        } else if (myBitmapWidth > myBitmapHeight) {
            newWidth = scaleSize;
            ratio = (float) myBitmapHeight / myBitmapWidth;
            newHeight = (int) (newWidth * ratio);
        } else if (myBitmapHeight == myBitmapWidth) {
            newHeight = scaleSize;
            newWidth = newHeight;
        }
        // Filtering is off, so scaling uses nearest-neighbour sampling.
        resized = Bitmap.createScaledBitmap(myBitmap, newWidth, newHeight, false);
        return (resized);
    }

    public void selectimagefromgallery() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted before the picker opens; if
            // either is denied both are requested again.
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                //permission was not enabled
                String[] permission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                //show popup to request permission
                requestPermissions(permission, IMAGE_SELECT_CODE);
            } else {
                //permission already granted
                openGallery();
            }
        } else {
            //system os is < marshmallow
            openGallery();
        }
    }

    public void selectimg(Uri uri) {
        // A rotation of 0 or the -1 miss both fall back to the file's EXIF data.
        int rotation = getOrientation(getActivity(), uri);
        if (rotation <= 0) {
            java.io.File photoFile = ImageOrientationUtil.getFromMediaUri(this, getContentResolver(), uri);
            rotation = ImageOrientationUtil.getExifRotation(photoFile);
        }
        try {
            // Rotating before resizing means the longer side is measured on the upright image.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            bitmap = Bitmalrotate(bitmap, rotation);
            bitmap = resizeImageForImageView(bitmap);

            block_my_image.setVisibility(View.VISIBLE);
            img_my_image.setImageBitmap(bitmap);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class loaduploadimage extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... arg0) {

            try {
                if (url_image.isEmpty()) {
                    // Runs on a worker thread; when bitmap is null imagetoString throws, the
                    // exception is swallowed and url_image stays empty, so a text-only ticket is
                    // filed with an empty image address.
                    url_image = DAOG2.uploadimageticket(imagetoString(bitmap), user.getEmail());
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                if (url_image.startsWith("http:")) {
                }
            } catch (Exception e) {
            }
            // Filing happens here on the UI thread whether or not the upload succeeded; the dialog
            // is dismissed afterwards.
            addnewticket();
            if (dialog.isShowing()) dialog.dismiss();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on each send and stored in the field so onPostExecute can dismiss it.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getResources().getString(R.string.adding_your_ticket));
            dialog.show();
        }

    }
}
