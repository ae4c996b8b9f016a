package com.example.hmo.bns.jobs.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import com.example.hmo.bns.ListWidgetProvider;
import com.example.hmo.bns.ListWidgetService;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.StandInTest;
import com.example.hmo.bns.models.News;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** J18: the home-screen news list widget lists the breaking news, and a tapped row opens it in the reader. */
public class WidgetsTest extends StandInTest {

    @Test
    public void listWidgetShowsBreakingNewsAndATappedRowOpensTheReader() throws Exception {
        replyEncrypted("v01/breaking_news_list.php", "[" + Rows.news(101, "Park opens by the river") + "]");
        Application app = RuntimeEnvironment.getApplication();
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ListWidgetProvider.class, R.layout.widget_layout2);
        ListView list = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.list_view);

        // The host binds the widget's list service and shows the rows its factory builds.
        Intent bind = new Intent(app, ListWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(ListWidgetService.class, bind).create().get().onGetViewFactory(bind);
        rows.onCreate();
        View[] row = new View[1];
        waitUntil(() -> ((TextView) (row[0] = asListRow(rows.getViewAt(0)).apply(app, list)).findViewById(R.id.title_news))
                .getText().toString().equals("Park opens by the river"));
        assertEquals("/data/gen03/v01/breaking_news_list.php", request("v01/breaking_news_list.php").path);
        list.setAdapter(new ArrayAdapter<String>(app, 0, new String[] {"row"}) {
            @Override
            public View getView(int position, View convert, ViewGroup parent) {
                return row[0];
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);

        row[0].findViewById(R.id.title_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ReadNewsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, ((News) opened.getSerializableExtra("news")).getId());
        assertEquals("ok", opened.getStringExtra("widget"));
    }

    /** The row as the widget host applies it: flagged as an item of a collection (RemoteViewsAdapter does so). */
    private static RemoteViews asListRow(RemoteViews row) {
        ReflectionHelpers.callInstanceMethod(row, "addFlags", ClassParameter.from(int.class, 2));
        return row;
    }
}
