/*
 * Shows a bottom-anchored, untitled dialog from the pop_weather_city layout. It has two controls
 * that close it and two that open the Favorite_locale activity. The dialog is shown immediately
 * while the host activity is not finishing, then returned to the fragment framework.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.hmo.bns.Favorite_locale;
import com.example.hmo.bns.R;

public class PopOptionCity extends DialogFragment {
    private ImageButton ic_cancel,iconOpion;
    private TextView cancel,titleOption;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mydialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(mydialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimation;
        mydialog.getWindow().setAttributes(wmlp);
        // Must precede setContentView.
        mydialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mydialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mydialog.setContentView(R.layout.pop_weather_city);
        mydialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mydialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mydialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        cancel =  mydialog.findViewById(R.id.cancel);
        titleOption =  mydialog.findViewById(R.id.titleOption);
        iconOpion =  mydialog.findViewById(R.id.iconOpion);
        ic_cancel =  mydialog.findViewById(R.id.ic_cancel);
        // Both close controls call the fragment's dismiss(), which closes the dialog and also
        // removes the fragment.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ic_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The title and the icon start the same activity without dismissing this dialog. Any
        // failure to start it is caught, so the click has no effect.
        titleOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Intent intent = new Intent(getActivity(), Favorite_locale.class);
                    startActivity(intent);
                } catch (Exception e){}
            }
        });
        iconOpion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Intent intent = new Intent(getActivity(), Favorite_locale.class);
                    startActivity(intent);
                } catch (Exception e){}
            }
        });
        // The dialog is not shown when the host activity is already finishing, so no window opens
        // over an activity that is closing.
        if (!getActivity().isFinishing()) {
            mydialog.show();
        }
        return mydialog;
    }
}
