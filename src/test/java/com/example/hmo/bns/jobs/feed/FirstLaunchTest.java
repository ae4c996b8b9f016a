/*
 * Drives the first launch under Robolectric and checks where the splash sends the user and what it
 * asks the server. With consent saved and a topic followed, the splash goes to the dashboard; with
 * consent alone it sends preferences and then asks for the country. On the welcome page, with fine
 * location granted, the number of stored editions for the country picks the edition screen or the
 * dashboard. Each test seeds preferences, DBS and the replies it expects, builds the splash, then
 * reads the started intent or the recorded requests.
 */
package com.example.hmo.bns.jobs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SelectCountryActivity;
import com.example.hmo.bns.SelectEditionActivity;
import com.example.hmo.bns.SplashActivity;
import com.example.hmo.bns.WelcomePageActivity;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.CountryModel;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import standin.StandIn;

/** First launch and consent, past what StartTest covers. */
public class FirstLaunchTest extends FeedTest {

    /**
     * Runs SplashActivity through setup (create, start, resume) so that whatever the splash starts
     * or requests on its first pass can be checked.
     */
    private static Activity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void consentGivenAndTopicsFollowedGoStraightToTheDashboard() throws Exception {
        // The blocker list is answered before the splash is built, so the reply is ready when the
        // splash asks for it.
        replyEncrypted("v01/loadblockmeusers.php", "[{\"blocker\":\"pub9\"}]");
        prefs().edit().putBoolean("Consent", true).commit();
        // Country 30 with edition 5, together with consent, sign-in and a followed topic, is the
        // case expected to skip every question and reach the dashboard.
        country(30, 5);
        login();
        Topic topic = new Topic();
        topic.setId(12);
        DBS.getInstance(RuntimeEnvironment.getApplication()).followTopic(topic);

        Activity splash = splash();

        assertEquals(DashboardActivity.class.getName(), started(splash).getComponent().getClassName());
        // The blocker request sends the signed-in user's email, which is priv5 after login().
        assertEquals("priv5", request("v01/loadblockmeusers.php").params.getString("email"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFailedDownloadKeepsTheUsersWhoBlockedMe() throws Exception {
        prefs().edit().putBoolean("Consent", true).commit();
        login();
        Topic topic = new Topic();
        topic.setId(12);
        DBS.getInstance(RuntimeEnvironment.getApplication()).followTopic(topic);
        User blocker = new User();
        blocker.setPublickey("pub9");
        // pub9 is stored locally before the splash runs. No reply is set for loadblockmeusers
        // here, so the test can see whether a failed download wipes the local list.
        blocker.blockMeUser(RuntimeEnvironment.getApplication());

        splash();

        request("v01/loadblockmeusers.php");
        // settle gives the background work time to finish. Without it, the list could be read
        // before any deletion and the test would pass falsely.
        settle(1000);
        assertEquals("pub9", DBS.BlockMeUsers().get(0).getPublickey());
    }

    @Test
    public void consentGivenWithoutTopicsSendsPreferencesThenAsksTheCountry() throws Exception {
        prefs().edit().putBoolean("Consent", true).commit();

        Activity splash = splash();

        assertEquals(SelectCountryActivity.class.getName(), started(splash).getComponent().getClassName());
        // confirmedTopic is 0 because this test follows no topic.
        assertEquals(0, request("v01/updateUserPreferences.php").params.getInt("confirmedTopic"));
    }

    @Test
    public void aCountryWithSeveralEditionsHasThemDownloaded() throws Exception {
        // A check answer of 2 means the country has several editions, which is the case that
        // should lead to downloadCountryEditions.
        reply("v04/checkcountryeditions.php", "2");
        replyEncrypted("v04/downloadCountryEditions.php", "[{\"id_country\":30,\"id_edition\":5},{\"id_country\":30,\"id_edition\":6}]");

        splash();

        request("v04/downloadCountryEditions.php");
        // Polls until both downloaded rows, editions 5 and 6 of country 30, are stored in DBS.
        waitUntil(() -> DBS.getCountryEditions(30).size() == 2);
    }

    @Test
    public void aCountryWithOneEditionDownloadsNone() throws Exception {
        // A check answer of 1 means a single edition, so the splash should move on to
        // getMyCountryCode without downloading anything.
        reply("v04/checkcountryeditions.php", "1");

        splash();

        request("v04/checkcountryeditions.php");
        request("v06/getMyCountryCode.php");
        // Waits so that a late download request would be recorded before the noneMatch check runs.
        settle(1000);
        assertTrue(StandIn.requests().stream().noneMatch(r -> r.path.endsWith("downloadCountryEditions.php")));
    }

    @Test
    public void welcomeWithLocationGrantedPicksTheEditionWhenTheCountryHasSeveral() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        country(30, 5);
        for (int edition : new int[] {5, 6}) {
            CountryModel model = new CountryModel();
            model.setId(30);
            model.setEdition(edition);
            DBS.getInstance(RuntimeEnvironment.getApplication());
            DBS.addcountryEdition(model);
        }
        // Without consent the splash leads to the welcome page; next returns the activity it
        // started.
        Activity welcome = next(splash());
        assertEquals(WelcomePageActivity.class, welcome.getClass());

        tap(welcome.findViewById(R.id.getstarted));

        assertEquals(SelectEditionActivity.class.getName(), started(welcome).getComponent().getClassName());
        // Tapping get started is what saves Consent as true.
        assertTrue(prefs().getBoolean("Consent", false));
    }

    @Test
    public void welcomeWithLocationGrantedAndOneEditionOpensTheDashboard() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        country(30, 5);
        // Here only country(30, 5) is stored, with no extra editions, so the same tap should open
        // the dashboard instead of the edition picker.
        Activity welcome = next(splash());

        tap(welcome.findViewById(R.id.getstarted));

        assertEquals(DashboardActivity.class.getName(), started(welcome).getComponent().getClassName());
    }
}
