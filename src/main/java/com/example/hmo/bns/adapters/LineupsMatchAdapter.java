/*
 * Shows a match lineup as two columns, one line per LineupMatch. onBindViewHolder hands each
 * side's player and its three views to putPlayer, which fills or blanks them. A missing player
 * hides the photo and empties both texts, so a recycled row never keeps the last player it showed.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.LineupMatch;
import com.example.hmo.bns.models.LineupPlayer;

import java.util.ArrayList;

/**
 * One row per lineup line: the home player on the left, the away player on the right; a side
 * with no player stays empty.
 */
public class LineupsMatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<LineupMatch> mDataset;
    private Context context;

    public LineupsMatchAdapter(ArrayList<LineupMatch> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lineup_match, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            LineupMatch item = mDataset.get(position);
            myViewHolder vh = (myViewHolder) holder;
            // Both sides use the same helper, so the home and away columns follow identical rules
            // for a null player.
            putPlayer(item.getHomeplayer(), vh.homeNumber, vh.homeName, vh.homePhoto);
            putPlayer(item.getAwayplayer(), vh.awayNumber, vh.awayName, vh.awayPhoto);
        } catch (Exception e) {
        }
    }

    /**
     * A null player clears both texts and hides the photo. Otherwise the shirt number, the name
     * and a circle-cropped photo are shown.
     */
    private void putPlayer(LineupPlayer player, TextView number, TextView name, ImageView photo) {
        if (player == null) {
            number.setText("");
            name.setText("");
            // INVISIBLE keeps the photo's space in the layout, unlike GONE, so an empty side keeps
            // its width.
            photo.setVisibility(View.INVISIBLE);
            return;
        }
        // The number is turned into a String first because TextView.setText(int) would read the
        // int as a resource id.
        number.setText(String.valueOf(player.getPlayerNumber()));
        name.setText(player.getPlayer().getName_player());
        photo.setVisibility(View.VISIBLE);
        // If Glide throws, the number and name are already set, and the ImageView keeps whatever
        // it last displayed.
        try {
            Glide.with(context).load(player.getPlayer().getPhoto_player()).apply(new RequestOptions().circleCrop()).into(photo);
        } catch (Exception e) {
        }
    }

    /**
     * The view lookups happen once per inflated row, and each bind reuses them.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        TextView homeNumber, homeName, awayNumber, awayName;
        ImageView homePhoto, awayPhoto;

        public myViewHolder(View v) {
            super(v);
            homeNumber = v.findViewById(R.id.homeplayernumber);
            homeName = v.findViewById(R.id.homeplayername);
            homePhoto = v.findViewById(R.id.homeplayerphoto);
            awayNumber = v.findViewById(R.id.awayplayernumber);
            awayName = v.findViewById(R.id.awayplayername);
            awayPhoto = v.findViewById(R.id.awayplayerphoto);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
