/*
 * Displays a reaction picker for a News article, with five reactions numbered 1 like, 2 haha, 3
 * wow, 4 sad and 5 angry, and a count label for each. The caller sets the public news field first.
 * onCreateDialog loads the user's earlier reaction from DBS, shows the counts and links each emoji
 * to reactionClick. reactionClick sends the new and old reaction to DAOG2, shifts one count
 * locally from old to new, refreshes the labels and animates the emoji until the dialog dismisses
 * itself. It then calls likeNews on the host when the host is a ReadNewsActivity.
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
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.MyBounceInterpolator;

public class reactionnews extends DialogFragment {

    private static DialogFragment dialogFragment;
    private ImageView close;
    private TextView like_count, haha_count, wow_count, sad_count, angry_count;
    private LinearLayout like, haha, wow, sad, angry;
    /**
     * The caller assigns this before the dialog is created. Building the dialog and handling every
     * click both read it.
     */
    public News news;
    /**
     * Holds the reaction type already recorded, with 0 for none. Because 0 has no case in
     * updateOldReactionNumber, a first reaction only increments a count.
     */
    private int oldreaction = 0;
    private ImageView likenews;

    /**
     * Hands out one shared fragment, created lazily, so news and oldreaction persist from one
     * showing to the next.
     */
    public static DialogFragment getInstance(){ if(dialogFragment == null){dialogFragment = new reactionnews();} return dialogFragment; }

    /**
     * The new count goes up first and the old one comes down second. Example: with oldreaction 3
     * and counts wow 4 and sad 1, tapping sad (4) leaves wow 3, sad 2 and oldreaction 4. Repeating
     * the same type nets zero on its counter. The ReadNewsActivity hook runs after every type, not
     * only like. Under any other host the cast throws and the exception is swallowed.
     */
    private void reactionClick(int type, View view){

        // oldreaction still holds the earlier type at this point, so DAOG2 gets both the new and
        // the old reaction.
        DAOG2.reactNews(getActivity(), type, oldreaction, news);
        switch(type){
            case 1:
                news.setLikes(news.getLikes()+1);
                break;
            case 2:
                news.setHahas(news.getHahas()+1);
                break;
            case 3:
                news.setWows(news.getWows()+1);
                break;
            case 4:
                news.setSads(news.getSads()+1);
                break;
            case 5:
                news.setAngries(news.getAngries()+1);
                break;
        }
        // This must run before oldreaction is reassigned on the next line, otherwise it would
        // decrement the new type.
        updateOldReactionNumber();
        oldreaction = type;
        setAllCountText();
        animclickemoji(view);

        // Let the hosting reading activity react to the like
        try{
            ((ReadNewsActivity)getActivity()).likeNews();
        }catch (Exception e){}
    }

    private void setAllCountText(){
        setCountText(like_count, news, 1);
        setCountText(haha_count, news, 2);
        setCountText(wow_count, news, 3);
        setCountText(sad_count, news, 4);
        setCountText(angry_count, news, 5);
    }

    /**
     * Chooses a getter by type from 1 to 5. An unknown type, or a getter that throws, shows 0.
     */
    private void setCountText(TextView textview, News newsinformation, int type){
        int count = 0;
        switch(type){
            case 1:
                try { count = newsinformation.getLikes(); }catch (Exception e) {}
                break;
            case 2:
                try { count = newsinformation.getHahas(); }catch (Exception e) {}
                break;
            case 3:
                try { count = newsinformation.getWows(); }catch (Exception e) {}
                break;
            case 4:
                try { count = newsinformation.getSads(); }catch (Exception e) {}
                break;
            case 5:
                try { count = newsinformation.getAngries(); }catch (Exception e) {}
                break;
        }
        textview.setText(String.valueOf(count));
    }

    /**
     * Takes one off the earlier reaction's counter. A thrown exception is ignored, leaving the new
     * reaction's increment in place.
     */
    private void updateOldReactionNumber(){
        try{
            switch(oldreaction){
                case 1:
                    news.setLikes(news.getLikes()-1);
                    break;
                case 2:
                    news.setHahas(news.getHahas()-1);
                    break;
                case 3:
                    news.setWows(news.getWows()-1);
                    break;
                case 4:
                    news.setSads(news.getSads()-1);
                    break;
                case 5:
                    news.setAngries(news.getAngries()-1);
                    break;
            }
        }
        catch(Exception e){}
    }

    /**
     * Starts the jump animation on the chosen emoji, and the listener dismisses the fragment when
     * it finishes.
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
     * Runs the bouncelike animation once on the given view. onCreateDialog applies it to all five
     * emoji as an entrance effect.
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
        dialog.setContentView(R.layout.pop_reaction_news);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A transparent window background leaves only the layout's own drawing visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // A null news or a failing lookup leaves oldreaction as it was, which is 0 for a new
        // fragment.
        try{oldreaction = DBS.getInstance(getActivity()).getNewsOldReaction(news.getId());}catch(Exception e){}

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
        // Shows the counts from news before any click handler is attached.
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
        // Tapping the likenews image is treated as a like, and the like emoji view is the one that
        // animates.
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
