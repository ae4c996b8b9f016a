/*
 * Bottom sheet where the user rates a ticket's handling from 1 to 5 stars, adds optional text, and
 * sends both through DAOG2.rateManagers. The rating listener keeps rate and the status label in
 * step with the bar. Because rate starts at 1, an untouched bar still sends 1. A layout listener
 * for scrolling content above the soft keyboard is built here and is removed in onDestroy only
 * when keyboardListenersAttached is set. The caller must assign ticket before send is tapped.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.TickeetsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Ticket;

import java.util.ArrayList;

public class pop_RateManagers extends DialogFragment {
    public static final String TAG = "RatingDialogueFragment";

    private ImageView imageViewClose;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    private boolean keyboardListenersAttached = false;
    private View rootLayout;
    private RatingBar ratingBar;
    private TextView textRatingStatus;
    /**
     * Value sent with the rating; it stays between 1 and 5 because only switch cases 1 to 5 assign
     * it.
     */
    private int rate = 1;
    private NestedScrollView nestedScrollingChild;
    private Button send;
    private EditText texte;
    /**
     * Passed unchanged to DAOG2.rateManagers when send is tapped.
     */
    public Ticket ticket;
    public int fromactivity = 0;
    public ArrayList<Ticket> ticketDataset;
    public TickeetsAdapter ticketAdapter;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity());

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimation;
        // set window style
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.fragment_rating);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        imageViewClose = (ImageView) dialog.findViewById(R.id.imageViewClose);
        rootLayout = dialog.findViewById(R.id.rootLayout);
        ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar);
        textRatingStatus = (TextView) dialog.findViewById(R.id.textRatingStatus);
        nestedScrollingChild = (NestedScrollView) dialog.findViewById(R.id.nestedScrollingChild);
        send = (Button) dialog.findViewById(R.id.send);
        texte = (EditText) dialog.findViewById(R.id.texte);

        ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {


            // A zero rating is pushed back to one. The bar then notifies this listener again with
            // 1.0, and that call sets the terrible label and rate 1.
            if (rating == 0.0f)
                ratingBar.setRating(1.0f);

            // Fractional ratings are truncated, so 3.5 falls into case 3; any other value leaves
            // rate and the label as they were.
            switch ((int) rating) {

                case 1:
                    textRatingStatus.setText(getString(R.string.terrible));
                    rate = 1;
                    break;
                case 2:
                    textRatingStatus.setText(getString(R.string.bad));
                    rate = 2;
                    break;
                case 3:
                    textRatingStatus.setText(getString(R.string.ok));
                    rate = 3;
                    break;
                case 4:
                    textRatingStatus.setText(getString(R.string.good));
                    rate = 4;
                    break;
                case 5:
                    textRatingStatus.setText(getString(R.string.great));
                    rate = 5;
                    break;
                default:
                    break;
            }

        });

        // scrolls the content up when the soft keyboard takes space
        keyboardLayoutListener = () -> {
            // Compares the root view's height with rootLayout's. A gap larger than the content
            // area's top offset counts as the keyboard being open; for example, 2000 - 1200 = 800
            // against a top of 80 scrolls the view to y 1200 to show the bottom.
            int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
            int contentViewTop =
                    getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
            if (heightDiff > contentViewTop) {
                nestedScrollingChild.scrollTo(0, rootLayout.getHeight());
            }
        };


        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try
                {

                    // Errors are swallowed, so the sheet closes even when sending fails.
                    DAOG2.rateManagers(getActivity(),ticket,rate,texte.getText().toString());
                } catch (Exception e)
                {

                }

                dismiss();
            }
        });

        if (!getActivity().isFinishing())
        {
            dialog.show();
        }

        return dialog;
    }
    
    /**
     * Detaches the keyboard listener from rootLayout's observer only when the flag records that it
     * was attached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyboardListenersAttached) {
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
    }

}
