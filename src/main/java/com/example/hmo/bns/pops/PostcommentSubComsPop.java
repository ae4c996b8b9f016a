/*
 * Shows one comment with its sub-comments in a full-screen dialog, the parent comment in its own
 * list above the sub-comment list. The caller sets the parent comment and the shared input field
 * through init, and may set parentAdapter and pingComment, before the dialog is created.
 * onCreateDialog wires both adapters and starts a short task whose onPostExecute filters the
 * parent's sub-comments into Subcomments, puts unapproved ones first, refreshes the list and, if
 * pingComment names a loaded sub-comment, scrolls to it and blinks its row. The invert button
 * flips the list between ascending and descending id order.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.PostCommentAdapter;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PostcommentSubComsPop extends DialogFragment {


    /**
     * Parent comment given to init; its sub-comments feed Subcomments and it is the only item in
     * the top list.
     */
    private PostComment comment;
    /**
     * Outer scroll container; the ping step scrolls it to bring a sub-comment row into view.
     */
    private NestedScrollView commentsNestedScrollView;


    /**
     * Input field from the caller, passed unchanged to both adapters.
     */
    private EditText addCommentTxt;
    private RecyclerView cmRecyclerView;
    /**
     * Adapter over Subcomments; it is notified after loading and after each invert tap.
     */
    public PostCommentAdapter cmAdapter;

    /**
     * Top list that shows only the parent comment, through the comments list.
     */
    private RecyclerView BigComment;
    public PostCommentAdapter bigcmAdapter;

    /**
     * Set by the caller before the dialog is created and passed as is to both adapters.
     */
    public PostCommentAdapter parentAdapter;

    /**
     * Id of a sub-comment to scroll to and blink once loaded; 0 or less skips that step.
     */
    public int pingComment = 0;


    /**
     * Signed-in user, read by onPostExecute to decide which unapproved sub-comments are still
     * shown.
     */
    private User me;

    /**
     * Direction of the next orderingComments call: true sorts by ascending id, false by
     * descending; each call flips it.
     */
    private boolean ordering = true;

    private View invert;

    private ProgressBar loading;


    /**
     * Returns the 1-based position of the sub-comment with this id in the filtered and sorted
     * Subcomments list. When no id matches, the result is one past the last
     * index, so a list of 3 with no match gives 4.
     */
    private int getCommentPosition(int id) {
        int p = 1; //return 1 by default
        try {
            for (PostComment subComment : Subcomments) {
                if (subComment.getId() == id) {
                    return p;
                }
                p++;
            }
        } catch (Exception e) {
        }
        // Reached when no id matches, or when an exception stops the loop with the count reached
        // so far.
        return p;
    }

    /**
     * True only when both emails are present and equal; a null user, comment or email throws
     * inside the try and yields false.
     */
    private boolean isItMyComment(User me, PostComment comment) {
        try {
            if (me.getEmail().equals(comment.getUser().getEmail())) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Sorts Subcomments in place by id, direction chosen by ordering, then flips ordering. Its
     * first run in onCreateDialog sorts a still-empty list and leaves ordering false, so the first
     * invert tap sorts by descending id, the second by ascending, and so on.
     */
    private void orderingComments() {
        try {
            if (ordering) {
                Collections.sort(this.Subcomments, new Comparator<PostComment>() {
                    @Override
                    public int compare(PostComment o1, PostComment o2) {
                        try {
                            return o1.getId() - o2.getId();
                        } catch (Exception e) {
                            return 0;
                        }
                    }
                });
            } else {
                Collections.sort(this.Subcomments, new Comparator<PostComment>() {
                    @Override
                    public int compare(PostComment o1, PostComment o2) {
                        try {
                            return o2.getId() - o1.getId();
                        } catch (Exception e) {
                            return 0;
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flip happens even when sorting threw, so the next tap tries the other direction.
        ordering = !ordering;
    }

    /**
     * Holds just the parent comment, since PostCommentAdapter takes a list.
     */
    private ArrayList<PostComment> comments = new ArrayList<>();
    /**
     * Filtered sub-comments for the lower list; filled only in the task's onPostExecute and
     * reordered in place, so cmAdapter sees each change after notifyDataSetChanged.
     */
    private ArrayList<PostComment> Subcomments = new ArrayList<>();

    /**
     * Must be called before the dialog is created, since onCreateDialog reads comment and
     * addCommentTxt right away.
     */
    public void init(PostComment comment, EditText addCommentTxt) {
        this.comment = comment;
        this.addCommentTxt = addCommentTxt;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.windowAnimations = R.style.DialogAnimation;

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.pop_comment_sub_coms);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        commentsNestedScrollView = (NestedScrollView) dialog.findViewById(R.id.commentsNestedScrollView);

        // Loaded before the task starts, because onPostExecute compares emails against it.
        me = User.getUser(getActivity(), true);


        try {
            invert = dialog.findViewById(R.id.invert);

            try {
                // The order button is hidden when the parent has fewer than 2 sub-comments before
                // filtering, or when its sub-comment list cannot be read.
                if (comment.getSubComments().size() < 2) {
                    invert.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                invert.setVisibility(View.GONE);
            }

            // Sorts the still-empty Subcomments and leaves ordering false; see orderingComments.
            orderingComments();

            // Found before the task starts, because onPreExecute makes it visible.
            loading = (ProgressBar) dialog.findViewById(R.id.loading);

            // onPostExecute is delivered on the UI thread, which is busy in this method until it
            // returns, so cmAdapter and cmRecyclerView are already set when the task reads them.
            new loadingSubCommentsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


            try {
                comments.add(comment);
                //BigComment

                BigComment = (RecyclerView) dialog.findViewById(R.id.BigComment);

                // A one-column staggered grid laid out vertically behaves as a plain vertical
                // list.
                final StaggeredGridLayoutManager mLayoutManager3 = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
                BigComment.setLayoutManager(mLayoutManager3);
                bigcmAdapter = new PostCommentAdapter(comments, getActivity(), addCommentTxt, true, dialog, parentAdapter, PostcommentSubComsPop.this, true);
                BigComment.setAdapter(bigcmAdapter);


            } catch (Exception e) {
                dismiss();
            }


            try {
                cmRecyclerView = (RecyclerView) dialog.findViewById(R.id.commentsList);

                final StaggeredGridLayoutManager mLayoutManager2 = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
                cmRecyclerView.setLayoutManager(mLayoutManager2);
                cmAdapter = new PostCommentAdapter(Subcomments, getActivity(), addCommentTxt, true, dialog, parentAdapter, PostcommentSubComsPop.this, true);
                cmRecyclerView.setAdapter(cmAdapter);
            } catch (Exception e) {
                dismiss();
            }

            dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Reorders the same objects in place and redraws; nothing is reloaded.
            invert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderingComments();
                    cmAdapter.notifyDataSetChanged();
                }
            });

        } catch (Exception ex) {

        }

        return dialog;

    }

    /**
     * Sleeps 500 ms off the UI thread, then builds the sub-comment list on the UI thread in
     * onPostExecute; the spinner covers that wait.
     */
    private class loadingSubCommentsTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // A sub-comment is shown if the viewer owns the parent comment or the
                // sub-comment's original comment; otherwise only if the parent needs no approval
                // or the sub-comment is approved. For example, with approval on, an unapproved
                // reply linked to another user is left out. An exception on any item stops the
                // loop, so later sub-comments are not added.
                for (PostComment subComment : comment.getSubComments()) {

                    if ((isItMyComment(me, comment) || (subComment.getOriginalComment().getUser().getEmail().equals(me.getEmail())))) {
                        Subcomments.add(subComment);
                    } else if (!comment.isApproveSubcomments() || subComment.isApproved()) {
                        Subcomments.add(subComment);
                    }

                }
            } catch (Exception e) {
            }


            try {
                // Boolean.compare puts false before true, so unapproved sub-comments come first;
                // Collections.sort is stable, so each group keeps the order from getSubComments.
                Collections.sort((ArrayList) Subcomments, new Comparator<PostComment>() {
                    @Override
                    public int compare(PostComment o1, PostComment o2) {
                        try {
                            return Boolean.compare(o1.isApproved(), o2.isApproved());
                        } catch (Exception e) {
                            return 0;
                        }
                    }
                });
            } catch (Exception e) {
            }


            try {
                cmAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

            try {
                if (pingComment > 0) { //comment to ping
                    if (Subcomments.size() > 0) { //are loaded

                        // The position comes from the shown Subcomments order and is always
                        // at least 1.
                        int position = getCommentPosition(pingComment);
                        if (position > 0) {
                            // Posted so it runs after the RecyclerView lays out the refreshed
                            // rows. The child index is position - 1, so the third sub-comment
                            // (position 3) is child 2, and y is the list's Y in its parent plus
                            // that row's Y in the list. If the row is not laid out, getChildAt
                            // returns null and the catch skips both scroll and blink.
                            cmRecyclerView.post(() -> {
                                try {
                                    float y = cmRecyclerView.getY() + cmRecyclerView.getChildAt(position - 1).getY();
                                    commentsNestedScrollView.smoothScrollTo(0, (int) y);
                                    cmAdapter.blinkRow(position - 1);

                                } catch (Exception e) {
                                }
                            });
                        }

                    }
                }
            } catch (Exception e) {
            }


            loading.setVisibility(View.GONE);
        }


    }

}
