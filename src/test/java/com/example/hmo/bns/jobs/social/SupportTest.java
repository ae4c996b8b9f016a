/*
 * Covers the support side of the app. The cases are the contact form in the settings, the policy
 * center's ticket list, a ticket's messages and replies, opening a ticket within the limit, and
 * closing, rating and deleting tickets. ticket builds the JSON record that getTickets.php returns.
 * Replies are queued before each screen is built, and requests are read back after each tap.
 * Ticket menus open from the row's ic_more button, unlike comment menus, which open on a long
 * press.
 */
package com.example.hmo.bns.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.DetailsTicketActivity;
import com.example.hmo.bns.NewTicket;
import com.example.hmo.bns.PolicyCenterActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SettingsActivity;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.jobs.account.MyProfileTest;
import com.example.hmo.bns.models.Ticket;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import standin.StandIn;

public class SupportTest extends SocialTest {

    /**
     * One ticket record. The tests below show what state does to the row: 0 shows Pending, 1 shows
     * Updated, and a ticket closed with state 2 shows Closed. id and type are JSON numbers, while
     * canRate and clicked are strings.
     */
    static String ticket(int id, int state, String title, int canRate) {
        return "{\"id\":" + id + ",\"state\":" + state + ",\"titleTicket\":\"" + title + "\",\"created_at\":\"1767225600\",\"type\":1,"
                + "\"clicked\":\"0\",\"canRate\":\"" + canRate + "\",\"uid\":\"5\",\"userphoto\":\"\",\"username\":\"Ana\","
                + "\"uemail\":\"ana@mail.example\",\"lastconnect\":0,\"uwoman\":\"1\"}";
    }

    /** Contact us, from the settings, sends my message; an empty one is refused. */
    @Test
    public void contactUsSendsTheMessage() throws Exception {
        login();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(rowWith(settings.findViewById(R.id.settingsListRecyclerView), "Contact us").findViewById(R.id.setting_desc));
        Dialog contact = dialog();
        // Sending with both fields empty is refused with a toast.
        tap(contact.findViewById(R.id.send));
        assertEquals("Please fill in the field", toast());

        ((EditText) contact.findViewById(R.id.email)).setText("ana@mail.example");
        ((EditText) contact.findViewById(R.id.message)).setText("The weather tab is empty");
        tap(contact.findViewById(R.id.send));
        StandIn.Request sent = request("v01/contact.php");
        assertEquals("ana@mail.example", sent.params.getString("email"));
        assertEquals("The weather tab is empty", sent.params.getString("msg"));
        assertEquals("pk-ana", sent.params.getString("me"));
        // who, langue and country have no fixed values in this test, so only their presence is
        // checked.
        assertTrue(sent.params.has("who") && sent.params.has("langue") && sent.params.has("country"));
        assertEquals("We got your message. Thank you!", toast());
        // The dialog closes after the reply, so the test waits for that.
        waitUntil(() -> !contact.isShowing());
    }

    /** My tickets are listed; one opens with its messages and gets my reply with a photo. */
    @Test
    public void ticketIsOpenedAndAnswered() throws Exception {
        login();
        replyEncrypted("v08/getTickets.php", "[" + ticket(41, 1, "My photo was removed", 0) + "]");
        replyEncrypted("v01/getticketMessages.php", "[{\"id\":7,\"timeMessage\":\"1767225600\",\"MessageTexte\":\"Which photo?\",\"uid\":\"1\","
                + "\"userphoto\":\"\",\"username\":\"Support\",\"uemail\":\"help@newsapp.example\",\"lastconnect\":0,\"uwoman\":\"0\",\"attachments\":\"[]\"}]");
        Activity center = Robolectric.buildActivity(PolicyCenterActivity.class).setup().get();
        RecyclerView tickets = center.findViewById(R.id.tickets_list);
        assertTrue(shown(rowWith(tickets, "My photo was removed")).contains("[Updated]"));
        assertEquals("pk-ana", request("v08/getTickets.php").params.getString("email"));

        // The tap sends updateTicket.php for ticket 41 and also starts the details screen.
        tap(rowWith(tickets, "My photo was removed").findViewById(R.id.cview));
        assertEquals(41, request("v01/updateTicket.php").params.getInt("ticket"));
        Activity details = next(center);
        assertEquals(DetailsTicketActivity.class, details.getClass());
        RecyclerView messages = details.findViewById(R.id.messages_list);
        rowWith(messages, "Which photo?");
        assertEquals(41, request("v01/getticketMessages.php").params.getInt("ticket"));

        ((EditText) details.findViewById(R.id.replyTextbox)).setText("The one of my cat");
        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(details.findViewById(R.id.add_photo));
        MyProfileTest.Gallery.picks(details, pictureFile("gallery/cat.png"));
        tap(details.findViewById(R.id.send_btn));
        StandIn.Request reply = request("v01/addNewMessageTicket.php");
        assertEquals(41, reply.params.getInt("ticket"));
        assertEquals("The one of my cat", reply.params.getString("texte"));
        assertEquals("pk-ana", reply.params.getString("email"));
        StandIn.Request photo = request("uploadimageticket.php");
        assertEquals("ana@mail.example", photo.params.getString("email"));
        assertTrue(photo.params.getString("image").startsWith("http://cdn1."));
        // The picture goes up on its own request, and the reply carries the same URL as url_image.
        assertEquals(photo.params.getString("image"), reply.params.getString("url_image"));
        rowWith(messages, "The one of my cat");
        // The reply box is cleared after sending.
        assertEquals("", ((EditText) details.findViewById(R.id.replyTextbox)).getText().toString());
    }

