/*
 * Fills the room-create form, taps next and checks what follows. The name is validated first.
 * createRoom then gets the topic the form was opened from, the name and description, the mode and
 * the picture URL. The room id it answers is passed on to the invites screen. A taken name marks
 * the field and sends no createRoom; an answer of 0, or no answer at all, shows a dialog with a
 * retry. form() signs in, answers the topic list, opens the form on topic 4 and types the texts.
 */
package com.example.hmo.bns.jobs.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import com.example.hmo.bns.R;
import com.example.hmo.bns.rooms.presentation.form.RoomCreateViewModel;
import com.example.hmo.bns.rooms.presentation.form.create.RoomCreateActivity;
import com.example.hmo.bns.rooms.presentation.form.create.RoomCreateInvitesActivity;
import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.StandIn;

/** Create a room. */
public class CreateRoomTest extends Rooms {

    private RoomCreateActivity form() throws Exception {
        login();
        replyEncrypted("v13/groups/getTopics.php", "[{\"id_rt\":3,\"photo_rt\":\"\",\"name_rt\":\"Sports\"},"
                + "{\"id_rt\":4,\"photo_rt\":\"\",\"name_rt\":\"Books\"}]");
        // Topic ID 4 is Books in the topics reply, so the form should open with Books selected and
        // createRoom should send topicId 4.
        Intent fromTopic = new Intent(RuntimeEnvironment.getApplication(), RoomCreateActivity.class)
                .putExtra("Topic ID", 4);
        RoomCreateActivity form = open(RoomCreateActivity.class, fromTopic);
        // Typing waits until Books is shown, so the topics have loaded and the fields are in
        // place.
        waitShown(form, "[Books]");
        ((EditText) form.findViewById(R.id.editTextRoomName)).setText("Readers");
        ((EditText) form.findViewById(R.id.editTextRoomDesc)).setText("Novels we read");
        return form;
    }

    @Test
    public void aPublicRoomIsCreatedInTheTopicItWasStartedFromAndFriendsAreInvitedNext() throws Exception {
        // A validation answer of false means the name is free.
        reply("v14/groups/roomNameValidation.php", "false");
        reply("v13/groups/createRoom.php", "44");
        RoomCreateActivity form = form();

        // Choosing public mode makes createRoom send groupMode 0.
        tap(form.findViewById(R.id.buttonPublicMode));
        tap(form.findViewById(R.id.buttonNext));

        // createRoom answered 44, and that id becomes the invites screen's Room ID.
        Intent invites = follow(form, RoomCreateInvitesActivity.class).getIntent();
        assertEquals(44, invites.getIntExtra("Room ID", 0));
        assertEquals("Readers", request("v14/groups/roomNameValidation.php").params.getString("name"));
        JSONObject sent = request("v13/groups/createRoom.php").params;
        assertEquals(TOKEN, sent.getString("token"));
        assertEquals(4, sent.getInt("topicId"));
        assertEquals("Readers", sent.getString("groupName"));
        assertEquals("Novels we read", sent.getString("groupDesc"));
        assertEquals(0, sent.getInt("groupMode"));
        // No picture was chosen, so groupPicUrl is empty.
        assertEquals("", sent.getString("groupPicUrl"));
    }

    @Test
    public void aPictureClosedFromThePreviewIsNotSentWithTheRoom() throws Exception {
        reply("v14/groups/roomNameValidation.php", "false");
        reply("v13/groups/createRoom.php", "44");
        RoomCreateActivity form = form();
        // Setting an 8 by 8 bitmap on the form's view model puts a picture in the preview without
        // going through a picker.
        new ViewModelProvider(form).get(RoomCreateViewModel.class).setBitmapLiveData(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        waitUntil(() -> form.findViewById(R.id.imageViewClosePreview).isShown());

        // Closing the preview should drop the picture, so createRoom again sends an empty
        // groupPicUrl.
        tap(form.findViewById(R.id.imageViewClosePreview));
        tap(form.findViewById(R.id.buttonNext));

        follow(form, RoomCreateInvitesActivity.class);
        assertEquals("", request("v13/groups/createRoom.php").params.getString("groupPicUrl"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aTakenNameIsMarkedAndNoRoomIsCreatedAndBackClosesTheForm() throws Exception {
        // An answer of true means the name is already taken.
        reply("v14/groups/roomNameValidation.php", "true");
        RoomCreateActivity form = form();

        tap(form.findViewById(R.id.buttonNext));

        EditText name = form.findViewById(R.id.editTextRoomName);
        // The error is set after the validation reply comes back, so the test polls for it.
        waitUntil(() -> name.getError() != null);
        assertEquals("Invalid room name", name.getError().toString());
        assertTrue(StandIn.requests().stream().noneMatch(r -> r.path.endsWith("createRoom.php")));
        assertNull(shadowOf(form).getNextStartedActivity());

        Toolbar bar = form.findViewById(R.id.toolbar);
        assertTrue(shown(bar).contains("[Back]"));
        ArrayList<View> back = new ArrayList<>();
        // The toolbar's back button carries the content description Back and has no text, so it is
        // looked up by description.
        bar.findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        tap(back.get(0));
        assertTrue(form.isFinishing());
    }

    @Test
    public void aRoomTheServerRefusesShowsAnErrorToRetry() throws Exception {
        reply("v14/groups/roomNameValidation.php", "false");
        // An answer of 0 is a refusal.
        reply("v13/groups/createRoom.php", "0");
        RoomCreateActivity form = form();

        tap(form.findViewById(R.id.buttonNext));

        waitUntil(() -> dialogTexts().contains("[Could not save the room]"));
        // Public was never tapped, so the form sends its default, groupMode 1.
        assertEquals(1, request("v13/groups/createRoom.php").params.getInt("groupMode"));
        // Try again sends createRoom once more, giving two calls, and the form stays open.
        menu("Try again");
        waitUntil(() -> StandIn.requests().stream().filter(r -> r.path.endsWith("createRoom.php")).count() == 2);
        assertFalse(form.isFinishing());
    }

    @Test
    public void aRoomWhoseCreationGetsNoAnswerShowsAnErrorToRetry() throws Exception {
        reply("v14/groups/roomNameValidation.php", "false");
        // An empty reply counts as no answer and shows the same error dialog as a refusal.
        reply("v13/groups/createRoom.php", "");
        RoomCreateActivity form = form();

        tap(form.findViewById(R.id.buttonNext));

        waitUntil(() -> dialogTexts().contains("[Could not save the room]"));
    }
}
