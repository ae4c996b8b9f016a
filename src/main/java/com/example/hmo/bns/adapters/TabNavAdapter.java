/*
 * Shows navigation tabs as large rows that the user can reorder by dragging and can hide or show
 * with two buttons. Each row gets its title, and DBS.istabhide decides which of the two buttons is
 * visible. Tapping a button flips the buttons at once and writes flag 1 (hide) or 0 (show) through
 * DBS.updateDisplaytab. Touching the move handle asks the OnStartDragListener to start a drag. The
 * item touch helper then calls onItemMove and onItemDismiss, which change the shared list in place
 * and notify the RecyclerView, while the holder greys its row as long as it is held.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.helper.ItemTouchHelperAdapter;
import com.example.hmo.bns.adapters.helper.ItemTouchHelperViewHolder;
import com.example.hmo.bns.adapters.helper.OnStartDragListener;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.TabsNavigation;

import java.util.ArrayList;
import java.util.Collections;

public class TabNavAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    /**
     * The caller's list is kept by reference, so moves and dismissals reorder or remove the
     * caller's own entries.
     */
    private ArrayList<TabsNavigation> mDataset;
    private final OnStartDragListener mDragStartListener;
    private Context context;


    public TabNavAdapter(ArrayList<TabsNavigation> myDataset, Context context, OnStartDragListener dragListener) {
        mDataset = myDataset;
        this.context = context;
        mDragStartListener = dragListener;
    }


    @Override
    public int getItemViewType(final int position) {

        // Returns the tab's own type, or 0 if the position is out of range or reading the entry
        // throws. onCreateViewHolder ignores the type, so it only affects how RecyclerView pools
        // recycled views.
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
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_large_tab, parent, false);

        // Every type gets the same large row, so every holder bound here is a largetabViewHolder.
        return new largetabViewHolder(v);


    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is dropped, so a failing row keeps whatever its recycled
        // views last showed.
        try {
            final TabsNavigation t = mDataset.get(position);
            if (holder != null) {
                final largetabViewHolder viewHolder = (largetabViewHolder) holder;
                viewHolder.titletab.setText(t.getTitle());
                // Both branches set both buttons, so a recycled row never keeps the previous tab's
                // hidden or shown state.
                if (DBS.istabhide(t)) {
                    //the tab is hidden
                    hideui(viewHolder);
                } else {
                    //the tab is shown
                    showui(viewHolder);
                }

                viewHolder.ic_move.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only the initial touch on the handle starts the drag. Returning false
                        // leaves the event unconsumed.
                        if (MotionEventCompat.getActionMasked(event) ==
                                MotionEvent.ACTION_DOWN) {
                            mDragStartListener.onStartDrag(holder);

                        }
                        return false;
                    }
                });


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
        } catch (Exception ignore) {
        }
    }

    /**
     * Flips the buttons first, then stores display flag 1 for this tab.
     */
    private void hidetab(largetabViewHolder t, TabsNavigation tab) {
        hideui(t);
        DBS.updateDisplaytab(tab, 1);
    }

    private void hideui(largetabViewHolder t) {
        t.ic_hide.setVisibility(View.GONE);
        t.ic_show.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of hidetab that stores display flag 0.
     */
    private void showtab(largetabViewHolder t, TabsNavigation tab) {
        showui(t);
        DBS.updateDisplaytab(tab, 0);
    }

    private void showui(largetabViewHolder t) {
        t.ic_hide.setVisibility(View.VISIBLE);
        t.ic_show.setVisibility(View.GONE);
    }


    public static class largetabViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener, ItemTouchHelperViewHolder {

        public TextView titletab;
        public ImageButton ic_hide, ic_show, ic_move;
        public RelativeLayout cview;

        public largetabViewHolder(View itemView) {
            super(itemView);
            titletab = (TextView) itemView.findViewById(R.id.titletab);
            ic_hide = (ImageButton) itemView.findViewById(R.id.ic_hide);
            ic_show = (ImageButton) itemView.findViewById(R.id.ic_show);
            ic_move = (ImageButton) itemView.findViewById(R.id.ic_move);
            cview = (RelativeLayout) itemView.findViewById(R.id.cview);
        }


        @Override
        public void onClick(View view) {

        }

        @Override
        public void onItemSelected() {
            // Greys the row while the touch helper holds it; onItemClear resets it to 0, a fully
            // transparent colour.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the entry from the shared list only; no display flag is written here.
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A move is applied only when both positions lie inside the list; true is returned either
        // way.
        if (fromPosition < mDataset.size() && toPosition < mDataset.size()) {
            if (fromPosition < toPosition) {
                // Adjacent swaps carry the item one step at a time. Moving from 1 to 3 swaps 1
                // with 2, then 2 with 3, so the item lands at 3 and the two items it passed shift
                // up to 1 and 2.
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mDataset, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mDataset, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        }
        return true;
    }


}
