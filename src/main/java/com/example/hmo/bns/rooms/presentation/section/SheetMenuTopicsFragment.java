/*
 * Bottom sheet menu for the rooms section, opened from RoomsSectionActivity's menu icon.
 * onCreateView inflates the layout and keeps the list, onViewCreated fills it with three menu
 * entries and a click handler, and onStart forces the sheet fully expanded. The handler maps each
 * entry's numeric id to an activity to start, or to nothing.
 */
package com.example.hmo.bns.rooms.presentation.section;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.rooms.common.SheetMenuAdapter;
import com.example.hmo.bns.rooms.model.MenuItem;
import com.example.hmo.bns.rooms.presentation.form.create.RoomCreateActivity;
import com.example.hmo.bns.rooms.presentation.groups.ManageGroupsActivity;
import com.example.hmo.bns.util.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class SheetMenuTopicsFragment extends BottomSheetDialogFragment {
    public static final String TAG = "SheetEmbeddedRoomExploreFragment";

    private RecyclerView recyclerView;

    /**
     * Ids for the menu entries. getItems tags each MenuItem with one, and the switch in
     * onViewCreated matches on the same values, so the two must stay in step.
     */
    private static class MenuActions {
        public static final int action_create = 1;
        public static final int action_rooms = 2;
        public static final int action_hide = 3;
    }

    /**
     * Builds the entries with getString, so the fragment must be attached to a context; it is
     * called from onViewCreated, where that holds.
     */
    private List<MenuItem> getItems() {
        return Utils.of(new MenuItem[]{
                new MenuItem(MenuActions.action_create, getString(R.string.text_menu_title_addnewroom), getString(R.string.text_menu_desc_addnewroom), R.drawable.ic_svg_add),
                new MenuItem(MenuActions.action_rooms, getString(R.string.text_menu_title_managerooms), getString(R.string.text_menu_desc_managerooms), R.drawable.ic_svg_rooms),
                new MenuItem(MenuActions.action_hide, getString(R.string.text_menu_title_hidesection), getString(R.string.text_menu_desc_hidesection), R.drawable.ic_svg_hide)
        });
    }

    public static SheetMenuTopicsFragment newInstance() {
        return new SheetMenuTopicsFragment();
    }

    public SheetMenuTopicsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rooms_fragment_dialogue_menu_explore_rooms, container, false);
        // Kept in a field because onViewCreated, which runs after this returns, sets up the
        // adapter on it.
        this.recyclerView = view.findViewById(R.id.rvMenuRoomEmbedded);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The bottom sheet container is the parent of this fragment's root view. requireView is
        // non-null here because onStart follows view creation, and STATE_EXPANDED opens the sheet
        // fully.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) requireView().getParent());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SheetMenuAdapter adapter = new SheetMenuAdapter(getItems(), (item) -> {
            // Starts null; only the create and rooms cases assign it, and every other id returns
            // before startActivity is reached.
            Intent intent = null;
            switch (item.getId()) {
                case MenuActions.action_create:
                    intent = new Intent(requireActivity(), RoomCreateActivity.class);
                    break;
                case MenuActions.action_rooms:
                    intent = new Intent(requireActivity(), ManageGroupsActivity.class);
                    break;
                case MenuActions.action_hide:
                    return;
                default:
                    return;
            }
            startActivity(intent);
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        this.recyclerView.setAdapter(adapter);

    }
}
