/*
 * Lets a signed-in user view and edit profile fields, two theme colors and a photo, then save them
 * through DAOG2. onCreate binds the views, wires the listeners and starts loadUserInfos, which
 * fetches the profile on a worker thread and fills the form, falling back to the locally stored
 * user `me` when nothing comes back. Saving runs updateUser, which checks the entered username on
 * the server in the background, then validates the fields on the main thread and, if all pass,
 * sends the update, stores the new name locally and opens the dashboard. A photo arriving through
 * putcameraphoto or selectimg is rotated and center-cropped into `bitmap`, shown, and uploaded as
 * Base64 JPEG by loaduploadimage. Fields such as bitmap, url_image, checkexistuser and the color
 * strings are shared between these tasks and the UI callbacks.
 */
package com.example.hmo.bns;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.ColorPickerDialog;
import com.example.hmo.bns.pops.pop_choose_photo;
import com.example.hmo.bns.tools.ImageOrientationUtil;
import com.example.hmo.bns.tools.Tools;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

/**
 * Extends LoginAppCompatActivity and overrides its putcameraphoto and selectimg hooks to process a
 * new profile photo.
 */
public class Profile_Details_Activity extends LoginAppCompatActivity {

    /**
     * Gender code sent on save. updateUser sets it from the radio buttons right before validating,
     * so the initial 0 is only a default.
     */
    private int gender = 0;

    /**
     * Profile fetched by loadUserInfos. It stays null if the fetch throws or returns null. The
     * color pickers then fail to parse a color and start at -1.
     */
    private User user;

    private EditText username, phone, email, bio, birthday, work, educations, hobbies, relationsship, city, country;

    private RadioButton radio_male, radio_female;

    private ImageButton ic_back, ic_change_img;

    private TextView save;
    private TextView countbio;

    /**
     * Locally stored user, read in onCreate. It supplies the private key for the profile fetch and
     * the fallback values shown when the fetch yields nothing.
     */
    private User me;
    private View display_primarycolor, display_secondarycolor;

    /**
     * Theme primary color, resolved once in onCreate.
     */
    int primaryColorInt;
    private TextView primarycolor, secondarycolor;

    public ImageView userPhoto;

    /**
     * bitmap holds the latest processed photo, and loaduploadimage reads it on a worker thread.
     * dstBmp holds the square produced by centercropBitmap.
     */
    private Bitmap bitmap, dstBmp;
    /**
     * MediaStore entry that openCamera creates for the camera to write to. putcameraphoto reads
     * the photo back from it, so it must be set before the capture result arrives.
     */
    Uri imageUri;

    /**
     * Server reply from the username check. "1" and "bad" block the save. Any other value,
     * including the empty default, lets it through.
     */
    private String checkexistuser = "";

    /**
     * Colors sent on save as "#rrggbb" strings. They start as the fetched profile values, are
     * replaced by picker choices, and stay null if neither happens.
     */
    private String str_primary_color, str_secondary_color;

    /**
     * Also used as the permission request code for gallery access, so onRequestPermissionsResult
     * routes gallery grants on this value.
     */
    public static final int IMAGE_SELECT_CODE = 1;

    /**
     * Request code for the runtime CAMERA permission asked by takephoto.
     */
    public static final int PERMISSION_CODE = 1000;
    /**
     * Request code for the camera activity started by openCamera.
     */
    public static final int IMAGE_CAPTURE_CODE = 1001;


    /**
     * Returns a new bitmap rotated by degree. createBitmap with the matrix sizes the result to the
     * rotated bounds, so 90 degrees on a 400x300 image gives 300x400, and filter=true smooths the
     * resampling.
     */
    public static Bitmap Bitmalrotate(Bitmap src, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        int w = src.getWidth();
        int h = src.getHeight();
        return Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
    }

