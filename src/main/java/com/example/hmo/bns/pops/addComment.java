/*
 * Shows a dialog at the bottom of the screen for one news item, with its comment list, a comment
 * input, and like and share buttons. The caller takes the instance from getInstance and sets news,
 * and optionally hideSubComments, before showing it. onCreateDialog wires the views and starts
 * loadingCommentTask, which fetches the comments off the UI thread and then builds the
 * CommentAdapter. Typing swaps like and share for the send button; addComment posts the text
 * through DAOG2 and appends a local copy to the shown list. Likes and shares update the news
 * object, its local store, the server through DAOG2, and Learner.
 */
package com.example.hmo.bns.pops;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.Learner;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;

public class addComment extends DialogFragment {

    /**
     * Starts as an empty News; the caller replaces it before the dialog is created, since loading,
     * liking, sharing and posting all read it.
     */
    public News news = new News();
    /**
     * Passed to CommentAdapter when the list is built.
     */
    public boolean hideSubComments = false;


    private RecyclerView cmRecyclerView;
    private CommentAdapter cmAdapter;
    private ProgressBar loading;
    private EditText addCommentTxt;
    private RelativeLayout rootparent;
    /**
     * btnlike and likeBdn both toggle the like; newsLiked and newsNotLiked update both icons
     * together.
     */
    private ImageButton icback , sendBdn , likeBdn , shareBdn,btnlike;

    /**
     * zonenocomment is shown when the loaded list is empty and hidden again after a comment is
     * added.
     */
    private RelativeLayout scrolzonecomments,zonenocomment;






