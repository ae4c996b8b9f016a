/*
 * Builds the side menu from MenuItem.getList, using the badge counts given to the constructor.
 * Each row shows a name, an icon and a capped badge, and a tap passes the item's id to open. open
 * maps ids 1 to 11 onto a screen, a friends dialog or a logout. Because the list is built once in
 * the constructor, showing new badge counts means building a new adapter.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.MessagesACtivity;
import com.example.hmo.bns.MyCommentsActivity;
import com.example.hmo.bns.MyPostsActivity;
import com.example.hmo.bns.NewPostActivity;
import com.example.hmo.bns.NotificationActivity;
import com.example.hmo.bns.PolicyCenterActivity;
import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.Profile_Details_Activity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SettingsActivity;
import com.example.hmo.bns.models.MenuItem;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.pop_list_friends;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * The side menu entries of MenuItem.getList with their badges; a tap opens the screen of the
 * entry's id.
 */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<MenuItem> mDataset;
    private Context context;

    public MenuAdapter(Context context, int badgeMessages, int badgeNotifications, int badgeSavedNews, int badgeSupport, int badgeRooms) {
        this.context = context;
        // The badge counts are read only here, and binding never refreshes them.
        mDataset = MenuItem.getList(context, badgeMessages, badgeNotifications, badgeSavedNews, badgeSupport, badgeRooms);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_item, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final MenuItem item = mDataset.get(position);
            myViewHolder vh = (myViewHolder) holder;
            vh.name.setText(item.getName());
            vh.icon.setImageResource(item.getIcon());
            // Counts above 99 are capped in the text, so 150 shows as "+99" and 7 shows as "7".
            vh.badge.setText(item.getBadge() > 99 ? "+99" : String.valueOf(item.getBadge()));
            // The badge is hidden for a count of 0 or less, so only positive counts are visible.
            vh.badge.setVisibility(item.getBadge() > 0 ? View.VISIBLE : View.GONE);
            vh.cview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(item.getId());
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Ids 1 to 7, 10 and 11 pick an activity, 8 shows a dialog and 9 logs out. Any other id leaves
     * screen null and nothing happens.
     */
    private void open(int id) {
        Class<?> screen = null;
        switch (id) {
            case 1: screen = MessagesACtivity.class; break;
            case 2: screen = NotificationActivity.class; break;
            case 3: screen = MyCommentsActivity.class; break;
            case 4: screen = SettingsActivity.class; break;
            case 5: screen = MyPostsActivity.class; break;
            case 6: screen = NewPostActivity.class; break;
            case 7: screen = ProfileActivity.class; break;
            case 8:
                // The dialog gets the stored user and is shown with the Activity's fragment
                // manager, so the context must be an Activity.
                pop_list_friends pop = new pop_list_friends();
                pop.user = User.getUser(context, false);
                pop.show(((Activity) context).getFragmentManager(), "");
                return;
            case 9:
                // Logging out returns at once because there is no screen to start.
                Tools.logoutUser(context, false);
                return;
            case 10: screen = Profile_Details_Activity.class; break;
            case 11: screen = PolicyCenterActivity.class; break;
        }
        if (screen == null) return;
        Intent intent = new Intent(context, screen);
        // Only the profile screen gets the current user as an extra, and the other screens start
        // with a bare intent.
        if (id == 7) intent.putExtra("user", User.getUser(context, false));
        context.startActivity(intent);
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        View cview;
        ImageView icon;
        TextView name, badge;

        public myViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.cview);
            icon = v.findViewById(R.id.menuicon);
            name = v.findViewById(R.id.menuname);
            badge = v.findViewById(R.id.menubadge);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
