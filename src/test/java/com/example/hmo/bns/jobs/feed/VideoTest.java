/*
 * Plays video items in VideoActivity. Which view is shown depends on the article's urlnews. A
 * youtube watch link shows youtube_player_view, a link to an .mp4 file shows exoplayer, and any
 * other link shows the web view. Each test checks the visibility of those three views. Following
 * from this screen follows the topic rather than the source.
 */
package com.example.hmo.bns.jobs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.VideoActivity;
import com.example.hmo.bns.models.Topic;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.StandIn;

/** Watch a video item. */
@Config(qualifiers = "w411dp-h1600dp")
public class VideoTest extends FeedTest {

    /**
     * Returns the View visibility constant, so callers compare it with View.VISIBLE or View.GONE.
     */
    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    /**
     * Turns DETAILS into a video article by setting isvideo to "1" and swapping in url. It then
     * opens VideoActivity as a notification would, with the id only, and waits for the title.
     */
    private Activity videoFromNotification(String url) throws Exception {
        replyEncrypted("v01/getNewsDetails.php", ReadNewsTest.DETAILS.replace("\"isvideo\":\"0\"", "\"isvideo\":\"1\"")
                .replace("https://www.news-site.example/101", url));
        Activity video = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("id", "101")
                .putExtra("notification", "ok")).setup().get();
        waitUntil(() -> shown(video).contains("[Park opens]"));
        return video;
    }

    @Test
    public void aVideoRowOfTheFeedPlaysInTheYoutubePlayer() throws Exception {
        country(30, 5);
        // The extra field appended to row 101 marks it as a video.
        String video = ",\"isvideo\":\"1\"";
        // An empty videos list reply lets the dashboard load without video entries.
        replyEncrypted("v03/videos_list.php", "[]");
        replyEncrypted("v09/for_you_news_list.php", "[" + row(101, "Goal of the week", video).replace("https://www.news-site.example/101",
                "https://www.youtube.com/watch?v=abcdefghijk") + "," + row(102, "Bridge closes", "") + "]");
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitUntil(() -> shown(dashboard).contains("[Goal of the week]"));

        tap(((RecyclerView) dashboard.findViewById(R.id.newsListRecyclerView)).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.news_title));
        Activity player = next(dashboard);

        assertEquals(VideoActivity.class, player.getClass());
        waitUntil(() -> shown(player).contains("[Goal of the week]"));
        assertEquals(View.VISIBLE, visibility(player, R.id.youtube_player_view));
        assertEquals(View.GONE, visibility(player, R.id.exoplayer));
        assertEquals(View.GONE, visibility(player, R.id.webViewContentDetailsTxt));
        assertTrue(shown(player).contains("[Local]"));
        // Checks that the player also fetched the comments.
        request("v05/getNewsComments.php");
    }

    @Test
    public void aVideoFilePlaysInThePlayerAndAnyOtherLinkInThePage() throws Exception {
        // A link ending in .mp4 picks exoplayer.
        Activity file = videoFromNotification("https://cdn.news-site.example/clip.mp4");
        assertEquals(View.VISIBLE, visibility(file, R.id.exoplayer));
        assertEquals(View.GONE, visibility(file, R.id.webViewContentDetailsTxt));

        // Any other link falls to the web view. Each call opens a new activity, so the two checks
        // do not interfere.
        Activity page = videoFromNotification("https://player.news-site.example/embed/55");
        assertEquals(View.VISIBLE, visibility(page, R.id.webViewContentDetailsTxt));
        assertEquals(View.GONE, visibility(page, R.id.exoplayer));
        assertEquals(View.GONE, visibility(page, R.id.youtube_player_view));
    }

    @Test
    public void followingHereFollowsTheTopic() throws Exception {
        login();
        country(30, 5);
        Activity video = videoFromNotification("https://www.youtube.com/watch?v=abcdefghijk");

        // On this screen the follow control sends followTopic with topic 12 and no followSource
        // request.
        tap(video.findViewById(R.id.unfollowtext));

        StandIn.Request sent = request("v03/followTopic.php");
        assertEquals(12, sent.params.getInt("topic"));
        assertEquals("priv5", sent.params.getString("token"));
        // The follow is also recorded locally, so Topic.isTopicFollowed reports topic 12.
        assertTrue(Topic.isTopicFollowed(RuntimeEnvironment.getApplication(), 12, true));
        assertTrue(video.findViewById(R.id.followed).isShown());
        assertTrue(StandIn.requests().stream().noneMatch(r -> r.path.endsWith("followSource.php")));
    }
}
