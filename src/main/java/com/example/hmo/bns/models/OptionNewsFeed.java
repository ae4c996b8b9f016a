/*
 * Picks the actions offered for one news-feed entry, depending on whether the signed-in user wrote
 * it. getOptionsNewsFeed loads the current user, compares its email with the author's email, adds
 * one or two actions for that case, and always ends with a cancel entry with id 0. The result
 * lives in a shared static list that each call clears and refills.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

public class OptionNewsFeed {

    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;

    private static ArrayList<OptionNewsFeed> optionsnewsfeed = new ArrayList<OptionNewsFeed>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * There are three outcomes, with ids equal to types. The user's own entry of type 3 gives
     * [unfollow 3, cancel 0]. The user's own entry of any other type gives [delete 1, cancel 0].
     * Someone else's entry gives [unfollow 2, flag 4, cancel 0]. There is no catch, so a null
     * user, author or email raises a NullPointerException to the caller.
     */
    public static ArrayList<OptionNewsFeed> getOptionsNewsFeed(NewsFeed newsFeed, Context context) {
        optionsnewsfeed.clear();

        User user = User.getUser(context, true);
        // Ownership is decided by email equality alone, and user.getEmail() must be non-null for
        // equals to be called.
        if (user.getEmail().equals(newsFeed.getUser().getEmail())) {
            // Even on the user's own entry, type 3 offers unfollow rather than delete. It uses id
            // 3, so handlers can tell it from the unfollow with id 2 given for other people's
            // entries.
            if(newsFeed.getType() == 3) {
                OptionNewsFeed unfollow = new OptionNewsFeed();
                unfollow.setId(3);
                unfollow.setIcon(R.drawable.cancel_dialog);
                unfollow.setTitle(context.getString(R.string.unfollow));
                unfollow.setDescription(context.getString(R.string.unfollowdesc));
                unfollow.setType(3);
                optionsnewsfeed.add(unfollow);
            } else {
                OptionNewsFeed delete = new OptionNewsFeed();
                delete.setId(1);
                delete.setIcon(R.drawable.hide_icon);
                delete.setTitle(context.getString(R.string.deletepost));
                delete.setDescription(context.getString(R.string.deletepostdesc));
                delete.setType(1);
                optionsnewsfeed.add(delete);
            }
        } else {
            OptionNewsFeed unfollow = new OptionNewsFeed();
            unfollow.setId(2);
            unfollow.setIcon(R.drawable.cancel_dialog);
            unfollow.setTitle(context.getString(R.string.unfollow));
            unfollow.setDescription(context.getString(R.string.unfollowdesc));
            unfollow.setType(2);
            optionsnewsfeed.add(unfollow);

            OptionNewsFeed flagpost = new OptionNewsFeed();
            flagpost.setId(4);
            flagpost.setIcon(R.drawable.btn_action_bann_user);
            flagpost.setTitle(context.getString(R.string.signaler));
            flagpost.setDescription(context.getString(R.string.signalerdes));
            flagpost.setType(4);
            optionsnewsfeed.add(flagpost);
        }


        // Cancel is appended after every branch, so it is always the final item.
        OptionNewsFeed cancel = new OptionNewsFeed();
        cancel.setId(0);
        cancel.setIcon(R.drawable.cancel_dialog);
        cancel.setTitle(context.getString(R.string.cancel));
        cancel.setDescription(context.getString(R.string.cancel_bann_description));
        cancel.setType(0);
        optionsnewsfeed.add(cancel);


        return optionsnewsfeed;
    }
}