    /**
     * Shared instance handed out by getInstance; held in a static field, so it outlives any one
     * showing of the dialog.
     */
    private static DialogFragment dialogFragment;

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new addComment();
        }
        return dialogFragment;
    }

    /**
     * Signed-in user loaded in onCreateDialog; its photo is shown once comments load.
     */
    private User user;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.windowAnimations = R.style.DialogAnimation;

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.pop_add_comment);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT); //Controlling width and height.


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the input row stays
        // above it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        user = User.getUser(getActivity(),true);

        btnlike = (ImageButton) dialog.findViewById(R.id.btnlike);
        rootparent = (RelativeLayout) dialog.findViewById(R.id.rootparent);
        icback = (ImageButton) dialog.findViewById(R.id.icback);
        // likes here and likecount below are looked up by the same id, so both refer to one
        // TextView.
        likes = (TextView) dialog.findViewById(R.id.tlike);
        addCommentTxt = (EditText) dialog.findViewById(R.id.addCommentTxt);
        sendBdn = (ImageButton) dialog.findViewById(R.id.sendBdn);
        likeBdn = (ImageButton) dialog.findViewById(R.id.likeBdn);
        btnlike = (ImageButton) dialog.findViewById(R.id.btnlike);
        shareBdn = (ImageButton) dialog.findViewById(R.id.shareBdn);
        likecount = (TextView) dialog.findViewById(R.id.tlike);
        loading = (ProgressBar) dialog.findViewById(R.id.loading);
        scrolzonecomments = (RelativeLayout) dialog.findViewById(R.id.zonescroll);
        zonenocomment = (RelativeLayout) dialog.findViewById(R.id.zonenocomment);
        userPhoto = (ImageView) dialog.findViewById(R.id.userPhoto);
        rootparent = (RelativeLayout) dialog.findViewById(R.id.rootparent);

        /* keep the scroll bar from fading out */
        scrolzonecomments.setScrollbarFadingEnabled(false);


        try {
            // Concatenation turns the like count into text; on failure the layout's own text
            // stays.
            likes.setText(news.getLikes() + "");
        } catch (Exception e) {
        }

        // Send starts hidden; onTextChanged shows it once the input holds 2 or more characters.
        sendBdn.setVisibility(View.GONE);

        // Touches on the background hide the keyboard; returning false leaves the touch unconsumed
        // so the view still handles it.
        rootparent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        scrolzonecomments.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        // closeKey becomes visible when the input is tapped, and touching it hides the keyboard.
        closeKey = dialog.findViewById(R.id.closeKey);
        closeKey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sendBdn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComment();

            }
        });


        shareBdn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareNews takes a View but never reads it, so null is passed.
                shareNews(null);
            }
        });


        btnlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsLikeClick();
            }
        });

        likeBdn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsLikeClick();
            }
        });

        addCommentTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKey.setVisibility(View.VISIBLE);
            }
        });


        addCommentTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("RestrictedApi")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Fewer than 2 characters, e.g. empty or "a", shows like and share and hides send;
                // "ab" shows send. Despite their names, keyboardOpened and keyboardClosed only
                // swap these buttons.
                if (s.length() < 2) {
                    keyboardClosed();
                } else {
                    keyboardOpened();
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        new loadingCommentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if(!getActivity().isFinishing()) {
            dialog.show();
        }

        return dialog;
    }


    @SuppressLint("ClickableViewAccessibility")
    private void keyboardOpened() {

        sendBdn.setVisibility(View.VISIBLE);

        likeBdn.setVisibility(View.GONE);
        shareBdn.setVisibility(View.GONE);

    }

    @SuppressLint("ClickableViewAccessibility")
    private void keyboardClosed() {

        sendBdn.setVisibility(View.GONE);

        likeBdn.setVisibility(View.VISIBLE);
        shareBdn.setVisibility(View.VISIBLE);

    }

    /**
     * Records whether this instance has already counted a share.
     */
    private Boolean shared = false;


    /**
     * The text is the title, a localized label and the post link; "?s=rx" is appended to the whole
     * text, which ends with the link.
     */
    public void shareNews(View view) {
        // sharing news link

        String url = "https://share.example/" + news.getId();
        String shareText = news.getTitle() + " , " + getResources().getString(R.string.more_details) + " : " + url;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());


        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText + "?s=rx");
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_news)));


        // Only the first share on this instance calls DAOG2.partageNews and Learner.engage with 3;
        // later shares still open the chooser.
        if (shared == false) {
            DAOG2.partageNews(news.getId(), getActivity());
            shared = true;
            Learner.engage(getActivity(), news,3);
        }


    }


    private void newsLiked() {
        likeBdn.setImageResource(R.drawable.like_blue);
        btnlike.setImageResource(R.drawable.like_blue);

    }

    private void newsNotLiked() {
        likeBdn.setImageResource(R.drawable.ic_like);
        btnlike.setImageResource(R.drawable.ic_like);
    }


    /**
     * Toggles based on the locally stored state from DbIsNewsLiked, not on the icon shown.
     */
    public void newsLikeClick(){

        if (news.DbIsNewsLiked(getActivity(), 1)) {
            unlikeNews();
        } else {
            likeNews();
        }

    }


    private TextView likecount;


    /**
     * Updates the in-memory count first so the text set below reflects it, then the local store,
     * then the server through DAOG2; Learner.engage with 2 runs only on like, not on unlike.
     */
    private void likeNews() {

        news.likeNews();
        news.DbLikeNews(getActivity(), 1);
        DAOG2.likeNews(1, news.getId(), getActivity());

        newsLiked();
        likecount.setText(news.getLikes() + "");

        Learner.engage(getActivity(), news,2);

    }

    /**
     * Mirror of likeNews without the Learner call: in-memory count, then server, then local store.
     */
    private void unlikeNews() {

        news.unLikeNews();
        DAOG2.unlikeNews(1, news.getId(), getActivity());
        news.DbDisLikeNews(getActivity());

        newsNotLiked();
        likecount.setText(news.getLikes() + "");

    }

    private ImageView userPhoto;

    /**
     * Needs a focused view in the dialog for its window token; with none, getCurrentFocus returns
     * null, the call throws and nothing happens.
     */
    public void hideKeyboard() {

        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }

    }


    private TextView likes;

    private View closeKey;

    /**
     * Fetches the news comments on a pool thread, then builds the list, the empty-state zone and
     * the user photo on the UI thread.
     */
    private class loadingCommentTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // A failed fetch leaves whatever comments news already held.
                news.setComments(DAOG2.getNewsComments(news.getId(), getActivity(), false, false));
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Hidden before the list is built, so it also disappears when that step fails.
            loading.setVisibility(View.GONE);

            try {
                // The list is looked up only here, so cmRecyclerView and cmAdapter stay null until
                // the load finishes.
                cmRecyclerView = (RecyclerView) getDialog().findViewById(R.id.commentsList);

                final StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
                cmRecyclerView.setLayoutManager(mLayoutManager);
                cmAdapter = new CommentAdapter(news.getComments(), getActivity(), addCommentTxt, hideSubComments, null, null, null, false, false, news);

                cmRecyclerView.setAdapter(cmAdapter);

                if (news.getComments().size() == 0) {
                    zonenocomment.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
            }



                if (user != null) {
                    user.putPhoto(getActivity(),userPhoto,true);
                }

            // Records the view with Learner.engage and 1 once loading is done, whether or not the
            // list was built.
            Learner.engage(getActivity(),news,1);

        }
    }

    /**
     * Sends the input text through DAOG2, then appends a local Comment so it shows without
     * reloading. If the load has not finished, cmRecyclerView is still null, the refresh after the
     * send throws and the catch skips the rest.
     */
    public void addComment() {

        try {
            DAOG2.addComment(addCommentTxt.getText().toString(), news, getActivity(), null,0,0,null,null,0);
            Learner.engage(getActivity(), news,3);
            // Current time in whole seconds as text, e.g. 5000 ms gives "5".
            String ago = (Long.valueOf(System.currentTimeMillis() / 1000L)).toString();
            Comment comment = new Comment();
            // The local copy gets id 0 and zero likes and dislikes; no id from the server is read
            // here.
            comment.setId(0);
            comment.setLikecomment(0);
            comment.setDislikecomment(0);

            comment.setComment(addCommentTxt.getText().toString());
            comment.setAgo(ago);

            // A fresh User holding only the stored user's name, woman flag and photo; if reading
            // the stored user fails, the comment keeps an empty User.
            com.example.hmo.bns.models.User user = new com.example.hmo.bns.models.User();

            try {
                user.setName(User.getUser(getActivity(), true).getName());
                user.setWoman(User.getUser(getActivity(), true).isWoman());
                user.setPhoto(User.getUser(getActivity(), true).getPhoto());
            } catch (Exception e) {
            }

            comment.setUser(user);

            // Empty text is not added to the shown list.
            if (!comment.getComment().isEmpty()) {
                news.getComments().add(comment);
            }

            // Clearing the recycled pool before notifyDataSetChanged makes the list bind fresh row
            // views rather than reuse cached ones.
            cmRecyclerView.getRecycledViewPool().clear();
            cmAdapter.notifyDataSetChanged();

            // Clearing the text also fires onTextChanged, which hides send; keyboardClosed below
            // does the same directly.
            addCommentTxt.setText("");

            keyboardClosed();

            focusOnView();

            zonenocomment.setVisibility(View.GONE);

        } catch (Exception e) {
        }

    }

    private void focusOnView() {

    }

}
