/*
 * Builds DeepActivity in the two ways a link reaches it (a VIEW intent carrying the link as data,
 * and the splashDeepLink extra) and checks which activity each link starts and with what extras.
 * Article links start ReadNewsActivity with a News whose id comes from the path. City links first
 * fetch the city by id, then open CityActivity and leave the city followed. Any other link falls
 * back to the dashboard with "deep" set to "ok".
 */
package com.example.hmo.bns.jobs.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.example.hmo.bns.CityActivity;
import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.DeepActivity;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.StandInTest;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.News;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Links opened from outside (a VIEW intent, resolved through FirebaseDynamicLinks first) and links handed on by
 * the splash screen (extra splashDeepLink, as SplashActivity puts it) open the article or the city they name.
 */
public class DeepLinksTest extends StandInTest {

    /**
     * The link travels in the splashDeepLink extra, with no data URI on the intent.
     */
    private static Activity open(String link) {
        return Robolectric.buildActivity(DeepActivity.class, new Intent().putExtra("splashDeepLink", link)).setup().get();
    }

    @Test
    public void sharedLinksOpenTheArticleAndTheCity() throws Exception {
        // The city reply is queued before any activity is built, because the lookup runs once the
        // city link is handled.
        replyEncrypted("v09/getCityById.php", "{\"idcity\":31,\"namecity\":\"Valverde\",\"region\":\"South\",\"countrycity\":30,"
                + "\"state\":\"Andalusia\",\"NameCountry\":\"Spain\",\"countrycode\":\"ES\"}");

        Activity article = Robolectric.buildActivity(DeepActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.news-site.example/news/101/park-opens-by-the-river"))).setup().get();
        // Idling the main looper runs work posted during setup, so the started intent is there to
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent read = shadowOf(article).getNextStartedActivity();
        assertEquals(ReadNewsActivity.class.getName(), read.getComponent().getClassName());
        // 101 is the path segment after /news/. An article link sets no deferredDeepLink extra.
        assertEquals(101, ((News) read.getSerializableExtra("news")).getId());
        assertEquals(null, read.getStringExtra("deferredDeepLink"));

        Activity city = open("https://www.news-site.example/city/31/valverde");
        Activity page = next(city);
        assertEquals(CityActivity.class, page.getClass());
        // The name "Valverde" comes from the getCityById reply, not from the lowercase slug in the
        // link.
        assertEquals("Valverde", ((City) page.getIntent().getSerializableExtra("city")).getName());
        // 31 is the path segment after /city/.
        assertEquals(31, request("v09/getCityById.php").params.getInt("city"));
        assertTrue(City.isLocalCityFollowed(page, 31));
    }

    @Test
    public void linksToNoKnownPageOpenTheDashboard() throws Exception {
        // "/latest" names no page, and "/video/5/..." has an id but no page handled here; both end
        // on the dashboard. The link is used as the assertion message so a failure names the link
        // that caused it.
        for (String link : new String[] {"https://www.news-site.example/latest", "https://www.news-site.example/video/5/river-film"}) {
            Intent started = shadowOf(open(link)).getNextStartedActivity();
            assertEquals(link, DashboardActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("ok", started.getStringExtra("deep"));
        }
    }
}
