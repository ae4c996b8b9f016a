/*
 * Lists users, each with a name, a photo, and either a block button or an unblock button. Which
 * button shows comes from DBS.isUserBlocked on every bind. A tap calls User.blockUser or
 * User.unblockUser and then swaps the two buttons on that holder directly, without notifying the
 * adapter. Exceptions anywhere in a bind are caught, so a bad row never stops the list from
 * drawing.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;

public class BlockedUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<User> mDataset;
    User defaultUser = new User();

    // Provide a suitable constructor (depends on the kind of dataset)
    public BlockedUsersAdapter(ArrayList<User> myDataset, Context context) {
        // The list is kept by reference, not copied, so row count and contents follow the caller's
        // list.
        mDataset = myDataset;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_user_blocked_user, parent, false);

        return new myViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // If anything here throws, the row keeps the views of whatever user the recycled holder
        // showed before.
        try {
            // - get element from your dataset at this position
            // - replace the contents of the view with that elemen

            final User user = mDataset.get(position);

            if (holder != null) {

                final myViewHolder viewHolder = (myViewHolder) holder;

                // Both visibilities are set on every bind because holders are reused. Setting only
                // one could leave both buttons visible after recycling.
                if (DBS.isUserBlocked(user)) {
                    viewHolder.btnblock.setVisibility(View.GONE);
                    viewHolder.btnunblock.setVisibility(View.VISIBLE);

                } else {
                    viewHolder.btnblock.setVisibility(View.VISIBLE);
                    viewHolder.btnunblock.setVisibility(View.GONE);
                }


                try {
                    // An empty name falls back to the R.string.Anon text. A null name throws, is
                    // caught, and leaves the previous text in place.
                    if (user.getName().isEmpty()) {
                        viewHolder.username.setText(this.context.getResources().getString(R.string.Anon));
                    } else {
                        viewHolder.username.setText(user.getName());
                    }
                } catch (Exception e) {
                }

                try {
                    user.putPhoto(this.context, viewHolder.userphoto, false);
                } catch (Exception e) {
                }

                // Both listeners capture this row's user and holder, and a rebind replaces them
                // with the new row's pair.
                viewHolder.btnblock.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                blockuser(user, viewHolder);
                            }
                        }
                );

                viewHolder.btnunblock.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                unblockuser(user, viewHolder);
                            }
                        }
                );


            }

        }catch (Exception e){}

    }

    private void notifyadapter() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    public static class myViewHolder extends RecyclerView.ViewHolder {
        public TextView username;
        public ImageView userphoto;
        public Button btnblock;
        public Button btnunblock;


        public myViewHolder(View v) {
            super(v);
            username = v.findViewById(R.id.username);
            userphoto = v.findViewById(R.id.userphoto);
            btnblock = v.findViewById(R.id.btnblock);
            btnunblock = v.findViewById(R.id.btnunblock);

        }
    }


    /**
     * Stores the block through the User model first, then flips only this holder's buttons. Later
     * binds re-read DBS.isUserBlocked, so what stays on screen depends on what blockUser records.
     */
    private void blockuser(User user, final myViewHolder viewHolder) {

        user.blockUser(context);

        viewHolder.btnblock.setVisibility(View.GONE);
        viewHolder.btnunblock.setVisibility(View.VISIBLE);

    }


    /**
     * Mirror of blockuser: unblocks through the User model, then shows the block button again on
     * this holder only.
     */
    private void unblockuser(User user, final myViewHolder viewHolder) {
        user.unblockUser(context);

        viewHolder.btnblock.setVisibility(View.VISIBLE);
        viewHolder.btnunblock.setVisibility(View.GONE);

    }



}
