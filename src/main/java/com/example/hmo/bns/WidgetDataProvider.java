/*
 * Supplies rows to a collection app widget. The constructor's list is replaced at once, and again
 * on every onDataSetChanged, by the static CollectionWidget.allNews, so that list is what the rows
 * read. Each row shows title, relative time, source name and a 200x200 image downloaded
 * synchronously. It also carries a fill-in intent with the news id and a video flag, which the
 * framework merges into the widget's click template.
 */
package com.example.hmo.bns;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;

import java.io.IOException;
import java.util.ArrayList;

public class WidgetDataProvider implements RemoteViewsService.RemoteViewsFactory{

    private Context context=null;
    private int appWidgetId;
    public ArrayList<News> allNews;
    public WidgetDataProvider(Context context, Intent intent , ArrayList<News> allNews){
        this.context=context;
        this.allNews = allNews;
        this.appWidgetId=intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        populateListItem();

    }
    private void populateListItem(){
        // Overrides the list passed to the constructor.
        allNews = CollectionWidget.allNews;
    }
    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        allNews = CollectionWidget.allNews;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return allNews.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
            final RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                    R.layout.list_row);
            // Any failure while filling a row, such as a non-numeric time, is ignored and the
            // partly filled row is still returned.
            try {
            News news = allNews.get(position);
            remoteView.setTextViewText(R.id.title_news, news.getTitle());
                // getTemps is parsed as a long and shown as relative time.
                remoteView.setTextViewText(R.id.ago, TimeUtils.ago(Long.parseLong(news.getTemps()), context , false));
                remoteView.setTextViewText(R.id.sourcename, news.getSource().getName());
                try {

                    // getViewAt runs off the main thread, so this blocking download does not
                    // freeze the UI; an IOException only leaves the image unset.
                    Bitmap bitmap = Tools.downloadBitmapFromUrl(news.getImage() , 200 , 200);

                    remoteView.setImageViewBitmap(R.id.widgetBg, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                boolean isvideo;
                if(news.isVideo()){
                    isvideo = true;
                }else{
                isvideo =false;

                }
                final Bundle clickOnNewsBundle = new Bundle();

                clickOnNewsBundle.putString("readNews", "readNews");
                clickOnNewsBundle.putInt("news", news.getId() );
                // The video flag travels as 1 or 0.
                clickOnNewsBundle.putInt("isvideo", isvideo? 1:0 );
                clickOnNewsBundle.putString("widget", "ok" );
                final Intent fillInIntent = new Intent();

                fillInIntent.putExtras(clickOnNewsBundle);
                // Title and image both open the same item.
                remoteView.setOnClickFillInIntent(R.id.title_news, fillInIntent);
                remoteView.setOnClickFillInIntent(R.id.widgetBg, fillInIntent);
            }catch (Exception e){

            }
        return remoteView;
    }


    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, and hasStableIds is false, so ids are not tied to items
        // across reloads.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

}
