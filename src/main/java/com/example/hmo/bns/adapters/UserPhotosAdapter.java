/*
 * Shows a grid of photo URLs loaded with Glide and lets the user pick one. When type is 0, a tap
 * sets the stored user's photo, sends the account with DAOG2.createAccount and dismisses the
 * changeUserPhoto pop. For any other type, the URL goes to a pop_login_profile dialog through
 * loadUserPhoto, and the pop is then dismissed.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SettingsActivity;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.changeUserPhoto;
import com.example.hmo.bns.pops.pop_login_profile;

import java.util.ArrayList;

public class UserPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SettingsActivity activity;
    public ArrayList<String> mDataset;
    private Context context;
    private int type = 0;
    private DialogFragment poploginphoto;
    /**
     * The photo chooser dialog; it is dismissed after a pick on either path.
     */
    private final changeUserPhoto pop;

    public static class myViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;

        public myViewHolder(View v) {
            super(v);
            photo = (ImageView) v.findViewById(R.id.userPhoto);
        }
    }

    /**
     * Copies the URLs into a new list, so later adds or removals on the caller's list do not
     * change this adapter. If main is not a SettingsActivity, the cast fails, the exception is
     * caught and activity stays null.
     */
    public UserPhotosAdapter(ArrayList<String> userphotos, Activity C, final changeUserPhoto pop, Activity main, final int type, final DialogFragment op) {
        mDataset = new ArrayList<String>();
        mDataset.clear();
        mDataset.addAll(userphotos);
        context = C;
        this.type = type;
        poploginphoto = op;
        this.pop = pop;
        try{
        this.activity=(SettingsActivity)main;}catch (Exception er){
            
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_user_photo, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        try {
            final String userPhotoUrl = mDataset.get(i);
            if (holder != null) {
                myViewHolder vh = (myViewHolder) holder;
                // Loaded on every bind so a recycled cell shows its new URL.
                Glide.with(context)
                        .load(userPhotoUrl)
                        .into(vh.photo);
                vh.photo.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Type 0 edits the stored user directly: the fetched user gets the
                                // URL, and the whole account is sent to the server.
                                if (type == 0) {
                                    User u = User.getUser(context , true);
                                    u.setPhoto(userPhotoUrl);
                                    DAOG2.createAccount(context, u);
                                    pop.dismiss();
                                } else {
                                    // If poploginphoto is null or not a pop_login_profile, the
                                    // cast throws, the exception is caught and the pop stays open.
                                    try {
                                        ((pop_login_profile) poploginphoto).loadUserPhoto(userPhotoUrl);
                                        pop.dismiss();
                                    } catch (Exception ert) {
                                    }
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

}
