/*
 * Binds a list of MoreOptions into rows of a RecyclerView, each showing a title, a description and
 * an optional icon, and turns taps on a row into an action. The list and context passed to the
 * constructor are shared by every callback. getItemViewType reports a type per row, but
 * onCreateViewHolder inflates the same row layout for every type. On bind, a single click listener
 * is attached to both the row and its button. It dispatches on the option's id to start an
 * activity, show a dialog fragment, call Tools.OpenRedAppInStore or send the home-screen intent.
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

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.AboutusActivity;
import com.example.hmo.bns.Favorite_locale;
import com.example.hmo.bns.FollowingActivity;
import com.example.hmo.bns.MessagesACtivity;
import com.example.hmo.bns.MyCommentsActivity;
import com.example.hmo.bns.PolicyCenterActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SavedNewsActivity;
import com.example.hmo.bns.SettingsActivity;
import com.example.hmo.bns.VerifyProfileACtivity;
import com.example.hmo.bns.models.MoreOptions;
import com.example.hmo.bns.pops.selectTopicsGo;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.WebOageLoaderFAQ;
import com.example.hmo.bns.tools.WebOageLoaderPublicAlert;
import com.example.hmo.bns.tools.WebPageLoaderWeather;

import java.util.ArrayList;

public class MoreOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Read by position in every callback; the adapter keeps the caller's list itself, so the
     * caller must notify the adapter after changing it.
     */
    private ArrayList<MoreOptions> mDataset;
    /**
     * Used to start activities. For options 2 and 55 it is cast to Activity to reach the fragment
     * manager, so it must be an Activity for those rows.
     */
    private Context context;

    public MoreOptionsAdapter(ArrayList<MoreOptions> mDataset, Context context) {
        this.mDataset = mDataset;
        this.context = context;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    /**
     * Options with id -1 get view type -1 and all others get their own type. Because
     * onCreateViewHolder ignores the type, the value only keeps recycled rows of different types
     * apart.
     */
    @Override
    public int getItemViewType(int position) {

        MoreOptions option = mDataset.get(position);
        if (option.getId() == -1) {
            return -1;
        }

        return option.getType();
    }

    /**
     * Fills the row's texts and icon, then attaches the click listener that turns the option's id
     * into its action.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        try {

            final MoreOptions option = mDataset.get(position);

            if (holder != null) {

                // The cast holds because onCreateViewHolder only ever builds myViewHolder.
                final MoreOptionsAdapter.myViewHolder myHolder = (MoreOptionsAdapter.myViewHolder) holder;

                final View cview = myHolder.cview;
                final TextView setting_title = myHolder.setting_title;
                final TextView setting_description = myHolder.setting_description;
                final View setting_btn = myHolder.setting_btn;
                final ImageView setting_icon = myHolder.setting_icon;

                setting_title.setText(option.getTitle());
                setting_description.setText(option.getDescription());

                // The listener compares the option's id with fixed ids. An id equals at most one
                // of them, so at most one action runs per tap, and an id with no match does
                // nothing.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (option.getId() == 1) {
                            Intent intent = new Intent(context, SettingsActivity.class);
                            context.startActivity(intent);
                        }
                        if (option.getId() == 11) {
                            Intent intent = new Intent(context, MessagesACtivity.class);
                            context.startActivity(intent);
                        }
                        if (option.getId() == 12) {
                            Intent intent = new Intent(context, MyCommentsActivity.class);
                            context.startActivity(intent);
                        }
                        if (option.getId() == 22) {
                            Intent intent = new Intent(context, WebOageLoaderPublicAlert.class);
                            context.startActivity(intent);
                        }
                        if (option.getId() == 33) {
                            Intent intent = new Intent(context, WebPageLoaderWeather.class);
                            context.startActivity(intent);
                        }
                        if (option.getId() == 44) {
                            Intent intent = new Intent(context, FollowingActivity.class);
                            context.startActivity(intent);
                        }
                        if (option.getId() == 55) {
                            // Each tap builds a new selectTopicsGo dialog. It is not shown while
                            // the activity is finishing, so show() is never called on a closing
                            // activity.
                            DialogFragment tDialog2 = new selectTopicsGo();
                            if (!((Activity) context).isFinishing()) {
                                tDialog2.show(((Activity) context).getFragmentManager(), "");
                            }
                        }
                        if (option.getId() == 66) {
                            Intent intent = new Intent(context, Favorite_locale.class);
                            context.startActivity(intent);
                        }
                        if (option.getId() == 77) {
                            Intent intent = new Intent(context, SavedNewsActivity.class);
                            context.startActivity(intent);
                        }
                        if (option.getId() == 99) {
                            Intent intent = new Intent(context, PolicyCenterActivity.class);
                            context.startActivity(intent);
                        }
                        if (option.getId() == 111) {
                            // Instead of starting an activity, this passes a fixed package name to
                            // Tools.OpenRedAppInStore.
                            Tools.OpenRedAppInStore(context, "ma.safe.bn");
                        }
                        if (option.getId() == 222) {
                            Intent intent = new Intent(context, AboutusActivity.class);
                            context.startActivity(intent);
                        }
                        if (option.getId() == 333) {
                            Intent intent = new Intent(context, VerifyProfileACtivity.class);
                            context.startActivity(intent);
                        }
                        if (option.getId() == 2) {

                            try {
                                // Option 2 supplies its own dialog. Any exception from getting or
                                // showing it, such as a null dialog, ends in the already_option
                                // toast rather than a crash.
                                DialogFragment tDialog = option.getClassIntent();
                                if (!((Activity) context).isFinishing()) {
                                    tDialog.show(((Activity) context).getFragmentManager(), "");
                                }
                            } catch (Exception e) {
                                if (!((Activity) context).isFinishing()) {
                                    Tools.toast(context, context.getString(R.string.already_option), Toast.LENGTH_SHORT);
                                }
                            }

                        }
                        if (option.getId() == 3) {
                            Intent intent = new Intent(context, WebOageLoaderFAQ.class);
                            context.startActivity(intent);
                        }
                        if (option.getId() == 4) {
                            // Sends the home-screen intent, which moves the user to the launcher
                            // without finishing this app's activities.
                            Intent startMain = new Intent(Intent.ACTION_MAIN);
                            startMain.addCategory(Intent.CATEGORY_HOME);
                            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(startMain);
                        }


                    }
                };

                // Each listener is attached in its own try, so a view missing from the layout does
                // not stop the other listener or the icon step.
                try {
                    cview.setOnClickListener(onClickListener);
                } catch (Exception e) {

                }

                try {
                    setting_btn.setOnClickListener(onClickListener);
                } catch (Exception e) {

                }

                // An icon of 0 means none, and the image view is then left as it was.
                if (option.getIcon() != 0) {
                    setting_icon.setImageResource(option.getIcon());
                }


            }

        } catch (Exception e) {
            // Any failure while binding is printed, and the row may stay partly bound instead of
            // crashing the list.
            e.printStackTrace();
        }

    }

    /**
     * Inflates row_moreoptions for every view type without attaching it, because the RecyclerView
     * attaches the row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_moreoptions, parent, false);

        return new myViewHolder(listItem);
    }


    /**
     * Looks up the row's views once, so binding does not repeat findViewById. The clickable row
     * area is the view with id setting_desc.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {

        public View cview;
        public ImageButton setting_btn;
        public ImageView setting_icon;
        public TextView setting_title,setting_description;
        public SwitchCompat switchCompat;


        public myViewHolder(View view) {
            super(view);
            this.cview = view.findViewById(R.id.setting_desc);
            this.setting_btn = view.findViewById(R.id.setting_btn);
            this.setting_icon = view.findViewById(R.id.setting_icon);
            this.setting_title = view.findViewById(R.id.setting_title);
            this.setting_description = view.findViewById(R.id.setting_description);
            this.switchCompat = view.findViewById(R.id.setting_switch);
        }
    }


}
