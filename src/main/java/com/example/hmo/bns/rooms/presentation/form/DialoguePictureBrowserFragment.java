/*
 * Shows a bottom sheet where the user picks the room picture from either a camera preview or a
 * gallery image. The chosen Bitmap goes into the activity-scoped RoomCreateViewModel, and then the
 * sheet closes. Before the camera opens, the camera and both storage permissions are checked, and
 * all three are requested together if any is missing. Camera bitmaps pass through an EXIF
 * orientation check, while gallery images are decoded from their content URI. The result launchers
 * are registered as field initializers, so they exist before the fragment starts, and the view
 * model is fetched in onViewCreated before any click can reach a callback.
 */
package com.example.hmo.bns.rooms.presentation.form;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.lifecycle.ViewModelProvider;

import com.example.hmo.bns.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DialoguePictureBrowserFragment extends BottomSheetDialogFragment {

    public static final String TAG = "DialoguePictureBrowser";

    private RoomCreateViewModel roomCreateViewModel;

    private View viewTakePicture;
    private View viewOpenPhotoGallery;

    /**
     * A null bitmap from a cancelled capture leaves the sheet open. Otherwise the rotated copy is
     * stored, or the original bitmap when rotateBitmap returns null after an IOException.
     */
    private final ActivityResultLauncher<Void> launcherCameraWithPreview =
            registerForActivityResult(new ActivityResultContracts.TakePicturePreview(), bitmap -> {
                if (bitmap != null) {
                    Bitmap result = rotateBitmap(bitmap);
                    if (result == null) {
                        result = bitmap;
                    }
                    roomCreateViewModel.setBitmapLiveData(result);
                    dismiss();
                }
            });

    /**
     * A null uri from a cancelled pick leaves the sheet open. If decoding fails, the trace is
     * printed and nothing is stored, but the finally block still dismisses the sheet.
     */
    private final ActivityResultLauncher<String> launcherGallery =
            registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
                if (uri != null) {
                    try {
                        Bitmap bitmap = getBitmapFromUri(uri);
                        roomCreateViewModel.setBitmapLiveData(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        dismiss();
                    }
                }
            });

    private final ActivityResultLauncher<String[]> requestPermissionSLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            map -> {
                // Any single false entry clears the flag, so the camera launches only when every
                // permission in the returned map was granted.
                boolean shouldTakePhoto = true;
                for (String key : map.keySet()) {
                    if (!map.get(key)) {
                        shouldTakePhoto = false;
                    }
                }
                if (shouldTakePhoto) {
                    launcherCameraWithPreview.launch(null);
                }
            });

    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        return MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), uri);
    }

    private Boolean hasPermission(Context context, String PERMISSION) {
        return ContextCompat.checkSelfPermission(context, PERMISSION) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public static DialoguePictureBrowserFragment newInstance() {
        return new DialoguePictureBrowserFragment();
    }

    private void openGallery() {
        launcherGallery.launch("image/*");
    }

    /**
     * Writes the bitmap to an in-memory PNG and reads the EXIF orientation from those bytes. PNG
     * is lossless, so the quality of 0 has no effect. Only the 90, 180 and 270 cases rotate the
     * bitmap. Normal, undefined, the two flips and any other value return it unchanged. It returns
     * null only when ExifInterface throws IOException.
     */
    private Bitmap rotateBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);
        byte[] byteArray = bytes.toByteArray();

        InputStream inputStream = new ByteArrayInputStream(byteArray);
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(inputStream);
            int rotation =
                    exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            switch (rotation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateImage(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateImage(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateImage(bitmap, 270);
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * postRotate turns the image about the origin, and createBitmap recomputes the bounds, with
     * filtering smoothing the result. At 90 or 270 degrees the dimensions swap, so a 640x480
     * source becomes 480x640.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    private void takePhoto() {
        // All three permissions must already be granted to skip the request. If even one is
        // missing, all three are requested, and the result callback decides whether the camera
        // opens.
        if (hasPermission(requireActivity(), Manifest.permission.CAMERA)
                && hasPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && hasPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            launcherCameraWithPreview.launch(null);
        } else {
            requestPermissionSLauncher.launch(new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.rooms_fragment_dialogue_pictore_browser, container, false);
        viewTakePicture = view.findViewById(R.id.itemTakePic);
        viewOpenPhotoGallery = view.findViewById(R.id.itemPhotoGallery);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sheet container is the parent of this fragment's view. It exists only once the
        // dialog is shown, so the state is forced to expanded here rather than in onCreateView,
        // which keeps both options fully visible.
        View parent = (View) requireView().getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so the form screen that shares this activity observes the same
        // instance and receives the picked bitmap.
        roomCreateViewModel = new ViewModelProvider(requireActivity()).get(RoomCreateViewModel.class);

        viewTakePicture.setOnClickListener(view1 -> takePhoto());
        viewOpenPhotoGallery.setOnClickListener(view1 -> openGallery());
    }
}
