/*
 * Binds a list of Source items in a RecyclerView, with three row kinds chosen by each source's
 * getType(): 0 is a text header, 1 is an icon that opens the source, and any other value is a full
 * row with name, URL and follow/unfollow buttons. getItemViewType and onBindViewHolder read the
 * same getType(), so each cast matches the holder built in onCreateViewHolder. The full row takes
 * its initial state from isSourceFollowed and records changes with Source.insertSource, passing
 * true to follow and false to unfollow. Tapping the icon row or the full row passes the source to
 * NewsSourceActivityGo as the "source" extra.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.NewsSourceActivityGo;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.Source;

import java.util.ArrayList;

public class mySourcesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Source> mDataset;
    private Context context;
    /**
     * Overwritten on each full-row bind with that source's followed state, so it holds only the
     * last bound row's value.
     */
    private boolean followed = true;

    public mySourcesAdapter(ArrayList<Source> mDataset, Context context) {
        this.mDataset = mDataset;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewholder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 gives the header row, 1 the icon-only row, and any other value the full source
        // row; these branches must stay in step with those in onBindViewHolder.
        if(viewType==0){
            View v = inflater.inflate(R.layout.row_my_source_line, parent, false);
            viewholder = new lineViewHolder(v);
        }else if(viewType==1){ // one source
            View v = inflater.inflate(R.layout.row_one_source, parent, false);
            viewholder = new onesourceViewHolder(v);
        }
        else{
            View v = inflater.inflate(R.layout.row_my_news_source, parent, false);
            viewholder = new myViewHolder(v);
        }
        return viewholder;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public static class lineViewHolder extends RecyclerView.ViewHolder{
        public TextView title;

        public lineViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
    public static class onesourceViewHolder extends RecyclerView.ViewHolder{
        public ImageView sourceicon;

        public onesourceViewHolder(@NonNull View itemView) {
            super(itemView);
            sourceicon = itemView.findViewById(R.id.sourceicon);
        }
    }
    public static class myViewHolder extends RecyclerView.ViewHolder{
        public TextView newsSourceName;
        public TextView newsSourceUrl;
        public ImageView newsSourceicon;
        public ImageButton followBtn,unfollowBtn;
        public LinearLayout cview;

        public myViewHolder(@NonNull View itemView) {
            super(itemView);
            newsSourceName = itemView.findViewById(R.id.newsSourceName);
            newsSourceUrl = itemView.findViewById(R.id.newsSourceUrl);
            newsSourceicon = itemView.findViewById(R.id.newsSourceicon);
            followBtn = itemView.findViewById(R.id.followBtn);
            unfollowBtn = itemView.findViewById(R.id.unfollowBtn);
            cview = itemView.findViewById(R.id.cview);
        }
    }
    /**
     * Only one of the two buttons is visible at a time: unfollowUI shows the follow button, and
     * followUI shows the unfollow button.
     */
    private void unfollowUI(ImageButton followBtn,ImageButton unfollowBtn){
        followBtn.setVisibility(View.VISIBLE);
        unfollowBtn.setVisibility(View.GONE);
    }
    private void followUI(ImageButton followBtn,ImageButton unfollowBtn){
        unfollowBtn.setVisibility(View.VISIBLE);
        followBtn.setVisibility(View.GONE);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any exception stops the bind and is dropped, so views set before the failure show the
        // new source while the rest keep what the holder last showed.
        try{
            final Source source = mDataset.get(position);
            if(holder!=null ) {
                if (source.getType()==0) {
                    lineViewHolder h = (lineViewHolder) holder;
                    h.title.setText(source.getName());
                } else if (source.getType() == 1) {
                    onesourceViewHolder h = (onesourceViewHolder) holder;
                    h.sourceicon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, NewsSourceActivityGo.class);
                            intent.putExtra("source",source);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    myViewHolder h = (myViewHolder) holder;
                    TextView newsSourceName = h.newsSourceName;
                    TextView newsSourceUrl = h.newsSourceUrl;
                    final ImageButton followBtn = h.followBtn;
                    final ImageButton unfollowBtn = h.unfollowBtn;
                    newsSourceName.setText(source.getName());
                    newsSourceUrl.setText(source.getUrl());
                    // Assignment and test in one: followed receives isSourceFollowed(context,
                    // true), and its negation picks the buttons, so a followed source shows the
                    // unfollow button.
                    if (!(followed = source.isSourceFollowed(context, true)))
                        unfollowUI(followBtn,unfollowBtn);
                    else
                        followUI(followBtn,unfollowBtn);
                    // The visible state switches first, and then insertSource records the change.
                    // The row is not rebound, so the next bind reads isSourceFollowed again.
                    followBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            followUI(followBtn,unfollowBtn);
                            Source.insertSource(context, source, true);
                        }
                    });
                    unfollowBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            unfollowUI(followBtn,unfollowBtn);
                            Source.insertSource(context, source, false);
                        }
                    });
                    h.cview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, NewsSourceActivityGo.class);
                            intent.putExtra("source",source);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }catch (Exception exe){

        }
    }
    /**
     * The value returned here is the viewType that onCreateViewHolder uses to pick the layout, so
     * both must treat 0, 1 and other values the same way.
     */
    @Override
    public int getItemViewType(int position) {
        return mDataset.get(position).getType();
    }


}
