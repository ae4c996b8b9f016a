/*
 * Tests the my-comments screen. A news-list reply embeds each news item's comments, and the screen
 * renders them as a nested comments list inside the news row. A "null" reply shows the empty text
 * instead. Long-pressing a comment and choosing a reason reports that comment through
 * v01/updateComment.php.
 */
package com.example.hmo.bns.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.MyCommentsActivity;
import com.example.hmo.bns.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.StandIn;

public class MyCommentsTest extends SocialTest {

    /**
     * Builds one comment object with its counters at zero and its ban, sub and hide flags off.
     * Only id, text and author vary; for example, comment(802, ...) writes idcomment "802", which
     * the report later sends back as the int 802.
     */
    private static String comment(int id, String text, String uid, String name, String email) {
        return "{\"idcomment\":\"" + id + "\",\"likescomment\":\"0\",\"dislikescomment\":\"0\",\"textcomment\":\"" + text + "\","
                + "\"tempscomment\":\"1767225600\",\"ban\":\"0\",\"subcomment\":\"0\",\"hidecomment\":\"0\",\"photocomment\":\"\","
                + "\"uid\":\"" + uid + "\",\"userphoto\":\"\",\"username\":\"" + name + "\",\"uemail\":\"" + email + "\",\"lastconnect\":\"0\"}";
    }

    /**
     * One news item with two comments: one by uid 5, the logged-in user's, and one by uid 9, which
     * the report test targets.
     */
    private static final String NEWS_WITH_COMMENTS = "[{\"idnews\":\"101\",\"titlenews\":\"Park opens by the river\",\"textnews\":\"Paths.\","
            + "\"imagenews\":\"\",\"tempsnews\":\"1767225600\",\"urlnews\":\"https://www.news-site.example/101\",\"isbreaking\":\"0\","
            + "\"breakingstate\":\"0\",\"isvideo\":\"0\",\"comments\":[" + comment(801, "Lovely paths", "5", "Ana", "ana@mail.example")
            + "," + comment(802, "Too far away", "9", "Bob", "bob@mail.example") + "]}]";

    /** The news I commented on are listed with my comment; nothing commented says so. */
    @Test
    public void myCommentsListTheNewsICommentedOn() throws Exception {
        login();
        replyEncrypted("v06/mycomments_news_list.php", NEWS_WITH_COMMENTS);
        Activity mine = Robolectric.buildActivity(MyCommentsActivity.class).setup().get();

        waitUntil(() -> shown(mine).contains("[Park opens by the river]"));
        assertTrue(shown(mine).contains("[Lovely paths]"));
        assertEquals("pk-ana", request("v06/mycomments_news_list.php").params.getString("user"));

        replyEncrypted("v06/mycomments_news_list.php", "null");
        // A second activity is built because the first one has already loaded its reply; this one
        // receives the "null" body.
        Activity none = Robolectric.buildActivity(MyCommentsActivity.class).setup().get();
        waitUntil(() -> shown(none).contains("[No comments]"));
    }

    /** A news comment is reported with a reason through v01/updateComment.php. */
    @Test
    public void newsCommentIsReportedWithAReason() throws Exception {
        login();
        replyEncrypted("v06/mycomments_news_list.php", NEWS_WITH_COMMENTS);
        Activity mine = Robolectric.buildActivity(MyCommentsActivity.class).setup().get();
        waitUntil(() -> shown(mine).contains("[Too far away]"));
        // The comments are a RecyclerView nested inside the news row, so the news row is found
        // first and its own list searched.
        RecyclerView comments = (RecyclerView) rowWith(mine.findViewById(R.id.newsListRecyclerView), "Park opens by the river")
                .findViewById(R.id.commentsList);
        View bobs = rowWith(comments, "Too far away");
        // A long click, not a tap, opens the comment options that hold the report entry.
        bobs.findViewById(R.id.commentFullZone).performLongClick();
        tap(dialog().findViewById(R.id.bancomment));
        Dialog reasons = dialog();
        tap(rowWith(reasons.findViewById(R.id.optionDialogListRecyclerView), "Insult").findViewById(R.id.bannsource));

        StandIn.Request report = request("v01/updateComment.php");
        // The comment is identified by its idcomment, parsed to an int.
        assertEquals(802, report.params.getInt("id"));
        assertEquals("Insult", report.params.getString("reason"));
        assertEquals("Thank you, your report has been received", toast());
    }
}
