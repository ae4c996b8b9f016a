/*
 * Runs the phone-number step of a login flow as a full-screen dialog fragment that the back key
 * and outside touches cannot close. On creation it fills the country name, dial code and flag from
 * a saved country, or, when that country has no name, from a background lookup by network country
 * or a server call. The user may pick another country in a picker dialog that calls back into
 * onCountrySelected. On Next, a non-empty number hands over to the SMS step and starts the phone
 * sign-in on the hosting LoginAppCompatActivity.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.LoginAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Country;
import com.example.hmo.bns.tools.Tools;

public class pop_login_step_number extends DialogFragment {

    /**
     * Created on the first getInstance call and returned on every later one; it is never cleared
     * here, so all callers of getInstance share that one fragment.
     */
    private static DialogFragment dialogFragment=null;

    public static DialogFragment getInstance(){
        if(dialogFragment==null){
            dialogFragment = new pop_login_step_number();
        }
        return dialogFragment;
    }

    private ImageButton cancel;
    private EditText editnumber,editindicatif;
    private ImageView flag;
    private TextView countryname, indicatifpays;
    private Button btnnext;
    private String flagcountry;
    private RelativeLayout selectcountry;
    private DialogFragment mdialog;
    /**
     * Starts as an empty Country and is replaced by the saved country or by the result of the
     * background lookup.
     */
    private Country savedcountry= new Country();
    /**
     * Short country code; loadingTask writes it on a background thread and reads it back in
     * onPostExecute.
     */
    String countryCode;
    /**
     * Dial code used to build the full number; popcodesms overwrites it with the text of
     * editindicatif when that text parses.
     */
    private int indicatif;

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
        dialog.setContentView(R.layout.pop_login_step_number);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT );
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Both the Dialog and the fragment are made non-cancelable, so the only ways out are the
        // cancel button and Next.
        dialog.setCancelable(false);
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        cancel=dialog.findViewById(R.id.cancel);
        editnumber=dialog.findViewById(R.id.editnumber);
        editindicatif=dialog.findViewById(R.id.editindicatif);
        flag=dialog.findViewById(R.id.flag);
        countryname=dialog.findViewById(R.id.countryname);
        indicatifpays=dialog.findViewById(R.id.indicatif);
        btnnext=dialog.findViewById(R.id.btnnext);
        mdialog=this;
        editnumber.setFocusableInTouchMode(true);
        editnumber.requestFocus();
        try {
            // A saved country with an empty name counts as none stored, so the lookup task fills
            // the views instead. Any exception here, such as a null name, is swallowed and leaves
            // the views and countryCode unset, with no lookup started.
            savedcountry=Tools.getCountryCode(getActivity());
                if(!savedcountry.getName().isEmpty()) {
                    countryname.setText(savedcountry.getName());
                    indicatifpays.setText("(+" + savedcountry.getDialCode() + ")");
                    editindicatif.setText("" + savedcountry.getDialCode());
                    countryCode = savedcountry.getShortName();
                    indicatif=savedcountry.getDialCode();
                    Glide.with(getActivity()).load(savedcountry.getFlagUrl()).into(flag);

                }else{
                    new loadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
        }catch (Exception e){
             }

        selectcountry=dialog.findViewById(R.id.selectcountry);
        // The picker gets this fragment as parentdialog, and the chosen country comes back through
        // onCountrySelected().
        selectcountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popcountries(mdialog);
            }
        });
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty number only shows a toast and keeps this step open.
                if(!editnumber.getText().toString().isEmpty()){
                    popcodesms();
                    dialog.dismiss();
                }else{
                    Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild), Toast.LENGTH_SHORT);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reverses the ALWAYS_VISIBLE state that forcefocuskeyboard set on the activity
                // window, so the keyboard does not stay up once this dialog closes.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                 dismiss();
            }
        });

        if(!getActivity().isFinishing())
        dialog.show();
        return dialog;
    }
    /**
     * Focuses the number field and, only when the focus request succeeds, sets the activity
     * window's soft input to always visible so the keyboard opens; onStart calls it each time the
     * dialog starts.
     */
    private void forcefocuskeyboard(){
        editnumber.setFocusableInTouchMode(true);
        editnumber.requestFocus();
        boolean openKeyboard;
        openKeyboard = editnumber.requestFocus();
        if (openKeyboard) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    @Override
    public void onStart()
    {
        super.onStart();
        forcefocuskeyboard();
    }
    /**
     * Dismisses this step, passes the number and dial code to a new SMS step, shows it, then
     * starts the phone sign-in. Any failure while registering the step in toDismiss is ignored.
     */
    private void popcodesms() {
        dismiss();
        pop_login_step_sms step = new pop_login_step_sms();
        try {
            ((LoginAppCompatActivity) getActivity()).toDismiss.add(step);
        } catch (Exception e) {
        }
        step.phonenumber =editnumber.getText().toString();
        try {
            // The dial-code field takes precedence over the country's code when it parses, e.g. "
            // 44 " trims to 44; text that is not a number keeps the previous indicatif.
            indicatif = Integer.parseInt(editindicatif.getText().toString().trim());
        } catch (NumberFormatException e) {
        }
        step.indicatif =indicatif;
        if(!getActivity().isFinishing())
        step.show(getFragmentManager(), "");
        ((LoginAppCompatActivity)getActivity()).phoneNumberSignInWithFirebase("+"+step.indicatif+step.phonenumber);
    }
    private void popcountries(DialogFragment mdialog) {
       popselectcountry select = new popselectcountry();
       select.parentdialog=mdialog;
       if(!getActivity().isFinishing())
        select.show(getFragmentManager(), "");
    }


    /**
     * Resolves a country code off the main thread, from the network country ISO or from
     * DAOG2.getCodeCountry() when that is empty. The code travels to onPostExecute through the
     * countryCode field, not the return value, which is always null.
     */
    private class loadingTask extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... strings) {
            try {
                TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                String country = tm.getNetworkCountryIso();
                if (country.isEmpty()) {
                    countryCode= DAOG2.getCodeCountry();
                } else {
                    countryCode = country;
                }
            } catch (Exception ex) {
             }
            return null;
        }
        protected void onPostExecute(String result) {
            try {
                // Runs on the main thread; the code is upper-cased before the lookup, so "fr" is
                // looked up as "FR". A null countryCode or any other failure leaves the views as
                // they were.
                savedcountry = Country.getcountry(getActivity(), countryCode.toUpperCase());
                countryname.setText(savedcountry.getName());
                indicatifpays.setText("(+" + savedcountry.getDialCode() + ")");
                editindicatif.setText("" + savedcountry.getDialCode());
                indicatif=savedcountry.getDialCode();
                Glide.with(getActivity()).load(savedcountry.getFlagUrl()).into(flag);
            }catch (Exception e){
             }

        }
    }

    /**
     * Applies the country chosen in the picker to the labels, dial code, flag and countryCode,
     * then stores it through Tools.setCountry. Exceptions are swallowed, so a failure part-way can
     * leave some views updated and others not.
     */
    public void onCountrySelected(Country country) {

        try {
            countryname.setText(country.getName());
            indicatifpays.setText("(+" + country.getDialCode() + ")");
            indicatif=country.getDialCode();

            editindicatif.setText("" + indicatif);
            flagcountry=country.getFlagUrl();
            countryCode=country.getShortName();
            Glide.with(getActivity()).load(flagcountry).into(flag);

            Tools.setCountry(getActivity(),country);
        }catch (Exception e){

        }


    }
}
