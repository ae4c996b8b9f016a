/*
 * Shows a full-screen sign-up form in a dialog and turns what the user enters into a new account.
 * The caller sets xname, xemail and xphoto on the fragment before showing it. onCreateDialog fills
 * in the name and email from those fields, or from the stored user when a field is null or empty,
 * and picks a gender radio from the stored user. Submitting with both text fields filled builds a
 * User, passes it to DAOG2.createAccount, dismisses the dialog and finishes the host activity.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

public class formsignin extends DialogFragment {
    /**
     * Holds the one cached fragment, so every getInstance caller gets the same object, and xname,
     * xemail and xphoto set by one caller are still there for the next.
     */
    private static DialogFragment dialogFragment=null;


    public static  DialogFragment getInstance(){
        if(dialogFragment==null){
            dialogFragment=new formsignin();
        }
        return dialogFragment;
    }

    private View btnignor;
    private TextView username;
    private TextView email;
    private RadioButton radio_female,radio_male;
    private Button signinBtn;

    public Class<?> sourceActivity;
    /**
     * onCreateDialog reads xname and xemail once, while building the dialog; the submit handler
     * reads xphoto later, at click time.
     */
    public String xname,xemail,xphoto;



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams Params = new WindowManager.LayoutParams();
        // Copies the window's current attributes first, so only the animation style changes when
        // they are written back.
        Params.copyFrom(dialog.getWindow().getAttributes());
        Params.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(Params);
        // The feature must be requested before setContentView or
        // the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_formsignin);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // When the host activity is finishing, the dialog is not shown here, but the views are
        // still bound and the dialog is still returned.
        if(!getActivity().isFinishing()){
            dialog.show();
        }
        username=dialog.findViewById(R.id.username);
        email=dialog.findViewById(R.id.email);
        radio_male=dialog.findViewById(R.id.radio_male);
        radio_female=dialog.findViewById(R.id.radio_female);
        signinBtn=dialog.findViewById(R.id.signinBtn);
        btnignor=dialog.findViewById(R.id.btnignor);



           // Can be null; each block below that uses it sits in its own try, so a missing user
           // only leaves that field at its layout default.
           User muser= User.getUser(getActivity(),true);

        // A null xname fails on isEmpty and an empty one throws on purpose, and both reach the
        // catch. The catch falls back to the stored user's name, and if that also fails the field
        // keeps its layout text.
        try {
            if(xname.isEmpty()){
                throw new Exception();
            }
            username.setText(xname);
        }catch (Exception e){
            try {
                username.setText(muser.getName()); }catch (Exception et){}
        }

        try {
              if(xemail.isEmpty()){
                  throw new Exception();
              }
            email.setText(xemail);
        }catch (Exception e){
            try {
                email.setText(muser.getEmail()); }catch (Exception et){}
        }

        // With no stored user, isWoman throws and neither radio is changed.
        try {
            if(muser.isWoman()){
                radio_female.setChecked(true);
                radio_male.setChecked(false);
            }else{
                radio_female.setChecked(false);
                radio_male.setChecked(true);
            }
        }catch (Exception e){}





        signinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty, or no account is created and the dialog stays
                // open; a name of a single space passes this check.
                if(username.getText().toString().isEmpty()||email.getText().toString().isEmpty()){
                    Tools.showToast(getString(R.string.signup_fill_fields),getActivity());
                        return;
                }
                User user =new User();
                user.setName(username.getText().toString());
                user.setEmail(email.getText().toString());
                // xphoto is passed as it is, even when the caller never set it.
                user.setPhoto(xphoto);
                // The woman flag is only ever set to true here; otherwise it keeps whatever
                // default User gives it.
                if(radio_female.isChecked()){
                    user.setWoman(true);
                }
                // The account call comes before the dialog is dismissed and the host activity is
                // finished, so the activity is closed whatever the call does, unless the call
                // throws.
                DAOG2.createAccount(getActivity(),user);
                dismiss();
                getActivity().finish();
            }
        });


        return dialog;
    }








}
