/*
 * Opens ProfileActivity for another user, Carla, while Ana is logged in, with encrypted replies
 * for her profile data and followers. Each test checks what the screen shows and what the follow,
 * notification, friendship and list actions send. userData builds the profile JSON, and its
 * friends, isusersender and activenotif numbers pick the state the screen starts in. (-1, -1, 1)
 * is the plain case with no friendship. (0, 1, 1) is a request Ana has sent. (0, 0, 1) is a
 * request from Carla. Tests change single fields of that JSON with String.replace, so each
 * replaced text must match userData exactly. The last test opens the friends dialog on a bare
 * Activity rather than through a profile. The class runs at 411dp by 1600dp.
 */
package com.example.hmo.bns.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.pop_list_friends;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** View a profile, follow a user and their notifications, friend requests, people lists. */
@Config(qualifiers = "w411dp-h1600dp")
public class ProfileTest extends AccountTest {

    private static String userData(int friends, int sender, int activenotif) {
        return "{\"uid\":\"77\",\"totalfollowers\":950,\"totalfollowing\":8,\"user_karma\":35,\"totalcomments\":4,\"username\":\"Carla Ruiz\","
                + "\"uemail\":\"carla@mail.example\",\"userphoto\":\"\",\"u_public_key\":\"pub77\",\"friends\":" + friends
                + ",\"isusersender\":" + sender + ",\"userpf_birth_date\":\"\",\"userpf_city\":\"Valencia\",\"userpf_country\":\"Spain\","
                + "\"userpf_relationship\":\"\",\"userpf_work\":\"\",\"userpf_education\":\"\",\"userpf_hobbies\":\"\","
                + "\"userpf_bio\":\"Cyclist\",\"userpf_gender\":\"1\",\"activenotif\":" + activenotif
                + ",\"allowuserfollowyou\":1,\"lastconnect\":0}";
    }

    /** Carla's profile as UserListAdapter opens it: the user with her public key. */
    private ProfileActivity profile(int friends, int sender, int activenotif) throws Exception {
        return profile(userData(friends, sender, activenotif));
    }

