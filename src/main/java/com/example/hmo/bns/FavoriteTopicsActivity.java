/*
 * Lists the topics the user follows, with the bottom bar's more tab highlighted. When there are
 * none, an empty-state block with a choose-topic button replaces the list. onCreate loads the
 * followed topics, switches between the list and the empty block by their count, then binds the
 * same list to a single-column LargeTopicAdapter. gotomultisearch opens MultiSearchACtivity and
 * finishes this screen.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.LargeTopicAdapter;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class FavoriteTopicsActivity extends BottomBarAppCompatActivity {

    private ImageButton icback;
    private RecyclerView topiclistRecyclerView;
    /**
     * Replaced by the result of Topic.getFollowedTopics before the adapter is created, so the
     * adapter holds the loaded list.
     */
    private ArrayList<Topic> topicDataset=new ArrayList<Topic>();
    private LargeTopicAdapter topicAdapter;
    private StaggeredGridLayoutManager mLayoutManager;

    private ImageButton morebtn;
    private TextView moretxtbtn;

    private LinearLayout blocknotopics;
    private Button btn_choosetopic;

    public Context getActivity(){
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_topics);

        icback=(ImageButton)findViewById(R.id.icback);
        topiclistRecyclerView=(RecyclerView)findViewById(R.id.topicslist);

        btn_choosetopic=(Button)findViewById(R.id.btn_choosetopic);
        blocknotopics=(LinearLayout)findViewById(R.id.blocknotopics);

        try{
            morebtn=(ImageButton)findViewById(R.id.btnmore);
            moretxtbtn=(TextView)findViewById(R.id.textbtnmore);
            // Tints the more button and its label with the active-tab color; if either view is
            // missing, the catch skips this.
            morebtn.setColorFilter(ContextCompat.getColor(getActivity(), R.color.coloractivetab), PorterDuff.Mode.SRC_IN);
            moretxtbtn.setTextColor(getResources().getColor(R.color.coloractivetab));
        }catch (Exception e){}

        Tools.hidebottombar(getActivity());
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        try{
            btn_choosetopic.setCompoundDrawablesWithIntrinsicBounds (0, 0, R.drawable.arrow_right_city, 0);
        }catch (Exception e){}

        // onCreate already runs on the UI thread, so runOnUiThread executes the Runnable at once
        // and topicDataset is filled before the size check below. A failed load keeps the empty
        // list, which shows the empty-state block.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    topicDataset=Topic.getFollowedTopics(getActivity(),true,0);
                }catch (Exception e){}
            }
        });

        try{
            if(topicDataset.size()>0) {
                blocknotopics.setVisibility(View.GONE);
                topiclistRecyclerView.setVisibility(View.VISIBLE);
            }else{
                blocknotopics.setVisibility(View.VISIBLE);
                topiclistRecyclerView.setVisibility(View.GONE);
            }
        }catch (Exception e){}


        try{
            // One span in vertical orientation makes the staggered grid a plain single-column
            // list.
            mLayoutManager=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
            topiclistRecyclerView.setLayoutManager(mLayoutManager);
            topicAdapter = new LargeTopicAdapter(topicDataset,getActivity());
            topiclistRecyclerView.setAdapter(topicAdapter);

        }catch (Exception e){}


    }
    /**
     * Public, returning void and taking a View, which is the signature an XML android:onClick
     * handler needs; finish removes this screen from the back stack.
     */
    public void gotomultisearch(View view){
        startActivity(new Intent(getActivity(),MultiSearchACtivity.class));
        finish();
    }
}
