package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Edition;
import com.example.hmo.bns.pops.selectTopics;

import java.util.ArrayList;

/**
 * Lists editions in a dialog; choosing one switches the edition, resets topics and opens topic
 * selection.
 */
public class EditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Provide a suitable constructor (depends on the kind of dataset)
    public EditionAdapter(ArrayList<Edition> myDataset, DialogFragment fragment) {
        mDataset = myDataset;
        // The context is the fragment's activity at construction time, so the fragment must
        // already be attached or it is null.
        context = fragment.getActivity();
        this.fragment = fragment;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_edition_langue, parent, false);



        return new myViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any failure while binding, including a Glide load on a detached context, is swallowed
        // and leaves the row partly filled.
        try {
            // - get element from your dataset at this position
            // - replace the contents of the view with that elemen
            final Edition edition = mDataset.get(position);

            if (holder != null) {

                final myViewHolder viewHolder = (myViewHolder) holder;

                View cview = viewHolder.cview;
                TextView edition_title = viewHolder.edition_title;
                TextView edition_description = viewHolder.edition_description;
                ImageView edition_icon = viewHolder.edition_icon;


                edition_title.setText(edition.getName());
                edition_description.setText(edition.getDescription());
                Glide.with(this.context).load(edition.getIcon()).into(edition_icon);


                cview.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                //update the default edition
                                Edition.updateEdition(context,edition.getId());

                                //dismiss the dialog
                                try{
                                    // The dialog is dismissed before topic work so selectTopics
                                    // opens as the only visible dialog.
                                    fragment.dismiss();
                                }catch (Exception e){}

                                //delete all object in my selected category     in localDB
                                DBS.getInstance(context).removeAllTopics();

                                //update the user's preferences on the server
                                DAOG2.updateUserServerPreferences(context);

                                //show popup selecttoptics
                                DialogFragment fragset = new selectTopics();
                                // The context must be an Activity; the topic dialog is skipped if
                                // it is finishing, since showing it then would throw.
                                if (!((Activity) context).isFinishing()) {
                                    fragset.show(((Activity) context).getFragmentManager(), "");
                                }


                            }
                        }

                );
            }

        } catch (Exception ex) {
        }




    }



    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    private DialogFragment fragment;
    private Context context;
    private ArrayList<Edition> mDataset;


    public static class myViewHolder extends RecyclerView.ViewHolder {

        public View cview;
        public TextView edition_title;
        public TextView edition_description;
        public ImageView edition_icon;

        public myViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.cview);
            edition_icon = v.findViewById(R.id.edition_icon);
            edition_title = v.findViewById(R.id.edition_title);
            edition_description = v.findViewById(R.id.edition_description);
        }

    }


}
