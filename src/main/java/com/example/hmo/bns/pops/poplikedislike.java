/*
 * Shows a full-screen dialog listing the users who liked or disliked one comment, with two tabs
 * that switch between the two lists. refreshall resets the tab styling, rebuilds the adapter over
 * the shared userlist and starts loadingUsersTask. When that first page arrives, a scroll listener
 * can start loadingMoreUsersTask to append further pages. Both tasks read the public comment
 * field, so it must be set before the dialog is created, and they share taskCurrentlyLoading so a
 * scroll does not start another page while a load is marked running. After every load the list is
 * sorted by numeric user id, highest first.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.UserLikeCommentAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class poplikedislike extends DialogFragment {


    private LinearLayout back;
    private LinearLayout likes_button;
    private LinearLayout dislikes_button;
    private View borderdislikes;
    private View borderlikes;
    private TextView countlikes;
    private TextView countdislikes;
    private TextView likes_text;
    private TextView dislikes_text;
    private ProgressBar loading;
    private View errorblock;
    private RecyclerView cmRecyclerView;
    public Comment comment;
    public UserLikeCommentAdapter uAdapter;
    private StaggeredGridLayoutManager cmLayoutManager;
    /**
     * Single list shared by the adapter and both tasks; it is changed only in refreshall and in
     * the tasks' onPostExecute, so every write happens on the main thread.
     */
    private ArrayList<User> userlist =new ArrayList<>();
    /**
     * 1 selects the likes tab and any other value (2 from the dislikes button) selects dislikes;
     * refreshall sets it, and the adapter, the DAO call and the empty-state texts read it.
     */
    public int type ;
    private TextView error_first_text;
    private TextView error_description_text;
    /**
     * Set true in each task's onPreExecute and false near the end of its onPostExecute; onLoadMore
     * checks it before starting another page.
     */
    private Boolean taskCurrentlyLoading = false;
    /**
     * Holds the instance handed out by getInstance; being static, the same fragment is returned
     * across calls.
     */
    private static DialogFragment dialogFragment;
    private poplikedislike.loadingMoreUsersTask loadmoretask;
    private poplikedislike.loadingUsersTask loadtask;


    /**
     * Creates the fragment on the first call and returns that same instance on every later call.
     */
    public static DialogFragment getInstance()
    {
        if(dialogFragment==null)
        {
            dialogFragment=new poplikedislike();
        }
        return dialogFragment;
    }


    /**
     * Builds an untitled, full-screen dialog anchored at the bottom, binds the views, wires the
     * tab and back buttons and starts the likes load. Any exception during this setup falls into
     * the empty catch, and the dialog is still returned, possibly with only some views bound.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        try
        {
            WindowManager.LayoutParams wlmp = new WindowManager.LayoutParams();
            wlmp.copyFrom(dialog.getWindow().getAttributes());
            wlmp.windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setAttributes(wlmp);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // This sets the resize mode on the host activity's window, not on the dialog's window.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            dialog.setContentView(R.layout.pop_list_likedislike);
            dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            cmRecyclerView = dialog.findViewById(R.id.userlikecommentList);
            loading = dialog.findViewById(R.id.loading);
            errorblock = dialog.findViewById(R.id.error_block);
            countlikes =dialog.findViewById(R.id.countlikes);
            back =dialog.findViewById(R.id.back);
            likes_button=dialog.findViewById(R.id.likes_button);
            dislikes_button =dialog.findViewById(R.id.dislikes_button);
            borderdislikes =dialog.findViewById(R.id.borderdislikes);
            borderlikes =dialog.findViewById(R.id.borderlikes);
            likes_text   =dialog.findViewById(R.id.likes_text);
            dislikes_text   =dialog.findViewById(R.id.dislikes_text);
            countdislikes =dialog.findViewById(R.id.countdislikes);
            error_first_text = dialog.findViewById(R.id.error_first_text);
            error_description_text = dialog.findViewById(R.id.error_description_text);

            likes_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshall(1);
                }
            });

            dislikes_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshall(2);
                }
            });


            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });


            // Opens on the likes tab, so the first load starts before the dialog is shown.
            refreshall(1);


            if(!getActivity().isFinishing())
            {
                dialog.show();
            }

        }
        catch (Exception e){}
        return dialog;
    }


    /**
     * Switches to tab index (1 for likes, anything else for dislikes): the active tab gets its
     * border and the darker text colour, and the other loses its border and takes the tab colour.
     * It then empties userlist, stores the new type, replaces the layout manager and adapter, and
     * restarts loading.
     */
    private void refreshall(int index)
    {
        if(index==1)
        {
            borderlikes.setVisibility(View.VISIBLE);
            borderdislikes.setVisibility(View.GONE);

            likes_text.setTextColor(getResources().getColor(R.color.color_text_black_not_clear));
            dislikes_text.setTextColor(getResources().getColor(R.color.tabcolorgo));

            countlikes.setTextColor(getResources().getColor(R.color.color_text_black_not_clear));
            countdislikes.setTextColor(getResources().getColor(R.color.tabcolorgo));
        }
        else
        {
            borderlikes.setVisibility(View.GONE);
            borderdislikes.setVisibility(View.VISIBLE);

            likes_text.setTextColor(getResources().getColor(R.color.tabcolorgo));
            dislikes_text.setTextColor(getResources().getColor(R.color.color_text_black_not_clear));

            countlikes.setTextColor(getResources().getColor(R.color.tabcolorgo));
            countdislikes.setTextColor(getResources().getColor(R.color.color_text_black_not_clear));
        }
        userlist.clear();
        type=index;

        try
        {
            // A fresh layout manager and adapter are made on every switch, so the adapter built
            // with the previous type is dropped.
            cmLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            cmRecyclerView.setLayoutManager(cmLayoutManager);
            uAdapter = new UserLikeCommentAdapter(userlist ,getActivity(),type);
            cmRecyclerView.setAdapter(uAdapter);
        }
        catch (Exception e)
        {
        }
        // Pending tasks are cancelled before the first-page task is started, so their results are
        // never applied to the new tab.
        try
        {
            loadmoretask.cancel(true);
            loadmoretask=null;
        }
        catch (Exception e)
        {
        }
        // The previous first-page task is cancelled and then replaced, so only the newest one can
        // reach onPostExecute.
        if(loadtask!=null)
        {
            loadtask.cancel(true);
        }
        loadtask=new loadingUsersTask();
        loadtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    /**
     * Loads the first page for the current type, replaces userlist with it, updates the empty
     * state and both counters, and attaches the scroll listener that fetches later pages.
     */
    private class loadingUsersTask extends AsyncTask<String, Integer, String> {
        /**
         * Stays null when the DAO call throws, and onPostExecute treats that the same as an empty
         * result.
         */
        private ArrayList<User> loaded;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            loading.setVisibility(View.VISIBLE);
            errorblock.setVisibility(View.GONE);
            taskCurrentlyLoading=true;
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // The current list is passed to the DAO along with the type, and the result is
                // appended to it on the main thread.
                loaded = new ArrayList<User>(DAOG2.getUsersLikeComment(getActivity(),comment,type,userlist));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The list is cleared again here because a load-more from the previous tab may have
            // added rows since refreshall cleared it.
            userlist.clear();
            if(loaded!=null)
            {
                userlist.addAll(loaded);
            }

            try {
                // An empty result, including a failed load, shows the error block: the no-like
                // texts for type 1 and the no-dislike texts otherwise.
                if(userlist.size() == 0 ) {
                    errorblock.setVisibility(View.VISIBLE);
                    if(type==1)
                    {
                        error_first_text.setText(getResources().getString(R.string.nolike));
                        error_description_text.setText(getResources().getString(R.string.nolike_description));
                    }
                    else
                    {
                        error_first_text.setText(getResources().getString(R.string.nodislike));
                        error_description_text.setText(getResources().getString(R.string.nodislike_description));
                    }

                }
                else {
                    errorblock.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

            try {
                // The counts come from the comment object, not from the loaded list. A count of
                // zero or less hides the counter, and a null comment ends in the empty catch.
                if(comment.getLikecomment()>0)
                {
                    countlikes.setText(""+comment.getLikecomment());
                }
                else
                {
                    countlikes.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

            try {
                if(comment.getDislikecomment()>0)
                {
                    countdislikes.setText(""+comment.getDislikecomment());
                }
                else
                {
                    countdislikes.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }




            // Cleared before the listener is added so the first onLoadMore is able to start a
            // task.
            taskCurrentlyLoading=false;

            try {
                // A new listener is added after every first-page load, so switching tabs leaves
                // several attached. When one of them starts a task, executeOnExecutor runs
                // onPreExecute synchronously and sets the flag, so the other listeners skip.
                cmRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(cmLayoutManager,7) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount) {
                        try {
                            if(!taskCurrentlyLoading)
                            {
                                loadmoretask=new loadingMoreUsersTask();
                                loadmoretask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            } catch (Exception e) {
            }

            // Sorts by numeric id, descending. For ids "12" and "7", compare(12, 7) returns 7 - 12
            // = -5, so 12 comes first. If either id does not parse as an int, the pair counts as
            // equal.
            Collections.sort(userlist, new Comparator<User>() {
                public int compare(User obj1, User obj2) {
                    int id_obj1=0;
                    int id_obj2=0;
                    try {
                        id_obj2= Integer.parseInt(obj2.getId());
                        id_obj1= Integer.parseInt(obj1.getId());
                        return id_obj2-id_obj1;
                    } catch (Exception e) {
                        return 0;
                    }
                }
            });

            try {
                uAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

            // A cancelled task never reaches onPostExecute, so the spinner shown by the replacing
            // task's onPreExecute is hidden only here.
            loading.setVisibility(View.GONE);

        }
    }


    /**
     * Fetches the next page for the current type and appends it to userlist; unlike the first-page
     * task, it leaves the spinner, the error block and the counters alone.
     */
    private class loadingMoreUsersTask extends AsyncTask<String, Integer, String> {
        private ArrayList<User> loaded;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskCurrentlyLoading=true;
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                loaded = new ArrayList<User>(DAOG2.getUsersLikeComment(getActivity(),comment,type,userlist));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(loaded!=null)
            {
                // Because the whole list is re-sorted afterwards, appended users are placed by id
                // among the rows already shown rather than simply at the end.
                userlist.addAll(loaded);
            }

            Collections.sort(userlist, new Comparator<User>() {
                public int compare(User obj1, User obj2) {
                    int id_obj1=0;
                    int id_obj2=0;
                    try {
                        id_obj2= Integer.parseInt(obj2.getId());
                        id_obj1= Integer.parseInt(obj1.getId());
                        return id_obj2-id_obj1;
                    } catch (Exception e) {
                        return 0;
                    }
                }
            });

            try {
                uAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

            // Reset last, after the adapter is notified. If the DAO call failed, loaded is null
            // and the list is unchanged, but the flag is still cleared.
            taskCurrentlyLoading=false;


        }
    }


}
