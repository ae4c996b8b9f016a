/*
 * Shows contact entries as rows with a title and an icon that Glide loads from the entry's URL.
 * Only entries of type 1 react to taps: their title is treated as a web address and opened through
 * Tools.openLink. Every bind step sits in its own try so that one bad field does not blank the
 * rest of the row.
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
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.ContactInfo;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class ContactInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<ContactInfo> mDataset;

    // Provide a suitable constructor (depends on the kind of dataset)
    public ContactInfoAdapter(ArrayList<ContactInfo> myDataset, Context context) {
        // The dataset is stored by reference, so the item count always reflects the caller's
        // current list.
        mDataset = myDataset;
        this.context = context;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_contact_info, parent, false);

        return new myViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type is reported.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // - get element from your dataset at this position
            // - replace the contents of the view with that elemen

            final ContactInfo contactInfo = mDataset.get(position);

            if (holder != null) {

                final myViewHolder viewHolder = (myViewHolder) holder;

                try {
                    viewHolder.title.setText(contactInfo.getTitle());
                } catch (Exception e) {}

                try {
                    // Glide is tied to the adapter's context, and a failed load leaves the icon
                    // view untouched.
                    Glide.with(this.context).load(contactInfo.getIconurl()).into(viewHolder.iconcontact);
                } catch (Exception e) {}

                viewHolder.cview.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps on entries whose type is not 1 do nothing.
                                if (contactInfo.getType() == 1) {
                                    try {
                                        String url = contactInfo.getTitle();
                                        if (!contactInfo.getTitle().contains("http")) {
                                            url = "https://" + contactInfo.getTitle();
                                        }
                                        Tools.openLink(context, url, 1);
                                    } catch (Exception e) {}
                                }
                            }
                        }
                );

            }

        }catch (Exception e){}

    }

    /**
     * Holds the row's clickable container, icon and title, all found once at inflation.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public ImageView iconcontact;
        public TextView title;


        public myViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.cview);
            iconcontact = v.findViewById(R.id.iconcontact);
            title = v.findViewById(R.id.title);
        }
    }

}
