/*
 * Declares the move and dismiss callbacks an adapter receives for row positions.
 */
package com.example.hmo.bns.adapters.helper;

public interface ItemTouchHelperAdapter {

  boolean onItemMove(int fromPosition, int toPosition);

  void onItemDismiss(int position);

}
