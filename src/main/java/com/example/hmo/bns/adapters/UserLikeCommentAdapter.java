/*
 * Lists the users who reacted to an item, with a like badge when type is 1 and a dislike badge
 * otherwise. Each row shows the user's name, or the Anon string when the name is empty, a relative
 * time from the user's temps value, and the photo. All follow controls are set hidden at bind.
 * Tapping a row opens ProfileActivity for users whose id parses to a positive number. The follow
 * and unfollow handlers update the server through DAOG2 and the local store through DBS, adjust an
 * engagement score by ±10, and swap the two buttons.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.TimeUtils;

import java.util.ArrayList;

public class UserLikeCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<User> mDataset;
    private Context context;
    private int type;
    /**
     * Replaced on each bind by User.getUser, so it holds the signed-in user as of the latest bound
     * row.
     */
    User currentUser = new User();

    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public TextView username;
        public ImageView userphoto;
        public Button btnfollow;
        public Button btnunfollow;
        public LinearLayout followunfollow;

        public ImageButton typelike;
        public TextView timeago;

        public myViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.cview);
            username = (TextView) v.findViewById(R.id.username);
            userphoto = (ImageView) v.findViewById(R.id.userphoto);
            btnfollow = (Button) v.findViewById(R.id.btnfollow);
            btnunfollow = (Button) v.findViewById(R.id.btnunfollow);
            followunfollow = (LinearLayout) v.findViewById(R.id.followunfollow);

            typelike = (ImageButton) v.findViewById(R.id.typelike);
            timeago = (TextView) v.findViewById(R.id.timeago);

        }
    }

    /**
     * type selects the badge: 1 for like, any other value for dislike.
     */
    public UserLikeCommentAdapter(ArrayList<User> myDataset, Context C, int type) {
        mDataset = myDataset;
        context = C;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_user_like_comment, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        try {
            final User user = mDataset.get(i);
            if (holder != null) {
                final myViewHolder itemHolder = (myViewHolder) holder;
                // Any value other than 1, including 0, takes the dislike drawables.
                if (type == 1) {
                    itemHolder.typelike
                            .setImageResource(R.drawable.small_white_like_sm);
                    itemHolder.typelike
                            .setBackground(context.getResources().getDrawable(R.drawable.circle_bordred_like));
                } else {
                    itemHolder.typelike
                            .setImageResource(R.drawable.small_white_dislike_sm);
                    itemHolder.typelike
                            .setBackground(context.getResources().getDrawable(R.drawable.circle_bordred_dislike));
                }
                if (DBS.isUserfollowed(user)) {
                    itemHolder.btnfollow.setVisibility(View.GONE);
                } else {
                    itemHolder.btnfollow.setVisibility(View.GONE);
                }
                // After this step both buttons and the container end hidden, whatever the follow
                // state or whether the row is the signed-in user.
                itemHolder.btnunfollow.setVisibility(View.GONE);
                // A separate try, so a missing user, a null email or a non-numeric id stops only
                // this block and the name, time and photo steps still run.
                try {
                    currentUser = User.getUser(context, true);
                    if (currentUser != null) {
                        itemHolder.followunfollow.setVisibility(View.GONE);
                        if (!currentUser.getEmail().equals(user.getEmail())) {
                            Integer.parseInt(user.getId());
                        }
                    }
                    itemHolder.followunfollow.setVisibility(View.GONE);
                } catch (Exception er) {
                }
                // Each field has its own try, so one failing field, such as a null name, does not
                // block the ones after it.
                try {
                    if (user.getName().isEmpty()) {
                        itemHolder.username.setText(context.getResources().getString(R.string.Anon));
                    } else {
                        itemHolder.username.setText(user.getName());
                    }
                } catch (Exception ee) {
                }
                try {
                    // temps is parsed as a long; a null or non-numeric value prints a stack trace
                    // and leaves the time text unset for this bind.
                    itemHolder.timeago
                            .setText(TimeUtils.ago(Long.parseLong(user.getTemps()), context, false));
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                try {
                    user.putPhoto(context, itemHolder.userphoto, false);
                } catch (Exception ee) {
                }

                itemHolder.btnfollow.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                followuser(user, itemHolder);
                            }
                        });

                itemHolder.btnunfollow.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unfollowuser(user, itemHolder);
                            }
                        });
                // The id is parsed on tap. An id of 0 or below does nothing, e.g. "0" stays put
                // and "42" opens the profile with the user as the "user" extra. The cast requires
                // context to be an Activity.
                itemHolder.cview.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                boolean isAuser = Integer.parseInt(user.getId()) > 0;
                                if (isAuser) {
                                    Intent openprofile = new Intent(context, ProfileActivity.class);
                                    openprofile.putExtra("user", user);
                                    context.startActivity(openprofile);
                                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                                }
                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Server first, then the local follow record, then engagement +10; the buttons swap so the row
     * now offers unfollow.
     */
    private void followuser(User user, myViewHolder itemHolder) {
        DAOG2.followuser(user, 1, context);
        DBS.followuser(user);
        DBS.trackengagement(user, 10);
        itemHolder.btnfollow.setVisibility(View.GONE);
        itemHolder.btnunfollow.setVisibility(View.VISIBLE);

    }

    /**
     * Mirrors followuser with 0 for the server, removal of the local record, and engagement -10;
     * the row then offers follow again.
     */
    private void unfollowuser(User user, myViewHolder itemHolder) {
        DAOG2.followuser(user, 0, context);
        DBS.unfollowUser(user);
        DBS.trackengagement(user, -10);
        itemHolder.btnfollow.setVisibility(View.VISIBLE);
        itemHolder.btnunfollow.setVisibility(View.GONE);
    }

    private void notifyadapter() {
        notifyDataSetChanged();
    }


}
