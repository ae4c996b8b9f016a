package com.example.hmo.bns.adapters.helper;

import androidx.recyclerview.widget.RecyclerView;

//Just a note:
//There is also a class called SimpleCallback  that is a subclass of the original Callback class.
//It is basically a shortcut if you don't want to override all the methods in the Callback class every time you want to use it.

public interface OnStartDragListener {

  /**
   * Called when a view is requesting a start of a drag.
   *
   * @param viewHolder The holder of the view to drag.
   */
  void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