    /**
     * Logs Ana in first so requests carry her private key pk42. It then registers the profile and
     * followers replies and opens the screen. The wait for "[Cyclist]" holds until the UserData
     * reply has been applied, because the bio comes only from it.
     */
    private ProfileActivity profile(String userData) throws Exception {
        login("42", "Ana Lopez", "ana@mail.example", "pk42", "pub42");
        replyEncrypted("v07/UserData.php", userData);
        replyEncrypted("v07/getFollowersUser.php", "[{\"uid\":\"5\",\"username\":\"Sami\",\"userphoto\":\"\",\"totalfollowers\":2,"
                + "\"totalposts\":0,\"totalfollowing\":1,\"uemail\":\"sami@mail.example\",\"u_public_key\":\"pub5\"}]");
        // The intent user carries only a name and public key; everything else on the screen has to
        // come from the UserData reply.
        User carla = new User();
        carla.setName("Carla Ruiz");
        carla.setPublickey("pub77");
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra("user", carla)).setup().get();
        waitUntil(() -> screen.findViewById(R.id.follow_btn) != null && shown(screen).contains("[Cyclist]"));
        return screen;
    }

    @Test
    public void aProfileShowsTheUserAndTheirNews() throws Exception {
        replyEncrypted("v01/profile_news_list.php", "[{\"idnews\":\"101\",\"titlenews\":\"Park opens by the river\",\"textnews\":\"Paths.\","
                + "\"imagenews\":\"\",\"tempsnews\":\"1767225600\",\"urlnews\":\"https://www.news-site.example/101\",\"isbreaking\":\"0\","
                + "\"breakingstate\":\"0\",\"news_is_live\":\"0\",\"idsource\":\"7\",\"namesource\":\"Daily Sample\","
                + "\"urlsource\":\"https://www.news-site.example\",\"iconsource\":\"\",\"idtopic\":\"12\",\"nomtopic\":\"Local\"}]");
        ProfileActivity screen = profile(-1, -1, 1);

        JSONObject asked = request("v07/UserData.php").params;
        // The server is asked with the viewed user's public key and the viewer's private key.
        assertEquals("pub77", asked.getString("public"));
        assertEquals("pk42", asked.getString("private"));
        String shown = shown(screen);
        // 950 and 8 are the follower and following totals from userData.
        assertTrue(shown, shown.contains("[Carla Ruiz]") && shown.contains("[950]") && shown.contains("[8]") && shown.contains("[Valencia]"));
        assertTrue(screen.findViewById(R.id.blockbtnsActions).isShown());
        assertEquals("pub77", request("v01/profile_news_list.php").params.getString("user"));
        // The news list comes from its own request after the profile, so it is awaited separately.
        waitUntil(() -> shown(screen).contains("[Park opens by the river]"));
    }

    @Test
    public void aProfileShowsTheAgeReachedOnTheLastBirthday() throws Exception {
        // Twenty years and ten days back means the twentieth birthday has just passed and the next
        // one is far off, so the expected age is 20 on any run date. Locale.ROOT keeps the
        // dd/MM/yyyy digits independent of the default locale.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -20);
        born.add(Calendar.DAY_OF_MONTH, -10);
        String birthDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(born.getTime());
        // Only the empty birth date field is swapped for the computed date.
        ProfileActivity screen = profile(userData(-1, -1, 1).replace("\"userpf_birth_date\":\"\"", "\"userpf_birth_date\":\"" + birthDate + "\""));

        String shown = shown(screen);
        assertTrue(shown, shown.contains("[Carla Ruiz ,20]"));
    }

    @Test
    public void followingAUserThenUnfollowing() throws Exception {
        // "0" is the accepted answer for a follow or unfollow; "1" is the limit, as the next test
        // uses.
        reply("v01/followuser.php", "0");
        ProfileActivity screen = profile(-1, -1, 1);
        Button follow = screen.findViewById(R.id.follow_btn);
        assertEquals("Follow", follow.getText().toString());

        tap(follow);
        // The label changes only after the follow request is answered, so the test waits for it.
        waitUntil(() -> "Unfollow".contentEquals(follow.getText()));
        JSONObject sent = request("v01/followuser.php").params;
        assertEquals("pk42", sent.getString("follower"));
        assertEquals("pub77", sent.getString("followed"));
        // type 1 follows; the unfollow below sends type 0.
        assertEquals(1, sent.getInt("type"));
        assertEquals("Carla Ruiz followed successfully", ShadowToast.getTextOfLatestToast());

        tap(follow);
        // These checks follow the second tap with no wait, so the unfollow label, request and
        // toast must already be in place when the tap returns.
        assertEquals("Follow", follow.getText().toString());
        assertEquals(0, request("v01/followuser.php").params.getInt("type"));
        assertEquals("Carla Ruiz unfollowed successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFollowLimitKeepsTheUserUnfollowed() throws Exception {
        reply("v01/followuser.php", "1");
        ProfileActivity screen = profile(-1, -1, 1);
        Button follow = screen.findViewById(R.id.follow_btn);

        tap(follow);

        // On the limit reply the label must stay "Follow".
        waitUntil(() -> screen.getString(R.string.you_have_reached_the_limit_following).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Follow", follow.getText().toString());
    }

    @Test
    public void theBellOfAFollowedUserTurnsTheirNotificationsOff() throws Exception {
        reply("v01/followuser.php", "0");
        ProfileActivity screen = profile(-1, -1, 1);
        tap(screen.findViewById(R.id.follow_btn));
        waitUntil(() -> "Unfollow".contentEquals(((Button) screen.findViewById(R.id.follow_btn)).getText()));
        // A second screen is opened after the follow, and the test waits for its bell to show
        // before tapping it.
        ProfileActivity again = profile(-1, -1, 1);
        waitUntil(() -> again.findViewById(R.id.icnotif).isShown());

        tap(again.findViewById(R.id.icnotif));

        JSONObject sent = request("v01/enabledisablenotifuserfollow.php").params;
        // email carries the viewer's private key and token the viewed user's public key. type 0
        // switches notifications off, starting from activenotif 1.
        assertEquals("pk42", sent.getString("email"));
        assertEquals("pub77", sent.getString("token"));
        assertEquals(0, sent.getInt("type"));
        assertEquals(screen.getString(R.string.notif_disabled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFriendRequestIsSentAndTheUserFollowed() throws Exception {
        // Both replies are needed, because a sent friend request is followed by a follow request.
        reply("v01/sendrequestfriendship.php", "0");
        reply("v01/followuser.php", "0");
        ProfileActivity screen = profile(-1, -1, 1);
        Button friends = screen.findViewById(R.id.add_friends_btn);

        tap(friends);

        JSONObject sent = request("v01/sendrequestfriendship.php").params;
        assertEquals("pk42", sent.getString("email"));
        assertEquals("pub77", sent.getString("token"));
        assertEquals(0, sent.getInt("type"));
        // A sent request also notifies Carla through her public key and follows her with type 1.
        assertEquals("pub77", request("v01/sendnotification.php").params.getString("token"));
        assertEquals(1, request("v01/followuser.php").params.getInt("type"));
        // showedToast looks at every toast shown so far, not only the latest.
        waitUntil(() -> ShadowToast.showedToast(screen.getString(R.string.request_has_been_sent)));
        assertEquals(screen.getString(R.string.request_sent), friends.getText().toString());
    }

    @Test
    public void myOwnProfileAndAUserWhoAllowsNoFollowersHaveNoFollowButton() throws Exception {
        // Giving the viewed profile Ana's own email hides the whole action block.
        ProfileActivity mine = profile(userData(-1, -1, 1).replace("carla@mail.example", "ana@mail.example"));
        assertFalse(mine.findViewById(R.id.blockbtnsActions).isShown());

        // allowuserfollowyou 0 hides only the follow button; the friend button stays.
        ProfileActivity closed = profile(userData(-1, -1, 1).replace("\"allowuserfollowyou\":1", "\"allowuserfollowyou\":0"));
        assertFalse(closed.findViewById(R.id.follow_btn).isShown());
        assertTrue(closed.findViewById(R.id.add_friends_btn).isShown());
    }

    @Test
    public void aSentFriendRequestIsCancelled() throws Exception {
        reply("v01/sendrequestfriendship.php", "0");
        // (0, 1, 1) starts with Ana's request pending: the button reads request_sent, and a tap
        // sends type 1 to cancel and sets the label back to friends.
        ProfileActivity screen = profile(0, 1, 1);
        Button friends = screen.findViewById(R.id.add_friends_btn);
        assertEquals(screen.getString(R.string.request_sent), friends.getText().toString());

        tap(friends);

        assertEquals(1, request("v01/sendrequestfriendship.php").params.getInt("type"));
        assertEquals(screen.getString(R.string.request_cancled), ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getString(R.string.friends), friends.getText().toString());
    }

    @Test
    public void theFriendRequestLimitNeitherNotifiesNorFollows() throws Exception {
        // Reply "1" is the friend request limit.
        reply("v01/sendrequestfriendship.php", "1");
        ProfileActivity screen = profile(-1, -1, 1);

        tap(screen.findViewById(R.id.add_friends_btn));

        waitUntil(() -> screen.getString(R.string.you_have_reached_the_limit).equals(ShadowToast.getTextOfLatestToast()));
        // Checked across every recorded request, not just the latest: the limit must block both
        // the notification and the follow.
        assertTrue(StandIn.requests().stream().noneMatch(r -> r.path.endsWith("/v01/sendnotification.php") || r.path.endsWith("/v01/followuser.php")));
        assertEquals("Follow", ((Button) screen.findViewById(R.id.follow_btn)).getText().toString());
    }

    @Test
    public void aFriendRequestFromTheUserIsAnsweredWhenTheProfileOpens() throws Exception {
        // (0, 0, 1) is a request from Carla, so the answer dialog opens by itself, titled with her
        // name.
        ProfileActivity screen = profile(0, 0, 1);
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.pops_yes) != null);
        Dialog ask = dialog();
        assertEquals("Carla Ruiz", ((TextView) ask.findViewById(R.id.pops_title)).getText().toString());

        tap(ask.findViewById(R.id.pops_yes));

        JSONObject sent = request("v01/updaterequestfriendship.php").params;
        assertEquals("pk42", sent.getString("email"));
        assertEquals("pub77", sent.getString("token"));
        // state 1 accepts the request, and the dialog must close afterwards.
        assertEquals(1, sent.getInt("state"));
        assertEquals(screen.getString(R.string.friendship_accepted), ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isShowing());
    }

    @Test
    public void theFollowersListOpensAFollowersProfile() throws Exception {
        replyEncrypted("v01/getUsersFollowingFollowers.php", "[{\"uid\":\"5\",\"username\":\"Sami\",\"uemail\":\"sami@mail.example\","
                + "\"userphoto\":\"\",\"totalfollowers\":2,\"u_public_key\":\"pub5\"}]");
        ProfileActivity screen = profile(-1, -1, 1);

        tap(screen.findViewById(R.id.blockfoloowers));
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.blockeduserlist) != null);
        RecyclerView list = dialog().findViewById(R.id.blockeduserlist);
        waitUntil(() -> list.getChildCount() == 1);
        JSONObject asked = request("v01/getUsersFollowingFollowers.php").params;
        assertEquals("pub77", asked.getString("email"));
        // The followers list sends type 2 with the viewed user's public key in email; the
        // following list sends type 1.
        assertEquals(2, asked.getInt("type"));
        assertEquals("Sami", ((TextView) list.getChildAt(0).findViewById(R.id.username)).getText().toString());

        tap(list.getChildAt(0).findViewById(R.id.cview));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), opened.getComponent().getClassName());
        // A tapped row opens ProfileActivity the same way profile() does: a User extra carrying
        // that person's public key.
        assertEquals("pub5", ((User) opened.getSerializableExtra("user")).getPublickey());
    }

    @Test
    public void anEmptyFollowingListSaysSo() throws Exception {
        // A "null" body must give an empty list and show the error block.
        replyEncrypted("v01/getUsersFollowingFollowers.php", "null");
        ProfileActivity screen = profile(-1, -1, 1);

        tap(screen.findViewById(R.id.blockfolowwing));

        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.error_block) != null && dialog().findViewById(R.id.error_block).isShown());
        assertEquals(1, request("v01/getUsersFollowingFollowers.php").params.getInt("type"));
        assertEquals(0, ((RecyclerView) dialog().findViewById(R.id.blockeduserlist)).getChildCount());
    }

    /** My friends, as the side menu's friends entry (MenuAdapter, id 8) opens them. */
    @Test
    public void myFriendsListLeavesMeOut() throws Exception {
        login("42", "Ana Lopez", "ana@mail.example", "pk42", "pub42");
        // The format fills uid, name, email, and the digits after "p" in the public key.
        String friend = "{\"uid\":\"%s\",\"username\":\"%s\",\"uemail\":\"%s\",\"userphoto\":\"\",\"totalfollowers\":1,\"lastconnect\":0,\"u_public_key\":\"p%s\"}";
        replyEncrypted("v08/FriendsList.php", "[" + String.format(friend, "77", "Carla Ruiz", "carla@mail.example", "77") + ","
                + String.format(friend, "42", "Ana Lopez", "ana@mail.example", "42") + "]");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        pop_list_friends pop = new pop_list_friends();
        // user must be set before show, because the request sends that user's key as email (pk42
        // below).
        pop.user = User.getUser(host, false);
        pop.show(host.getFragmentManager(), "");

        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.blockeduserlist) != null);
        RecyclerView list = dialog().findViewById(R.id.blockeduserlist);
        // Waiting for any row and then asserting exactly one makes the test fail if the list also
        // keeps a row for Ana.
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals("pk42", request("v08/FriendsList.php").params.getString("email"));
        // The reply holds two people but only one row shows: Ana's own entry is left out.
        assertEquals(1, list.getChildCount());
        assertEquals("Carla Ruiz", ((TextView) list.getChildAt(0).findViewById(R.id.username)).getText().toString());
    }
}
