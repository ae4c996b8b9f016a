/*
 * Signs a user in through Google (the classic account picker or one-tap), Facebook, or Firebase
 * phone verification, and also offers camera and picker hooks. Every path fills the shared profile
 * User and ends in popprofile. That starts the loadUser task, which looks the account up through
 * DAOG2. A matching email means an existing account, which is saved and closes the login dialog;
 * anything else opens RegisterFragment. startLogin assigns firebaseAuth, so it must run before the
 * Google/Firebase or phone paths. onCodeSent must store the verification id and resend token
 * before verifyCode or resendVerificationCode can use them.
 */
package com.example.hmo.bns;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.example.hmo.bns.bnsingup.RegisterFragment;
import com.example.hmo.bns.bnsingup.SignUpPhoneFragment;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.pop_login;
import com.example.hmo.bns.pops.pop_login_step_number;
import com.example.hmo.bns.tools.Tools;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * This  Class manage login features
 *
 * **/
public class LoginAppCompatActivity extends MyAppCompatActivity {
    /**
     * Shared User that each sign-in path overwrites and hands to popprofile. The same instance is
     * reused, so a field a path does not set keeps its earlier value; the phone path, for example,
     * sets only the email.
     */
    User profile=new User();
    private  CallbackManager callbackManager;
    /**
     * Request code that routes the classic Google account-picker result back into
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
     private  pop_login dialog;
     /**
      * Account returned by the DAOG2 lookup. loadUser writes it on a background thread and reads
      * it in onPostExecute.
      */
     private User userlogin=new User();
     private  String TAG="#####";
     private ProgressDialog progress;
    private  GoogleSignInClient mGoogleSignInClient;
    protected  FirebaseAuth firebaseAuth;
    /**
     * Request code that routes the one-tap credential result back into onActivityResult.
     */
    public static  final int REQ_ONE_TAP=1111;

    /**
     * Phone-verification callbacks, built in phoneNumberSignInWithFirebase and reused by
     * resendVerificationCode.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBacks;
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    /**
     * Set by onCodeSent together with mResendToken; verifyCode needs it to turn the typed code
     * into a credential.
     */
    private String mVerificationId;
         /**
          * Dialogs from the phone flow, added by poploginstepnumber; verificationCompleted
          * dismisses them all and empties the list.
          */
         public ArrayList<DialogFragment> toDismiss= new ArrayList<>();
    protected SignInClient signInClient;
    protected BeginSignInRequest   signInRequest;
     /**
      * Set to false when the user closes the one-tap prompt, so it is not offered again.
      */
     protected boolean     oneTapAvailable;

