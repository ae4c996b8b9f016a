/*
 * Shows a list of Setting entries, either as header rows (id -1) or as rows that act on a tap.
 * getItemViewType maps id -1 to view type -1, which onCreateViewHolder uses to pick the header
 * layout; onBindViewHolder repeats the same id test to choose the holder cast. Taps on a row or
 * its button go to onClickWork, which acts on the setting type. Type 0 flips a stored flag and
 * updates night mode and the server preferences, type 1 shows a dialog and type 2 starts an
 * activity.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class NotifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<Setting> mDataset;
    private Context context;

    public NotifAdapter(ArrayList<Setting> mDataset, Context context) {
        this.mDataset = mDataset;
        this.context = context;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Header rows (id -1) get view type -1. Every other row returns its setting type, which
     * onCreateViewHolder treats the same way.
     */
    @Override
    public int getItemViewType(int position) {

        Setting setting = mDataset.get(position);
        if (setting.getId() == -1) {
            return -1;
        }

        return setting.getType();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view


        LayoutInflater inflate = LayoutInflater.from(parent.getContext());
        // Header rows use row_setting_line with lineViewHolder. Because onBindViewHolder casts by
        // id, a header must have id -1 so that the holder matches.
        if (viewType == -1) {
            View headerView = inflate.inflate(R.layout.row_setting_line, parent, false);
            return new lineViewHolder(headerView);
        }

        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notifmanage, parent, false);

        return new myViewHolder(listItem);
    }


    /**
     * The tapped row's button and icon are passed in and updated directly, so the row shows its
     * new state without being rebound.
     */
    private void onClickWork(View view, final Setting setting, final ImageButton button, final ImageView icon) {
        if (setting.getType() == 0) {

            // Type 0 flips the stored flag: an active setting is switched off and an inactive one
            // switched on, each with its own images and toast.
            if (setting.isActive(context)) {
                setting.updateActive(false, context);
                button.setImageResource(R.drawable.icon_b_uncheck2);
                icon.setImageResource(R.drawable.icon_b_bell);
                Tools.toast(context, setting.getToastDesactive(), Toast.LENGTH_SHORT);

                if (setting.getId() == 1) {
                    AppCompatDelegate.setDefaultNightMode(
                            AppCompatDelegate.MODE_NIGHT_NO);
                }
                // When setting 11 is switched off, night mode falls back to setting 1. For
                // example, if setting 1 is active, the app switches to MODE_NIGHT_YES; otherwise,
                // or if it was never stored, it uses MODE_NIGHT_NO.
                if (setting.getId() == 11) {
                    final boolean nightMode = Setting.checkSetting(1, context, false);
                    if (nightMode) {
                        AppCompatDelegate.setDefaultNightMode(
                                AppCompatDelegate.MODE_NIGHT_YES);
                    } else {
                        AppCompatDelegate.setDefaultNightMode(
                                AppCompatDelegate.MODE_NIGHT_NO);
                    }
                }

            } else {
                setting.updateActive(true, context);
                button.setImageResource(R.drawable.icon_b_check2);
                icon.setImageResource(R.drawable.icon_b_bell2);
                Tools.toast(context, setting.getToastActive(), Toast.LENGTH_SHORT);

                if (setting.getId() == 1) {
                    AppCompatDelegate.setDefaultNightMode(
                            AppCompatDelegate.MODE_NIGHT_YES);
                }
                // Switching setting 11 on makes the app follow the system theme whatever setting 1
                // holds.
                if (setting.getId() == 11) {
                    AppCompatDelegate.setDefaultNightMode(
                            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

                }

            }
            // Runs after both branches, so every toggle is sent on; type 1 and type 2 taps do not
            // call it.
            DAOG2.updateUserServerPreferences(context);


        } else if (setting.getType() == 1) {

            try {
                DialogFragment tDialog = setting.getClassIntent();
                // The context is cast to Activity. Any failure here, such as a null dialog or a
                // non-Activity context, gives the already_option toast instead.
                tDialog.show(((Activity) context).getFragmentManager(), "");
            } catch (Exception e) {
                Tools.toast(context, context.getString(R.string.already_option), Toast.LENGTH_SHORT);
            }

        } else if (setting.getType() == 2) {

            try {
                DialogFragment tDialog = setting.getClassIntent();
                // Dismisses the setting's dialog if it has one. Errors, such as there being none,
                // are ignored so the activity below still starts.
                tDialog.dismiss();
            } catch (Exception e) {
            }

            // getClassGo gives the activity class to open for a type 2 row.
            Intent intent = new Intent(context, setting.getClassGo());
            context.startActivity(intent);

        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        try {

            final Setting setting = mDataset.get(position);

            if (holder != null) {

                // This is the same id test as in getItemViewType, so the cast matches the holder
                // created for this row.
                if (setting.getId() == -1) {
                    final lineViewHolder myHolder = (lineViewHolder) holder;
                    myHolder.title_setting.setText(setting.getTitle());
                    myHolder.icon_setting.setImageResource(setting.getIcon());
                } else {
                    final myViewHolder myHolder = (myViewHolder) holder;

                    final View cview = myHolder.cview;
                    final TextView setting_title = myHolder.setting_title;
                    final TextView setting_description = myHolder.setting_description;
                    final ImageButton setting_btn = myHolder.setting_btn;
                    final ImageView setting_icon = myHolder.setting_icon;

                    // Sets the font from Tools on each bind, because recycled rows may come from
                    // any position.
                    setting_title.setTypeface(Tools.getFont(context));
                    setting_description.setTypeface(Tools.getFont(context));

                    setting_title.setText(setting.getTitle());
                    setting_description.setText(setting.getDescription());

                    // Inactive toggles show the grey check. Active ones show the checked image.
                    if (!setting.isActive(context)) {
                        setting_btn.setImageResource(R.drawable.icon_g_check);
                    } else {
                        setting_btn.setImageResource(R.drawable.icon_b_check2);
                    }

                    if (setting.getIcon() != 0) {
                        setting_icon.setImageResource(setting.getIcon());
                    }

                    // Runs after the check image is set, so dialog and activity rows always show
                    // the right arrow instead of a check.
                    if (setting.getType() == 1 || setting.getType() == 2) {
                        setting_btn.setImageResource(R.drawable.icon_right);

                    }

                    // Both the button and the whole row call onClickWork with this row's own
                    // button and icon.
                    setting_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickWork(v, setting, setting_btn, setting_icon);
                        }
                    });

                    cview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickWork(v, setting, setting_btn, setting_icon);
                        }
                    });


                }


            }

        } catch (Exception e) {
        }

    }

    public static class myViewHolder extends RecyclerView.ViewHolder {

        public View cview;
        public ImageButton setting_btn;
        public ImageView setting_icon;
        public TextView setting_title,setting_description;


        public myViewHolder(View view) {
            super(view);
            this.cview = view.findViewById(R.id.setting_desc);
            this.setting_btn = view.findViewById(R.id.setting_btn);
            this.setting_icon = view.findViewById(R.id.setting_icon);
            this.setting_title = view.findViewById(R.id.setting_title);
            this.setting_description = view.findViewById(R.id.setting_description);
        }
    }


    /**
     * Holds a header row: a title and an icon, the icon found by id icon.
     */
    public static class lineViewHolder extends RecyclerView.ViewHolder {

        public TextView title_setting;
        public ImageButton icon_setting;

        public lineViewHolder(View view) {
            super(view);

            this.title_setting = view.findViewById(R.id.title_setting);
            this.icon_setting = view.findViewById(R.id.icon);
        }
    }


}
