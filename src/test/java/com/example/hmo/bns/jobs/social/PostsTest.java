/*
 * Tests the users' post feed and the post screen. The cases are loading the feed, opening a post
 * from the feed or from a notification, writing comments with a photo or a link, refused comments,
 * and likes on posts and comments. Server replies are queued per endpoint before the screen that
 * asks for them is built. The requests sent are then read back and their params checked. BOBS_POST
 * and postComment build the JSON records the endpoints return. readBobsPost opens Bob's post 61
 * and waits until it has loaded. The comment-options test reuses postComment and readBobsPost.
 */
package com.example.hmo.bns.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.example.hmo.bns.PostsActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadPostActivity;
import com.example.hmo.bns.jobs.account.MyProfileTest;
import com.example.hmo.bns.models.UserContent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import standin.StandIn;

public class PostsTest extends SocialTest {

    /**
     * Bob's post as one feed record, with every value written as a JSON string, numbers included.
     * id_ush 61 and post_ush match the post that readBobsPost builds, so the feed and the
     * post-screen tests deal with the same post.
     */
    static final String BOBS_POST = "{\"what\":\"1\",\"uid\":\"9\",\"user_karma\":\"3\",\"totalfollowers\":\"2\",\"totalfollowing\":\"1\","
            + "\"totalcomment\":\"4\",\"username\":\"Bob\",\"uemail\":\"bob@mail.example\",\"userphoto\":\"\",\"u_public_key\":\"pub-bob\","
            + "\"lastconnect\":\"0\",\"id_ush\":\"61\",\"link_title_ush\":\"\",\"link_photo_ush\":\"\",\"link_url_ush\":\"\","
            + "\"post_ush\":\"Market day on Sunday\",\"timing__ush\":\"1767225600\",\"likes_ush\":\"2\",\"hasHistory\":\"0\",\"comments_ush\":\"1\"}";

    /**
     * Builds one comment record. A parent of 0 makes a top-level comment; a comment id makes a
     * reply to that comment, as in postFromANotificationLoadsWithItsComments, where 902 sits under
     * 901. isApproved is always "1", and u_public_key is "pub-" plus uid, so uid "7" gives pub-7.
     * The text is pasted in unescaped, so it must not contain a quote or a backslash.
     */
    static String postComment(int id, int parent, String text, String uid, String name, String email) {
        return "{\"idcomment\":\"" + id + "\",\"likescomment\":\"0\",\"dislikescomment\":\"0\",\"textcomment\":\"" + text + "\","
                + "\"tempscomment\":\"1767225600\",\"ban\":\"0\",\"subcomment\":\"" + parent + "\",\"hidecomment\":\"0\","
                + "\"disableSubComments\":\"0\",\"photocomment\":\"\",\"isApproved\":\"1\",\"uid\":\"" + uid + "\",\"userphoto\":\"\","
                + "\"u_public_key\":\"pub-" + uid + "\",\"username\":\"" + name + "\",\"uemail\":\"" + email + "\",\"totallikes\":\"0\","
                + "\"totaldislikes\":\"0\",\"totalcomment\":\"0\",\"lastconnect\":\"0\",\"ucountry\":\"ES\"}";
    }

    /** The users' posts feed lists Bob's post; tapping its text opens it. */
    @Test
    public void postsFeedListsThePostsAndOpensOne() throws Exception {
        login();
        replyEncrypted("v09/post_news_list.php", "[" + BOBS_POST + "]");
        Activity feed = Robolectric.buildActivity(PostsActivity.class).setup().get();

        waitUntil(() -> shown(feed).contains("[Market day on Sunday]"));
        assertTrue(shown(feed).contains("[Bob]"));
        // The feed is requested with the signed-in user's private key sent as me.
        assertEquals("pk-ana", request("v09/post_news_list.php").params.getString("me"));
        // The tap goes to the post's text view inside the row; that is the tap that opens the post
        // here.
        tap(rowWith(feed.findViewById(R.id.newsListRecyclerView), "Market day on Sunday").findViewById(R.id.content_text));
        Activity read = next(feed);

        assertEquals(ReadPostActivity.class, read.getClass());
        waitUntil(() -> shown(read).contains("[Market day on Sunday]"));
        // The opened post asks for its comments by id 61, taken from the feed record.
        assertEquals(61, request("v01/getPostComments.php").params.getInt("id"));
    }

