/*
 * Shares an article from a feed row and from the reader's icon list. A feed share starts a system
 * chooser wrapping ACTION_SEND. The reader sends straight to the package of the tapped icon and
 * moves that entry to the front of DBS's share order. Both paths record a partagenews.php request
 * with the news id.
 */
package com.example.hmo.bns.jobs.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DBS;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Share an article. */
@Config(qualifiers = "w411dp-h1600dp")
public class ShareTest extends FeedTest {

    /**
     * A logged-in dashboard with a single row, article 101, which sits at adapter position 1.
     */
    private Activity dashboard() throws Exception {
        login();
        country(30, 5);
        replyEncrypted("v09/for_you_news_list.php", "[" + row(101, "Park opens", "") + "]");
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitUntil(() -> shown(dashboard).contains("[Park opens]"));
        return dashboard;
    }

    @Test
    public void aFeedRowIsSharedThroughTheChooserAndCounted() throws Exception {
        Activity dashboard = dashboard();
        RecyclerView list = dashboard.findViewById(R.id.newsListRecyclerView);

        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_share));

        Intent chooser = started(dashboard);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The feed's text joins the title and link with " , more details : " and ends with a
        // space; the reader's text uses a plain " , ".
        assertEquals("Park opens , more details : https://www.news-site.example/news/101 ", send.getStringExtra(Intent.EXTRA_TEXT));
        JSONObject shared = request("v01/partagenews.php").params;
        assertEquals(101, shared.getInt("news"));
        assertEquals("priv5", shared.getString("email"));
    }

    @Test
    public void theReaderSharesToTheChosenAppWhichThenComesFirst() throws Exception {
        dashboard();
        replyEncrypted("v01/getNewsDetails.php", ReadNewsTest.DETAILS);
        Activity reader = ReadNewsTest.fromNotification();
        waitUntil(() -> shown(reader).contains("[Park opens]"));
        RecyclerView icons = reader.findViewById(R.id.rvSocialMedia);
        // Finds the index of the share entry with id 4 in the current order. If no entry has id 4,
        // get throws IndexOutOfBoundsException.
        int whatsapp = 0;
        while (DBS.getShareOrdered().get(whatsapp).getId() != 4) whatsapp++;

        // Scrolling makes the holder exist, and the wait also requires its icon drawable, so the
        // tap hits a bound item.
        icons.scrollToPosition(whatsapp);
        // A final copy is needed because whatsapp changes in the loop and so cannot be captured by
        // the lambda.
        int position = whatsapp;
        waitUntil(() -> icons.findViewHolderForAdapterPosition(position) != null && ((ImageView) icons.findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.iconSocialMedia)).getDrawable() != null);
        tap(icons.findViewHolderForAdapterPosition(whatsapp).itemView);

        Intent send = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("Park opens , https://www.news-site.example/101", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(101, request("v01/partagenews.php").params.getInt("news"));
        // After the share, entry 4 heads the order, which is what puts the last-used app first.
        assertEquals(4, DBS.getShareOrdered().get(0).getId());
    }
}
