/*
 * Covers finding and joining rooms: search from the hub, the rooms section with its topics and
 * suggestions, a topic's rooms with paging, and the explore list. Each test answers the paths its
 * screens call, opens the screen, waits for the texts, then checks the parameters sent. Paging
 * sends the ids of the rooms already shown, and a later page leaves those rooms out. A join
 * request's status is 1 for a public room, which opens its chat, and 0 for a private one, whose
 * button turns into Cancel request. Cancelling sends a delete with the request id.
 */
package com.example.hmo.bns.jobs.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.example.hmo.bns.R;
import com.example.hmo.bns.rooms.presentation.chat.member.RoomChatMemberActivity;
import com.example.hmo.bns.rooms.presentation.explore.ExploreRoomsActivity;
import com.example.hmo.bns.rooms.presentation.groups.ManageGroupsActivity;
import com.example.hmo.bns.rooms.presentation.groups.RoomsSearchActivity;
import com.example.hmo.bns.rooms.presentation.section.RoomsSectionActivity;
import com.example.hmo.bns.rooms.presentation.section.TopicRoomsActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import standin.StandIn;

/** Search rooms, topics and explore, join a room / send or cancel a join request. */
public class FindAndJoinRoomsTest extends Rooms {

    /**
     * Wraps a group in the {group} shape used by explore lists. Admin is 9 and there are 5
     * members; status is the mode, where 1 shows as Private and 2 is used for public rooms in
     * these tests.
     */
    private static String exploreRow(int id, String title, int status) {
        return "{\"group\":" + group(id, 9, title, status, 5) + "}";
    }

    @Test
    public void searchSendsTheTypedWordsAndListsTheRoomsFound() throws Exception {
        login();
        // The first search answers an empty list, so No result shows before anything is typed.
        replyEncrypted("v14/groups/searchRooms.php", "[]");
        ManageGroupsActivity hub = Robolectric.buildActivity(ManageGroupsActivity.class).setup().get();
        tap(hub.findViewById(R.id.viewSearch));
        Activity search = next(hub);
        waitShown(search, "[No result]");

        // The reply is swapped before typing so the search fired by the typed text gets Chess
        // Club.
        replyEncrypted("v14/groups/searchRooms.php", "[" + hubRow(3, group(13, 9, "Chess Club", 2, 5), 0) + "]");
        ((EditText) search.findViewById(R.id.__edit)).setText("Chess ");

        waitShown(search, "[Explore] [Chess Club]");
        // The screen text is the failure message, so a failing run shows what was on screen.
        assertFalse(shown(search), shown(search).contains("No result"));
        JSONObject sent = request("v14/groups/searchRooms.php").params;
        // "Chess " is sent as "chess": the text is trimmed and lowercased before searching.
        assertEquals("chess", sent.getString("keyword"));
        assertEquals(TOKEN, sent.getString("token"));
        // ids is 0 because no rooms are shown yet to leave out.
        assertEquals("0", sent.getString("ids"));
    }

    @Test
    public void sectionShowsTopicsAndThreeSuggestionsAndLeadsToATopicAndToExplore() throws Exception {
        login();
        replyEncrypted("v13/groups/getRoomTopics.php", "[{\"id_rt\":3,\"photo_rt\":\"\",\"name_rt\":\"Sports\",\"nb_groups\":4}]");
        // Four suggestions are answered, so the section can show three of them and offer the
        // fourth as more.
        replyEncrypted("v14/groups/getRoomsExploreAll.php", "[" + exploreRow(21, "Chess", 2) + "," + exploreRow(22, "Tennis", 2) + ","
                + exploreRow(23, "Golf", 2) + "," + exploreRow(24, "Rowing", 2) + "]");
        replyEncrypted("v13/members/getRoomDemoMembers.php", "[" + user(9, "Bob") + "]");
        replyEncrypted("v13/groups/getRoomsByTopic.php", "[{\"group\":" + group(25, 9, "Football fans", 2, 12)
                + ",\"request\":{\"req_status\":\"0\",\"id_req\":\"40\"}}]");
        replyEncrypted("v13/groups/getRoomsExploreByPage.php", "[" + exploreRow(24, "Rowing", 1) + "]");

        RoomsSectionActivity section = Robolectric.buildActivity(RoomsSectionActivity.class).setup().get();

        // Chess, Tennis and Golf are shown; Rowing, the fourth, is folded into Show 1 more.
        waitShown(section, "[Sports]", "[Chess] [5 members]", "[Golf]", "[Show 1 more]");
        assertTrue(shown(section), !shown(section).contains("Rowing"));
        // This call sends KEY as its token, not TOKEN.
        assertEquals(KEY, request("v14/groups/getRoomsExploreAll.php").params.getString("token"));
        // Sports sits at position 1 of the topics list.
        tap(row(section, R.id.rvTopics, 1));
        Activity topic = next(section);
        assertEquals(TopicRoomsActivity.class, topic.getClass());
        // The request object with req_status 0 makes the Football fans row offer Cancel request.
        waitShown(topic, "[Sports]", "[Football fans]", "[Cancel request]");
        JSONObject byTopic = request("v13/groups/getRoomsByTopic.php").params;
        assertEquals("3", byTopic.getString("topic"));
        assertEquals("7", byTopic.getString("uid"));
        assertEquals("0", byTopic.getString("ids"));
        // Dragging the list up asks for the next page of the topic's rooms.
        dragUp(topic.findViewById(R.id.rvTopicRooms));
        waitUntil(() -> StandIn.requests().stream().filter(r -> r.path.endsWith("v13/groups/getRoomsByTopic.php")).count() == 2);
        // The second page sends 25, the one room already listed, as the ids to leave out.
        assertEquals("the next page leaves out the rooms shown", "25", request("v13/groups/getRoomsByTopic.php").params.getString("ids"));

        // Position 3, after the three shown rooms, is the row holding the Explore button.
        tap(row(section, R.id.rvExploreRooms, 3).findViewById(R.id.buttonExplore));
        Activity explore = next(section);
        assertEquals(ExploreRoomsActivity.class, explore.getClass());
        // Rowing comes back with mode 1, which the explore list shows as Private.
        waitShown(explore, "[Rowing]", "[Private - ]");
        assertEquals("0", request("v13/groups/getRoomsExploreByPage.php").params.getString("ids"));
    }

