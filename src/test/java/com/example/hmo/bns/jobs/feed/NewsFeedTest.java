/*
 * Checks the dashboard's news feed by tab. Each tab loads from its own endpoint with the stored
 * country and edition. Scrolling to the end requests another page, listing the ids already shown.
 * dash_data fills the badges and adds custom tabs. An empty or failed load shows its own message,
 * and a served 2030 row at the top displaces rows of type 2022.
 */
package com.example.hmo.bns.jobs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import standin.StandIn;

/** The news feed by tab. */
@Config(qualifiers = "w411dp-h1600dp")
public class NewsFeedTest extends FeedTest {

    private static Activity dashboard() {
        // The country is stored before the build, so feed requests carry country 30 and langue 5;
        // no user is logged in.
        country(30, 5);
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /**
     * Tabs are in a RecyclerView that lays out only visible holders, so each position is scrolled
     * to and awaited before its text is searched. findViewsWithText matches case-insensitive
     * containment, and the first hit is tapped.
     */
    private static void clickTab(Activity dashboard, String title) {
        RecyclerView tabs = dashboard.findViewById(R.id.tabslist);
        for (int i = 0; i < tabs.getAdapter().getItemCount(); i++) {
            int position = i;
            tabs.scrollToPosition(position);
            waitUntil(() -> tabs.findViewHolderForAdapterPosition(position) != null);
            ArrayList<View> found = new ArrayList<>();
            tabs.findViewHolderForAdapterPosition(position).itemView.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                tap(found.get(0));
                return;
            }
        }
        fail("no tab " + title);
    }

    @Test
    public void aTabShowsTheListOfItsOwnEndpoint() throws Exception {
        // A first page longer than the screen: a short one makes the list load more pages, and a
        // page still loading when the tab changes would add its rows to the new tab's list.
        StringBuilder page = new StringBuilder("[" + row(101, "Park opens", ""));
        for (int id = 102; id <= 120; id++) page.append(',').append(row(id, "Story " + id, ""));
        // Twenty rows fill the screen.
        replyEncrypted("v09/for_you_news_list.php", page + "]");
        replyEncrypted("v01/trending_news.php", "[" + row(202, "Bridge closes", "") + "," + row(203, "Tolls rise", "") + "]");
        Activity dashboard = dashboard();
        waitUntil(() -> shown(dashboard).contains("[Park opens]"));
        assertEquals(30, request("v09/for_you_news_list.php").params.getInt("country"));

        clickTab(dashboard, dashboard.getString(R.string.trending));

        // Requiring the old title to be gone shows the trending rows replaced the list rather than
        // being appended to it.
        waitUntil(() -> shown(dashboard).contains("[Bridge closes]") && !shown(dashboard).contains("[Park opens]"));
        StandIn.Request sent = request("v01/trending_news.php");
        // The trending request sends topic 2 and the stored edition 5 as langue.
        assertEquals(2, sent.params.getInt("topic"));
        assertEquals(5, sent.params.getInt("langue"));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        StringBuilder page = new StringBuilder();
        // The first row opens the array and every later row is preceded by a comma, giving ids 1
        // to 20.
        for (int id = 1; id <= 20; id++) page.append(id == 1 ? "[" : ",").append(row(id, "Story " + id, ""));
        replyEncrypted("v09/for_you_news_list.php", page + "]");
        Activity dashboard = dashboard();
        waitUntil(() -> shown(dashboard).contains("[Story 1]"));
        // The second body is queued only after the first page is shown, so only the
        // scroll-triggered request receives it.
        replyEncrypted("v09/for_you_news_list.php", "[" + row(300, "Page two story", "") + "]");

        RecyclerView list = dashboard.findViewById(R.id.newsListRecyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);

        waitUntil(() -> shown(dashboard).contains("[Page two story]"));
        // loaded_news lists the ids already shown, comma-separated, e.g. "1,2,3,…,20".
        String loaded = request("v09/for_you_news_list.php").params.getString("loaded_news");
        assertTrue(loaded, loaded.startsWith("1,2,3") && loaded.contains("20"));
    }

