/*
 * Runs the sign-up screen, which offers phone, Google, Facebook or email sign-up and a skip
 * button, then decides which screen to open next. onCreate reads the fromrooms extra into a flag.
 * It then prepares Firebase, the One Tap request, the views and their listeners in that order, and
 * only then starts One Tap. After any login, postLogin starts a background lookup of the user's
 * stored country and edition. From that result the code opens country selection, edition
 * selection, the follow screen, group management or the dashboard, sometimes first uploading the
 * local choice. The fromrooms flag sends a logged-in user to group management on several of these
 * paths.
 */
package com.example.hmo.bns.bnsingup;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.LoginAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SelectCountryActivity;
import com.example.hmo.bns.SelectEditionActivity;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.CountryModel;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.rooms.presentation.groups.ManageGroupsActivity;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.util.ViewUtils;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Arrays;

/**
 * Sign-up entry screen; the login flows themselves come from LoginAppCompatActivity, and this
 * class adds the buttons and the routing after login or skip.
 */
public class SignUpActivity extends LoginAppCompatActivity {
    private static final String TAG = "#SignUpActivity#";
    private View viewSignUpPhone,viewSignUpGoogle,viewSignUpEmail,viewSignUpFacebook,skipButton;
    private TextView textViewTerms;
    /**
     * True only when the launching intent carries the extra "fromrooms" with value "ok"; it makes
     * the dashboard branches of goToDashboard and both tasks open ManageGroupsActivity for a
     * logged-in user instead.
     */
    private boolean fromrooms =false;
    /**
     * Binds the views of activity_sign_up, so it must run after setContentView and before
     * listener(), whose setters would otherwise hit null views.
     */
    private void findViews()
    {
        skipButton = findViewById(R.id.skipButton);
        viewSignUpPhone = findViewById(R.id.viewSignUpPhone);
        viewSignUpGoogle = findViewById(R.id.viewSignUpGoogle);
        viewSignUpEmail = findViewById(R.id.viewSignUpEmail);
        // The layout view must be a Facebook LoginButton, or the cast on the next lines throws
        // ClassCastException.
        viewSignUpFacebook = findViewById(R.id.login_button);
        // Asks Facebook for the email and public profile permissions, as the login popup's button does.
        ((LoginButton) viewSignUpFacebook).setReadPermissions(Arrays.asList("email", "public_profile"));
        textViewTerms = findViewById(R.id.textViewTerms);
        textViewTerms.setMovementMethod(LinkMovementMethod.getInstance());
        textViewTerms.setText(R.string.signup_text_privacypolicy);
        if(!Tools.canShowFbLogin(getActivity())){
            viewSignUpFacebook.setVisibility(View.GONE);
        }

        // Exactly one sign-up style is shown: email-only mode hides Google and phone, otherwise
        // the email button is hidden; Facebook is hidden separately above.
        if(Tools.isloginwithemailonly(getActivity())){
            viewSignUpGoogle.setVisibility(View.GONE);
            viewSignUpPhone.setVisibility(View.GONE);
        }else{
            viewSignUpEmail.setVisibility(View.GONE);
        }
    }
    /**
     * Returns this activity, so lambdas and the inner tasks can pass an Activity context to Tools
     * without qualifying this.
     */
    private Activity getActivity(){
        return SignUpActivity.this;
    }
    /**
     * Picks the next screen in three branches. With app version 9 and default edition 0, it clears
     * to country selection. With version 12 and a country of one edition, it opens the dashboard,
     * or the rooms target when fromrooms is set. With version 12 and a country of many editions,
     * it opens edition selection.
     */
    private void goToDashboard(){
        Intent intent;
        if (Tools.appVersion(getActivity()) < 10 && (Tools.defaultEdition(getActivity()) == 0 || Tools.defaultLocal(getActivity()) == 0)) {
            intent = new Intent(getActivity(), SelectCountryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (!Tools.isCountryhasmanyEditions(getActivity())) {
            // This path starts its own intent and returns early, so the shared startActivity below
            // is skipped; an exception while starting is caught and nothing opens.
            if(fromrooms){
                boolean isLogged = User.isLogged(getActivity());
                try {
                    Intent roomsIntent;
                    if (isLogged)
                        roomsIntent = new Intent(getActivity(), ManageGroupsActivity.class);
                    else
                        roomsIntent = new Intent(getActivity(), DashboardActivity.class);

                    startActivity(roomsIntent);
                }catch (Exception ex){}
                return;
            }
            intent = new Intent(getActivity(), DashboardActivity.class);
        } else {
            // The tracking event is sent only while DBS reports step 4 as not done; the same guard
            // on step 4 appears in both tasks.
            if (!DBS.isTrackingDone(4)) {
                Tools.trackAction(Tools.getRandomSignup(getActivity()) + "_open_manyEdition_Activity", 1, 4);
            }
            Tools.setOKedition(getActivity(), true);
            intent = new Intent(getActivity(), SelectEditionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
    }
    /**
     * Builds the One Tap client and request into fields inherited from the base class;
     * showOneTapSignUp uses both, so this must run first.
     */
    private void init(){
        signInClient = Identity.getSignInClient(this);

        signInRequest = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        // Your server's client ID, not your Android client ID.
                        .setServerClientId(getString(R.string.default_web_client_id))
                        // Offer every account on the device, not only ones used before.
                        .setFilterByAuthorizedAccounts(false)
                        .build())
                .setAutoSelectEnabled(true)
                .build();
    }
    /**
     * Wires every button; each click first records its tracking step (12 to 15) at most once, then
     * starts its flow.
     */
    private void listener(){
        textViewTerms.setOnClickListener(v->{
            Tools.openLink(getActivity(),"https://news-app.example/privacy",0);
        });
        viewSignUpPhone.setOnClickListener(v->{
            if (!DBS.isTrackingDone(12)) {
                Tools.trackAction(Tools.getRandomSignup(getActivity()) + "_click_continue_with_phone", 1, 12);
            }
            SignUpPhoneFragment signUpPhoneFragment = new SignUpPhoneFragment();
            // Shows the phone sign-up dialog through the platform fragment manager, with an empty
            // tag.
            signUpPhoneFragment.show(getFragmentManager(),"");
        });
        viewSignUpGoogle.setOnClickListener(v->{
            Tools.trackFirebase(getActivity(), "login_click", "Google");

             // The Firebase event is logged before sign-in starts and the one-time tracking action
             // after it; googleSignIn is inherited and gets no extra argument.
             googleSignIn(null);

            if (!DBS.isTrackingDone(13)) {
                Tools.trackAction(Tools.getRandomSignup(getActivity()) + "_click_continue_with_google", 1, 13);
            }
        });
        viewSignUpFacebook.setOnClickListener(v->{
            if (!DBS.isTrackingDone(14)) {
                Tools.trackAction(Tools.getRandomSignup(getActivity()) + "_click_continue_with_facebook", 1, 14);
            }
            Tools.trackFirebase(getActivity(), "login_click", "Facebook");
            loginwithfacebook();
        });
        skipButton.setOnClickListener(v->{
            if (!DBS.isTrackingDone(15)) {
                Tools.trackAction(Tools.getRandomSignup(getActivity()) + "_click_skip_from_sign_up", 1, 15);
            }
            skipSignup();
        });
        // Email sign-up is a separate activity, opened with CLEAR_TOP so an existing instance in
        // the task is brought forward.
        viewSignUpEmail.setOnClickListener(v->{
            Intent intent = new Intent(getActivity() , SignUpEmailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }

    /**
     * Draws the layout behind the status bar, clears the translucent-status flag and sets a fully
     * transparent status bar colour (alpha 0).
     */
    private void setupWindow() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        ViewUtils.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(0x00000000);
    }

    /**
     * On success, launches the One Tap account picker; its result comes back to onActivityResult
     * with request code 1111. A failure leaves the screen as it is.
     */
    private void showOneTapSignUp(){
        signInClient.beginSignIn(signInRequest).addOnSuccessListener(SignUpActivity.this, new OnSuccessListener<BeginSignInResult>() {
            @Override
            public void onSuccess(BeginSignInResult result) {
                try {
                    startIntentSenderForResult(
                            result.getPendingIntent().getIntentSender(), 1111,
                            null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    Log.e(TAG, "Couldn't start One Tap UI: " + e.getLocalizedMessage());
                }
            }
        })
                .addOnFailureListener(SignUpActivity.this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Ignored; the regular sign-up options stay available.
                    }
                });
    }
    /**
     * Example: with version 10, a country of many editions and isokedition false, it marks the
     * edition as shown and opens SelectEditionActivity, so a later skip goes to the dashboard.
     * Below version 10, it opens country selection only when there is no stored country and the
     * default edition is 0.
     */
    private void skipSignup() {
        Intent intent;
        if(Tools.appVersion(getActivity()) >= 10) {
            if(Tools.isCountryhasmanyEditions(getActivity()) && !Tools.isokedition(getActivity())){
                Tools.setOKedition(getActivity(),true);
                intent = new Intent(getActivity(),SelectEditionActivity.class);
            }else {
                intent = new Intent(getActivity(), DashboardActivity.class);
            }
        }else {
            if (Tools.getUserCountry(getActivity()) == null && Tools.defaultEdition(getActivity()) == 0)
                intent = new Intent(getActivity(), SelectCountryActivity.class);
            else
                intent = new Intent(getActivity(), DashboardActivity.class);
        }
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
       // A missing extra makes getStringExtra return null, and the NullPointerException is caught,
       // leaving fromrooms false.
       try{
            if(getIntent().getStringExtra("fromrooms").equals("ok"))
                fromrooms = true;
        }catch (Exception ex){}
        if (!DBS.isTrackingDone(11)) {
            Tools.trackAction(Tools.getRandomSignup(getActivity()) + "_open_SignupACtivity", 1, 11);
        }
        // firebaseAuth must exist before init and the listeners, because the login paths of the base
        // activity use it.
        startLogin();
        setupWindow();
        init();
        // The views must be found before listener() attaches click handlers to them.
        findViews();
        listener();
        Tools.acceptConsent(getActivity());
        Tools.setDisplaySignup(getActivity(),true);
        // Started last because it needs signInClient and signInRequest from init().
        showOneTapSignUp();
    }

    /**
     * Runs after the base login succeeds; the country lookup is started on the thread pool, and
     * its onPostExecute does the navigation.
     */
    @Override
    public void postLogin(User user) {
        super.postLogin(user);
        Tools.trackFirebase(getActivity(), "login_ok", "login_successfull");
        new TaskGetUserLanguagueCountry(user).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Only obtains the FirebaseAuth instance; if that throws, firebaseAuth keeps its previous
     * value and no login starts here.
     */
    @Override
    public void startLogin() {
        try {
            firebaseAuth = FirebaseAuth.getInstance();
        }catch (Exception ex){
        }
    }

    /**
     * Uploads the locally chosen locale and edition, then routes. It is started only by
     * TaskGetUserLanguagueCountry, when the server has no usable country but the device has both
     * defaults.
     */
    private class TaskSaveUserLanguagueCountry extends AsyncTask<Void, Void, Void> {
        private User user;

        public TaskSaveUserLanguagueCountry(User user) {
            this.user = user;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            //save languague and country.
            SignUpClient.updateUserCountryLanguage(
                    getApplicationContext(),
                    Tools.defaultLocal(getActivity()),
                    Tools.defaultEdition(getActivity())
            );
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Intent intent;
            // Edition selection takes priority, but only once: setOKedition makes isokedition true
            // for the next run.
            if (Tools.isCountryhasmanyEditions(getActivity()) && !Tools.isokedition(getActivity())) {
                if (!DBS.isTrackingDone(4)) {
                    Tools.trackAction(Tools.getRandomSignup(getActivity()) + "_open_manyEdition_Activity", 1, 4);
                }
                Tools.setOKedition(getActivity(), true);
                intent = new Intent(getActivity(), SelectEditionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (Tools.isFollowActivityDisplayed(getActivity()) || user.isHasAccount()) {
                if(fromrooms) {
                    boolean isLogged = User.isLogged(getActivity());
                    try {
                        Intent roomsIntent;
                        if (isLogged)
                            roomsIntent = new Intent(getActivity(), ManageGroupsActivity.class);
                        else
                            roomsIntent = new Intent(getActivity(), DashboardActivity.class);

                        startActivity(roomsIntent);
                    } catch (Exception ex) {
                    }
                    return;
                }else {
                    intent = new Intent(getActivity(), DashboardActivity.class);
                }
            } else {
                intent = new Intent(getActivity(), FollowActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
        }
    }

    /**
     * Fetches the country and edition stored for the user in the background, then either applies
     * them locally, uploads the local ones or asks the user to choose.
     */
    private class TaskGetUserLanguagueCountry extends AsyncTask<Void, Void, CountryModel> {
        private User user;

        public TaskGetUserLanguagueCountry(User user) {
            this.user = user;
        }

        @Override
        protected CountryModel doInBackground(Void... voids) {
            return SignUpClient.getUserCountryLanguage(
                    getApplicationContext(),
                    user
            );
        }

        @Override
        protected void onPostExecute(CountryModel countryModel) {
            super.onPostExecute(countryModel);

            Intent intent;
            // The server answer is unusable when it is null or its id or edition is 0; then the
            // local defaults decide.
            if (countryModel == null ||
                    countryModel.getId() == 0 ||
                    countryModel.getEdition() == 0) {
                if (Tools.defaultLocal(getActivity()) == 0 || Tools.defaultEdition(getActivity()) == 0) {
                    if (Tools.appVersion(getActivity()) < 10) {
                        intent = new Intent(getActivity(), SelectCountryActivity.class);
                    } else {
                        if (Tools.isCountryhasmanyEditions(getActivity()) && !Tools.isokedition(getActivity())) {
                            if (!DBS.isTrackingDone(4)) {
                                Tools.trackAction(Tools.getRandomSignup(getActivity()) + "_open_manyEdition_Activity", 1, 4);
                            }
                            Tools.setOKedition(getActivity(), true);
                            intent = new Intent(getActivity(), SelectEditionActivity.class);
                        } else {
                            intent = new Intent(getActivity(), DashboardActivity.class);
                        }
                    }
                    // CLEAR_TOP is added to whichever of the three selection or dashboard intents
                    // was chosen above.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    // Local defaults exist, so they are sent to the server, and that task does the
                    // navigation; returning here avoids starting a second screen.
                    new TaskSaveUserLanguagueCountry(user).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                }
            } else {
                // A valid server answer overwrites the stored country and edition before routing,
                // for example country id 7 with edition 3 replaces any local choice.
                Tools.setUserCountry(getActivity(), countryModel);
                Tools.setEdition(getActivity(), countryModel.getEdition());
                if(fromrooms){
                    boolean isLogged = User.isLogged(getActivity());
                    try {
                        Intent roomsIntent;
                        if (isLogged)
                            roomsIntent = new Intent(getActivity(), ManageGroupsActivity.class);
                        else
                            roomsIntent = new Intent(getActivity(), DashboardActivity.class);

                        startActivity(roomsIntent);
                    }catch (Exception ex){}
                    return;
                }else {
                    intent = new Intent(getActivity(), DashboardActivity.class);
                }
            }
            startActivity(intent);
        }
    }
}
