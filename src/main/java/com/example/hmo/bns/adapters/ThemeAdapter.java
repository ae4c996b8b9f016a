/*
 * Lists themes as rows that show a name in the app font and a topic count. Tapping a row follows
 * the theme's topics through Theme.followTopicsFromTheme, then starts a background thread that
 * calls DAOG2.updateUserServerPreferences. It opens NotifconfigureActivity without waiting for
 * that thread.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.NotifconfigureActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Theme;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Theme> mDataset;
    private Context context;


    public ThemeAdapter(ArrayList<Theme> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }



    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate Normal Row View
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_theme, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is dropped, so a failing row keeps its previous content.
        try {
            final Theme t = mDataset.get(position);
            if (holder != null) {
                        final myViewHolder viewHolder = (myViewHolder) holder;
                       final  View cview = viewHolder.cview;
                        final TextView notificationTitle = viewHolder.topicTitle;

                        notificationTitle.setTypeface(Tools.getFont(context));
                        notificationTitle.setText(t.getName());
                        // The count and the localised label are joined by one space, so a count of
                        // 12 shows as 12, a space, then the label.
                        viewHolder.nbrTopics.setText(t.getNbrTopics() + " " + context.getString(R.string.nbrtopics));
                        cview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                // Topics are followed first, on the tapping thread, and only then
                                // is the sync thread started.
                                Theme.followTopicsFromTheme(t.getTopics(),context);

                                // sync the preferences with the server in the background
                                new Thread() {
                                    // The thread is never joined, so the next screen can open
                                    // before the sync finishes; any exception thrown there stays
                                    // on that thread.
                                    public void run() {
                                        DAOG2.updateUserServerPreferences(context);
                                    }
                                }.start();



                                Intent intent = new Intent(context, NotifconfigureActivity.class);
                                context.startActivity(intent);
                                    }
                        });

            }
        } catch (Exception ignore) {
        }
    }





    /**
     * Holds the row container, the title and the topic count, each looked up once per inflated
     * row.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public TextView topicTitle;
        TextView nbrTopics;
        public View cview;

        public myViewHolder(View itemView) {
            super(itemView);
            cview = itemView.findViewById(R.id.cview);
            topicTitle = (TextView) itemView.findViewById(R.id.topicTitle);
            nbrTopics = (TextView) itemView.findViewById(R.id.nbtopics);

        }
    }


}
