/*
 * Full-screen, non-cancelable dialog that asks the user for an opinion. Like and dislike send
 * codes 1 and 2 through DAOG2.sendOpinion, the close icon only dismisses, and the link text opens
 * an explanatory page for the user's locale and edition. getInstance keeps one fragment in a
 * static field, and onCreateDialog builds the window, finds the four views and attaches their
 * listeners.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.tools.Tools;

public class NustFragment extends DialogFragment {

    public static final String TAG = "NustFragment";
    private static DialogFragment dialogFragment ;

    private View dislike ;
    private View like ;
    private ImageView ic_close;
    private TextView textViewArticleLink;

    public static DialogFragment getInstance() {
        if(dialogFragment == null){
            dialogFragment = new NustFragment();
        }

        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.fragment_nust);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Both the Dialog and the fragment are made non-cancelable, so back presses and outside
        // taps do not close it; only the close icon, like and dislike do.
        dialog.setCancelable(false);
        setCancelable(false);
        ic_close = (ImageView)dialog.findViewById(R.id.ic_close);
        dislike = dialog.findViewById(R.id.dislike);
        like = dialog.findViewById(R.id.like);
        textViewArticleLink = (TextView) dialog.findViewById(R.id.textViewArticleLink);
        ic_close.setOnClickListener(view -> {
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
            // activity has saved its state.
            this.dismissAllowingStateLoss();
        });
        dislike.setOnClickListener(view -> {
            try {
                // Errors from sending are swallowed so the dialog still closes.
                DAOG2.sendOpinion(2, getActivity());
            }catch (Exception e) {
            }
            this.dismissAllowingStateLoss();
        });
        like.setOnClickListener(view -> {
            try {
                DAOG2.sendOpinion(1, getActivity());
            }catch (Exception e) {
            }
            this.dismissAllowingStateLoss();
        });
        textViewArticleLink.setOnClickListener(view -> {
            // The query carries the country from Tools.defaultLocal and the language from
            // Tools.defaultEdition; the dialog stays open after the link opens.
            Tools.openLink(getActivity(), "https://app.example/privacy/why_nust.php?country=" + Tools.defaultLocal(getActivity()) + "&langue=" + Tools.defaultEdition(getActivity()), 0);
        });

        if(!getActivity().isFinishing()) {
            dialog.show();
        }


        return dialog;
    }

}
