package com.example.hmo.bns;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Supplies the rows of the widget's list through a RemoteViewsFactory per widget.
 */
public class ListWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ListRemoteViewsFactory(this.getApplicationContext(), intent);
    }

    class ListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

        private Context mContext;
        private int mAppWidgetId;
        private ArrayList<News> newsList =new ArrayList<News>();

        public ListRemoteViewsFactory(Context context, Intent intent) {
            mContext = context;
            mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Initialize the data set.
        public void onCreate() {
            // Loading runs on the shared pool so onCreate returns at once; rows built before it
            // finishes find an empty list.
            try{ new loadNewsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);}catch (Exception e){}
        }

        private class loadNewsTask extends AsyncTask<String, Integer, String> {
            @Override
            protected void onPreExecute() {}
            @Override
            protected String doInBackground(final String... args) {
                try {
                    // Fetches the news for the widget; the arguments are kept as they stand.
                    ArrayList<News> newslist = DAOG2.getNewsList(mContext, 4, new ArrayList<>(), false, null, 1, 0);
                    // Clear then add so a reload replaces the rows instead of adding to them.
                    synchronized (newsList) {
                        newsList.clear();
                        newsList.addAll(newslist);
                    }
                }catch (Exception e){}
                return null;
            }
            @Override protected void onPostExecute(final String results) {}
        }


        // Given the position (index) of a WidgetItem in the array, use the item's text value in
        // combination with the app widget item XML file to construct a RemoteViews object.
        public RemoteViews getViewAt(int position) {
            // position will always range from 0 to getCount() - 1.

            // We construct a remote views item based on our widget item xml file, and set the
            // text based on the position.
            RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.list_row);

            try {
                rv.setTextViewText(R.id.title_news, newsList.get(position).getTitle());
                // getTemps holds a number string; a non-numeric value throws and the row keeps its
                // layout default text.
                rv.setTextViewText(R.id.ago, TimeUtils.ago(Long.parseLong(newsList.get(position).getTemps()),mContext, false));
                rv.setTextViewText(R.id.sourcename, newsList.get(position).getSource().getName());
            }catch (Exception e){}

            String image = ""; try {image = newsList.get(position).getImage();}catch (Exception e){}
                try {
                    // The download runs synchronously in getViewAt, which the widget host calls
                    // off the main thread, scaled to 200 by 200.
                    rv.setImageViewBitmap(R.id.widgetBg, Tools.downloadBitmapFromUrl(image,200,200));
                } catch (IOException e) {
                }
                boolean isvideo = false; try{isvideo = newsList.get(position).isVideo();} catch (Exception e){}

            // Next, we set a fill-intent which will be used to fill-in the pending intent template
            // which is set on the collection view in ListWidgetProvider.
            Bundle extras = new Bundle();
            try {
                extras.putInt(ListWidgetProvider.EXTRA_ITEM, position);
                extras.putInt(ListWidgetProvider.EXTRA_ITEM_NEWS, newsList.get(position).getId());
                // Sent as 1 or 0 because the provider reads it with getIntExtra and checks for 1.
                extras.putInt(ListWidgetProvider.EXTRA_ITEM_VIDEO, isvideo==true ? 1 : 0);
                extras.putString(ListWidgetProvider.EXTRA_ITEM_ISWIDGET, "ok");
                Intent fillInIntent = new Intent();
                fillInIntent.putExtras(extras);
                // Make it possible to distinguish the individual on-click
                // action of a given item
                rv.setOnClickFillInIntent(R.id.title_news, fillInIntent);
            }catch (Exception e){}

            // You can do heaving lifting in here, synchronously. For example, if you need to
            // process an image, fetch something from the network, etc., it is ok to do it here,
            // synchronously. A loading view will show up in lieu of the actual contents in the
            // interim.
            try {
                System.out.println("Loading view " + position);
                // Each row waits half a second, so ten rows take at least five seconds to build.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Return the remote views object.
            return rv;
        }

        @Override
        public int getViewTypeCount() {
            // We only have one type of view.
            return 1;
        }

        public int getCount() {
            // Always ten rows regardless of how many news items loaded; positions past the list's
            // end leave the row's text unset by the calls above.
            return 10;
        }

        public boolean hasStableIds() {
            // Stable ids are the positions themselves, from getItemId.
            return true;
        }

        public void onDataSetChanged() {
            // Called off the main thread before rows are built, so the list is loaded here synchronously.
            new loadNewsTask().doInBackground();
        }
        public void onDestroy() { newsList.clear(); }

        /**
         * Null makes the host show its default loading view.
         */
        public RemoteViews getLoadingView() { return null; }

        public long getItemId(int i) {
            return i;
        }
    }
}
