/*
 * Shows a RecyclerView list of Setting items in four row layouts: a line row with title and icon,
 * a profile block, a block that opens a fixed web page, and the regular setting row.
 * getItemViewType maps each item to a view type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills the row by casting the holder to the class that layout produced. Taps
 * on the switch, the button or the body of a regular row all go to onClickWork. Depending on the
 * item's type, onClickWork toggles a stored flag, shows a dialog fragment or starts an activity.
 * The context is cast to Activity for dialogs and transitions, so it must be one.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.Profile_Details_Activity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.pop_confirm_delete_account;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class SettingsAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held by reference, not copied, and getItemCount, getItemViewType and
     * onBindViewHolder all read it directly.
     */
    private ArrayList<Setting> mDataset;

    /**
     * Used for stored settings, toasts, Glide and starting activities; the click code casts it to
     * Activity.
     */
    private Context context;

    // Provide a suitable constructor (depends on the kind of dataset)
    public SettingsAdapter(ArrayList<Setting> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // These numbers match getItemViewType: -1 gives the line row, -2 the profile block and -3
        // the web-page block. Any other value, including types 0, 1 and 2, gives the regular row.
        if (viewType == -1) {
            View v = inflater.inflate(R.layout.row_setting_line, parent, false);
            return new lineViewHolder(v);
        } else if (viewType == -2) {
            View v = inflater.inflate(R.layout.row_setting_profile, parent,
                    false);
            return new profileInfoViewholder(v);
        } else if (viewType == -3) {
            View v = inflater.inflate(R.layout.row_setting_intagram, parent,
                    false);
            return new intagramblockViewholder(v);
        } else {
            View v = inflater.inflate(R.layout.row_settings, parent, false);
            return new myViewHolder(v);

        }

    }

    /**
     * Type 0 items flip their stored flag and the switch follows it. Type 1 items show a dialog
     * fragment. Type 2 items start the activity class that getClassGo returns. The item and views
     * are captured from onBindViewHolder, so the handler always acts on the item bound when the
     * listener was set.
     */
    private void onClickWork(View v, final Setting item, ImageButton setting_btn, SwitchCompat switchCompat) {
        if (item.getType() == 0) {
            // The new value comes from the stored flag through isActive, not from the switch.
            // setChecked below then forces the switch to match, even though the switch has already
            // toggled itself on the tap.
            if (item.isActive(context)) {
                item.updateActive(false, context);

                // Toggle rows hide the button in both branches; only types 1 and 2 show it, in
                // onBindViewHolder.
                setting_btn.setVisibility(View.GONE);

                switchCompat.setChecked(false);

                Tools.toast(context, item.getToastDesactive(), Toast.LENGTH_SHORT);

                // Turning id 1 off forces light mode right away.
                if (item.getId() == 1) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
                // Turning id 11 off falls back to what Setting.checkSetting reports for id 1: dark
                // mode if true, light mode if false.
                if (item.getId() == 11) {
                    if (Setting.checkSetting(1, context, false)) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    }
                }
            } else {

                item.updateActive(true, context);

                setting_btn.setVisibility(View.GONE);

                switchCompat.setChecked(true);

                Tools.toast(context, item.getToastActive(), Toast.LENGTH_SHORT);

                // Turning id 1 on forces dark mode.
                if (item.getId() == 1) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                }
                // Turning id 11 on makes the app follow the system theme, whatever id 1 holds.
                if (item.getId() == 11) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                }
            }

            // This runs after updateActive in either branch, so the server update for id 6 comes
            // after the stored flag has changed.
            if (item.getId() == 6) {
                DAOG2.updateUserServerPreferences(this.context);
            }
        } else if (item.getType() == 1) {
            // Id 20 always shows a new delete-account confirmation popup instead of the item's own
            // dialog, and any exception is dropped without feedback.
            if (item.getId() == 20) {
                try {
                    pop_confirm_delete_account popup = new pop_confirm_delete_account();
                    popup.show(((Activity) context).getFragmentManager(), "");
                } catch (Exception e) {
                }

            } else {
                try {
                    // The dialog comes from getClassIntent and is not shown while the activity is
                    // finishing. Any exception while getting or showing it gives the
                    // already_option toast.
                    DialogFragment popup = item.getClassIntent();
                    if (!((Activity) context).isFinishing())
                        popup.show(((Activity) context).getFragmentManager(),
                                "");
                } catch (Exception e) {
                    Tools.toast(context, context.getString(R.string.already_option), Toast.LENGTH_SHORT);
                }
            }

        } else if (item.getType() == 2) {

            Intent itt;
            // Both branches do the same thing. They dismiss the item's dialog fragment, ignoring
            // any failure, and then target the class from getClassGo.
            if (item.getId() == 22) {

                try {
                    item.getClassIntent().dismiss();
                } catch (Exception e) {
                }
                itt = new Intent(context, item.getClassGo());
            } else {
                try {
                    item.getClassIntent().dismiss();
                } catch (Exception e) {
                }
                itt = new Intent(context, item.getClassGo());
            }
            // Every activity started from here gets the extra sourceActivity = "Setting" and uses
            // the slide-in transition.
            itt.putExtra("sourceActivity", "Setting");
            context.startActivity(itt);
            ((Activity) context).overridePendingTransition(
                    R.anim.slide_in_right, R.anim.slide_in_left);
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        try {
            // The checks below follow getItemViewType: id -1 first, then type -2, then -3, then
            // the regular row. If a holder's class does not match, the cast throws and the outer
            // catch swallows it, so the row keeps what it showed before.
            Setting item = mDataset.get(position);

            if (holder == null) {
                return;
            }
            if (item.getId() == -1) {
                lineViewHolder vh = ((lineViewHolder) holder);
                vh.title_setting.setText(item.getTitle());
                vh.icon_setting.setImageResource(item.getIcon());
            } else if (item.getType() == -2) {// profile

                profileInfoViewholder pinfo = ((profileInfoViewholder) holder);
                // block1 is visible only when Tools.canreact returns true for this context.
                if (!Tools.canreact(context)) {
                    pinfo.block1.setVisibility(View.GONE);
                } else {
                    pinfo.block1.setVisibility(View.VISIBLE);

                }

                User user = null;
                try {
                    // If getUser throws, user stays null and the row takes the signed-out layout
                    // below.
                    user = User.getUser(context, false);
                    pinfo.username.setText(user.getName());
                } catch (Exception e) {
                }

                if (user != null) {
                    try {
                        pinfo.blocklogout.setVisibility(View.VISIBLE);
                        pinfo.textlogin.setVisibility(View.GONE);
                        pinfo.signin.setVisibility(View.GONE);

                    } catch (Exception e) {
                    }
                    try {
                        // The photo is loaded at 96x96 and circle-cropped, with R.drawable.user
                        // shown on error. DiskCacheStrategy.NONE keeps it out of Glide's disk
                        // cache.
                        Glide.with(context)
                                .load(user.getPhoto())
                                .apply(
                                        new RequestOptions().error(R.drawable.user)
                                                .override(96, 96).circleCrop()
                                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(pinfo.userPhoto);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    pinfo.blocklogout.setVisibility(View.GONE);
                    pinfo.signin.setVisibility(View.VISIBLE);
                    pinfo.textlogin.setVisibility(View.VISIBLE);
                }

                // The user is read again with getUser(context, true) at click time and passed as
                // the "user" extra; any failure is ignored.
                pinfo.btnprofile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            Intent intent = new Intent(context, Profile_Details_Activity.class);
                            intent.putExtra("user", User.getUser(context, true));
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(
                                    R.anim.slide_in_right, R.anim.slide_in_left);
                        } catch (Exception e) {
                        }

                    }
                });

            } else if (item.getType() == -3) {// instagram block

                intagramblockViewholder vh = ((intagramblockViewholder) holder);
                // Opens a fixed web address with ACTION_VIEW. If no app can handle it, the
                // exception is dropped.
                vh.blockintagram.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_account/")));
                        } catch (Exception e) {
                        }
                    }
                });

            } else {
                myViewHolder vh = ((myViewHolder) holder);

                final View cview;
                final TextView setting_title;
                final TextView setting_description;
                final SwitchCompat switchCompat;
                final ImageButton setting_btn;
                final ImageView setting_icon;

                cview = vh.cview;
                setting_title = vh.setting_title;
                setting_description = vh.setting_description;
                switchCompat = vh.switchCompat;
                setting_btn = vh.setting_btn;
                setting_icon = vh.setting_icon;
                setting_title.setText(item.getTitle());
                setting_description.setText(item.getDescription());
                // The switch mirrors the stored flag. Inactive items also hide the button here,
                // and the type check below shows it again for types 1 and 2.
                if (!item.isActive(context)) {
                    switchCompat.setChecked(false);
                    setting_btn.setVisibility(View.GONE);
                } else {
                    switchCompat.setChecked(true);
                }

                // An icon value of 0 leaves the image view unchanged.
                if (item.getIcon() != 0)
                    setting_icon.setImageResource(item.getIcon());

                // Types 1 and 2 act as buttons: the switch is hidden and the button shown. Every
                // other type shows the switch.
                if (item.getType() == 1 || item.getType() == 2) {
                    switchCompat.setVisibility(View.GONE);
                    setting_btn.setVisibility(View.VISIBLE);
                } else {
                    switchCompat.setVisibility(View.VISIBLE);
                }


                // The switch, the row body and the button all call onClickWork with the same item,
                // so a tap anywhere on the row has the same effect.
                switchCompat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickWork(view, item, setting_btn, switchCompat);
                    }
                });

                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickWork(view, item, setting_btn, switchCompat);
                    }
                });

                setting_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickWork(view, item, setting_btn, switchCompat);
                    }
                });


            }

        } catch (Exception e) {
        }
    }

    /**
     * Views of the regular row; cview is the setting_desc view, which serves as the row's click
     * area.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {

        public View cview;
        public TextView setting_title;
        public TextView setting_description;
        public SwitchCompat switchCompat;
        public ImageButton setting_btn;
        public ImageView setting_icon;

        public myViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.setting_desc);
            setting_btn =  v.findViewById(R.id.setting_btn);
            setting_icon =  v.findViewById(R.id.setting_icon);
            setting_title =  v.findViewById(R.id.setting_title);
            setting_description =  v.findViewById(R.id.setting_description);
            switchCompat =  v.findViewById(R.id.setting_switch);
        }
    }

    /**
     * Line rows only show the item's title and icon and get no click handling.
     */
    public static class lineViewHolder extends RecyclerView.ViewHolder {
        public TextView title_setting;

        public ImageButton icon_setting;

        public lineViewHolder(View v) {
            super(v);
            title_setting =  v.findViewById(R.id.title_setting);

            icon_setting =  v.findViewById(R.id.icon);
        }
    }

    public static class intagramblockViewholder extends RecyclerView.ViewHolder {
        private  RelativeLayout blockintagram;

        public intagramblockViewholder(View v) {
            super(v);
            blockintagram = v.findViewById(R.id.blockintagram);
        }
    }

    /**
     * The fields are private, but onBindViewHolder can still reach them because this is a nested
     * class of the adapter.
     */
    public static class profileInfoViewholder extends RecyclerView.ViewHolder {
        private View signin;
        private TextView textlogin;
        private ImageView userPhoto;
        private TextView btnprofile, username;
        private LinearLayout blocklogout;
        private LinearLayout block1;

        public profileInfoViewholder(View v) {
            super(v);
            signin =  v.findViewById(R.id.signin);
            textlogin =  v.findViewById(R.id.textlogin);
            userPhoto =  v.findViewById(R.id.userPhoto);
            blocklogout =  v.findViewById(R.id.blocklogout);
            block1 =  v.findViewById(R.id.block1);
            btnprofile =  v.findViewById(R.id.btnprofile);
            username =  v.findViewById(R.id.username);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * A check of id -1 comes before the type, so an item with id -1 is a line row whatever its
     * type. For example, id -1 with type 0 gives -1, and id 5 with type 2 gives 2, which maps to
     * the regular row.
     */
    public int getItemViewType(int position) {

        Setting item = mDataset.get(position);
        if (item.getId() == -1) {
            return -1;
        } else {

            return item.getType();
        }

    }
}
