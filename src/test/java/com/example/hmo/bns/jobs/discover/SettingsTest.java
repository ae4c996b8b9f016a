/*
 * Drives the settings list and the "More" list through their shared RecyclerView. Rows are found
 * by title, scrolling one adapter position at a time. One test toggles "Do not disturb" and checks
 * the toast, the switch, the stored setting and the preferences sent to the server. Another saves
 * the sleeping-time dialog unchanged, and a third opens the FAQ web page from "More".
 */
package com.example.hmo.bns.jobs.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.MoreActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SettingsActivity;
import com.example.hmo.bns.StandInTest;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.WebOageLoaderFAQ;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings list (turning "Do not disturb" on is stored and sent to the server) and the info pages of "More" (About us is listed only in app version 7). */
public class SettingsTest extends StandInTest {

    /** The row of the settings list titled title, scrolled into view. */
    static View row(Activity screen, String title) {
        // Both SettingsActivity and MoreActivity expose their list under this id, so the helper
        // serves both screens.
        RecyclerView list = screen.findViewById(R.id.settingsListRecyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A position off screen has no view holder, so each one is scrolled to first.
            list.scrollToPosition(i);
            // The condition is always true, so this only lets the wait's idling run once, so the
            // scroll is laid out before the holder is looked up.
            waitUntil(() -> true);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A null holder or a row without a title view, such as a header, is skipped rather
            // than failing.
            TextView shownTitle = holder == null ? null : holder.itemView.findViewById(R.id.setting_title);
            if (shownTitle != null && title.equals(shownTitle.getText().toString())) return holder.itemView;
        }
        // Reached only when no bound row carries exactly that title.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void doNotDisturbIsStoredAndSentToTheServer() throws Exception {
        Activity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // More than 5 rows means the list is filled, so the titles searched for below exist.
        waitUntil(() -> ((RecyclerView) screen.findViewById(R.id.settingsListRecyclerView)).getAdapter().getItemCount() > 5);

        // Tapping the description toggles the setting, just as tapping the switch would.
        tap(row(screen, "Do not disturb").findViewById(R.id.setting_desc));

        assertEquals("Do not disturb enabled", ShadowToast.getTextOfLatestToast());
        // The row is looked up again after the tap, so the switch is read as it is bound now.
        SwitchCompat toggle = row(screen, "Do not disturb").findViewById(R.id.setting_switch);
        assertTrue(toggle.isShown() && toggle.isChecked());
        // The stored setting with id 6 reads as on; false is passed as the last argument.
        assertTrue(Setting.checkSetting(6, screen, false));
        JSONObject sent = request("v01/updateUserPreferences.php").params;
        // With "Do not disturb" on, the three flags sent to the server add up to 0.
        assertEquals(0, sent.getInt("trends") + sent.getInt("alertes") + sent.getInt("others"));
    }

    @Test
    public void sleepingTimeSavedAsShownKeepsTheStoredHours() throws Exception {
        Activity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The hours are stored before the list loads, so the dialog opens with 6 and 22.
        Tools.setStartTime(screen, 6);
        Tools.setendTime(screen, 22);
        waitUntil(() -> ((RecyclerView) screen.findViewById(R.id.settingsListRecyclerView)).getAdapter().getItemCount() > 5);

        tap(row(screen, "Sleeping time").findViewById(R.id.setting_btn));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Save is pressed without changing anything, so the stored hours must come back unchanged.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.save));

        assertEquals(6, Tools.getStartTime(screen));
        assertEquals(22, Tools.getendTime(screen));
    }

    @Test
    public void moreListOpensTheFaqPage() throws Exception {
        Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        waitUntil(() -> ((RecyclerView) more.findViewById(R.id.settingsListRecyclerView)).getAdapter().getItemCount() > 3);

        // Info rows in "More" show no switch, unlike the settings rows.
        assertFalse(row(more, "FAQ").findViewById(R.id.setting_switch).isShown());
        tap(row(more, "FAQ").findViewById(R.id.setting_desc));

        // next() gives the activity that the tap started.
        Activity faq = next(more);
        assertEquals(WebOageLoaderFAQ.class, faq.getClass());
        WebView page = faq.findViewById(R.id.webview);
        // The loaded URL ends with the default edition, read from the FAQ activity.
        assertEquals("https://help.example/faq/index.php?ed=" + Tools.defaultEdition(faq), shadowOf(page).getLastLoadedUrl());
    }
}