    /** Tickets that fail to load say so; trying again lists them. */
    @Test
    public void failedTicketsAreLoadedAgain() throws Exception {
        login();
        Activity center = Robolectric.buildActivity(PolicyCenterActivity.class).setup().get();
        // No getTickets.php reply is queued, so the load fails and the retry texts show.
        waitUntil(() -> shown(center).contains("[Could not load news]") && shown(center).contains("[Check your internet connection and try again]"));

        replyEncrypted("v08/getTickets.php", "[" + ticket(41, 0, "My photo was removed", 0) + "]");
        // The reply is queued before try again is tapped, so the second load gets it.
        tap(center.findViewById(R.id.tryagain_btn));
        assertTrue(shown(rowWith(center.findViewById(R.id.tickets_list), "My photo was removed")).contains("[Pending]"));
        waitUntil(() -> !shown(center).contains("[Could not load news]"));
    }

    /** A new ticket is sent when allowed; over the limit the limit notice shows instead. */
    @Test
    public void newTicketIsSentWithinTheLimit() throws Exception {
        login();
        replyEncrypted("v08/getTickets.php", "null");
        // canAddNewTicket.php is answered in plain text, ok or ko, not with encrypted JSON.
        reply("v08/canAddNewTicket.php", "ok");
        Activity center = Robolectric.buildActivity(PolicyCenterActivity.class).setup().get();
        waitUntil(() -> shown(center).contains("[No tickets]") && shown(center).contains("[You have not opened any ticket yet]"));

        // The add button sends canAddNewTicket.php with the private key as token. With ok, the
        // NewTicket screen opens.
        tap(center.findViewById(R.id.ic_add));
        Activity write = next(center);
        assertEquals(NewTicket.class, write.getClass());
        assertEquals("pk-ana", request("v08/canAddNewTicket.php").params.getString("token"));
        tap(write.findViewById(R.id.send));
        assertEquals("Please fill in the field", toast());
        ((EditText) write.findViewById(R.id.ticket_text)).setText("Please restore my photo");
        tap(write.findViewById(R.id.send));
        StandIn.Request sent = request("v01/addnewTicket.php");
        assertEquals("Please restore my photo", sent.params.getString("texte"));
        assertEquals("pk-ana", sent.params.getString("email"));
        // No photo was picked, so url_image is sent empty.
        assertEquals("", sent.params.getString("url_image"));
        assertEquals(PolicyCenterActivity.class, next(write).getClass());

        // With ko, the same tap shows the limit dialog instead of opening a screen.
        reply("v08/canAddNewTicket.php", "ko");
        tap(center.findViewById(R.id.ic_add));
        Dialog limit = dialog();
        // Only the start of the notice is matched, since its text goes on past this part.
        assertTrue(shown(limit).contains("[You have reached the limit of open tickets."));
        assertNull(shadowOf(center).getNextStartedActivity());
    }