    /** An empty feed offers a signed-in user to write the first post; a failed one says it could not load. */
    @Test
    public void emptyOrFailedFeed() throws Exception {
        login();
        // A body of null counts as an empty feed. The markup sent further down is not JSON and
        // counts as a failed load instead.
        replyEncrypted("v09/post_news_list.php", "null");
        Activity empty = Robolectric.buildActivity(PostsActivity.class).setup().get();
        waitUntil(() -> empty.findViewById(R.id.add_new_post).isShown());

        // The failed case gets a new activity, because the first one has already loaded its reply.
        replyEncrypted("v09/post_news_list.php", "<html>");
        Activity failed = Robolectric.buildActivity(PostsActivity.class).setup().get();
        waitUntil(() -> shown(failed).contains("[Could not load news]"));
    }

    /** A post opened from a notification (only its id) is loaded, with its comments and their replies. */
    @Test
    public void postFromANotificationLoadsWithItsComments() throws Exception {
        login();
        // The post's details come from their own endpoint here, since the notification carries
        // only the post id.
        replyEncrypted("v01/getPostDetails.php", "{\"id_ush\":\"61\",\"link_title_ush\":\"Town hall\",\"link_photo_ush\":\"\",\"post_photo_ush\":\"\","
                + "\"link_url_ush\":\"https://www.news-site.example/hall\",\"post_ush\":\"Market day on Sunday\",\"timing__ush\":\"1767225600\","
                + "\"likes_ush\":\"2\",\"comments_ush\":\"2\",\"hasHistory\":\"0\",\"uid\":\"9\",\"userphoto\":\"\",\"username\":\"Bob\","
                + "\"uemail\":\"bob@mail.example\",\"totallikes\":\"0\",\"totaldislikes\":\"0\",\"totalcomment\":\"0\",\"u_public_key\":\"pub-bob\"}");
        // 902 has subcomment 901, so it is a reply to the first comment rather than a second
        // top-level comment.
        replyEncrypted("v01/getPostComments.php", "[" + postComment(901, 0, "I will bring apples", "7", "Carla", "carla@mail.example")
                + "," + postComment(902, 901, "Great", "9", "Bob", "bob@mail.example") + "]");
        UserContent onlyId = new UserContent();
        onlyId.setId(61);
        // With the notification extra, the screen asks for the details of id 61 and flags its
        // comments request with fromNotification, as the asserts below check.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReadPostActivity.class).putExtra("post", onlyId).putExtra("notification", "ok");
        Activity read = Robolectric.buildActivity(ReadPostActivity.class, open).setup().get();

        // Waits for the comment text to show; the checks below read the screen only once it is
        // there.
        waitUntil(() -> shown(read).contains("[I will bring apples]"));
        assertTrue(shown(read).contains("[Market day on Sunday]"));
        assertTrue(shown(read).contains("[Bob]"));
        assertTrue(shown(read).contains("[Town hall]"));
        assertTrue(shown(read).contains("[2]"));
        assertTrue(shown(read).contains("[1 comments]"));
        assertEquals(61, request("v01/getPostDetails.php").params.getInt("id"));
        assertTrue(request("v01/getPostComments.php").params.getBoolean("fromNotification"));
    }

    /**
     * A successful add reply: id_cmt is the new comment's id, and blockeduser and badword are 0.
     * refusedCommentsSayWhy varies these fields.
     */
    static final String PUBLISHED = "{\"message\":\"\",\"duration\":\"\",\"id_cmt\":\"950\",\"blockeduser\":\"0\",\"badword\":\"0\",\"useridcomment\":\"\"}";

