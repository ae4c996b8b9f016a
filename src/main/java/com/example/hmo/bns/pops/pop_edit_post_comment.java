/*
 * Lets the user edit an existing post comment in a full-screen dialog, with @-mentions and
 * #hashtags stored as HTML links. When the dialog is built, the comment's stored HTML is rendered
 * into the text box, and its mention links are recorded in tagslist. While the user types, an '@'
 * fragment starts a background user search, and its results fill userDataset, which the suggestion
 * list's adapter shows. puttagusername records a chosen user in tagslist and inserts a link for
 * it. On save, generatetagsandhash rebuilds mention and hashtag links from the plain text and
 * tagslist, and the resulting HTML replaces the comment and goes to DAOG2 together with the old
 * text.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.PostCommentAdapter;
import com.example.hmo.bns.adapters.UserListAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.Tagusername;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class pop_edit_post_comment extends DialogFragment {
    /**
     * Read when the dialog is built and rewritten on save; if it is null, both steps fail inside
     * their catch blocks, so nothing is loaded or saved.
     */
    public PostComment comment;
    /**
     * Notified after a save; if it is null, the surrounding catch absorbs the failure.
     */
    public PostCommentAdapter cmAdapter;
    private EditText commentText;
    private Button cancel,refresh;
    private ImageButton remove_listuser;

    /**
     * HTML built by generatetagsandhash, or the plain text when that method throws; this is the
     * value that gets saved.
     */
    private String msgtext;
    /**
     * Mentions known to this dialog, each with a lowercase, space-free username and a link target;
     * filled from the stored comment and by puttagusername, and used on save to decide which '@'
     * tokens become links.
     */
    private ArrayList<Tagusername> tagslist = new ArrayList<>();

    private RecyclerView users_list;
    private ProgressBar loadinguser;
    private StaggeredGridLayoutManager mLayoutManager;
    private loadingTaskuser taskloadusers;
    private ArrayList<User> userDataset = new ArrayList<>();
    private UserListAdapter uAdapter;
    /**
     * Holds the whole current text of the box, not just the fragment after '@', and is handed to
     * the user search.
     */
    private String searchuser = "";

    public pop_edit_post_comment() {
    }

    /**
     * Turns the box's plain text into HTML: known mentions become links to their tag's stored
     * target, every hashtag becomes a colored link, and the result is kept in msgtext while the
     * box shows it rendered. Each phase swallows its own exceptions, so a failure in one leaves
     * the text as the previous phase left it.
     */
    private void generatetagsandhash() {


        //generate user tag

        try {
            // With no recorded tags, no '@' token can match, so the mention phase is skipped.
            if (tagslist.size() > 0) {
                Pattern p = Pattern.compile("@(\\S+)");
                Matcher m = p.matcher(commentText.getText().toString());

                List<String> tagvalues = new ArrayList<>();
                while (m.find()) {

                    for (int i = 0; i < tagslist.size(); i++) {
                        // Only the token is lowercased here, because the stored username already
                        // is lowercase and space-free; e.g. '@SamLee' matches a tag 'samlee', and
                        // 'SamLee' is kept with its case for the replacement.
                        if (tagslist.get(i).getUsername().replace(" ", "").equals(m.group(1).toLowerCase()))
                            tagvalues.add(m.group(1));
                    }
                }

                // Each token is matched against every tag, whatever the counts and order. A
                // mention is linked only where it is followed by whitespace or the end, so text
                // that is already linked is not linked again.
                for (int i = 0; i < tagvalues.size(); i++) {
                    for (int j = 0; j < tagslist.size(); j++) {
                        if (tagslist.get(j).getUsername().replace(" ", "").equals(tagvalues.get(i).toLowerCase()))
                            commentText.setText(commentText.getText().toString().replaceAll("@" + Pattern.quote(tagvalues.get(i)) + "(?!\\S)", Matcher.quoteReplacement("<a href='" + tagslist.get(j).getEmail() + "'>@" + tagslist.get(j).getUsername() + "</a>")));
                    }
                }
            }
        } catch (Exception e) {
        }

        //generate hashtag
        try {
            Pattern p = Pattern.compile("#(\\S+)");
            Matcher m = p.matcher(commentText.getText().toString());

            List<String> tagvalues = new ArrayList<>();
            while (m.find()) {
                tagvalues.add(m.group(1));
            }

            for (int i = 0; i < tagvalues.size(); i++) {

                // Every "#token" is wrapped, and the token runs up to the next whitespace.
                // All occurrences are wrapped at once; a wrapped token is no longer followed by
                // whitespace, so later iterations leave it alone.
                commentText.setText(commentText.getText().toString().replaceAll("#" + Pattern.quote(tagvalues.get(i)) + "(?!\\S)", Matcher.quoteReplacement("<font color:'#0474be'><a  href='#" + tagvalues.get(i) + "'>#" + tagvalues.get(i) + "</a></font>")));

            }
        } catch (Exception e) {
        }

        // generate html code
        msgtext = commentText.getText().toString();
        // msgtext keeps the HTML string for saving, while the box gets its rendered form; this
        // setText also fires the text watcher.
        commentText.setText(Html.fromHtml(msgtext));
    }

    /**
     * Restarts the user search: the list is cleared and any running task is cancelled before a new
     * one starts on the shared pool, and a cancelled task delivers no results. On the first call
     * taskloadusers is null; the catch absorbs that after the list has already been cleared.
     */
    private void loadtaskusers() {
        try {
            userDataset.clear();
            taskloadusers.cancel(true);
        } catch (Exception e) {
        }

        taskloadusers = new loadingTaskuser();
        taskloadusers.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Rebuilds tagslist from stored HTML, taking link targets from the spans of the parsed HTML
     * and usernames from '@' tokens in the raw markup.
     */
    private void setTextViewHTML(String html) {

        try {
            tagslist.clear();
        } catch (Exception e) {
        }
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);


        Pattern p = Pattern.compile("@(\\S+)");
        Matcher m = p.matcher(html);

        List<String> tagvalues = new ArrayList<>();
        while (m.find()) {
            // Only tokens containing '</a>' count, i.e. '@' text that closes a link; the '</a>' is
            // stripped, so 'sam</a>' gives 'sam'.
            if (m.group(1).contains("</a>")) tagvalues.add(m.group(1).replace("</a>", ""));
        }

        int y = 0;
        try {
            // Spans other than hashtag links and mention names are paired by index. Extra spans
            // beyond the mention count throw, and the loop stops there, keeping the tags added so
            // far.
            for (URLSpan span : urls) {
                if (span.getURL().startsWith("#")) continue;
                final Tagusername tag = new Tagusername();
                tag.setEmail(span.getURL());
                // Normalized the same way puttagusername does, lowercase without spaces, so
                // generatetagsandhash can compare it directly.
                tag.setUsername(tagvalues.get(y).toLowerCase().replace(" ", ""));
                tagslist.add(tag);
                y++;
            }
        } catch (Exception e) {
        }


    }


    /**
     * Hides both the suggestion list and its close button together.
     */
    public void hideblocklistusers() {
        users_list.setVisibility(View.GONE);
        remove_listuser.setVisibility(View.GONE);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wlp);
        // Must run before setContentView below, since a window rejects feature requests once
        // content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_edit_comment);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard up so typing can start at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        commentText = (EditText) dialog.findViewById(R.id.commentText);
        cancel = (Button) dialog.findViewById(R.id.cancel);
        refresh = (Button) dialog.findViewById(R.id.refresh);


        users_list = (RecyclerView) dialog.findViewById(R.id.users_list);
        loadinguser = (ProgressBar) dialog.findViewById(R.id.loadinguser);
        remove_listuser = (ImageButton) dialog.findViewById(R.id.remove_listuser);

        commentText.setFocusableInTouchMode(true);
        commentText.requestFocus();

        // The save button stays dimmed and disabled until the first text change; the comment text
        // is set below before the watcher is attached, so loading it does not enable saving.
        refresh.setAlpha((float) 0.3);
        refresh.setClickable(false);
        refresh.setEnabled(false);

        //load users list

        try {
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            users_list.setLayoutManager(mLayoutManager);

            // The adapter holds userDataset itself, so loadingTaskuser updates that list in place
            // and then only notifies.
            uAdapter = new UserListAdapter(userDataset, getActivity(), null, 0, null, null, null, null, this, null);
            users_list.setAdapter(uAdapter);

        } catch (Exception e) {
        }

        try {
            // Runs before the text is shown so that tagslist reflects the stored mentions; a null
            // comment or a parse failure leaves tagslist empty.
            setTextViewHTML(comment.getComment());
        } catch (Exception e) {
        }


        try {
            commentText.setText(Html.fromHtml(comment.getComment()));
            commentText.setSelection(commentText.getText().length());
        } catch (Exception e) {
        }


        commentText.addTextChangedListener(new TextWatcher() {

            private static final char at = '@';


            public void afterTextChanged(Editable s) {

                try {

                    // An '@' as the last character starts a search with the whole text, and any
                    // other last character hides the list. A search started by onTextChanged for
                    // the same edit can still show it again in onPostExecute; e.g. typing 's'
                    // after 'hi @' starts a search and then hides the list here. Empty text makes
                    // charAt(-1) throw, which the catch absorbs.
                    if (at == s.charAt(s.length() - 1)) {
                        searchuser = commentText.getText().toString();
                        loadtaskusers();



                    } else {

                        hideblocklistusers();
                    }


                } catch (Exception e) {
                }

                if (commentText.getText().toString().isEmpty() || !commentText.getText().toString().contains("@")) {
                    hideblocklistusers();

                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


                //show user tag list to mention your friends

                try {

                    //Start list of mentionned user


                    String[] splitValues = commentText.getText().toString().split("@");
                    // split drops trailing empty pieces, so 'hi @sa' gives 'hi ' and 'sa' and
                    // starts a search. 'hi @sam x' ends in 'sam x', which has a space, so the list
                    // is hidden. 'hi @' gives only 'hi ' and is left to afterTextChanged.
                    String found = splitValues[splitValues.length - 1];


                    if (splitValues.length > 1) {


                        if (!found.isEmpty() && !found.contains(" ")) {


                            searchuser = commentText.getText().toString();
                            loadtaskusers();




                        } else {

                            hideblocklistusers();
                        }

                    }


                } catch (Exception e) {
                }


                try {
                    if (commentText.getText().toString().isEmpty() || !commentText.getText().toString().contains("@")) {
                        hideblocklistusers();

                    }
                } catch (Exception e) {

                }

                try {
                    // Any change enables saving, including setText calls this class makes after
                    // the watcher is attached.
                    refresh.setAlpha(1);
                    refresh.setClickable(true);
                    refresh.setEnabled(true);
                } catch (Exception e) {
                }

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
                    // The previous text is passed along with the edited comment to the edit call.
                    String old = comment.getComment();
                    // The box's text, with its link spans dropped, is parsed again and set back;
                    // generatetagsandhash then relinks mentions from tagslist.
                    commentText.setText(Html.fromHtml(commentText.getText().toString()));
                    try {
                        generatetagsandhash();
                    } catch (Exception e) {
                        // If tagging throws, the current plain text is saved as is.
                        msgtext = commentText.getText().toString();
                    }
                    comment.setComment(msgtext);
                    comment.setHasHistory(true);

                    DAOG2.editmyPostComment(comment, getActivity(), old);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Runs even if saving threw.
                    cmAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
                dismiss();
            }
        });


        // While the activity is finishing, the dialog is still returned but not shown.
        if (!getActivity().isFinishing())
            dialog.show();


        return dialog;

    }


    /**
     * Records a chosen user as a mention and inserts a link for it where the user was typing. The
     * stored username is lowercase without spaces, while the link text only loses its spaces. The
     * box's plain text plus the new anchor markup is then parsed as HTML, so only the new link
     * becomes a span; earlier mentions are relinked from tagslist on save.
     */
    public void puttagusername(final String username, final String email) {
        final Tagusername tag = new Tagusername();
        tag.setEmail(email);
        tag.setUsername(username.toLowerCase().replace(" ", ""));
        tagslist.add(tag);

        try {
            // A trailing '@' is replaced by the link; e.g. 'hi @' with user 'Sam Lee' and target e
            // gives 'hi ' followed by an anchor to e with text '@SamLee' and a trailing space.
            if (commentText.getText().toString().charAt(commentText.getText().toString().length() - 1) == '@') {
                commentText.setText(commentText.getText().toString().substring(0, commentText.getText().toString().length() - 1));
                commentText.setText(commentText.getText().toString() + "<a href='" + email + "'>@" + username.replace(" ", "") + "</a> ");
            } else {
                // Otherwise the last '@' piece decides: if it is empty or contains a space, the
                // link is appended at the end, while a space-free fragment such as 'sa' in 'hi
                // @sa' has every '@sa' in the text replaced by the link.
                String[] splitValues = commentText.getText().toString().split("@");
                String found = splitValues[splitValues.length - 1];

                if (found.isEmpty())
                    commentText.setText(commentText.getText().toString() + "<a href='" + email + "'>@" + username.replace(" ", "") + "</a> ");
                else {
                    if (!found.contains(" "))
                        commentText.setText(commentText.getText().toString().replace("@" + found, "<a href='" + email + "'>@" + username.replace(" ", "") + "</a> "));
                    else
                        commentText.setText(commentText.getText().toString() + "<a href='" + email + "'>@" + username.replace(" ", "") + "</a> ");
                }
            }
        } catch (Exception e) {
        }

        // Empty text makes charAt throw above, so the link is appended here instead.
        if (commentText.getText().toString().isEmpty())
            commentText.setText(commentText.getText().toString() + "<a href='" + email + "'>@" + username.replace(" ", "") + "</a> ");

        hideblocklistusers();
        // Parsing the markup turns the anchor into a link span, and the cursor then moves to the
        // end.
        commentText.setText(Html.fromHtml(commentText.getText().toString()));
        commentText.setSelection(commentText.getText().length());
    }


    /**
     * Fetches matching users off the main thread. userDataset is shared with the adapter and is
     * filled on the main thread before notifyDataSetChanged runs.
     */
    private class loadingTaskuser extends AsyncTask<String, Integer, String> {

        /**
         * Filled on the background thread and copied into userDataset only in onPostExecute, on
         * the main thread.
         */
        private final ArrayList<User> results = new ArrayList<>();


        @Override
        protected String doInBackground(String... args) {

            try {
                // A failed lookup leaves results empty, which onPostExecute treats as no matches.
                results.addAll(DAOG2.gettagusers(getActivity(), searchuser));
            } catch (Exception e) {
            }

            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            userDataset.clear();
            userDataset.addAll(results);


            if (commentText.getText().toString().isEmpty() || !commentText.getText().toString().contains("@")) {
                hideblocklistusers();

            }
            // From here both views follow only the result count, so with results they are shown
            // even after the hide above.
            if (userDataset.size() > 0) remove_listuser.setVisibility(View.VISIBLE);
            else remove_listuser.setVisibility(View.GONE);

            try {
                uAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
            if (userDataset.size() == 0) users_list.setVisibility(View.GONE);
            else users_list.setVisibility(View.VISIBLE);
            loadinguser.setVisibility(View.GONE);

        }


        @Override
        protected void onPreExecute() {
            // Turns the spinner on and hides the list while searching; onPostExecute turns the
            // spinner off.
            loadinguser.setVisibility(View.VISIBLE);
            users_list.setVisibility(View.GONE);
        }
    }

}
