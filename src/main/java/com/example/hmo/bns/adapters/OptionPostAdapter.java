/*
 * Builds the options menu shown in a dialog for one post and runs the action tapped. Binding fills
 * each row from its OptionPost. For ids 3, 7 and 11 it then replaces the icon and texts to match
 * the current state: setting 999, the post's mute state in DBS, or the post's approve-first flag.
 * That way one row toggles between two wordings. A tap dispatches on the option id to delete,
 * block, toggle, report, edit, history or mute actions, then dismisses the dialog. isfromnewslist
 * tells whether newsList and adaper hold the post. When it is true, actions that hide the post
 * remove it from newsList and refresh adaper; a delete without a list moves to PostsActivity
 * instead.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.MyPostsActivity;
import com.example.hmo.bns.PostsActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.OptionPost;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.pops.pop_edit_post;
import com.example.hmo.bns.pops.pop_history_post;
import com.example.hmo.bns.pops.pop_post_other_reason;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class OptionPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>   {
    private ArrayList<OptionPost> mDataset;
    private Context context;
    private NewsAdapter adaper;
    private ArrayList<News> newsList;
    private News news;
    private DialogFragment dialogFragment;
    /**
     * The constructor always overwrites this default. True means the dialog was opened over
     * newsList and adaper. False means those are not to be updated in place.
     */
    private Boolean isfromnewslist=true;



    public OptionPostAdapter(ArrayList<OptionPost> myDataset, Context context, DialogFragment dialogFragment, News news, NewsAdapter adaper, ArrayList<News> newsList, boolean isfromnewslist) {
        mDataset = myDataset;
        this.context=context;
        this.dialogFragment=dialogFragment;
        this.adaper=adaper;
        this.newsList=newsList;
        this.news=news;
        this.isfromnewslist=isfromnewslist;
    }




    /**
     * Starts PostsActivity and finishes the current screen. If context is not an Activity, the new
     * screen has already been started when the cast fails, and the exception is ignored.
     */
    private static void goToDashboard(Context context) {
        try {
            Intent dashboard = new Intent(context, PostsActivity.class);
            context.startActivity(dashboard);
            ((Activity) context).finish();
        }catch (Exception e){}
    }





    @Override
    public int getItemCount() {
        return mDataset.size();
    }
    @Override
    public int getItemViewType(int position) {
        // The view type reported is the option's type, but onCreateViewHolder inflates the same
        // layout for every type.
        return mDataset.get(position).getType();
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        try {
            final OptionPost option = mDataset.get(position);
            if (holder != null) {
                myViewHolder itemholder = (myViewHolder) holder;
                try {
                    // Base content from the option. The blocks below may overwrite it for stateful
                    // ids, each in its own try, so one failure keeps the base text.
                    itemholder.iconOption.setImageResource(option.getIcon());
                    itemholder.titleOption.setText(option.getTitle());
                    itemholder.descriptionOption.setText(option.getDescription());
                }catch (Exception e){}


                try {
                    // Setting 999 is read with default false. When it is active, the row offers to
                    // hide all users' posts; when it is inactive, it offers to show them. The
                    // click for id 3 flips the same setting, so this label shows the state before
                    // the tap.
                    if (option.getId() == 3) {
                        if (Setting.checkSetting(999, context,false)) {
                            itemholder.iconOption.setImageResource(R.drawable.ic_hide);
                            itemholder.titleOption.setText(context.getResources().getString(R.string.hide_all_users_posts));
                            itemholder.descriptionOption.setText(context.getResources().getString(R.string.hide_posts_desc));
                        } else {
                            itemholder.iconOption.setImageResource(R.drawable.ic_eyenews_pop);
                            itemholder.titleOption.setText(context.getResources().getString(R.string.show_all_users_post));
                            itemholder.descriptionOption.setText(context.getResources().getString(R.string.show_posts_desc));
                        }
                    }
                }catch (Exception e){}

               try {
                   if (option.getId() == 7) {
                        // When DBS does not list the post's notifications as disabled, the row
                        // offers to disable them; otherwise it offers to enable them. The click
                        // for id 7 makes the same check and does the opposite.
                        if (!DBS.isDisabledPostNotif(news.getContent())) {
                            itemholder.iconOption.setImageResource(R.drawable.notif_disabled);
                            itemholder.titleOption.setText(context.getResources().getString(R.string.disable_notif));
                            itemholder.descriptionOption.setText(context.getResources().getString(R.string.disable_notif_desc));
                        } else {
                            itemholder.iconOption.setImageResource(R.drawable.icon_b_bell);
                            itemholder.titleOption.setText(context.getResources().getString(R.string.enable_notif));
                            itemholder.descriptionOption.setText(context.getResources().getString(R.string.enable_notif_post));
                        }
                    }
                 }catch (Exception e){}

              // This block has no try of its own, so a post with null content aborts the rest of
              // binding, click listener included, through the outer catch. Both branches use the
              // same description string.
              if (option.getId()==11){
                  if (news.getContent().isApproveFirst()){
                      itemholder.iconOption.setImageResource(R.drawable.ic_not_approved);
                      itemholder.titleOption.setText(context.getResources().getString(R.string.disable_approve_comments_first));
                      itemholder.descriptionOption.setText(context.getResources().getString(R.string.approve_comments_first_desc));
                  }else{
                      itemholder.iconOption.setImageResource(R.drawable.ic_approved);
                      itemholder.titleOption.setText(context.getResources().getString(R.string.approve_comments_first));
                      itemholder.descriptionOption.setText(context.getResources().getString(R.string.approve_comments_first_desc));
                  }
              }

                itemholder.cview.setOnClickListener(new View.OnClickListener() {
                    @Override   public void onClick(View v) {
                        if (option.getId() == 1) {//delete issue
                            // In list mode the post is removed from newsList even if the DAOG2
                            // delete threw. Then, once the list is empty, the error block is
                            // requested before the adapter is refreshed.
                            if (isfromnewslist) {
                                try {
                                    DAOG2.deletePost(news, context);
                                } catch (Exception e) {
                                }
                                newsList.remove(news);
                                try {
                                    // callErroBlock needs context to be a MyPostsActivity; from
                                    // any other activity the cast fails and is ignored.
                                    if (newsList.size() == 0) {
                                        ((MyPostsActivity) context).callErroBlock();
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    adaper.notifyDataSetChanged();
                                } catch (Exception e) {
                                }
                            } else {
                                // Without a list there is nothing to update in place, so after the
                                // delete the whole screen is replaced by PostsActivity.
                                try {
                                    DAOG2.deletePost(news, context);
                                } catch (Exception e) {
                                }
                                try {
                                    goToDashboard(context);
                                } catch (Exception e) {
                                }
                            }
                        }
                        else if (option.getId() == 2) {//block user
                            try {
                                // Blocking goes through the post's author. The post is removed
                                // from the list only in list mode, and the toast naming the author
                                // shows in both modes. An exception at any step skips the steps
                                // after it.
                                news.getContent().getUser().blockUser(context);
                                if (isfromnewslist) {
                                    newsList.remove(news);
                                    adaper.notifyDataSetChanged();
                                }
                                Tools.showToast(news.getContent().getUser().getName() + " " + context.getResources().getString(R.string.has_been_blocked), context);
                            }catch (Exception e){}
                        }
                        else if (option.getId() == 3) {//show or hide all users' posts
                               try {
                                   Setting setting = new Setting();
                                   setting.setId(999);
                                   // Flips setting 999. Turning it off in list mode also removes
                                   // this post from newsList; turning it on changes nothing on
                                   // screen here.
                                   if (Setting.checkSetting(999, context,false)) {
                                       setting.updateActive(false, context);
                                       if (isfromnewslist) {
                                           newsList.remove(news);
                                           adaper.notifyDataSetChanged();
                                       }
                                   } else {
                                       setting.updateActive(true, context);
                                   }
                               }catch (Exception e){}
                        }
                        else if (option.getId() == 4) {//report post
                            try {
                                // Report (id 4) and Other Reason (id 12) open the same
                                // pop_post_other_reason, handed the post, the list and the
                                // adapter. It is not shown while the activity is finishing.
                                pop_post_other_reason pop = new pop_post_other_reason();
                                pop.news = news;
                                pop.newslist = newsList;
                                pop.newsadapter = adaper;
                                if (!((Activity) context).isFinishing()) {
                                    pop.show(((Activity) context).getFragmentManager(), "");
                                }
                            }catch (Exception e){}
                        }
                        else if (option.getId() == 5) {//edit post
                            try {
                                // Unlike the report pop, this one is shown without the isFinishing
                                // check. It gets the adapter and the isfromnewslist flag but not
                                // the list.
                                pop_edit_post pop = new pop_edit_post();
                                pop.news = news;
                                pop.adapter = adaper;
                                pop.isFromNewsList = isfromnewslist;
                                pop.show(((Activity) context).getFragmentManager(), "");
                            }catch (Exception e){}
                        }
                        else if (option.getId() == 6) {//History
                            try {
                                pop_history_post pop = new pop_history_post();
                                pop.news = news;
                                pop.show(((Activity) context).getFragmentManager(), "");
                            }catch (Exception e){}
                        }
                        else if (option.getId() == 7) {//mute or unmute notification
                            try {
                                // Same DBS check as in binding. The row's wording is not redrawn
                                // here, since the dialog closes right after.
                                if (!DBS.isDisabledPostNotif(news.getContent())) {
                                    DBS.disablePostNotification(news.getContent());
                                } else {
                                    DBS.enablePostNotification(news.getContent());
                                }
                            }catch (Exception e){}
                        }
                        else if (option.getId() == 11) {//approvecommentsfirst
                            // Read before the call, so the value sent is the opposite of the
                            // current flag: true sends 0, false sends 1.
                            boolean isfirstapprove=news.getContent().isApproveFirst();
                            try {
                                if (isfirstapprove) {
                                    DAOG2.approvePostCommentsFirst(context, news.getContent(), 0);
                                } else {
                                    DAOG2.approvePostCommentsFirst(context, news.getContent(), 1);
                                }
                            }catch (Exception e){}

                            // The local flag flips even if the server call threw, so local and
                            // server state can differ. The read screen has no list adapter.
                            news.getContent().setApproveFirst(!news.getContent().isApproveFirst());
                            // With a null adaper this throws; the catch lets the dismiss below
                            // still run.
                            try { adaper.notifyDataSetChanged(); } catch (Exception e) {}

                        }
                        else if (option.getId() == 12) {//Other Reason
                            try {
                                pop_post_other_reason pop = new pop_post_other_reason();
                                pop.news = news;
                                pop.newslist = newsList;
                                pop.newsadapter = adaper;
                                if (!((Activity) context).isFinishing()) {
                                    pop.show(((Activity) context).getFragmentManager(), "");
                                }
                            }catch (Exception e){}
                        }

                        // Reached after every branch, unless the id 11 branch throws outside its
                        // try blocks, for example when the post has no content.
                        dialogFragment.dismiss();
                    }
                });
            }
        }catch (Exception e){}
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses row_optionscomment rather than row_optiondialog, but the holder looks up the same
        // view ids in it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optionscomment, parent, false);
        return new myViewHolder(v);
    }


    public static class myViewHolder extends RecyclerView.ViewHolder {
        public TextView titleOption;
        public TextView descriptionOption;
        public ImageButton iconOption;
        public View cview;

        public myViewHolder(View v) {
                super(v);
                // The click target is the bannsource child, not the row root. The ImageButton cast
                // throws if iconOpion in this layout is of another type.
                cview=v.findViewById(R.id.bannsource);
                iconOption=(ImageButton)v.findViewById(R.id.iconOpion);
                titleOption=(TextView)v.findViewById(R.id.titleOption);
                descriptionOption=(TextView)v.findViewById(R.id.descriptionOption);
        }

    }
}
