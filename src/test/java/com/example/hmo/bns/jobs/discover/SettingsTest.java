package com.example.hmo.bns.jobs.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SettingsActivity;
import com.example.hmo.bns.StandInTest;
import com.example.hmo.bns.models.Setting;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J22: the settings list: turning "Do not disturb" on stores it and tells the server to send no notifications. */
public class SettingsTest extends StandInTest {

    /** The row of the settings list titled title, scrolled into view. */
    static View row(Activity screen, String title) {
        RecyclerView list = screen.findViewById(R.id.settingsListRecyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            waitUntil(() -> true);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView shownTitle = holder == null ? null : holder.itemView.findViewById(R.id.setting_title);
            if (shownTitle != null && title.equals(shownTitle.getText().toString())) return holder.itemView;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void doNotDisturbIsStoredAndSentToTheServer() throws Exception {
        Activity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        waitUntil(() -> ((RecyclerView) screen.findViewById(R.id.settingsListRecyclerView)).getAdapter().getItemCount() > 5);

        row(screen, "Do not disturb").findViewById(R.id.setting_desc).performClick();

        assertEquals("Do not disturb enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(Setting.checkSetting(6, screen, false));
        JSONObject sent = request("v01/updateUserPreferences.php").params;
        assertEquals(0, sent.getInt("trends") + sent.getInt("alertes") + sent.getInt("others"));
    }
}
