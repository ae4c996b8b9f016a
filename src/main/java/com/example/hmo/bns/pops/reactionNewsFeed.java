/*
 * Displays a reaction picker for a NewsFeed item, with five reactions numbered 1 like, 2 haha, 3
 * wow, 4 sad and 5 angry, each showing its count. The caller assigns the public news field before
 * the dialog is built. onCreateDialog reads the user's previous reaction from DBS, fills the
 * counts, bounces the emoji and wires each one to reactionClick. reactionClick reports the new and
 * the previous reaction through DAOG2 and moves one count from the old reaction to the new one on
 * the local news object. It then refreshes every label and plays a jump animation whose end
 * dismisses the dialog.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.NewsFeed;
import com.example.hmo.bns.tools.MyBounceInterpolator;

public class reactionNewsFeed extends DialogFragment {

    private static DialogFragment dialogFragment;
    private ImageView close;
    private TextView like_count, haha_count, wow_count, sad_count, angry_count;
    private LinearLayout like, haha, wow, sad, angry;
    /**
     * Must be assigned by the caller before the dialog is created, because onCreateDialog and
     * every click handler read it.
     */
    public NewsFeed news;
    /**
     * Holds the previous reaction type, with 0 meaning none. Since 0 matches no case in
     * updateOldReactionNumber, a first reaction only adds to a count.
     */
    private int oldreaction = 0;
    private ImageView likenews;

    /**
     * Creates the fragment once and returns that same object on every later call, so state such as
     * news and oldreaction carries over between showings.
     */
    public static DialogFragment getInstance(){ if(dialogFragment == null){dialogFragment = new reactionNewsFeed();} return dialogFragment; }

    /**
     * The new type is incremented before the previous type is decremented. Example: with
     * oldreaction 2 and counts like 5 and haha 3, tapping like (1) gives like 6, haha 2 and
     * oldreaction 1. Tapping the same type again adds one to that counter and then removes one,
     * leaving it unchanged.
     */
    private void reactionClick(int type, View view){
        // This runs while oldreaction still holds the previous type, so DAOG2 receives both
        // values. Moving it after the reassignment below would pass the new type twice.
        DAOG2.reactNewsFeed(getActivity(), type, oldreaction, news);
        switch(type){
            case 1:
                news.setClikes(news.getClikes()+1);
                break;
            case 2:
                news.setChaha(news.getChaha()+1);
                break;
            case 3:
                news.setCwow(news.getCwow()+1);
                break;
            case 4:
                news.setCsad(news.getCsad()+1);
                break;
            case 5:
                news.setCangry(news.getCangry()+1);
                break;
        }
        // The decrement must read oldreaction before it is overwritten on the next line.
        updateOldReactionNumber();
        oldreaction = type;
        setAllCountText();
        animclickemoji(view);
    }

    private void setAllCountText(){
        setCountText(like_count, news, 1);
        setCountText(haha_count, news, 2);
        setCountText(wow_count, news, 3);
        setCountText(sad_count, news, 4);
        setCountText(angry_count, news, 5);
    }

    /**
     * Maps a type from 1 to 5 onto the matching getter. Any other type, or a getter that throws,
     * leaves the label at 0.
     */
    private void setCountText(TextView textview, NewsFeed newsinformation, int type){
        int count = 0;
        switch(type){
            case 1:
                try { count = newsinformation.getClikes(); }catch (Exception e) {}
                break;
            case 2:
                try { count = newsinformation.getChaha(); }catch (Exception e) {}
                break;
            case 3:
                try { count = newsinformation.getCwow(); }catch (Exception e) {}
                break;
            case 4:
                try { count = newsinformation.getCsad(); }catch (Exception e) {}
                break;
            case 5:
                try { count = newsinformation.getCangry(); }catch (Exception e) {}
                break;
        }
        textview.setText(String.valueOf(count));
    }

    /**
     * Removes one from the counter of the previous reaction. Exceptions are swallowed, so the
     * increment already applied to the new reaction stays in place.
     */
    private void updateOldReactionNumber(){
        try {
            switch (oldreaction) {
                case 1:
                    news.setClikes(news.getClikes()-1);
                    break;
                case 2:
                    news.setChaha(news.getChaha()-1);
                    break;
                case 3:
                    news.setCwow(news.getCwow()-1);
                    break;
                case 4:
                    news.setCsad(news.getCsad()-1);
                    break;
                case 5:
                    news.setCangry(news.getCangry()-1);
                    break;
            }
        } catch (Exception e) {}
    }

    /**
     * Plays the jump animation on the tapped emoji and dismisses the fragment when it ends, so the
     * tap is visible before the dialog closes.
     */
    public void animclickemoji(View thislike){
        Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.jump);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        thislike.startAnimation(myAnim);

        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) { dismiss(); }
        });
    }

    /**
     * Plays the bouncelike animation once. onCreateDialog calls it on all five emoji views as an
     * entrance effect, without waiting for any click.
     */
    public void didTapButton(View view) {
        Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bouncelike);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        view.startAnimation(myAnim);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimationReaction;
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_reaction_news_feed);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window background is made transparent, so only the layout's own drawing shows around
        // the picker.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // If news is null or the lookup throws, oldreaction keeps its current value, which is 0
        // for a new fragment.
        try{oldreaction = DBS.getInstance(getActivity()).getNewsFeedOldReaction(news.getId());}catch(Exception e){}

        like = dialog.findViewById(R.id.emoji_like);
        likenews = dialog.findViewById(R.id.likenews);
        haha = dialog.findViewById(R.id.emoji_haha);
        wow = dialog.findViewById(R.id.emoji_wow);
        sad = dialog.findViewById(R.id.emoji_sad);
        angry = dialog.findViewById(R.id.emoji_angry);

        like_count = dialog.findViewById(R.id.emoji_like_count);
        haha_count = dialog.findViewById(R.id.emoji_haha_count);
        wow_count = dialog.findViewById(R.id.emoji_wow_count);
        sad_count = dialog.findViewById(R.id.emoji_sad_count);
        angry_count = dialog.findViewById(R.id.emoji_angry_count);
        // Fills all five labels from news as soon as the views are found, before any click can
        // change the counts.
        setAllCountText();

        this.close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { dialog.dismiss(); }
        });

        didTapButton(like);
        didTapButton(haha);
        didTapButton(wow);
        didTapButton(sad);
        didTapButton(angry);

        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reactionClick(1, like);
            }
        });
        // The separate likenews image also records a like (type 1). It animates the like emoji
        // view rather than itself.
        likenews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reactionClick(1, like);
            }
        });

        haha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reactionClick(2, haha);
            }
        });

        wow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reactionClick(3, wow);
            }
        });

        sad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reactionClick(4, sad);
            }
        });

        angry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reactionClick(5, angry);
            }
        });

        return dialog;
    }
}
