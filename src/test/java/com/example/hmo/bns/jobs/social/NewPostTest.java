/*
 * Tests composing a post. Typing a link fetches its preview through getLinkMetaData. A photo is
 * attached by showing pop_Editimage directly, and publishing sends the text, link preview fields
 * and uploaded photo URL to v08/newPost. A numeric reply is taken as the new post id, which drives
 * the share call and the move to the posts screen. An empty field sends nothing, and a non-numeric
 * reply shows a failure dialog while keeping the text.
 */
package com.example.hmo.bns.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import com.example.hmo.bns.NewPostActivity;
import com.example.hmo.bns.PostsActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.pops.pop_Editimage;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.StandIn;

public class NewPostTest extends SocialTest {

    /** A post with a link (its preview loads) and a photo is published, shared, then the posts open. */
    @Test
    public void postWithLinkAndPhotoIsPublished() throws Exception {
        login();
        reply("v01/getLinkMetaData.php", "{\"title\":\"Cat found\",\"image\":\"https://pets.example/cat.jpg\",\"description\":\"A grey cat\"}");
        // "77" is the new post id, later sent as post 77 when sharing.
        reply("v08/newPost.php", "77");
        Activity write = Robolectric.buildActivity(NewPostActivity.class).setup().get();
        ((EditText) write.findViewById(R.id.postText)).setText("Is it yours? https://pets.example/cat");
        waitUntil(() -> shown(write).contains("[Cat found]") && shown(write).contains("[A grey cat]"));
        assertEquals("https://pets.example/cat", request("v01/getLinkMetaData.php").params.getString("link"));

        // The image editor is shown directly with a 40 by 30 bitmap and fromnewpost set, in place
        // of picking a photo; its check button attaches the image.
        pop_Editimage edit = new pop_Editimage();
        edit.image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        edit.fromnewpost = true;
        edit.show(write.getFragmentManager(), "");
        tap(dialog().findViewById(R.id.check));
        waitUntil(() -> write.findViewById(R.id.photoBlock).isShown());

        tap(write.findViewById(R.id.btnPublish));
        StandIn.Request sent = request("v08/newPost.php");
        assertEquals("Is it yours? https://pets.example/cat", sent.params.getString("text"));
        assertEquals("pk-ana", sent.params.getString("user"));
        assertEquals("https://pets.example/cat", sent.params.getString("linkurl"));
        assertEquals("Cat found", sent.params.getString("linktitle"));
        assertEquals("https://pets.example/cat.jpg", sent.params.getString("linkphoto"));
        assertEquals("A grey cat", sent.params.getString("linkdescription"));
        // The photo must be an upload URL with a numeric file name, and the actual value is
        // printed as the failure message.
        assertTrue(sent.params.getString("postphoto"), sent.params.getString("postphoto").matches("http://cdn1.newsfeed.example/uploads/\\d+.jpg"));
        Dialog done = dialog();
        waitUntil(() -> shown(done).contains("[Your post is published]"));
        // A successful publish clears the text field.
        assertEquals("", ((EditText) write.findViewById(R.id.postText)).getText().toString());

        tap(done.findViewById(R.id.moreshare));
        StandIn.Request shared = request("v01/partagepost.php");
        assertEquals(77, shared.params.getInt("post"));
        assertEquals("pk-ana", shared.params.getString("email"));
        tap(done.findViewById(R.id.txtcancel));
        Intent posts;
        // Started intents without a component are skipped until the explicit one to the posts
        // screen appears.
        while ((posts = shadowOf(write).getNextStartedActivity()) != null && posts.getComponent() == null) { }
        assertEquals(PostsActivity.class.getName(), posts.getComponent().getClassName());
    }

    /** An empty post is not sent; a refused one says so and keeps the text. */
    @Test
    public void emptyOrRefusedPostIsNotPublished() throws Exception {
        login();
        Activity write = Robolectric.buildActivity(NewPostActivity.class).setup().get();
        tap(write.findViewById(R.id.btnPublish));
        assertEquals("Please fill in the field", toast());
        // An empty field must not reach newPost at all.
        assertTrue(StandIn.requests().stream().noneMatch(r -> r.path.endsWith("newPost.php")));

        // A reply that is not an id counts as a refusal.
        reply("v08/newPost.php", "Error");
        ((EditText) write.findViewById(R.id.postText)).setText("Market closed today");
        tap(write.findViewById(R.id.btnPublish));
        // The result is unused; the call only waits until the send has been recorded.
        request("v08/newPost.php");
        Dialog failed = dialog();
        waitUntil(() -> shown(failed).contains("[Your post could not be published, please try again]"));
        // A refused post keeps the typed text so it can be sent again.
        assertEquals("Market closed today", ((EditText) write.findViewById(R.id.postText)).getText().toString());
        tap(failed.findViewById(R.id.txtcancel));
        assertTrue(!failed.isShowing());
    }
}
