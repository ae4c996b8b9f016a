/*
 * Shared helpers for the social tests: a signed-in user, a second user, and lookups that wait
 * until a list row or a dialog is ready. row scrolls to a position and lays the RecyclerView out
 * until that position's holder exists. rowWith walks the rows in order and returns the first one
 * that shows the wanted text.
 */
package com.example.hmo.bns.jobs.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.StandInTest;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;
import java.time.Duration;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the social job tests. */
public abstract class SocialTest extends StandInTest {

    /** Signs "Ana" in as the app's own login does (User.updateUserAccount, then Tools.loggedin). */
    protected static User login() {
        User me = new User();
        me.setId("5");
        me.setName("Ana");
        me.setEmail("ana@mail.example");
        me.setPhoto("");
        // pk-ana is the value the tests expect requests to carry as me, email, token or user.
        me.setPrivatekey("pk-ana");
        me.setPublickey("pub-ana");
        User.updateUserAccount(me, RuntimeEnvironment.getApplication());
        Tools.loggedin(RuntimeEnvironment.getApplication());
        return me;
    }

    /** Another user, as the lists hand it on. */
    protected static User bob() {
        User he = new User();
        he.setId("9");
        he.setName("Bob");
        he.setEmail("bob@mail.example");
        he.setPublickey("pub-bob");
        return he;
    }

    /** Row i of a list, laid out once the list holds it: as the screen lays it out, or, where the list has no room on it, taller than the screen. */
    protected static View row(RecyclerView list, int i) {
        // A one-slot array, because the lambda can only change the contents of an effectively
        // final local.
        View[] row = new View[1];
        waitUntil(() -> {
            // Not ready until the adapter holds position i; a missing adapter also keeps the wait
            // going.
            if (list.getAdapter() == null || list.getAdapter().getItemCount() <= i) return false;
            list.scrollToPosition(i);
            // Lets the main looper run for 50 ms so the layout pass after the scroll can happen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the screen lays it out
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A missing or hidden holder means the list had no size to lay out in. It is then
            // measured and laid out by hand at 1080 by 2400 pixels.
            if (holder == null || !holder.itemView.isShown()) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 2400);
                holder = list.findViewHolderForAdapterPosition(i);
            }
            // A null row keeps the wait going.
            row[0] = holder == null ? null : holder.itemView;
            return row[0] != null;
        });
        return row[0];
    }

    /** The first row of a list that shows text, laid out. */
    protected static View rowWith(RecyclerView list, String text) {
        // Waits for a first item, so the loop bound is never read from a missing or empty adapter.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // The brackets make the match one whole shown text, not part of one.
            if (shown(row).contains("[" + text + "]")) return row;
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The dialog shown last, once shown. */
    protected static Dialog dialog() {
        // A dismissed latest dialog keeps this waiting until a new dialog is shown.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    protected static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
