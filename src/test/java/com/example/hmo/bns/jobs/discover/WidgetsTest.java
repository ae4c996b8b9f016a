/*
 * Creates each home-screen widget on a Robolectric widget host and lays it out in a plain
 * activity. For the list widgets, the test builds the widget's RemoteViewsService by hand, as a
 * host would bind it, and applies the first row from its factory into the widget's ListView.
 * Tapping that row's title goes through the list's click template and starts the reader with the
 * news and a "widget" extra. The news card instead moves to the next news with its own button and
 * opens the reader from its bottom zone. All of these read the breaking-news call.
 */
package com.example.hmo.bns.jobs.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;
import com.example.hmo.bns.CollectionWidget;
import com.example.hmo.bns.ListWidgetProvider;
import com.example.hmo.bns.ListWidgetService;
import com.example.hmo.bns.NewsWidgetProvider;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.StandInTest;
import com.example.hmo.bns.WidgetService;
import com.example.hmo.bns.models.News;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The home-screen widgets (news list, news card, news collection) show the breaking news and open it in the reader. */
public class WidgetsTest extends StandInTest {

    @Test
    public void listWidgetShowsBreakingNewsAndATappedRowOpensTheReader() throws Exception {
        replyEncrypted("v01/breaking_news_list.php", "[" + Rows.news(101, "Park opens by the river") + "]");
        // The shadow manager creates the widget with the given layout and runs the provider's
        // update.
        int widgetId = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).createWidget(ListWidgetProvider.class, R.layout.widget_layout2);

