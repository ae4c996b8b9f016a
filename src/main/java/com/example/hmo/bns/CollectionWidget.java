/*
 * Runs a home-screen widget that shows a news list and reacts to item and refresh clicks. For each
 * widget id, onUpdate binds the list view to WidgetService through a remote adapter and sets an
 * item-click broadcast template. It also starts a TopicsLoadingTask that fills the shared static
 * allNews from DAOG2 and then tells the host that the list data changed. Item clicks return to
 * onReceive as READ_CLICKED broadcasts carrying a news id, which open the screen chosen by
 * Tools.classTogo. Refresh clicks notify every instance and run onUpdate again. onUpdate sets
 * theContext, awm and gViews, which the task reads, so onUpdate must run before any task.
 */
package com.example.hmo.bns;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class CollectionWidget extends AppWidgetProvider {

    public static final String READ_CLICKED = "readNews";
    private static final String REFRESH_CLICKED = "refreshNews";
    private static final String NEXT_CLICKED = "nextNews";
    private static final String PREVIOUS_CLICKED = "previousNews";
    private static final String APP_NAME_CLICKED = "appNameClick";
    /**
     * Static and shared by every widget id. Each loading task clears and refills it in place, and
     * updateWidgetListView hands it to WidgetService inside a Bundle.
     */
    public static ArrayList<News> allNews = new ArrayList<News>();
    public static int currentNewsIndex = 0;

    /**
     * Extra keys that onReceive reads from a READ_CLICKED broadcast: the news id as an int, a
     * video flag where 1 means video, and a widget marker string.
     */
    public static final String EXTRA_ITEM_NEWS = "news";
    public static final String EXTRA_ITEM_VIDEO = "isvideo";
    public static final String EXTRA_ITEM_ISWIDGET = "widget";

    public AppWidgetManager awm;
    public Context theContext;
    public News news;
    /**
     * Each onUpdate call builds one gViews and shares it across all ids of that call. It collects
     * the item-click template, the refresh click and the visibility of the loading indicator.
     */
    public RemoteViews gViews;
    public int appWidgetId;

    private RemoteViews sviews;
    private ComponentName swatchWidget;
    private Context scontext;

    // Refreshes the list of every instance of this widget
    private void refreshWidget(Context myContext) {
        try {
            AppWidgetManager mgr = AppWidgetManager.getInstance(myContext.getApplicationContext());
            int[] appWidgetIds = mgr.getAppWidgetIds(new ComponentName(myContext.getApplicationContext(), CollectionWidget.class));
            // With no placed instances the id array is empty, and nothing is notified or rebuilt.
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                mgr.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.listViewWidget);
                // onUpdate rebuilds every instance and starts a new loading task per id, so the
                // news is fetched again.
                onUpdate(myContext, mgr, appWidgetIds);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a fresh collection_widget view whose list gets its rows from WidgetService for the
     * given id. It passes the news list under the key "objects" inside a Bundle extra named
     * "extra". The intent's own URI becomes its data because Intent.filterEquals compares data but
     * not extras, so intents for different ids stay distinct and each widget gets its own adapter.
     */
    private RemoteViews updateWidgetListView(Context context, int appWidgetId, ArrayList<News> objets) {
        //which layout to show on widget
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.collection_widget);

        //RemoteViews Service needed to provide adapter for ListView
        Intent svcIntent = new Intent(context, WidgetService.class);
        //passing app widget id to that RemoteViews Service
        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        //pass some objets
        try {
            // If packing the list fails, the error is only logged and the adapter is still set,
            // without the objects.
            Bundle bundle = new Bundle();
            bundle.putSerializable("objects", objets);
            svcIntent.putExtra("extra", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }


        //setting a unique Uri to the intent
        svcIntent.setData(Uri.parse(
                svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
        //setting adapter to listview of the widget
        remoteViews.setRemoteAdapter(appWidgetId, R.id.listViewWidget,
                svcIntent);

        return remoteViews;
    }


    /**
     * Wraps a broadcast back to this provider with the given action. All of these use request code
     * 0 with FLAG_UPDATE_CURRENT, but because the action is part of intent equality, each action
     * keeps its own PendingIntent.
     */
    protected PendingIntent buildActionIntent(Context myContext, String action) {
        Intent intent = new Intent(myContext, getClass());
        intent.setAction(action);
        return (PendingIntent.getBroadcast(myContext, 0, intent,
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Handles the broadcasts this provider sends to itself. super.onReceive runs first so that
     * AppWidgetProvider still routes the standard widget broadcasts, such as the update that calls
     * onUpdate.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        try {
            if (READ_CLICKED.equals(intent.getAction())) {
                // Missing extras default to 0, so a click that carries no id opens news id 0.
                int newsId = intent.getIntExtra(EXTRA_ITEM_NEWS, 0);
                int video = intent.getIntExtra(EXTRA_ITEM_VIDEO, 0);
                String iswidget = intent.getStringExtra(EXTRA_ITEM_ISWIDGET);


                try {
                    news = new News();
                    news.setId(newsId);
                    // Only the value 1 marks a video; any other value leaves the flag unset.
                    if (video == 1) {
                        news.setVideo(true);
                    }

                } catch (Exception e) {
                }

                // Tools.classTogo picks the target activity from the News object.
                // FLAG_ACTIVITY_NEW_TASK is needed because an activity is started from a receiver
                // context, which has no task of its own.
                Intent newintent = new Intent(context, Tools.classTogo(news));
                newintent.putExtra("news", news);
                newintent.putExtra("widget", iswidget);
                newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(newintent);

            } else if (REFRESH_CLICKED.equals(intent.getAction())) {
                refreshWidget(context);
            }
        } catch (Exception e) {
            // Any exception while handling either action, for example when the activity fails to
            // start, falls back to a refresh of every instance.
            refreshWidget(context);
        }
    }

    /**
     * For each id, builds the list-bound views, starts one loading task and pushes two
     * RemoteViews: gViews with the click handlers, then newView with the remote adapter.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        theContext = context;
        this.awm = appWidgetManager;
        gViews = new RemoteViews(context.getPackageName(), R.layout.collection_widget);

        for (int i = 0; i < appWidgetIds.length; i++) {
            appWidgetId = appWidgetIds[i];

            RemoteViews newView = updateWidgetListView(context, appWidgetId, allNews);
            TopicsLoadingTask topicsLoadingTask = new TopicsLoadingTask();
            // THREAD_POOL_EXECUTOR lets the tasks for several ids run in parallel, and each of
            // them clears and refills the same static allNews.
            topicsLoadingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


            // --------------Intent for the list's RemoteViews service----------------------
            Intent serviceIntent = new Intent(context, WidgetService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Setting the intent's URI as its data makes intents for different widget ids unequal,
            // because filterEquals ignores extras.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));


            // --------------Broadcast sent when a news item of the list is clicked----------------------
            Intent DetailsIntent = new Intent(context, CollectionWidget.class);
            DetailsIntent.setAction(READ_CLICKED);
            DetailsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // This sets the Uri on serviceIntent again, not on DetailsIntent. DetailsIntent
            // therefore carries no unique data and matches across ids.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));


            // -------------- Put a pending intent to be call if we want to launch event -----------------
            int UNIQUE_REQUEST_CODE = 0;
            // From API level S a PendingIntent must declare its mutability. It is mutable here so
            // that fill-in extras from list rows can merge into this template. Earlier versions
            // get FLAG_UPDATE_CURRENT instead.
            int mutableFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent detailsPendingIntent = PendingIntent.getBroadcast(context, UNIQUE_REQUEST_CODE, DetailsIntent, mutableFlag);


            // Row clicks fire this template broadcast, with any fill-in extras merged in, and
            // onReceive handles it as READ_CLICKED.
            gViews.setPendingIntentTemplate(R.id.listViewWidget, detailsPendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, gViews);

            // The refresh handler is recorded in gViews after gViews was pushed, so the host
            // receives it with a later push of gViews, such as the one in the loading task's
            // onPostExecute.
            gViews.setOnClickPendingIntent(R.id.widget_refresh_btn, buildActionIntent(theContext, REFRESH_CLICKED));


            appWidgetManager.updateAppWidget(appWidgetIds[i], newView);

        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * The task reads the outer fields theContext, awm and gViews, and copies appWidgetId when it is
     * created. With several ids, the outer fields hold the values from the last loop pass by the
     * time the task's callbacks run.
     */
    private class TopicsLoadingTask extends AsyncTask<String, Integer, String> {

        private final int appWidgetId = CollectionWidget.this.appWidgetId;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Fetches the news through DAOG2 with fixed arguments. If this throws, allNews is
                // left unchanged and the previous list keeps showing.
                ArrayList<News> objects = DAOG2.getNewsList(theContext, 4, new ArrayList<>(), false, null, 1, 0);
                allNews.clear();
                allNews.addAll(objects);
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String message) {

            try {
                // Hides the loading indicator and asks the host to reload the list rows for this
                // task's id, so the adapter reads the refilled allNews.
                gViews.setViewVisibility(R.id.widgetloading2, View.GONE);
                awm.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listViewWidget);
                awm.updateAppWidget(appWidgetId, gViews);
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                // executeOnExecutor calls this on the calling thread before the background work
                // starts, so the indicator is shown while onUpdate is still running.
                gViews.setViewVisibility(R.id.widgetloading2, View.VISIBLE);
                awm.updateAppWidget(appWidgetId, gViews);
            } catch (Exception e) {
            }
        }
    }

}
