/*
 * Drives the long-press menu of a post's comments on the post screen and checks the request each
 * menu option sends, and what the list shows afterwards. Each test signs Ana in first. It then
 * queues the comments reply before the post screen is built, because the screen asks for its
 * comments as it opens. The menu is worked through option, which long-presses a row and taps an
 * entry of the dialog that opens. Requests are read back after each step, so the order of taps in
 * a test is also the order in which the endpoints are checked.
 */
package com.example.hmo.bns.jobs.social;

import static com.example.hmo.bns.jobs.social.PostsTest.postComment;
import static com.example.hmo.bns.jobs.social.PostsTest.readBobsPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadPostActivity;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import standin.StandIn;

public class PostCommentOptionsTest extends SocialTest {

    /** I edit my comment on a post, see its history, disable its replies, then delete it. */
    @Test
    public void myCommentIsEditedAndDeleted() throws Exception {
        login();
        // The comment's uid is "5", which is the id login gives Ana. The menu therefore offers the
        // owner's options: edit, history, disable replies and delete.
        replyEncrypted("v01/getPostComments.php", "[" + postComment(903, 0, "I will bring apples", "5", "Ana", "ana@mail.example") + "]");
        // The history reply is queued before any tap, so the history dialog finds its rows when
        // View edit history asks for them.
        replyEncrypted("v03/getHistorycomments.php", "[{\"text_comment\":\"I will bring apples\",\"created_at\":\"1767225600\"}]");
        Activity read = readBobsPost();
        RecyclerView comments = read.findViewById(R.id.commentsList);

        option(comments, "I will bring apples", "Edit comment");
        Dialog edit = dialog();
        ((EditText) edit.findViewById(R.id.commentText)).setText("I will bring pears");
        tap(edit.findViewById(R.id.refresh));
        StandIn.Request edited = request("v03/editmycomment.php");
        assertEquals(903, edited.params.getInt("idcomment"));
        assertEquals("I will bring pears", edited.params.getString("texte"));
        // The old text goes with the edit. It is the comment's text as loaded, here the text
        // queued at the start.
        assertEquals("I will bring apples", edited.params.getString("oldtexte"));
        assertEquals(1, edited.params.getInt("type"));
        // The row is looked up again by its new text. The edit must change the shown text and also
        // show the row's edited mark.
        assertTrue(rowWith(comments, "I will bring pears").findViewById(R.id.edited).isShown());

        option(comments, "I will bring pears", "View edit history");
        // Only finding the row is checked, since rowWith fails the test when no history row shows
        // the old text.
        rowWith(dialog().findViewById(R.id.optionDialogListRecyclerView), "I will bring apples");
        assertEquals(903, request("v03/getHistorycomments.php").params.getInt("idcomment"));
        dialog().dismiss();

        option(comments, "I will bring pears", "Disable replies");
        StandIn.Request noReplies = request("v01/disablePostSubComs.php");
        assertEquals(903, noReplies.params.getInt("comment"));
        assertEquals(1, noReplies.params.getInt("hide"));

        option(comments, "I will bring pears", "Delete comment");
        StandIn.Request deleted = request("v01/deletemypostcomment.php");
        assertEquals(903, deleted.params.getInt("id"));
        // The delete carries Ana's private key from login as its token, not her email.
        assertEquals("pk-ana", deleted.params.getString("token"));
        assertEquals("Comment deleted", toast());
        // Waits because the row leaves the list only after the delete is handled. An empty adapter
        // shows that the only comment is gone.
        waitUntil(() -> comments.getAdapter().getItemCount() == 0);
    }

