/*
 * Shows a small top-anchored reaction popup for one news item, with like and dislike buttons and
 * their counts, and applies the chosen reaction. The caller sets news, adaper and the xpos/ypos
 * offsets before the dialog is created, because onCreateDialog reads them only once. A tap runs
 * LikeNews or dislike. That method checks the local DBS record and first undoes an opposite
 * reaction through DBS, DAOG2 and the matching remove helper. It then records the new reaction the
 * same way, raises the on-screen count and the model count, and refreshes the adapter before the
 * click handler dismisses the popup.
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
import com.example.hmo.bns.adapters.MultisearchAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.SearchItem;

import java.util.ArrayList;

public class popReactionsSearchNews extends DialogFragment {

    /**
     * Window offsets in pixels, copied into params.x and params.y relative to the
     * TOP|CENTER_HORIZONTAL gravity; changing them after the dialog is built has no effect on it.
     */
    public int xpos = 0;
    public int ypos = 0;
    private ImageButton likenews, dislikenews;
    private TextView like_count, dislike_count;
    public ArrayList<SearchItem> mDataset;
    public News news;
    /**
     * Adapter refreshed after a reaction changes; it may be left null, since each
     * notifyDataSetChanged call is wrapped in a catch.
     */
    public MultisearchAdapter adaper;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimationReactionLike;
        // set window style
        dialog.getWindow().setAttributes(wmlp);
        // requestFeature has to run before setContentView, because the window rejects feature
        // requests once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clearing the dim flag keeps the screen behind the popup at full brightness.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.pop_reactions);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL); // after setContentView()
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        // With top gravity, y is measured down from the top edge and x shifts from the horizontal
        // centre; for example, xpos 0 and ypos 300 place the popup centred, 300 px below the top.
        params.x = xpos;
        params.y = ypos;
        window.setAttributes(params);

        likenews = (ImageButton) dialog.findViewById(R.id.likenews);
        dislikenews = (ImageButton) dialog.findViewById(R.id.dislikenews);

        like_count = (TextView) dialog.findViewById(R.id.like_count);
        dislike_count = (TextView) dialog.findViewById(R.id.dislike_count);


        if (!getActivity().isFinishing()) {

            dialog.show();
        }

        // If news is null the exception is swallowed and the label keeps its layout text.
        try {
            like_count.setText(""+news.getLikes());
        } catch (Exception e) {}

        try {
            dislike_count.setText(""+news.getDislikes());
        } catch (Exception e) {}




        likenews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup closes whether or not anything changed; LikeNews does nothing when a
                // code-1 reaction is already stored.
                LikeNews(news,adaper);

                dialog.dismiss();
            }
        });

        dislikenews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dislike(news,adaper);

                dialog.dismiss();
            }
        });



        return dialog;
    }

    /**
     * Updates the label and the model separately. The label's number is parsed from its current
     * text, with blank treated as 0, and the model uses its own count, so a blank label with 0
     * dislikes ends as "1" and 1.
     */
    public void adddislike(News news, TextView dislike_count)
    {
        if(dislike_count.getText().toString().isEmpty())
        {
            dislike_count.setText("0");
        }

        int number = Integer.parseInt(dislike_count.getText().toString()) + 1;
        dislike_count.setText(""+number);

        news.setDislikes(news.getDislikes()+1);
    }

    public void addlikeUi(News news, TextView like_count)
    {
        if(like_count.getText().toString().isEmpty())
        {
            like_count.setText("0");
        }

        int number = Integer.parseInt(like_count.getText().toString()) + 1;
        like_count.setText(""+number);

        news.setLikes(news.getLikes()+1);
    }

    /**
     * Same as adddislike but subtracts one. When the model count reaches zero the label is blanked
     * instead of showing 0, so text "1" with 1 dislike ends as "" and 0.
     */
    public void removedislike(News news, TextView dislike_count)
    {
        if(dislike_count.getText().toString().isEmpty())
        {
            dislike_count.setText("0");
        }

        int number = Integer.parseInt(dislike_count.getText().toString()) - 1;
        dislike_count.setText(""+number);

        news.setDislikes(news.getDislikes()-1);

        if(news.getDislikes() == 0)
        {
            dislike_count.setText("");
        }
    }

    /**
     * Like counterpart of removedislike, with the same blanking of the label when the model count
     * reaches zero.
     */
    public void removelikeUi(News news, TextView like_count)
    {
        if(like_count.getText().toString().isEmpty())
        {
            like_count.setText("0");
        }

        int number = Integer.parseInt(like_count.getText().toString()) - 1;
        like_count.setText(""+number);

        news.setLikes(news.getLikes()-1);

        if(news.getLikes() == 0)
        {
            like_count.setText("");
        }
    }

    /**
     * Acts only when no code-6 reaction is stored for this id. If a code-1 reaction exists, it is
     * cleared in DBS and through DAOG2 with 1, and the like count drops first. Then code 6 is
     * stored, DAOG2 is called with 0, and the dislike count rises.
     */
    public void dislike(News item, MultisearchAdapter adaper) {

        if (!DBS.isNewsLiked(item.getId(), 6)) {
            if (DBS.isNewsLiked(item.getId(), 1)) {
                DBS.unlikeNews(item.getId());

                DAOG2.unlikeNews(1, item.getId(), getActivity());

                //update ui
                removelikeUi(item,like_count);

            }

            DBS.likeNews(item.getId(), 6);
            DAOG2.likeNews(0, item.getId(), getActivity());

            //update ui
            adddislike(item,dislike_count);

            // If adaper is null the refresh is skipped without error.
            try {
                adaper.notifyDataSetChanged();
            } catch (Exception e){

            }

        }
    }

    /**
     * Same flow as dislike with the codes swapped. It acts only when code 1 is absent and first
     * clears a code-6 reaction and its count. It then stores code 1, calls DAOG2 with 1 and raises
     * the like count.
     */
    public void LikeNews(News item, MultisearchAdapter adaper) {

        if(!DBS.isNewsLiked(item.getId(), 1)) {
            if(DBS.isNewsLiked(item.getId(),6))
            {
                DBS.unlikeNews(item.getId());

                DAOG2.unlikeNews(0, item.getId(), getActivity());

                //update ui
                removedislike(item,dislike_count);

            }

            DBS.likeNews(item.getId(), 1);
            DAOG2.likeNews(1, item.getId(), getActivity());

            //update ui
            addlikeUi(item,like_count);
            try{
                adaper.notifyDataSetChanged();
            } catch (Exception e){

            }
        }
    }



}
