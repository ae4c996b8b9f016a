/*
 * Sets up a followed local city and the weather setting, then opens the dashboard and checks its
 * weather block. The rounded temperature and the news list are shown, and the dashboard call sends
 * the city id. Tapping the degree opens a forecast dialog built from getWeatherCity, and tapping
 * the city starts CityActivity with that city.
 */
package com.example.hmo.bns.jobs.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import com.example.hmo.bns.CityActivity;
import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.StandInTest;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.tools.Tools;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The weather block of the dashboard, its forecast pop and the city it opens. */
@Config(qualifiers = "w411dp-h1600dp")
public class WeatherTest extends StandInTest {

    @Test
    public void dashboardWeatherShowsTheForecastAndOpensTheCity() throws Exception {
        // The city's country is set to the default local so that it counts as local to the
        // edition.
        City valverde = LocalTest.valverde(); // followed in the edition's country
        valverde.setCountry(Tools.defaultLocal(RuntimeEnvironment.getApplication()));
        DBS.getInstance(RuntimeEnvironment.getApplication()).insertLocalCity(valverde, RuntimeEnvironment.getApplication());
        Setting weatherOn = new Setting(); // the weather switch of the settings, turned on
        // The setting with id 888 is saved as active, which the dashboard reads before it shows
        // weather.
        weatherOn.setId(888);
        weatherOn.updateActive(true, RuntimeEnvironment.getApplication());
        // The served temperature 21.6 is the value the block should show rounded to 22°, and
        // cityId 31 is the id the city tap carries.
        replyEncrypted("v11/dash_data.php", "{\"notifications\":0,\"messages\":0,\"friends\":0,\"tickets\":0,"
                + "\"weather\":{\"summary\":\"Sunny\",\"icon\":\"\",\"temperature\":\"21.6\",\"hasalert\":0,"
                + "\"cityname\":\"Valverde\",\"statename\":\"Andalusia\",\"cityId\":31}}");
        replyEncrypted("v09/for_you_news_list.php", "[" + Rows.news(101, "Park opens by the river") + "]");
        // Each nesting level is a JSON string: weather holds daily_weather, which holds the array
        // of days.
        replyEncrypted("v01/getWeatherCity.php", "{\"weather\":" + Rows.quoted("{\"daily_weather\":" + Rows.quoted(
                "[{\"time\":\"1767225600\",\"summary\":\"Rain\",\"icon\":\"\",\"temperatureMax\":\"18.4\",\"temperatureMin\":\"9\"}]") + "}") + "}");

        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        // 21.6 is shown as "22°", so the value is rounded, not cut off.
        waitUntil(() -> shown(dashboard).contains("[22°]") && shown(dashboard).contains("[Park opens by the river]"));
        // The dashboard call sends the local city's id as local.
        assertEquals(31, request("v11/dash_data.php").params.getInt("local"));
        tap(dashboard.findViewById(R.id.weather_degree));
        // A one-cell array lets the lambda keep the dialog it found for the checks after the wait.
        Dialog[] pop = new Dialog[1];
        // The day's 18.4 max and 9 min show as "18°/9°".
        waitUntil(() -> shown(pop[0] = ShadowDialog.getLatestDialog()).contains("[18°/9°]"));
        assertTrue(shown(pop[0]).contains("[Valverde - Andalusia]"));
        assertEquals(31, request("v01/getWeatherCity.php").params.getInt("local_cities"));

        // The forecast dialog is dismissed before the dashboard's city is tapped.
        pop[0].dismiss();
        tap(dashboard.findViewById(R.id.city));
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(31, ((City) opened.getSerializableExtra("city")).getId());
    }
}
