/*
 * Tests topics end to end. It covers the followed-topics list leading to a topic page, the
 * favourites list read from the local database, the settings chooser's followed count, and a topic
 * page with an empty or failed news load. topicPage writes the replies a topic page needs. Tests
 * that seed the local database get DBS's instance before inserting, because the base class clears
 * DBS's static database each test.
 */
package com.example.hmo.bns.jobs.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.FavoriteTopicsActivity;
import com.example.hmo.bns.NewsTopicActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.StandInTest;
import com.example.hmo.bns.TopicsActivity;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.pops.selectTopicsGo;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.StandIn;

/** Followed topics, a topic's page and following a topic. */
@Config(qualifiers = "w411dp-h1600dp")
public class TopicsTest extends StandInTest {

    /**
     * Serves topic 12 with 41 followers and one news row, the data both topic-page tests check.
     */
    private void topicPage() throws Exception {
        replyEncrypted("v08/getTopicData.php", "{\"idtopic\":12,\"nomtopic\":\"River works\",\"phototopic\":\"\",\"topic_background\":\"\","
                + "\"topic_views\":\"340\",\"topic_followers\":\"41\",\"topic_nbrnews\":\"9\"}");
        replyEncrypted("v01/topic_news_list.php", "{\"game\":\"[]\",\"news_list\":" + Rows.quoted("[" + Rows.news(101, "Park opens by the river") + "]") + "}");
    }

    @Test
    public void followedTopicsOpenATopicPageThatFollowsIt() throws Exception {
        replyEncrypted("v01/getFollowedTopics.php", "[{\"idtopic\":12,\"nomtopic\":\"River works\",\"phototopic\":\"\"}]");
        topicPage();

        // Tapping a row's cview starts NewsTopicActivity, which next() builds once it is started.
        Activity topics = Robolectric.buildActivity(TopicsActivity.class).setup().get();
        waitUntil(() -> shown(topics).contains("[River works]"));
        assertEquals(0, request("v01/getFollowedTopics.php").params.getInt("start"));
        tap(((RecyclerView) topics.findViewById(R.id.topicsListRecyclerView)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.cview));
        Activity page = next(topics);

        assertEquals(NewsTopicActivity.class, page.getClass());
        // Both the news row and the served follower count must show before the requests are
        // checked, since each comes from its own call.
        waitUntil(() -> shown(page).contains("[Park opens by the river]") && shown(page).contains("[41]"));
        assertEquals(12, request("v08/getTopicData.php").params.getInt("topic"));
        assertEquals(12, request("v01/topic_news_list.php").params.getInt("topic"));
        Button follow = page.findViewById(R.id.btn_follow_topic);
        // The page starts unfollowed; one tap flips the button to unfollow and sends follow 1 for
        // topic 12.
        assertEquals(page.getString(R.string.follow), follow.getText().toString());
        tap(follow);
        assertEquals(page.getString(R.string.unfollow), follow.getText().toString());
        StandIn.Request sent = request("v03/followTopic.php");
        assertEquals(12, sent.params.getInt("topic"));
        assertEquals(1, sent.params.getInt("follow"));
    }

    @Test
    public void favouriteTopicsListTheFollowedOnesAndUnfollow() throws Exception {
        Topic river = new Topic();
        river.setId(12);
        river.setTitle("River works");
        river.setPhoto("");
        // getInstance runs first so DBS opens this test's database; insertTopic is then called
        // statically on it.
        com.example.hmo.bns.data.DBS.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        com.example.hmo.bns.data.DBS.insertTopic(river, true);

        // No reply is written for this screen, so its row can only come from the local database.
        Activity favourites = Robolectric.buildActivity(FavoriteTopicsActivity.class).setup().get();

        assertTrue(shown(favourites).contains("[River works]"));
        tap(((RecyclerView) favourites.findViewById(R.id.topicslist)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.ic_follow));
        assertEquals(0, request("v03/followTopic.php").params.getInt("follow"));
        // Unfollowing sends follow 0 and also removes the topic locally, leaving the followed list
        // at offset 0 empty.
        assertTrue(Topic.getFollowedTopics(favourites, true, 0).isEmpty());
    }

    /** The topics chooser of the settings: the count line says how many are followed, before and after a tap. */
    @Test
    public void theTopicsChooserCountsTheFollowedTopics() throws Exception {
        Topic river = new Topic();
        river.setId(12);
        com.example.hmo.bns.data.DBS.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // Topic 12 starts followed locally, so of the two served topics only 14 (Music) is
        // unfollowed.
        com.example.hmo.bns.data.DBS.insertTopic(river, true);
        String topic = "{\"idtopic\":\"%d\",\"nomtopic\":\"%s\",\"phototopic\":\"\",\"editiontopic\":\"5\",\"ordretopic\":\"1\"}";
        replyEncrypted("v01/getCatsAndTopics.php", "[{\"nametopiccat\":\"News\",\"data\":[" + String.format(topic, 12, "River works")
                + "," + String.format(topic, 14, "Music") + "]}]");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        selectTopicsGo.getInstance().show(host.getFragmentManager(), "");

        waitUntil(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog()).contains("[Music]"));
        android.app.Dialog chooser = ShadowDialog.getLatestDialog();
        // The dump of shown texts is the failure message, so a wrong count shows what the chooser
        // displayed.
        assertTrue(shown(chooser), shown(chooser).contains("[1 topic followed]"));
        View music = null;
        // Music is found among the touchable views by its text, as the chooser's rows have no id
        // used here.
        for (View text : chooser.getWindow().getDecorView().getTouchables()) {
            if (shown(text).contains("[Music]")) music = text;
        }
        tap(music);
        assertTrue(shown(chooser), shown(chooser).contains("[2 topics followed]"));
    }

    @Test
    public void aTopicPageTellsNoNewsFromACallThatFailed() throws Exception {
        topicPage();
        // Overwrites the news reply from topicPage with literal null, which the page reports as no
        // news.
        replyEncrypted("v01/topic_news_list.php", "null");
        Topic river = new Topic();
        river.setId(12);
        river.setTitle("River works");
        Activity page = Robolectric.buildActivity(NewsTopicActivity.class,
                new android.content.Intent().putExtra("topic", river)).setup().get();
        waitUntil(() -> shown(page).contains("[" + page.getString(R.string.no_news) + "]"));

        new java.io.File(data.getRoot(), "v01/topic_news_list.php.enc").delete();
        Activity failed = Robolectric.buildActivity(NewsTopicActivity.class,
                new android.content.Intent().putExtra("topic", river)).setup().get();
        waitUntil(() -> shown(failed).contains("[" + failed.getString(R.string.coudnotloadnews) + "]"));
    }
}