    /**
     * Cuts the largest centered square out of srcBmp, then scales it to fit inside dstWidth x
     * dstHeight while keeping its shape. A non-positive target size returns the square unscaled,
     * and the square is also left in dstBmp.
     */
    private Bitmap centercropBitmap(Bitmap srcBmp, int dstWidth, int dstHeight) {
        if (srcBmp.getWidth() >= srcBmp.getHeight()) {

            // Landscape or square source: keeps the full height and takes a height-wide window
            // centered horizontally. For example, a 400x300 image starts at x = 200 - 150 = 50 and
            // yields 300x300.
            dstBmp = Bitmap.createBitmap(
                    srcBmp,
                    srcBmp.getWidth() / 2 - srcBmp.getHeight() / 2,
                    0,
                    srcBmp.getHeight(),
                    srcBmp.getHeight()
            );

        } else {

            // Portrait source: keeps the full width and centers vertically. For example, a 300x400
            // image starts at y = 200 - 150 = 50 and yields 300x300.
            dstBmp = Bitmap.createBitmap(
                    srcBmp,
                    0,
                    srcBmp.getHeight() / 2 - srcBmp.getWidth() / 2,
                    srcBmp.getWidth(),
                    srcBmp.getWidth()
            );
        }
        if (dstHeight > 0 && dstWidth > 0) {

            // y is the crop's aspect ratio, which is 1 because the crop is square, and x is the
            // requested ratio. The side that would overflow is reduced. For 250x250, x equals y,
            // so the else branch keeps dstHeight = 250 / 1 = 250.
            float y = (float) dstBmp.getWidth() / (float) dstBmp.getHeight();
            float x = (float) dstWidth / (float) dstHeight;
            if (x > y) {
                dstWidth = (int) (y * dstHeight);
            } else {
                dstHeight = (int) (dstWidth / y);
            }
            return Bitmap.createScaledBitmap(
                    dstBmp,
                    dstWidth,
                    dstHeight,
                    true
            );
        }
        return dstBmp;
    }

    /**
     * Returns this activity as a Context. The inner task classes and listeners call it wherever a
     * Context or Activity is needed.
     */
    private Context getActivity() {
        return this;
    }

