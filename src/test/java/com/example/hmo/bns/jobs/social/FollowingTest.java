/*
 * Checks the following screen, which is built from the local store alone: a city is saved with
 * City.addlocalcity before the activity exists, so no server reply is queued. The test reads the
 * city row and the empty-section placeholders, opens the city, then unfollows it and confirms the
 * store no longer holds it.
 */
package com.example.hmo.bns.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import com.example.hmo.bns.CityActivity;
import com.example.hmo.bns.FollowingActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.tools.Tools;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FollowingTest extends SocialTest {

    /** What I follow, from the local store: my city with its unfollow button, empty sections say so. */
    @Test
    public void followingShowsMyCityAndUnfollowsIt() throws Exception {
        City valencia = new City();
        valencia.setId(46);
        valencia.setName("Valencia");
        valencia.setState("Comunitat Valenciana");
        valencia.setCountry(Tools.defaultLocal(RuntimeEnvironment.getApplication()));
        // The city must be stored before the activity is built, since the list is read during
        // setup().
        City.addlocalcity(RuntimeEnvironment.getApplication(), valencia);
        Activity following = Robolectric.buildActivity(FollowingActivity.class).setup().get();

        View row = rowWith(following.findViewById(R.id.localcitylist), "Valencia");
        assertTrue(shown(row).contains("[Comunitat Valenciana]"));
        assertFalse(following.findViewById(R.id.blocknolocal).isShown());
        // No sources or saved news were stored, so only the local-city placeholder is hidden,
        // while the other two empty blocks show.
        assertTrue(following.findViewById(R.id.blocknosources).isShown());
        assertTrue(following.findViewById(R.id.blocknosavednews).isShown());

        tap(row.findViewById(R.id.cview));
        assertEquals(CityActivity.class.getName(), shadowOf(following).getNextStartedActivity().getComponent().getClassName());
        // Unfollowing swaps the button to follow in place, and it also removes id 46 from the
        // store, as isLocalCityFollowed confirms.
        tap(row.findViewById(R.id.ic_unfollow));
        assertTrue(row.findViewById(R.id.ic_follow).isShown());
        assertFalse(City.isLocalCityFollowed(RuntimeEnvironment.getApplication(), 46));
    }
}
