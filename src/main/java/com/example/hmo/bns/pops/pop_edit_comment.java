/*
 * A full-screen dialog for editing an existing comment, with @mention suggestions and #hashtag
 * links. On open it rebuilds tagslist from the comment's stored HTML and shows that HTML as
 * rendered text. Typing after an '@' starts loadingTaskuser, which refills the shared userDataset
 * shown in users_list. Choosing a user goes through puttagusername, which inserts a link and
 * re-renders. Save turns the plain editor text back into HTML with generatetagsandhash, writes
 * msgtext into comment, sends it with the old text to DAOG2.editmyComment, notifies cmAdapter and
 * dismisses.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.adapters.UserListAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.Tagusername;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class pop_edit_comment extends DialogFragment {
    private ProgressBar loadinguser;
    /**
     * Notified after a save so the list shows the new text; a null adapter is tolerated by the
     * surrounding try.
     */
    public CommentAdapter cmAdapter;
    /**
     * Read in onCreateDialog and overwritten on save, so it has to be assigned before the dialog
     * is shown; if it is null, the catch blocks leave the editor empty.
     */
    public Comment comment;
    /**
     * Holds only the latest search, which loadtaskusers cancels before starting another.
     */
    private loadingTaskuser taskloadusers;
    private EditText commentText;
    private UserListAdapter uAdapter;

    /**
     * Set to the whole editor text, not just the word after '@', before each search.
     */
    private String searchuser = "";


    private Button refresh;
    private ImageButton remove_listuser;
    private RecyclerView users_list;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Shared between the background task and the adapter. It is cleared and refilled on the UI
     * thread in onPostExecute, where the adapter is then notified.
     */
    private ArrayList<User> userDataset = new ArrayList<>();
    /**
     * Users tagged in this comment, with usernames lowercased and spaces removed. setTextViewHTML
     * and puttagusername fill it, and generatetagsandhash reads it.
     */
    private ArrayList<Tagusername> tagslist = new ArrayList<>();
    /**
     * HTML text produced by generatetagsandhash, which the Save handler stores as the comment.
     */
    private String msgtext;
    private Button cancel;


    // Turns @mentions and #hashtags into HTML links and keeps the resulting HTML in msgtext.
    private void generatetagsandhash () {

        try {
            // Mentions are linked only when some user is known to be tagged. Any exception in this
            // block skips the mention links, but the hashtag pass below still runs.
            if (tagslist.size() > 0) {
                Pattern MY_PATTERN = Pattern.compile("@(\\S+)");
                Matcher mat = MY_PATTERN.matcher(commentText.getText().toString());
                List<String> tagged = new ArrayList<>();
                while (mat.find())
                {
                    for (int i=0; i<tagslist.size(); ++i) {
                        // Example: text "hi @Sam" with a tag username "sam" gives group "Sam",
                        // whose lowercase equals the tag, so "Sam" is added. A word with trailing
                        // punctuation such as "@Sam," does not match, and a name mentioned twice
                        // is added twice.
                        if (tagslist.get(i).getUsername().replace(" ","").equals(mat.group(1).toLowerCase())) {

                            tagged.add(mat.group(1));
                        }
                    }

                }
                // Each matched word is checked against every tag, so the order of both lists does
                // not matter.
                for (int i=0; i<tagged.size(); ++i) {
                    for (int j=0; j<tagslist.size(); ++j) {
                        if (tagslist.get(j).getUsername().replace(" ", "").equals(tagged.get(i).toLowerCase())) {
                            // Every "@name" followed by a space or the end is linked in one
                            // pass. A later pass for the same name skips the "@name" inside
                            // the link text, which "</a>" follows.
                            commentText.setText(commentText.getText().toString().replaceAll("@"+Pattern.quote(tagged.get(i))+"(?!\\S)", Matcher.quoteReplacement("<a href='"+tagslist.get(j).getEmail()+"'>@"+tagslist.get(j).getUsername() + "</a>")));
                        }
                    }

                }

            }
        } catch (Exception e) {}


        try {
            // Since \S+ takes everything up to whitespace, "#news," yields the tag "news,".
            Pattern MY_PATTERN = Pattern.compile("#(\\S+)");
            Matcher mat = MY_PATTERN.matcher(commentText.getText().toString());
            List<String> hashtgs = new ArrayList<>();
            while (mat.find())
            {
                if (!hashtgs.contains(mat.group(1))) hashtgs.add(mat.group(1));
            }

            for (int i=0; i<hashtgs.size(); ++i) {

                // The text is rewritten once per distinct hashtag found. A repeated tag is listed
                // once, so its already inserted markup is not matched again.
                commentText.setText(commentText.getText().toString().replace("#"+hashtgs.get(i), "<font color:'#0474be'><a  href='#"+hashtgs.get(i)+"'>#"+hashtgs.get(i)+"</a></font>"));
            }

        }
        catch (Exception e) {}


        // msgtext keeps the raw string with the inserted markup, and the editor then shows it
        // rendered as links.
        msgtext = commentText.getText().toString();
        commentText.setText(Html.fromHtml(msgtext));


    }

    /**
     * Runs one user search. onPreExecute shows the spinner and hides the list, and onPostExecute
     * swaps the results into userDataset and sets visibility.
     */
    private class loadingTaskuser extends AsyncTask<String, Integer, String> {
        /**
         * Each task has its own buffer, so a task that is cancelled never touches userDataset,
         * because AsyncTask skips onPostExecute after cancel.
         */
        private ArrayList<User> found = new ArrayList<>();
        @Override
        protected String doInBackground(String... param) {

            try {
                // This runs on a pool thread, so results go into found and reach userDataset in
                // onPostExecute. Clearing in loadtaskusers means a list already shown can briefly
                // be out of step with the adapter until onPostExecute notifies it.
                found.addAll(DAOG2.gettagusers(getActivity(), searchuser));
            } catch (Exception e) {}
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            userDataset.clear();
            userDataset.addAll(found);
            // Even when results arrive, the list stays hidden if the text no longer contains an
            // '@'.
            if (commentText.getText().toString().isEmpty() || !commentText.getText().toString().contains("@")) {
                hideblocklistusers();
            }
            if (userDataset.size()>0) {
                remove_listuser.setVisibility(View.VISIBLE);
            }
            else remove_listuser.setVisibility(View.GONE);
            try {
                // Guarded because the adapter is created inside a try in onCreateDialog and may be
                // missing.
                uAdapter.notifyDataSetChanged();
            } catch (Exception e ) {}

            if (userDataset.size()==0) {
                users_list.setVisibility(View.GONE);
            }
            else {
                users_list.setVisibility(View.VISIBLE);
            }
            loadinguser.setVisibility(View.GONE);
        }
        @Override
        protected void onPreExecute() {
            loadinguser.setVisibility(View.VISIBLE);
            users_list.setVisibility(View.GONE);

        }
    }

    /**
     * The clear comes before the cancel, so on the first call the null task throws only after the
     * list is emptied. THREAD_POOL_EXECUTOR lets a new search start without waiting behind older
     * ones.
     */
    private void loadtaskusers() {
        try {
            userDataset.clear();
            taskloadusers.cancel(true);
        } catch (Exception e) {}

        taskloadusers = new loadingTaskuser();
        taskloadusers.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    // Rebuilds tagslist from the user links already present in the comment's HTML.
    private void setTextViewHTML (String html)
    {
        try {
            tagslist.clear();
        } catch (Exception e) {}
        // Link URLs come from the parsed spans, and usernames come from the raw HTML. They are
        // paired by position, so the nth link whose URL does not start with "#" is assumed to hold
        // the nth "@name</a>". If names run
        // out, the catch stops the loop, leaving the extra links without tags.
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        Pattern MY_PATTERN = Pattern.compile("@(\\S+)");
        // The matcher runs on raw HTML, so a stored "@sam</a>," gives "sam</a>," and, with the tag
        // stripped, the name "sam,".
        Matcher mat = MY_PATTERN.matcher(html);
        List<String> tagged = new ArrayList<>();
        int j = 0;
        while (mat.find())
        {
            // Only words ending a link are taken, so plain "@" text in the comment does not shift
            // the pairing with URLs.
            if (mat.group(1).contains("</a>")) {
                tagged.add(mat.group(1).replace("</a>",""));
            }
        }
        try {
            for(URLSpan span : urls) {
                // Hashtag links point at "#..." and carry no user, so they are skipped.
                if (span.getURL().startsWith("#")) continue;
                Tagusername tg = new Tagusername();
                tg.setEmail(span.getURL());
                 tg.setUsername(tagged.get(j).toLowerCase().replace(" ",""));
                tagslist.add(tg);
                ++j;
            }
        } catch (Exception e) {}

    }

    /**
     * Hides both the suggestion list and its close button. Every path that ends a search calls it.
     */
    public void hideblocklistusers() {
        users_list.setVisibility(View.GONE);
        remove_listuser.setVisibility(View.GONE);
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog builder = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(builder.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimation;
        builder.getWindow().setAttributes(wmlp);


        // requestFeature has to precede setContentView, or Android throws when content is already
        // set.
        builder.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        builder.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        builder.setContentView(R.layout.pop_edit_comment);
        builder.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER);
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the user can type right away.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);


        commentText = builder.findViewById(R.id.commentText);
        cancel = builder.findViewById(R.id.cancel);
        refresh = builder.findViewById(R.id.refresh);
        users_list = builder.findViewById(R.id.users_list);
        loadinguser = builder.findViewById(R.id.loadinguser);
        remove_listuser = builder.findViewById(R.id.remove_listuser);


        try {
            mLayoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
            users_list.setLayoutManager(mLayoutManager);

            // The adapter is given userDataset and this fragment.
            uAdapter = new UserListAdapter(userDataset, getActivity(), null, 0, null, null, this, null, null, null);
            users_list.setAdapter(uAdapter);
        } catch (Exception ex) {}

        commentText.setFocusableInTouchMode(true);
        commentText.requestFocus();

        // Save starts disabled. Only the text watcher enables it.
        try {
            refresh.setAlpha((float)0.3);
            refresh.setClickable(false);
            refresh.setEnabled(false);
        } catch (Exception e) {}


        try {
            // tagslist is rebuilt from the stored HTML before it is rendered, since the editor's
            // plain text later loses the link URLs.
            setTextViewHTML(comment.getComment());
        } catch (Exception e) {}

        try {
            // This runs before the watcher is added, so loading the comment does not enable Save
            // or start a search.
            commentText.setText(Html.fromHtml(comment.getComment()));
            commentText.setSelection(commentText.getText().length());
        } catch (Exception e) {}




        commentText.addTextChangedListener(new TextWatcher() {
            private static final char at = '@';

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // For an empty text, charAt(-1) throws, and the check after the catch hides
                    // the list.
                    char c = editable.charAt(editable.length() - 1);
                    if (at == c) {
                        searchuser = commentText.getText().toString();
                        loadtaskusers();
                    }
                    else hideblocklistusers();
                } catch (Exception e ) {}
                if (commentText.getText().toString().isEmpty() || !commentText.getText().toString().contains("@")) {
                    hideblocklistusers();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //filter list here

                try {
                    // For each edit, onTextChanged runs before afterTextChanged. For "hi @sa" the
                    // split gives ["hi ", "sa"], so a search starts, then afterTextChanged sees
                    // 's' and hides the list until onPostExecute shows the results. "hi @sa m"
                    // hides the list. split drops trailing empty strings, so text ending in '@' is
                    // left to afterTextChanged.
                    String[] aux = commentText.getText().toString().split("@");
                    String lastword = aux[aux.length-1];
                    if (aux.length > 1) {
                        if (lastword.isEmpty()) {
                            hideblocklistusers();
                        }
                        else if (lastword.contains(" ")) {
                            hideblocklistusers();
                        }
                        else {
                            searchuser = commentText.getText().toString();
                            loadtaskusers();
                        }
                    }

                } catch (Exception e) {}


                try {
                    if (commentText.getText().toString().isEmpty() || !commentText.getText().toString().contains("@")) {
                        hideblocklistusers();
                    }
                } catch (Exception e) {}


                // Any change enables Save, including programmatic setText calls from
                // puttagusername.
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
                    // Captured before the comment is changed, so the server call gets both old and
                    // new text.
                    String oldtext = comment.getComment();

                    // getText().toString() drops the link spans, so earlier mentions become plain
                    // "@name" text, which generatetagsandhash then relinks from tagslist.
                    commentText.setText(Html.fromHtml(commentText.getText().toString()));

                    try {
                        generatetagsandhash();
                    } catch (Exception e) {
                        // If generatetagsandhash throws, the plain editor text is saved without
                        // links.
                        msgtext = commentText.getText().toString();
                    }

                    // The comment object is changed before the server call, so if editmyComment
                    // throws, the catch only logs it and the local object keeps the new text.
                    comment.setComment(msgtext);
                    comment.setHasHistory(true);
                    DAOG2.editmyComment(comment, getActivity(), oldtext);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    cmAdapter.notifyDataSetChanged();
                } catch (Exception e) {}

                dismiss();




            }
        });




        // The dialog is shown only if the activity is not finishing, but it is returned either
        // way.
        if (!getActivity().isFinishing()) {
            builder.show();
        }
        return builder;
    }

    public void puttagusername (String username, String email) {
        Tagusername tg = new Tagusername();
        tg.setEmail(email);
        tg.setUsername(username.toLowerCase().replace(" ",""));
        tagslist.add(tg);



        try {



            // When the text ends in '@', that '@' is dropped and the link is appended in its
            // place.
            if (commentText.getText().toString().charAt(commentText.getText().toString().length()-1) == '@') {
                commentText.setText(commentText.getText().toString().substring(0,commentText.getText().toString().length()-1));
                commentText.setText(commentText.getText().toString() + "<a href='"+email+"'>@"+username.replace(" ","") + "</a> ");
            }
            else {
                String[] aux = commentText.getText().toString().split("@");
                String lastword = aux[aux.length-1];
                if (lastword.isEmpty()) {
                    commentText.setText(commentText.getText().toString() + "<a href='"+email+"'>@"+username.replace(" ","") + "</a> ");
                }
                else if (lastword.contains(" ")) {
                    commentText.setText(commentText.getText().toString() + "<a href='"+email+"'>@"+username.replace(" ","") + "</a> ");
                }
                else commentText.setText(commentText.getText().toString().replace("@"+lastword,"<a href='"+email+"'>@"+username.replace(" ","") + "</a> "));
            }

        } catch (Exception e) {}

        // On empty text the charAt above throws, which is caught, so the link is appended here
        // instead.
        if (commentText.getText().toString().isEmpty()) {
            commentText.setText(commentText.getText().toString() + "<a href='"+email+"'>@"+username.replace(" ","") + "</a> ");
        }

        hideblocklistusers();
        // Only the new link is rendered as a link here, because earlier mentions were already
        // plain text after toString; they are relinked at save.
        commentText.setText(Html.fromHtml(commentText.getText().toString()));
        commentText.setSelection(commentText.getText().length());


    }





}