        Intent opened = tapFirstRow(widgetId, R.id.list_view, ListWidgetService.class, "Park opens by the river");
        // The request is checked against the full server path, not only the call name.
        assertEquals("/data/gen03/v01/breaking_news_list.php", request("v01/breaking_news_list.php").path);
        assertEquals(ReadNewsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, ((News) opened.getSerializableExtra("news")).getId());
        // The reader is told it was opened from a widget by the "widget" extra being "ok".
        assertEquals("ok", opened.getStringExtra("widget"));
    }

    /** Refresh has the host ask the list widget's rows again (onDataSetChanged, then getViewAt), which then hold the news of now. */
    @Test
    public void listWidgetRefreshedShowsTheNewBreakingNews() throws Exception {
        replyEncrypted("v01/breaking_news_list.php", "[" + Rows.news(101, "Park opens by the river") + "]");
        Application app = RuntimeEnvironment.getApplication();
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ListWidgetProvider.class, R.layout.widget_layout2);
        // The row is applied against this list, so it is inflated with the list as parent.
        ListView list = onHomeScreen(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId)).findViewById(R.id.list_view);
        Intent bind = new Intent(app, ListWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // The factory is kept rather than going through tapFirstRow, so it can be asked for its
        // rows again after the reply changes.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(ListWidgetService.class, bind).create().get().onGetViewFactory(bind);
        rows.onCreate();
        // getViewAt is called again on each poll until the fetched news has loaded into row 0.
        waitUntil(() -> ((TextView) asListRow(rows.getViewAt(0)).apply(app, list).findViewById(R.id.title_news)).getText().toString()
                .equals("Park opens by the river"));

        replyEncrypted("v01/breaking_news_list.php", "[" + Rows.news(102, "Bridge reopens") + "]");
        // No wait follows, so the assertion expects onDataSetChanged to have fetched the new reply
        // before it returns.
        rows.onDataSetChanged();

        assertEquals("Bridge reopens", ((TextView) asListRow(rows.getViewAt(0)).apply(app, list).findViewById(R.id.title_news)).getText().toString());
    }

    @Test
    public void collectionWidgetShowsBreakingNewsAndATappedRowOpensTheReader() throws Exception {
        replyEncrypted("v01/breaking_news_list.php", "[" + Rows.news(103, "Harbour fair returns") + "]");
        int widgetId = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).createWidget(CollectionWidget.class, R.layout.collection_widget);

        Intent opened = tapFirstRow(widgetId, R.id.listViewWidget, WidgetService.class, "Harbour fair returns");
        // The collection widget sends topic 4 with its breaking-news call.
        assertEquals(4, request("v01/breaking_news_list.php").params.getInt("topic"));
        assertEquals(ReadNewsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(103, ((News) opened.getSerializableExtra("news")).getId());
        assertEquals("ok", opened.getStringExtra("widget"));
    }

    /**
     * The host binds the widget's list service and shows the first row that its factory builds, once
     * that row shows title; the user taps the title. Returns the screen that the tap starts.
     */
    private static Intent tapFirstRow(int widgetId, int listId, Class<? extends RemoteViewsService> service, String title) {
        Application app = RuntimeEnvironment.getApplication();
        // The widget is laid out first, so its list view exists and already has the click template
        // from the provider.
        ListView list = onHomeScreen(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId)).findViewById(listId);
        Intent bind = new Intent(app, service).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // create() runs the service's onCreate; the factory is then taken for the same bind intent
        // that the host would use.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(service, bind).create().get().onGetViewFactory(bind);
        rows.onCreate();
        View[] row = new View[1];
        // Each poll applies a fresh view from row 0, and row[0] keeps the last one, the view whose
        // title matched.
        waitUntil(() -> ((TextView) (row[0] = asListRow(rows.getViewAt(0)).apply(app, list)).findViewById(R.id.title_news))
                .getText().toString().equals(title));
        // The adapter puts that one view into the widget's list, because a fill-in click needs its
        // enclosing AdapterView to find the list's pending intent template. The layout id 0 is
        // never used, since getView is overridden.
        list.setAdapter(new ArrayAdapter<String>(app, 0, new String[] {"row"}) {
            @Override
            public View getView(int position, View convert, ViewGroup parent) {
                return row[0];
            }
        });

        tap(row[0].findViewById(R.id.title_news));
        // The started activity is recorded only once the main looper has run the click's pending
        // work.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The row as the widget host applies it: flagged as an item of a collection (RemoteViewsAdapter does so). */
    private static RemoteViews asListRow(RemoteViews row) {
        // addFlags is not public, so it is reached through reflection; the same object is changed
        // and returned.
        ReflectionHelpers.callInstanceMethod(row, "addFlags", ClassParameter.from(int.class, 2));
        return row;
    }

    @Test
    public void newsCardWidgetGoesToTheNextNewsAndReadsIt() throws Exception {
        replyEncrypted("v01/breaking_news_list.php", "[" + Rows.news(101, "Park opens by the river") + "," + Rows.news(102, "Bridge reopens") + "]");
        Application app = RuntimeEnvironment.getApplication();
        // currentNewsIndex is static and survives between tests in one run, so it is reset here.
        NewsWidgetProvider.currentNewsIndex = 0; // as on a freshly started app
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(NewsWidgetProvider.class, R.layout.widgetlayout);
        // The card is laid out once so its tap targets exist.
        onHomeScreen(card(widgetId));
        waitUntil(() -> cardTitle(widgetId).equals("Park opens by the river"));

        // Next shows the following news (the host here doesn't redraw a widget updated by its provider's name, so
        // the card is read through its "read" tap).
        tap(card(widgetId).findViewById(R.id.widget_next));
        // The looper is idled after "next", so the provider's index change takes effect before the
        // card is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The bottom zone starts the reader for the news at the current index.
        tap(card(widgetId).findViewById(R.id.zonebottom));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ReadNewsActivity.class.getName(), opened.getComponent().getClassName());
        // Getting 102 rather than 101 shows that "next" moved to the second news.
        assertEquals(102, ((News) opened.getSerializableExtra("news")).getId());
        assertEquals("ok", opened.getStringExtra("widget"));
    }

    /** The widget on the home screen, laid out as the launcher shows it. */
    private static View onHomeScreen(View widget) {
        // Any bare activity can host the widget view, and the idle lets its layout pass run.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(widget);
        shadowOf(Looper.getMainLooper()).idle();
        return widget;
    }

    /** The news card as the home screen shows it now. */
    private static View card(int widgetId) {
        // getViewFor is called each time, so the card is read in its current form rather than a
        // copy kept from before.
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(widgetId);
    }

    private static String cardTitle(int widgetId) {
        // The card shows its news title in this text view.
        return ((TextView) card(widgetId).findViewById(R.id.textViewContentRow)).getText().toString();
    }
}
