/*
 * Tests editing the logged-in user's profile, the single-field profile pops, and the profile
 * verification screen. profileForm logs in and waits until getUserInfo's PROFILE reply fills the
 * form. The tests then change fields and tap save, checking the validation errors, the
 * updateUserInfos and createAccount requests, and the return to the dashboard. The pops are shown
 * as dialogs of a bare Activity and checked through the stored user. For verification, the nested
 * Gallery provider answers the photo pick with one real file, so the upload and request steps run.
 */
package com.example.hmo.bns.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.Profile_Details_Activity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.VerifyProfileACtivity;
import com.example.hmo.bns.pops.changeUserPhoto;
import com.example.hmo.bns.pops.editUsername;
import com.example.hmo.bns.pops.editgender;

import java.io.File;
import java.io.FileNotFoundException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Edit my profile, the profile pops, profile verification. */
public class MyProfileTest extends AccountTest {

    /**
     * A userpf_gender of 1 shows as the female radio, and the city Madrid is the value profileForm
     * waits on.
     */
    private static final String PROFILE = "{\"userpf_name\":\"Ana Lopez\",\"userpf_phone\":\"+34600111222\",\"userpf_photo\":\"\","
            + "\"userpf_bio\":\"Reader\",\"userpf_education\":\"\",\"userpf_hobbies\":\"Chess\",\"userpf_work\":\"\","
            + "\"userpf_email\":\"ana@mail.example\",\"userpf_relationship\":\"\",\"userpf_city\":\"Madrid\",\"userpf_country\":\"Spain\","
            + "\"userpf_birth_date\":\"\",\"primarycolor\":\"#D32F2F\",\"secondarycolor\":\"#F44336\",\"userpf_gender\":\"1\"}";

    /**
     * Casts to EditText, so id must name an EditText on that screen.
     */
    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private Profile_Details_Activity profileForm() throws Exception {
        login("42", "Ana Lopez", "ana@mail.example", "pk42", "pub42");
        replyEncrypted("v01/getUserInfo.php", PROFILE);
        Profile_Details_Activity screen = Robolectric.buildActivity(Profile_Details_Activity.class).setup().get();
        // Waits on the city because it is filled from the reply; the checks that follow need the
        // loaded values.
        waitUntil(() -> text(screen, R.id.city).equals("Madrid"));
        return screen;
    }

    @Test
    public void editingMyProfileSavesItAndReturnsToTheDashboard() throws Exception {
        // 0 means the name is free; the validation test answers 1, and save then shows
        // username_already_exists instead.
        reply("v06/check_username_exist.php", "0");
        replyEncrypted("v03/createAccount.php", created("pk42", "pub42"));
        Profile_Details_Activity screen = profileForm();
        assertEquals("pk42", request("v01/getUserInfo.php").params.getString("token"));
        assertEquals("Ana Lopez", text(screen, R.id.username));
        assertEquals("Reader", text(screen, R.id.bio));
        assertTrue(((RadioButton) screen.findViewById(R.id.radio_female)).isChecked());

        ((EditText) screen.findViewById(R.id.username)).setText("Ana Maria");
        ((EditText) screen.findViewById(R.id.bio)).setText("Reads every morning");
        tap(screen.findViewById(R.id.save));

        assertEquals(DashboardActivity.class.getName(), startedClass(screen));
        assertEquals(screen.getString(R.string.profile_updated), ShadowToast.getTextOfLatestToast());
        JSONObject saved = request("v07/updateUserInfos.php").params;
        assertEquals("pk42", saved.getString("token"));
        assertEquals("Ana Maria", saved.getString("name"));
        assertEquals("Reads every morning", saved.getString("bio"));
        assertEquals("Madrid", saved.getString("city"));
        assertEquals("1", saved.getString("gender"));
        // Saving also sends createAccount carrying the new name, besides the profile update.
        assertEquals("Ana Maria", request("v03/createAccount.php").params.getString("username"));
    }

