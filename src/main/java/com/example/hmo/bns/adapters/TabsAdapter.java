/*
 * Renders a tab strip from TabsNavigation entries in three row kinds chosen by each entry's type.
 * Types 0 and 3 are plain tab titles, type 1 is a button that opens TabPreferencesActvity, and any
 * other type is a large row with hide and show buttons. Tapping a plain tab reports it to the
 * hosting DashboardActivity through tabClick, passing this adapter and the list along; the active
 * tab shows a divider and its own text colour. Large rows use DBS.istabhide to choose their
 * buttons and write display flag 1 or 0 through DBS.updateDisplaytab; the tab with id 1 is exempt
 * from both. getItemViewType, onCreateViewHolder and onBindViewHolder must agree on type numbers,
 * because binding casts the holder by type.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.TabPreferencesActvity;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.TabsNavigation;

import java.util.ArrayList;

public class TabsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<TabsNavigation> mDataset;
    private Context context;


    public TabsAdapter(ArrayList<TabsNavigation> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }


    @Override
    public int getItemViewType(final int position) {

        // Falls back to type 0 if the entry cannot be read, which produces a plain tab row.
        int i = 0;
        try {
            i = mDataset.get(position).getType();
        } catch (Exception e) {
            i = 0;
        }
        return i;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate Normal Row View

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Types 0 and 3 share one layout and holder, and 1 is the more button. Every other value,
        // including 2 and negatives, becomes a large row.
        if (viewType == 0) {
// inflate Normal Row View
            View v = inflater
                    .inflate(R.layout.row_tab_item, parent, false);

            return new myViewHolder(v);
        } else if (viewType == 1) {
            View v = inflater
                    .inflate(R.layout.row_tab_more, parent, false);

            return new moreViewHolder(v);

        } else if (viewType == 3) {
            // inflate Normal Row View
            View v = inflater
                    .inflate(R.layout.row_tab_item, parent, false);

            return new myViewHolder(v);
        } else {
            // inflate Normal Row View
            View v = inflater
                    .inflate(R.layout.row_large_tab, parent, false);

            return new largetabViewHolder(v);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final TabsNavigation t = mDataset.get(position);
            if (holder != null) {
                // Branches on the entry's type rather than on the holder, relying on
                // getItemViewType having returned the same number. A mismatch would throw on the
                // cast and be swallowed by the catch below.
                if (t.getType() == 0 || t.getType() == 3) {//if tab
                    myViewHolder viewHolder = (myViewHolder) holder;
                    viewHolder.titletab.setText(t.getTitle());

                    // Set again on every bind so that a recycled row is always visible.
                    viewHolder.cview.setVisibility(View.VISIBLE);
                    viewHolder.titletab.setVisibility(View.VISIBLE);
                    // Only the active tab gets the divider and the first text colour; every other
                    // tab hides the divider and uses the second colour.
                    if (t.isIsactive()) {
                        viewHolder.div.setVisibility(View.VISIBLE);
                        viewHolder.titletab.setTextColor(context.getResources().getColor(R.color.color_text_black_not_clear));
                    } else {
                        viewHolder.div.setVisibility(View.GONE);
                        viewHolder.titletab.setTextColor(context.getResources().getColor(R.color.color_text_black_not_clear_tab));
                    }

                    viewHolder.titletab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The host context must be a DashboardActivity. A topic passes its id
                            // unchanged with true; any other tab passes the negated id with false,
                            // so id 7 arrives as -7.
                            if (t.isIstopic()) {//if it's a topic
                                ((DashboardActivity) context).tabClick(t.getId(), thisadapter(), t, mDataset, true);
                            } else { //otherwise the id is passed negated
                                ((DashboardActivity) context).tabClick(t.getId() * (-1), thisadapter(), t, mDataset, false);
                            }


                        }
                    });
                } else {
                    if (t.getType() == 1) {//if it's more
                        moreViewHolder viewHolder = (moreViewHolder) holder;
                        viewHolder.ic_more_tabs.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Any failure to start the preferences screen is ignored, and the
                                // tap then has no effect.
                                try {
                                    Intent intent = new Intent(context, TabPreferencesActvity.class);
                                    context.startActivity(intent);
                                } catch (Exception ignore) {
                                }
                            }
                        });
                    } else { //if the tab is other type
                        final largetabViewHolder viewHolder = (largetabViewHolder) holder;
                        viewHolder.titletab.setText(t.getTitle());
                        // Id 1 hides both buttons, so that tab offers neither action; its click
                        // listeners are still attached, but the gone buttons cannot be tapped.
                        if(t.getId()==1)
                        {
                            //this tab can be neither hidden nor shown
                            viewHolder.ic_hide.setVisibility(View.GONE);
                            viewHolder.ic_show.setVisibility(View.GONE);
                        } else if (DBS.istabhide(t)) {
                            //the tab is hidden
                            hideui(viewHolder);
                        } else {
                            //the tab is shown
                            showui(viewHolder);
                        }


                        viewHolder.ic_hide.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hidetab(viewHolder, t);

                            }
                        });

                        viewHolder.ic_show.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showtab(viewHolder, t);
                            }
                        });
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Flips the buttons first, then stores display flag 1 for this tab.
     */
    private void hidetab(largetabViewHolder t, TabsNavigation tab)

    {
        hideui(t);
        DBS.updateDisplaytab(tab, 1);
    }

    private void hideui(largetabViewHolder t) {
        t.ic_hide.setVisibility(View.GONE);
        t.ic_show.setVisibility(View.VISIBLE);
    }

    /**
     * Flips the buttons back, then stores display flag 0.
     */
    private void showtab(largetabViewHolder t, TabsNavigation tab) {
        showui(t);
        DBS.updateDisplaytab(tab, 0);
    }

    private void showui(largetabViewHolder t) {
        t.ic_hide.setVisibility(View.VISIBLE);
        t.ic_show.setVisibility(View.GONE);
    }

    /**
     * Plain tab row with the title, the divider that marks the active tab, and the container view.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public TextView titletab;
        public View div;
        public View cview;

        public myViewHolder(View itemView) {
            super(itemView);
            cview = itemView.findViewById(R.id.cview);
            titletab = (TextView) itemView.findViewById(R.id.titletab);
            div = itemView.findViewById(R.id.div);
        }
    }

    /**
     * Row that holds only the button opening the tab preferences screen.
     */
    public static class moreViewHolder extends RecyclerView.ViewHolder {
        public ImageButton ic_more_tabs;

        public moreViewHolder(View itemView) {
            super(itemView);

            ic_more_tabs = (ImageButton) itemView.findViewById(R.id.ic_more_tabs);
        }
    }


    /**
     * Large row without a drag handle, unlike the holder of the same name in TabNavAdapter.
     */
    public static class largetabViewHolder extends RecyclerView.ViewHolder {

        public TextView titletab;
        public ImageButton ic_hide, ic_show;


        public largetabViewHolder(View itemView) {
            super(itemView);
            titletab = (TextView) itemView.findViewById(R.id.titletab);
            ic_hide = (ImageButton) itemView.findViewById(R.id.ic_hide);
            ic_show = (ImageButton) itemView.findViewById(R.id.ic_show);
        }
    }

    /**
     * Lets anonymous listeners pass the adapter itself, since inside them this refers to the
     * listener.
     */
    private TabsAdapter thisadapter() {
        return this;
    }
}
