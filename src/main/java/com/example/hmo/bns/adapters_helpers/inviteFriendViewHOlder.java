/*
 * Binds an invite-friends row whose behavior lies entirely in three click listeners. Tapping the
 * invite text stores a timestamp 15 days ahead through Tools.joinedapp_friend and opens a share
 * chooser with an install message. The close button and the no-thanks text both remove this item
 * from the adapter's dataset, store the same timestamp and refresh the list. Each step has its own
 * try, so one failing step does not block the next.
 */
package com.example.hmo.bns.adapters_helpers;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.Tools;

public class inviteFriendViewHOlder extends RecyclerView.ViewHolder {

    public TextView invite_text,no_thnx;
    public ImageButton close_block;


    public inviteFriendViewHOlder(@NonNull View itemView) {
        super(itemView);

        invite_text = (TextView) itemView.findViewById(R.id.invite_text);
        close_block = (ImageButton) itemView.findViewById(R.id.close_block);

        no_thnx = (TextView) itemView.findViewById(R.id.no_thnx);


    }

    /**
     * position and viewType are not read; the listeners capture news so the right item is removed
     * later.
     */
    public static void binder(NewsAdapter newsAdapter, @NonNull RecyclerView.ViewHolder holder, News news, int position, int viewType){

        inviteFriendViewHOlder vh = (inviteFriendViewHOlder) holder;


        vh.invite_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // The value is in seconds: the current epoch seconds plus 15 × 86400 =
                    // 1,296,000 seconds, which is 15 days.
                    Long tsLong = System.currentTimeMillis()/1000;
                    Tools.joinedapp_friend(newsAdapter.context, tsLong+(15*86400));

                }catch (Exception e){

                }



               try {

                   // ACTION_SEND with text/plain offers the subject and body to any app that
                   // accepts plain text; createChooser always shows the picker under the given
                   // title.
                   Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                   sharingIntent.setType("text/plain");
                   String shareSubject = newsAdapter.context.getString(R.string.app_name);

                   String shareBody = newsAdapter.context.getString(R.string.share_texte_friends)+" "+Tools.appUrlinstall(newsAdapter.context);
                   sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                   sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);


                   newsAdapter.context.startActivity(Intent.createChooser(sharingIntent, newsAdapter.context.getString(R.string.share_my_app)));


               }catch (Exception e){

               }

            }
        });

        vh.close_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {
                    // The item is removed before notifyDataSetChanged below, so the refreshed list
                    // no longer contains it.
                    newsAdapter.mDataset.remove(news);
                }catch (Exception e){

                }

                try {

                    Long tsLong = System.currentTimeMillis()/1000;
                    Tools.joinedapp_friend(newsAdapter.context, tsLong+(15*86400));

                }catch (Exception e){

                }

                try {
                    // Rebinds every row instead of animating a single removal.
                    newsAdapter.notifyDataSetChanged();
                }catch (Exception e){

                }

            }
        });

        vh.no_thnx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // Same three steps as the close button: remove, store the timestamp, refresh.
                    newsAdapter.mDataset.remove(news);

                }catch (Exception e){

                }

                try {

                    Long tsLong = System.currentTimeMillis()/1000;
                    Tools.joinedapp_friend(newsAdapter.context, tsLong+(15*86400));

                }catch (Exception e){

                }

                try {
                    newsAdapter.notifyDataSetChanged();
                }catch (Exception e){

                }


            }
        });

    }

}