    /** My comment on a post is sent, the outcome says it is published and it joins the post's comments. */
    @Test
    public void commentIsPublishedOnThePost() throws Exception {
        login();
        replyEncrypted("v01/getPostComments.php", "null");
        replyEncrypted("v08/addNewPostComment.php", PUBLISHED);
        Activity read = readBobsPost();
        // Tapping the post screen's comment box opens a composer dialog that has its own
        // addCommentTxt field.
        tap(read.findViewById(R.id.addCommentTxt));
        Dialog composer = dialog();
        ((EditText) composer.findViewById(R.id.addCommentTxt)).setText("See you there");
        tap(composer.findViewById(R.id.publishaction));

        StandIn.Request sent = request("v08/addNewPostComment.php");
        assertEquals("See you there", sent.params.getString("comment"));
        assertEquals("61", sent.params.getString("post"));
        assertEquals("pk-ana", sent.params.getString("email"));
        // A successful publish shows a message dialog and closes the composer.
        waitUntil(() -> shown(dialog()).contains("[Your comment has been published.]"));
        assertFalse(composer.isShowing());
        // The new comment then appears on the post with Ana's name, although the comments reply
        // queued for this test was null.
        waitUntil(() -> shown(read).contains("[See you there]"));
        assertTrue(shown(read).contains("[Ana]"));
    }

    /** A photo from the gallery goes with my comment, which I send by tapping Publish on the phone screen. */
    @Test
    public void aCommentWithAPhotoIsSentWithTheUploadedPhoto() throws Exception {
        login();
        replyEncrypted("v01/getPostComments.php", "null");
        replyEncrypted("v08/addNewPostComment.php", PUBLISHED);
        Activity read = readBobsPost();
        tap(read.findViewById(R.id.addCommentTxt));
        Dialog composer = dialog();
        // addphoto opens a dialog, and select_photo in it hands the choice over to the gallery.
        tap(composer.findViewById(R.id.addphoto));
        tap(dialog().findViewById(R.id.select_photo));
        MyProfileTest.Gallery.picks(read, pictureFile("gallery/stall.png"));
        // The check button appears only after the picked picture has been handled, so the test
        // waits for it before confirming.
        waitUntil(() -> dialog().findViewById(R.id.check) != null);
        tap(dialog().findViewById(R.id.check));
        ((EditText) composer.findViewById(R.id.addCommentTxt)).setText("From the stall");
        tap(composer.findViewById(R.id.addCommentTxt));
        tap(composer.findViewById(R.id.publishaction));

        StandIn.Request sent = request("v08/addNewPostComment.php");
        assertEquals("From the stall", sent.params.getString("comment"));
        // The uploaded URL is not fixed, so it is matched by pattern. The URL itself is the
        // failure message, so a mismatch shows what was sent.
        assertTrue(sent.params.getString("photocomment"), sent.params.getString("photocomment").matches("http://cdn1\\.[a-z.]+/uploads/\\d+\\.jpg"));
    }

    /** A linked page without a title gets no preview, and the comment goes without the link. */
    @Test
    public void aLinkToAPageWithoutTitleGetsNoPreview() throws Exception {
        login();
        replyEncrypted("v01/getPostComments.php", "null");
        replyEncrypted("v08/addNewPostComment.php", PUBLISHED);
        // The page has an og:image but no title, the case in which no preview may appear. It is
        // served as plain HTML, not encrypted.
        reply("page.html", "<html><head><meta property=\"og:image\" content=\"https://read.newsapp.example/photo.jpg\"></head></html>");
        Activity read = readBobsPost();
        tap(read.findViewById(R.id.addCommentTxt));
        Dialog composer = dialog();
        ((EditText) composer.findViewById(R.id.addCommentTxt)).setText("See https://read.newsapp.example/page.html ");
        // Waits for both the page request and the loading view to go away, so the preview is not
        // checked before the fetch ends.
        waitUntil(() -> StandIn.requests().stream().anyMatch(r -> r.path.contains("page.html"))
                && !composer.findViewById(R.id.loadingpreview).isShown());
        assertFalse(composer.findViewById(R.id.link_preview).isShown());
        tap(composer.findViewById(R.id.publishaction));

        StandIn.Request sent = request("v08/addNewPostComment.php");
        // Without a preview, both link fields are sent empty rather than holding the typed URL.
        assertEquals("", sent.params.getString("linkurl"));
        assertEquals("", sent.params.getString("linkimage"));
    }

