/*
 * Tests managing posts from two places: the my-posts list and the read screen of a single post.
 * The user's own post comes from a text-substituted copy of the posts fixture, with id 62. Edit,
 * edit history, comment approval and delete are chosen from a three-dots option dialog, and each
 * outgoing request is checked by its parameters. Reporting is tried on another user's post, whose
 * options must not offer deletion.
 */
package com.example.hmo.bns.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.MyPostsActivity;
import com.example.hmo.bns.PostsActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadPostActivity;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import standin.StandIn;

public class MyPostsTest extends SocialTest {

    /**
     * Derived from PostsTest.BOBS_POST by replacing the uid (9 to 5), name, email, key, id_ush (61
     * to 62) and text. id_ush 62 is what later appears as idpost or post 62. Each replace needs
     * its exact substring in the source fixture; a missing substring is left unchanged without
     * error.
     */
    static final String MY_POST = PostsTest.BOBS_POST.replace("\"uid\":\"9\"", "\"uid\":\"5\"").replace("\"Bob\"", "\"Ana\"")
            .replace("bob@mail.example", "ana@mail.example").replace("pub-bob", "pub-ana").replace("\"id_ush\":\"61\"", "\"id_ush\":\"62\"")
            .replace("Market day on Sunday", "Lost keys near the park");

    /** My posts are listed; with none the screen says so. */
    @Test
    public void myPostsAreListed() throws Exception {
        login();
        replyEncrypted("v01/myposts.php", "[" + MY_POST + "]");
        Activity mine = Robolectric.buildActivity(MyPostsActivity.class).setup().get();
        waitUntil(() -> shown(mine).contains("[Lost keys near the park]"));
        assertEquals("pk-ana", request("v01/myposts.php").params.getString("user"));

        // A "null" body makes the freshly built screen show its empty text.
        replyEncrypted("v01/myposts.php", "null");
        Activity none = Robolectric.buildActivity(MyPostsActivity.class).setup().get();
        waitUntil(() -> shown(none).contains("[No posts]"));
    }

    /** I edit my post, see its edit history, make its comments need approval, then delete it. */
    @Test
    public void myPostIsEditedApprovedFirstAndDeleted() throws Exception {
        login();
        replyEncrypted("v01/myposts.php", "[" + MY_POST + "]");
        // The history reply is queued up front and holds the original text, which the history
        // dialog must list.
        replyEncrypted("v03/getHistorypost.php", "[{\"texte_post\":\"Lost keys near the park\",\"created_at\":\"1767225600\"}]");
        Activity mine = Robolectric.buildActivity(MyPostsActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.newsListRecyclerView);
        // Once my post is in (before the screen shows it and asks for the next page), there are no more.
        for (long end = System.currentTimeMillis() + 15000; list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end; ) Thread.sleep(10);
        replyEncrypted("v01/myposts.php", "null");

        option(list, "Lost keys near the park", "Edit post");
        Dialog edit = dialog();
        ((EditText) edit.findViewById(R.id.postText)).setText("Found my keys, thanks");
        tap(edit.findViewById(R.id.refresh));
        StandIn.Request edited = request("v03/editmypost.php");
        assertEquals(62, edited.params.getInt("idpost"));
        assertEquals("Found my keys, thanks", edited.params.getString("texte"));
        // The edit sends both the new text and the old one, along with the post id.
        assertEquals("Lost keys near the park", edited.params.getString("oldtexte"));
        // rowWith doubles as the check that the list now shows the edited text.
        rowWith(list, "Found my keys, thanks");

        option(list, "Found my keys, thanks", "View edit history");
        Dialog history = dialog();
        rowWith(history.findViewById(R.id.optionDialogListRecyclerView), "Lost keys near the park");
        assertEquals(62, request("v03/getHistorypost.php").params.getInt("idpost"));
        // The history dialog is dismissed so it does not stay open under the menus that follow.
        history.dismiss();

        option(list, "Found my keys, thanks", "Approve comments first");
        StandIn.Request approve = request("v06/approvePostCommentsFirst.php");
        assertEquals(62, approve.params.getInt("post"));
        // approve 1 turns on approval of comments before they are shown.
        assertEquals(1, approve.params.getInt("approve"));

        option(list, "Found my keys, thanks", "Delete post");
        StandIn.Request deleted = request("v01/deletePost.php");
        assertEquals(62, deleted.params.getInt("post"));
        assertEquals("pk-ana", deleted.params.getString("user"));
        // The list can show its empty text after the delete because the next-page reply was
        // already switched to "null".
        waitUntil(() -> shown(mine).contains("[No posts]"));
        assertFalse(shown(mine).contains("[Found my keys, thanks]"));
    }

