/*
 * Builds the widget's row factory, first trying to read a serialized news list from the "extra"
 * bundle under "objects". A missing bundle is caught and logged, and the previous list is kept.
 * The provider then replaces that list with the static one anyway.
 */
package com.example.hmo.bns;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViewsService;

import com.example.hmo.bns.models.News;

import java.util.ArrayList;

public class WidgetService extends RemoteViewsService {
    public ArrayList<News> allNews = new ArrayList<>();

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
         int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
         try{
             Bundle bundle = intent.getBundleExtra("extra");
             allNews = (ArrayList<News>) bundle.getSerializable("objects");
         }catch (Exception e){
             e.printStackTrace();
         }

    return (new WidgetDataProvider(this.getApplicationContext(), intent , allNews));
    }
}
