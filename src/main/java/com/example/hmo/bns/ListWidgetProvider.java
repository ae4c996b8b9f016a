/*
 * Home-screen widget provider that shows a news list and reacts to two broadcasts it sends to
 * itself. onUpdate binds each widget's list to ListWidgetService and sets a click template that
 * broadcasts TOAST_ACTION, plus a refresh button that broadcasts REFRESH_CLICKED. On TOAST_ACTION,
 * onReceive reads the extras a row's fill-in intent merged into the template and opens the
 * matching news screen. On REFRESH_CLICKED it marks the list data changed and reruns onUpdate.
 */
package com.example.hmo.bns;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.Tools;

public class ListWidgetProvider extends AppWidgetProvider {
    /**
     * Extra keys shared with ListWidgetService, whose rows store the position, news id, video flag
     * (1 or 0) and the string "ok" under these names.
     */
    public static final String EXTRA_ITEM = "com.example.android.stackwidget.EXTRA_ITEM";
    public static final String EXTRA_ITEM_NEWS = "news";
    public static final String EXTRA_ITEM_VIDEO = "isvideo";
    public static final String EXTRA_ITEM_ISWIDGET = "widget";
    public static final String TOAST_ACTION = "com.example.android.stackwidget.TOAST_ACTION";

    private static final String REFRESH_CLICKED = "refreshNews";

    /**
     * Rebuilt on each row tap, holding only the tapped id and video flag.
     */
    public News news = new News();

    private void refreshWidget(Context context) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context.getApplicationContext());
        // Finds every placed instance of this widget; with none placed, nothing is refreshed.
        int[] ids = mgr.getAppWidgetIds(new ComponentName(context.getApplicationContext(), ListWidgetProvider.class));
        if (ids != null && ids.length > 0) {
            // Makes the list's factory run onDataSetChanged, which in ListWidgetService reloads
            // the news synchronously.
            mgr.notifyAppWidgetViewDataChanged(ids, R.id.list_view);
            // calls onUpdate
            onUpdate(context, mgr, ids);
        }
    }

    protected PendingIntent createActionIntent(Context context, String action) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);

        // Request code 0, so every action from this helper shares a PendingIntent
        // slot, differing only by action.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        final AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        if(intent.getAction().equals(TOAST_ACTION)) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            // Missing extras fall back to 0, so an intent without a news id opens news id 0.
            int viewIndex = intent.getIntExtra(EXTRA_ITEM, 0);
            int newsId = intent.getIntExtra(EXTRA_ITEM_NEWS, 0);
            int isvideo = intent.getIntExtra(EXTRA_ITEM_VIDEO, 0);
            String showinwidget = intent.getStringExtra(EXTRA_ITEM_ISWIDGET);
            try {
                news = new News(); news.setId(newsId);
                if(isvideo==1){news.setVideo(true);}
            }catch (Exception e){}
            try {
                // Tools.classTogo chooses the target activity from the News, using the video flag
                // set above.
                Intent newsIntent = new Intent(context,Tools.classTogo(news));
                newsIntent.putExtra("news",news);
                newsIntent.putExtra("widget",showinwidget);
                // Starting an activity from a broadcast receiver's context requires a new task.
                newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(newsIntent);
            }catch (Exception e){}

            // The position is zero-based, so the first row (0) shows "Item1 selected".
            Toast.makeText(context, "Item" + (viewIndex + 1) + " selected", Toast.LENGTH_SHORT).show();
        }else if(intent.getAction().equals(REFRESH_CLICKED)){
            this.refreshWidget(context);
        }
        // Lets the base class dispatch the standard widget broadcasts to onUpdate and the other
        // callbacks.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; ++i) {
            Intent intent = new Intent(context, ListWidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // Intents compare without their extras, so the widget id is also written into the data
            // URI, making each widget's adapter intent distinct.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout2);
            rv.setRemoteAdapter(R.id.list_view, intent);
            // Shows empty_view while the factory reports no rows.
            rv.setEmptyView(R.id.list_view, R.id.empty_view);
            Intent toastIntent = new Intent(context, ListWidgetProvider.class);
            toastIntent.setAction(ListWidgetProvider.TOAST_ACTION);
            toastIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            int flag = 0;
            // On S and later the template must be mutable so each row's fill-in extras can be
            // merged into it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flag |= PendingIntent.FLAG_MUTABLE;
            } else {
                flag |= PendingIntent.FLAG_UPDATE_CURRENT;
            }
            // Request code 0 matches createActionIntent's, but the different action keeps the two
            // PendingIntents apart.
            PendingIntent toastPendingIntent = PendingIntent.getBroadcast(context, 0, toastIntent, flag);
            rv.setPendingIntentTemplate(R.id.list_view, toastPendingIntent);

            rv.setOnClickPendingIntent(R.id.widget_refresh_btn, createActionIntent(context, REFRESH_CLICKED));
            appWidgetManager.updateAppWidget(appWidgetIds, rv);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
