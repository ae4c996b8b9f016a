/*
 * Covers local news in three screens. CityActivity loads getCityNews for the city in its intent,
 * shows a weather card and news rows, and toggles following. Favorite_locale sends its search text
 * to suggestionsvilles and lists results that can be followed or opened. SelectLocalActivity
 * follows the city picked from its autocomplete dropdown and then opens the dashboard. The
 * fixtures SUGGESTIONS, cityNews and valverde all describe city 31 in country 30, so the follow
 * and open checks agree across screens. The class runs on a screen 411dp wide and 1600dp tall.
 */
package com.example.hmo.bns.jobs.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.CityActivity;
import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.Favorite_locale;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SelectLocalActivity;
import com.example.hmo.bns.StandInTest;
import com.example.hmo.bns.models.City;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import standin.StandIn;

/** Local news by city, finding a city by its suggestions, following and unfollowing it. */
@Config(qualifiers = "w411dp-h1600dp")
public class LocalTest extends StandInTest {

    static final String SUGGESTIONS = "{\"results\":[{\"idcity\":31,\"namecitywithstate\":\"Valverde, Andalusia\","
            + "\"shortnamecity\":\"Valverde\",\"countrycity\":30}]}";

    /** The city page's reply: a weather card (no alert: the fields say "null") and one news row. */
    static String cityNews() {
        String weather = "{\"summary\":\"Sunny\",\"longsummary\":\"Clear all day\",\"icon\":\"\",\"temperature\":\"21.6\","
                + "\"temperaturelike\":\"20\",\"cityname\":\"Valverde\",\"statename\":\"Andalusia\",\"sendername\":\"null\","
                + "\"event\":\"null\",\"start\":\"0\",\"end\":\"0\",\"description\":\"null\","
                + "\"daily_weather\":\"[{\\\"time\\\":\\\"1767225600\\\",\\\"summary\\\":\\\"Rain\\\",\\\"icon\\\":\\\"\\\","
                + "\\\"temperatureMax\\\":\\\"18\\\",\\\"temperatureMin\\\":\\\"9\\\"}]\"}";
        // Rows.quoted wraps both weather and news_list, so each value is a JSON string that holds
        // JSON, not a nested object.
        return "{\"weather\":" + Rows.quoted(weather) + ",\"news_list\":" + Rows.quoted("[" + Rows.news(101, "Park opens by the river") + "]") + "}";
    }

    /**
     * The id 31 and country 30 match SUGGESTIONS, so a city opened from a suggestion and this one
     * are the same city.
     */
    static City valverde() {
        City city = new City();
        city.setId(31);
        city.setName("Valverde, Andalusia");
        city.setShortname("Valverde");
        city.setCountry(30);
        return city;
    }

    @Test
    public void cityPageShowsWeatherAndNewsAndFollowsThenUnfollows() throws Exception {
        replyEncrypted("v05/getCityNews.php", cityNews());

        Activity page = Robolectric.buildActivity(CityActivity.class, new Intent().putExtra("city", valverde())).setup().get();

        waitUntil(() -> shown(page).contains("[Park opens by the river]"));
        assertTrue(shown(page), shown(page).contains("[22°]") && shown(page).contains("[Valverde - Andalusia]"));
        // A list can send later pages to the same path, so the first request is taken. That first
        // request is the one with first=true.
        StandIn.Request sent = Rows.first("v05/getCityNews.php");
        assertEquals(31, sent.params.getInt("local_cities"));
        assertTrue(sent.params.getBoolean("first"));

        // Following updates both the local followed state and the server (followCity).
        tap(page.findViewById(R.id.icfollow));
        assertTrue(City.isLocalCityFollowed(page, 31));
        assertEquals(31, request("v01/followCity.php").params.getInt("city"));
        // Unfollowing reverses both and shows the follow icon again.
        tap(page.findViewById(R.id.icunfollow));
        assertFalse(City.isLocalCityFollowed(page, 31));
        assertTrue(page.findViewById(R.id.icfollow).isShown());
        assertEquals(31, request("v01/unfollowCity.php").params.getInt("city"));
    }

    @Test
    public void myCitiesSuggestTypedNamesToFollowAndOpen() throws Exception {
        replyEncrypted("v01/suggestionsvilles.php", SUGGESTIONS);

        Activity screen = Robolectric.buildActivity(Favorite_locale.class).setup().get();
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("Valverde del", false);

        waitUntil(() -> shown(screen).contains("[Valverde, Andalusia]"));
        // The space typed in "Valverde del" is sent percent-encoded as %20.
        assertEquals("Valverde%20del", request("v01/suggestionsvilles.php").params.getString("name"));
        RecyclerView list = screen.findViewById(R.id.localcitylist);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ic_follow));
        assertEquals(31, request("v01/followCity.php").params.getInt("city"));
        assertTrue(City.isLocalCityFollowed(screen, 31));
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(31, ((City) opened.getSerializableExtra("city")).getId());
    }

    @Test
    public void firstCityPickedFromSuggestionsOpensTheDashboard() throws Exception {
        replyEncrypted("v01/suggestionsvilles.php", SUGGESTIONS);

        Activity screen = Robolectric.buildActivity(SelectLocalActivity.class).setup().get();
        AutoCompleteTextView town = screen.findViewById(R.id.txtVille);
        town.setText("Valv");
        // Suggestions arrive asynchronously, so the adapter is polled until the single result is
        // in.
        waitUntil(() -> town.getAdapter().getCount() == 1);
        town.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(town.isPopupShowing());
        // The dropdown's ListView is reached through AutoCompleteTextView's private mPopup field,
        // so this line depends on that framework field name.
        android.widget.ListView dropDown = ((android.widget.ListPopupWindow) org.robolectric.util.ReflectionHelpers.getField(town, "mPopup")).getListView();
        waitUntil(() -> dropDown.getChildCount() == 1);
        assertEquals("Valverde, Andalusia", ((android.widget.TextView) dropDown.getChildAt(0)).getText().toString());
        // Clicking position 0 selects the suggestion the way a user's tap on that row would.
        dropDown.performItemClick(dropDown.getChildAt(0), 0, 0);

        assertEquals(31, request("v01/followCity.php").params.getInt("city"));
        // The followCity request is checked at once, but the local followed state is polled until
        // it is set, before the dashboard is expected.
        waitUntil(() -> City.isLocalCityFollowed(screen, 31));
        Activity dashboard = next(screen);
        assertEquals(DashboardActivity.class, dashboard.getClass());
    }
}
