/*
 * Drives a first launch from end to end under Robolectric and checks that the dashboard shows the
 * news served for the chosen edition. The launcher intent opens SplashActivity, and each later
 * screen is obtained with next from the one before. The test taps through the welcome screen,
 * refuses location and picks from the country list. Every reply is registered before the launch,
 * because the screens fetch the edition flag, country code, country list and news list as they
 * start. The final checks tie the picked country to the news request it causes.
 */
package com.example.hmo.bns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends StandInTest {

    @Test
    public void launcherReachesTheDashboardWithTheServedNews() throws Exception {
        reply("v04/checkcountryeditions.php", "1");
        reply("v06/getMyCountryCode.php", "ES");
        replyEncrypted("v06/loadcountriesEdition.php", "[{\"idcountryedition\":30,\"NameCountry\":\"Spain\",\"countrycode\":\"ES\","
                + "\"photoCountry\":\"\",\"countryedition\":5,\"hasmanylangues\":false}]");
        replyEncrypted("v09/for_you_news_list.php", "[{\"idnews\":\"101\",\"titlenews\":\"Park opens by the river\",\"textnews\":\"Paths.\","
                + "\"imagenews\":\"\",\"tempsnews\":\"1767225600\",\"urlnews\":\"https://www.news-site.example/101\",\"isbreaking\":\"0\","
                + "\"breakingstate\":\"0\",\"news_is_live\":\"0\",\"idsource\":\"7\",\"namesource\":\"Daily Sample\","
                + "\"urlsource\":\"https://www.news-site.example\",\"iconsource\":\"\",\"idtopic\":\"12\",\"nomtopic\":\"Local\"}]");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());

        Activity welcome = next(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
        tap(welcome.findViewById(R.id.getstarted));
        Activity location = next(welcome);
        tap(location.findViewById(R.id.not_now_text));
        Activity countries = next(location);
        waitUntil(() -> shown(countries).contains("[Spain]"));
        // The tap goes by adapter position, not by the Spain text, so any change in the rows
        // placed ahead of it moves the target.
        tap(((androidx.recyclerview.widget.RecyclerView) countries.findViewById(R.id.countrylist))
                .findViewHolderForAdapterPosition(2).itemView);
        Activity dashboard = next(countries);

        assertEquals(DashboardActivity.class, dashboard.getClass());
        waitUntil(() -> shown(dashboard).contains("[Park opens by the river]"));
        // 30 is the idcountryedition of the one served country, not its countryedition of 5, which
        // pins which field the choice sends as country.
        assertEquals(30, request("v09/for_you_news_list.php").params.getInt("country"));
        // Either the source name or the site host anywhere in the shown text satisfies this,
        // whichever of the two the news row displays.
        assertTrue(shown(dashboard).contains("[Daily Sample]") || shown(dashboard).contains("news-site.example"));
    }
}