    @Test
    public void theProfileFormRefusesABadEmailALongBioAndATakenName() throws Exception {
        Profile_Details_Activity screen = profileForm();
        EditText email = screen.findViewById(R.id.email);
        EditText bio = screen.findViewById(R.id.bio);
        EditText name = screen.findViewById(R.id.username);

        // Each step fixes the previous field before the next save, so only one rule fails at a
        // time: bad email, then a too-long bio, then a taken name.
        email.setText("ana-at-mail");
        tap(screen.findViewById(R.id.save));
        waitUntil(() -> email.getError() != null);
        assertEquals(screen.getString(R.string.emailnotvalid), email.getError().toString());

        email.setText("ana@mail.example");
        // 101 copies of the letter a, a length the form refuses as biotoolong.
        bio.setText(new String(new char[101]).replace('\0', 'a'));
        tap(screen.findViewById(R.id.save));
        waitUntil(() -> screen.getString(R.string.biotoolong).equals(String.valueOf(bio.getError())));

        bio.setText("Reader");
        reply("v06/check_username_exist.php", "1");
        tap(screen.findViewById(R.id.save));
        waitUntil(() -> screen.getString(R.string.username_already_exists).equals(String.valueOf(name.getError())));
        // None of the three refusals sends the update or leaves the screen.
        assertTrue(noRequest("v07/updateUserInfos.php"));
        assertFalse(screen.isFinishing());
    }

