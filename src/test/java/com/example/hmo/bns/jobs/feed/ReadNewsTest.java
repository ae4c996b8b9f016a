/*
 * Opens an article in ReadNewsActivity, either from a feed row on the dashboard or from a
 * notification that passes only the news id. From a row, the reader fetches just the comments.
 * From a notification, it also fetches the details, and both requests are flagged
 * fromNotification. DETAILS and fromNotification are shared with the other feed tests.
 */
package com.example.hmo.bns.jobs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.NewsTopicActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.models.Topic;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import standin.StandIn;

/** Read an article. */
@Config(qualifiers = "w411dp-h1600dp")
public class ReadNewsTest extends FeedTest {

    /**
     * The fields other tests rely on are idsource 7, idtopic 12, clikes "4" and urlnews; VideoTest
     * derives its fixtures by replacing isvideo and urlnews in this string.
     */
    static final String DETAILS = "{\"idnews\":\"101\",\"titlenews\":\"Park opens\",\"textnews\":\"Two kilometres of paths by the river.\","
            + "\"imagenews\":\"\",\"tempsnews\":\"1767225600\",\"urlnews\":\"https://www.news-site.example/101\",\"vuesnews\":\"340\","
            + "\"isbreaking\":\"0\",\"isvideo\":\"0\",\"hide_ads\":\"0\",\"auto_open_browser\":\"0\",\"afraid_even_notif\":\"0\","
            + "\"external_browser_level\":\"0\",\"idsource\":\"7\",\"namesource\":\"Daily Sample\",\"iconsource\":\"\","
            + "\"urlsource\":\"https://www.news-site.example\",\"revenu_share\":0,\"full_content\":1,\"isverified\":\"1\",\"idtopic\":12,"
            + "\"nomtopic\":\"Local\",\"phototopic\":\"\",\"clikes\":\"4\"}";

    /** The reader as a notification opens it: the news id only. */
    static Activity fromNotification() {
        // No login happens here, so callers that need a user call login() first. The id goes in as
        // a string, as the Intent extras show.
        return Robolectric.buildActivity(ReadNewsActivity.class, new Intent().putExtra("id", "101").putExtra("notification", "ok")
                .putExtra("style", "no")).setup().get();
    }

    /** Signed in, on the phone screen: the dashboard's rows lie on the screen, under its header and tabs; its side menu offers no sign-in. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aFeedRowOpensTheArticleWithItsComments() throws Exception {
        // This test overrides the class's screen size with 411x891 dp, so the rows and the drawer
        // are laid out at phone height.
        login();
        country(30, 5);
        replyEncrypted("v09/for_you_news_list.php", "[" + row(101, "Park opens", "") + "," + row(102, "Bridge closes", "") + "]");
        replyEncrypted("v05/getNewsComments.php", "[" + comment(9, "Nice park", 0, "Ana", "") + "]");
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitUntil(() -> shown(dashboard).contains("[Park opens]"));
        RecyclerView list = dashboard.findViewById(R.id.newsListRecyclerView);

        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.news_title));
        Activity reader = next(dashboard);

        assertEquals(ReadNewsActivity.class, reader.getClass());
        waitUntil(() -> shown(reader).contains("[Nice park]"));
        assertTrue(shown(reader), shown(reader).contains("[Park opens]") && shown(reader).contains("[Text of 101.]"));
        assertTrue(shown(reader).contains("[Daily Sample]") && shown(reader).contains("[Ana]"));
        StandIn.Request sent = request("v05/getNewsComments.php");
        assertEquals(101, sent.params.getInt("id"));
        assertFalse(sent.params.getBoolean("fromNotification"));
        // Opening from a row reuses the row's data, so no details request may be recorded.
        assertTrue(StandIn.requests().stream().noneMatch(r -> r.path.endsWith("getNewsDetails.php")));

        tap(dashboard.findViewById(R.id.userPhoto));
        DrawerLayout drawer = dashboard.findViewById(R.id.navDrawer);
        // The bitmap matches the 411x891 dp screen of this test's config.
        Bitmap frame = Bitmap.createBitmap(411, 891, Bitmap.Config.ARGB_8888);
        waitUntil(() -> {
            dashboard.getWindow().getDecorView().draw(new Canvas(frame)); // the host draws no frames: the drawer slides as drawn
            return drawer.isDrawerOpen(Gravity.START);
        });
        String menu = shown(dashboard.findViewById(R.id.nv));
        assertTrue(menu, menu.contains("[Sam]") && menu.contains("[Karma]") && !menu.contains("[Sign in]"));
    }

    @Test
    public void aNotificationGivesTheIdAndTheDetailsAreFetched() throws Exception {
        replyEncrypted("v01/getNewsDetails.php", DETAILS);
        // A literal "null" comments reply: the article must still render without a comment list.
        replyEncrypted("v05/getNewsComments.php", "null");

        Activity reader = fromNotification();

        waitUntil(() -> shown(reader).contains("[Two kilometres of paths by the river.]"));
        assertTrue(shown(reader).contains("[Park opens]") && shown(reader).contains("[Daily Sample]"));
        StandIn.Request sent = request("v01/getNewsDetails.php");
        assertEquals(101, sent.params.getInt("id"));
        assertTrue(sent.params.getBoolean("fromNotification"));
        assertTrue(request("v05/getNewsComments.php").params.getBoolean("fromNotification"));
    }

    @Test
    public void anArticleThatCannotBeFetchedClosesTheReader() throws Exception {
        Activity reader = fromNotification();

        // No details reply is registered. The test waits for the request, then for the reader to
        // finish.
        request("v01/getNewsDetails.php");
        waitUntil(reader::isFinishing);
    }

    @Test
    public void theSourceCanBeFollowedAndTheTopicOpened() throws Exception {
        login();
        country(30, 5);
        replyEncrypted("v01/getNewsDetails.php", DETAILS);
        Activity reader = fromNotification();
        waitUntil(() -> shown(reader).contains("[Park opens]"));

        // Tapping unfollowtext follows the source, with source 7 taken from idsource. The followed
        // view then shows.
        tap(reader.findViewById(R.id.unfollowtext));
        StandIn.Request follow = request("v03/followSource.php");
        assertEquals(7, follow.params.getInt("source"));
        assertEquals("priv5", follow.params.getString("token"));
        assertTrue(reader.findViewById(R.id.followed).isShown());

        // The source domain text opens NewsTopicActivity for topic 12, the article's idtopic, not
        // the source.
        tap(reader.findViewById(R.id.sourceDomainText));
        Intent topic = started(reader);
        assertEquals(NewsTopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(12, ((Topic) topic.getSerializableExtra("topic")).getId());
    }
}
