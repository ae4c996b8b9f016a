/*
 * Binds a list of PostComment objects into rows of the row_post_comment layout for a RecyclerView,
 * and turns clicks on those rows into dialogs, activity launches and DAOG2/DBS calls.
 * onBindViewHolder reads the comment's like state from DBS and fills in its text, photo, link
 * preview, author stats and approval styling. It then attaches listeners that open the report,
 * history, sub-comment, like/dislike and reason pops, start ProfileActivity or
 * MultiSearchACtivity, or prefill the reply field. Like and dislike clicks go through
 * likeCommentAction and dislikeCommentAction, which undo the opposite reaction by calling each
 * other and then repaint through setLikeCommentVisibility. The isLiked/isDisliked flags, the anon
 * counter and the static followResult are shared across all rows rather than held per row. Most
 * steps sit in try/catch blocks that discard exceptions, so a failing step leaves the affected
 * views as an earlier bind left them.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import androidx.annotation.NonNull;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.MultiSearchACtivity;
import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadPostActivity;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.Pop_OtherReason;
import com.example.hmo.bns.pops.PostcommentSubComsPop;
import com.example.hmo.bns.pops.alertPostComment;
import com.example.hmo.bns.pops.popLikeDislikePostComment;
import com.example.hmo.bns.pops.pop_history_post_comment;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Several dialogs receive this adapter together with mDataset, parentAdapter and parentdialog, so
 * they can act on the same list and adapters that this screen displays.
 */