    /**
     * Watches the Facebook access token and stops in onDestroy. Each new non-null token triggers a
     * Graph lookup of the profile; a logout (null token) is ignored.
     */
    AccessTokenTracker accessTokenTracker=new AccessTokenTracker() {
        @Override
        protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
            if(currentAccessToken!=null)
            {
                loaduserProfile(currentAccessToken);
            }
        }
    };


    /**
     * For user login with google account
     * **/

    public  void googleSignIn(View view)
    {

        // The spinner goes up here and signIn takes it down right after launching the picker, so
        // it covers only client setup.
        startLoading();
        // Requesting the ID token with the web client id is what lets firebaseAuthWithGoogle
        // exchange the account for a Firebase credential.
        GoogleSignInOptions gso=new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                                        .requestIdToken(getString(R.string.default_web_client_id))
                                                          .requestEmail()
                                                          .build();

        mGoogleSignInClient= GoogleSignIn.getClient(this,gso);

        signIn();


    }



    /**
     * For user login with facebook account
     * **/

    public  void  loginwithfacebook()
    {
        // Only creates the CallbackManager. onActivityResult forwards every result to it inside a
        // try, so before this call that forward fails silently.
        callbackManager=CallbackManager.Factory.create();
    }

    /**
     * Show loading wait
     * **/

  private void startLoading()
  {try {
      // Skipped while the activity is finishing; any exception from showing is swallowed.
      if(!isFinishing())
          progress.show();
  }catch (Exception e){}

  }

    /**
     * Cancel loading progress
     * **/

   private void endLoading()  {try {
       if(!isFinishing())
           progress.cancel();
   }catch (Exception e){} }

    /**
     * Returns the activity itself, so fragment-style getActivity() calls work unchanged inside the
     * anonymous callbacks and the inner task.
     */
    private Activity getActivity(){
        return this;
    }

    /**
     * Dispatches on the request code with independent checks: one-tap, classic Google, the
     * Facebook forward, then the media codes 1, 1001 and 2001.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        if (requestCode == REQ_ONE_TAP) {
            try {
                SignInCredential credential = signInClient.getSignInCredentialFromIntent(data);
                String idToken = credential.getGoogleIdToken();
                String username = credential.getId();
                String password = credential.getPassword();
                String profil=String.valueOf(credential.getProfilePictureUri());
                String partsdisplayName=credential.getDisplayName();
                String partsgivenName=credential.getGivenName();
                String phoneNumber= credential.getPhoneNumber();
                // Only a credential that carries a Google ID token fills the profile; the
                // credential id is used as the email.
                if (idToken !=  null) {

                    profile.setName(partsdisplayName);
                    profile.setEmail(username);
                    profile.setPhoto(profil);
                    profile.setLoginwith("google");
                    popprofile(profile);

                }

                } catch (ApiException e) {
                e.printStackTrace();

                // CANCELED means the user dismissed the prompt, as opposed to a failed request.
                if (e.getStatusCode() == CommonStatusCodes.CANCELED) {
                        // One-tap dialog was closed, don't re-prompt the user.
                        oneTapAvailable = false;
                }
            }
        }

        /**Google Sign in**/
        if (requestCode == RC_SIGN_IN) {



            // Reads the account the picker returned; getResult throws ApiException when sign-in
            // failed or was cancelled.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);


                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                e.printStackTrace();

                if(!isFinishing())
                    Tools.toast(getActivity(),getResources().getString(R.string.connexionfailed),1);

            }
        }


        // Lets the Facebook SDK handle its own results; this call runs for every request code.
        try{callbackManager.onActivityResult(requestCode,resultCode,data);}catch (Exception e){}
        try {

            // Code 1 hands the picked item's Uri to selectimg. A null data intent throws here and
            // lands in the catch below.
            if (requestCode == 1) {



                selectimg(data.getData());

            }
            // The camera wrote into imageUri (see takephoto), so this branch does not read the
            // returned intent.
            if (requestCode == 1001) {


                putcameraphoto();

            }

            // Recorded video arrives as the data Uri and goes to putcameravideo.
            if (requestCode == 2001) {

                putcameravideo(data.getData());

            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }


     /**
      * Exchanges the Google ID token for a Firebase credential. On success it copies the Firebase
      * user's name, email and photo into profile, then runs popprofile. Success and failure both
      * end in updateUI, which only ends loading.
      */
     private  void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        try {
            AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
            firebaseAuth.signInWithCredential(credential)
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            try {
                                if (task.isSuccessful()) {
                                    // Sign in success, update UI with the signed-in user's information
                                    FirebaseUser user = firebaseAuth.getCurrentUser();
                                    profile.setName(user.getDisplayName());
                                    profile.setEmail(user.getEmail());
                                    try {
                                        // getPhotoUrl can be null, and the toString then throws;
                                        // the catch leaves the previous photo in place.
                                        profile.setPhoto(user.getPhotoUrl().toString());
                                    } catch (Exception e) {
                                    }
                                    profile.setLoginwith("google");
                                    popprofile(profile);
                                    updateUI(user);
                                } else {

                                    if (!isFinishing())
                                        Tools.toast(getActivity(), getResources().getString(R.string.connexionfailed), 1);

                                    updateUI(null);
                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    });

        } catch (Exception ed) {}

    }


    /**
     * Asks the Graph API for the token owner's data and builds the profile from it. For first
     * "Ana" and last "Ruiz" the name becomes "Ana Ruiz". JSONObject.getString throws on a missing
     * key, such as email the user did not grant, and the empty catch then drops the login without
     * any message.
     */
    private void loaduserProfile(AccessToken newAccessToken){

            GraphRequest request=GraphRequest.newMeRequest(newAccessToken, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {

                    try {

                        String email=object.getString("email");
                        String firstname=object.getString("first_name");
                        String lastname=object.getString("last_name");
                        String id=object.getString("id");

                        // The avatar URL is built from the Graph user id instead of being read
                        // from the response.
                        String imageurl="https://graph.facebook.com/"+id+"/picture?type=large";

                        profile.setName(firstname+" "+lastname);
                        profile.setEmail(email);
                        profile.setPhoto(imageurl);
                        profile.setLoginwith("facebook");
                        ((LoginAppCompatActivity)getActivity()).popprofile(profile);


                    }catch (Exception e){}

                }
            });

            Bundle parameters=new Bundle();
            // The Graph "fields" parameter; the callback reads only id, first_name, last_name and
            // email.
            parameters.putString("fields","id, first_name, last_name, email, gender, birthday, location");
            request.setParameters(parameters);
            request.executeAsync();
    }
    /**
     * Looks up the account of the given user in the background
     * **/
    public  void popprofile(User x)
    {
        // Runs on the thread-pool executor, so lookups started close together can overlap. They
        // all write the shared userlogin field.
        new loadUser(x).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * User Native  Login dialog
     * **/
    public  void startLogin()
    {
        // Closes any previous login dialog; on the first call dialog is still null and the
        // exception is swallowed.
        try {
            dialog.dismiss();
        }catch (Exception e){}
        try{

            profile.setVerified(2);
            // Every Firebase path in this class uses the instance assigned here.
            firebaseAuth=FirebaseAuth.getInstance();
            dialog=new pop_login();
            if(!isFinishing())
                dialog.show( getFragmentManager(), "");

        }catch (Exception e){e.printStackTrace();}

    }


    /**
     * Always returns true, whatever DAOG2.createAccount does.
     */
    public Boolean createNewAccount(User userx)
    {
        DAOG2.createAccount(getActivity(),userx);
        return true;
    }

    /**
     * Closes the login dialog once an existing account has been found.
     */
    public  void postLogin(User x)
    {try {
        dialog.dismiss();
    }catch (Exception e){}
    }
    //// Login APP
    private  class  loadUser  extends AsyncTask<String, Integer, String>
    {
        /**
         * The provider profile being checked; its email is compared with the one the lookup
         * returns.
         */
        private  User xuser;

        /**
         * This task's own spinner, which hides the outer login dialog inside the task; postLogin
         * still closes the outer one.
         */
        private  ProgressDialog dialog;
        loadUser(User x)
        {
            xuser=x;

            // Built in the constructor, which popprofile calls on the UI thread.
            dialog = new ProgressDialog(getActivity());
        }

        protected void onPreExecute() {
            super.onPreExecute();

            dialog.setMessage(getResources().getString(R.string.loading));
            dialog.show();


        }
        @Override
        protected String doInBackground(String... strings)
        {try {
            // If the lookup throws, userlogin keeps its previous value (initially an empty User).
            userlogin= DAOG2.getUserLoging(xuser);}catch (Exception e){}

            try {
                // Equal emails mean the account already exists, so it is stored locally before
                // returning to the UI thread.
                if(userlogin.getEmail().equals(xuser.getEmail()))
                {
                    User.updateUserAccount(userlogin,getActivity());
                }
            }catch (Exception e){}

            return null;
        }



        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Called with the lookup result whether or not the emails match.
            createNewAccount(userlogin);

            try {
                // Match: mark the account, record the install source if there is one, and close
                // the login dialog. Tracking flag 1 makes the success event fire once.
                if(userlogin.getEmail().equals(xuser.getEmail()))
                {
                    userlogin.setHasAccount(true);
                    try {
                        if(Tools.getInstallSource(getActivity())!=null)
                            DAOG2.saveSourceInstall(getActivity(),Tools.getInstallSource(getActivity()).getUserInstallSource(),0);
                    }catch (Exception e){}
                    postLogin(userlogin);
                    if(!DBS.isTrackingDone(1)) Tools.trackAction(Tools.getRandomSignup(getActivity())+"_login_success_already_has_account",1,1);

                }else{
                    try {
                        // No match means a new user: log a sign_up event for the provider, then
                        // open RegisterFragment with the provider profile.
                        if(xuser.getLoginwith().equals("google")) { Tools.trackFirebase(getActivity(),"sign_up","google"); }else if(xuser.getLoginwith().equals("facebook")) {Tools.trackFacebook(getActivity(),"sign_up");  }
                    }catch (Exception e){}
                    RegisterFragment registerFragment=new RegisterFragment();
                    registerFragment.user=xuser;
                    if(!isFinishing())
                        registerFragment.show( getFragmentManager(), "");
                }
            }catch (Exception e)
            {
                return;
            }
            try {
                // Takes this task's spinner down once the outcome has been handled.
                if(dialog.isShowing())
                    dialog.dismiss();
            }catch (Exception e){}

        }
    }


 /**
     * Login with phone number
     *
     * **/

    public void phoneNumberSignIn(View v){

        // Tracking flag 12 limits this click event to its first occurrence.
        if(!DBS.isTrackingDone(12)) Tools.trackAction(Tools.getRandomSignup(getActivity())+"_click_continue_with_phone",1,12);

        try {
             Activity activity=getActivity();
            // Hides the soft keyboard using the clicked view's window token before the phone
            // sign-up fragment opens.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }catch (Exception e){}
        SignUpPhoneFragment signUpPhoneFragment=new SignUpPhoneFragment();
        signUpPhoneFragment.show( getFragmentManager(), "");

     }

    /**
     * Starts Firebase SMS verification with a 60-second timeout. Callbacks: automatic verification
     * signs in at once, a failure maps to codes 3, 4 or 5 in verificationFaild, and a sent code
     * stores the id and token for later.
     */
    public void phoneNumberSignInWithFirebase(String phoneNumber)
    {
        try {
            firebaseAuth.setLanguageCode(Tools.getLangue(getActivity()));
        }catch (Exception e){}


        try {
            mCallBacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                @Override
                public void onVerificationCompleted(PhoneAuthCredential credential) {

                    signInWithPhoneAuthCredential(credential);

                }

                @Override
                public void onVerificationFailed(FirebaseException e) {

                    Log.w(TAG, "onVerificationFailed", e);

                    // verificationFaild gives code 4 (too many requests) its own quota message;
                    // codes 3 and 5 get the generic failure text.
                    if (e instanceof FirebaseAuthInvalidCredentialsException) {

                        verificationFaild(3);

                    } else if (e instanceof FirebaseTooManyRequestsException) {

                        verificationFaild(4);

                    }else{
                        verificationFaild(5);
                    }



                }

                @Override
                public void onCodeSent(String verificationId,
                                       PhoneAuthProvider.ForceResendingToken token) {



                    mVerificationId = verificationId;
                    mResendToken = token;


                }
            };
        }catch (Exception e){}

        try {
            // Setting the activity ties the callbacks to this activity's lifecycle.
            PhoneAuthOptions options =  PhoneAuthOptions.newBuilder(firebaseAuth).setPhoneNumber(phoneNumber)       // Phone number to verify
                    .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                    .setActivity(this)                 // Activity (for callback binding)
                    .setCallbacks(mCallBacks)          // OnVerificationStateChangedCallbacks
                    .build();
            PhoneAuthProvider.verifyPhoneNumber(options);
        }catch (Exception e){}

    }

    public void resendVerificationCode( String phoneNumber)
    {
        // Passing mResendToken asks Firebase to send the code again for the same session.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallBacks,         // OnVerificationStateChangedCallbacks
                mResendToken);


        // The toast appears as soon as the request is made, before any callback reports the
        // outcome.
        Tools.toast(getActivity(),getResources().getString(R.string.wehavesendcodeagain),0);

    }


    /**
     * Builds a credential from the stored verification id and the code the user typed. Any
     * exception, such as no code having been sent yet, reports code 6, which shows the generic
     * message.
     */
    public void verifyCode(String code)
    {

        try {
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
            signInWithPhoneAuthCredential(credential);
        }catch (Exception e){verificationFaild(6);}
    }


    /**
     * Loading ends as soon as the picker is launched; the result comes back in onActivityResult
     * under RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
        endLoading();
    }


    /**
     * Signs in to Firebase with the SMS credential. On success the phone number becomes the
     * profile email, so loadUser matches phone accounts by that number. An invalid code reports 1,
     * other failures 2, and a failure reading the user reports 0.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        startLoading();
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(LoginAppCompatActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task)
                    {

                        if (task.isSuccessful()) {
                            try {
                                FirebaseUser user = task.getResult().getUser();
                                profile.setEmail(user.getPhoneNumber());
                                verificationCompleted();

                            }catch (Exception e){ verificationFaild(0); }
                        } else {
                            // Sign in failed, display a message and update the UI
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The verification code entered was invalid
                                verificationFaild(1);
                            }else{
                                verificationFaild(2);
                            }

                        }
                    }
                });
    }


    /**
     * Called only after a successful phone sign-in: stops the spinner, starts the account lookup,
     * then closes every phone-flow dialog.
     */
    private void verificationCompleted()
    {

        endLoading();
        popprofile(profile);
        for(DialogFragment x :toDismiss)
        {
            try {
                x.dismiss();
            }catch (Exception e){}
        }
        toDismiss.clear();


    }

    /**
     * Turns a failure code into a toast. Code 1 shows the invalid-code text as a short toast, code
     * 4 shows the quota text as a long toast, and all other codes show the generic text. Nothing
     * is shown while the activity is finishing.
     */
    private void verificationFaild(int code)
    {

        if(!isFinishing()) {

            endLoading();

            if (code == 1) {
                Tools.toast(getActivity(), getResources().getString(R.string.invalidverificationcode), 0);

            } else if (code == 4) {
                Tools.toast(getActivity(), getResources().getString(R.string.messagequota), 1);
            } else {
                Tools.toast(getActivity(), getResources().getString(R.string.verificationfailed), 0);

            }

        }

    }

    /**
     * The dialog joins toDismiss before it is shown, so verificationCompleted can close it later.
     */
    private void poploginstepnumber()
    {
        DialogFragment x=new pop_login_step_number();
        toDismiss.add(x);

        if(!isFinishing())
            x.show(getFragmentManager(),"");


    }
    /**
     * finish() removes this activity from the back stack, so Back from the dashboard does not
     * return to login.
     */
    private void gotodashboard()
    {
        try {
            Intent dash = new Intent(getActivity(), DashboardActivity.class);
            startActivity(dash);
            finish();
        }catch (Exception e){}
    }

    /**
     * Empty hook that onActivityResult calls for request code 1; give it a body here to handle the
     * picked item.
     */
    public void  selectimg(Uri imguri){

    }

    /**
     * Empty hook for request code 1001; the photo is at imageUri.
     */
    public void  putcameraphoto(){

    }

    /**
     * Empty hook for request code 2001, called with the recorded video's Uri.
     */
    public void  putcameravideo(Uri imguri){

    }

    /** Where the camera writes the photo that putcameraphoto picks up. */
    protected Uri imageUri;

    /**
     * The camera writes to imageUri; request 1001 comes back to putcameraphoto.
     */
    public void takephoto() {
        // Without camera permission on API 23+, it requests the permission (code 1000) and
        // returns; the camera opens only on a later call once permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1000);
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "New Picture");
            // Creates an empty MediaStore image entry so the camera has a destination Uri to write
            // into.
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // EXTRA_OUTPUT sends the photo to imageUri, so the result handler for 1001 does not
            // need the returned intent.
            startActivityForResult(cameraIntent, 1001);
        } catch (Exception ignored) {
        }
    }

    /**
     * Only ends loading; the user argument is not read.
     */
    private void updateUI(Object user)
    {
        endLoading();
    }

    @Override
    protected void onDestroy() {
        // Stops the tracker so a token change after destruction no longer starts a Graph request.
        accessTokenTracker.stopTracking();
        super.onDestroy();
    }


}
