/*
 * Checks the multi-search screen by giving each of its four list calls an encrypted reply and
 * typing words into its search box. The screen then lists people, places, topics and news in that
 * order. The topics call carries the ids of places already listed, which ties one call's request
 * to an earlier reply. One test taps a topic row and reads the intent it starts. Another hides a
 * news row through its option menu. The last two cover a single kind with hits and words with no
 * hits at all.
 */
package com.example.hmo.bns.jobs.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.MultiSearchACtivity;
import com.example.hmo.bns.NewsTopicActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.StandInTest;
import com.example.hmo.bns.models.Topic;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The search screen chains locations, topics, news and users. */
@Config(qualifiers = "w411dp-h1600dp")
public class SearchTest extends StandInTest {

    /**
     * Builds one kind's reply: a header with the given name, plus the list embedded as a JSON
     * string rather than an array, since JSONObject.quote escapes it; block("Places", "[…]") gives
     * {"header":{"itemname":"Places","itemtype":44},"list":"[…]"}.
     */
    private static String block(String header, String list) {
        return "{\"header\":{\"itemname\":\"" + header + "\",\"itemtype\":44},\"list\":" + org.json.JSONObject.quote(list) + "}";
    }

    /**
     * setup() runs the activity up to resumed before the query is set, so the search box exists;
     * passing false changes only the text and does not submit it.
     */
    private Activity search(String words) {
        Activity screen = Robolectric.buildActivity(MultiSearchACtivity.class).setup().get();
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery(words, false);
        return screen;
    }

