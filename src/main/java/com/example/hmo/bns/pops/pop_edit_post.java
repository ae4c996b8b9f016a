/*
 * A full-screen dialog for editing a post's text. It loads the post's current text into the
 * editor, keeps Save disabled until the text changes, and on Save writes the new text into news,
 * marks it as having history and sends it with the old text to DAOG2.editPost. It then notifies
 * adapter and, when not opened from the news list, passes the text to the hosting ReadPostActivity
 * before dismissing.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadPostActivity;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;

public class pop_edit_post extends DialogFragment {
    /**
     * Notified after a save. A null adapter is tolerated by the surrounding try.
     */
    public NewsAdapter adapter;
    private EditText postText;
    private Button refresh;
    public News news;

    /**
     * When false, the Save handler casts the host activity to ReadPostActivity, so only that
     * activity can open the dialog this way.
     */
    public boolean isFromNewsList;

    private Button cancel;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog builder = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(builder.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimation;
        builder.getWindow().setAttributes(wmlp);
        builder.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        builder.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        builder.setContentView(R.layout.pop_edit_post);
        builder.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER);
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);


        postText = builder.findViewById(R.id.postText);
        cancel = builder.findViewById(R.id.cancel);
        refresh = builder.findViewById(R.id.refresh);






        postText.setFocusableInTouchMode(true);
        postText.requestFocus();

        // Save starts disabled and is enabled only by the watcher.
        try {
            refresh.setAlpha((float)0.3);
            refresh.setClickable(false);
            refresh.setEnabled(false);
        } catch (Exception e) {}


        try {
            // Loaded as plain text, with no HTML parsing as in the comment editor. The watcher is
            // added afterwards, so this does not enable Save.
            postText.setText(news.getContent().getText());
        } catch (Exception e) {}

        try {
            // Places the cursor at the end of the loaded text.
            postText.setSelection(postText.getText().length());
        } catch (Exception e) {}




        postText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    refresh.setAlpha((float)1);
                    refresh.setClickable(true);
                    refresh.setEnabled(true);
                } catch (Exception e) {}


            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Captured before the content is overwritten, so editPost receives both old
                    // and new text.
                    String oldtext = news.getContent().getText();
                    news.getContent().setText(postText.getText().toString());
                    news.getContent().setHasHistory(true);
                    DAOG2.editPost(news, getActivity(), oldtext);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {}

                // The text is taken from the editor again, not from news, so the page shows what
                // was typed even if the save threw.
                if (!isFromNewsList) {
                    ((ReadPostActivity)getActivity()).putTextPost(postText.getText().toString());
                }

                dismiss();


            }
        });




        if (!getActivity().isFinishing()) {
            builder.show();
        }
        return builder;
    }







}
