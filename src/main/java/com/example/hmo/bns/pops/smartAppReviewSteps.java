/*
 * Two-step review prompt inside one dialog. Yes does not close it; it rewrites the title, the text
 * and both buttons for the second step, where Later dismisses and Rate starts the review. No opens
 * notdeserveform and dismisses. review asks Play's ReviewManager for a review flow and launches
 * it, and it opens the store page if the request or the launch fails.
 */
package com.example.hmo.bns.pops;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;

import com.example.hmo.bns.R;
import com.example.hmo.bns.tools.Tools;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Review in steps: first asks whether the user enjoys the app; no opens the feedback form, yes
 * offers the in-app review, with the store page when the review flow fails (as
 * DashboardActivity.Review does).
 */
public class smartAppReviewSteps extends PopBase {
    private static DialogFragment dialogFragment;

    /**
     * Returns a new fragment on each call, so callers never share an instance.
     */
    public static DialogFragment getInstance() {
        return new smartAppReviewSteps();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        build(R.layout.pops_dialog, Gravity.CENTER);
        text(R.id.pops_title, getString(R.string.pops_enjoy_app));
        button(R.id.pops_no, R.string.no, v -> {
            // A failure to show the feedback form is ignored, so the dialog still dismisses.
            try {
                new notdeserveform().show(getFragmentManager(), "");
            } catch (Exception e) {
            }
            dismiss();
        });
        button(R.id.pops_yes, R.string.pops_yes, v -> {
            // The same two buttons get new labels and handlers here, so the next tap on yes goes
            // to Rate instead of repeating this step.
            text(R.id.pops_title, getString(R.string.Support_us));
            text(R.id.pops_text, getString(R.string.Support_us_description));
            button(R.id.pops_no, R.string.pops_later, close);
            button(R.id.pops_yes, R.string.pops_rate, w -> {
                // The activity is read before dismiss. The review listeners keep it and run later,
                // after the dialog has closed.
                review(getActivity());
                dismiss();
            });
        });
        return dialog;
    }

    /**
     * Static and given the activity, so its listeners do not hold the dismissed fragment.
     */
    private static void review(final Activity activity) {
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                manager.launchReviewFlow(activity, task.getResult()).addOnFailureListener(e -> Tools.OpenAppInStore(activity, false));
            } else {
                Tools.OpenAppInStore(activity, false);
            }
        });
    }
}