    /** A refused comment tells why (bad word, banned with the server's message, failure) and is not added. */
    @Test
    public void refusedCommentsSayWhy() throws Exception {
        login();
        replyEncrypted("v01/getPostComments.php", "null");
        Activity read = readBobsPost();
        // Each case pairs a reply of addNewPostComment.php with the text the dialog must show. The
        // cases are a bad word; a ban, with its message and duration joined by a line break; and a
        // reply that is not an object.
        String[][] cases = {
            {"{\"message\":\"\",\"duration\":\"\",\"id_cmt\":\"0\",\"blockeduser\":\"0\",\"badword\":\"1\",\"useridcomment\":\"\"}",
                "[Your comment contains words that are not allowed.]"},
            {"{\"message\":\"Insults\",\"duration\":\"3 days\",\"id_cmt\":\"0\",\"blockeduser\":\"1\",\"badword\":\"0\",\"useridcomment\":\"\"}",
                "[Your account has been banned] [Insults\n3 days]"},
            {"null", "[Your comment could not be published. Please try again.]"}};
        tap(read.findViewById(R.id.addCommentTxt));
        Dialog composer = dialog();
        // One composer serves all cases. After each refusal, pops_yes closes the notice and the
        // composer must still be open.
        for (String[] c : cases) {
            // A reply is queued per case before publishing, so each tap gets its own outcome.
            replyEncrypted("v08/addNewPostComment.php", c[0]);
            ((EditText) composer.findViewById(R.id.addCommentTxt)).setText("Rude words");
            tap(composer.findViewById(R.id.publishaction));
            waitUntil(() -> shown(dialog()).contains(c[1]));
            tap(dialog().findViewById(R.id.pops_yes));
            assertTrue(composer.isShowing());
        }
        // After the cancel, the main looper is idled so pending UI work runs before the post is
        // checked for the refused text.
        composer.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(read).contains("[Rude words]"));
    }

    /** I like and unlike a post and see who liked it. */
    @Test
    public void postIsLikedAndItsLikersListed() throws Exception {
        login();
        replyEncrypted("v01/getPostComments.php", "null");
        replyEncrypted("v01/userslikedpost.php", "[{\"uid\":\"7\",\"username\":\"Carla\",\"uemail\":\"carla@mail.example\",\"userphoto\":\"\","
                + "\"u_public_key\":\"pub-7\",\"totalfollowers\":\"3\",\"lastconnect\":\"0\"}]");
        Activity read = readBobsPost();
        TextView likes = read.findViewById(R.id.likesCount);
        // The count of 2 comes from setLikes in readBobsPost.
        assertEquals("2", likes.getText().toString());

        tap(read.findViewById(R.id.btnLike));
        // The count goes to 3 at once; it is read right after the tap.
        assertEquals("3", likes.getText().toString());
        StandIn.Request like = request("v01/likePost.php");
        assertEquals(61, like.params.getInt("post"));
        assertEquals(1, like.params.getInt("value"));
        assertEquals("pk-ana", like.params.getString("email"));
        tap(read.findViewById(R.id.btnLike));
        assertEquals("2", likes.getText().toString());
        // The unlike uses the same endpoint, so the test waits for a second request before reading
        // value 0 from the latest one.
        waitUntil(() -> StandIn.requests().stream().filter(r -> r.path.endsWith("v01/likePost.php")).count() == 2);
        assertEquals(0, request("v01/likePost.php").params.getInt("value"));

        // Tapping the count opens the likers dialog, whose list is blockeduserlist.
        tap(likes);
        Dialog likers = dialog();
        rowWith(likers.findViewById(R.id.blockeduserlist), "Carla");
        assertEquals(61, request("v01/userslikedpost.php").params.getInt("post"));
    }

    /** I like a comment of the post and see who liked it. */
    @Test
    public void postCommentIsLikedAndItsLikersListed() throws Exception {
        login();
        replyEncrypted("v01/getPostComments.php", "[" + postComment(901, 0, "I will bring apples", "7", "Carla", "carla@mail.example") + "]");
        replyEncrypted("v04/getUsersLikePostComment.php", "[{\"uid\":\"5\",\"username\":\"Ana\",\"uemail\":\"ana@mail.example\","
                + "\"userphoto\":\"\",\"tempslike\":\"1767225600\",\"u_public_key\":\"pub-ana\",\"id_likepostcomments\":\"31\"}]");
        Activity read = readBobsPost();
        View comment = rowWith(read.findViewById(R.id.commentsList), "I will bring apples");
        tap(comment.findViewById(R.id.likeCommentBtn));

        StandIn.Request like = request("v01/likepostcomment.php");
        assertEquals(901, like.params.getInt("comment"));
        assertEquals(1, like.params.getInt("like"));
        // For a comment with likescomment 0, the like sends like 1 and plus 1, and the row's count
        // becomes 1.
        assertEquals(1, like.params.getInt("plus"));
        assertTrue(shown(comment).contains("[1]"));

        tap(comment.findViewById(R.id.stats_count));
        Dialog likers = dialog();
        rowWith(likers.findViewById(R.id.userlikecommentList), "Ana");
        // The likers request of a post comment carries type 1.
        assertEquals(1, request("v04/getUsersLikePostComment.php").params.getInt("type"));
    }

    /** Each comment's like goes by that comment's own state: liking one, then another, likes both. */
    @Test
    public void twoPostCommentsAreLikedOneAfterTheOther() throws Exception {
        login();
        replyEncrypted("v01/getPostComments.php", "[" + postComment(901, 0, "I will bring apples", "7", "Carla", "carla@mail.example")
                + "," + postComment(903, 0, "See you there", "8", "Dan", "dan@mail.example") + "]");
        Activity read = readBobsPost();
        tap(rowWith(read.findViewById(R.id.commentsList), "I will bring apples").findViewById(R.id.likeCommentBtn));
        // The first like is read before the second row is tapped.
        request("v01/likepostcomment.php");
        tap(rowWith(read.findViewById(R.id.commentsList), "See you there").findViewById(R.id.likeCommentBtn));

        waitUntil(() -> StandIn.requests().stream().filter(r -> r.path.endsWith("v01/likepostcomment.php")).count() == 2);
        StandIn.Request like = request("v01/likepostcomment.php");
        assertEquals(903, like.params.getInt("comment"));
        // plus 1 shows that 903 was liked from its own unliked state, even though 901 was liked
        // just before.
        assertEquals(1, like.params.getInt("plus"));
    }

    /**
     * Opens Bob's post 61 with its text, time, two likes and Bob as author. The comments reply
     * must be queued first. The method returns once the text shows and the loading view is hidden.
     */
    static Activity readBobsPost() throws Exception {
        UserContent post = new UserContent();
        post.setId(61);
        post.setText("Market day on Sunday");
        post.setTime("1767225600");
        post.setLikes(2);
        post.setUser(bob());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReadPostActivity.class).putExtra("post", post);
        Activity read = Robolectric.buildActivity(ReadPostActivity.class, open).setup().get();
        waitUntil(() -> shown(read).contains("[Market day on Sunday]") && !read.findViewById(R.id.loading).isShown());
        return read;
    }
}
