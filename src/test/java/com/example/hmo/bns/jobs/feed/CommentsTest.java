/*
 * Covers how the reader lists comments. Seven top-level comments show first, with a Load more
 * button for the rest. Replies stay out of the main list and open in a thread dialog from the
 * parent's "replied" label. A "null" reply counts as zero comments, hiding the list is remembered
 * across readers, and a pingComment extra opens a reply's thread on its own.
 */
package com.example.hmo.bns.jobs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.models.News;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Read comments and replies. */
@Config(qualifiers = "w411dp-h1600dp")
public class CommentsTest extends FeedTest {

    @Test
    public void sevenCommentsShowThenTheRestAndAThreadOpensItsReplies() throws Exception {
        // Reply 20 comes first and answers comment 1, then nine top-level comments 1 to 9 follow.
        // The header counts 9 and Load more offers 9 − 7 = 2, so the reply counts in neither.
        StringBuilder comments = new StringBuilder("[" + comment(20, "Agreed", 1, "Bo", ""));
        for (int id = 1; id <= 9; id++) comments.append(',').append(comment(id, "Comment " + id, 0, "Ana", ""));
        replyEncrypted("v01/getNewsDetails.php", ReadNewsTest.DETAILS);
        replyEncrypted("v05/getNewsComments.php", comments + "]");
        Activity reader = ReadNewsTest.fromNotification();

        waitUntil(() -> shown(reader).contains("[Comment 7]"));
        assertFalse(shown(reader).contains("[Comment 8]"));
        assertTrue(shown(reader), shown(reader).contains("[9 comments]") && shown(reader).contains("[Load more (2)]"));
        tap(reader.findViewById(R.id.loadMoreButton));
        waitUntil(() -> shown(reader).contains("[Comment 9]"));
        // Once the last two are loaded nothing remains, and the load more block is hidden.
        assertFalse(reader.findViewById(R.id.loadMoreBlock).isShown());

        RecyclerView list = reader.findViewById(R.id.commentsList);
        // Position 0 holds Comment 1, the parent of reply 20; its label names the replier.
        TextView replied = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.subComments);
        assertEquals("Bo replied", replied.getText().toString());
        assertFalse(shown(reader).contains("[Agreed]"));
        tap(replied);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog()).contains("[Agreed]"));
        // The thread dialog shows the parent comment together with its reply.
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains("[Comment 1]"));
        // The comments request carries the article id 101.
        assertEquals(101, request("v05/getNewsComments.php").params.getInt("id"));
    }

    @Test
    public void noCommentsShowsNoneAndHidingTheListKeepsItHidden() throws Exception {
        replyEncrypted("v01/getNewsDetails.php", ReadNewsTest.DETAILS);
        // The literal body "null" yields a count of 0 and no load more block.
        replyEncrypted("v05/getNewsComments.php", "null");
        Activity reader = ReadNewsTest.fromNotification();
        waitUntil(() -> shown(reader).contains("[0 comments]"));
        assertFalse(reader.findViewById(R.id.loadMoreBlock).isShown());

        tap(reader.findViewById(R.id.hideCommentButton));
        assertFalse(reader.findViewById(R.id.commentListBlock).isShown());
        // A second reader from the same notification opens with the comment block still hidden.
        Activity again = ReadNewsTest.fromNotification();
        waitUntil(() -> shown(again).contains("[Park opens]"));
        assertFalse(again.findViewById(R.id.commentListBlock).isShown());
    }

    @Test
    public void aNotificationOfAReplyOpensItsThread() throws Exception {
        replyEncrypted("v01/getNewsDetails.php", ReadNewsTest.DETAILS);
        replyEncrypted("v05/getNewsComments.php", "[" + comment(9, "Nice park", 0, "Ana", "") + "," + comment(20, "Agreed", 9, "Bo", "") + "]");
        News news = new News();
        news.setId(101);

        // The reader is built directly with a News that holds only id 101 and pingComment "20" as
        // a string. Once comments load, the thread of reply 20 opens with its parent 9.
        Robolectric.buildActivity(ReadNewsActivity.class, new Intent().putExtra("news", news).putExtra("pingComment", "20")).setup();

        waitUntil(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog()).contains("[Agreed]"));
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains("[Nice park]"));
    }
}
