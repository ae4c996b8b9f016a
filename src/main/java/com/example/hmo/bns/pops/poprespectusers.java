/*
 * Shows a short dialog at the top of the screen, full width and as tall as its content, which any
 * of its three controls (the text button, the ok area and the close icon) dismisses. The caller
 * must set type to a non-zero value before the dialog is created; with the default 0, the dialog
 * is shown and then dismissed at once.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.example.hmo.bns.R;

public class poprespectusers extends DialogFragment {

    /**
     * 0 means dismiss right after creation; no other value is checked.
     */
    public int type = 0;
    private Button okbtntxt;
    private View okbtn;
    private ImageView closebtn;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(dialog.getWindow().getAttributes());
            wmlp.windowAnimations = R.style.DialogAnimation; //Apply Style here====
            dialog.getWindow().setAttributes(wmlp);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

            dialog.setContentView(R.layout.pop_respect_users);
            dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);


            okbtntxt=dialog.findViewById(R.id.okbtntxt);
            okbtn=dialog.findViewById(R.id.okbtn);
            closebtn=dialog.findViewById(R.id.closebtn);

            okbtntxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            okbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            closebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        // Showing is skipped while the host activity is finishing, but the type check below still
        // runs.
        if(!getActivity().isFinishing())
        {
            dialog.show();
        }

        if(type == 0)
        {
            dismiss();
        }

        return dialog;
    }
}
