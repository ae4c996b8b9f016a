/*
 * Lists users, showing each one's name and photo. Tapping a photo opens ProfileActivity with that
 * User as an extra, using a slide transition. The photo is loaded by the User model's own putPhoto
 * method.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;

public class FolowingUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<User> mDataset;
    private Context context;

    public FolowingUserAdapter(ArrayList<User> dataset, Context context) {
        mDataset = dataset;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        return new usertofollowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_following_user, parent, false));
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The item is read before the null check, so position must be within mDataset's range.
        final User user = mDataset.get(position);
        if (holder != null) {
            usertofollowViewHolder cholder = (usertofollowViewHolder) holder;


            try {
                cholder.userName.setText(user.getName());

            } catch (Exception e) {
            }


            try {
                // User.putPhoto loads the image into the holder's ImageView; any failure is caught
                // and leaves the view as it was.
                user.putPhoto(context, cholder.userPhoto, false);
            } catch (Exception e) {
            }



            cholder.userPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The User goes into the Intent whole, which putExtra allows only for
                        // Serializable or Parcelable types.
                        Intent intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("user", user);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                    } catch (Exception e) {
                    }
                }
            });


        }
    }




    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from User.getType(), but onCreateViewHolder ignores viewType, so every
        // user gets the same row_following_user layout.
        return mDataset.get(position).getType();
    }

    /**
     * Caches the row's views once per inflated row, so binding only sets the text and the photo.
     */
    public static class usertofollowViewHolder extends RecyclerView.ViewHolder {
        View container;
        ImageView userPhoto;
        TextView userName;

        public usertofollowViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.cview);
            userPhoto = (ImageView) itemView.findViewById(R.id.userphoto);
            userName = (TextView) itemView.findViewById(R.id.username);

        }
    }

}
