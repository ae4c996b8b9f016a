/*
 * Drives a home-screen widget that shows one news item at a time, with previous, next, refresh,
 * read and app-name buttons. onUpdate starts one background task per widget id. Each task fetches
 * a list into the static allNews, fills the shared gViews with the item at currentNewsIndex, loads
 * its image with Glide and binds each button to a broadcast built by createActionIntent. Those
 * broadcasts come back to onReceive, which steps the index through switchNews, opens the item or
 * the splash screen, or reruns onUpdate through refreshWidget. The static list and index carry the
 * position from one broadcast to the next.
 */
package com.example.hmo.bns;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class NewsWidgetProvider extends AppWidgetProvider {

    /**
     * Position in allNews of the item on screen; being static, it is shared by every provider
     * instance in the process, so the next broadcast sees where the last one left off.
     */
    public static int currentNewsIndex = 0;
    /**
     * Replaced only by a fetch that returns more than one item; read by switchNews, onPostExecute
     * and the read action.
     */
    public static ArrayList<News> allNews = new ArrayList<>();
    /**
     * Action strings set on the button intents and matched in onReceive; they also keep each
     * PendingIntent distinct, since all of them use request code 0.
     */
    private static final String READ_CLICKED = "readNews";
    private static final String NEXT_CLICKED = "nextNews";
    private static final String PREVIOUS_CLICKED = "previousNews";
    private static final String REFRESH_CLICKED = "refreshNews";
    private static final String APP_NAME_CLICKED = "appNameClick";
    /**
     * Set in onUpdate so TopicsLoadingTask can reach the context, manager and views after the
     * fetch.
     */
    public Context theContext;
    public AppWidgetManager awm;
    public RemoteViews gViews;
    /**
     * Written once per id in the onUpdate loop; each task copies it into widgetId when
     * constructed, so later writes don't change a running task.
     */
    public int appWidgetId;


    /**
     * Looks up every placed widget id of this provider and reruns onUpdate on them, skipping the
     * call when none are placed.
     */
    private void refreshWidget(Context context) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        int[] appWidgetIds = widgetManager.getAppWidgetIds(new ComponentName(context.getApplicationContext(), NewsWidgetProvider.class));
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            onUpdate(context, widgetManager, appWidgetIds);
        }
    }

    /**
     * Wraps currentNewsIndex both ways, e.g. with 4 items next from 3 gives 0 and previous from 0
     * gives 3. An empty list makes get throw, which the callers swallow.
     */
    private void switchNews(Context context, boolean next) {

        if (next) {
            currentNewsIndex++;
            if (currentNewsIndex >= allNews.size()) {
                currentNewsIndex = 0;
            }
        } else {
            currentNewsIndex--;

            if (currentNewsIndex < 0) {
                currentNewsIndex = allNews.size() - 1;
            }
        }
        AppWidgetManager.getInstance(context);
        ComponentName watchWidget = new ComponentName(context, NewsWidgetProvider.class);
        News news = allNews.get(currentNewsIndex);
        RemoteViews sviews;
        sviews = new RemoteViews(context.getPackageName(), R.layout.widgetlayout);
        // Kept in fields so the Glide listener below can push these same views once the image
        // arrives.
        this.sviews = sviews;
        scontext = context;
        swatchWidget = watchWidget;

        try {
            sviews.setTextViewText(R.id.textViewContentRow, news.getTitle());
            sviews.setTextViewText(R.id.sourceName, news.getSource().getName());
            sviews.setTextViewText(R.id.timeAgo, TimeUtils.ago(Long.parseLong(news.getTemps()), scontext, false));

        } catch (Exception ignored) {
        }


        try {
            sviews.setImageViewResource(R.id.widgetBg, R.drawable.nonebg);
            AppWidgetTarget appWidgetTarget = new AppWidgetTarget(context, R.id.widgetBg, sviews, appWidgetId) {

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                }

            };


            Glide.with(context).asBitmap().load(news.getImage()).listener(new RequestListener<Bitmap>() {

                private boolean updateRowWidget(final Bitmap resource) {
                    sviews.setImageViewBitmap(R.id.widgetBg, resource);
                    // Updates by ComponentName, so every placed widget of this provider gets the
                    // new image; returning false lets Glide also hand the bitmap to the target.
                    AppWidgetManager.getInstance(scontext).updateAppWidget(swatchWidget, NewsWidgetProvider.this.sviews);
                    return false;
                }


                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object obj, Target<Bitmap> target, boolean isFirst) {
                    // Only resets the views; no update is pushed here, so the widget keeps what
                    // the final update below sent.
                    sviews.setImageViewResource(R.id.widgetBg, R.drawable.nonebg);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object o, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    return updateRowWidget(resource);
                }
            }).into(appWidgetTarget);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pushes title, source and time at once, before the image load finishes.
        AppWidgetManager.getInstance(context).updateAppWidget(watchWidget, sviews);
    }

    protected PendingIntent createActionIntent(Context context, String action) {
        // Explicit intent back to this provider, so the click arrives in onReceive carrying the
        // given action.
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        // FLAG_IMMUTABLE exists only from API 23; older versions get no flags.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        return PendingIntent.getBroadcast(context, 0, intent, flags);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Lets the base class dispatch standard widget broadcasts, such as updates to onUpdate,
        // before the custom actions are checked.
        super.onReceive(context, intent);

        intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);

        try {
            // Example: a next click with an empty list throws in switchNews. The exception is
            // swallowed, the return is skipped and control falls through to refreshWidget. A
            // failed read does the same. Refresh also reaches refreshWidget, while app-name clicks
            // and any other action return first.
            if ((READ_CLICKED).equals(intent.getAction())) {
                try {
                    Intent newsIntent = new Intent(context, Tools.classTogo(allNews.get(currentNewsIndex)));
                    newsIntent.putExtra("news", allNews.get(currentNewsIndex));
                    newsIntent.putExtra("widget", "ok");
                    // NEW_TASK is required to start an activity from a receiver's context.
                    newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(newsIntent);
                    return;


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else if ((NEXT_CLICKED).equals(intent.getAction())) {
                try {
                    switchNews(context, true);
                    return;
                } catch (Exception ignored) {
                }
            } else if ((PREVIOUS_CLICKED).equals(intent.getAction())) {
                try {
                    switchNews(context, false);
                    return;
                } catch (Exception ignored) {
                }
            } else if (!(REFRESH_CLICKED).equals(intent.getAction())) {
                if ((APP_NAME_CLICKED).equals(intent.getAction())) {
                    Intent intent1 = new Intent(context, SplashActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }
                return;
            }
            refreshWidget(context);


        } catch (Exception e) {
            e.printStackTrace();
            refreshWidget(context);
        }


    }

    private Context scontext;
    private ComponentName swatchWidget;
    private RemoteViews sviews;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // One loading task per widget id; each task keeps the id that was current when it was
        // made.
        int N = appWidgetIds.length;


        theContext = context;
        this.awm = appWidgetManager;
         // One RemoteViews for all ids in this call, so every task fills and pushes the same
         // object.
         gViews = new RemoteViews(theContext.getPackageName(), R.layout.widgetlayout);


        for (int i = 0; i < N; i++) {
            appWidgetId = appWidgetIds[i];

            new TopicsLoadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    private class TopicsLoadingTask extends AsyncTask<String, Integer, String> {

        private final int widgetId = appWidgetId;

        @Override
        protected void onPreExecute() {
            // Shows the loading overlay straight away, before the fetch starts.
            gViews.setViewVisibility(R.id.widgetloading, View.VISIBLE);
            awm.updateAppWidget(widgetId, gViews);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ArrayList<News> featuredNews = DAOG2.getNewsList(theContext, 4, new ArrayList<>(), false, null, 1, 0);
                // A fetch of zero or one item, or one that throws, leaves the previous list in
                // place.
                if(featuredNews.size()>1) {
                    allNews.clear();
                    allNews.addAll(featuredNews);
                }
            } catch (Exception ignored) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            gViews.setViewVisibility(R.id.widgetloading, View.GONE);
            try {
                // A refresh may bring a shorter list, so an index past its end starts again at 0.
                // Throws when allNews is empty; the outer catch then skips binding clicks and the
                // final update.
                if (currentNewsIndex >= allNews.size()) {
                    currentNewsIndex = 0;
                }
                News news = allNews.get(currentNewsIndex);
                try {
                    gViews.setTextViewText(R.id.textViewContentRow, news.getTitle());
                    gViews.setTextViewText(R.id.sourceName, news.getSource().getName());
                    gViews.setTextViewText(R.id.timeAgo, TimeUtils.ago(Long.parseLong(news.getTemps()), scontext, false));

                } catch (Exception ignored) {
                }


                {
                    try {
                        gViews.setImageViewResource(R.id.widgetBg, R.drawable.nonebg);
                        // Targets gViews, so the loaded image lands in the views built by this
                        // update.
                        AppWidgetTarget appWidgetTarget = new AppWidgetTarget(theContext.getApplicationContext(), R.id.widgetBg, gViews, widgetId) {

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                super.onResourceReady(resource, glideAnimation);
                            }

                        };


                        Glide.with(theContext.getApplicationContext()).asBitmap().load(news.getImage()).into(appWidgetTarget);

                    } catch (Exception ignored) {
                    }
                }
                // Both the refresh button and the loading overlay send REFRESH_CLICKED; the bottom
                // zone opens the current item.
                gViews.setOnClickPendingIntent(R.id.widget_next, createActionIntent(theContext, NEXT_CLICKED));
                gViews.setOnClickPendingIntent(R.id.widget_previous, createActionIntent(theContext, PREVIOUS_CLICKED));
                gViews.setOnClickPendingIntent(R.id.widget_app_name, createActionIntent(theContext, APP_NAME_CLICKED));
                gViews.setOnClickPendingIntent(R.id.widget_refresh_btn, createActionIntent(theContext, REFRESH_CLICKED));
                gViews.setOnClickPendingIntent(R.id.zonebottom, createActionIntent(theContext, READ_CLICKED));
                gViews.setOnClickPendingIntent(R.id.widgetloading, createActionIntent(theContext, REFRESH_CLICKED));
                awm.updateAppWidget(widgetId, gViews);
            } catch (Exception ignored) {
            }


        }
    }
}
