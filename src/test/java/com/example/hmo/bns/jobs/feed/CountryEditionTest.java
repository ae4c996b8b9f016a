/*
 * Tests choosing a country and then an edition through the select screens, built on FeedTest's
 * helpers. Each test writes encrypted replies, builds a screen, and taps a row through clickRow.
 * It then checks the screen that was started, the stored preferences and the request parameters.
 * When the server gives no reply, the language list falls back to the app's own list. The edition
 * pop shows an error, then loads once a reply exists and try again is tapped.
 */
package com.example.hmo.bns.jobs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SelectCountryActivity;
import com.example.hmo.bns.SelectEditionActivity;
import com.example.hmo.bns.SelectLangue;
import com.example.hmo.bns.models.City;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.StandIn;

/** Choose the country and the edition. */
public class CountryEditionTest extends FeedTest {

    /**
     * Both SelectCountryActivity and SelectLangue use the countrylist id. The row's holder is
     * waited for because rows bind after their load.
     */
    private static void clickRow(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.countrylist);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cview));
    }

    @Test
    public void aCountryOfSeveralLanguagesIsSavedWithItsCitiesThenTheLanguageIsAsked() throws Exception {
        // Signs in first, since the cities request must carry the user's token.
        login();
        // Spain has hasmanylangues true, so a language choice is asked after the country.
        replyEncrypted("v06/loadcountriesEdition.php", "[{\"idcountryedition\":30,\"NameCountry\":\"Spain\",\"countrycode\":\"ES\","
                + "\"photoCountry\":\"\",\"countryedition\":5,\"hasmanylangues\":true}]");
        replyEncrypted("v01/downloadfollowedcities.php", "[{\"idcity\":77,\"namecity\":\"Girona\",\"state\":\"Catalonia\",\"countrycode\":\"ES\","
                + "\"NameCountry\":\"Spain\",\"region\":\"Catalonia\",\"countrycity\":30,\"isDefault\":\"1\"}]");
        Activity countries = Robolectric.buildActivity(SelectCountryActivity.class,
                new Intent().putExtra("sourceActivity", "settings")).setup().get();
        waitUntil(() -> shown(countries).contains("[Spain] [ES]"));

        // Spain is the only served country yet sits at position 2, so two rows come before the
        // served ones.
        clickRow(countries, 2);

        Intent next = started(countries);
        assertEquals(SelectLangue.class.getName(), next.getComponent().getClassName());
        // The sourceActivity extra passes on to SelectLangue unchanged.
        assertEquals("settings", next.getStringExtra("sourceActivity"));
        // Choosing saves the country id 30 and its default edition 5 before any language is
        // picked.
        assertEquals(30, prefs().getInt("countryid", 0));
        assertEquals(5, prefs().getInt("edition", 0));
        assertEquals(1, request("v06/loadcountriesEdition.php").params.getInt("langue"));
        StandIn.Request cities = request("v01/downloadfollowedcities.php");
        assertEquals("priv5", cities.params.getString("token"));
        assertEquals(30, cities.params.getInt("country"));
        // The followed cities are saved in the background, so the local count of 1 (Girona) is
        // waited for.
        waitUntil(() -> City.getfollowedLocalCities(RuntimeEnvironment.getApplication(), 0).size() == 1);
    }

    @Test
    public void theLanguageChosenBecomesTheEditionAndTheDashboardOpens() throws Exception {
        // Stores country 30 with edition 5 beforehand, as the country step would.
        country(30, 5);
        replyEncrypted("v06/loadeditions.php", "[{\"idedition\":6,\"descriptionedition\":\"News in Catalan\",\"nameedition\":\"Catala\","
                + "\"iconedition\":\"\"}]");
        Activity langues = Robolectric.buildActivity(SelectLangue.class).setup().get();
        waitUntil(() -> shown(langues).contains("[Catala] [News in Catalan]"));
        assertEquals(30, request("v06/loadeditions.php").params.getInt("country"));

        // The single served edition is at position 1.
        clickRow(langues, 1);

        assertEquals(DashboardActivity.class.getName(), started(langues).getComponent().getClassName());
        assertEquals(6, prefs().getInt("edition", 0));
        assertTrue(prefs().getBoolean("okedition", false));
        // The chosen edition 6 replaces the stored 5, sets okedition, and is sent to the server as
        // a preference.
        assertEquals(6, request("v01/updateUserPreferences.php").params.getInt("edition"));
    }

    @Test
    public void withoutTheServerTheLanguagesComeFromTheAppsOwnList() throws Exception {
        // No reply is written, so English can only come from the app's built-in languages.
        Activity langues = Robolectric.buildActivity(SelectLangue.class).setup().get();

        waitUntil(() -> shown(langues).contains("[English]"));
    }

    @Test
    public void theEditionsOfTheStoredCountryAreListed() throws Exception {
        country(30, 5);
        replyEncrypted("v04/getEditionsCountry.php", "[{\"idedition\":5,\"descriptionedition\":\"News in Spanish\",\"nameedition\":\"Espanol\","
                + "\"iconedition\":\"\"},{\"idedition\":6,\"descriptionedition\":\"News in Catalan\",\"nameedition\":\"Catala\",\"iconedition\":\"\"}]");
        Activity editions = Robolectric.buildActivity(SelectEditionActivity.class).setup().get();

        waitUntil(() -> shown(editions).contains("[Espanol] [News in Spanish] [Catala] [News in Catalan]"));
        StandIn.Request sent = request("v04/getEditionsCountry.php");
        assertEquals(30, sent.params.getInt("country"));
        // The stored edition 5 is sent as the langue parameter, next to country 30.
        assertEquals(5, sent.params.getInt("langue"));
    }

    /** Nothing in the app shows selectEdition; it is shown here as a dialog of a screen. */
    @Test
    public void theEditionsPopTellsALoadThatFailedAndTriesAgain() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No getEditions reply exists yet, so the first load fails and the try again button
        // appears.
        com.example.hmo.bns.pops.selectEdition.getInstance().show(host.getFragmentManager(), "");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tryagain_btn).isShown());
        android.app.Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(shown(pop), shown(pop).contains("[" + host.getString(R.string.error_no_connexion) + "]"));

        // Written after the failure, so only the retry can find this reply.
        replyEncrypted("v01/getEditions.php", "[{\"idedition\":5,\"nameedition\":\"Español\",\"descriptionedition\":\"Noticias\",\"iconedition\":\"\"}]");
        tap(pop.findViewById(R.id.tryagain_btn));

        waitUntil(() -> shown(pop).contains("[Español]"));
        // Once loaded, the error block must be hidden as well as the edition shown.
        assertTrue(shown(pop), !pop.findViewById(R.id.error_block).isShown());
    }
}
