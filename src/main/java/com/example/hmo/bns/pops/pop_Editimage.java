/*
 * Previews a bitmap full screen, lets the user rotate it in 90-degree steps, and passes the
 * rotated result back to whoever opened it. Each rotation is applied to the untouched original
 * image using the running total in degree, not to the previous preview. The result goes to
 * NewPostActivity when fromnewpost is set, and otherwise to parentdialog and postcommentdialog.
 * onDismiss repeats the hand-off whenever the dialog closes.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.example.hmo.bns.NewPostActivity;
import com.example.hmo.bns.R;

public class pop_Editimage extends DialogFragment {

    private static DialogFragment dialogFragment;
    private ImageButton check,rotate;
    private ImageView my_image;
    public Bitmap image;
    public pop_addComment parentdialog;
    public pop_share_content_addComment postcommentdialog;
    public boolean fromnewpost = false;
    /**
     * Total rotation in degrees. It grows by 90 per tap and is never wrapped, so after five taps
     * it is 450, which draws the same as 90.
     */
    private int degree = 0;


    /**
     * Returns a new bitmap of the whole source rotated by k degrees with filtering. Its size
     * follows the rotated bounds, so a 400x300 image at k = 90 comes back 300x400.
     */
    public static Bitmap Bitmalrotate(Bitmap bitmap, int k) {
        int w = bitmap.getWidth();  // Width of Bitmap
        int h  = bitmap.getHeight(); // Height of Bitmap
        // Setting rotation
        Matrix mtx = new Matrix();
        mtx.postRotate(k);
        // Rotating Bitmap
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
        return bitmap;
    }



    /**
     * Creates one shared instance on first use. Its public fields keep whatever was last assigned,
     * so callers should set image and the receivers each time.
     */
    public static DialogFragment getInstance()
    {
        if(dialogFragment == null)
        {
            dialogFragment = new pop_Editimage();
        }

        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity());

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimation;
        // set window style
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Sets the host activity's window, not this dialog's, to resize for the soft keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.pop_image_edit);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);

        check = (ImageButton) dialog.findViewById(R.id.check);
        rotate = (ImageButton) dialog.findViewById(R.id.rotate);


        my_image = (ImageView) dialog.findViewById(R.id.my_image);

        try
        {
            my_image.setImageBitmap(image);
        } catch (Exception e)
        {
        }

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try
                {
                    // The cast assumes the host is NewPostActivity whenever fromnewpost is true; a
                    // failure is caught and logged by the outer catch.
                    if(fromnewpost)
                    {
                        ((NewPostActivity) getActivity()).putfinalimage(Bitmalrotate(image,degree));
                    } else{


                        // Each receiver has its own try, so a null parentdialog does not stop
                        // postcommentdialog from getting the image, and the reverse.
                        try
                        {
                            parentdialog.putfinalimage(Bitmalrotate(image,degree));
                        } catch (Exception e)
                        {
                        }

                        try
                        {
                            postcommentdialog.putfinalimage(Bitmalrotate(image,degree));
                        } catch (Exception e)
                        {
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                pop_Editimage.this.dismiss();
            }
        });

        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try
                {
                    // Always rotates the original by the running total; for example, the third tap
                    // shows it turned 270 degrees.
                    degree = degree + 90;
                    my_image.setImageBitmap(Bitmalrotate(image,degree));
                } catch (Exception e)
                {
                }

            }
        });

        if (!getActivity().isFinishing())
        {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Runs every time the dialog closes, including after check and on cancel, and hands over the
     * rotated image again. In the non-new-post case only parentdialog receives it here, and any
     * failure is swallowed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        try
        {
            if(fromnewpost)
            {
                ((NewPostActivity) getActivity()).putfinalimage(Bitmalrotate(image,degree));
            } else{
                parentdialog.putfinalimage(Bitmalrotate(image,degree));
            }
        } catch (Exception e) {

        }
    }
}