    /** Another's comment is reported (as removable content, then with a reason), its author reported. */
    @Test
    public void othersCommentAndItsAuthorAreReported() throws Exception {
        login();
        // uid "7" is Carla, not the signed-in user. Her comment's menu holds the report and hide
        // options but no delete.
        replyEncrypted("v01/getPostComments.php", "[" + postComment(901, 0, "I will bring apples", "7", "Carla", "carla@mail.example") + "]");
        Activity read = readBobsPost();
        RecyclerView comments = read.findViewById(R.id.commentsList);

        // The row is long-pressed by hand rather than through option, so the open menu can be
        // checked for the missing delete entry before any entry is tapped.
        rowWith(comments, "I will bring apples").findViewById(R.id.commentFullZone).performLongClick();
        assertFalse(shown(dialog()).contains("[Delete comment]"));
        tap(rowWith(dialog().findViewById(R.id.optionDialogListRecyclerView), "Remove content").findViewById(R.id.bannsource));
        // Remove content reports the comment through updatePostComment.php, the same endpoint the
        // later hide uses. It sends a fixed reason and the reporter's key as user.
        StandIn.Request report = request("v01/updatePostComment.php");
        assertEquals(901, report.params.getInt("id"));
        assertEquals("UCG", report.params.getString("reason"));
        assertEquals("pk-ana", report.params.getString("user"));

        option(comments, "I will bring apples", "Report this user");
        StandIn.Request user = request("v01/report_user.php");
        // The reported user is named by the comment's uid, sent as a string.
        assertEquals("7", user.params.getString("usertoreport"));
        assertEquals("UGC", user.params.getString("reason"));
        assertEquals("Thank you, your report has been received", toast());

        // Hide opens a dialog that asks for a reason in free text. The typed text then goes to the
        // same endpoint as Remove content.
        option(comments, "I will bring apples", "Hide this comment");
        Dialog reason = dialog();
        ((EditText) reason.findViewById(R.id.message)).setText("Spam link");
        tap(reason.findViewById(R.id.send));
        // Waits on the reason, not just the endpoint, because Remove content already sent a
        // request to updatePostComment.php. Only the later request carries the typed text.
        waitUntil(() -> "Spam link".equals(request("v01/updatePostComment.php").params.optString("reason")));
        assertEquals(901, request("v01/updatePostComment.php").params.getInt("id"));
        // The hidden comment was the only row, so the list ends empty.
        waitUntil(() -> comments.getAdapter().getItemCount() == 0);
    }

    /** On my post that approves comments first, I approve a waiting comment, then unapprove it. */
    @Test
    public void ownerApprovesACommentOnMyPost() throws Exception {
        // The returned user is kept so it can be set as the post's author below.
        User me = login();
        // The comment is turned into one waiting for approval by rewriting isApproved in the JSON.
        // postComment always sets it to 1.
        replyEncrypted("v01/getPostComments.php", "[" + postComment(901, 0, "I will bring apples", "7", "Carla", "carla@mail.example")
                .replace("\"isApproved\":\"1\"", "\"isApproved\":\"0\"") + "]");
        UserContent post = new UserContent();
        post.setId(62);
        post.setText("Lost keys near the park");
        post.setUser(me);
        post.setApproveFirst(true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReadPostActivity.class).putExtra("post", post);
        // The post is opened directly rather than through readBobsPost, which always makes Bob the
        // author. Here Ana must own a post with approveFirst on.
        Activity read = Robolectric.buildActivity(ReadPostActivity.class, open).setup().get();
        RecyclerView comments = read.findViewById(R.id.commentsList);

        // A waiting comment on her own post offers Approve. Once approved, the same row offers
        // Unapprove.
        option(comments, "I will bring apples", "Approve this comment");
        StandIn.Request approved = request("v06/approvePostComment.php");
        assertEquals(901, approved.params.getInt("comment"));
        assertEquals(1, approved.params.getInt("approve"));
        assertEquals("pk-ana", approved.params.getString("email"));

        option(comments, "I will bring apples", "Unapprove this comment");
        // optInt with a default of -1 keeps the wait going while the latest request still carries
        // approve 1 or no approve at all.
        waitUntil(() -> request("v06/approvePostComment.php").params.optInt("approve", -1) == 0);
    }

    /** Long-presses the comment that shows text and taps an option of its menu. */
    private static void option(RecyclerView comments, String text, String option) {
        rowWith(comments, text).findViewById(R.id.commentFullZone).performLongClick();
        // The menu is itself a RecyclerView, so rowWith finds the entry by its label, and the tap
        // goes to that entry's bannsource view.
        tap(rowWith(dialog().findViewById(R.id.optionDialogListRecyclerView), option).findViewById(R.id.bannsource));
    }
}
