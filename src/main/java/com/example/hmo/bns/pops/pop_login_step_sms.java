/*
 * Runs the SMS-code step of the login flow as a full-screen, non-cancelable dialog fragment, which
 * the number step fills with phonenumber and indicatif before showing it. Typing a six-character
 * code asks the hosting LoginAppCompatActivity to verify it, and the resend link asks it to send a
 * new code to the same full number. The verify button moves on to the profile step, while cancel
 * and the incorrect-number link go back to a fresh number step.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hmo.bns.LoginAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.tools.Tools;

public class pop_login_step_sms extends DialogFragment {
    /**
     * Created on the first getInstance call and reused after that; pop_login_step_number builds
     * its SMS step with new instead, so the two paths do not share a fragment.
     */
    private static DialogFragment dialogFragment=null;

    public static DialogFragment getInstance(){
        if(dialogFragment==null){
            dialogFragment = new pop_login_step_sms();
        }
        return dialogFragment;
    }
    private ImageButton cancel;
    private EditText codesms;
    private TextView incorrect,textdescription;
    /**
     * Public so the caller can set them before show(); onCreateDialog copies them into the header,
     * so setting them later does not change that text.
     */
    public String phonenumber;
    public int indicatif;
    private Button btnverifier;
    private TextView headertext, resendSMSclick;


    /**
     * Builds the same "+", dial code, number form the number step passes to
     * phoneNumberSignInWithFirebase, e.g. 44 and "123456" give "+44123456".
     */
    private  String getPhoneNumber(){

        return "+"+indicatif+""+phonenumber;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_login_step_sms);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT );
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCancelable(false);
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);



        cancel=dialog.findViewById(R.id.cancel);
        codesms=dialog.findViewById(R.id.codesms);
        incorrect=dialog.findViewById(R.id.incorrect);
        headertext=dialog.findViewById(R.id.headertext);
        textdescription=dialog.findViewById(R.id.textdescription);
        btnverifier=dialog.findViewById(R.id.btnverifier);
        resendSMSclick=dialog.findViewById(R.id.resendSMSclick);

        codesms.requestFocus();

        codesms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Verification fires when the text reaches exactly six characters, typed or
                    // pasted; a seventh character does not trigger it again. Failures, such as an
                    // activity that is not a LoginAppCompatActivity, are ignored.
                    if (s.length() == 6) {
                        ((LoginAppCompatActivity)getActivity()).verifyCode(s.toString());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        try{
            // The header is the verifier string followed directly by dial code and number, with no
            // "+" or space added.
            headertext.setText(getResources().getString(R.string.verifier)+indicatif+""+phonenumber);
            textdescription.setText(getResources().getString(R.string.codesent));

        }catch (Exception ex){}
        // The listener consumes every key event except delete before the dialog passes it on, so
        // keys such as back do nothing while this step is shown.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    return false;
                }
                return true;
            }
        });

        btnverifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only checks that the field is not empty; the code is sent for
                // verification only by the six-character watcher above.
                if(!codesms.getText().toString().isEmpty()){
                    popprofile();
                    dialog.dismiss();
                }else{
                    Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild), Toast.LENGTH_SHORT);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                pop_login_step_number number= new pop_login_step_number();
                // The new number step goes into the activity's toDismiss list; failures there are
                // ignored.
                try{
                    ((LoginAppCompatActivity)getActivity()).toDismiss.add(number);
                }catch (Exception e){}
                if(!getActivity().isFinishing())
                    number.show(getFragmentManager(), "");
            }
        });
        resendSMSclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    ((LoginAppCompatActivity)getActivity()).resendVerificationCode(getPhoneNumber());
                }catch (Exception e){}
            }
        });
        incorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike cancel, this path does not add the new number step to toDismiss.
                dialog.dismiss();
                pop_login_step_number number= new pop_login_step_number();
                if(!getActivity().isFinishing())
                    number.show(getFragmentManager(), "");
            }
        });
        if(!getActivity().isFinishing())
        dialog.show();
        return dialog;
    }
    @Override
    public void onStart()
    {
        super.onStart();
        // Same keyboard logic as the number step: the activity window is set to always show the
        // keyboard only if the code field takes focus.
        codesms.setFocusableInTouchMode(true);
        codesms.requestFocus();
        boolean openKeyboard;
        openKeyboard = codesms.requestFocus();
        if (openKeyboard) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * Dismisses this step and shows the profile step, registering it in toDismiss when possible;
     * unlike the other transitions it shows without an isFinishing check.
     */
    private void popprofile() {
        dismiss();
        DialogFragment profile = new pop_login_profile();
        try {
            ((LoginAppCompatActivity) getActivity()).toDismiss.add(profile);
        } catch (Exception e) {
        }
        profile.show(getFragmentManager(), "");
    }
}
