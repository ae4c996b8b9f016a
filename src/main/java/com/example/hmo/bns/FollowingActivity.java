/*
 * Builds a screen of what the user follows: local cities, sources, topics and saved news, plus
 * horizontal rows of recommended sources and topics. onCreate handles each section in the same
 * order. It loads the data into a field through runOnUiThread, then shows either the list or its
 * "none" block depending on the size, then attaches a layout manager and an adapter built on that
 * same list. Nearly every step sits in its own try block that swallows exceptions, so a missing
 * view or a failed query leaves that section on its empty list without stopping the others.
 */
package com.example.hmo.bns;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.FollowingSourcesAdapter;
import com.example.hmo.bns.adapters.LargeTopicAdapter;
import com.example.hmo.bns.adapters.LocalCityAdapter;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class FollowingActivity extends BottomBarAppCompatActivity {

    /**
     * Vertical list of followed local cities; it uses myDataset and mAdapter.
     */
    private RecyclerView mRecyclerView;
    private LocalCityAdapter mAdapter;
    /**
     * Shared field that is reassigned to a fresh manager for each vertical list, because a layout
     * manager can belong to only one RecyclerView at a time.
     */
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Starts as an empty list, so the size check below still works when loading throws, and the
     * "no local" block is shown.
     */
    private ArrayList<City> myDataset = new ArrayList<City>();
    private RelativeLayout blockrecommandedtopics;
    private RelativeLayout blockrecommended;

    private RecyclerView sourceRecyclerView;
    private FollowingSourcesAdapter sourceAdapter;
    private ArrayList<Source> sourceDataset = new ArrayList<Source>();

    private LargeTopicAdapter topicAdapter;
    private ArrayList<Topic> topicDataset = new ArrayList<Topic>();
    private ArrayList<Topic> recommandedtopicDataset = new ArrayList<Topic>();

    private RecyclerView topiclistRecyclerView;
    private RecyclerView topicslistrecommanded;

    private RecyclerView newslistRecyclerView;
    private NewsAdapter newsAdapter;
    private ImageButton morebtn;
    private TextView moretxtbtn;
    private ArrayList<News> newsDatset = new ArrayList<News>();

    private Button btn_chooselocal;
    private Button btn_choosesources;
    private Button btn_choosetopic;
    private Button choosesources;

    private LinearLayout blocknolocal;
    private LinearLayout blocknosources;
    private LinearLayout blocknotopics;
    private LinearLayout blocknosavednews;
    private LinearLayout blocknorecomnded;

    /**
     * Returns this activity as a Context, which lets the anonymous Runnables below pass the
     * activity, where a bare `this` would mean the Runnable.
     */
    public Context getActivity() {
        return this;
    }

    private ImageButton icback;
    private ArrayList<Source> recommandedsourceDataset = new ArrayList<Source>();
    private RecyclerView recomndedlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following);

        //Local
        mRecyclerView=(RecyclerView) findViewById(R.id.localcitylist);

        //Sources
        sourceRecyclerView=(RecyclerView) findViewById(R.id.sourceslist);

        //News
        newslistRecyclerView=(RecyclerView) findViewById(R.id.savednewslist);

        //Topics
        topiclistRecyclerView=(RecyclerView) findViewById(R.id.topicslist);

        recomndedlist =(RecyclerView) findViewById(R.id.recomndedlist);

        blockrecommended =(RelativeLayout) findViewById(R.id.blockrecommended);
        topicslistrecommanded =(RecyclerView) findViewById(R.id.topicslistrecommanded);
        //btns
        btn_choosetopic=findViewById(R.id.btn_choosetopic);
        btn_choosesources=findViewById(R.id.btn_choosesources);
        choosesources=findViewById(R.id.choosesources);
        btn_chooselocal=findViewById(R.id.btn_chooselocal);
        blocknolocal=findViewById(R.id.blocknolocal);
        blocknosources=findViewById(R.id.blocknosources);
        blocknotopics=findViewById(R.id.blocknotopics);
        blocknosavednews=findViewById(R.id.blocknosavednews);
        blocknorecomnded=findViewById(R.id.blocknorecomnded);
        blockrecommandedtopics=findViewById(R.id.blockrecommandedtopics);

        icback=findViewById(R.id.icback);

        // The third argument is the right-hand (end) drawable, so the arrow sits after the label;
        // 0 in the other slots means no drawable.
        try {
            btn_chooselocal.setCompoundDrawablesWithIntrinsicBounds(
                    0, // left, top
                    0,
                    R.drawable.arrow_right_city,
                    0); // right, bottom
        }catch (Exception e){}
        try{
            choosesources.setCompoundDrawablesWithIntrinsicBounds(
                    0, // left, top
                    0,
                    R.drawable.arrow_right_city,
                    0); // right, bottom
        }catch (Exception e){}
        try{
            btn_choosesources.setCompoundDrawablesWithIntrinsicBounds(
                    0, // left, top
                    0,
                    R.drawable.arrow_right_city,
                    0); // right, bottom
        }catch (Exception e){}
        try{
            btn_choosetopic.setCompoundDrawablesWithIntrinsicBounds(
                    0, // left, top
                    0,
                    R.drawable.arrow_right_city,
                    0); // right, bottom
        }catch (Exception e){}

        // The back icon acts like the system back button.
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Tints the btnmore icon with coloractivetab (SRC_IN keeps the icon's shape and replaces
        // its colour) and gives its label the same colour.
        try {
            morebtn =(ImageButton) findViewById(R.id.btnmore);
            moretxtbtn =(TextView) findViewById(R.id.textbtnmore);
            morebtn.setColorFilter(ContextCompat.getColor(getActivity(), R.color.coloractivetab), android.graphics.PorterDuff.Mode.SRC_IN);
            moretxtbtn.setTextColor(getResources().getColor(R.color.coloractivetab));
        } catch (Exception e) {
        }
        //Local city
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Because onCreate already runs on the UI thread, runOnUiThread executes this
                    // Runnable at once rather than queueing it, so myDataset is filled before the
                    // size check below reads it.
                    myDataset = City.getfollowedLocalCities(getActivity(), 0);
                }catch (Exception e){}
            }
        });

        try {
            // With at least one city the list is shown; with zero the "no local" block replaces
            // it.
            if (myDataset.size()>0) {
                blocknolocal.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }else{
                blocknolocal.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }catch (Exception e){}

        try {
            mLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);

            mAdapter = new LocalCityAdapter(myDataset,getActivity());
            // The adapter holds the same list object that was loaded above, so later changes to
            // myDataset through the adapter show up in this list.
            mRecyclerView.setAdapter(mAdapter);
        }catch (Exception e){}

        //Sources
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Loaded synchronously for the same reason as the cities; if it throws,
                    // sourceDataset stays empty and the "no sources" block shows.
                    sourceDataset  = Source.getFollowedSources(getActivity(),true,0);
                }catch (Exception e){}
            }
        });
        try {
            if (sourceDataset.size()>0) {
                sourceRecyclerView.setVisibility(View.VISIBLE);
                blocknosources.setVisibility(View.GONE);
            }else{
                sourceRecyclerView.setVisibility(View.GONE);
                blocknosources.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){}
        try {
            // A new manager instance is needed here; reusing the one attached to the cities list
            // would not be allowed.
            mLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
            sourceRecyclerView.setLayoutManager(mLayoutManager);

            sourceAdapter = new FollowingSourcesAdapter(sourceDataset,getActivity());
            sourceRecyclerView.setAdapter(sourceAdapter);
        }catch (Exception e){}

        //Recomanded sources
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same synchronous load; a failure prints the stack trace and leaves the list
                    // empty.
                    recommandedsourceDataset= Source.getAllSourcesWithScore(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // Unlike the other sections, an empty result hides the whole recommended block rather
            // than showing a "none" message.
            if (recommandedsourceDataset.size() > 0) {
                recomndedlist.setVisibility(View.VISIBLE);
                blocknorecomnded.setVisibility(View.GONE);
            } else {
                blockrecommended.setVisibility(View.GONE);
            }
        } catch (Exception e) {}
        try {
            // The recommended row scrolls horizontally and does not start from the end.
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recomndedlist.setLayoutManager(layoutManager);

            // This reassigns sourceAdapter, so from here on the field points to the recommended
            // list's adapter, not the followed sources' one.
            sourceAdapter = new FollowingSourcesAdapter(recommandedsourceDataset,getActivity());
            recomndedlist.setAdapter(sourceAdapter);
        } catch (Exception e) {}


        //Topics
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    topicDataset = Topic.getFollowedTopics(getActivity(),true,0);
                }catch (Exception e){}
            }
        });
        try {
            if (topicDataset.size()>0) {
                blocknotopics.setVisibility(View.GONE);
                topiclistRecyclerView.setVisibility(View.VISIBLE);
            }else{
                blocknotopics.setVisibility(View.VISIBLE);
                topiclistRecyclerView.setVisibility(View.GONE);
            }
        }catch (Exception e){}

        try {
            mLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
            topiclistRecyclerView.setLayoutManager(mLayoutManager);

            topicAdapter = new LargeTopicAdapter(topicDataset,getActivity());
            topiclistRecyclerView.setAdapter(topicAdapter);
        }catch (Exception e){}

        //Recomanded topics
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Here the visibility of the recommended-topics block is decided inside the
                    // Runnable, which still runs right away because onCreate is on the UI thread.
                    recommandedtopicDataset = Topic.getAllTopicsWithScore(getActivity(),0,0,0,Tools.defaultEdition(getActivity()),Tools.defaultLocal(getActivity()));
                }catch (Exception e){}
                try {
                    if(recommandedtopicDataset.size() > 0){
                        blockrecommandedtopics.setVisibility(View.VISIBLE);
                    }else{
                        // With zero recommended topics the whole block is hidden, as with
                        // recommended sources.
                        blockrecommandedtopics.setVisibility(View.GONE);
                    }
                }catch (Exception e){ }
            }
        });
        try {
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            topicslistrecommanded.setLayoutManager(layoutManager);

            // This reassigns topicAdapter, leaving the field on the recommended topics' adapter.
            topicAdapter = new LargeTopicAdapter(recommandedtopicDataset,getActivity());
            topicslistrecommanded.setAdapter(topicAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Saved news
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Saved news load last; on failure the trace is printed and the "no saved
                    // news" block shows.
                    newsDatset = News.getAllsavedNews(getActivity());
                }catch (Exception e){e.printStackTrace();}
            }
        });
        try {
            if (newsDatset.size()>0) {
                newslistRecyclerView.setVisibility(View.VISIBLE);
                blocknosavednews.setVisibility(View.GONE);
            }else{
                newslistRecyclerView.setVisibility(View.GONE);
                blocknosavednews.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){}

        try {
            mLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
            newslistRecyclerView.setLayoutManager(mLayoutManager);

            // Built on newsDatset, the same list the visibility check above used.
            newsAdapter = new NewsAdapter(getActivity(),newsDatset,false,1,0,null);
            newslistRecyclerView.setAdapter(newsAdapter);
        }catch (Exception e){}
    }

    /**
     * Opens MessagesACtivity and closes this screen, so Back from there does not return here.
     */
    private void gotoSigninActivity() {
        Intent intent = new Intent(getActivity(), MessagesACtivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The View parameter gives this the signature that a layout's onClick attribute requires; it
     * behaves like the back icon.
     */
    public void back(View view)
    {
        onBackPressed();
    }

    /**
     * Only shows the empty block; it does not hide newslistRecyclerView, so a caller that empties
     * the list must hide the list itself.
     */
    public  void displayblocknosavednews(){
        blocknosavednews.setVisibility(View.VISIBLE);
    }

    /**
     * Opens MultiSearchACtivity and finishes this activity, so it leaves the back stack.
     */
    public void gotomultisearch(View view)
    {
        Intent intent = new Intent(getActivity(), MultiSearchACtivity.class);
        startActivity(intent);
        finish();
    }

}
