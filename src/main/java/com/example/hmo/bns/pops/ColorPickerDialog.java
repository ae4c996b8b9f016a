/*
 * Alert dialog that holds a ColorPicker, set to the starting colour and centred in a full-size
 * RelativeLayout, and reports the picked colour through OnColorSelectedListener. Both buttons
 * share one click listener that branches on which button was pressed.
 */
package com.example.hmo.bns.pops;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.hmo.bns.R;

public class ColorPickerDialog extends AlertDialog {


    private ColorPicker colorPickerView;
    private final OnColorSelectedListener onColorSelectedListener;


    /**
     * Callback that receives the colour read from the picker when the select button is pressed.
     */
    public interface OnColorSelectedListener{

        void onColorSelected(int color);
    }


    public ColorPickerDialog(Context context, int color, OnColorSelectedListener onColorSelectedListener) {
        super(context);
        this.onColorSelectedListener = onColorSelectedListener;



        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        colorPickerView = new ColorPicker(context);
        colorPickerView.setColor(color);
        relativeLayout.addView(colorPickerView, params);


        // onClickListener is a field initialised before the constructor body runs, so it is not
        // null here.
        setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.select_color), onClickListener);
        setButton(AlertDialog.BUTTON_NEGATIVE,context.getString(R.string.cancel), onClickListener);
        setView(relativeLayout);

    }

    private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which){
                case AlertDialog.BUTTON_POSITIVE:
                    // Read at click time, so it holds whatever the user picked after construction
                    // rather than the starting colour.
                    int color = colorPickerView.getColor();
                    onColorSelectedListener.onColorSelected(color);
                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };
}