    /** Nothing in the app shows editUsername or editgender; they are shown here as dialogs of a screen. */
    @Test
    public void theNameAndGenderPopsChangeMyAccount() throws Exception {
        reply("v01/updateusername.php", "1");
        login("42", "Ana Lopez", "ana@mail.example", "pk42", "pub42");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        new editUsername().show(host.getFragmentManager(), "");
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.et_name) != null);
        Dialog pop = dialog();
        assertEquals("Ana Lopez", ((EditText) pop.findViewById(R.id.et_name)).getText().toString());
        ((EditText) pop.findViewById(R.id.et_name)).setText(" Ana Maria ");
        tap(pop.findViewById(R.id.confirme));
        JSONObject renamed = request("v01/updateusername.php").params;
        // The private key goes under the parameter name id.
        assertEquals("pk42", renamed.getString("id"));
        assertEquals("Ana Maria", renamed.getString("name"));
        assertEquals("Ana Maria", me().getName());
        assertEquals(host.getString(R.string.namechanged), ShadowToast.getTextOfLatestToast());

        new editgender().show(host.getFragmentManager(), "");
        // The dialog() != pop condition skips the name pop, which stays the latest dialog until
        // editgender's dialog is shown.
        waitUntil(() -> dialog() != pop && dialog().findViewById(R.id.radio_female) != null);
        Dialog gender = dialog();
        // login sets no gender, and the pop starts with male checked for that user; tapping female
        // then makes the stored user a woman.
        assertTrue(((RadioButton) gender.findViewById(R.id.radio_male)).isChecked());
        tap(gender.findViewById(R.id.radio_female));
        tap(gender.findViewById(R.id.confirme));
        assertTrue(me().isWoman());
        assertEquals(host.getString(R.string.genderchanged), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoPickedFromTheOfferedOnesBecomesMine() throws Exception {
        // second holds the value of the second offered photo, which must come back as the chosen
        // one.
        String second = picture("pics/a2.png");
        replyEncrypted("v01/getUsersPhotos.php", "[{\"photoup\":\"" + picture("pics/a1.png") + "\"},{\"photoup\":\"" + second + "\"}]");
        replyEncrypted("v03/createAccount.php", created("pk42", "pub42"));
        login("42", "Ana Lopez", "ana@mail.example", "pk42", "pub42");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        new changeUserPhoto().show(host.getFragmentManager(), "");
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.topicsListRecyclerView) != null);
        RecyclerView photos = dialog().findViewById(R.id.topicsListRecyclerView);
        // Waits until both rows exist and the second one's image has loaded, since the tap lands
        // on that ImageView.
        waitUntil(() -> photos.getChildCount() == 2 && ((ImageView) photos.getChildAt(1).findViewById(R.id.userPhoto)).getDrawable() != null);
        tap(photos.getChildAt(1).findViewById(R.id.userPhoto));

        // Choosing a photo sends createAccount with it as userphoto, then the stored user takes it
        // and the pop closes.
        assertEquals(second, request("v03/createAccount.php").params.getString("userphoto"));
        waitUntil(() -> second.equals(me().getPhoto()));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void profileVerificationIsPrefilledAndWantsANameAndAPhoto() throws Exception {
        login("42", "Ana Lopez", "ana@mail.example", "pk42", "pub42");
        replyEncrypted("v04/getUserProfileID.php", "{\"name_piv\":\"Ana Lopez Diaz\",\"phone_piv\":\"+34600111222\",\"photo_piv\":\"\","
                + "\"country_piv\":\"Spain\",\"gender_piv\":\"1\"}");
        VerifyProfileACtivity screen = Robolectric.buildActivity(VerifyProfileACtivity.class).setup().get();

        waitUntil(() -> text(screen, R.id.country).equals("Spain"));
        assertEquals("pk42", request("v04/getUserProfileID.php").params.getString("token"));
        assertEquals("Ana Lopez Diaz", text(screen, R.id.profile_name));
        assertEquals("+34600111222", text(screen, R.id.phone));
        assertTrue(((RadioButton) screen.findViewById(R.id.radio_female)).isChecked());

        tap(screen.findViewById(R.id.send));
        // With no photo picked, send toasts please_choose_photo; once the name is cleared, it
        // toasts pleasefillthefeild instead.
        waitUntil(() -> screen.getString(R.string.please_choose_photo).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.profile_name)).setText("");
        tap(screen.findViewById(R.id.send));
        assertEquals(screen.getString(R.string.pleasefillthefeild), ShadowToast.getTextOfLatestToast());
        assertTrue(noRequest("uploadprofileid.php"));
        assertTrue(noRequest("v04/sendrequestprofileid.php"));
        // Neither refusal uploads or sends anything, and the send block stays visible.
        assertTrue(screen.findViewById(R.id.blocksend).isShown());
    }

    /** The gallery app that a pick comes from: its one picture, upright. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; picks sets it before registering
         * the provider.
         */
        static File picture;

        /** Answers the pick that screen asked the gallery for: the gallery holds picture, and the user picks it. */
        public static void picks(Activity screen, File picture) {
            Gallery.picture = picture;
            // Registers this class under the authority gallery.example, so the content URI
            // returned below resolves to it.
            Robolectric.setupContentProvider(Gallery.class, "gallery.example");
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://gallery.example/pictures/1")));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Answers any query with one row and looks only at the first projected column: 0 when
            // that column is the orientation, otherwise the file path.
            cursor.addRow(new Object[] {projection[0].equals(MediaStore.Images.ImageColumns.ORIENTATION) ? 0 : picture.getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the same file read-only, whatever URI or mode is asked for.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theVerificationFormUploadsThePickedPhotoAndSendsTheRequest() throws Exception {
        login("42", "Ana Lopez", "ana@mail.example", "pk42", "pub42");
        replyEncrypted("v04/getUserProfileID.php", "{\"name_piv\":\"Ana Lopez Diaz\",\"phone_piv\":\"+34600111222\",\"photo_piv\":\"\","
                + "\"country_piv\":\"Spain\",\"gender_piv\":\"1\"}");
        reply("v04/sendrequestprofileid.php", "ok");
        VerifyProfileACtivity screen = Robolectric.buildActivity(VerifyProfileACtivity.class).setup().get();
        waitUntil(() -> text(screen, R.id.country).equals("Spain"));

        // Granted before the tap, so add_photo goes on to start the pick for a result, which
        // Gallery.picks then answers.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(screen.findViewById(R.id.add_photo));
        Gallery.picks(screen, pictureFile("gallery/id.png"));
        tap(screen.findViewById(R.id.send));

        JSONObject sent = request("v04/sendrequestprofileid.php").params;
        assertEquals("Ana Lopez Diaz", sent.getString("fullname"));
        assertEquals(request("uploadprofileid.php").params.getString("image"), sent.getString("url_image"));
        assertTrue(sent.getString("url_image"), sent.getString("url_image").startsWith("http://cdn1."));
        waitUntil(() -> shown(screen).contains("[Your request has been sent]"));
        // After a successful send, the retry button stays hidden.
        assertFalse(screen.findViewById(R.id.tryagain_btn).isShown());
    }
}
