/*
 * Shows a full-screen list of the users who reacted to one post comment, with a likes tab (type 1)
 * and a dislikes tab (type 2). Callers set the public comment field before the dialog is created.
 * onCreateDialog binds the views, wires the tabs to refreshall and opens on the likes tab.
 * refreshall restyles the tabs, empties the shared userlist, attaches a fresh adapter and starts
 * loadingUsersTask. That task fetches through DAOG2 on a worker thread and copies the result into
 * userlist on the main thread. After a first load, a scroll listener starts loadingMoreUsersTask,
 * but only while taskCurrentlyLoading is false.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.graphics.Color;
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
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

/**
 * Extends the AndroidX DialogFragment, so it is shown through a support FragmentManager.
 */
public class popLikeDislikePostComment extends DialogFragment {

    private static DialogFragment dialogFragment = null;
    private RecyclerView cmRecyclerView;
    private StaggeredGridLayoutManager cmLayoutManager;
    private View borderlikes, borderdislikes, errorblock;
    private LinearLayout likes_button, dislikes_button, back;
    private ProgressBar loading;
    private TextView likes_text, dislikes_text, countlikes, countdislikes, error_first_text, error_description_text;
    private ArrayList<User> userlist = new ArrayList<User>();
    public UserLikeCommentAdapter uAdapter;
    /**
     * 1 selects likes; the tab styling and the empty-state text treat every other value as
     * dislikes. The value is passed to both DAOG2 and the adapter.
     */
    public int type;
    /**
     * Must be set before the dialog is created. onPostExecute reads its like and dislike counts;
     * if it is null, the exception is caught and the count labels are left unchanged.
     */
    public PostComment comment;
    /**
     * Set to true from each task's onPreExecute until its onPostExecute, and checked by onLoadMore
     * before a page load starts.
     */
    private Boolean taskCurrentlyLoading = false;
    private loadingMoreUsersTask loadmoretask;
    private loadingUsersTask loadtask;

    /**
     * Returns one cached instance, created on the first call.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null)
            dialogFragment = new popLikeDislikePostComment();
        return dialogFragment;
    }

    /**
     * Switches to tab typef. With 1, the likes border is shown and the likes labels are darkened;
     * with any other value, the dislikes side is highlighted. The list is then restarted for the
     * new type.
     */
    private void refreshall(int typef) {

        if(typef==1){
            borderlikes.setVisibility(View.VISIBLE);
            borderdislikes.setVisibility(View.GONE);
            likes_text.setTextColor(getResources().getColor(R.color.color_text_black_not_clear));
            dislikes_text.setTextColor(getResources().getColor(R.color.tabcolorgo));

            countlikes.setTextColor(getResources().getColor(R.color.color_text_black_not_clear));
            countdislikes.setTextColor(getResources().getColor(R.color.tabcolorgo));

        }else {
            borderlikes.setVisibility(View.GONE);
            borderdislikes.setVisibility(View.VISIBLE);
            likes_text.setTextColor(getResources().getColor(R.color.tabcolorgo));
            dislikes_text.setTextColor(getResources().getColor(R.color.color_text_black_not_clear));

            countlikes.setTextColor(getResources().getColor(R.color.tabcolorgo));
            countdislikes.setTextColor(getResources().getColor(R.color.color_text_black_not_clear));

        }

        // Emptied before the new adapter is attached, so the previous tab's users are not drawn
        // while the new load runs.
        userlist.clear();

        // Must be assigned before loadingUsersTask starts, because doInBackground reads the field
        // rather than a copy.
        type = typef;

        //start all over again
        try {
            // A new layout manager and adapter on each switch reset the scroll position. If this
            // runs before the views are bound, the exception is swallowed.
            cmLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            cmRecyclerView.setLayoutManager(cmLayoutManager);
            uAdapter = new UserLikeCommentAdapter(userlist, getActivity(), type);
            cmRecyclerView.setAdapter(uAdapter);
        }catch (Exception e){}
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a slow response from
        // the tab just left cannot overwrite userlist.
        if (loadtask != null) loadtask.cancel(true);
        loadtask = new loadingUsersTask();
        loadtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        try {
        // loadmoretask stays null until the first page load, so this call throws and is caught on
        // most switches. Otherwise it stops a pending page load for the old type.
        loadmoretask.cancel(true);
        loadmoretask = null;
        }catch (Exception e){}

    }

