/*
 * Lets the user choose two whole hours, kept through Tools, in a full-screen dialog. Each time
 * field opens a 12-hour TimePickerDialog that starts at the stored hour with minute zero, and a
 * choice updates that field's text and one hour field. Save writes both hours back and closes;
 * cancel and close discard the choices. The names pair across: end_time goes with the timestart
 * field and getStartTime, start_time with timeend and getendTime.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TimePicker;

import com.example.hmo.bns.R;
import com.example.hmo.bns.tools.Tools;

import java.util.Calendar;

public class pop_manage_sleeping extends DialogFragment {


    private static DialogFragment dialogFragment=null;

    /**
     * Returns a new fragment on every call; the static field above is not used by it.
     */
    public static DialogFragment getInstance(){
        return new pop_manage_sleeping();
    }

    private Button cancel, save;
    private ImageButton close;
    private EditText timestart, timeend;
    /**
     * Hours written on save, loaded from the stored hours when the dialog is created (23 and 7
     * if a read fails). They are written through setendTime and setStartTime respectively.
     */
    private  int start_time=23;
    private  int end_time=7;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The soft input mode is set on the hosting activity's window here, not on the dialog's
        // own window as the login steps do.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.pop_manage_sleeping);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT );
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

       cancel=dialog.findViewById(R.id.cancel);
        close=dialog.findViewById(R.id.close);
        save=dialog.findViewById(R.id.save);
        timestart=dialog.findViewById(R.id.timestart);
        timeend=dialog.findViewById(R.id.timeend);

        try{
            // Each field shows the stored hour plus ":00", e.g. 23 gives "23:00"; a failed read
            // keeps the default hour and the layout's text.
            end_time=Tools.getStartTime(getActivity());
            timestart.setText(end_time+":00");
             }catch (Exception e){}
        try{
            start_time=Tools.getendTime(getActivity());
            timeend.setText(start_time+":00");
         }catch (Exception e){}

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        timestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Calendar c = Calendar.getInstance();
                // The picker starts from the stored hour, not from a choice made since the dialog
                // opened, so reopening it before save shows the saved value.
                int mHour = Tools.getStartTime(getActivity());
                int mMinute = 0;
                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,int minute) {
                                String AM_PM ;
                                // The AM/PM label comes from the 24-hour value, while the hour is
                                // shown unchanged and the minute unpadded: 22 and 5 give "22:5
                                // PM", 0 and 30 give "0:30 AM". Only the hour is kept; the minute
                                // is dropped.
                                if(hourOfDay >= 0 && hourOfDay < 12) {
                                    AM_PM = "AM";
                                } else {
                                    AM_PM = "PM";
                                }
                               timestart.setText(hourOfDay + ":" + minute +" "+AM_PM);
                                end_time=hourOfDay;

                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });
        timeend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Calendar c = Calendar.getInstance();
                int mHour = Tools.getendTime(getActivity());
                int mMinute = 0;
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,int minute) {
                                String AM_PM ;
                                // Same labelling as the start picker, e.g. 7 and 0 give "7:0 AM".
                                if(hourOfDay >= 0 && hourOfDay < 12) {
                                    AM_PM = "AM";
                                } else {
                                    AM_PM = "PM";
                                }
                                timeend.setText( hourOfDay + ":" + minute +" "+AM_PM);
                                start_time=hourOfDay;

                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Each write is tried on its own, so a failure in one still lets the other
                    // run, and the dialog closes either way.
                    Tools.setendTime(getActivity(),start_time);
                }catch (Exception e){}
                try {
                    Tools.setStartTime(getActivity(),end_time);
                }catch (Exception e){}

                        dismiss();
            }
        });
        if(!getActivity().isFinishing())
        dialog.show();
        return dialog;
    }
}
