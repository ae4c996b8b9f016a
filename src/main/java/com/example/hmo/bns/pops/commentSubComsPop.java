/*
 * Shows one comment and its replies in a full-screen dialog anchored to the bottom of the screen.
 * init must run before the dialog is created, because onCreateDialog reads the stored comment at
 * once. Two RecyclerViews each get a CommentAdapter: the top one over a one-item list holding the
 * main comment, the lower one over the shared subcomments list. A short background task then, on
 * the UI thread, filters the main comment's replies into subcomments and sorts them. It also
 * refreshes the list, can scroll to and blink the reply named by pingComment, and registers the
 * adapter and this fragment with a NewsVideoActivity host. The invert control re-sorts the replies
 * by id, alternating direction on each tap.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.NewsVideoActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class commentSubComsPop extends DialogFragment {

    /**
     * Id of a reply to scroll to and blink once loading ends; 0 or below means none. Nothing in
     * this class sets it.
     */
    public int pingComment = 0;

    private EditText addCommentTxt;
    public News news;
    /**
     * parentAdapter is passed unchanged to both adapters, and nothing in this class assigns it.
     */
    public CommentAdapter cmAdapter, bigcmAdapter, parentAdapter;
    private RecyclerView cmRecyclerView, BigComment;
    private Comment comment;
    private NestedScrollView commentsNestedScrollView;
    private User me;
    /**
     * Direction for the next orderingComments call: true sorts ascending by id, false descending.
     * It flips after every call.
     */
    private boolean ordering = true;
    private View loading, invert;
    private LinearLayout blockTyping;
    private ImageView img_istyping;

    /**
     * comments only ever holds the main comment for the top list. subcomments is the list the
     * reply adapter wraps, cleared and refilled by the loading task.
     */
    private ArrayList<Comment> comments = new ArrayList<Comment>();
    private ArrayList<Comment> subcomments = new ArrayList<Comment>();

    /**
     * Must be called before the dialog is created. addCommentTxt is handed to both adapters.
     */
    public void init(Comment comment, EditText addCommentTxt)
    {
        this.comment = comment;
        this.addCommentTxt = addCommentTxt;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so only the animation style is replaced.
        wmlp.copyFrom(dialog.getWindow().getAttributes());

        wmlp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wmlp);

        // Android requires window features to be requested before setContentView, so this order is
        // fixed.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); // hide title bar
        dialog.setContentView(R.layout.pop_comment_sub_coms);

        // Full-size window with a transparent background, so only the layout's own drawing shows,
        // anchored at the bottom.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        commentsNestedScrollView = dialog.findViewById(R.id.commentsNestedScrollView);

        this.blockTyping = dialog.findViewById(R.id.blockTyping);
        this.img_istyping = dialog.findViewById(R.id.img_istyping);

        // create reference to the main comment list
        BigComment = dialog.findViewById(R.id.BigComment);
        loading = dialog.findViewById(R.id.loading);

        // Current user, used later by the loading task to decide which replies are shown.
        me = User.getUser(getActivity(), true);

        // Any failure while wiring views is swallowed here, and the dialog is still returned,
        // possibly only partly set up.
        try {

            invert = dialog.findViewById(R.id.invert);

            try {
                // Reordering fewer than two replies changes nothing, so the control is hidden. A
                // null reply list reaches the catch and hides it too.
                if (comment.getSubComments().size() < 2) {
                    invert.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                invert.setVisibility(View.GONE);
            }

            // subcomments is still empty at this point, so this call mainly flips ordering to
            // false. The first invert tap therefore sorts descending by id.
            orderingComments();
            // mainComment to arrayList to load in the recyclerView
            comments.add(comment);


            try {
                StaggeredGridLayoutManager verticalLayoutManager = new StaggeredGridLayoutManager(1, LinearLayout.VERTICAL);
                BigComment.setLayoutManager(verticalLayoutManager);
                // Differs from the reply adapter built below only in its list and its ninth
                // argument (true here, false there).
                bigcmAdapter = new CommentAdapter(comments, getActivity(), addCommentTxt, true, dialog, parentAdapter, commentSubComsPop.this, false, true, news);
                BigComment.setAdapter(bigcmAdapter);
            } catch (Exception ex) {
                // If the top list cannot be set up, the whole fragment is closed.
                dismiss();
            }


            // fill the subcomments list from the main comment's sub comments
            loadingSubCommentsTask loadingsubTask = new loadingSubCommentsTask();
            // The thread-pool executor keeps this task from queuing behind other AsyncTasks.
            // onPreExecute runs right away on this thread. onPostExecute is posted to the main
            // thread, so it cannot run before cmAdapter below is assigned.
            loadingsubTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // create reference to subcomment list
            try {
                cmRecyclerView = dialog.findViewById(R.id.commentsList);
                StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(1, LinearLayout.VERTICAL);

                cmRecyclerView.setLayoutManager(lm);
                // The adapter wraps the subcomments list itself, so the task's in-place clear, add
                // and sort calls appear after notifyDataSetChanged.
                cmAdapter = new CommentAdapter(subcomments, getActivity(), addCommentTxt, true, dialog, parentAdapter, this, false, false, news);
                cmRecyclerView.setAdapter(cmAdapter);
            } catch (Exception ex) {
                dismiss();
            }

            dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Each tap re-sorts the displayed replies by id in the opposite direction to the last
            // sort and redraws the list.
            invert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loading.setVisibility(View.VISIBLE);
                    orderingComments();
                    cmAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                }
            });

        }
        catch (Exception ex)
        {}

        return dialog;
    }


    @Override
    public void onPause() {
        super.onPause();

        // Hides the soft keyboard of whichever view has focus, if the input service exists and is
        // active, so it does not stay open after the dialog pauses.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive()) {
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            }
        }
    }



    @Override
    public void onStart() {
        super.onStart();

        // getDialog() can return null, so there is no window to change.
        if (getDialog() == null) {
            return;
        }

        // disable the window animation of the subcomment popup dialog
        getDialog().getWindow().setWindowAnimations(R.style.subCommentDialogNoAnimation);
    }


    /**
     * Returns the 1-based position of the reply with this id in subcomments, or size + 1 if none
     * matches. For ids [7, 9, 12], id 9 gives 2 and id 5 gives 4.
     */
    private int getCommentPosition(int idComment)
    {
        int commentCount = 1;
        for (Comment c:subcomments)
        {
            if (c.getId() == idComment)
                return commentCount;

            commentCount++;
        }

        return commentCount;
    }


    /**
     * Loads an animated image into the typing indicator with disk caching turned off, then shows
     * the indicator block. stopisTyping hides it again.
     */
    public void startisTyping()
    {
        Glide.with(getActivity())
                .load("https://lh3.googleusercontent.com/-1TyL9wMjdDk/YTnP_HhmGVI/AAAAAAAAWOw/V5BKtB45-mIXd_bk8B-NuEx2mpdtBK-kQCLcBGAsYHQ/s16000/loading.gif")
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                )
                .into(img_istyping);

        blockTyping.setVisibility(View.VISIBLE);
    }


    public void stopisTyping()
    {
        blockTyping.setVisibility(View.GONE);
    }


    /**
     * The background step only waits. All the real work runs in onPostExecute on the UI thread,
     * where views and lists can be touched.
     */
    private class loadingSubCommentsTask extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
            // Emptied before the delay, so the reply list shows as empty while loading is visible.
            subcomments.clear();
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                Thread.sleep(500);
            }
            catch (Exception ex){}
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try
            {
                // Stable sort of the main comment's own reply list, done in place: non-temporary
                // replies come first and temporary ones last, because false sorts before true.
                Collections.sort(comment.getSubComments(),new Comparator<Comment>(){
                    @Override
                    public int compare(Comment b1, Comment b2) {
                        try {
                            return Boolean.compare(b1.isTmpComment(), b2.isTmpComment());
                        }
                        catch (Exception er) {return 0;}
                    }});
            }
            catch (Exception ex2) {}

            try
            {
                // The loop variable hides the field, so the parent comment is reached as
                // commentSubComsPop.this.comment.
                for (Comment comment:comment.getSubComments()) {
                    // Stays empty when there is no user, so the author check below then compares
                    // against an empty string.
                    String meEmail = "";

                    try {
                        meEmail = me.getEmail();
                    }
                    catch (Exception ex) {}

                    // A reply is kept if it is temporary, written by the current user, or replies
                    // to a comment the current user wrote. Otherwise it is kept only if the parent
                    // does not require approval or the reply is approved. An exception on one
                    // reply ends the whole loop through the outer catch.
                    if (comment.isTmpComment() || isItMyComment(me, comment) || comment.getOriginalComment().getUser().getEmail().equals(meEmail))
                        subcomments.add(comment);
                    else if (!commentSubComsPop.this.comment.isApproveSubcomments() || comment.isApproved())
                        subcomments.add(comment);

                }
            }
            catch (Exception e)
            {}


            try
            {
                // Stable sort that puts unapproved replies before approved ones and keeps the
                // earlier order within each group. For example, [A approved, B not, C approved]
                // becomes [B, A, C].
                Collections.sort(subcomments,new Comparator<Comment>(){
                    @Override
                    public int compare(Comment b1, Comment b2) {
                        try {
                            return Boolean.compare(b1.isApproved(), b2.isApproved());
                        }
                        catch (Exception er) {return 0;}
                    }});
            }
            catch (Exception ex2) {}

            try
            {
                cmAdapter.notifyDataSetChanged();
            }
            catch (Exception er)
            {}

            loading.setVisibility(View.GONE);

            try {

                // post waits until the list has laid out its rows. The target offset is the list's
                // top plus the row's top inside it, and the row index is the 1-based position
                // minus one.
                if (pingComment > 0 && comment.getSubComments().size() > 0)
                {
                    final int position = getCommentPosition(pingComment);
                    if (position > 0) {
                        cmRecyclerView.post(() -> {
                            try {
                                float y = cmRecyclerView.getY() + cmRecyclerView.getChildAt(position - 1).getY();
                                commentsNestedScrollView.smoothScrollTo(0, (int) y);

                                cmAdapter.blinkRow(position - 1);
                            }
                            catch (Exception ex){}
                        });
                    }
                }
            }
            catch (Exception ex)
            {}

            try {
                // The cast fails under any other host activity, and the catch then skips
                // registering the adapter.
                NewsVideoActivity newsActivity = (NewsVideoActivity) getActivity();
                newsActivity.setSubComAdapter(cmAdapter);
            }
            catch (Exception ex) {}

            try {
                NewsVideoActivity newsActivity = (NewsVideoActivity) getActivity();
                newsActivity.getThisDialog(thisDialog());
            }
            catch (Exception ex) {}
        }
    }


    /**
     * Gives the inner task a reference to the enclosing fragment.
     */
    private commentSubComsPop thisDialog()  {
        return this;
    }


    /**
     * True only when both users' emails can be read and are equal. Any null along the way ends in
     * the catch and gives false.
     */
    private boolean isItMyComment(User me, Comment comment)
    {
        boolean metoo = false;
        try {
            if (me.getEmail().equals(comment.getUser().getEmail())) {
                metoo = true;
            }
        }
        catch (Exception er) {metoo=false;}

        return metoo;
    }


    /**
     * Sorts subcomments by id in the current direction, then flips the flag. For ids [5, 2, 9],
     * the first call gives [2, 5, 9] and the next gives [9, 5, 2]. The flag flips even if sorting
     * throws.
     */
    private void orderingComments()
    {
        try {
            if (ordering) {

                Collections.sort(subcomments, new Comparator<Comment>() {
                    @Override
                    public int compare(final Comment p1, final Comment p2) {
                        try {


                            return (p1.getId() - p2.getId());
                        }
                        catch (Exception er) {return 0;}
                    }
                });
            }
            else
                Collections.sort(subcomments, new Comparator<Comment>() {
                    @Override
                    public int compare(final Comment p1, final Comment p2) {
                        try {


                            return (p2.getId() - p1.getId());
                        }
                        catch (Exception er) {return 0;}
                    }
                });
        }
        catch (Exception ex)
        {}

        ordering = !ordering;
    }
}
