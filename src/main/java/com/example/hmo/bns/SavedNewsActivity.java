/*
 * Shows the saved news in a one-column list, or an empty-state block when there are none. onCreate
 * does all the work in one pass. It marks the bottom bar's "more" button as active, hides the
 * bottom bar, and wires the back icon to the normal Back handling. It then reads the saved items
 * through News.getAllsavedNews, picks the visible view by their count, and attaches a NewsAdapter
 * over that same list.
 */
package com.example.hmo.bns;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class SavedNewsActivity extends BottomBarAppCompatActivity {

    private RecyclerView newslistRecyclerView;
    private ArrayList<News> newsDatset=new ArrayList<>();
    private NewsAdapter newsAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private LinearLayout blocknosavednews;
    private ImageButton icback;
    private ImageButton morebtn;
    private TextView moretxtbtn;


    public  Context getActivity()
    {
        return SavedNewsActivity.this;
    }


    /**
     * Opens MultiSearchACtivity and finishes this screen, so Back from the search does not return
     * here.
     */
    public void gotomultisearch(View v)
    {
        Intent intent = new Intent(getActivity(), MultiSearchACtivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_news);
        newslistRecyclerView = (RecyclerView) findViewById(R.id.savednewslist);
        blocknosavednews = (LinearLayout) findViewById(R.id.blocknosavednews);
        icback = (ImageButton) findViewById(R.id.icback);

        //highlight the bottombar button
        try {
            morebtn = (ImageButton) findViewById(R.id.btnmore);
            moretxtbtn = (TextView) findViewById(R.id.textbtnmore);
            // SRC_IN keeps the icon's shape and fills it with the active-tab color; if a view is
            // missing, the exception is caught and the button keeps its default look.
            morebtn.setColorFilter(ContextCompat.getColor(getActivity(), R.color.coloractivetab),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            moretxtbtn.setTextColor(getResources().getColor(R.color.coloractivetab));
        }
        catch (Exception e){}





        //hidebottombar
        Tools.hidebottombar(getActivity());




        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SavedNewsActivity.this.onBackPressed();
            }
        });




        //load saved news
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // onCreate runs on the main thread, and runOnUiThread runs the action at once when
                // called from that thread, so newsDatset is set before the size check below. If
                // the query throws, it stays the empty list and the empty-state block is shown.
                try {
                    newsDatset = News.getAllsavedNews(getActivity());
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });






        try {
            // Visibility is decided once, here; nothing in this class recomputes it later.
            if(newsDatset.size()>0)
            {
                newslistRecyclerView.setVisibility(View.VISIBLE);
                blocknosavednews.setVisibility(View.GONE);
            }
            else{
                newslistRecyclerView.setVisibility(View.GONE);
                blocknosavednews.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e){}






        try {
            //set saved news adapters
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            newslistRecyclerView.setLayoutManager(mLayoutManager);
            // Built on the same list the visibility check used; the fourth argument is 1 here,
            // where the profile screen passes 0.
            newsAdapter = new NewsAdapter(getActivity(), newsDatset, false, 1 , 0, null);
            newslistRecyclerView.setAdapter(newsAdapter);
        }
        catch (Exception e){
        }
    }
}
