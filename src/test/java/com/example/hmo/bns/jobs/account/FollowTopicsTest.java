/*
 * Runs FollowActivity for a logged-in user in country 30, edition 5, with canned lists of followed
 * topics, suggested topics and top cities, and checks what Continue sends. The screen asks for
 * location first; the test answers with a denial, after which the Madrid city list appears.
 * Football comes already followed from getUserFollowedTopics, while Music and Madrid are tapped,
 * so the follow request carries both topic ids, the city id and the private key as token. The tall
 * screen qualifier keeps every row laid out, since rows are searched among the RecyclerView's
 * children.
 */
package com.example.hmo.bns.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.bnsingup.FollowActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Follow topics and cities after sign-up (FollowActivity, started by SignUpActivity for a new account). */
@Config(qualifiers = "w411dp-h1600dp")
public class FollowTopicsTest extends AccountTest {

    /**
     * Only rows that are currently laid out are children of the list, so a title below the
     * laid-out rows is reported as not listed.
     */
    private static void tap(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.textViewTopic);
            if (text != null && title.contentEquals(text.getText())) {
                tap(row);
                return;
            }
        }
        throw new AssertionError(title + " not listed");
    }

    @Test
    public void theTopicsAndCitiesPickedAreFollowedThenTheDashboardOpens() throws Exception {
        country(30, 5);
        login("0", "Omar Haddad", "omar@mail.example", "pk7", "pub7");
        String topic = "{\"idtopic\":%d,\"nomtopic\":\"%s\",\"phototopic\":\"\"}";
        replyEncrypted("v14/signup/getUserFollowedTopics.php", "[" + String.format(topic, 12, "Football") + "]");
        replyEncrypted("v14/signup/getUserFollowedCities.php", "[]");
        replyEncrypted("v14/signup/searchTopicsGo.php", "[" + String.format(topic, 12, "Football") + "," + String.format(topic, 14, "Music") + "]");
        replyEncrypted("v14/signup/getTopCitiesByCountry.php",
                "[{\"idcity\":3,\"namecity\":\"Madrid\",\"region\":\"Madrid\",\"countrycity\":30,\"state\":\"Madrid\"}]");
        FollowActivity screen = Robolectric.buildActivity(FollowActivity.class).setup().get();

        waitUntil(() -> shadowOf(screen).getLastRequestedPermission() != null);
        // Delivered directly, with request code 1 and a denied fine-location result; the city rows
        // that appear next come from the top-cities request.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        waitUntil(() -> shown(screen).contains("[Madrid]"));
        assertTrue(shown(screen).contains("[Football]") && shown(screen).contains("[Music]"));
        RecyclerView list = screen.findViewById(R.id.rv);
        tap(list, "Music");
        tap(list, "Madrid");
        tap(screen.findViewById(R.id.buttonContinue));

        assertEquals(DashboardActivity.class.getName(), startedClass(screen));
        JSONObject follow = request("v14/signup/follow.php").params;
        assertEquals("pk7", follow.getString("token"));
        JSONArray topics = follow.getJSONArray("topics");
        assertEquals(2, topics.length());
        // Football, id 12, comes first because it was already followed; Music, id 14, follows
        // after the tap, and a topic entry carries country 30.
        assertEquals(12, topics.getJSONObject(0).getInt("id_topic"));
        assertEquals(14, topics.getJSONObject(1).getInt("id_topic"));
        assertEquals(30, topics.getJSONObject(1).getInt("country"));
        assertEquals(3, follow.getJSONArray("cities").getJSONObject(0).getInt("id_city"));
        // The followed-topics lookup also identifies the user by the private key, not by the id
        // "0".
        assertEquals("pk7", request("v14/signup/getUserFollowedTopics.php").params.getString("token"));
    }
}