    @Test
    public void typedWordsListEachKindAndATopicRowOpensItsNews() throws Exception {
        // Each kind gets one row, and their ids (31, 12, 101, 55) are checked again further down.
        replyEncrypted("v06/getMultiSearch_list_locations.php", block("Places",
                "[{\"id\":31,\"itemtype\":1,\"itemname\":\"Valverde\",\"itemphoto\":\"\",\"followers\":12,\"country\":30}]"));
        replyEncrypted("v06/getMultiSearch_list_topics.php", block("Topics",
                "[{\"id\":12,\"itemtype\":3,\"itemname\":\"River works\",\"itemphoto\":\"\",\"followers\":4}]"));
        replyEncrypted("v06/getMultiSearch_list_news.php", block("News",
                "[{\"id\":\"101\",\"itemtype\":4,\"itemname\":\"Park opens by the river\",\"itemphoto\":\"\",\"tempsnews\":\"1767225600\","
                + "\"urlnews\":\"https://www.news-site.example/101\",\"isbreaking\":\"0\",\"breakingstate\":\"0\",\"isvideo\":\"0\"}]"));
        replyEncrypted("v06/getMultiSearch_list_users.php", block("People",
                "[{\"id\":55,\"itemtype\":5,\"itemname\":\"Rita River\",\"itemphoto\":\"\",\"uemail\":\"rita@mail.example\",\"u_public_key\":\"k\"}]"));

        Activity screen = search("river");

        // People are listed first but the wait targets the person's name, so every kind's rows
        // have been laid out before the order is compared.
        waitUntil(() -> shown(screen).contains("[Rita River]"));
        String texts = shown(screen);
        // shown() writes each visible text in brackets, so indexOf compares where each text sits
        // on screen from top to bottom.
        assertTrue(texts, texts.indexOf("[People]") < texts.indexOf("[Places]"));
        assertTrue(texts, texts.indexOf("[Valverde]") < texts.indexOf("[River works]"));
        assertTrue(texts, texts.indexOf("[River works]") < texts.indexOf("[Park opens by the river]"));
        assertEquals("river", request("v06/getMultiSearch_list_topics.php").params.getString("search"));
        // The topics request lists 31, the id of the place already served, after a leading 0, so
        // it is sent only once the places reply has been read.
        assertEquals("0,31", request("v06/getMultiSearch_list_topics.php").params.getString("loaded_items"));

        RecyclerView list = screen.findViewById(R.id.listmultisearch);
        // Adapter positions follow the order asserted above: People header 0, Rita River 1, Places
        // header 2, Valverde 3, Topics header 4, River works 5. So position 5 is the topic row.
        tap(list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.cview));
        // getNextStartedActivity returns the intent the tap started, without launching that
        // screen.
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsTopicActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(12, ((Topic) opened.getSerializableExtra("topic")).getId());
    }

    @Test
    public void aNewsRowIsHiddenFromItsMenuAndTheSearchStaysOpen() throws Exception {
        // A "null" reply leaves a kind out entirely, so the News block is the only one shown.
        replyEncrypted("v06/getMultiSearch_list_locations.php", "null");
        replyEncrypted("v06/getMultiSearch_list_topics.php", "null");
        replyEncrypted("v06/getMultiSearch_list_news.php", block("News",
                "[{\"id\":\"101\",\"itemtype\":4,\"itemname\":\"Park opens by the river\",\"itemphoto\":\"\",\"tempsnews\":\"1767225600\","
                + "\"urlnews\":\"https://www.news-site.example/101\",\"isbreaking\":\"0\",\"breakingstate\":\"0\",\"isvideo\":\"0\"}]"));
        replyEncrypted("v06/getMultiSearch_list_users.php", "null");
        Activity screen = search("river");
        waitUntil(() -> shown(screen).contains("[Park opens by the river]"));

        RecyclerView list = screen.findViewById(R.id.listmultisearch);
        View row = null;
        // The loop takes the first child that has the news option icon. If no child has it, row
        // stays null and the tap below throws.
        for (int i = 0; row == null && i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.ic_more_news) != null) row = list.getChildAt(i);
        }
        tap(row.findViewById(R.id.ic_more_news));
        // The dialog is awaited until its option list exists, because the latest dialog may
        // briefly be none or another dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.optionDialogListRecyclerView) != null);
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView options = menu.findViewById(R.id.optionDialogListRecyclerView);
        // The option rows are filled in after the dialog opens, so the text is awaited before the
        // children are scanned.
        waitUntil(() -> shown(ShadowDialog.getLatestDialog()).contains("[Block this source"));
        for (int i = 0; i < options.getChildCount(); i++) {
            // Every option whose title starts with "Block this source" is tapped on its own
            // button, not on the row.
            if (((TextView) options.getChildAt(i).findViewById(R.id.titleOption)).getText().toString().startsWith("Block this source")) {
                tap(options.getChildAt(i).findViewById(R.id.bannsource));
            }
        }

        // Hiding the row closes the menu. The assertion after it checks that the search activity
        // itself is not finishing.
        waitUntil(() -> !menu.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void peopleAloneAreListed() throws Exception {
        replyEncrypted("v06/getMultiSearch_list_locations.php", "null");
        replyEncrypted("v06/getMultiSearch_list_topics.php", "null");
        replyEncrypted("v06/getMultiSearch_list_news.php", "null");
        replyEncrypted("v06/getMultiSearch_list_users.php", block("People",
                "[{\"id\":55,\"itemtype\":5,\"itemname\":\"Rita River\",\"itemphoto\":\"\",\"uemail\":\"rita@mail.example\",\"u_public_key\":\"k\"}]"));

        Activity screen = search("rita");

        // The recorded users request is looked up before the screen is awaited; its value is not
        // used.
        request("v06/getMultiSearch_list_users.php");
        waitUntil(() -> shown(screen).contains("[Rita River]"));
        assertTrue(shown(screen).contains("[People]"));
    }

    @Test
    public void wordsWithNoHitsShowNoResult() throws Exception {
        for (String kind : new String[] {"locations", "topics", "news", "users"}) {
            replyEncrypted("v06/getMultiSearch_list_" + kind + ".php", "null");
        }

        Activity screen = search("zzz");

        request("v06/getMultiSearch_list_users.php");
        // The expected text comes from the app's resources, so the check follows whatever
        // no_result holds.
        String noResult = screen.getString(R.string.no_result);
        waitUntil(() -> shown(screen).contains("[" + noResult + "]"));
        // Besides the text, the error block itself must be visible.
        assertTrue(screen.findViewById(R.id.error_block).isShown());
    }
}