    @Test
    public void joinRequestToAPrivateRoomIsSentThenCancelled() throws Exception {
        login();
        replyEncrypted("v13/groups/getRoomsExploreByPage.php", "[" + exploreRow(24, "Rowing", 1) + "]");
        // req_status 0 in the reply leaves the request pending, so the row should switch to Cancel
        // request.
        replyEncrypted("v13/invites/createRoomJoinRequest.php", "{\"id_req\":\"31\",\"id_admin\":\"9\",\"id_group\":\"24\","
                + "\"user_sender\":\"7\",\"user_receiver\":\"9\",\"req_status\":\"0\"}");
        reply("v13/invites/deleteRoomJoinRequest.php", "1");
        ExploreRoomsActivity explore = Robolectric.buildActivity(ExploreRoomsActivity.class).setup().get();
        waitShown(explore, "[Rowing]", "[Join]");

        tap(row(explore, R.id.rvRooms, 0).findViewById(R.id.buttonSendJoinRequest));

        waitShown(explore, "[Cancel request]");
        JSONObject sent = request("v13/invites/createRoomJoinRequest.php").params;
        assertEquals("24", sent.getString("room"));
        assertEquals("9", sent.getString("admin"));
        assertEquals(TOKEN, sent.getString("sender"));
        // A private room's request is sent with status 0.
        assertEquals("0", sent.getString("status"));
        tap(row(explore, R.id.rvRooms, 0).findViewById(R.id.buttonUnSendJoinRequest));
        waitShown(explore, "[Join]");
        // The cancel sends request id 31, taken from the create reply.
        assertEquals("31", request("v13/invites/deleteRoomJoinRequest.php").params.getString("requestId"));
    }

    @Test
    public void exploreComingBackAsksForTheFirstPageAgain() throws Exception {
        login();
        replyEncrypted("v13/groups/getRoomsExploreByPage.php", "[" + exploreRow(24, "Rowing", 1) + "]");
        ActivityController<ExploreRoomsActivity> controller = Robolectric.buildActivity(ExploreRoomsActivity.class).setup();
        waitShown(controller.get(), "[Rowing]");

        // Pausing and resuming the screen should reload the list from its first page.
        controller.pause().resume();

        waitUntil(() -> StandIn.requests().stream().filter(r -> r.path.endsWith("v13/groups/getRoomsExploreByPage.php")).count() == 2);
        // The reload sends ids 0, so nothing is left out, just as on the first load.
        assertEquals("0", request("v13/groups/getRoomsExploreByPage.php").params.getString("ids"));
        waitShown(controller.get(), "[Rowing]");
    }

    @Test
    public void joiningASuggestedPublicRoomOpensItsChat() throws Exception {
        login();
        replyEncrypted("v14/groups/getRoomsExploreAll.php", "[" + exploreRow(21, "Chess", 2) + "]");
        // req_status 1 in the reply marks the join as granted at once.
        replyEncrypted("v13/invites/createRoomJoinRequest.php", "{\"id_req\":\"31\",\"id_admin\":\"9\",\"id_group\":\"21\","
                + "\"user_sender\":\"7\",\"user_receiver\":\"9\",\"req_status\":\"1\"}");
        RoomsSectionActivity section = Robolectric.buildActivity(RoomsSectionActivity.class).setup().get();
        waitShown(section, "[Chess]");

        tap(row(section, R.id.rvExploreRooms, 0).findViewById(R.id.buttonSendJoinRequest));

        // A one-element array lets the lambda store the intent, since a captured local must be
        // effectively final.
        Intent[] chat = new Intent[1];
        // Each getNextStartedActivity call takes the next started intent off the queue, so the
        // first non-null one is kept in chat[0].
        waitUntil(() -> (chat[0] = shadowOf(section).getNextStartedActivity()) != null);
        assertEquals(RoomChatMemberActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals(21, chat[0].getIntExtra("Room ID", 0));
        // A public room's join is sent with status 1.
        assertEquals("1", request("v13/invites/createRoomJoinRequest.php").params.getString("status"));
    }

    @Test
    public void aPendingRequestShowsCancelInTheHub() throws Exception {
        login();
        // The closing brace of hubRow's JSON is replaced by a request object plus the brace. This
        // gives room 13's hub row a pending request (req_status 0) from user 7 to admin 9.
        replyEncrypted("v14/groups/getRooms.php", "[" + hubRow(3, group(13, 9, "Chess", 1, 5), 0).replaceFirst("}$",
                ",\"request\":{\"id_req\":\"31\",\"id_admin\":\"9\",\"id_group\":\"13\",\"user_sender\":\"7\",\"user_receiver\":\"9\",\"req_status\":\"0\"}}") + "]");
        ManageGroupsActivity hub = Robolectric.buildActivity(ManageGroupsActivity.class).setup().get();

        waitShown(hub, "[Chess]", "[Cancel request]");
        // A pending request shows Cancel request in place of Join.
        assertTrue(shown(hub), !shown(hub).contains("[Join]"));
    }
}
