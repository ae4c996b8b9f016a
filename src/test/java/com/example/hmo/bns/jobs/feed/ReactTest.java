/*
 * Checks likes, dislikes and emoji reactions under Robolectric, from the feed list and from the
 * news reader. It taps the buttons, then reads the requests sent and the counts shown. In the
 * feed, the like button opens a dialog that shows the count and offers like or dislike. In the
 * reader, reactionNews sends both the new reaction and the one it replaces. The reader tests reuse
 * ReadNewsTest's details reply and its notification launch, and every test signs in first.
 */
package com.example.hmo.bns.jobs.feed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DBS;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.StandIn;

/** Like, dislike or react. */
@Config(qualifiers = "w411dp-h1600dp")
public class ReactTest extends FeedTest {

    /**
     * Waits until a dialog exists and is showing before returning it. Otherwise a dialog opened
     * later by a tap handler would be missed, or the previous, closed dialog would be handed back.
     */
    private static Dialog latestDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aFeedRowIsLikedThenItsLikeTurnsIntoADislike() throws Exception {
        login();
        country(30, 5);
        // Row 101 carries a like count of 4 in clikes; row 102 has no extra fields.
        replyEncrypted("v09/for_you_news_list.php", "[" + row(101, "Park opens", ",\"clikes\":\"4\"") + "," + row(102, "Bridge closes", "") + "]");
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitUntil(() -> shown(dashboard).contains("[Park opens]"));
        RecyclerView list = dashboard.findViewById(R.id.newsListRecyclerView);

        // Adapter position 1 holds news 101, as the likeNews parameters below confirm.
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_like));
        Dialog pop = latestDialog();
        assertEquals("4", ((TextView) pop.findViewById(R.id.like_count)).getText().toString());
        tap(pop.findViewById(R.id.likenews));
        StandIn.Request like = request("v01/likeNews.php");
        assertEquals(1, like.params.getInt("like"));
        assertEquals(101, like.params.getInt("news"));
        assertEquals("priv5", like.params.getString("email"));

        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_like));
        Dialog again = latestDialog();
        // The count is now 5: the 4 from the server plus this user's like.
        assertEquals("5", ((TextView) again.findViewById(R.id.like_count)).getText().toString());
        tap(again.findViewById(R.id.dislikenews));

        assertEquals(1, request("v01/unlikeNews.php").params.getInt("like"));
        // Waits until both likeNews calls are recorded. The filter drops unlikeNews, whose path
        // also ends in likeNews.php.
        waitUntil(() -> StandIn.requests().stream().filter(r -> r.path.endsWith("likeNews.php") && !r.path.endsWith("unlikeNews.php")).count() == 2);
        // The latest likeNews request carries like 0, which is the dislike.
        assertEquals(0, request("v01/likeNews.php").params.getInt("like"));
        assertEquals(true, DBS.isNewsLiked(101, 6));
    }

    @Test
    public void theReaderSendsAReactionWithTheOneItReplaces() throws Exception {
        login();
        replyEncrypted("v01/getNewsDetails.php", ReadNewsTest.DETAILS);
        Activity reader = ReadNewsTest.fromNotification();
        waitUntil(() -> shown(reader).contains("[Park opens]"));
        // The likes text starts at the 4 given by the details reply.
        assertEquals("4", text(reader, R.id.likesText));

        tap(reader.findViewById(R.id.btnlike));
        tap(latestDialog().findViewById(R.id.emoji_haha));
        StandIn.Request haha = request("v01/reactionNews.php");
        // haha is sent as reaction 2. Nothing was chosen before it, so oldreaction is 0.
        assertEquals(2, haha.params.getInt("reaction"));
        assertEquals(0, haha.params.getInt("oldreaction"));
        assertEquals(101, haha.params.getInt("news"));
        // The emoji dialog must close before it is opened again; otherwise latestDialog could
        // return the old one.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        tap(reader.findViewById(R.id.btnlike));
        tap(latestDialog().findViewById(R.id.emoji_like));
        // Waits for the second reactionNews so that the parameters read next belong to the like,
        // not to haha.
        waitUntil(() -> StandIn.requests().stream().filter(r -> r.path.endsWith("reactionNews.php")).count() == 2);
        StandIn.Request like = request("v01/reactionNews.php");
        assertEquals(1, like.params.getInt("reaction"));
        assertEquals(2, like.params.getInt("oldreaction"));
        // Replacing haha with like raises the shown count from 4 to 5.
        assertEquals("5", text(reader, R.id.likesText));
    }

    @Test
    public void theReaderDislikesOnce() throws Exception {
        login();
        replyEncrypted("v01/getNewsDetails.php", ReadNewsTest.DETAILS);
        Activity reader = ReadNewsTest.fromNotification();
        waitUntil(() -> shown(reader).contains("[Park opens]"));

        // Dislike is tapped twice on purpose: only one likeNews call should follow, and the count
        // should stay at 1.
        tap(reader.findViewById(R.id.btndislike));
        tap(reader.findViewById(R.id.btndislike));

        assertEquals(0, request("v01/likeNews.php").params.getInt("like"));
        assertEquals("1", text(reader, R.id.dislikesText));
        // Waits so that a second request would be recorded. The leading slash in the filter keeps
        // unlikeNews.php out of the count.
        settle(500);
        assertEquals(1, StandIn.requests().stream().filter(r -> r.path.endsWith("/likeNews.php")).count());
    }
}
