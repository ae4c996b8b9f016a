/*
 * Drives the comment composer on the article reader from tap to published row. Each test registers
 * a canned reply for addComment2.php, opens the reader for article 101 with one existing comment
 * by Ana, opens the composer, types and publishes. It then waits for the outcome dialog and checks
 * the recorded request params against what the composer held. The dialog helpers read
 * ShadowDialog's latest dialog, so each one is called right after the tap that opens the dialog it
 * expects. The @Before reset must run first, because the composer instance outlives a test.
 */
package com.example.hmo.bns.jobs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.R;
import com.example.hmo.bns.pops.pop_Editimage;
import com.example.hmo.bns.pops.pop_addComment;
import java.lang.reflect.Field;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandIn;

/** Post a comment or reply. */
@Config(qualifiers = "w411dp-h1600dp")
public class PostCommentTest extends FeedTest {

    /**
     * The success reply: id_cmt 55 with badword 0 and blockeduser "0". The refused and banned
     * tests send the same shape with id_cmt 0, and set badword 1 or blockeduser "1" to pick the
     * other outcomes.
     */
    static final String PUBLISHED = "{\"message\":\"\",\"duration\":\"\",\"id_cmt\":55,\"blockeduser\":\"0\",\"badword\":0,\"useridcomment\":\"\"}";

    /** A new process has no composer yet: pop_addComment keeps its one instance in a static field. */
    @Before
    public void noComposerYet() throws Exception {
        // setAccessible lets the test write the static field whatever its access. Nulling it keeps
        // a composer built in an earlier test from being reused with a dead activity.
        Field field = pop_addComment.class.getDeclaredField("dialogFragment");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The reader of article 101 (comment 9 by Ana) for a logged-in user. */
    Activity reader() throws Exception {
        // login comes before the activity is built because the publish request carries the user's
        // email. Both replies are registered first so the reader's first fetches find them.
        // Waiting for "[Nice park]" ensures the comment list has loaded, which the reply test
        // needs when it taps row 0.
        login();
        replyEncrypted("v01/getNewsDetails.php", ReadNewsTest.DETAILS);
        replyEncrypted("v05/getNewsComments.php", "[" + comment(9, "Nice park", 0, "Ana", "") + "]");
        Activity reader = ReadNewsTest.fromNotification();
        waitUntil(() -> shown(reader).contains("[Nice park]"));
        return reader;
    }

    /**
     * Waiting for a dialog that holds addCommentTxt, not just any dialog, skips other dialogs such
     * as the image editor and covers the moment before the tap has shown anything.
     */
    static Dialog composer() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.addCommentTxt) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Polls until the newest dialog's text contains text, then returns that dialog so callers can
     * inspect more of it. The banned test uses this to read the title.
     */
    static Dialog outcome(String text) {
        waitUntil(() -> shown(ShadowDialog.getLatestDialog()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aCommentIsPublishedAndShownFirst() throws Exception {
        replyEncrypted("v08/addComment2.php", PUBLISHED);
        Activity reader = reader();

        tap(reader.findViewById(R.id.addcommentblock));
        Dialog composer = composer();
        ((EditText) composer.findViewById(R.id.addCommentTxt)).setText("Great news");
        tap(composer.findViewById(R.id.publishaction));

        outcome("Your comment has been published.");
        // subcomment "0" marks a top-level comment; the reply test expects the parent's id there
        // instead. news goes out as the string "101".
        JSONObject sent = request("v08/addComment2.php").params;
        assertEquals("Great news", sent.getString("comment"));
        assertEquals("101", sent.getString("news"));
        assertEquals("0", sent.getString("subcomment"));
        assertEquals("priv5", sent.getString("email"));
        // Waits for both the new row and the composer closing, since the list update and the
        // dismissal are not tied to the outcome dialog.
        waitUntil(() -> shown(reader).contains("[Great news]") && !composer.isShowing());
        // The new comment must sit above Ana's older one. Comparing the two indexes in the shown
        // text checks the order.
        assertTrue(shown(reader).indexOf("[Great news]") < shown(reader).indexOf("[Nice park]"));
        // The new row carries the logged-in author's name, Sam, which no canned comment contains.
        assertTrue(shown(reader).contains("[Sam]"));
    }

    @Test
    public void aCommentWithAPhotoIsSentWithTheUploadedPhoto() throws Exception {
        replyEncrypted("v08/addComment2.php", PUBLISHED);
        Activity reader = reader();
        tap(reader.findViewById(R.id.addcommentblock));
        Dialog composer = composer();

        // The image editor is shown directly with a 40x30 bitmap, skipping the picker.
        // parentdialog ties it to the composer that composer() returned, so the confirmed photo
        // lands on that composer.
        pop_Editimage edit = new pop_Editimage();
        edit.image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        edit.parentdialog = (pop_addComment) pop_addComment.getInstance();
        edit.show(reader.getFragmentManager(), "");
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.check) != null);
        // Tapping check confirms the image; the upload must finish before publishing for
        // photocomment to hold an uploaded path.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.check));
        ((EditText) composer.findViewById(R.id.addCommentTxt)).setText("Seen from the bridge");
        tap(composer.findViewById(R.id.publishaction));

        outcome("Your comment has been published.");
        JSONObject sent = request("v08/addComment2.php").params;
        assertEquals("Seen from the bridge", sent.getString("comment"));
        // The failure message is the sent value itself, so a mismatch shows what was posted.
        assertTrue(sent.getString("photocomment"), sent.getString("photocomment").matches("http://cdn1\\.[a-z.]+/uploads/\\d+\\.jpg"));
        assertEquals("0", sent.getString("typemedia"));

        // A second comment, written after the first composer closes, must go out with an empty
        // photocomment: the photo does not carry over to the next composer.
        waitUntil(() -> !composer.isShowing());
        tap(reader.findViewById(R.id.addcommentblock));
        Dialog next = composer();
        ((EditText) next.findViewById(R.id.addCommentTxt)).setText("And at night");
        tap(next.findViewById(R.id.publishaction));
        // Publishing is asynchronous, so the test waits until two addComment2 requests are
        // recorded before checking the second.
        waitUntil(() -> StandIn.requests().stream().filter(r -> r.path.endsWith("v08/addComment2.php")).count() == 2);
        assertEquals("", request("v08/addComment2.php").params.getString("photocomment"));
    }

    @Test
    public void aReplyNamesItsCommentAndItsAuthor() throws Exception {
        replyEncrypted("v08/addComment2.php", PUBLISHED);
        Activity reader = reader();
        RecyclerView list = reader.findViewById(R.id.commentsList);

        // Row 0 is comment 9 by Ana. Its reply button opens the composer already prefilled with
        // the mention.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.replayCommentBtn));
        EditText text = composer().findViewById(R.id.addCommentTxt);
        assertEquals("@Ana: ", text.getText().toString());
        // append keeps the "@Ana: " prefix; setText would drop it and the mention would not be
        // sent.
        text.append("Me too");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.publishaction));

