/*
 * Offers a bottom sheet with two ways to pick a sign-up picture: take a camera preview photo or
 * choose an image from the device. Both paths run through Activity Result launchers registered as
 * fields, and each hands the resulting Bitmap to the OnImageSelected listener and then closes the
 * sheet. The camera path first checks camera and storage permissions and, if any is missing, asks
 * for all three, launching the camera only once every one is granted. The listener is passed in
 * through newInstance or the setter, and each callback does nothing while it is null.
 */
package com.example.hmo.bns.bnsingup;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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

import com.example.hmo.bns.R;
import com.example.hmo.bns.util.ImageUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DialogSignUpPictureBrowserFragment extends BottomSheetDialogFragment {
    public static final String TAG = "DialogSignUpPictureBrowserFragment";

    /**
     * Held only in this field and not in the fragment's arguments, so a fragment re-created by the
     * system has no listener until one is set again.
     */
    private OnImageSelected onImageSelected;
    private View viewTakePicture;
    private View viewOpenPhotoGallery;

    /**
     * Launchers must be registered before the fragment is started, which is why they are created
     * as field initializers. A cancelled capture returns null, and then the sheet stays open.
     */
    private final ActivityResultLauncher<Void> launcherCameraWithPreview = registerForActivityResult(
            new ActivityResultContracts.TakePicturePreview(),
            result -> {
                if (result != null && onImageSelected != null) {
                    // If reading orientation fails the original bitmap is delivered, so the
                    // listener receives an image in either case.
                    Bitmap rotatedBitmap = rotateBitmap(result);
                    if (rotatedBitmap != null) {
                        onImageSelected.onImageSelected(rotatedBitmap);
                    } else {
                        onImageSelected.onImageSelected(result);
                    }
                    dismiss();
                }
            }
    );

    /**
     * Re-encodes the bitmap as PNG in memory and reads the EXIF orientation tag from those bytes.
     * It returns the same bitmap when no rotation applies, a rotated copy for 90, 180 or 270
     * degrees, and null on an IOException.
     */
    private Bitmap rotateBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0/*ignored for PNG*/, stream);
        byte[] bitmapdata = stream.toByteArray();
        InputStream in = new ByteArrayInputStream(bitmapdata);
        try {
            ExifInterface ei = new ExifInterface(in);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            // Any other orientation value, including ORIENTATION_UNDEFINED, leaves the bitmap
            // unrotated.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = ImageUtils.rotateImage(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = ImageUtils.rotateImage(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = ImageUtils.rotateImage(bitmap, 270);
                    break;
            }
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The argument given at launch is the MIME filter. Because dismiss runs in finally, the sheet
     * closes even when decoding fails, and in that case the listener is not called.
     */
    private final ActivityResultLauncher<String> launcherGallery = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            result -> {
                if (result != null && onImageSelected != null) {
                    try {
                        onImageSelected.onImageSelected(
                                getBitmapFromUri(result)
                        );
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        dismiss();
                    }
                }
            }
    );

    /**
     * Permission is treated as granted only if every returned entry is true, so one denial stops
     * the camera; an empty result map counts as granted.
     */
    private final ActivityResultLauncher<String[]> requestPermissionSLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            result -> {
                boolean granted = true;
                for (String key : result.keySet()) {
                    if (!result.get(key)) {
                        granted = false;
                    }
                }
                if (granted) {
                    launcherCameraWithPreview.launch(null);
                }
            }
    );

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_dialogue_pictore_browser,
                container,
                false
        );

        // The two option rows are stored here and wired up in onViewCreated, which runs after this
        // method.
        viewTakePicture = view.findViewById(R.id.itemTakePic);
        viewOpenPhotoGallery = view.findViewById(R.id.itemPhotoGallery);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The parent of this fragment's view is the bottom sheet container; setting it to expanded
        // opens the sheet at full height instead of its default collapsed height.
        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from((View) requireView().getParent());
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewTakePicture.setOnClickListener(v -> {
            try {
                takePhoto();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

        viewOpenPhotoGallery.setOnClickListener(v -> {
            openGallery();
        });
    }

    public void setOnImageSelected(OnImageSelected onImageSelected) {
        this.onImageSelected = onImageSelected;
    }

    /**
     * Returns a boxed Boolean; only PERMISSION_GRANTED counts as true.
     */
    private Boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Decodes the full image behind the content Uri through the activity's ContentResolver, so the
     * fragment must still be attached when this runs.
     */
    private Bitmap getBitmapFromUri(Uri filepath) throws IOException {
        ContentResolver resolver = requireActivity().getContentResolver();
        return MediaStore.Images.Media.getBitmap(resolver, filepath);
    }

    // * Dispatch Methods
    private void takePhoto() throws IOException {
        // All three permissions must already be held to open the camera at once; otherwise all
        // three are requested together and the permission callback opens the camera only if every
        // one is granted.
        if (hasPermission(requireActivity(), Manifest.permission.CAMERA) &&
                hasPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                hasPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            launcherCameraWithPreview.launch(null);
        } else {
            requestPermissionSLauncher.launch(new String[] {
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }
            );
        }
    }

    /**
     * Accepts any image type.
     */
    private void openGallery() {
        launcherGallery.launch("image/*");
    }




    /**
     * The listener is set on the new instance directly rather than through a Bundle.
     */
    public static DialogSignUpPictureBrowserFragment newInstance(OnImageSelected onImageSelected) {
        DialogSignUpPictureBrowserFragment fragment = new DialogSignUpPictureBrowserFragment();
        fragment.setOnImageSelected(onImageSelected);
        return fragment;
    }

    /**
     * Receives the chosen or captured bitmap just before the sheet is dismissed.
     */
    public interface OnImageSelected {
        void onImageSelected(Bitmap bitmap);
    }
}
