/*
 * Opens DetailsMatch for match 900 and checks the overview (teams, score, status text), the
 * live-text tab, following the home team, and that live text is not duplicated when its tab is
 * revisited. details builds the getDetailsMatch reply, whose hasLivetext and hasLineups flags set
 * how many tabs the page has. matchPage builds the intent the page expects. Every test queues the
 * details and events replies before building the page.
 */
package com.example.hmo.bns.jobs.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import com.example.hmo.bns.DetailsMatch;
import com.example.hmo.bns.R;
import com.example.hmo.bns.StandInTest;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Schedule;
import com.example.hmo.bns.models.Team;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.StandIn;

/** A football match's page: its details, its live text and following a team. */
public class MatchTest extends StandInTest {

    @Test
    public void matchPageShowsScoreAndLiveTextAndFollowsATeam() throws Exception {
        replyEncrypted("v02/getDetailsMatch.php", details(1));
        replyEncrypted("v02/getEventsMatch.php", "[]");
        replyEncrypted("v02/getLiveText.php", "[{\"matchTime\":38,\"content\":\"Rivertown score from a corner\"}]");

        Activity page = matchPage();

        // "Half-time" comes from the reply's statusText, and the team names from team1_name and
        // team_name.
        waitUntil(() -> shown(page).contains("[Rivertown FC]") && shown(page).contains("[Half-time]"));
        assertTrue(shown(page), shown(page).contains("[Hillside United]") && shown(page).contains("[2]") && shown(page).contains("[1]"));
        // 900 is the match id put into the Schedule by matchPage.
        assertEquals(900, request("v02/getDetailsMatch.php").params.getInt("match"));
        ((ViewPager) page.findViewById(R.id.container)).setCurrentItem(1);
        waitUntil(() -> shown(page).contains("[Rivertown score from a corner]"));
        // The live text's matchTime 38 is shown as "38'".
        assertTrue(shown(page).contains("[38']"));
        assertEquals(900, request("v02/getLiveText.php").params.getInt("match"));

        // A Team carrying only id 11 is enough for DBS.isTeamFollowed. 11 is team1id, the home
        // team.
        Team home = new Team();
        home.setTeamId(11);
        // The same view is tapped twice: the first tap follows the team, the second unfollows it.
        tap(page.findViewById(R.id.followtexthometeam));
        assertTrue(DBS.isTeamFollowed(home));
        assertEquals(11, request("v01/followTeam.php").params.getInt("team"));
        tap(page.findViewById(R.id.followtexthometeam));
        assertFalse(DBS.isTeamFollowed(home));
        assertEquals(11, request("v01/unfollowTeam.php").params.getInt("team"));
    }

    @Test
    public void liveTextShownAgainAfterLeavingItsTabIsListedOnce() throws Exception {
        replyEncrypted("v02/getDetailsMatch.php", details(1).replace("\"hasLineups\":0", "\"hasLineups\":1"));
        replyEncrypted("v02/getEventsMatch.php", "[]");
        replyEncrypted("v02/getLiveText.php", "[{\"matchTime\":38,\"content\":\"Rivertown score from a corner\"}]");
        Activity page = matchPage();
        ViewPager tabs = page.findViewById(R.id.container);
        waitUntil(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3);

        tabs.setCurrentItem(2);
        waitUntil(() -> shown(page).contains("[Rivertown score from a corner]"));
        tabs.setCurrentItem(0);
        // Going back to tab 0 waits until the live text is no longer shown, so the return below
        // has to build it again.
        waitUntil(() -> !shown(page).contains("[Rivertown score from a corner]"));
        tabs.setCurrentItem(2);
        // Coming back sends getLiveText a second time; the count of requests to that path reaching
        // 2 shows the reload happened.
        waitUntil(() -> StandIn.requests().stream().filter(r -> r.path.endsWith("v02/getLiveText.php")).count() == 2);
        // The page is kept under watch for at least 500 ms after the second request, so any late
        // second copy of the row would have time to appear.
        long answered = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > answered && shown(page).contains("[Rivertown score from a corner]"));

        // split with -1 keeps trailing empty pieces, so pieces minus one counts occurrences: one
        // occurrence gives 2 pieces and 1, two give 3 pieces and 2.
        assertEquals(1, shown(page).split("Rivertown score from a corner", -1).length - 1);
    }

    @Test
    public void matchWithoutLiveTextHasOnlyItsOverview() throws Exception {
        replyEncrypted("v02/getDetailsMatch.php", details(0));
        replyEncrypted("v02/getEventsMatch.php", "[]");

        Activity page = matchPage();

        waitUntil(() -> shown(page).contains("[Rivertown FC]"));
        assertEquals(1, ((ViewPager) page.findViewById(R.id.container)).getAdapter().getCount());
    }

    /** The match page as the dashboard's match block opens it: extra news holding the game. */
    private static Activity matchPage() {
        Schedule game = new Schedule();
        game.setMatchId(900);
        game.setHometeam(new Team());
        game.setAwayteam(new Team());
        News news = new News();
        news.setGame(game);
        return Robolectric.buildActivity(DetailsMatch.class, new Intent().putExtra("news", news)).setup().get();
    }

    private static String details(int hasLiveText) {
        // hasLivetext is the only field that varies; matchTime and halfStartTime are passed
        // through unchanged.
        return "{\"matchId\":900,\"status\":2,\"matchTime\":1767225600,\"halfStartTime\":1767228300,"
                + "\"homeScore\":2,\"awayScore\":1,\"location\":\"River Park\",\"weather\":\"Sunny\",\"temperature\":\"21\","
                + "\"homeFormation\":\"4-4-2\",\"awayFormation\":\"4-3-3\",\"statusText\":\"Half-time\",\"hasLineups\":0,"
                + "\"hasLivetext\":" + hasLiveText + ",\"hasStats\":0,\"idleague\":4,\"leaguename\":\"Valley League\",\"leaguelogo\":\"\","
                + "\"team1id\":11,\"team1_name\":\"Rivertown FC\",\"team1_logo\":\"\",\"teamId\":12,\"team_name\":\"Hillside United\",\"team_logo\":\"\"}";
    }
}
