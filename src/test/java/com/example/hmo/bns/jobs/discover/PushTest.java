/*
 * Checks the two ways news reaches the notification shade. A data push goes straight to
 * MyFirebaseMessagingService.onMessageReceived and is shown only when its edition matches the
 * app's default and it is not a badge push. NotificationWorker fetches getNotifNews for the
 * default edition and shows the served item. All notifications go through the application's
 * NotificationManager, which keeps them across calls, so counts add up within a test. Each shown
 * notification's content intent is read back to check that tapping it opens ReadNewsActivity with
 * the right news id.
 */
package com.example.hmo.bns.jobs.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.example.hmo.bns.MyFirebaseMessagingService;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.StandInTest;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.NotificationWorker;
import androidx.work.Data;
import androidx.work.WorkerParameters;
import com.google.firebase.messaging.RemoteMessage;
import java.util.Collections;
import java.util.UUID;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** News pushes (data payloads) and the periodic notification worker show notifications that open the article. */
public class PushTest extends StandInTest {

    /** A news push's data payload, as the server sends it for this edition and country. */
    private static Bundle newsPush(Application app) {
        // langue and country are read from Tools.defaultEdition and Tools.defaultLocal, so the
        // payload matches the app's own edition and country; tests change one field to make a push
        // that is not shown.
        Bundle data = new Bundle();
        data.putString("newsid", "101");
        data.putString("title", "Park opens by the river");
        data.putString("description", "The new park opens on Monday.");
        data.putString("type", "100");
        data.putString("breakingstate", "0");
        data.putString("langue", String.valueOf(Tools.defaultEdition(app)));
        data.putString("country", String.valueOf(Tools.defaultLocal(app)));
        data.putString("photo", "");
        data.putString("sourceid", "7");
        data.putString("sourcename", "Daily Sample");
        data.putString("isvideo", "0");
        return data;
    }

    private static NotificationManager pushed(Bundle data) {
        // A new service instance is created for each push and the RemoteMessage is built from the
        // bundle; the manager returned is the same one every time.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void newsPushShowsANotificationThatOpensTheArticle() throws Exception {
        NotificationManager manager = pushed(newsPush(RuntimeEnvironment.getApplication()));

        // The notification appears asynchronously, so the count is polled.
        waitUntil(() -> shadowOf(manager).size() == 1);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Park opens by the river", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("The new park opens on Monday.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent gives the intent the PendingIntent will start when tapped.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ReadNewsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(101, ((News) tap.getSerializableExtra("news")).getId());
    }

    @Test
    public void pushesForAnotherEditionOrBadgeOnlyShowNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle otherEdition = newsPush(app);
        otherEdition.putString("newsid", "201");
        // Adding 1 to the default edition always gives a different edition, so this push does not
        // match.
        otherEdition.putString("langue", String.valueOf(Tools.defaultEdition(app) + 1));
        NotificationManager manager = pushed(otherEdition);
        Bundle badge = newsPush(app);
        badge.putString("newsid", "202");
        // The only difference from a shown push is the added "badge" key.
        badge.putString("badge", "3");
        pushed(badge);

        // The matching push comes last, so the two before it have already been handled by the time
        // it is shown.
        pushed(newsPush(app)); // then one that is shown, after the others were handled
        waitUntil(() -> shadowOf(manager).size() > 0);
        waitUntil(() -> true);
        // Only the matching push produced a notification.
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Park opens by the river", shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void notificationWorkerShowsTheServedNews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // typenotif 100 is the same type value the push payload uses.
        replyEncrypted("v01/getNotifNews.php", "{\"idnews\":102,\"titlenews\":\"Bridge reopens after repairs\",\"isbreaking\":\"0\","
                + "\"breakingstate\":\"0\",\"typenotif\":100,\"imagenews\":\"\",\"tempsnews\":\"1767225600\","
                + "\"urlnews\":\"https://www.news-site.example/102\",\"idsource\":7,\"namesource\":\"Daily Sample\",\"isvideo\":\"0\"}");

        // The periodic work that the dashboard enqueues, run once as WorkManager runs it.
        new NotificationWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, Runnable::run, null, null, null, null)).doWork();

        // The worker posts to the same application-wide manager.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(manager).size() == 1);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // For the worker, the news title is shown as the notification text (EXTRA_TEXT), whereas a
        // push puts its title in EXTRA_TITLE.
        assertEquals("Bridge reopens after repairs", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The worker asks for news in the app's default edition.
        assertEquals(Tools.defaultEdition(app), request("v01/getNotifNews.php").params.getInt("langue"));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ReadNewsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(102, ((News) tap.getSerializableExtra("news")).getId());
    }
}
