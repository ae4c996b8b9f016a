/*
 * Builds the dialogs of the pops and fills in their parts. A subclass either keeps the default
 * onCreateDialog or calls sheet, and overrides adapter to supply the list. Pops with their own
 * layout call build and then part, text or button. build must run first, since every other helper
 * looks up views in the dialog it stores.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;

/**
 * Base of the smaller pops: builds the window the way the pops beside it do, on layout pops_dialog
 * whose parts all start hidden, and shows the parts a pop fills. By default it is a bottom sheet
 * listing the options of adapter().
 */
public abstract class PopBase extends DialogFragment {

    protected Dialog dialog;
    /**
     * Only one load is tracked per pop; list cancels it before starting another.
     */
    private AsyncTask<String, Integer, RecyclerView.Adapter> task;
    /**
     * A shared listener that subclasses attach to their cancel buttons.
     */
    protected final View.OnClickListener close = v -> dismiss();

    protected Dialog build(int layout, int gravity) {
        dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // Copies the current window attributes so that only the animation style changes.
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wmlp);
        // requestFeature must come before setContentView, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(layout);
        // This is applied after setContentView, so the content fills the width and the window's
        // height follows the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent window lets the layout's own background and corners show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(gravity);
        // The window resizes above the keyboard, so input fields stay in view.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    /**
     * Makes the part with this id visible and returns it.
     */
    protected <T extends View> T part(int id) {
        // The id must exist in the dialog's layout; otherwise this is null and setVisibility
        // throws. The type is inferred from the caller, so a wrong type throws ClassCastException
        // at the assignment.
        T view = dialog.findViewById(id);
        view.setVisibility(View.VISIBLE);
        return view;
    }

    protected TextView text(int id, CharSequence text) {
        TextView view = part(id);
        view.setText(text);
        return view;
    }

    protected void button(int id, int label, View.OnClickListener listener) {
        // label is a string resource id, not text.
        text(id, getString(label)).setOnClickListener(listener);
    }

    /**
     * The list of the sheet. With load set it is built by a background task, so it may call the
     * server.
     */
    protected RecyclerView.Adapter adapter() throws Exception {
        // Returns null by default; with load set, that shows the empty view.
        return null;
    }

    /**
     * Shows the list filled by adapter(). A newer load cancels the one still running, so an older
     * answer never replaces a newer one.
     */
    protected void list(boolean load) {
        final RecyclerView list = part(R.id.optionDialogListRecyclerView);
        // One vertical span, which makes a plain single-column list.
        list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        if (!load) {
            // A failure building the options leaves the sheet open with an empty list.
            try {
                // On this path adapter() runs on the main thread.
                list.setAdapter(adapter());
            } catch (Exception e) {
            }
            return;
        }
        if (task != null) task.cancel(true);
        final View loading = part(R.id.pops_loading);
        // This is fetched without part, so it stays hidden until a load comes back empty.
        final View empty = dialog.findViewById(R.id.pops_empty);
        empty.setVisibility(View.GONE);
        task = new AsyncTask<String, Integer, RecyclerView.Adapter>() {
            @Override
            protected RecyclerView.Adapter doInBackground(String... s) {
                try {
                    return adapter();
                } catch (Exception e) {
                    // A failure on the background thread is treated like having no options, and
                    // the empty view is shown.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(RecyclerView.Adapter adapter) {
                // This runs on the main thread, and a cancelled task does not reach it.
                loading.setVisibility(View.GONE);
                list.setAdapter(adapter);
                if (adapter == null || adapter.getItemCount() == 0) empty.setVisibility(View.VISIBLE);
            }
        };
        // The thread pool runs loads in parallel rather than one after another.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Bottom sheet with an optional title over the list of adapter().
     */
    protected Dialog sheet(String title, boolean load) {
        build(R.layout.pops_dialog, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Without a title, the title part stays hidden.
        if (title != null) text(R.id.pops_title, title);
        list(load);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The default is an untitled sheet whose options are built on the main thread.
        return sheet(null, false);
    }
}
