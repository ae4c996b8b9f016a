package com.example.hmo.bns.jobs.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.NewsSourceActivityGo;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SourceNewsProfile;
import com.example.hmo.bns.SourceProfileActivity;
import com.example.hmo.bns.StandInTest;
import com.example.hmo.bns.models.Source;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import standin.StandIn;

/** A source's profile with its tabbed news, its news list with search, following a source. */
@Config(qualifiers = "w411dp-h1600dp")
public class SourcesTest extends StandInTest {

    /**
     * Wraps the Source as the "source" extra, the key every screen here reads it from.
     */
    private static Intent with(Source source) {
        return new Intent().putExtra("source", source);
    }

    private static Source dailySample() {
        Source source = new Source();
        source.setId(7);
        source.setName("Daily Sample");
        source.setUrl("www.news-site.example");
        return source;
    }

    @Test
    public void profileShowsTheServedDataAndTabNewsAndFollows() throws Exception {
        // The served follower count is 41. After the follow tap the profile is expected to show
        // 42, so the count is raised on screen by one.
        replyEncrypted("v08/getSourceData.php", "{\"idsource\":\"7\",\"namesource\":\"Daily Sample\",\"iconsource\":\"\","
                + "\"urlsource\":\"www.news-site.example\",\"revenu_share\":0,\"full_content\":1,\"isverified\":\"1\","
                + "\"source_followers\":\"41\",\"source_views\":\"340\",\"source_news\":\"9\",\"source_background\":\"#3366cc\","
                + "\"source_description\":\"News from the valley.\"}");
        replyEncrypted("v08/source_news_list.php", "[" + Rows.news(101, "Park opens by the river") + "]");

        Activity profile = Robolectric.buildActivity(SourceProfileActivity.class, with(dailySample())).setup().get();

        waitUntil(() -> shown(profile).contains("[News from the valley.]") && shown(profile).contains("[Park opens by the river]"));
        assertTrue(shown(profile).contains("[41]"));
        assertEquals(7, request("v08/getSourceData.php").params.getInt("source"));
        StandIn.Request tab = request("v08/source_news_list.php");
        assertEquals(7, tab.params.getInt("source"));
        // The profile's news tab asks for type -1 for source 7.
        assertEquals(-1, tab.params.getInt("type"));
        Button follow = profile.findViewById(R.id.btn_follow_source);
        tap(follow);
        // After following, the button reads the unfollow string and the request carries follow 1.
        assertEquals(profile.getString(R.string.unfollow), follow.getText().toString());
        assertTrue(shown(profile).contains("[42]"));
        StandIn.Request sent = request("v03/followSource.php");
        assertEquals(7, sent.params.getInt("source"));
        assertEquals(1, sent.params.getInt("follow"));
    }

    @Test
    public void newsListSearchesWithinTheSourceAndUnfollows() throws Exception {
        // This list screen uses the v01 endpoint, while the profile uses v08.
        replyEncrypted("v01/source_news_list.php", "[" + Rows.news(101, "Park opens by the river") + "]");

        Activity screen = Robolectric.buildActivity(NewsSourceActivityGo.class, with(dailySample())).setup().get();

        waitUntil(() -> shown(screen).contains("[Park opens by the river]"));
        assertTrue(shown(screen).contains("[Daily Sample]"));
        assertEquals(7, request("v01/source_news_list.php").params.getInt("source"));
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("park", true);
        // request returns the last call to the endpoint. Once the query is submitted, the newest
        // call must carry search "park".
        waitUntil(() -> "park".equals(request("v01/source_news_list.php").params.optString("search")));

        // The follow icon swaps for the unfollow icon at once. The follow call arrives later, so
        // its follow value of 1, then 0, is waited for.
        tap(screen.findViewById(R.id.icfollow));
        assertTrue(screen.findViewById(R.id.icunfollow).isShown());
        waitUntil(() -> request("v03/followSource.php").params.optInt("follow") == 1);
        tap(screen.findViewById(R.id.icunfollow));
        assertFalse(screen.findViewById(R.id.icunfollow).isShown());
        waitUntil(() -> request("v03/followSource.php").params.optInt("follow") == 0);
        // After unfollowing, a new Source with id 7 reports not followed, so the screen stored the
        // state outside its own Source.
        assertFalse(dailySample().isSourceFollowed(screen, true));
    }

    @Test
    public void newsListTellsNoNews() throws Exception {
        // A reply of literal null, rather than an empty list, is expected to bring the no-news
        // message.
        replyEncrypted("v01/source_news_list.php", "null");

        Activity screen = Robolectric.buildActivity(NewsSourceActivityGo.class, with(dailySample())).setup().get();

        waitUntil(() -> shown(screen).contains("[" + screen.getString(R.string.no_news) + "]"));
    }

    /** Nothing in the app starts SourceNewsProfile; opened here as its siblings are, with the source. */
    @Test
    public void sourceNewsProfileListsTheSourceNews() throws Exception {
        // The reply nests its lists as JSON strings: game as "[]" and news_list through
        // Rows.quoted.
        replyEncrypted("v03/getSourceNews.php", "{\"game\":\"[]\",\"news_list\":" + Rows.quoted("[" + Rows.news(101, "Park opens by the river") + "]") + "}");

        Activity screen = Robolectric.buildActivity(SourceNewsProfile.class, with(dailySample())).setup().get();

        waitUntil(() -> shown(screen).contains("[Park opens by the river]"));
        assertEquals(7, request("v03/getSourceNews.php").params.getInt("source"));
    }

    /** A match row of v03/getSourceNews.php. */
    private static String game(int id) {
        // A match row with fixed fields; only matchId changes, so two rows differ by id alone.
        return "{\"matchId\":" + id + ",\"status\":0,\"matchTime\":1767225600,\"halfStartTime\":0,\"homeScore\":0,\"awayScore\":0,"
                + "\"location\":\"\",\"weather\":\"\",\"temperature\":\"\",\"homeFormation\":\"\",\"awayFormation\":\"\",\"statusText\":\"\","
                + "\"idleague\":1,\"leaguename\":\"Liga\",\"leaguelogo\":\"\",\"team1id\":1,\"team1_name\":\"Home\",\"team1_logo\":\"\","
                + "\"teamId\":2,\"team_name\":\"Away\",\"team_logo\":\"\"}";
    }

    @Test
    public void twoMatchRowsBringOneAdRowAndNotOneBeforeEachNews() throws Exception {
        // Three news rows and two match rows are served, so the adapter is waited on until it
        // holds at least seven rows.
        replyEncrypted("v03/getSourceNews.php", "{\"game\":" + Rows.quoted("[" + game(1) + "," + game(2) + "]") + ",\"news_list\":" + Rows.quoted(
                "[" + Rows.news(101, "Park opens by the river") + "," + Rows.news(102, "Bridge reopens") + "," + Rows.news(103, "Market moves") + "]") + "}");

        Activity screen = Robolectric.buildActivity(SourceNewsProfile.class, with(dailySample())).setup().get();

        RecyclerView list = screen.findViewById(R.id.newsListRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 7);
        List<Integer> adRows = new ArrayList<>();
        // The test counts rows of view type 102 or 103 as ad rows. Exactly positions 2 and 4 of
        // the first seven must have them.
        for (int i = 0; i < 7; i++) {
            if (list.getAdapter().getItemViewType(i) == 102 || list.getAdapter().getItemViewType(i) == 103) adRows.add(i);
        }
        assertEquals(Arrays.asList(2, 4), adRows);
    }
}