    /** A ticket is closed (then rated) and another deleted, leaving none. */
    @Test
    public void ticketIsClosedRatedAndDeleted() throws Exception {
        login();
        // Ticket 41 is in state 1 with canRate 1; ticket 42 is pending.
        replyEncrypted("v08/getTickets.php", "[" + ticket(41, 1, "My photo was removed", 1) + "," + ticket(42, 0, "Wrong city", 0) + "]");
        Activity center = Robolectric.buildActivity(PolicyCenterActivity.class).setup().get();
        RecyclerView tickets = center.findViewById(R.id.tickets_list);

        // Close sends state 2 with delete 0 for ticket 41, the row then shows Closed, and a rating
        // dialog follows.
        option(tickets, "My photo was removed", "Close");
        StandIn.Request closed = request("v01/updateTicket.php");
        assertEquals(41, closed.params.getInt("ticket"));
        assertEquals(2, closed.params.getInt("state"));
        assertEquals(0, closed.params.getInt("delete"));
        assertTrue(shown(rowWith(tickets, "My photo was removed")).contains("[Closed]"));
        Dialog rate = dialog();
        ((android.widget.RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) rate.findViewById(R.id.texte)).setText("Quick answer");
        tap(rate.findViewById(R.id.send));
        StandIn.Request rated = request("v08/rateManager.php");
        assertEquals(41, rated.params.getInt("ticket"));
        assertEquals(4, rated.params.getInt("rate"));
        assertEquals("Quick answer", rated.params.getString("texte"));
        assertEquals("pk-ana", rated.params.getString("token"));

        option(tickets, "Wrong city", "Delete");
        // Waits on the ticket id because the close already sent updateTicket.php for ticket 41.
        waitUntil(() -> request("v01/updateTicket.php").params.optInt("ticket") == 42);
        assertEquals(1, request("v01/updateTicket.php").params.getInt("delete"));
        // Only the deleted ticket leaves the list, so one row remains: ticket 41.
        waitUntil(() -> tickets.getAdapter().getItemCount() == 1);
    }

    /** A closed ticket, opened from its notification, takes no reply and asks once for feedback. */
    @Test
    public void closedTicketFromNotificationAsksForFeedbackOnce() throws Exception {
        login();
        DBS.getInstance(RuntimeEnvironment.getApplication()); // opened as the app's start opens it
        replyEncrypted("v01/getticketMessages.php", "null");
        // Only id and state are set; state 2 is a closed ticket.
        Ticket closed = new Ticket();
        closed.setId(41);
        closed.setState(2);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailsTicketActivity.class).putExtra("ticket", closed).putExtra("notification", "ok");
        Activity details = Robolectric.buildActivity(DetailsTicketActivity.class, open).setup().get();
        // The closed ticket hides the reply box, shows the feedback block and opens a rating
        // dialog at once.
        assertFalse(details.findViewById(R.id.replyTextbox).isShown());
        assertTrue(details.findViewById(R.id.block_feedback).isShown());
        assertTrue(dialog().findViewById(R.id.ratingBar) != null);
        dialog().dismiss();

        // happy sends rate 8 to rateTicket.php, shows a thank-you toast and starts the policy
        // center with the notification flag passed on.
        tap(details.findViewById(R.id.happy));
        StandIn.Request rated = request("v01/rateTicket.php");
        assertEquals(41, rated.params.getInt("ticket"));
        assertEquals(8, rated.params.getInt("rate"));
        assertEquals("Thank you for your feedback", toast());
        Intent center = shadowOf(details).getNextStartedActivity();
        assertEquals(PolicyCenterActivity.class.getName(), center.getComponent().getClassName());
        assertEquals("ok", center.getStringExtra("notification"));

        // A second screen built from the same intent shows no feedback block, so feedback is asked
        // for only once.
        Activity again = Robolectric.buildActivity(DetailsTicketActivity.class, open).setup().get();
        assertFalse(again.findViewById(R.id.block_feedback).isShown());
    }

    /** Taps an option of the menu of the ticket that shows title. */
    private static void option(RecyclerView tickets, String title, String option) {
        // Ticket menus open from the row's ic_more button rather than from a long press.
        tap(rowWith(tickets, title).findViewById(R.id.ic_more));
        tap(rowWith(dialog().findViewById(R.id.optionDialogListRecyclerView), option).findViewById(R.id.bannsource));
    }
}
