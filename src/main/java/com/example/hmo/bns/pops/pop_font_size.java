/*
 * Lets the reader choose one of four article text sizes in a centered dialog. When the dialog is
 * built, the radio button matching the stored size is checked. Apply maps the checked button to
 * 16, 21, 24 or 26, stores that value through Tools and passes it to the hosting activity. The
 * activity is cast to VideoActivity when news is a video and to ReadNewsActivity otherwise.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;

import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.VideoActivity;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.Tools;

public class pop_font_size extends DialogFragment {


    public News news;
    /**
     * Created on first use and then reused, so every getInstance caller shares one fragment,
     * including its news and fontsize fields.
     */
    private static DialogFragment dialogFragment;
    private Button close;
    private RadioButton small, meduim, large, extralarge;
    private Button apply;


    private int fontsize = 0;

    public static DialogFragment getInstance() {

        if (dialogFragment == null) {

            dialogFragment = new pop_font_size();
        }


        return dialogFragment;

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wlp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_font_size);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        close = (Button) dialog.findViewById(R.id.close);
        small = (RadioButton) dialog.findViewById(R.id.small);
        meduim = (RadioButton) dialog.findViewById(R.id.meduim);
        large = (RadioButton) dialog.findViewById(R.id.large);
        extralarge = (RadioButton) dialog.findViewById(R.id.extralarge);
        apply = (Button) dialog.findViewById(R.id.apply);



        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        RadioButton selected = small;

        // The stored size, read with 21 passed in, maps 16 to small, 21 to medium, 24 to large and
        // any other value to extra large; e.g. 26 checks extra large.
        if (Tools.getTextsSize(21, getActivity()) == 16)
            selected = small;
        else {
            if (Tools.getTextsSize(21, getActivity()) == 21)
                selected = meduim;
            else {
                if (Tools.getTextsSize(21, getActivity()) == 24)
                    selected = large;
                else
                    selected = extralarge;
            }
        }

        selected.setChecked(true);




        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {

                    // If no button is checked, fontsize keeps its previous value, which is 0 on
                    // first use.
                    if (small.isChecked())
                        fontsize = 16;
                    else if (meduim.isChecked())
                        fontsize = 21;
                    else if (large.isChecked())
                        fontsize = 24;
                    else if (extralarge.isChecked())
                        fontsize = 26;


                    // Stored before the activity cast, so the new size is saved even if the cast
                    // or a null news throws; that exception is swallowed and the dialog still
                    // closes.
                    Tools.updateTextsSize(fontsize, getActivity());

                    if (news.isVideo())
                        ((VideoActivity) getActivity()).setfontsize(fontsize);
                    else
                        ((ReadNewsActivity) getActivity()).setfontsize(fontsize);

                } catch (Exception e) {
                }


                dismiss();
            }
        });


        return dialog;

    }
}
