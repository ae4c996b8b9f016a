/*
 * Shows a centred, full-width sign-in dialog whose visible options depend on two Tools checks. In
 * email-only mode just the email button appears; otherwise phone, Google and Facebook appear and
 * email is hidden. The Facebook button is hidden as well whenever canShowFbLogin is false. The
 * Facebook button calls the host's loginwithfacebook, so the host must be a
 * LoginAppCompatActivity, and the email button starts SignUpEmailActivity.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageButton;

import com.example.hmo.bns.LoginAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.bnsingup.SignUpEmailActivity;
import com.example.hmo.bns.tools.Tools;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

public class pop_login extends DialogFragment {
    private static DialogFragment dialogFragment =null;

    private AppCompatImageButton close;
    private Button sign_in_phone;
    private Button sign_in_google;
    private Button sign_in_fb;
    private LoginButton loginButton;
    private Button sign_in_email;

    public static DialogFragment getInstance(){
        if( dialogFragment ==null){
             // The cached object is a formsignin, and every later call returns that same object.
             dialogFragment = new formsignin();
        }
        return  dialogFragment;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations=R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_login);
        // With WRAP_CONTENT height and CENTER gravity, the dialog sits mid-screen at its content's
        // height rather than filling it.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sign_in_google=(Button)dialog.findViewById(R.id.sign_in_google);
        sign_in_phone=(Button)dialog.findViewById(R.id.sign_in_phone);
        sign_in_phone=(Button)dialog.findViewById(R.id.sign_in_phone);
        loginButton=(LoginButton)dialog.findViewById(R.id.login_button);
        sign_in_email=(Button)dialog.findViewById(R.id.sign_in_email);
        // Asks the Facebook login button for the email and public_profile read permissions.
        loginButton.setReadPermissions(Arrays.asList("email", "public_profile"));
        // In email-only mode the three other options are hidden. Otherwise only the email button
        // is hidden, so each configuration shows a distinct set of buttons.
        if(Tools.isloginwithemailonly(getActivity())){
            sign_in_phone.setVisibility(View.GONE);
            sign_in_google.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
        }else {
            sign_in_email.setVisibility(View.GONE);
        }

        // Each icon is set inside its own try, so a failure on one button leaves the others' icons
        // in place. Failures are silently ignored.
        try {
            sign_in_google.setCompoundDrawablesWithIntrinsicBounds(R.drawable.googleplus,0,0,0);
        }catch (Exception e){}
        try {
            sign_in_phone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phoneicon,0,0,0);
        }catch (Exception e){}
        try {
            sign_in_email.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email_pop,0,0,0);
        }catch (Exception e){}
        // Runs after the email-only branch, so it can only hide the Facebook button further and
        // never shows it again.
        if(!Tools.canShowFbLogin(getActivity())){
            loginButton.setVisibility(View.GONE);
        }


        close=(AppCompatImageButton)dialog.findViewById(R.id.close);
       close.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Closes the Dialog object directly; any exception thrown while dismissing is
               // ignored.
               try {
                   dialog.dismiss();
               }catch (Exception e){

               }
           }
       });
        // The cast throws ClassCastException unless this dialog is hosted by a
        // LoginAppCompatActivity.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginAppCompatActivity)getActivity()).loginwithfacebook();
            }
        });
        sign_in_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so it is still open when the user returns from
                // the sign-up screen.
                Intent intent = new Intent(getActivity(), SignUpEmailActivity.class);

                startActivity(intent);
            }
        });
        // Avoids showing the dialog on an activity that is already finishing. The built dialog is
        // returned either way.
        if(!getActivity().isFinishing()){
            dialog.show();
        }
        return dialog;
    }


}
