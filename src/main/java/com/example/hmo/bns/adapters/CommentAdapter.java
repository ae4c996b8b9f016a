/*
 * Adapts a list of Comment objects to a RecyclerView. Each item becomes either a compact typing
 * row (type 1) or a full comment row with text, media, link preview, author stats and like,
 * dislike, reply, report, follow and approval controls. onCreateViewHolder picks the layout from
 * getItemViewType, and onBindViewHolder fills the row and wires listeners that call back into the
 * adapter's helpers. Like and dislike state lives in the local DBS store and is mirrored in two
 * adapter-wide flags, so each like or dislike click re-reads DBS before toggling and sending the
 * change through DAOG2. Several popups receive this adapter, the shared list and the parent
 * adapter and dialog. Follow requests run on a background AsyncTask that reports back with a
 * toast.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.MultiSearchACtivity;
import com.example.hmo.bns.NewsVideoActivity;
import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.Pop_OtherReason;
import com.example.hmo.bns.pops.alertComment;
import com.example.hmo.bns.pops.commentSubComsPop;
import com.example.hmo.bns.pops.pop_history_comment;
import com.example.hmo.bns.pops.pop_imagezoom_comment;
import com.example.hmo.bns.pops.poplikedislike;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Counts full-row binds that get past the text step; it only grows.
     */
    public int bindCount = 0;
    /**
     * Backing list for getItemCount and binding. The same instance is handed to alertComment and
     * Pop_OtherReason, so changes made through those references show up here after a notify.
     */
    public ArrayList<Comment> mDataset;
    /**
     * Written by followusertask in the background and read in its onPostExecute. Being static, it
     * is one value shared by every task and adapter instance.
     */
    private static int followResult;
    /**
     * These flags are shared by all rows. They are reset from DBS in onBindViewHolder and, for
     * the clicked comment, on each like or dislike click.
     */
    private Boolean isLiked = false;
    private boolean isDisliked = false;
    /**
     * When true and a comment has replies, the row shows a one-line reply summary built by
     * getSubcommentsStringText.
     */
    private boolean hideSubcomments = false;
    private Context context;
    /**
     * Article context handed to the alertComment and commentSubComsPop popups.
     */
    private News news;
    /**
     * Input that commenterBtn focuses and that is passed to commentSubComsPop.init.
     */
    private EditText addCommentField;
    /**
     * Optional enclosing dialog; commenterBtn and the reply action dismiss it when present.
     */
    private Dialog dialog;
    /**
     * Adapter of the enclosing list, passed on to alertComment so a popup opened from a nested
     * list can reach it.
     */
    private CommentAdapter parentAdapter;

    private DialogFragment parentdialog;

    /**
     * Current user read once in the constructor. isItMyComment calls during binding use this
     * value, while the live-status block fetches the user again.
     */
    private User me;

    /**
     * Running counter for anonymous name suffixes; it starts at 0 and is raised by getAnonNumber.
     */
    public int anon;

    /**
     * True hides the reply controls on every full row.
     */
    private Boolean frommycomment = false;
    /**
     * True keeps the sub-comment block hidden on every full row.
     */
    private Boolean fromPopSubcomment = false;

    /**
     * Stores references only. hideSubcomments is unboxed into a primitive field here, so it must
     * not be null.
     */
    public CommentAdapter(ArrayList<Comment> mDataset, Context context, EditText addcommentfield, Boolean hideSubcomments,
                          Dialog dialog, CommentAdapter parentAdapter, DialogFragment parentdialog,
                          Boolean frommycomment, Boolean fromPopSubcomment, News news) {
        this.mDataset = mDataset;
        this.context = context;
        this.anon = 0;
        addCommentField = addcommentfield;
        this.hideSubcomments = hideSubcomments;
        this.dialog = dialog;
        this.parentAdapter = parentAdapter;
        this.parentdialog = parentdialog;
        this.frommycomment = frommycomment;
        this.fromPopSubcomment = fromPopSubcomment;
        this.news = news;
        // Captured once, so a login or logout after construction is not reflected in me.
        this.me = User.getUser(context, true);
    }

    /**
     * Returns the User object of the first reply whose author email equals the current user's. It
     * returns null when there are no replies, no current user, the user's email is empty, or any
     * lookup throws.
     */
    private User didICommentThisArticle(Comment mcomment) {
        try {
            User user_mine = User.getUser(context, true);
            // The user check sits inside the loop, so an empty reply list returns null without
            // consulting the user at all.
            for (Comment subcomment : mcomment.getSubComments()) {
                if (user_mine == null || user_mine.getEmail().isEmpty()) {
                    return null;
                } else {
                    if (user_mine.getEmail().equals(subcomment.getUser().getEmail()))
                        return subcomment.getUser();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Toggles a dislike, first undoing an active like through likeCommentAction. It expects at
     * most one of isLiked and isDisliked to be set: the nested call clears the other flag and
     * returns before this method reaches its own toggle.
     */
    private void dislikeCommentAction(Comment comment, myViewHolder holder) {
        if (isLiked) {
            likeCommentAction(comment, holder);
        }
        if (!isDisliked) {
            // Setting a dislike updates the local count through comment.dislikeComment. It then
            // calls DAOG2.likeComment with kind 0 (dislike) and state 1 (set), and records an
            // engagement weight of -1 for the author.
            comment.dislikeComment(context);
            DAOG2.likeComment(0, 1, comment, context);
            Comment.trackengagement(context, comment.getUser(), -1);
        } else {
            // Clearing an existing dislike: cleanLikes locally, then DAOG2 with kind 0 and state
            // 0.
            comment.cleanLikes(context);
            DAOG2.likeComment(0, 0, comment, context);
        }
        // Flipped only after the store calls, so setLikeCommentVisibility paints the new state.
        isDisliked = !isDisliked;
        setLikeCommentVisibility(comment, holder);
    }
    /**
     * Builds the HTML summary line for a comment's replies and loads the chosen replier's photo
     * into ic_image_load. Any failure along the way yields "...".
     */
    private String getSubcommentsStringText(Comment comment, ImageView ic_image_load){
        try{
            // Sorts the reply list in place by ascending id, so the last element is the reply with
            // the highest id.
            Collections.sort(comment.getSubComments(), new Comparator<Comment>() {
                @Override
                public int compare(final Comment object1, final Comment object2) {
                    try{
                        return object1.getId()-object2.getId();
                    }catch (Exception e){}
                    return 0;
                }
            } );

            // The current user's own reply wins over the newest one, so a user who replied sees
            // themselves named.
            User replier = didICommentThisArticle(comment);
            Boolean isMeComment = false;
            if (replier!=null){
                isMeComment = true;
            }else{
                // Otherwise the author of the newest reply is used. With an empty list, get(-1)
                // throws and the method returns "...".
                replier = comment.getSubComments().get(comment.getSubComments().size()-1).getUser();
            }
            try {
                replier.putPhoto(context, ic_image_load, false);
            }catch (Exception e){}

            String staticusername = replier.getName();
            // An empty name falls back to the R.string.Anon text, without the counter suffix used
            // for anonymous rows.
            if (staticusername.isEmpty())
                staticusername  = context.getResources().getString(R.string.Anon);
            try{
                if (isMeComment)
                    staticusername = context.getResources().getString(R.string.you);
            }catch (Exception e){}
            // Example: three replies give others = 2 and the form name, R.string.and, " 2 ",
            // R.string.autresontrepondu. Two replies give others = 1 and
            // R.string.unautreontrepondu. A single reply uses avezrepondu when it is the current
            // user's, and arepondu otherwise.
            if (comment.getSubComments().size()>1){
                int others = comment.getSubComments().size()-1;
                if (others == 1)
                    return "<b>"+staticusername+"</b> "+context.getResources().getString(R.string.unautreontrepondu);
                return "<b>"+staticusername+"</b> "+context.getResources().getString(R.string.and)+" "+others+" "+context.getResources().getString(R.string.autresontrepondu);
            }else{
                if (isMeComment)
                    return "<b>"+context.getResources().getString(R.string.you)+"</b> "+context.getResources().getString(R.string.avezrepondu);
                else
                    return "<b>"+staticusername+"</b> "+context.getResources().getString(R.string.arepondu);
            }
        }catch (Exception e){}
        return "...";
    }

    /**
     * Mirror of dislikeCommentAction. Worked case with isDisliked true and isLiked false: the
     * nested dislike call sees isLiked false, clears the dislike and sets isDisliked to false.
     * This call then sets the like, and isLiked becomes true.
     */
    private void likeCommentAction(Comment comment, myViewHolder holder) {
        if (isDisliked) {
            dislikeCommentAction(comment, holder);
        }
        if (!isLiked) {
            // Setting a like records engagement weight +1 and bumps the author's followers action
            // ratio in DBS. A failure in that last step is ignored, so the like still counts.
            comment.likeComment(context);
            DAOG2.likeComment(1, 1, comment, context);
            Comment.trackengagement(context, comment.getUser(), 1);
            try {
                DBS.incrementFollowersActionRatio(comment.getUser().getId());
            }catch (Exception ex){}
        } else {
            comment.cleanLikes(context);
            // Kind 1 with state 0 clears the like through DAOG2.
            DAOG2.likeComment(1, 0, comment, context);
        }
        isLiked = !isLiked;
        setLikeCommentVisibility(comment, holder);
    }

    /**
     * Paints both buttons from the shared flags and shows each count only when it is at least 1.
     * stats_count, which opens the reactions popup, hides when both counts are below 1. Example:
     * likes 3 and dislikes 0 show "3", hide the dislike count and keep stats_count visible.
     */
    private void setLikeCommentVisibility(Comment comment, myViewHolder holder) {
        if (isLiked)
            holder.likeCommentImgBtn.setColorFilter(context.getResources().getColor(R.color.tlikered));
        else
            holder.likeCommentImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_action_like));
        if (comment.getLikecomment() < 1)
            holder.commentLikes.setVisibility(View.GONE);
        else {
            holder.commentLikes.setVisibility(View.VISIBLE);
            holder.commentLikes.setText(String.valueOf(comment.getLikecomment()));
        }

        if (isDisliked)
            holder.dislikeCommentImgBtn.setColorFilter(context.getResources().getColor(R.color.tdislikered));
        else
            holder.dislikeCommentImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_action_dislike));
        if (comment.getDislikecomment() < 1)
            holder.commentDislikes.setVisibility(View.GONE);
        else {
            holder.commentDislikes.setVisibility(View.VISIBLE);
            holder.commentDislikes.setText(String.valueOf(comment.getDislikecomment()));
        }

        if (comment.getDislikecomment() < 1 &&
                comment.getLikecomment() < 1) {
            holder.stats_count.setVisibility(View.GONE);
        } else {
            holder.stats_count.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows poplikedislike for this comment under the tag "dialog". Any fragment already holding
     * that tag is removed in the same transaction, so only one is attached. The context must be a
     * FragmentActivity.
     */
    private void showpoplikeanddislike(Comment comment) {
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Putting the transaction on the back stack lets Back reverse it.
        ft.addToBackStack(null);
        poplikedislike dialogFragment = new poplikedislike();
        dialogFragment.comment = comment;

        // show is skipped while the activity is finishing, since committing a fragment then is not
        // allowed.
        if (!((Activity) context).isFinishing())
            dialogFragment.show(ft, "dialog");
    }

    public void blinkRow(int idComment) {
    }

    /**
     * Moves focus to the comment field. Inside a dialog it dismisses the dialog and toggles the
     * keyboard with HIDE_NOT_ALWAYS; otherwise it asks for the keyboard on the field with
     * SHOW_IMPLICIT.
     */
    public void commenterBtn(View v) {
        if (dialog != null) {
            addCommentField.requestFocus();
            dialog.dismiss();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        } else {
            addCommentField.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(addCommentField, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Tints the first len direct children of vg with the given color string, in SRC_ATOP mode. A
     * child that is not an ImageView, or a color Color.parseColor rejects, throws inside the try
     * and leaves that child unchanged while the loop goes on. Nested groups are not entered.
     */
    public void deepChangetintColor(ViewGroup vg, int len, String color) {
        for (int i = 0; i < len; i++) {
            View v = vg.getChildAt(i);
            try {
                ImageViewCompat.setImageTintMode(((ImageView) v), PorterDuff.Mode.SRC_ATOP);
                ImageViewCompat.setImageTintList(((ImageView) v), ColorStateList.valueOf(Color.parseColor(color)));
            } catch (Exception ex) {
            }
        }
    }

    public String getAnonNumber() {
        // Pre-increments, so the first call returns "1". Every bind of an anonymous row draws a
        // new number, so the same comment can get a different label when it is bound again.
        anon++;
        return String.valueOf(anon);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Row type is the comment's own type. 1 maps to the typing layout in onCreateViewHolder; a
     * failed read falls back to 0, the full comment layout.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            return mDataset.get(position).getType();
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Matches by email. A null user, comment or email throws inside the try and gives false.
     */
    public boolean isItMyComment(User me, Comment comment) {
        try {
            if (me.getEmail().equals(comment.getUser().getEmail())) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Replaces one URLSpan with a ClickableSpan and a color-only UnderlineSpan over the same range
     * and flags. Start, end and flags are read up front so both replacements cover exactly the
     * link's text before the URLSpan is removed.
     */
    protected void styleUrlSpan(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);

        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                // A URL starting with '#' is a hashtag; anything else is treated as a user public
                // key.
                boolean isHashTag = false;
                if (span.getURL().startsWith("#"))
                    isHashTag = true;
                try {
                    if (isHashTag) {
                        // Example: "#foo_bar-baz" becomes the search words "foo bar baz". Every
                        // '#' is removed, not only the leading one.
                        String words = span.getURL().replace("#", "").replace("_", " ").replace("-", " ");
                        Intent intent = new Intent(context, MultiSearchACtivity.class);
                        intent.putExtra("search", words);
                        context.startActivity(intent);

                    } else {
                        // Only the public key is set on this User, and ProfileActivity receives
                        // that partly filled user.
                        User user = new User();
                        user.setPublickey(span.getURL());
                        Intent intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("user", user);
                        context.startActivity(intent);
                    }
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                } catch (Exception ex) {
                }
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        // Turns off the underline and picks one fixed color for hashtags and another for profile
        // links.
        strBuilder.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint tp) {
                tp.setUnderlineText(false);
                // this changes the color generated by the LinkMovementMethod
                if (span.getURL().startsWith("#")) {
                    tp.setColor(Color.parseColor("#0474be"));
                } else {
                    tp.setColor(Color.parseColor("#ed2b33"));
                }
            }
        }, start, end, flags);
        // remove the old URLSpan
        strBuilder.removeSpan(span);
    }

    /**
     * Parses the comment HTML, restyles every link span through styleUrlSpan and installs
     * LinkMovementMethod. Without that method the ClickableSpans would not receive taps.
     */
    protected void setLinkedHtmlText(Comment comment, TextView view, String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // Spans are collected into an array first, so the builder can be changed while looping
        // over them.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(),
                URLSpan.class);
        for (URLSpan span : urls) {
            styleUrlSpan(strBuilder, span);
        }
        view.setText(strBuilder);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Binds one row. The like flags are loaded from DBS before the type check, so after any bind
     * they describe the last bound comment. Type 1 rows get only the name, karma, photo and an
     * animated image; other rows go through the long branch below. The outer catch swallows
     * everything, so a failure ends the bind silently and leaves later views as the recycled row
     * had them.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        try {
            Comment comment = mDataset.get(position);
            DBS myDB = DBS.getInstance(context);
            isLiked = myDB.isCommentLiked(comment.getId());
            isDisliked = myDB.isCommentDisliked(comment.getId());
            if (holder == null) {
                return;
            }
            // Type 1 must pair with an isTypingViewHolder, which onCreateViewHolder guarantees
            // through the shared type value.
            if (comment.getType() == 1) {
                isTypingViewHolder mjholder = (isTypingViewHolder) holder;
                mjholder.commentUserName.setText(comment.getUser().getName());
                int karma = 0;
                try {
                    karma = comment.getUser().getKarma();
                } catch (Exception e) {
                }
                // Karma above 0 is shortened by prettyCount; zero, negative or unreadable karma
                // shows "0".
                if (karma > 0) {
                    mjholder.karma.setText(String.valueOf(prettyCount(comment.getUser().getKarma())));
                } else {
                    mjholder.karma.setText("0");
                }
                comment.getUser().putPhoto(context, mjholder.userPhoto, false);
                // A fixed remote image is loaded into img_istyping with disk caching turned off.
                Glide.with(context).
                        load("https://lh3.googleusercontent.com/-1TyL9wMjdDk/YTnP_HhmGVI/AAAAAAAAWOw/V5BKtB45-mIXd_bk8B-NuEx2mpdtBK-kQCLcBGAsYHQ/s16000/loading.gif").
                        apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).
                        into(mjholder.img_istyping);
            } else {
                myViewHolder mjholder = (myViewHolder) holder;
                // The attached photo shows only when there is one and the comment is not
                // minimized, the state that later shows the deleted text.
                if (!comment.getPhotoComment().isEmpty() && !comment.doMinimizeAlpha()) {
                    mjholder.img_comment.setVisibility(View.VISIBLE);
                    Glide.with(context).
                            load(comment.getPhotoComment()).
                            apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).
                            into(mjholder.img_comment);
                } else
                    mjholder.img_comment.setVisibility(View.GONE);

                // LINK PREVIEW
                if (!comment.getLinkUrl().isEmpty() && !comment.doMinimizeAlpha()) {
                    // The link preview needs a non-empty URL. The domain comes from
                    // Tools.getDomainName, and a failure there leaves the previous domain text in
                    // place.
                    mjholder.link_preview.setVisibility(View.VISIBLE);
                    mjholder.link_preview_text.setText(comment.getLinkTitle());
                    try {
                        mjholder.domainlink.setText(Tools.getDomainName(comment.getLinkUrl()));
                    } catch (Exception ex) {
                    }
                    Glide.with(context).
                            load(comment.getLinkPhoto()).
                            into(mjholder.link_preview_image);
                } else {
                    mjholder.link_preview.setVisibility(View.GONE);
                }

                try {
                    // Font size is Tools.getTextsSize(21, context) minus 3, in sp; if that call
                    // returned 21 the text would be 18sp.
                    mjholder.commentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (Tools.getTextsSize(21, context))-3);
                }catch (Exception ex){}

                // Comments with id 0 get no signaler button.
                if (comment.getId() == 0)
                    mjholder.signaler.setVisibility(View.GONE);
                else
                    mjholder.signaler.setVisibility(View.VISIBLE);
                try {
                    // The user is fetched again here rather than read from the field. In this
                    // block userLive is only switched on for the current user's own named
                    // comments, and followblock ends hidden; the userLive decision is redone
                    // further down.
                    User me = User.getUser(context, true);
                    if (me != null) {
                        if (comment.getUser().getName().isEmpty())
                            mjholder.userLive.setVisibility(View.GONE);
                        else if (me.getEmail().equals(comment.getUser().getEmail())) {
                            mjholder.userLive.setVisibility(View.VISIBLE);
                        }
                        mjholder.followblock.setVisibility(View.GONE);
                        if (!DBS.isUserfollowed(comment.getUser())) {
                            me.getEmail().equals(comment.getUser().getEmail());
                        }
                        mjholder.followblock.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                }
                try {
                    // Anonymous authors get the Anon text plus the counter, for example a " 3"
                    // suffix on the third anonymous bind made by this adapter.
                    if (comment.getUser().getName().isEmpty())
                        mjholder.commentUserName.setText(context.getResources().getString(R.string.Anon) + " " + getAnonNumber());
                    else
                        mjholder.commentUserName.setText(comment.getUser().getName());
                } catch (Exception ex) {
                    mjholder.commentUserName.setText(context.getResources().getString(R.string.Anon) + " " + getAnonNumber());
                }

                // Final userLive rule: visible only for a connected author with a name, overriding
                // the block above.
                if (!comment.getUser().isConnected() || comment.getUser().getName().isEmpty()) {
                    mjholder.userLive.setVisibility(View.GONE);
                } else {
                    mjholder.userLive.setVisibility(View.VISIBLE);
                }

                // From here on, any exception ends the rest of this row's binding, including the
                // listener setup, because the catch below swallows it.
                try {
                    int karma = 0;
                    try {
                        karma = comment.getUser().getKarma();
                    } catch (Exception e) {
                    }
                    // stars is made visible in both branches; only the karma text differs.
                    if (karma > 0) {
                        mjholder.stars.setVisibility(View.VISIBLE);
                        mjholder.karma.setText(String.valueOf(prettyCount(comment.getUser().getKarma())));
                    } else {
                        mjholder.stars.setVisibility(View.VISIBLE);
                        mjholder.karma.setText("0");
                    }

                    try {
                        // Author totals go through prettyCount; each has its own try, so one
                        // unreadable total leaves only that text unchanged.
                        mjholder.countcomments.setText(String.valueOf(prettyCount(comment.getUser().getTotalcomment())));
                    } catch (Exception ex) {
                    }

                    try {
                        mjholder.countlikes.setText(String.valueOf(prettyCount(comment.getUser().getTotallike())));
                    } catch (Exception ex) {
                    }

                    try {
                        mjholder.countdislikes.setText(String.valueOf(prettyCount(comment.getUser().getTotaldislike())));
                    } catch (Exception ex) {
                    }
                    // Preliminary text; the hidden, blocked and deleted checks below set the final
                    // text.
                    if (comment.doMinimizeAlpha()) {
                        mjholder.commentText.setText(context.getResources().getString(R.string.this_comment_has_ben_deleted));
                    } else {
                        setLinkedHtmlText(comment, mjholder.commentText, comment.getComment());
                    }

                    bindCount++;
                    // Text precedence: the hidden notice first, then the blocked-author notice,
                    // then the deleted text, then the normal linked HTML.
                    if (comment.getHideComment()) {
                        String hiddenBy = "";
                        try {
                            // Names the author of the original comment; if that lookup throws, the
                            // notice has no "by" part.
                            hiddenBy = context.getResources().getString(R.string.by) + " " + comment.getOriginalComment().getUser().getName();
                        } catch (Exception ex) {
                        }
                        mjholder.commentText.setText(Html.fromHtml("<i>" + context.getResources().getString(R.string.comment_is_hidden) + " " + hiddenBy + "</i>"));
                    } else {
                        // Blocking is read through the author's User.isUserBlocked with this
                        // context.
                        boolean myblock = comment.getUser().isUserBlocked(context);
                        if (myblock) {
                            mjholder.commentText.setText(Html.fromHtml("<i>" + context.getResources().getString(R.string.you_have_blocked) + "</i>"));
                        } else {
                            if (comment.doMinimizeAlpha()) {
                                mjholder.commentText.setText(context.getResources().getString(R.string.this_comment_has_ben_deleted));
                                mjholder.img_comment.setVisibility(View.GONE);
                            }else{
                                setLinkedHtmlText(comment, mjholder.commentText, comment.getComment());
                                // The edited label is switched on or off only in this normal-text
                                // branch; tapping it opens pop_history_comment.
                                if (comment.isHasHistory()){
                                    mjholder.edited.setVisibility(View.VISIBLE);
                                }else{
                                    mjholder.edited.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    comment.getUser().putPhoto(context, mjholder.userPhoto, false);
                    // getAgo must hold a numeric timestamp string. Long.parseLong throws
                    // otherwise, and the remaining steps of the bind are skipped.
                    mjholder.commentTimeAgo.setText(TimeUtils.ago(Long.parseLong(comment.getAgo()), context, true));

                    // A long-press on the row or on its text zone opens the same alertComment
                    // menu. The menu gets the comment, news, this adapter, the parent adapter and
                    // dialog, the list and whether replies are disabled.
                    mjholder.commentFullZone.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            alertComment dialogcomment = new alertComment();
                            dialogcomment.comment = comment;
                            dialogcomment.news = news;
                            dialogcomment.adaper = getAdapter();
                            dialogcomment.parentAdapter = parentAdapter;
                            dialogcomment.parentdialog = parentdialog;
                            dialogcomment.isdisablesubcomment = comment.getDisablesubcomments();
                            dialogcomment.mDataset = mDataset;
                            if (!((Activity) context).isFinishing())
                                dialogcomment.show(((Activity) context).getFragmentManager(), "");
                            return true;
                        }
                    });
                    mjholder.zonetext.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            alertComment dialogcomment = new alertComment();
                            dialogcomment.comment = comment;
                            dialogcomment.news = news;
                            dialogcomment.adaper = getAdapter();
                            dialogcomment.parentAdapter = parentAdapter;
                            dialogcomment.parentdialog = parentdialog;
                            dialogcomment.isdisablesubcomment = comment.getDisablesubcomments();
                            dialogcomment.mDataset = mDataset;
                            if (!((Activity) context).isFinishing())
                                dialogcomment.show(((Activity) context).getFragmentManager(), "");
                            return true;
                        }
                    });

                    try {
                        // The report icon gets a Pop_OtherReason with type 1 and the shared list,
                        // although ic_report is hidden further down.
                        mjholder.ic_report.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Pop_OtherReason pop_reason_comment = new Pop_OtherReason();
                                pop_reason_comment.comment = comment;
                                pop_reason_comment.cnAdapter = getAdapter();
                                pop_reason_comment.listComments = mDataset;
                                pop_reason_comment.type = 1;
                                if (!((Activity) context).isFinishing())
                                    pop_reason_comment.show(((Activity) context).getFragmentManager(), "");
                            }
                        });
                    } catch (Exception e) {
                    }

                    try {
                        // A tap on the preview opens the link through openLink; any failure is
                        // ignored.
                        mjholder.link_preview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    openLink(comment);
                                } catch (Exception ex) {
                                }
                            }
                        });
                    } catch (Exception e) {
                    }

                    // The profile opens only for named authors; tapping an anonymous author does
                    // nothing.
                    final View.OnClickListener showProfile = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!comment.getUser().getName().isEmpty()) {
                                Intent intent = new Intent(context, ProfileActivity.class);
                                intent.putExtra("user", comment.getUser());
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                            }
                        }
                    };

                    // Reply controls hide when the list shows the user's own comments or
                    // Tools.canreact returns false; tiri is hidden either way.
                    if (frommycomment || !Tools.canreact(context)){
                        mjholder.replyCommentBtn.setVisibility(View.GONE);
                        mjholder.replyCommentImgBtn.setVisibility(View.GONE);
                        mjholder.tiri.setVisibility(View.GONE);
                    }else{
                        mjholder.replyCommentBtn.setVisibility(View.VISIBLE);
                        mjholder.replyCommentImgBtn.setVisibility(View.VISIBLE);
                        mjholder.tiri.setVisibility(View.GONE);
                    }
                    mjholder.ic_report.setVisibility(View.GONE);

                    // Uses the flags loaded from DBS at the top of this bind, so the colors match
                    // this comment.
                    setLikeCommentVisibility(comment, mjholder);

                    mjholder.edited.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                pop_history_comment pop_history_comment = new pop_history_comment();
                                pop_history_comment.comment = comment;
                                pop_history_comment.show(((Activity) context).getFragmentManager(), "");
                            } catch (Exception ex) {
                            }
                        }
                    });

                    final View.OnClickListener likeAction = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Flags are re-read from DBS at click time because the shared fields
                            // hold whatever row was bound last, not necessarily this one.
                            isLiked = DBS.getInstance(context).isCommentLiked(comment.getId());
                            isDisliked = DBS.getInstance(context).isCommentDisliked(comment.getId());
                            likeCommentAction(comment, mjholder);
                        }
                    };

                    final View.OnClickListener dislikeAction = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isLiked = DBS.getInstance(context).isCommentLiked(comment.getId());
                            isDisliked = DBS.getInstance(context).isCommentDisliked(comment.getId());
                            dislikeCommentAction(comment, mjholder);
                        }
                    };

                    final View.OnClickListener replyAction = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // dialog may be null; the catch lets the reply go ahead without an
                                // enclosing dialog.
                                dialog.dismiss();
                            } catch (Exception ex) {
                            }
                            try {
                                // Prefills the reply with the name shown on the row plus ": ", so
                                // replies to anonymous authors use the numbered Anon label.
                                String replyUsername = mjholder.commentUserName.getText().toString() + ": ";
                                // Replies attach to the thread root, and a top-level comment
                                // (subcomment 0) is its own root. Example: replying to comment 57
                                // whose subcomment is 12 opens the form with thread 12 and target
                                // 57.
                                int threadCommentId = comment.getSubcomment();
                                if (threadCommentId == 0)
                                    threadCommentId = comment.getId();
                                ((NewsVideoActivity) context).gotopopaddcomment(threadCommentId, comment.getId()
                                        , replyUsername, comment.getUser());
                                ((NewsVideoActivity) context).subComment = threadCommentId;
                                ((NewsVideoActivity) context).realSubComment = comment.getId();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    };

                    final View.OnClickListener reportCommentAction = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tracks a Firebase event, then opens alertComment without news and
                            // without the disable flag that the long-press version passes.
                            Tools.trackFirebase(context, "Comments", "report");
                            alertComment dialogcomment = new alertComment();
                            dialogcomment.comment = comment;
                            dialogcomment.adaper = getAdapter();
                            dialogcomment.parentAdapter = parentAdapter;
                            dialogcomment.parentdialog = parentdialog;
                            dialogcomment.mDataset = mDataset;
                            if (!((Activity) context).isFinishing())
                                dialogcomment.show(((Activity) context).getFragmentManager(), "");
                        }
                    };

                    // The text and image variants of each control share one listener, so both
                    // behave the same.
                    mjholder.likeCommentBtn.setOnClickListener(likeAction);
                    mjholder.likeCommentImgBtn.setOnClickListener(likeAction);

                    mjholder.dislikeCommentBtn.setOnClickListener(dislikeAction);
                    mjholder.dislikeCommentImgBtn.setOnClickListener(dislikeAction);

                    mjholder.replyCommentBtn.setOnClickListener(replyAction);
                    mjholder.replyCommentImgBtn.setOnClickListener(replyAction);

                    mjholder.signaler.setOnClickListener(reportCommentAction);
                    // The photo and the name both open the profile through the same listener.
                    mjholder.userPhoto.setOnClickListener(showProfile);
                    mjholder.commentUserName.setOnClickListener(showProfile);

                    // The summary line appears only when hideSubcomments is set and the comment
                    // has replies.
                    if (hideSubcomments && comment.getSubComments().size() > 0) {
                        mjholder.blocksubcomment.setVisibility(View.VISIBLE);
                        mjholder.subComments.setVisibility(View.VISIBLE);
                        mjholder.subComments.setText(Html.fromHtml(getSubcommentsStringText(comment, mjholder.ic_image_load)));
                    } else {
                        mjholder.blocksubcomment.setVisibility(View.GONE);
                        mjholder.subComments.setVisibility(View.GONE);
                        // Without a summary, the reply block of a top-level comment follows its
                        // disable flag; reply rows keep their previous blockReply state.
                        if (comment.getSubcomment()==0){
                            if (!comment.getDisablesubcomments()){
                                mjholder.blockReply.setVisibility(View.VISIBLE);
                            }else{
                                mjholder.blockReply.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Overrides the first pass for comments with replies. Disabled replies hide
                    // both blocks; otherwise both show, except in the sub-comment popup, where
                    // blocksubcomment hides.
                    if (comment.getSubComments().size()>0){
                        if (comment.getDisablesubcomments()){
                            mjholder.blocksubcomment.setVisibility(View.GONE);
                            mjholder.blockReply.setVisibility(View.GONE);
                        }else{
                            if (!fromPopSubcomment){
                                mjholder.blocksubcomment.setVisibility(View.VISIBLE);
                                mjholder.blockReply.setVisibility(View.VISIBLE);
                            }else{
                                mjholder.blocksubcomment.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Final pass: in the sub-comment popup the block is hidden whatever was set
                    // above.
                    if (fromPopSubcomment){
                        mjholder.blocksubcomment.setVisibility(View.GONE);
                    }

                    final View.OnClickListener openSucommentPop = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the thread popup with pingComment set to 0.
                            openSubcommentPop(comment, 0);
                        }
                    };

                    // Tapping the reaction counts opens the popup listing likes and dislikes.
                    mjholder.stats_count.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showpoplikeanddislike(comment);
                        }
                    });
                    mjholder.subComments.setOnClickListener(openSucommentPop);
                    mjholder.blocksubcomment.setOnClickListener(openSucommentPop);

                    mjholder.followtext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the holder so the follow block can be hidden when the follow
                            // succeeds.
                            followuser(context, comment.getUser(), mjholder);
                        }
                    });

                    mjholder.img_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Zoom opens only for media type 0, using the comment's photo URL.
                            if (comment.getTypeMedia() == 0) {
                                pop_imagezoom_comment pop_imagezoom_comment = new pop_imagezoom_comment();
                                pop_imagezoom_comment.urlimage = comment.getPhotoComment();
                                if (!((Activity) context).isFinishing())
                                    pop_imagezoom_comment.show(((Activity) context).getFragmentManager(), "");
                            }

                        }
                    });


                    // Pending-approval styling applies when the original comment requires approval
                    // for replies, this one is not approved, and the viewer is not its author. A
                    // null original comment throws here and skips the rest of the bind.
                    if (comment.getOriginalComment().isApproveSubcomments() && !comment.isApproved() && !isItMyComment(me, comment)) {
                        mjholder.userCommentZone.setBackgroundResource(R.drawable.comment_rect_not_approved);
                        mjholder.triangle.setTextColor(context.getResources().getColor(R.color.colorrowcomment_not_approved));
                    } else {
                        mjholder.userCommentZone.setBackgroundResource(R.drawable.comment_rect);
                        mjholder.triangle.setTextColor(context.getResources().getColor(R.color.colorrowcomment));
                    }

                    // The empty-text check below runs last, so it decides the final visibility of
                    // commentText.
                    if (comment.getTypeMedia() == 0) {
                        mjholder.commentText.setVisibility(View.VISIBLE);
                    } else {
                        mjholder.commentText.setVisibility(View.GONE);
                    }
                    if (comment.getComment().isEmpty()) {
                        mjholder.commentText.setVisibility(View.GONE);
                    } else {
                        mjholder.commentText.setVisibility(View.VISIBLE);
                    }

                    // The badge shows for trust level 1 only.
                    if (comment.getUser().getTrustLevel() == 1) {
                        mjholder.trusted.setVisibility(View.VISIBLE);
                    } else {
                        mjholder.trusted.setVisibility(View.GONE);
                    }
                    try {
                        mjholder.textapprove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Sends approval 1, or 0 in the disapprove listener, then
                                    // marks the comment as handled. notifyDataSetChanged only
                                    // schedules the rebind, so the flags set after it are in place
                                    // when the rows are redrawn.
                                    DAOG2.approvecomment(context, comment, 1);
                                    getAdapter().notifyDataSetChanged();
                                    comment.setClickApprove(true);
                                    comment.setApproved(true);
                                } catch (Exception ex) {
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                    try {
                        // Same flow as approve, but records the comment as not approved.
                        mjholder.textdisapprove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    DAOG2.approvecomment(context, comment, 0);
                                    getAdapter().notifyDataSetChanged();
                                    comment.setClickApprove(true);
                                    comment.setApproved(false);
                                } catch (Exception ex) {
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                    // Approve and disapprove controls show to the author of the original comment,
                    // for a reply that is not approved and not yet acted on through these buttons.
                    if (!comment.isClickApprove() && !comment.isApproved() && isItMyComment(me, comment.getOriginalComment())) {
                        mjholder.blockapprove.setVisibility(View.VISIBLE);
                    } else {
                        mjholder.blockapprove.setVisibility(View.GONE);
                    }

                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Inflates with the parent's context and attachToRoot false, because RecyclerView attaches
     * rows itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the custom layout
        View rowView;
        // viewType 1 gives row_comment_typing; any other value gives row_comment.
        if (viewType == 1) {
            rowView = inflater.inflate(R.layout.row_comment_typing, parent, false);
            return new isTypingViewHolder(rowView);
        } else {
            rowView = inflater.inflate(R.layout.row_comment, parent, false);
            return new myViewHolder(rowView);
        }
    }

    /**
     * Delegates to Tools.openLink with the comment's link URL and ignores any failure.
     */
    public void openLink(Comment comment) {
        try {
            Tools.openLink(context, comment.getLinkUrl(), 0);
        } catch (Exception ex) {
        }
    }

    /**
     * The pingCommentId parameter goes to the popup's pingComment field.
     */
    public void openSubcommentPop(Comment comment, int pingCommentId) {
        // Passes this adapter as the popup's parent adapter; the popup is shown only while the
        // activity is not finishing.
        commentSubComsPop dialogcomment = new commentSubComsPop();
        // init runs before the other fields are set, and receives the comment and the shared
        // comment field.
        dialogcomment.init(comment, addCommentField);
        dialogcomment.pingComment = pingCommentId;
        dialogcomment.news = news;
        dialogcomment.parentAdapter = getAdapter();
        if (!((Activity) context).isFinishing())
            dialogcomment.show(((Activity) context).getFragmentManager(), "");
    }

    /**
     * Caches every view of row_comment once per row, so binds avoid repeated lookups. findViewById
     * returns null for an id missing from the layout, and bind steps using that view then fail
     * into their catch.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View commentFullZone;
        public ImageView userPhoto;
        public TextView commentUserName;
        public TextView commentText;
        public ImageButton signaler;

        public LinearLayout userCommentZone;


        public TextView commentTimeAgo;

        public TextView commentLikes;
        public LinearLayout commentLikesZone;
        public TextView likeCommentBtn;

        public ImageView ic_likes;
        public ImageButton likeCommentImgBtn;

        public LinearLayout blockReply;


        public TextView commentDislikes;
        public LinearLayout commentDislikesZone;
        public TextView dislikeCommentBtn;

        public ImageView ic_dislikes;
        public ImageButton dislikeCommentImgBtn;


        public TextView replyCommentBtn;
        public ImageButton replyCommentImgBtn;

        public ImageButton userLive;

        public TextView subComments;
        public ImageView ic_image_load;



        public LinearLayout blockcountreaction;
        public TextView countcomments;
        public TextView countlikes;
        public TextView countdislikes;
        public ImageView ic_comments;


        public TextView tiri;

        public LinearLayout followblock;

        public ImageButton ic_report;

        public TextView triangle;


        public ImageView img_comment;
        public View link_preview;
        public TextView link_preview_text;
        public TextView domainlink;
        public ImageView link_preview_image;

        public TextView edited;
        public TextView followtext;

        public ImageView trusted;

        public ImageView stats_count;

        public LinearLayout stars;
        public TextView karma;

        public LinearLayout blockapprove;
        public TextView textapprove;
        public TextView textdisapprove;
        public RelativeLayout blocksubcomment;
        public RelativeLayout zonetext;


        public ImageView icclosetooltip;
        public TextView tooltiptxtalert;
        public LinearLayout blockreactions;

        /**
         * Looks up every view against itemView once; the fields are public and are read directly
         * by onBindViewHolder.
         */
        public myViewHolder(View itemView) {
            super(itemView);

            stars = itemView.findViewById(R.id.stars);
            icclosetooltip = itemView.findViewById(R.id.icclosetooltip);
            tooltiptxtalert = itemView.findViewById(R.id.tooltiptxtalert);
            blockreactions = itemView.findViewById(R.id.blockreactions);

            blocksubcomment = itemView.findViewById(R.id.blocksubcomment);
            stats_count = itemView.findViewById(R.id.stats_count);
            commentFullZone = itemView.findViewById(R.id.commentFullZone);
            userPhoto = itemView.findViewById(R.id.userPhoto);
            link_preview = itemView.findViewById(R.id.link_preview);
            domainlink = itemView.findViewById(R.id.domainlink);
            link_preview_text = itemView.findViewById(R.id.link_preview_text);
            link_preview_image = itemView.findViewById(R.id.link_preview_image);
            img_comment = itemView.findViewById(R.id.img_comment);
            trusted = itemView.findViewById(R.id.trusted);
            commentUserName = itemView.findViewById(R.id.commentUserName);
            followtext = itemView.findViewById(R.id.followtext);
            commentText = itemView.findViewById(R.id.commentText);
            subComments = itemView.findViewById(R.id.subComments);
            edited = itemView.findViewById(R.id.edited);
            ic_report = itemView.findViewById(R.id.ic_report);
            ic_image_load = itemView.findViewById(R.id.ic_image_load);
            commentTimeAgo = itemView.findViewById(R.id.commentTimeAgo);

            commentLikes = itemView.findViewById(R.id.commentLikes);
            karma = itemView.findViewById(R.id.karma);
            commentDislikes = itemView.findViewById(R.id.commentDislikes);

            signaler = itemView.findViewById(R.id.signaler);

            commentLikesZone = itemView.findViewById(R.id.commentLikesZone);
            commentDislikesZone = itemView.findViewById(R.id.commentDislikesZone);
            userCommentZone = itemView.findViewById(R.id.userCommentZone);


            likeCommentBtn = itemView.findViewById(R.id.likeCommentBtn);

            likeCommentImgBtn = itemView.findViewById(R.id.likeCommentImgBtn);

            dislikeCommentBtn = itemView.findViewById(R.id.dislikeCommentBtn);

            dislikeCommentImgBtn = itemView.findViewById(R.id.dislikeCommentImgBtn);

            // The reply views use the layout ids replayCommentBtn and replayCommentImgBtn.
            replyCommentBtn = itemView.findViewById(R.id.replayCommentBtn);
            replyCommentImgBtn = itemView.findViewById(R.id.replayCommentImgBtn);



            ic_dislikes = itemView.findViewById(R.id.ic_dislikes);
            ic_likes = itemView.findViewById(R.id.ic_likes);


            followblock = itemView.findViewById(R.id.followblock);
            userLive = itemView.findViewById(R.id.userLive);

            tiri = itemView.findViewById(R.id.tiri);


            triangle = itemView.findViewById(R.id.triangle);

            countcomments = itemView.findViewById(R.id.countcomments);
            countlikes = itemView.findViewById(R.id.countlikes);
            countdislikes = itemView.findViewById(R.id.countdislikes);
            ic_comments = itemView.findViewById(R.id.ic_comments);

            blockcountreaction = itemView.findViewById(R.id.blockcountreaction);
            blockReply = itemView.findViewById(R.id.blockReply);
            blockapprove = itemView.findViewById(R.id.blockapprove);
            textapprove = itemView.findViewById(R.id.textapprove);
            textdisapprove = itemView.findViewById(R.id.textdisapprove);
            zonetext = itemView.findViewById(R.id.zonetext);

        }
    }

    /**
     * Holder for row_comment_typing, with only the name, photo, karma and animated image.
     */
    public static class isTypingViewHolder extends RecyclerView.ViewHolder {
        public TextView commentUserName;
        public ImageView userPhoto;
        public ImageView img_istyping;
        public TextView karma;

        public isTypingViewHolder(View itemView) {
            super(itemView);
            commentUserName = itemView.findViewById(R.id.commentUserName);
            userPhoto = itemView.findViewById(R.id.userPhoto);
            karma = itemView.findViewById(R.id.karma);
            img_istyping = itemView.findViewById(R.id.img_istyping);
        }
    }

    /**
     * Shortens a count with one suffix per power of 1000; value is the decimal exponent and base
     * is the group. For example, 1500 gives value 3, base 1 and "1.5k". 1234567 gives value 6,
     * base 2 and "1.2M". 999 gives value 2 and the grouped form "999".
     */
    public String prettyCount(Number number) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        // For 0, log10 is negative infinity and the cast gives Integer.MIN_VALUE, so the check
        // below fails and "0" is printed. Negative inputs give NaN, which casts to 0, and are
        // printed grouped, for example "-5".
        int value = (int) Math.floor(Math.log10(numValue));
        int base = value / 3;
        // value >= 3 implies base >= 1, so the space suffix is never used. A long reaches at most
        // value 18, which is base 6.
        if (value >= 3 && base < suffix.length) {
            // DecimalFormat rounds half-even by default, so 1250 becomes 1.25 and prints "1.2k".
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    /**
     * Static, so it holds no reference to the adapter, only the context, the user and the row
     * holder to update. DAOG2.followuser runs in the background, and onPostExecute reports on the
     * UI thread.
     */
    private static class followusertask extends AsyncTask<String, Integer, String> {
        private Context context;
        private User user;
        private myViewHolder viewHolder;

        followusertask(Context context, User user, myViewHolder viewHolder) {
            this.context = context;
            this.user = user;
            this.viewHolder = viewHolder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // If this call throws, followResult keeps the value from an earlier task, or 0 if
                // none has run.
                followResult = DAOG2.followuser(user, 1, context);
            }catch (Exception ex){

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

                String msg = "";
                // 1 means the follow limit was hit. Any other value counts as success: the follow
                // is recorded in DBS, engagement weight 10 is tracked and the row's follow block
                // is hidden.
                if (followResult==1) {
                    msg = context.getResources().getString(R.string.you_have_reached_the_limit_following);
                } else {
                    DBS.followuser(user);
                    Comment.trackengagement(context, user, 10);
                    viewHolder.followblock.setVisibility(View.GONE);
                    msg =String.format(  "%s %s",user.getName(), context.getResources().getString(R.string.followedsuccesfully));
                }
                // Shows the limit message or the author's name followed by
                // R.string.followedsuccesfully.
                Tools.toast(context, msg, Toast.LENGTH_SHORT);

        }
    }

    /**
     * executeOnExecutor with THREAD_POOL_EXECUTOR lets follow tasks run in parallel instead of on
     * AsyncTask's serial default executor.
     */
    private void followuser(Context context, User userToFollow,
                            final myViewHolder viewHolder) {
        new followusertask(context, userToFollow, viewHolder).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Gives anonymous listeners a reference to this adapter, since this inside an anonymous class
     * means the listener itself.
     */
    private CommentAdapter getAdapter() {
        return this;
    }
}