    @Test
    public void dashDataSetsTheBadgesAndACustomTabAsksForItsKeywords() throws Exception {
        replyEncrypted("v09/for_you_news_list.php", "[" + row(101, "Park opens", "") + "]");
        replyEncrypted("v08/customtab_news_list_dash.php", "[" + row(404, "Polls close", "") + "," + row(405, "Turnout high", "") + "]");
        // list_tabs is itself a JSON string inside the reply, hence the doubly escaped quotes. It
        // adds tab 40, "Elections", with keyword "vote".
        replyEncrypted("v11/dash_data.php", "{\"notifications\":3,\"messages\":2,\"friends\":0,\"tickets\":1,\"karma\":0,\"followers\":0,"
                + "\"unreadroommsg\":0,\"tabs\":{\"list_tabs\":\"[{\\\"id_tab\\\":40,\\\"title_tab\\\":\\\"Elections\\\",\\\"order_tab\\\":2,"
                + "\\\"type_tab\\\":0,\\\"link\\\":\\\"\\\",\\\"country_tab\\\":30,\\\"langue_tab\\\":5,\\\"islive\\\":\\\"0\\\","
                + "\\\"keywords_tab\\\":\\\"vote\\\"}]\"}}");
        Activity dashboard = dashboard();
        waitUntil(() -> "3".contentEquals(((android.widget.TextView) dashboard.findViewById(R.id.numberOfnotifs)).getText()));
        // The messages badge reads 6 while the messages field is 2, so the badge does not just
        // echo that field.
        assertEquals("6", ((android.widget.TextView) dashboard.findViewById(R.id.numberOfmsg)).getText().toString());

        clickTab(dashboard, "Elections");

        waitUntil(() -> shown(dashboard).contains("[Polls close]"));
        StandIn.Request sent = request("v08/customtab_news_list_dash.php");
        assertEquals("vote", sent.params.getString("keywordsTab"));
        // The custom tab request carries its keywords and the tab id negated, 40 → -40.
        assertEquals(-40, sent.params.getInt("topic"));
    }

    @Test
    public void anEmptyListSaysSoAndAFailedLoadOffersToTryAgain() throws Exception {
        // A "null" page gives the no-news message.
        replyEncrypted("v09/for_you_news_list.php", "null");
        Activity dashboard = dashboard();
        waitUntil(() -> shown(dashboard).contains("[" + dashboard.getString(R.string.error_no_news) + "]"));

        // No breaking reply is queued yet, so its load fails and offers to try again. The reply is
        // queued only afterwards, so Try again succeeds.
        clickTab(dashboard, dashboard.getString(R.string.breaking));
        waitUntil(() -> shown(dashboard).contains("[" + dashboard.getString(R.string.coudnotloadnews) + "]"));
        replyEncrypted("v01/breaking_news_list.php", "[" + row(505, "Storm warning", "") + "," + row(506, "Roads shut", "") + "]");
        tap(dashboard.findViewById(R.id.tryagain_btn));

        waitUntil(() -> shown(dashboard).contains("[Storm warning]"));
        // The breaking request sends topic 4.
        assertEquals(4, request("v01/breaking_news_list.php").params.getInt("topic"));
    }

    @Test
    public void openingTheDashboardAgainKeepsTheLastNotifiedNews() throws Exception {
        // The first dashboard stores the country; idnewsnotif is then set, and the second
        // dashboard must leave it at 101.
        dashboard();
        prefs().edit().putInt("idnewsnotif", 101).commit();

        Robolectric.buildActivity(DashboardActivity.class).setup();

        assertEquals(101, prefs().getInt("idnewsnotif", 0));
    }

    @Test
    public void aServedNustBlockAtTheTopTakesThePlaceOfTheWeather() throws Exception {
        // The first row carries view_type "2030", and the other two rows are plain news.
        replyEncrypted("v09/for_you_news_list.php", "[" + row(1, "Nust", ",\"view_type\":\"2030\"") + "," + row(101, "Park opens", "") + ","
                + row(102, "Bridge closes", "") + "]");
        Activity dashboard = dashboard();
        waitUntil(() -> shown(dashboard).contains("[Park opens]"));

        RecyclerView.Adapter<?> rows = ((RecyclerView) dashboard.findViewById(R.id.newsListRecyclerView)).getAdapter();
        assertEquals(2030, rows.getItemViewType(0));
        // No row may report view type 2022 while a 2030 row leads the list.
        for (int i = 0; i < rows.getItemCount(); i++) assertTrue(rows.getItemViewType(i) != 2022);
    }
}