    /**
     * Reads the MediaStore orientation column for the URI and returns -1 unless exactly one row
     * matches. Callers treat -1 or 0 as unknown and then fall back to the EXIF rotation.
     */
    private static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver()
                .query(photoUri,
                        new String[]{MediaStore.Images.ImageColumns.ORIENTATION},
                        null, null, null);
        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }

        cursor.moveToFirst();
        int orientation = cursor.getInt(0);
        cursor.close();
        return orientation;
    }

    /**
     * Looks up the DATA column for a content URI and returns the first row's value. The finally
     * block closes the cursor whether the lookup returns or throws.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Opens DashboardActivity and finishes the current activity, so going back from the dashboard
     * does not return here. The cast needs an Activity context, and any exception is swallowed.
     */
    private static void goToDashboard(Context context) {
        try {
            Intent intent = new Intent(context, DashboardActivity.class);
            context.startActivity(intent);
            ((Activity) context).finish();
        } catch (Exception exception) {
        }
    }

    /**
     * Hides the soft keyboard using the decor view's window token, so it works whichever field
     * holds focus. Failures are ignored.
     */
    private void hidekeyboard() {
        try {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception exception) {
        }
    }

    /**
     * Compresses the bitmap as JPEG at quality 100 and returns the bytes as Base64 text, the form
     * passed to DAOG2.uploadimageUser. Base64.DEFAULT wraps the output with line breaks every 76
     * characters.
     */
    private String imagetoString(Bitmap bit) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    private void openCamera() {
        try {
            // Inserts an empty MediaStore image entry first, so the camera app has a URI to write
            // the full-size photo to. Keeping that URI in imageUri lets putcameraphoto load the
            // photo afterwards.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "New Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From the Camera");
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, IMAGE_CAPTURE_CODE);
        } catch (Exception exception) {
        }
    }


    /**
     * Opens the system image picker. The chosen image comes back as an activity result tagged
     * IMAGE_SELECT_CODE.
     */
    private void openGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, IMAGE_SELECT_CODE);
    }

    /**
     * Runs on the thread pool executor rather than the default serial executor, so the upload does
     * not queue behind other AsyncTasks.
     */
    private void uploadimage() {
        new loaduploadimage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Uploads the current bitmap in the background. Then, on the main thread, it records the
     * returned URL as the user's photo through DAOG2 and in the local account.
     */
    private class loaduploadimage extends AsyncTask<String, Integer, String> {

        public loaduploadimage(){

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // Reads bitmap when the task runs, so it uploads whatever photo was processed
                // last. If the call throws, url_image keeps its previous value.
                url_image = DAOG2.uploadimageUser(imagetoString(bitmap));
            } catch (Exception exception) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {

                // Only a result starting with "http:" is treated as an uploaded image URL. Any
                // other result leaves the photo untouched.
                if(url_image.startsWith("http:")) {
                    DAOG2.updateUserPhoto(getActivity(), url_image);
                    // Reloads the local user, gives it the new photo URL and passes it to
                    // DAOG2.createAccount. This local `me` shadows the activity field of the same
                    // name.
                    User me = User.getUser(getActivity(), true);
                    me.setPhoto(url_image);
                    DAOG2.createAccount(getActivity(), me);

                }
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Matches the whole text against Android's Patterns.EMAIL_ADDRESS. updateUser skips this check
     * for an empty field, so email stays optional.
     */
    boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Draws the given user's photo into userPhoto through User.putPhoto. loadUserInfos picks which
     * user to pass.
     */
    public void loadUserPhoto(User user1) {
        user1.putPhoto(this.getActivity(), this.userPhoto, true);
        if(user1.getPhoto().equals("null")||user1.getPhoto().isEmpty()){
            user1.putPhoto(this.getActivity(), this.userPhoto, true);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * The views must be bound before loadUserInfos starts, because its onPostExecute writes
     * straight into them. The fetch is therefore started last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile__details_);

        secondarycolor = findViewById(R.id.secondarycolor);
        display_secondarycolor = findViewById(R.id.display_secondarycolor);
        primarycolor = findViewById(R.id.primarycolor);
        display_primarycolor = findViewById(R.id.display_primarycolor);

        userPhoto = findViewById(R.id.userPhoto);
        username = findViewById(R.id.username);
        phone = findViewById(R.id.phone);
        bio = findViewById(R.id.bio);
        email = findViewById(R.id.email);
        birthday = findViewById(R.id.birthday);
        city = findViewById(R.id.city);
        country = findViewById(R.id.country);
        educations = findViewById(R.id.educations);
        work = findViewById(R.id.work);
        hobbies = findViewById(R.id.hobbies);
        relationsship = findViewById(R.id.relationsship);

        ic_back = findViewById(R.id.ic_back);
        countbio = findViewById(R.id.countbio);

        radio_male = findViewById(R.id.radio_male);
        radio_female = findViewById(R.id.radio_female);

        save = findViewById(R.id.save);
        ic_change_img = findViewById(R.id.ic_change_img);

        // Keeps the soft keyboard hidden and clears focus, so no field is active when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().getDecorView().clearFocus();
        this.primaryColorInt = ContextCompat.getColor(this.getActivity(), R.color.colorPrimary);

        // Must run before loadUserInfos starts, because that task reads me's private key to choose
        // the profile to fetch.
        this.me = User.getUser(this.getActivity(), true);

        ic_change_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the photo source chooser as a dialog fragment through the framework
                // fragment manager.
                new pop_choose_photo().show(getFragmentManager(), "");

            }
        });
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        primarycolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openColorPicker();
            }
        });

        display_primarycolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openColorPicker();
            }
        });


        secondarycolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openColorPickerSecondary();
            }
        });

        display_secondarycolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openColorPickerSecondary();
            }
        });

        // Builds a fresh date picker on each tap, starting at today and limited to dates at least
        // 13 years back. The chosen date is written into the field as day/month/year.
        birthday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                final int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mYear = mcurrentDate.get(Calendar.YEAR);

                birthdayPickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datePicker, int selectedyear, int selectedmonth, int selectedday) {


                        // DatePicker months are 0-based, so 1 is added: selectedmonth 0 is written
                        // as 1. Day and month are not zero-padded.
                        birthday.setText(selectedday + "/" + (selectedmonth + 1) + "/" + selectedyear);
                        birthday.clearFocus();

                    }
                }, mYear, mMonth, mDay);

                View button = birthdayPickerDialog.getDatePicker().getTouchables().get(0);
                button.performClick();
                // The latest selectable date is now minus 13 years, so no birthday younger than 13
                // can be picked.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.YEAR, -13);
                birthdayPickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                birthdayPickerDialog.show();
                try {
                    // Button colors can only be changed after show(), because an AlertDialog
                    // creates its buttons then. Any error here just leaves the default color.
                    birthdayPickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    birthdayPickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                } catch (Exception exception) {

                }
            }
        });
        // Shows the live bio length against a 100-character limit and turns the counter red above
        // it. For example, 101 characters shows "101/100" in red. updateUser enforces the same
        // limit on save.
        bio.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                countbio.setText(s.toString().length() + "/100");
                if(s.toString().length() > 100){
                    countbio.setTextColor(Color.parseColor("#ff0000"));
                }else{
                    countbio.setTextColor(Color.parseColor("#cccccc"));
                }
            }


            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Each click starts a new updateUser task, so the username check and validation rerun on
        // every attempt.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    new updateUser().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception exception) {
                }
            }
        });

        new loadUserInfos().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Recreated on each tap of the birthday field.
     */
    DatePickerDialog birthdayPickerDialog;
    /**
     * URL from the latest upload. The empty default fails the "http:" check in loaduploadimage.
     */
    private String url_image = "";
    /**
     * Fetched color strings, kept only to decide whether the color labels show the
     * choose-your-color prompt.
     */
    private String currentPrimaryColor = "";
    private String currentSecondColor = "";

    /**
     * Fetches the full profile for me's private key on a worker thread, then fills the form on the
     * main thread.
     */
    private class loadUserInfos extends AsyncTask<String, Integer, String> {

        public loadUserInfos() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // A failure leaves user unchanged, which is null on the first load. That sends
                // onPostExecute to the fallback branch.
                user = DAOG2.getUserProfile(me.getPrivatekey());

            } catch (Exception exception) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Each field is set inside its own try, so a missing or bad value skips just that
            // field and the rest still fill.
            if (user != null) {
                try{
                    currentPrimaryColor = user.getPrimarycolor();
                }catch (Exception ignored){}
                try{
                    currentSecondColor = user.getSecondarycolor();
                }catch (Exception ignored){}
                try {
                    primarycolor.setText(user.getPrimarycolor());
                    str_primary_color = user.getPrimarycolor();
                    // Color.parseColor throws on an empty or malformed string. The swatch then
                    // keeps its layout color, while the label and str_primary_color were already
                    // set from the same value.
                    display_primarycolor.setBackgroundColor(Color.parseColor(user.getPrimarycolor()));
                } catch (Exception exception) {
                }
                try {
                    secondarycolor.setText(user.getSecondarycolor());
                    str_secondary_color = user.getSecondarycolor();
                    display_secondarycolor.setBackgroundColor(Color.parseColor(user.getSecondarycolor()));
                } catch (Exception exception) {
                }
                try {
                    // A blank stored color swaps the label for the choose_your_color prompt.
                    // str_primary_color still holds the blank value and is what gets saved.
                    if(currentPrimaryColor.trim().isEmpty())
                        primarycolor.setText(getResources().getString(R.string.choose_your_color));
                } catch (Exception exception) {
                }
                try {
                    if(currentSecondColor.trim().isEmpty())
                        secondarycolor.setText(getResources().getString(R.string.choose_your_color));
                } catch (Exception exception) {
                }

                try {
                    // An empty profile name falls back to the local user's name.
                    if (!user.getName().isEmpty() && user != null)
                        username.setText(user.getName());
                    else username.setText(me.getName());
                } catch (Exception exception) {
                }

                try {
                    phone.setText(user.getPhone());
                } catch (Exception exception) {
                }
                try {
                    // Only the female radio is set here. The male radio keeps whatever state the
                    // layout gives it.
                    if (user.isWoman()) {
                        radio_female.setChecked(true);
                    }
                } catch (Exception exception) {
                }

                try {
                    // An empty profile photo falls back to the local user's photo.
                    if(user.getPhoto().isEmpty())
                        loadUserPhoto(me);
                    else
                        loadUserPhoto(user);
                } catch (Exception exception) {
                }

                try {
                    email.setText(user.getUseremail());
                } catch (Exception exception) {
                }
                try {
                    email.setText(user.getUseremail());
                } catch (Exception exception) {
                }


                try {
                    bio.setText(user.getBio());
                } catch (Exception exception) {
                }

                try {
                    city.setText(user.getCity());
                } catch (Exception exception) {
                }
                try {
                    country.setText(user.getUcountry());
                } catch (Exception exception) {
                }

                try {
                    work.setText(user.getWork());
                } catch (Exception exception) {
                }
                try {
                    relationsship.setText(user.getRelationship());
                } catch (Exception exception) {
                }

                try {
                    educations.setText(user.getEduvation());
                } catch (Exception exception) {
                }
                try {
                    hobbies.setText(user.getHobbies());
                } catch (Exception exception) {
                }
                try {
                    birthday.setText(user.getBithday());
                } catch (Exception exception) {
                }

            } else {
                // Without a fetched profile, fills name, photo and gender from me. me's email
                // value goes into the email field if it contains "@", otherwise into the phone
                // field.
                try {
                    username.setText(me.getName());
                    me.putPhoto(getActivity(), userPhoto, true);
                    if (me.isWoman())
                        radio_female.setChecked(true);
                    if (me.getEmail().contains("@")) {
                        email.setText(me.getEmail());
                    } else
                        phone.setText(me.getEmail());
                } catch (Exception exception) {
                }
            }

        }

    }

    /**
     * Reads the username on the main thread, asks the server about it in the background, then
     * validates and saves on the main thread. Checks run in a fixed order, and only the first
     * failure is shown as a field error.
     */
    private class updateUser extends AsyncTask<String, Integer, String> {
        String enteredUsername = "";

        public updateUser() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The username is captured here, on the main thread, because doInBackground runs off
            // it and should not read views.
            enteredUsername = username.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Sends the entered name with the local user's private key and keeps the reply in
                // the shared checkexistuser field for onPostExecute. If the call throws, the reply
                // from an earlier attempt stays in place.
                checkexistuser = DAOG2.checkExistusername(enteredUsername,
                        (User.getUser(getActivity(), true)).getPrivatekey());
            } catch (Exception exception) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // gender is 1 when female is checked, otherwise 0.
                if (radio_female.isChecked()) {
                    gender = 1;
                } else {
                    gender = 0;
                }

                // Order of checks: email format (only when not empty), bio longer than 100,
                // username length, allowed characters, then the two server replies. For example, a
                // 2-character username stops at the length check because 2 <= 2.
                if (email.getText().toString().isEmpty() == false && isValidEmail(email.getText().toString()) == false) {
                    email.setError(getResources().getString(R.string.emailnotvalid));
                } else if (bio.getText().length() > 100) {
                    bio.setError(getResources().getString(R.string.biotoolong));

                } else if (username.getText().toString().length() <= 2) {
                    username.setError(getResources().getString(R.string.atleast2));

                } else if (Tools.isValidUsername(username.getText().toString()) == false) {
                    username.setError(getResources().getString(R.string.charactersonly));

                } else if (checkexistuser.equals("1")) {
                    username.setError(getResources().getString(R.string.username_already_exists));

                } else if (checkexistuser.equals("bad")) {
                    username.setError(getResources().getString(R.string.username_containts_badword));

                } else {

                    // Sends every text field as typed, plus gender and the two color strings. The
                    // color strings may be null if no color was loaded or picked.
                    DAOG2.updateUserInfos(getActivity(), phone.getText().toString(),
                            username.getText().toString(), gender, bio.getText().toString(), email.getText().toString(), city.getText().toString(),
                            country.getText().toString(), birthday.getText().toString(), relationsship.getText().toString(),
                            educations.getText().toString(), hobbies.getText().toString(), work.getText().toString(), str_primary_color, str_secondary_color);

                    // Only the name is updated on the local user before it is passed to
                    // DAOG2.createAccount.
                    User me = User.getUser(getActivity(), true);
                    me.setName(username.getText().toString());
                    DAOG2.createAccount(getActivity(), me);

                    Tools.showToast(getActivity().getResources().getString(R.string.profile_updated), getActivity());
                    hidekeyboard();
                    // Opens the dashboard and finishes this screen, so a successful save leaves
                    // the editor.
                    goToDashboard(getActivity());
                }
            } catch (Exception exception) {
            }
        }
    }
    /**
     * Does the same as the save button. The View parameter fits an XML onClick handler.
     */
    public void saveChanges(View view){
        new updateUser().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * On API 33 and above asks for READ_MEDIA_IMAGES. On API 23 to 32 asks for camera and
     * storage-write together. Below 23 permissions are granted at install, so the gallery opens
     * directly. Requests use IMAGE_SELECT_CODE, so a grant comes back into this method.
     */
    public void selectimagefromgallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_DENIED) {
                //permission denied
                String[] permissions = {Manifest.permission.READ_MEDIA_IMAGES};
                //show popup to request runtime permission
                requestPermissions(permissions, IMAGE_SELECT_CODE);
            } else {
                //permission already granted
                openGallery();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED ||
                        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    //permission denied
                    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    //show popup to request runtime permission
                    requestPermissions(permissions, IMAGE_SELECT_CODE);
                } else {
                    //permission already granted
                    openGallery();
                }
            } else {
                //system OS is < Marshmallow
                openGallery();
            }
        }


    }

    /**
     * Needs only CAMERA at runtime. The request uses PERMISSION_CODE, and a grant calls this
     * method again, which then opens the camera.
     */
    public void takephoto() {
        //if system os is >= marshmallow, request runtime permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                //permission was not granted, request it
                String[] permissions = {Manifest.permission.CAMERA};
                requestPermissions(permissions, PERMISSION_CODE);
            } else {
                //permission already granted
                openCamera();
            }
        } else {
            //system OS is < marshmallow
            openCamera();
        }
    }


    /**
     * True only when there is at least one result and every result is granted. The empty array the
     * system returns for an interrupted request counts as denied.
     */
    private static boolean allGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * For the camera only the first grant result is checked; for the gallery every result must be
     * granted. If granted, the original action is re-run and the permissions are checked again there.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case PERMISSION_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission from popup was granted
                    takephoto();
                } else {
                    //permission from popup was denied
                    Tools.showToast(getResources().getString(R.string.permession_denied), this);
                }
            }
            break;
            case IMAGE_SELECT_CODE: {

                if (allGranted(grantResults)) {
                    //permission from popup was granted
                    selectimagefromgallery();
                } else {
                    //permission from popup was denied
                    Tools.showToast(getResources().getString(R.string.permession_denied), this);
                }
            }
            break;
        }
    }


    /**
     * Starts the picker at the fetched primary color, or at -1 if there is none or it fails to
     * parse. A choice updates the label, the swatch and str_primary_color, but nothing is saved
     * until updateUser runs.
     */
    public void openColorPicker() {
        Integer currentColor = -1;
        try {
            currentColor = Color.parseColor(user.getPrimarycolor());
        } catch (Exception ignored) {
        }
        ColorPickerDialog colorPicker = new ColorPickerDialog(this, currentColor,
                new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {

                        // For an opaque color, Integer.toHexString gives eight digits AARRGGBB and
                        // substring(2) drops the alpha. For example, 0xFF3366CC becomes "ff3366cc"
                        // and then "#3366cc".
                        String hexColor = "#" + Integer.toHexString(color).substring(2);

                        primarycolor.setText(hexColor);
                        display_primarycolor.setBackgroundColor(color);
                        str_primary_color = hexColor;
                    }
                });

        colorPicker.show();
        try {
            colorPicker.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            colorPicker.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
        } catch (Exception exception) {

        }
    }

    /**
     * Mirrors openColorPicker for the secondary color, starting from the fetched secondary value
     * and writing the choice into str_secondary_color.
     */
    public void openColorPickerSecondary() {
        Integer currentColor = -1;
        try {
            currentColor = Color.parseColor(user.getSecondarycolor());
        } catch (Exception ignored) {
        }
        ColorPickerDialog colorPicker = new ColorPickerDialog(this, currentColor,
                new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {

                        String hexColor = "#" + Integer.toHexString(color).substring(2);
                        secondarycolor.setText(hexColor);
                        display_secondarycolor.setBackgroundColor(color);
                        str_secondary_color = hexColor;

                    }
                });

        colorPicker.show();
        try {
            colorPicker.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            colorPicker.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
        } catch (Exception exception) {

        }
    }

    /**
     * Loads the photo the camera wrote to imageUri, rotates it upright, crops it to a 250x250
     * square, shows it and starts the upload.
     */
    @Override
    public void putcameraphoto() {
        super.putcameraphoto();
        try {
            int orientation = getOrientation(getActivity(), imageUri);

            // The MediaStore orientation is tried first. A result of 0 or -1 falls back to the
            // EXIF rotation read from the image itself.
            if (orientation <= 0) {
                orientation = ImageOrientationUtil.getExifRotation(ImageOrientationUtil.getFromMediaUri(this, getContentResolver(), imageUri));
            }
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            bitmap = Bitmalrotate(bitmap, orientation);
            bitmap = centercropBitmap(bitmap, 250, 250);
            userPhoto.setImageBitmap(bitmap);
            uploadimage();
        } catch (Exception exception) {
            // Any failure, such as a null imageUri, only prints the stack trace. No upload starts
            // in that case.
            exception.printStackTrace();
        }

    }

    /**
     * Runs the same pipeline for a picked image URI, with a 200x200 crop shown through Glide.
     * Orientation lookup has its own try, so if the first lookup throws, orientation stays 0 and
     * the image still loads.
     */
    @Override
    public void selectimg(Uri uri) {
        super.selectimg(uri);
        int orientation = 0;
        try {
            orientation = getOrientation(getActivity(), uri);
            if (orientation <= 0) {
                orientation = ImageOrientationUtil.getExifRotation(ImageOrientationUtil.getFromMediaUri(this, getContentResolver(), uri));
            }
        } catch (Exception exception) {
        }
        try {

            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            bitmap = Bitmalrotate(bitmap, orientation);
            bitmap = centercropBitmap(bitmap, 200, 200);
            // Glide loads the in-memory bitmap rather than the URI, so the displayed image is the
            // rotated, cropped one that gets uploaded.
            Glide.with(getActivity()).load(bitmap).into(userPhoto);
            uploadimage();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


}
