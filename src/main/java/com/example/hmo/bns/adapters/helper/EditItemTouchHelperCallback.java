package com.example.hmo.bns.adapters.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.adapters.TabNavAdapter;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.TabsNavigation;

import java.util.ArrayList;

/**
 * An implementation of {@link ItemTouchHelper.Callback} that enables drag & drop of tabs.
 * Drag events are automatically started by an item long-press; swiping is disabled.<br/>
 * <br/>
 * Expects the <code>RecyclerView.Adapter</code> to react to {@link ItemTouchHelperAdapter}
 * callbacks and the <code>RecyclerView.ViewHolder</code> to implement
 * {@link ItemTouchHelperViewHolder}.
 */
public class EditItemTouchHelperCallback extends ItemTouchHelper.Callback {

  /**
   * The list is shared with the caller, so positions read here index the same order the adapter
   * rearranges and clearView persists.
   */
  private ArrayList<TabsNavigation> dbtabslist = new ArrayList<>();
  private final TabNavAdapter mAdapter;

  public EditItemTouchHelperCallback(  TabNavAdapter adapter,  ArrayList<TabsNavigation> dbtabslist ) {
    mAdapter = adapter;
    this.dbtabslist = dbtabslist;
  }

  @Override
  public boolean isLongPressDragEnabled() {
    return true;
  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    return false;
  }

  @Override
  public int getMovementFlags(  final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
    // A position of NO_POSITION (-1) during a pending layout allows no movement.
    int position = viewHolder.getAdapterPosition();
    if (position == RecyclerView.NO_POSITION) {return 0;}
    TabsNavigation selectedTab =     this.dbtabslist.get(position);
  // tabs with id -1 are fixed and cannot be moved
  if(selectedTab.getId() == -1){return 0;} else {
    // Only vertical drag is allowed; the swipe flags are still returned but have no effect while
    // isItemViewSwipeEnabled is false.
    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
    final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
    return makeMovementFlags(dragFlags, swipeFlags);
  }

  }

  @Override
  public boolean onMove(
          final RecyclerView recyclerView, final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder target
  ) {

    // Reads the tab before the move, so a fixed tab is refused even if another tab is the target.
    TabsNavigation selectedTab =     this.dbtabslist.get(source.getAdapterPosition());

  if(selectedTab.getId() == -1){return false;}
  else
  {
    // Dragging a movable tab onto a fixed one is still allowed, so a fixed tab can be shifted by
    // its neighbour.
    mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    return true;
  }
  }

  @Override
  public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
    // Never reached while swiping is disabled.
    mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
  }


  @Override
  public void clearView(
          @NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder viewHolder
  ) {
    super.clearView(recyclerView, viewHolder);

    // Unused; every tab is rewritten below regardless of which one moved.
    int start = viewHolder.getAdapterPosition();

    // persist the new tab order (1-based)
    for (int i = 0; i < dbtabslist.size(); i++) {
      TabsNavigation tab = dbtabslist.get(i);
      DBS.updateordertab(tab,i+1);
    }

  }

}
