/*
 * Lists users for several screens and routes a tap by the user's type. The caller fills the list
 * and passes in whichever comment pops and room message apply; the null ones are skipped.
 * onCreateViewHolder picks the cell layout from the RecyclerView's scroll direction.
 * onBindViewHolder fills the name and photo and sets the click. click then decides between
 * tagging, forwarding a room message, opening a chat and opening a profile.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.MessagingActivity;
import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.pops.pop_addComment;
import com.example.hmo.bns.pops.pop_edit_comment;
import com.example.hmo.bns.pops.pop_edit_post_comment;
import com.example.hmo.bns.pops.pop_share_content_addComment;
import com.example.hmo.bns.rooms.model.GroupMessage;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * Users with photo and name; a horizontal list gets avatar cells. A tap acts by the type DAOG2
 * gave the user: 4 (tag search) tags them in whichever comment pop is set, 3 and 5 (friends to
 * message) open the chat, 8 forwards roommessage to them, any other opens their profile.
 */
public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<User> mDataset;
    private Context context;
    /**
     * The four comment pops are optional. Every one that is set receives the tag from a type 4
     * user.
     */
    private pop_addComment addComment;
    private pop_edit_comment editComment;
    private pop_share_content_addComment addPostComment;
    private pop_edit_post_comment editPostComment;
    /**
     * The message forwarded to a type 8 user. When it is null, a type 8 tap opens the profile
     * instead.
     */
    private GroupMessage roommessage;

    // me, type and post are taken as the callers pass them; the rows do not depend on them.
    public UserListAdapter(ArrayList<User> myDataset, Context context, User me, int type, UserContent post,
                           pop_addComment addComment, pop_edit_comment editComment,
                           pop_share_content_addComment addPostComment, pop_edit_post_comment editPostComment,
                           GroupMessage roommessage) {
        mDataset = myDataset;
        this.context = context;
        this.addComment = addComment;
        this.editComment = editComment;
        this.addPostComment = addPostComment;
        this.editPostComment = editPostComment;
        this.roommessage = roommessage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        boolean horizontal = false;
        try {
            // Any failure here falls back to the vertical list row, such as a parent that is not a
            // RecyclerView or has no layout manager yet.
            horizontal = ((RecyclerView) parent).getLayoutManager().canScrollHorizontally();
        } catch (Exception e) {}
        View v = LayoutInflater.from(parent.getContext()).inflate(horizontal ? R.layout.row_user_avatar : R.layout.row_user_list, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final User user = mDataset.get(position);
            myViewHolder vh = (myViewHolder) holder;
            vh.username.setText(user.getName());
            // An exception here skips the rest of this bind, so the row gets no new click
            // listener.
            user.putPhoto(context, vh.userphoto, false);
            vh.cview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(user);
                }
            });
        } catch (Exception e) {
        }
    }

    private void click(final User user) {
        // The tag goes to every pop that is set, not only the first one, and the return stops any
        // screen from opening.
        if (user.getType() == 4) {
            if (addComment != null) addComment.puttagusername(user.getName(), user.getPublickey());
            if (addPostComment != null) addPostComment.puttagusername(user.getName(), user.getPublickey());
            if (editPostComment != null) editPostComment.puttagusername(user.getName(), user.getPublickey());
            if (editComment != null) {
                editComment.puttagusername(user.getName(), user.getPublickey());
                // Only the edit pop hides its user list after tagging.
                editComment.hideblocklistusers();
            }
            return;
        }
        if (user.getType() == 8 && roommessage != null) {
            // Null parts become empty strings. They are read once on the tapping thread, so the
            // worker sends the values as they were at the tap.
            final String text = roommessage.getTextMessage() == null ? "" : roommessage.getTextMessage();
            final String media = roommessage.getMediaMessage() == null ? "" : roommessage.getMediaMessage();
            // The send runs on its own thread, off the main thread, and its result is not awaited.
            new Thread() {
                public void run() {
                    DAOG2.addMessage(user, text, context, media, (int) System.currentTimeMillis());
                }
            }.start();
            // The toast is shown at once, without waiting for the send thread.
            Tools.showToast(context.getResources().getString(R.string.success), context);
            return;
        }
        // Types 3 and 5 open MessagingActivity, and every other type opens ProfileActivity. For
        // example, a type 8 user tapped while roommessage is null falls through to here and opens
        // the profile.
        Intent intent = new Intent(context, user.getType() == 3 || user.getType() == 5 ? MessagingActivity.class : ProfileActivity.class);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        View cview;
        ImageView userphoto;
        TextView username;

        public myViewHolder(View v) {
            super(v);
            // cview is the tap target. Both row layouts must contain cview, userphoto and
            // username.
            cview = v.findViewById(R.id.cview);
            userphoto = v.findViewById(R.id.userphoto);
            username = v.findViewById(R.id.username);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