public class PostCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each item also stores the row view it was last bound to (see setRow in onBindViewHolder);
     * blinkRow reads that view back. The same list reference is handed to alertPostComment and
     * Pop_OtherReason.
     */
    private ArrayList<PostComment> mDataset;
    /**
     * Cast to Activity, FragmentActivity or ReadPostActivity in several places, so it must be such
     * an Activity for those paths; where the cast sits inside a try, any other context makes that
     * step silently do nothing.
     */
    private Context context;

    /**
     * Adapter-wide like/dislike state, not per row: every bind overwrites both flags from DBS for
     * the comment being bound, and each like or dislike click reloads both flags for its own
     * comment before acting.
     */
    private Boolean isLiked = false;
    private boolean isDisliked  = false;

    /**
     * May be null; in that case every row hides its reply button. commenterBtn and the reply
     * listener write to it and focus it.
     */
    private EditText addCommentField;

    public int bindCount = 0;
    /**
     * When true, a row whose comment has sub-comments shows a one-line HTML summary of the replies
     * (built by getSubcommentsStringText) instead of only the reply block.
     */
    private boolean hideSubcomments =false;

    /**
     * Forwarded unchanged to alertPostComment; this class never calls it itself.
     */
    private PostCommentAdapter parentAdapter;
    private DialogFragment parentdialog;
    /**
     * Dismissed before a reply is prefilled and inside commenterBtn; a null value is tolerated in
     * both places.
     */
    private Dialog dialog;
    /**
     * Unboxed during every bind, so it must be non-null for the sub-comment block rules to run;
     * when true, blocksubcomment is always hidden.
     */
    private Boolean frompoppostcomment;

    public PostCommentAdapter(ArrayList<PostComment> myDataset, Context context, EditText addCommentField,Boolean hideSubcomments, Dialog dialog,PostCommentAdapter parentAdapter,DialogFragment parentdialog,Boolean frompoppostcomment) {
        mDataset = myDataset;
        this.context = context;
        // Resets the counter behind "Anon N" labels. Numbers are handed out in bind order and keep
        // rising as rows are rebound: the first two nameless rows bound show Anon 1 and Anon 2,
        // and scrolling back to the first one rebinds it as Anon 3.
        this.anon = 0;
        this.addCommentField = addCommentField;
        this.hideSubcomments = hideSubcomments;

        this.dialog  = dialog;
        this.parentAdapter = parentAdapter;
        this.parentdialog  =parentdialog;
        this.frompoppostcomment = frompoppostcomment;

    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class myViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout stars;

        public ImageView icclosetooltip;
        public TextView tooltiptxtalert;
        public LinearLayout blockreactions;
        public View commentFullZone;

        public TextView karma;
        public  RelativeLayout blocksubcomment;
        public LinearLayout userCommentZone;
        public TextView commentUserName;
        public ImageView userPhoto;
        public TextView commentText;
        public TextView commentTimeAgo;
        public TextView commentLikes;
        public LinearLayout commentLikesZone;
        public ImageButton commentLikesBtn;
        public TextView likeCommentBtn;
        public ImageButton likeCommentImgBtn;
        public TextView commentDislikes;
        public LinearLayout commentDislikesZone;
        public ImageButton commentDislikesBtn;
        public TextView dislikeCommentBtn;
        public ImageButton dislikeCommentImgBtn;
        public TextView replyCommentBtn;
        public ImageButton replyCommentImgBtn;
        public ImageButton signaler;
        public ImageButton userLive;
        public TextView tiri;

        public LinearLayout blockcountreaction;
        public TextView countcomments;
        public TextView countdislikes;
        public TextView countlikes;
        public ImageView ic_comments;
        public ImageView ic_likes;
        public ImageView ic_dislikes;

        public LinearLayout followblock;
        public LinearLayout blockReply;

        public View link_preview;
        public TextView link_preview_text;
        public ImageView link_preview_image;

        public TextView subComments;
        public ImageView ic_image_load;
        public TextView edited;

        public ImageView img_comment;
        public TextView followtext;
        public ImageView trusted;

        public ImageButton ic_report;
        public ImageView stats_count;

        public TextView triangle;

        public LinearLayout blockapprove;
        public TextView textapprove;
        public TextView textdisapprove;

        /**
         * Looks up every child view once per inflated row. Views missing from the layout come back
         * null, and the bind code that touches them mostly sits inside try blocks.
         */
        public myViewHolder(View view) {
            super(view);

            stars = view.findViewById(R.id.stars);
            icclosetooltip = view.findViewById(R.id.icclosetooltip);
            tooltiptxtalert = view.findViewById(R.id.tooltiptxtalert);
            blockreactions = view.findViewById(R.id.blockreactions);
            commentFullZone = view.findViewById(R.id.commentFullZone);
            userCommentZone = (LinearLayout) view.findViewById(R.id.userCommentZone);
            karma = view.findViewById(R.id.karma);
            blocksubcomment= view.findViewById(R.id.blocksubcomment);
            commentUserName = (TextView) view.findViewById(R.id.commentUserName);
            userPhoto = (ImageView) view.findViewById(R.id.userPhoto);
            commentText = (TextView) view.findViewById(R.id.commentText);
            commentTimeAgo = (TextView) view.findViewById(R.id.commentTimeAgo);
            commentLikes = (TextView) view.findViewById(R.id.commentLikes);
            commentLikesZone = (LinearLayout) view.findViewById(R.id.commentLikesZone);
            // Both this field and likeCommentImgBtn resolve the same likeCommentImgBtn id, so they
            // hold the same view; the two dislike fields below do the same with their own id.
            commentLikesBtn = (ImageButton) view.findViewById(R.id.likeCommentImgBtn);
            likeCommentBtn = (TextView) view.findViewById(R.id.likeCommentBtn);
            likeCommentImgBtn = (ImageButton) view.findViewById(R.id.likeCommentImgBtn);
            commentDislikes = (TextView) view.findViewById(R.id.commentDislikes);
            commentDislikesZone = (LinearLayout) view.findViewById(R.id.commentDislikesZone);
            commentDislikesBtn = (ImageButton) view.findViewById(R.id.dislikeCommentImgBtn);
            dislikeCommentBtn = (TextView) view.findViewById(R.id.dislikeCommentBtn);
            dislikeCommentImgBtn = (ImageButton) view.findViewById(R.id.dislikeCommentImgBtn);
            replyCommentBtn = (TextView) view.findViewById(R.id.replayCommentBtn);
            replyCommentImgBtn = (ImageButton) view.findViewById(R.id.replayCommentImgBtn);
            signaler = (ImageButton) view.findViewById(R.id.signaler);
            userLive = (ImageButton) view.findViewById(R.id.userLive);
            tiri = (TextView) view.findViewById(R.id.tiri);

            blockcountreaction = view.findViewById(R.id.blockcountreaction);
            countcomments = view.findViewById(R.id.countcomments);
            countdislikes = view.findViewById(R.id.countdislikes);
            countlikes = view.findViewById(R.id.countlikes);
            ic_comments = view.findViewById(R.id.ic_comments);
            ic_likes = view.findViewById(R.id.ic_likes);
            ic_dislikes = view.findViewById(R.id.ic_dislikes);

            followblock = view.findViewById(R.id.followblock);
            blockReply = view.findViewById(R.id.blockReply);

            link_preview = view.findViewById(R.id.link_preview);
            link_preview_text = view.findViewById(R.id.link_preview_text);
            link_preview_image = view.findViewById(R.id.link_preview_image);

            subComments = view.findViewById(R.id.subComments);
            ic_image_load = view.findViewById(R.id.ic_image_load);
            edited = view.findViewById(R.id.edited);

            img_comment = view.findViewById(R.id.img_comment);
            followtext = view.findViewById(R.id.followtext);

            trusted = view.findViewById(R.id.trusted);
            ic_report = view.findViewById(R.id.ic_report);
            stats_count = view.findViewById(R.id.stats_count);
            triangle = view.findViewById(R.id.triangle);

            blockapprove = view.findViewById(R.id.blockapprove);
            textapprove = view.findViewById(R.id.textapprove);
            textdisapprove = view.findViewById(R.id.textdisapprove);
        }
    }


    /**
     * Returns the User attached to the first sub-comment whose author email equals the signed-in
     * user's email. It returns null when no user is signed in, when that user's email is empty,
     * when nothing matches, or when any step throws, for example on a null sub-comment list.
     */
    private User didICommentThisArticle(PostComment comment){

        try {
            User me = User.getUser(this.context, true);
            for (PostComment subcomment : comment.getSubComments()) {
                // This check sits inside the loop, so an empty sub-comment list reaches the final
                // return null without ever looking at the user.
                if (me != null && !me.getEmail().isEmpty()) {
                    if (me.getEmail().equals(subcomment.getUser().getEmail())) {

                        return subcomment.getUser();

                    }
                } else {
                    return null;
                }
            }
        }catch (Exception e){

        }


        return null;
    }

    /**
     * Builds the HTML summary shown under a parent comment, such as "<b>Name</b> and 3 others
     * replied". It sorts the parent's sub-comment list in place by ascending id, so the caller's
     * list order changes as a side effect. It also loads the chosen replier's photo into
     * imagetemp.
     */
    private String getSubcommentsStringText(PostComment parentComment, ImageView imagetemp) {

        try {


            // let's reorganise to get last subcomments

            Collections.sort(parentComment.getSubComments(), new Comparator<PostComment>() {
                @Override
                public int compare(PostComment o1, PostComment o2) {
                    try {
                        // Orders by ascending id; a comparison that throws counts as equal, so
                        // that pair keeps its relative order under the stable list sort.
                        return (o1.getId() - o2.getId());
                    } catch (Exception e) {
                        return 0;
                    }
                }
            });


            User me = didICommentThisArticle(parentComment);


            Boolean isMe = false;
            // After the sort, the last element is the sub-comment with the highest id, taken as
            // the most recent replier. An empty list throws here and the method returns "...".
            User replier = parentComment.getSubComments().get(parentComment.getSubComments().size() - 1).getUser();

            // Me
            if (me != null) {
                // If the signed-in user replied anywhere in the thread, their own reply is named
                // instead of the latest one.
                replier = me;
                isMe = true;
            }

            try {
                replier.putPhoto(context, imagetemp, false);
            }catch(Exception e){

            }

            String name = replier.getName();

            // An empty name becomes the plain Anon string, without the number that
            // onBindViewHolder appends for top-level rows.
            if(name.isEmpty()){
                name = context.getResources().getString(R.string.Anon);
            }

            try {
                if (isMe) {
                    name = context.getResources().getString(R.string.you);
                }
            }catch (Exception e){

            }

            // count leaves out the named replier. With 4 sub-comments, count is 3, giving name +
            // and + 3 + autresontrepondu; with 2, count is 1 and the unautreontrepondu string is
            // used.
            if (parentComment.getSubComments().size() > 1) {
                int count = parentComment.getSubComments().size() - 1;


                if (count == 1) {

                    return "<b>" + name + "</b> " + context.getResources().getString(R.string.unautreontrepondu);

                } else {

                    return "<b>" + name + "</b> " +context.getResources().getString(R.string.and)+ " " + count + " " + context.getResources().getString(R.string.autresontrepondu);

                }

            } else {

                // A single sub-comment gets a singular phrase: the "you" string with avezrepondu
                // for the signed-in user, otherwise the name with arepondu.
                if (isMe) {

                    return "<b>" + context.getResources().getString(R.string.you) + "</b> "+context.getResources().getString(R.string.avezrepondu);


                } else {

                    return "<b>" + name + "</b> " + context.getResources().getString(R.string.arepondu);

                }


            }

        } catch (Exception e) {
            // Any failure yields "...", which the caller still passes through Html.fromHtml and
            // displays.
            return "...";
        }


    }

    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view


        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_post_comment, parent, false);

        // viewType is ignored: every item gets the same layout whatever getItemViewType returns.
        return new myViewHolder(v);


    }


    /**
     * Blinks the row view that onBindViewHolder last stored on item i, so only items bound at
     * least once can blink. An index out of range, a null row or a non-Activity context is
     * ignored.
     */
    public void blinkRow(int i){
        try{
            Tools.blinkView(mDataset.get(i).getRow(),(Activity) context);
        }catch (Exception e){

        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        try {
            final PostComment comment = this.mDataset.get(position);

            // set info
            isLiked = DBS.getInstance(context).isPostCommentLiked(comment.getId());
            isDisliked = DBS.getInstance(context).isPostCommentDisliked(comment.getId());

            if(holder==null){
                return;
            }
            final myViewHolder viewHolder = (myViewHolder) holder;


            // display photo if there is
            if(!comment.getPhotoComment().isEmpty()) {
                viewHolder.img_comment.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(comment.getPhotoComment()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .into(viewHolder.img_comment);
            }else{
                viewHolder.img_comment.setVisibility(View.GONE);
            }

            //display link if there is
            if(!comment.getLinkUrl().isEmpty()){

                viewHolder.link_preview.setVisibility(View.VISIBLE);
                viewHolder.link_preview_text.setText(comment.getLinkTitle());
                Glide.with(context)
                        .load(comment.getLinkPhoto())
                        .into(viewHolder.link_preview_image);
            }else{

                viewHolder.link_preview.setVisibility(View.GONE);

            }

            // get view
            this.mDataset.get(position).setRow(viewHolder.commentFullZone);


            // reduce a lite the text
            try {
                // Sets comment text 3 sp smaller than the size Tools.getTextsSize returns for 21;
                // if that lookup throws, the text keeps its previous size.
                viewHolder.commentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Tools.getTextsSize(21, context) - 3);
            } catch (Exception e) {

            }

            // always hide report button for susbcomments..
            if (comment.getId() == 0) {
                viewHolder.signaler.setVisibility(View.GONE);
            } else {
                viewHolder.signaler.setVisibility(View.VISIBLE);
            }

            try {
                User connecte = User.getUser(context, true);
                if (connecte != null) {
                    if (comment.getUser().getName().isEmpty()) {
                        viewHolder.userLive.setVisibility(View.GONE);
                    } else {
                        if (connecte.getEmail().equals(comment.getUser().getEmail())) {
                            viewHolder.userLive.setVisibility(View.VISIBLE);

                        }

                    }

                }


            } catch (Exception e) {

            }

            try {
                // Nameless authors are shown as "Anon N", with N taken from getAnonNumber. The
                // catch path also draws a new number, so a failure in the first expression still
                // gives a label.
                viewHolder.commentUserName.setText(comment.getUser().getName().isEmpty() ? (context.getResources().getString(R.string.Anon) + " " + this.getAnonNumber()) : comment.getUser().getName());
            } catch (Exception e) {
                viewHolder.commentUserName.setText(context.getResources().getString(R.string.Anon) + " " + this.getAnonNumber());
            }


            // get if connected of user
            if (comment.getUser().isConnected() && !comment.getUser().getName().isEmpty()) {
                viewHolder.userLive.setVisibility(View.VISIBLE);

            } else {
                viewHolder.userLive.setVisibility(View.GONE);

            }

            int karmapin = 0;
            try {
                karmapin = comment.getUser().getKarma();
            } catch (Exception e) {

            }


            // The stars block is visible in both branches; a karma of zero, a negative karma or a
            // failed read all display "0".
            if (karmapin > 0) {
                viewHolder.stars.setVisibility(View.VISIBLE);
                viewHolder.karma.setText("" + comment.getUser().getKarma());

            } else {
                viewHolder.stars.setVisibility(View.VISIBLE);
                viewHolder.karma.setText("" + 0);
            }

            try {
                // Each counter goes through prettyCount, so 1500 shows as "1.5k". If conversion
                // fails, the TextView keeps its previous text, which on a recycled holder belongs
                // to another comment.
                viewHolder.countcomments.setText("" + prettyCount(Integer.valueOf(comment.getUser().getTotalcomment())));
            } catch (Exception e) {

            }
            try {
                viewHolder.countlikes.setText("" + prettyCount(Integer.valueOf(comment.getUser().getTotallike())));
            } catch (Exception e) {

            }
            try {
                viewHolder.countdislikes.setText("" + prettyCount(Integer.valueOf(comment.getUser().getTotaldislike())));
            } catch (Exception e) {

            }


            // Deleted comments get the deletion notice here. The else branch resets alpha and
            // removes strike-through, because a recycled holder may still carry them from a
            // deleted comment.
            if (comment.doMinimizeAlpha()) {
                viewHolder.commentText.setText(context.getResources().getString(R.string.this_comment_has_ben_deleted));
            } else {

                viewHolder.commentFullZone.setAlpha(1f);
                viewHolder.commentText.setPaintFlags(viewHolder.commentText.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));


            }

            // Incremented once for each bind that gets this far; this class never reads it.
            this.bindCount++;

            try {

                // A hidden comment shows a notice naming the original author, if known. Comments
                // from blocked users show a blocked notice. Otherwise the text, unless deleted, is
                // shown with links and hashtags made clickable.
                if (!comment.getHideComment()) {
                    // Blocked authors show only the italic blocked notice. The edited marker is
                    // not touched on this path, so it keeps whatever state the holder had.
                    if (comment.getUser().isUserBlocked(context)) {
                        viewHolder.commentText.setText(
                                Html.fromHtml(
                                        "<i>"
                                                + context.getResources().getString(R.string.you_have_blocked)
                                                + "</i>"
                                        ));
                    } else {

                        // display historic
                        if(comment.isHasHistory()){
                            viewHolder.edited.setVisibility(View.VISIBLE);
                        }else{
                            viewHolder.edited.setVisibility(View.GONE);
                        }


                        // Deleted comments keep the notice set earlier. Otherwise
                        // setLinkedHtmlText replaces the plain text just set with parsed HTML
                        // whose links and hashtags are clickable.
                        if (!comment.doMinimizeAlpha()) {
                            viewHolder.commentText.setText(comment.getComment());
                            setLinkedHtmlText(comment, viewHolder.commentText,comment.getComment());
                        }

                    }
                } else {

                    // Stays empty when the original comment or its user is missing, so the notice
                    // then names no author.
                    String byAuthor=  "";
                    try {
                        byAuthor  = context.getResources().getString(R.string.by)+" "+comment.getOriginalComment().getUser().getName();
                    }catch (Exception e){

                    }

                    viewHolder.commentText.setText(
                            Html.fromHtml(
                                    "<i>"
                                            + context.getResources().getString(R.string.comment_is_hidden)
                                            + " "+byAuthor+"</i>"
                            ));



                }

                comment.getUser().putPhoto(context, viewHolder.userPhoto, false);
                // getAgo must hold a numeric epoch value. A value that does not parse throws here,
                // and the catch at the end skips every listener and visibility rule below for this
                // row.
                viewHolder.commentTimeAgo.setText(TimeUtils.ago(Long.parseLong(comment.getAgo()), context, true));


                // options for psots
                viewHolder.commentFullZone.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {



                        final alertPostComment ret = new alertPostComment();
                        ret.comment = comment;
                        ret.adaper = getAdapter();
                        ret.parentAdapter = parentAdapter;
                        ret.parentdialog = parentdialog;
                        ret.mDataset = mDataset;

                        if(!((Activity) context).isFinishing()) {
                            ret.show(((Activity) context).getFragmentManager(), "");
                        }

                        return true;
                    }
                });

                // Opens the edit history for this comment. The marker is only shown when
                // isHasHistory is true, but the listener is attached on every bind.
                viewHolder.edited.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        try {

                            pop_history_post_comment history = new pop_history_post_comment();
                            history.comment = comment;
                            history.show(((Activity) context).getFragmentManager(), "");

                        }catch (Exception e){

                        }

                    }
                });

                // Anonymous authors, whose name is empty, do not open a profile; for the rest, the
                // full User object travels in the "user" extra.
                final View.OnClickListener goprofile = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!comment.getUser().getName().isEmpty()) {

                            Intent intent = new Intent(context, ProfileActivity.class);
                            intent.putExtra("user", comment.getUser());
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);

                        }
                    }
                };

                // open link
                try {

                    viewHolder.link_preview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                openLink(comment.getLinkUrl());
                            } catch (Exception e) {

                            }

                        }
                    });

                }catch (Exception e){

                }


                // hide reply field if it is null
                if (addCommentField == null) {
                    viewHolder.replyCommentBtn.setVisibility(View.GONE);
                } else {
                    viewHolder.replyCommentBtn.setVisibility(View.VISIBLE);
                }

                setLikeCommentVisibility(comment, viewHolder);


                // The flags are read again at click time because binding other rows has
                // overwritten them since this row was bound; likeCommentAction then flips isLiked.
                final View.OnClickListener likecommentclick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isLiked = DBS.getInstance(context).isPostCommentLiked(comment.getId());
                        isDisliked = DBS.getInstance(context).isPostCommentDisliked(comment.getId());
                        likeCommentAction(comment, viewHolder);
                    }
                };

                final View.OnClickListener dislikecommentclick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isLiked = DBS.getInstance(context).isPostCommentLiked(comment.getId());
                        isDisliked = DBS.getInstance(context).isPostCommentDisliked(comment.getId());
                        dislikeCommentAction(comment, viewHolder);

                    }
                };

                // Dismisses the optional dialog and prefills the field with "Name: " (cursor at
                // the end), where the name is whatever the row currently displays, "Anon N"
                // included. It then focuses the field and asks ReadPostActivity to open the
                // add-comment pop.
                final View.OnClickListener replycommentclick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // get my reply name
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {

                        }

                        try {

                            String replyToName = viewHolder.commentUserName.getText().toString();
                            addCommentField.setText(replyToName + ": ");
                            addCommentField.setSelection(addCommentField.getText().length());

                            commenterBtn(null);

                            // Replies always attach to the top-level thread. Replying to top-level
                            // comment 42 (subcomment 0) passes thread 42 and target 42; replying
                            // to sub-comment 57 whose subcomment is 42 passes thread 42 and target
                            // 57.
                            int subcom = comment.getSubcomment();
                            if (subcom == 0) {
                                subcom = comment.getId();
                            }

                            ((ReadPostActivity) context).gotopopaddcomment(
                                    subcom,
                                    comment.getId(),
                                    replyToName + ": ",
                                    comment.getUser()
                            );

                        } catch (Exception e) {

                        }

                    }
                };

                // Logs a "report" event under "Comments" through Tools.trackFirebase, then opens
                // the same dialog as a long press.
                final View.OnClickListener reportcommentclick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Tools.trackFirebase(context, "Comments", "report");

                        final alertPostComment ret = new alertPostComment();
                        ret.comment = comment;
                        ret.adaper = getAdapter();
                        ret.parentAdapter = parentAdapter;
                        ret.parentdialog = parentdialog;
                        ret.mDataset = mDataset;
                        if(!((Activity) context).isFinishing()) {
                            ret.show(((Activity) context).getFragmentManager(), "");
                        }
                    }
                };


                try {
                    // Opens the reason pop with this comment, this adapter and the shared list,
                    // using type 2.
                    viewHolder.ic_report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Pop_OtherReason reasonPop = new Pop_OtherReason();
                            reasonPop.postComment = comment;
                            reasonPop.cpAdapter = getAdapter();

                            reasonPop.listPostComment = mDataset;
                            reasonPop.type = 2;

                            if(!((Activity) context).isFinishing()) {
                                reasonPop.show(((Activity) context).getFragmentManager(), "");
                            }

                        }
                    });
                }catch (Exception e){

                }


                // The text and image versions of the like, dislike and reply buttons share one
                // listener each, so both trigger the same action.
                viewHolder.likeCommentBtn.setOnClickListener(likecommentclick);
                viewHolder.likeCommentImgBtn.setOnClickListener(likecommentclick);

                viewHolder.dislikeCommentBtn.setOnClickListener(dislikecommentclick);
                viewHolder.dislikeCommentImgBtn.setOnClickListener(dislikecommentclick);

                viewHolder.replyCommentBtn.setOnClickListener(replycommentclick);
                viewHolder.replyCommentImgBtn.setOnClickListener(replycommentclick);

                viewHolder.signaler.setOnClickListener(reportcommentclick);

                viewHolder.userPhoto.setOnClickListener(goprofile);
                viewHolder.commentUserName.setOnClickListener(goprofile);


                // Resulting blocksubcomment visibility, after all the rules below: shown only when
                // the comment has sub-comments, replies are enabled and frompoppostcomment is
                // false. For example, 3 sub-comments with disablesubcomments true hides both the
                // block and the reply button.
                if (hideSubcomments && comment.getSubComments().size() > 0) {
                    viewHolder.blocksubcomment.setVisibility(View.VISIBLE);
                    viewHolder.subComments.setVisibility(View.VISIBLE);
                    viewHolder.subComments.setText(Html.fromHtml(getSubcommentsStringText(comment, viewHolder.ic_image_load)));
                } else {

                    viewHolder.blocksubcomment.setVisibility(View.GONE);

                    viewHolder.subComments.setVisibility(View.GONE);
                    // if it is a parent, (not a subcomment)
                    if (comment.getSubcomment() == 0) {

                        // hide reply button if is disable
                        if (!comment.getDisablesubcomments()) {
                            viewHolder.blockReply.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.blockReply.setVisibility(View.GONE);
                        }

                    }


                }

                // hide reply button if is disable
                if (comment.getSubComments().size() > 0) {

                    // This rule runs after the hideSubcomments branch and overrides it, so
                    // disabled replies hide the summary block even when hideSubcomments is true.
                    if (comment.getDisablesubcomments()) {
                        viewHolder.blocksubcomment.setVisibility(View.GONE);
                        viewHolder.blockReply.setVisibility(View.GONE);
                    } else {
                        if(frompoppostcomment){
                            viewHolder.blocksubcomment.setVisibility(View.GONE);
                        }else{
                            viewHolder.blocksubcomment.setVisibility(View.VISIBLE);
                            viewHolder.blockReply.setVisibility(View.VISIBLE);
                        }


                    }

                }

                if(frompoppostcomment){
                    viewHolder.blocksubcomment.setVisibility(View.GONE);
                }

                // set as trusted if it is trusted
                if(comment.getUser().getTrustLevel()==1){
                    viewHolder.trusted.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.trusted.setVisibility(View.GONE);
                }

                User me = User.getUser(context,true);

                // mark comment as not approved unless it is mine
                if(!comment.isApproved() && !isItMyComment(me,comment)) {
                    viewHolder.userCommentZone.setBackgroundResource(R.drawable.comment_rect_not_approved);
                    viewHolder.triangle.setTextColor(context.getResources().getColor(R.color.colorrowcomment_not_approved));
                }else{
                    viewHolder.userCommentZone.setBackgroundResource(R.drawable.comment_rect);
                    viewHolder.triangle.setTextColor(context.getResources().getColor(R.color.colorrowcomment));
                }


                // defined if it need approvation or not set approbe part

                try{

                    // Approve/disapprove buttons appear only for a comment that is neither
                    // approved nor already acted on. The viewer must be either the author of an
                    // approve-first post looking at a top-level comment, or the author of the
                    // original comment, and must not be the comment's own author.
                    if(
                            !comment.isClickApprove() &&
                            !comment.isApproved()
                    ){
                       // If the first condition holds, the original comment is never consulted.
                       // Otherwise a null original comment, a null signed-in user or a context
                       // that is not a ReadPostActivity throws, and blockapprove keeps its
                       // previous visibility.
                       if((
                                ( ((ReadPostActivity) context).thisPost().isApproveFirst()
                                        && ((ReadPostActivity) context).userPost().getEmail().
                                        equals(me.getEmail())
                                        && comment.getSubcomment()==0
                                )
                                         || comment.getOriginalComment().getUser().getEmail()
                               .equals(me.getEmail())
                               )

                       &&
                        !isItMyComment(me,comment)
                       ){

                           // approve
                            viewHolder.blockapprove.setVisibility(View.VISIBLE);

                       }else{

                           // hide for other
                           viewHolder.blockapprove.setVisibility(View.GONE);
                       }
                    }else{
                        viewHolder.blockapprove.setVisibility(View.GONE);
                    }

                }catch (Exception e){

                }



                final View.OnClickListener opensubcomments = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the sub-comment pop with a ping of 0.
                        openSubcommentPop(comment,0);
                    }
                };


                // show like and dislike pop
                viewHolder.stats_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showpoplikeanddislike(comment);
                    }
                });




                viewHolder.subComments.setOnClickListener(opensubcomments);
                viewHolder.blocksubcomment.setOnClickListener(opensubcomments);

                // set follow button
                viewHolder.followtext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Runs the follow request in the background; on success the task hides
                        // this holder's follow block.
                        followuser(context,comment.getUser(),viewHolder);
                    }
                });

                try{

                    viewHolder.textapprove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try{
                                // Sends approval value 1. notifyDataSetChanged only schedules a
                                // rebind for a later layout pass, so flags set after it still
                                // reach that pass: clickApprove hides the buttons and approved
                                // restores the normal background. If the DAOG2 call throws,
                                // neither flag changes.
                                DAOG2.approvePostcomment(context,comment,1);
                                getAdapter().notifyDataSetChanged();

                                comment.setClickApprove(true);
                                comment.setApproved(true);
                            }catch (Exception e){

                            }

                        }
                    });

                }catch (Exception e){

                }

                viewHolder.textdisapprove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try{
                            // Sends 0; clickApprove set to true hides the buttons, and approved
                            // set to false keeps the not-approved styling for viewers other than
                            // the author.
                            DAOG2.approvePostcomment(context,comment,0);
                            getAdapter().notifyDataSetChanged();
                            comment.setClickApprove(true);
                            comment.setApproved(false);
                        }catch (Exception e){

                        }

                    }
                });



            } catch (Exception e) {

            }


        } catch (Exception e) {

        }
    }


    /**
     * method to show pop
     */
    private void showpoplikeanddislike(final PostComment postcomment){


        // Uses the support fragment manager, so context must be a FragmentActivity; this cast is
        // outside any try, so a different context throws in the click handler. Any fragment
        // already tagged "dialog" is removed in the same transaction before the new one is added.
        final FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        Fragment prev = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("dialog");

        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        final popLikeDislikePostComment newFragment = new popLikeDislikePostComment();
        newFragment.comment = postcomment;
        if(!((Activity) context).isFinishing()) {
            newFragment.show(ft, "dialog");
        }
    }


    /**
     * Uses the framework fragment manager, so context must be an Activity. ping is stored as
     * pingComment; onBindViewHolder always passes 0.
     */
    public void openSubcommentPop(final PostComment comment, int ping){

        final PostcommentSubComsPop subCommentsPop = new PostcommentSubComsPop();
        subCommentsPop.init(comment,this.addCommentField);
        subCommentsPop.pingComment = ping;

        subCommentsPop.parentAdapter = getAdapter();
        if(!((Activity) context).isFinishing()) {
            subCommentsPop.show(((Activity) context).getFragmentManager(), "");
        }

    }


    /**
     * Tints the first count children of group; a child that is not an ImageView, or a bad colour
     * string, is skipped.
     */
    public void deepChangetintColor(ViewGroup group, int count,String color){

        // color is read by Color.parseColor, so it takes a form such as "#RRGGBB". SRC_ATOP paints
        // that colour over the image's opaque pixels while keeping its transparency.
        ImageView child;
        for(int i=0;i < count ;i++){

            try {
                child = (ImageView) group.getChildAt(i);


                try {

                    ImageViewCompat.setImageTintMode((child), PorterDuff.Mode.SRC_ATOP);
                    ImageViewCompat.setImageTintList((child), ColorStateList.valueOf(Color.parseColor(color)));

                } catch (Exception e) {

                }

            }catch (Exception e){

            }

        }

    }

    /**
     * Swaps one URLSpan for a ClickableSpan and a styling span covering the same range with the
     * same flags. A link whose URL starts with "#" opens a search; any other URL is treated as a
     * user's public key and opens a profile.
     */
    protected void replaceUrlSpan(SpannableStringBuilder builder, final URLSpan span) {

        // Get the location of the URL Span
        int spanStart = builder.getSpanStart(span);
        int spanEnd = builder.getSpanEnd(span);
        int spanFlags = builder.getSpanFlags(span);


        // Create the new clickable span using the same start, end, and flags as the old span
        ClickableSpan click = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                boolean istag = span.getURL().startsWith("#");

                try {

                    if (istag) {
                        try {

                            // Turns a hashtag into search words by removing every "#" and turning
                            // "_" and "-" into spaces: "#new_york-city" searches for "new york
                            // city".
                            String search = span.getURL().replace("#", "").replace("_", " ").replace("-", " ");
                            Intent intent = new Intent(context, MultiSearchACtivity.class);
                            intent.putExtra("search", search);

                            context.startActivity(intent);

                            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);

                        } catch (Exception e) {

                        }

                        // Stops here so a hashtag never falls through to the profile branch below.
                        return;
                    }
                    // The profile screen receives a User whose only field set here is the public
                    // key, taken verbatim from the link target.
                    User usertalk = new User();
                    usertalk.setPublickey(span.getURL());
                    Intent intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("user", usertalk);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);


                }catch(Exception e){

                }

            }
        };
        builder.setSpan(click, spanStart, spanEnd, spanFlags);
        // Turns the underline off and gives hashtags a fixed colour; other links keep the default
        // drawing that ClickableSpan applies.
        UnderlineSpan underlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);

                if(span.getURL().startsWith("#")){
                    ds.setColor(Color.parseColor("#0474be"));
                }
            }
        };

        // customize the span
        builder.setSpan(underlineSpan, spanStart, spanEnd, spanFlags);

        // Remove the old URL span
        builder.removeSpan(span);
    }







    /**
     * Parses content as HTML and replaces every URLSpan through replaceUrlSpan. LinkMovementMethod
     * is needed for the ClickableSpans to receive taps; without it, links would render but do
     * nothing.
     */
    protected void setLinkedHtmlText(PostComment comment,TextView textView, String content) {
        //If this text contains html format, let's parse it into normal char sequence
        Spanned html = Html.fromHtml(content);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(html);
        URLSpan[] urls = stringBuilder.getSpans(0, html.length(), URLSpan.class);

        // Loop over the URL Spans and replace them with ClickSpans
        for (URLSpan span : urls) {
            replaceUrlSpan(stringBuilder, span);
        }

        textView.setText(stringBuilder);

        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * checks whether the comment was written by the given user
     * @param user
     * @param parentcomment
     * @return
     */
    public boolean isItMyComment(User user,PostComment parentcomment){

        // Compares email addresses only. A null user, a null email or a comment without a user
        // throws inside the try and yields false.
        try{

            if(user.getEmail().equals(parentcomment.getUser().getEmail())){
                return true;
            }


        }catch(Exception e){

        }

        return false;

    }


    /**
     * Toggles the dislike using the adapter-wide flags. If the comment is liked, likeCommentAction
     * first clears the like (sending 1,0 and repainting). Then either the dislike is added (0,1,
     * engagement -1) or cleared (0,0), the flag flips, and the buttons repaint.
     */
    private void dislikeCommentAction(final PostComment comment, myViewHolder viewHolder){

        if(isLiked){
            likeCommentAction(comment,viewHolder);
        }

        if (!isDisliked) {
            comment.dislikeComment(context);
            // The first argument is 1 on the like path and 0 on the dislike path; the second is 1
            // when adding the reaction and 0 when clearing it.
            DAOG2.likePostComment(0, 1, comment, context);

            // A new dislike counts as -1 engagement with the author, recorded in both DBS and
            // Comment.
            DBS.trackengagement(comment.getUser(), -1);
            Comment.trackengagement(context, comment.getUser(), -1);


        } else {

            comment.cleanLikes(context);
            DAOG2.likePostComment(0, 0, comment, context);


        }

        isDisliked = !isDisliked;

        setLikeCommentVisibility(comment, viewHolder);

    }

    /**
     * Mirror of dislikeCommentAction. Liking a disliked comment first runs dislikeCommentAction,
     * which sends 0,0 and sets isDisliked to false; then this method sends 1,1, tracks +1
     * engagement, bumps the author's follow ratio and sets isLiked to true.
     */
    private void likeCommentAction(final PostComment comment, myViewHolder viewHolder){

        if(isDisliked){
            dislikeCommentAction(comment,viewHolder);
        }


        if (!isLiked) {

            comment.likeComment(context);
            DAOG2.likePostComment(1, 1, comment, context);


            DBS.trackengagement(comment.getUser(), 1);

            Comment.trackengagement(context, comment.getUser(), 1);

            // increase follow ratio
            try{
                // Only a new like raises the author's follower action ratio; clearing a like
                // leaves it as it is.
                DBS.incrementFollowersActionRatio(comment.getUser().getId());
            }catch (Exception e){

            }

            }else{

            comment.cleanLikes(context);
            DAOG2.likePostComment(1, 0, comment, context);

        }

        // Flipped after the calls, so the repaint below sees the new state.
        isLiked  =!isLiked;

        setLikeCommentVisibility(comment,viewHolder);

    }

    /**
     * Paints the like and dislike icons from the adapter-wide flags and shows each count only when
     * it is at least 1. The stats icon is hidden when both counts are below 1, for example 0 likes
     * and 0 dislikes.
     */
    private void setLikeCommentVisibility(PostComment comment, myViewHolder viewHolder){


        // layer to show like or not
        viewHolder.likeCommentImgBtn.setColorFilter((isLiked ?context.getResources().getColor(R.color.tlikered):context.getResources().getColor(R.color.btn_action_like)));
        if(comment.getLikecomment() < 1){
            viewHolder.commentLikes.setVisibility(View.GONE);
        }else{
            viewHolder.commentLikes.setVisibility(View.VISIBLE);
            viewHolder.commentLikes.setText(String.valueOf(comment.getLikecomment()));
        }

        viewHolder.dislikeCommentImgBtn.setColorFilter((isDisliked ? context.getResources().getColor(R.color.tdislikered) : context.getResources().getColor(R.color.btn_action_dislike)));
        if(comment.getDislikecomment() < 1){
            viewHolder.commentDislikes.setVisibility(View.GONE);
        }else{
            viewHolder.commentDislikes.setVisibility(View.VISIBLE);
            viewHolder.commentDislikes.setText(String.valueOf(comment.getDislikecomment()));
        }

        // handle three elements
        if(comment.getDislikecomment() < 1 && comment.getLikecomment() < 1){
            viewHolder.stats_count.setVisibility(View.GONE);
        }else{
            viewHolder.stats_count.setVisibility(View.VISIBLE);
        }

    }


    // open link
    public void openLink(String urlnew){

        try{

            // Passes 0 as the third argument; any failure opening the link is ignored.
            Tools.openLink(context,urlnew,0);

        }catch (Exception e){

        }

    }


    /**
     * Gives anonymous listeners a reference to the adapter, since inside them "this" is the
     * listener.
     */
    private PostCommentAdapter getAdapter(){
        return this;
    }

    /**
     * Picks the suffix from the decimal digit count. For 1500: log10 is about 3.18, value1 is 3,
     * base is 1, giving "1.5k". For 2,500,000: value1 is 6, base is 2, giving "2.5M". For 999:
     * value1 is 2, so the plain grouped form "999" is used.
     */
    public String prettyCount(Number number) {
        char[] suffix = {' ', 'k', 'M','B','T','P','E'};
        long numValue = number.longValue();
        double value = (double) number.longValue();
        // For 0, log10 gives negative infinity, and the int cast turns that into the most negative
        // int; for a negative number, it gives NaN, which casts to 0. Both cases fall through to
        // the grouped whole-number format.
        int value1 = (int) Math.floor(Math.log10(value));
        int base = value1/3;
        if(value1 >= 3 && base < suffix.length) {
            return new DecimalFormat("#0.0").format(value/Math.pow(10, base*3)) + suffix[base];
        } else {
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    public int anon;

    /**
     * Pre-increment, so numbering starts at 1 after the constructor resets anon to 0.
     */
    public String getAnonNumber() {


        return String.valueOf(++anon);
    }

    @Override
    public int getItemViewType(int position) {

        try {
            // Returns the item's own type, or 0 if the lookup throws.
            return mDataset.get(position).getType();
        } catch (Exception e) {
            return 0;
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * addCommentField must be non-null. Inside a dialog, it focuses the field, dismisses the
     * dialog and toggles the soft keyboard; without a dialog, it focuses the field and requests
     * the keyboard with SHOW_IMPLICIT.
     */
    public void commenterBtn(View view){
        if (dialog != null) {
            addCommentField.requestFocus();
            dialog.dismiss();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(2, 0);
        } else {
            addCommentField.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(addCommentField,InputMethodManager.SHOW_IMPLICIT);
        }


    }


    private void followuser(Context context, User user, myViewHolder viewHolder){
        // THREAD_POOL_EXECUTOR lets several follow requests run at the same time instead of one
        // after another.
        new followusertask(context, user, viewHolder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }


    /**
     * Static, so it is shared by every task of every adapter instance. onPostExecute reads
     * whatever value was written last. If DAOG2.followuser throws, the value stays as it was (0 at
     * start), and the task takes the success path.
     */
    private static int followResult;
    private static class followusertask extends AsyncTask<String, Integer, String> {

        private Context context;
        private User user;
        private myViewHolder viewHolder;
        followusertask(Context context, User user, myViewHolder viewHolder){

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

            try{

                // Sends the follow request with 1 as the second argument; the result decides which
                // message is shown.
                followResult = DAOG2.followuser(user, 1,context);

            }catch (Exception e){

            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            String message = "";
            // A result of 1 shows the following-limit message and changes nothing locally.
            if(followResult==1 ){
                message  = context.getResources().getString(R.string.you_have_reached_the_limit_following);
            }else {

                // add to local database
                DBS.followuser(user);
                Comment.trackengagement(context, user, 10);

                // hide follow block
                viewHolder.followblock.setVisibility(View.GONE);

                 message  =String.format("%s %s",user.getName(),context.getResources().getString(R.string.followedsuccesfully));

            }

            // Shows the chosen message with 0 as the third argument.
            Tools.toast(
                    context,
                    message,
                    0
            );


        }
    }


}
