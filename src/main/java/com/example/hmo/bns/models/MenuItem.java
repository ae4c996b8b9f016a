/*
 * Builds the side-menu entries, each a serializable holder of an id, a localized name, a drawable
 * icon and a badge count. getList creates every entry from string and drawable resources and
 * copies the caller's message, notification and support counts into badges. It then asks
 * User.getUser whether a user is present: if so it returns the full list, otherwise only the
 * settings entry. An id's position in the list depends on that check, so entries are best told
 * apart by getId rather than by index.
 */
package com.example.hmo.bns.models;

import android.app.Activity;
import android.content.Context;

import com.example.hmo.bns.R;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuItem implements Serializable {

    public static final long serialVersionUID = 4343631L;

    private  int id;
    private  String name;
    private  int icon;
    /**
     * Zero by default, so an entry whose badge is never set shows no count.
     */
    private int badge = 0;
    private Activity activity;


    /**
     * @param badgeMessages nombre de message d'un utilisateur
     * @param badgeNotifications nombre de notifications
     * **/
    public static ArrayList<MenuItem> getList(Context context,int badgeMessages, int badgeNotifications, int badgeSavedNews, int badgeSupport, int badgeRooms) {

        // Ids do not follow the variable names (item2 is id 1, item4 id 2, item7 id 5, item12 id
        // 7), so match entries by getId(). Of the entries that can be returned, only messages,
        // notifications and support take a badge from the arguments; the others keep 0.
        ArrayList<MenuItem> list = new ArrayList<>();
        MenuItem item2 = new MenuItem();
        item2.setId(1);
        item2.setName(context.getResources().getString(R.string.messages));
        item2.setIcon(R.drawable.ic_message_menu);
        item2.setBadge(badgeMessages);

        MenuItem item4 = new MenuItem();
        item4.setId(2);
        item4.setName(context.getResources().getString(R.string.notification));
        item4.setIcon(R.drawable.ic_bell_menu);
        item4.setBadge(badgeNotifications);

        MenuItem item7 = new MenuItem();
        item7.setId(5);
        item7.setIcon(R.drawable.ic_laptop);
        item7.setName(context.getResources().getString(R.string.myposts));

        MenuItem item3 = new MenuItem();
        item3.setId(3);
        item3.setIcon(R.drawable.ic_my_comments);
        item3.setName(context.getResources().getString(R.string.mycomments));

        MenuItem item6 = new MenuItem();
        item6.setId(4);
        item6.setIcon(R.drawable.ic_settings_menu_2);
        item6.setName(context.getResources().getString(R.string.settings));

        MenuItem item8 = new MenuItem();
        item8.setId(6);
        item8.setIcon(R.drawable.ic_plus_post);
        item8.setName(context.getResources().getString(R.string.new_post));

        MenuItem item12  = new MenuItem();
        item12.setId(7);
        item12.setIcon(R.drawable.ic_user_account);
        item12.setName(context.getResources().getString(R.string.profile));

        MenuItem item9 = new MenuItem();
        item9.setId(8);
        item9.setName(context.getResources().getString(R.string.my_friends));
        item9.setIcon(R.drawable.ic_friends_menu);

        MenuItem item1 = new MenuItem();
        item1.setId(9);
        item1.setName(context.getResources().getString(R.string.LOGOUT));
        item1.setIcon(R.drawable.ic_exit_menu);

        MenuItem item10 = new MenuItem();
        item10.setId(10);
        item10.setIcon(R.drawable.ic_user_menu);
        item10.setName(context.getResources().getString(R.string.edit_profile));

        MenuItem item11 = new MenuItem();
        item11.setId(11);
        item11.setIcon(R.drawable.ic_customer_service);
        item11.setName(context.getResources().getString(R.string.support_inbox));
        item11.setBadge(badgeSupport);

        MenuItem item13 = new MenuItem();
        item13.setId(12);
        item13.setIcon(R.drawable.ic_my_comments);
        item13.setName(context.getResources().getString(R.string.rooms));
        item13.setBadge(badgeRooms);


        // getUser is called with false; when it returns null, the signed-in entries and the logout
        // entry are left out.
        User user = new User();
        try {
            user = User.getUser(context,false);
        }catch (Exception ignored){}

        // The add order is the display order for a signed-in user: edit profile (10), profile (7),
        // friends (8), new post (6), messages (1), notifications (2), my posts (5), my comments
        // (3), support inbox (11).
        if(user !=null){
            list.add(item10);
            list.add(item12);
            list.add(item9);
            list.add(item8);
            list.add(item2);
            list.add(item4);
            list.add(item7);
            list.add(item3);
            list.add(item11);
        }

        // Settings is added in both cases, so the list is never empty; with no user it holds just
        // the entry with id 4.
        list.add(item6);

        // A second check puts logout after settings, making it the last of 11 entries for a
        // signed-in user.
        if(user !=null){
            list.add(item1);
        }

        return list;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getBadge() {
        return badge;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
