/*
 * Binds a row holding a horizontal list of suggested users. bind reads the row's attached list of
 * User objects. It gives the nested list a new horizontal layout manager and a UserToFollowAdapter
 * built from that list, the context, the outer adapter from getAdapter() and this row's position.
 */
package com.example.hmo.bns.adapters_helpers;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.adapters.UserToFollowAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;

public class usertofollowViewHolder extends RecyclerView.ViewHolder{
    public RecyclerView listusertofollow;
    public LinearLayout rootrow;

    public usertofollowViewHolder(View itemView) {
        super(itemView);
        listusertofollow = (RecyclerView) itemView.findViewById(R.id.listusertofollow);
        rootrow = itemView.findViewById(R.id.rootrow);
    }

    public static void bind(NewsAdapter newsAdapter, RecyclerView.ViewHolder holder, News result, final int position, int type){
        usertofollowViewHolder viewHolder = (usertofollowViewHolder) holder;
        try{
            // If the attachment is not an ArrayList, the ClassCastException is swallowed by the
            // catch and the nested list keeps whatever adapter it had before.
            ArrayList<User> listusers = (ArrayList<User>)result.getAttached();
            LinearLayoutManager horizontalLayout
                    = new LinearLayoutManager(newsAdapter.context, LinearLayoutManager.HORIZONTAL, false);
            viewHolder.listusertofollow.setLayoutManager(horizontalLayout);
            UserToFollowAdapter theadapter = new UserToFollowAdapter(listusers, newsAdapter.context, newsAdapter.getAdapter() , position);
            // Data bind the subitem with sub adapter
            viewHolder.listusertofollow.setAdapter(theadapter);
        }catch (Exception ignored){}
    }
}