        outcome("Your comment has been published.");
        JSONObject sent = request("v08/addComment2.php").params;
        // Both subcomment and realSubComment carry 9, the id of the comment replied to.
        assertEquals("9", sent.getString("subcomment"));
        assertEquals("9", sent.getString("realSubComment"));
        // The plain "@Ana:" prefix the user saw is sent wrapped in an anchor, followed by the
        // typed text.
        assertEquals("<a href='pubAna'>@Ana:</a> Me too", sent.getString("comment"));
    }

    @Test
    public void anEmptyCommentIsNotSentAndARefusedOneKeepsItsText() throws Exception {
        replyEncrypted("v08/addComment2.php", "{\"message\":\"\",\"duration\":\"\",\"id_cmt\":0,\"blockeduser\":\"0\",\"badword\":1,\"useridcomment\":\"\"}");
        Activity reader = reader();
        tap(reader.findViewById(R.id.addcommentblock));
        Dialog composer = composer();

        // An empty field gives a toast and no request at all. The negative check only runs once
        // the toast is seen, so a publish that had started would already be recorded.
        tap(composer.findViewById(R.id.publishaction));
        waitUntil(() -> "Please fill in the field".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StandIn.requests().stream().noneMatch(r -> r.path.endsWith("addComment2.php")));

        ((EditText) composer.findViewById(R.id.addCommentTxt)).setText("Bad words");
        tap(composer.findViewById(R.id.publishaction));
        outcome("Your comment contains words that are not allowed.");
        // A refused comment keeps its text in the field so it can be edited, and it never reaches
        // the list.
        assertEquals("Bad words", ((EditText) composer.findViewById(R.id.addCommentTxt)).getText().toString());
        assertFalse(shown(reader).contains("[Bad words]"));
    }

    @Test
    public void aBannedAuthorIsToldWhyAndForHowLong() throws Exception {
        replyEncrypted("v08/addComment2.php", "{\"message\":\"Spam links\",\"duration\":\"2 days\",\"id_cmt\":0,\"blockeduser\":\"1\",\"badword\":0,\"useridcomment\":\"\"}");
        Activity reader = reader();
        tap(reader.findViewById(R.id.addcommentblock));
        Dialog composer = composer();
        ((EditText) composer.findViewById(R.id.addCommentTxt)).setText("Buy now");
        tap(composer.findViewById(R.id.publishaction));

        // The ban reason and its duration are shown together, joined by a newline, under the ban
        // title.
        Dialog outcome = outcome("[Spam links\n2 days]");
        assertTrue(shown(outcome).contains("[Your account has been banned]"));
        // Unlike a bad-word refusal, a ban clears the field.
        assertEquals("", ((EditText) composer.findViewById(R.id.addCommentTxt)).getText().toString());
        assertFalse(shown(reader).contains("[Buy now]"));
    }

    @Test
    public void aLinkToAPageWithoutTitleGetsNoPreview() throws Exception {
        replyEncrypted("v08/addComment2.php", PUBLISHED);
        // The page has an og:image but no title, which is the case under test.
        reply("page.html", "<html><head><meta property=\"og:image\" content=\"https://read.newsapp.example/photo.jpg\"></head></html>");
        Activity reader = reader();
        tap(reader.findViewById(R.id.addcommentblock));
        Dialog composer = composer();

        ((EditText) composer.findViewById(R.id.addCommentTxt)).setText("See https://read.newsapp.example/page.html ");
        // Waits for the page fetch and for the loading indicator to be hidden, so the preview
        // check is not made mid-load.
        waitUntil(() -> StandIn.requests().stream().anyMatch(r -> r.path.contains("page.html"))
                && !composer.findViewById(R.id.loadingpreview).isShown());
        assertFalse(composer.findViewById(R.id.link_preview).isShown());
        tap(composer.findViewById(R.id.publishaction));

        outcome("Your comment has been published.");
        JSONObject sent = request("v08/addComment2.php").params;
        // With no preview, linkurl and linkimage go out empty even though the page named an image.
        assertEquals("", sent.getString("linkurl"));
        assertEquals("", sent.getString("linkimage"));
    }
}
