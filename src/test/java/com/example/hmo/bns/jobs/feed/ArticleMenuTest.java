/*
 * Drives the reader screen's overflow menu end to end. Each test opens an article as a
 * notification would, opens the option dialog from the alert button and taps an option by its
 * title. It then checks the toast, the saved state, the request the option sent, or the rendered
 * text size. The font size pop is reset first so that every test builds a new one.
 */
package com.example.hmo.bns.jobs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SavedNewsActivity;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.pops.pop_font_size;
import com.example.hmo.bns.tools.Tools;
import java.lang.reflect.Field;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The article menu: save, block source / hide topic, report, notifications, font size. */
@Config(qualifiers = "w411dp-h1600dp")
public class ArticleMenuTest extends FeedTest {

    /** A new process has no font size pop yet: pop_font_size keeps its one instance in a static field. */
    @Before
    public void noFontPopYet() throws Exception {
        // setAccessible is needed because the field is not visible here; passing null as the
        // receiver works only because the field is static.
        Field field = pop_font_size.class.getDeclaredField("dialogFragment");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Stores a logged-in user and country 30 with edition 5, queues the article details, and opens
     * the reader. It returns only after the title is rendered, so later menu taps never land on a
     * half-built screen.
     */
    private Activity reader() throws Exception {
        login();
        country(30, 5);
        replyEncrypted("v01/getNewsDetails.php", ReadNewsTest.DETAILS);
        Activity reader = ReadNewsTest.fromNotification();
        waitUntil(() -> shown(reader).contains("[Park opens]"));
        return reader;
    }

    /** Taps the row whose title starts with title in the latest dialog's option list. */
    private static void tap(String title) {
        // shown() wraps each text in brackets, so "[" + title matches any text that begins with
        // the title. The wait also covers a dialog that opens a moment after the tap.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog()).contains("[" + title));
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.optionDialogListRecyclerView);
        // Only rows attached as children are searched, so an option scrolled out of the list fails
        // the test. startsWith means the first row whose title begins with the text wins.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((TextView) options.getChildAt(i).findViewById(R.id.titleOption)).getText().toString().startsWith(title)) {
                // The tap goes to the row's bannsource view, not to the row itself.
                tap(options.getChildAt(i).findViewById(R.id.bannsource));
                return;
            }
        }
        fail(title);
    }

    private static void menu(Activity reader, String option) {
        tap(reader.findViewById(R.id.alert));
        tap(option);
    }

    @Test
    public void anArticleIsSavedListedAndUnsaved() throws Exception {
        Activity reader = reader();

        // Opening the same menu a second time offers the opposite action, "Remove from saved", so
        // the option list reflects the stored state.
        menu(reader, "Save news");
        assertEquals("News saved", ShadowToast.getTextOfLatestToast());
        assertTrue(News.isNewsSaved(reader, 101));
        // A separate SavedNewsActivity lists the article, so the save reached storage that another
        // screen reads.
        Activity saved = Robolectric.buildActivity(SavedNewsActivity.class).setup().get();
        waitUntil(() -> shown(saved).contains("[Park opens]"));

        menu(reader, "Remove from saved");
        assertEquals("News removed from saved", ShadowToast.getTextOfLatestToast());
        assertFalse(News.isNewsSaved(reader, 101));
    }

    @Test
    public void itsSourceIsBlockedAndItsTopicHidden() throws Exception {
        Activity reader = reader();
        menu(reader, "Block this source");
        JSONObject source = request("v03/followSource.php").params;
        assertEquals(7, source.getInt("source"));
        assertEquals(0, source.getInt("follow"));
        // The token is the uprivatekey that login() stored; follow 0 is how the block is sent.
        assertEquals("priv5", source.getString("token"));
        // Blocking the source closes the reader, so the topic step needs a second reader.
        waitUntil(reader::isFinishing);

        Activity again = reader();
        menu(again, "Hide this topic");
        JSONObject topic = request("v03/followTopic.php").params;
        assertEquals(12, topic.getInt("topic"));
        assertEquals(0, topic.getInt("follow"));
    }

    @Test
    public void anArticleIsReportedWithAReason() throws Exception {
        Activity reader = reader();
        menu(reader, "Report");
        // Report opens a second option list of reasons, and tap(String) picks from whichever
        // dialog is now the latest.
        tap("Fake news");

        JSONObject report = request("v04/report_news.php").params;
        assertEquals("Fake news", report.getString("reason"));
        // 101 is the article id, the same id used by isNewsSaved.
        assertEquals(101, report.getInt("news"));
        assertEquals("priv5", report.getString("user"));
        assertEquals("Thank you, your report has been received", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itsNotificationsAreDisabledAndTheTextGrows() throws Exception {
        Activity reader = reader();
        menu(reader, "Disable notifications");
        // Reopening the menu must now offer "Enable notifications", which proves the toggle was
        // kept.
        tap(reader.findViewById(R.id.alert));
        waitUntil(() -> shown(ShadowDialog.getLatestDialog()).contains("[Enable notifications]"));
        // The menu dialog is dismissed so it does not stay open over the reader before the next
        // menu call.
        ShadowDialog.getLatestDialog().dismiss();

        menu(reader, "Font size");
        // The font pop appears a moment after the tap, hence the wait for its apply button.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.apply) != null);
        Dialog font = ShadowDialog.getLatestDialog();
        tap(font.findViewById(R.id.large));
        tap(font.findViewById(R.id.apply));

        // The stored size is polled through Tools.getTextsSize until it reads 24 after choosing
        // large.
        waitUntil(() -> Tools.getTextsSize(21, reader) == 24);
        float density = reader.getResources().getDisplayMetrics().scaledDensity;
        // getTextSize returns pixels, so the expected value is sp times scaledDensity, e.g. 24 ×
        // 2.0 = 48 px at a density of 2. The 0.01 tolerance absorbs float rounding.
        assertEquals(24 * density, ((TextView) reader.findViewById(R.id.detailsText)).getTextSize(), 0.01);
    }
}