    /** My post, opened to read, is edited there, made to approve comments first, then deleted. */
    @Test
    public void myPostIsManagedFromItsReadScreen() throws Exception {
        // login() returns the logged-in User, set here as the post's author so the read screen
        // offers the owner's options.
        User me = login();
        replyEncrypted("v01/getPostComments.php", "null");
        UserContent post = new UserContent();
        post.setId(62);
        post.setText("Lost keys near the park");
        post.setUser(me);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReadPostActivity.class).putExtra("post", post);
        Activity read = Robolectric.buildActivity(ReadPostActivity.class, open).setup().get();
        // The test also waits for the loading view to hide, so the options menu is only used once
        // the screen has finished loading.
        waitUntil(() -> shown(read).contains("[Lost keys near the park]") && !read.findViewById(R.id.loading).isShown());

        readOption(read, "Edit post");
        Dialog edit = dialog();
        ((EditText) edit.findViewById(R.id.postText)).setText("Found my keys, thanks");
        tap(edit.findViewById(R.id.refresh));
        assertEquals("Found my keys, thanks", request("v03/editmypost.php").params.getString("texte"));
        waitUntil(() -> shown(read).contains("[Found my keys, thanks]"));

        readOption(read, "Approve comments first");
        StandIn.Request approve = request("v06/approvePostCommentsFirst.php");
        assertEquals(62, approve.params.getInt("post"));
        assertEquals(1, approve.params.getInt("approve"));

        readOption(read, "Delete post");
        assertEquals(62, request("v01/deletePost.php").params.getInt("post"));
        assertEquals(PostsActivity.class.getName(), shadowOf(read).getNextStartedActivity().getComponent().getClassName());
        // Deleting from the read screen starts PostsActivity and finishes the read screen.
        assertTrue(read.isFinishing());
    }

    /**
     * Opens the read screen's more menu and taps the option with the given label.
     */
    private static void readOption(Activity read, String option) {
        tap(read.findViewById(R.id.btnMore));
        tap(rowWith(dialog().findViewById(R.id.optionDialogListRecyclerView), option).findViewById(R.id.bannsource));
    }

    /** Someone else's post, opened to read, is reported with a reason. */
    @Test
    public void othersPostIsReported() throws Exception {
        login();
        replyEncrypted("v01/getPostComments.php", "null");
        UserContent post = new UserContent();
        post.setId(61);
        post.setText("Market day on Sunday");
        post.setUser(bob());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReadPostActivity.class).putExtra("post", post);
        Activity read = Robolectric.buildActivity(ReadPostActivity.class, open).setup().get();
        waitUntil(() -> shown(read).contains("[Market day on Sunday]"));

        tap(read.findViewById(R.id.btnMore));
        Dialog options = dialog();
        // For someone else's post the options must not include deletion.
        assertFalse(shown(options).contains("[Delete post]"));
        tap(rowWith(options.findViewById(R.id.optionDialogListRecyclerView), "Report post").findViewById(R.id.bannsource));
        // Choosing to report opens a second dialog of reasons, and the chosen label is sent as the
        // reason.
        tap(rowWith(dialog().findViewById(R.id.optionDialogListRecyclerView), "Clickbait").findViewById(R.id.bannsource));

        StandIn.Request report = request("v01/reportPost.php");
        assertEquals(61, report.params.getInt("post"));
        assertEquals("Clickbait", report.params.getString("reason"));
        assertEquals("pk-ana", report.params.getString("user"));
        assertEquals("Thank you, your report has been received", toast());
    }

    /** Taps an option of the three dots menu of the post that shows text. */
    private static void option(RecyclerView list, String text, String option) {
        View post = rowWith(list, text);
        tap(post.findViewById(R.id.ic_more_news));
        View row = rowWith(dialog().findViewById(R.id.optionDialogListRecyclerView), option);
        tap(row.findViewById(R.id.bannsource));
    }
}
