/*
 * Shows a small floating popup with like and dislike buttons for one News item, placed at xpos and
 * ypos near the top of the screen. Callers set news, adaper and the offsets before the dialog is
 * created. onCreateDialog shows the current counts and wires each button to LikeNews or dislike,
 * then dismisses. Each reaction checks DBS for local state, with a like stored under 1 and a
 * dislike under 6. If the opposite reaction exists, it is first removed in DBS, through DAOG2 and
 * in the label. The four count helpers move a TextView and the matching News counter together.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class popReactions extends DialogFragment {

    public News news;
    public NewsAdapter adaper;
    public ArrayList<News> mDataset;
    /**
     * Written into the window's x and y. With top and centre-horizontal gravity, y is the distance
     * from the top and x is a shift from the centre.
     */
    public int xpos = 0, ypos = 0;
    private TextView like_count, dislike_count;
    private ImageButton likenews, dislikenews;

    /**
     * An empty label counts as 0, so a blank label becomes "1". The News counter is raised on its
     * own, so the two match only if the label started at the News value. Non-numeric label text
     * makes parseInt throw.
     */
    public void adddislike(News n, TextView count) {
        if (count.getText().toString().isEmpty()) {
            count.setText("0");
        }
        int i = Integer.parseInt(count.getText().toString());
        i++;
        count.setText(i + "");
        n.setDislikes(n.getDislikes() + 1);
    }

    /**
     * Example: label "1" and 1 dislike give "0" and then "", because the News counter reaches 0. A
     * zero count is shown blank rather than "0".
     */
    public void removedislike(News n, TextView count) {
        if (count.getText().toString().isEmpty()) {
            count.setText("0");
        }
        int i = Integer.parseInt(count.getText().toString());
        i--;
        count.setText(i + "");
        n.setDislikes(n.getDislikes() - 1);
        if (n.getDislikes() == 0) {
            count.setText("");
        }
    }


    /**
     * Same steps as adddislike, applied to the like label and News.getLikes.
     */
    public void addlikeUi(News news, TextView count) {
        if (count.getText().toString().isEmpty()) {
            count.setText("0");
        }
        int i = Integer.parseInt(count.getText().toString());
        i++;
        count.setText(i + "");
        news.setLikes(news.getLikes() + 1);
    }

    /**
     * Example: label "3" and 3 likes give "2" and 2. Only when the News count reaches 0 is the
     * label cleared to blank.
     */
    public void removelikeUi(News news, TextView count) {
        if (count.getText().toString().isEmpty()) {
            count.setText("0");
        }
        int i = Integer.parseInt(count.getText().toString());
        i--;
        count.setText(i + "");
        news.setLikes(news.getLikes() - 1);
        if (news.getLikes() == 0) {
            count.setText("");
        }
    }


    /**
     * Does nothing if DBS already records a like for this item. For a previously disliked item,
     * the dislike is undone before the like is added.
     */
    public void LikeNews(News n, NewsAdapter mAdapter) {

        // Click tracking runs in its own try, so a tracking failure cannot stop the like.
        try {
            Tools.trackclicknews(getActivity(), n);
        } catch (Exception e) {
        }

        //if not liked
        if (!DBS.isNewsLiked(n.getId(), 1)) {
            //if dislikes
            if (DBS.isNewsLiked(n.getId(), 6)) {
                //remove dislike locally
                DBS.unlikeNews(n.getId());
                //then unlike remotly
                DAOG2.unlikeNews(0, n.getId(), getActivity());
                //then remove dislike from the local ui
                removedislike(n, dislike_count);
            }
            //add locally
            DBS.likeNews(n.getId(), 1);
            //update remotely
            DAOG2.likeNews(1, n.getId(), getActivity());
            //here we have to work it out locally too
            addlikeUi(n, like_count);
            //notify change
            try {
                // Makes the list rows re-read the changed News counts. A null adapter is caught.
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Mirrors LikeNews without click tracking. DAOG2 takes 1 for a like and 0 for a dislike, while
     * DBS keys use 1 and 6.
     */
    public void dislike(News n, NewsAdapter mAdapter) {
        //if not disliked
        if (!DBS.isNewsLiked(n.getId(), 6)) {
            //if liked
            if (DBS.isNewsLiked(n.getId(), 1)) {
                //remove like locally
                DBS.unlikeNews(n.getId());
                //then unlike remotly
                DAOG2.unlikeNews(1, n.getId(), getActivity());
                //then remove like from the local ui
                removelikeUi(n, like_count);
            }
            //add locally
            DBS.likeNews(n.getId(), 6);
            //update remotely
            DAOG2.likeNews(0, n.getId(), getActivity());
            //here we have to work it out locally too
            adddislike(n, dislike_count);
            try {
                // Refreshes the list rows so they show the new counts. A null adapter is caught.
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Uses its own animation style instead of the shared dialog one.
        lp.windowAnimations = R.style.DialogAnimationReactionLike;
        dialog.getWindow().setAttributes(lp);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clearing the dim flag leaves the screen behind the popup undimmed.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.pop_reactions);

        //here we change the gravity and the position
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Full width, with the height wrapping the popup's content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The offsets are applied after the gravity is set, because x and y are measured relative
        // to that gravity.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.x = xpos;
        wlp.y = ypos;
        window.setAttributes(wlp);

        likenews = dialog.findViewById(R.id.likenews);
        dislikenews = dialog.findViewById(R.id.dislikenews);
        like_count = dialog.findViewById(R.id.like_count);
        dislike_count = dialog.findViewById(R.id.dislike_count);


        if(!getActivity().isFinishing()) {
            dialog.show();
        }
        //we add initial count values
        try {
            // Starting counts are read from the News after showing. A count of 0 shows "0" here,
            // and a null news leaves the layout's default text.
            like_count.setText(news.getLikes() + "");
        } catch (Exception e) {
        }
        try {
            dislike_count.setText(news.getDislikes() + "");
        } catch (Exception e) {
        }


        likenews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap applies the reaction and then dismisses the dialog directly.
                LikeNews(news, adaper);
                dialog.dismiss();
            }
        });

        dislikenews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dislike(news, adaper);
                dialog.dismiss();
            }
        });

        return dialog;
    }


}