    public popLikeDislikePostComment() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        // All setup is inside one try, so if any step fails a bare dialog is still returned.
        try {

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setAttributes(lp);

            // Must come before setContentView, as the platform rejects feature requests after
            // content is set.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.setContentView(R.layout.pop_list_likedislike);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            //initiation
            cmRecyclerView =  dialog.findViewById(R.id.userlikecommentList);
            loading =  dialog.findViewById(R.id.loading);
            errorblock =  dialog.findViewById(R.id.error_block);
            countlikes =  dialog.findViewById(R.id.countlikes);
            back =  dialog.findViewById(R.id.back);
            likes_button =  dialog.findViewById(R.id.likes_button);
            dislikes_button =  dialog.findViewById(R.id.dislikes_button);
            borderdislikes =  dialog.findViewById(R.id.borderdislikes);
            borderlikes =  dialog.findViewById(R.id.borderlikes);
            likes_text =  dialog.findViewById(R.id.likes_text);
            dislikes_text =  dialog.findViewById(R.id.dislikes_text);
            countdislikes = dialog.findViewById(R.id.countdislikes);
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
                    popLikeDislikePostComment.this.dismiss();
                }
            });

            // Opens on the likes tab; this starts the first fetch before the dialog is shown.
            refreshall(1);

            // Only shows the dialog when the host activity is not finishing.
            if(!getActivity().isFinishing()) {
                dialog.show();
            }
        }catch (Exception e){}

        return dialog;
    }

    /**
     * Fetches the first page of users for the current comment and type, then replaces the list and
     * sets the empty state and count labels.
     */
    private class loadingUsersTask extends AsyncTask<String, Integer, String> {
        /**
         * Owned by this task instance, so a cancelled task's data never reaches userlist.
         */
        private ArrayList<User> result = new ArrayList<User>();

        @Override
        protected String doInBackground(String... strings) {
            try {
                // This runs on a worker thread and fills a separate list; the shared list is
                // updated on the main thread.
                result.addAll(DAOG2.getUsersLikePostComment(getActivity(), comment, type, new ArrayList<User>()));
            }catch (Exception e){}
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the spinner is
            // already visible and the old error block hidden while the fetch runs.
            loading.setVisibility(View.VISIBLE);
            errorblock.setVisibility(View.GONE);
            taskCurrentlyLoading = true;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The list is replaced rather than appended to, so switching tabs never mixes likes
            // and dislikes.
            userlist.clear();
            userlist.addAll(result);
            //if there is no data
            try {
                // An empty result, for example a comment nobody disliked, shows the error block
                // with text chosen by type.
                if (userlist.size() == 0) {
                    errorblock.setVisibility(View.VISIBLE);
                    if (type == 1) {
                        error_first_text.setText(getResources().getString(R.string.nolike));
                        error_description_text.setText(getResources().getString(R.string.nolike_description));
                    } else {
                        error_first_text.setText(getResources().getString(R.string.nodislike));
                        error_description_text.setText(getResources().getString(R.string.nodislike_description));
                    }
                } else {
                    errorblock.setVisibility(View.GONE);
                    // The tab counts come from the comment model, not from the list size. A count
                    // of 0 hides its label instead of showing "0".
                    if(comment.getLikecomment()>0){
                        countlikes.setText(comment.getLikecomment()+"");
                    }else {
                        countlikes.setVisibility(View.GONE);
                    }
                    if(comment.getDislikecomment()>0){
                        countdislikes.setText(comment.getDislikecomment()+"");
                    }else {
                        countdislikes.setVisibility(View.GONE);
                    }
                }
            }catch (Exception e){}

            taskCurrentlyLoading = false;
            // Registered after a first load completes. When the listener calls onLoadMore, a page
            // task starts only if no other load is running.
            cmRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(cmLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    try {
                        if (taskCurrentlyLoading == false) {
                            //load the next users in the background
                            loadmoretask = new loadingMoreUsersTask();
                            loadmoretask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }catch (Exception e){}
                }
            });

            try{
                // Spinner hidden after the data and labels are set.
                loading.setVisibility(View.GONE);
            }catch (Exception e){}
            //after filling we have to update the view
            try {
                // The adapter holds this same userlist, so notifying it redraws with the replaced
                // contents.
                uAdapter.notifyDataSetChanged();
            }catch (Exception e){}
        }
    }




    /**
     * Loads the next page. It clears and refills the same list on the main thread, passing an
     * empty list to DAOG2.
     */
    private class loadingMoreUsersTask extends AsyncTask<String, Integer, String> {
        private ArrayList<User> result = new ArrayList<User>();

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Uses the same DAOG2 call and arguments as the first load, reading comment and
                // type from the fragment when it runs.
                result.addAll(DAOG2.getUsersLikePostComment(getActivity(), comment, type, new ArrayList<User>()));
            }catch (Exception e){}
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Page loads show no spinner; they only set the flag that blocks another onLoadMore.
            taskCurrentlyLoading = true;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            userlist.clear();
            userlist.addAll(result);
            try {
                uAdapter.notifyDataSetChanged();
            }catch (Exception e){}
            // Cleared after the adapter is notified, so the next scroll near the end can start
            // another page load.
            taskCurrentlyLoading = false;
        }
    }

}
