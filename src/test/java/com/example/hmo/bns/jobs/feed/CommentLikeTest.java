/*
 * Exercises comment reactions in the reader: liking, listing likers, approving a reply, and the
 * effect of a "blocked" answer. Each test queues article details and a comments array built with
 * FeedTest.comment, then opens the reader from a notification. It taps views inside bound comment
 * rows and checks request parameters, row text and the local block record in DBS.
 */
package com.example.hmo.bns.jobs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.User;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.StandIn;

/** Like a comment, see who liked it, approve a reply. */
@Config(qualifiers = "w411dp-h1600dp")
public class CommentLikeTest extends FeedTest {

    /**
     * comments is a JSON array string. The wait requires at least one bound comment row, so row()
     * can find its holders.
     */
    private Activity reader(String comments) throws Exception {
        login();
        replyEncrypted("v01/getNewsDetails.php", ReadNewsTest.DETAILS);
        replyEncrypted("v05/getNewsComments.php", comments);
        Activity reader = ReadNewsTest.fromNotification();
        waitUntil(() -> shown(reader).contains("[Park opens]") && reader.<RecyclerView>findViewById(R.id.commentsList).getChildCount() > 0);
        return reader;
    }

    private static View row(Activity reader, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // this line would then throw. The tall screen in @Config leaves room for the few rows
        // these tests use.
        return reader.<RecyclerView>findViewById(R.id.commentsList).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aCommentIsLikedAndItsLikersAreListed() throws Exception {
        // The likers reply is queued before the reader opens, so it is ready when the stats count
        // is tapped later.
        replyEncrypted("v06/getUsersLikeComment.php", "[{\"uid\":\"31\",\"username\":\"Bo\",\"uemail\":\"bo@mail.example\",\"userphoto\":\"\","
                + "\"tempslike\":\"1767225600\",\"u_public_key\":\"pubBo\",\"id_likecomment\":4}]");
        Activity reader = reader("[" + comment(9, "Nice park", 0, "Ana", "") + "]");

        // The comment starts at likescomment "0", so one tap sends like 1 and plus 1, and the row
        // then shows "1".
        tap(row(reader, 0).findViewById(R.id.likeCommentBtn));
        JSONObject like = request("v03/likeComment.php").params;
        assertEquals(9, like.getInt("comment"));
        assertEquals(1, like.getInt("like"));
        assertEquals(1, like.getInt("plus"));
        assertEquals("priv5", like.getString("email"));
        assertEquals("1", ((TextView) row(reader, 0).findViewById(R.id.commentLikes)).getText().toString());

        tap(row(reader, 0).findViewById(R.id.stats_count));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog()).contains("[Bo]"));
        JSONObject who = request("v06/getUsersLikeComment.php").params;
        assertEquals(9, who.getInt("comment"));
        // The likers request carries type 1 together with the comment id.
        assertEquals(1, who.getInt("type"));
    }

    @Test
    public void theAuthorOfACommentApprovesAReplyToIt() throws Exception {
        // Comment 9 is by Sam, the name login() stores, and allows approving replies. Comment 20
        // replies to 9 and is not yet approved.
        Activity reader = reader("[" + comment(9, "My view", 0, "Sam", ",\"approveSubcomments\":\"1\"") + ","
                + comment(20, "Agreed", 9, "Bo", ",\"isApproved\":\"0\"") + "]");

        // The assertion message is the row's text, so a failure shows what the row displayed.
        assertFalse(shown(row(reader, 0)), shown(row(reader, 0)).contains("[Approve]"));
        tap(row(reader, 0).findViewById(R.id.subComments));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog()).contains("[Agreed]"));
        Dialog replies = ShadowDialog.getLatestDialog();
        // The replies dialog reuses the commentsList id for its own list.
        View reply = replies.<RecyclerView>findViewById(R.id.commentsList).findViewHolderForAdapterPosition(0).itemView;
        assertTrue(reply.findViewById(R.id.blockapprove).isShown());
        tap(reply.findViewById(R.id.textapprove));

        JSONObject approve = request("v06/approveComment.php").params;
        assertEquals(20, approve.getInt("comment"));
        assertEquals(1, approve.getInt("approve"));
        assertEquals("priv5", approve.getString("email"));
    }

    @Test
    public void likingASecondCommentLikesItToo() throws Exception {
        Activity reader = reader("[" + comment(9, "Nice park", 0, "Ana", "") + "," + comment(8, "Too small", 0, "Bo", "") + "]");

        tap(row(reader, 1).findViewById(R.id.likeCommentBtn));
        // Waiting for each like request keeps the two taps in order, so the latest likeComment
        // request is the one for comment 9. Matching on endsWith ignores the version folder.
        waitUntil(() -> StandIn.requests().stream().filter(r -> r.path.endsWith("likeComment.php")).count() == 1);
        tap(row(reader, 0).findViewById(R.id.likeCommentBtn));
        waitUntil(() -> StandIn.requests().stream().filter(r -> r.path.endsWith("likeComment.php")).count() == 2);

        JSONObject second = request("v03/likeComment.php").params;
        assertEquals(9, second.getInt("comment"));
        assertEquals(1, second.getInt("plus"));
        // Comment 9 counts its own single like, unaffected by the earlier like on comment 8.
        assertEquals("1", ((TextView) row(reader, 0).findViewById(R.id.commentLikes)).getText().toString());
    }

    @Test
    public void anAuthorWhoBlockedMeIsNoLongerShown() throws Exception {
        // The plain reply "blocked" to a like makes the app record the comment's author as
        // blocking the user.
        reply("v03/likeComment.php", "blocked");
        String comments = "[" + comment(9, "Nice park", 0, "Ana", "") + "," + comment(8, "Too small", 0, "Bo", "") + "]";
        Activity reader = reader(comments);
        User ana = new User();
        // FeedTest.comment builds each public key as "pub" + name, so a User carrying only
        // "pubAna" identifies Ana for DBS.isBlockedme.
        ana.setPublickey("pubAna");

        tap(row(reader, 0).findViewById(R.id.likeCommentBtn));
        waitUntil(() -> DBS.isBlockedme(ana));

        // A second reader with the same comments shows Bo's comment and drops Ana's.
        Activity again = reader(comments);
        waitUntil(() -> shown(again).contains("[Too small]"));
        assertFalse(shown(again).contains("[Nice park]"));
    }
}
