/*
 * Builds the option menu for another user's profile and runs the option the user taps. Rows come
 * from OptionUserProfile with an icon, title and description. On bind, the row with id 1 is
 * rewritten to offer block or unblock, depending on user.isUserBlocked, and a tap on it flips that
 * state and updates the row's text. Id 2 opens Pop_User_OtherReason for the same User. Id 3
 * increments the CONNECTIONS ratio in the background and opens MessagingActivity with the user. Id
 * 0 only closes. The hosting dialog is dismissed after every tap.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.MessagingActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.OptionUserProfile;
import com.example.hmo.bns.models.Ratio;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.Pop_User_OtherReason;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class OptionsUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<OptionUserProfile> mDataset;
    private Context context;
    private User user;
    private DialogFragment dialogFragment;


    /**
     * Unlike the report holders, this one also reads descriptionOption, so the inflated
     * row_optionscomment layout must contain that id.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public ImageButton iconOption;
        public TextView titleOption;
        public TextView descriptionOption;

        public myViewHolder(View cview) {
            super(cview);
            this.cview = cview.findViewById(R.id.bannsource);
            this.iconOption = cview.findViewById(R.id.iconOpion);
            this.titleOption = cview.findViewById(R.id.titleOption);
            this.descriptionOption = cview.findViewById(R.id.descriptionOption);
        }

    }

    /**
     * The User is the profile every option acts on. The dialog is closed by the click handler.
     */
    public OptionsUserAdapter(ArrayList<OptionUserProfile> mDataset, Context context, DialogFragment dialogFragment, User user) {
        this.mDataset = mDataset;
        this.context = context;
        this.dialogFragment = dialogFragment;
        this.user = user;
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the model, but onCreateViewHolder inflates the same layout for
        // every type.
        return mDataset.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        try {
            final OptionUserProfile option = mDataset.get(position);
            if (holder != null) {
                final myViewHolder vh = (myViewHolder) holder;
                final View cview = vh.cview;
                final ImageView iconOption = vh.iconOption;
                final TextView titleOption = vh.titleOption;
                final TextView descriptionOption = vh.descriptionOption;

                // The model's icon, title and description are applied to every row first, so the
                // block row only overrides them below.
                iconOption.setImageResource(option.getIcon());
                titleOption.setText(option.getTitle());
                descriptionOption.setText(option.getDescription());

                //set content
                if (option.getId() == 1) {
                    if (!user.isUserBlocked(context)) {
                        titleOption.setText(context.getResources().getString(R.string.blockthisuser));
                        descriptionOption.setText(context.getResources().getString(R.string.clicktoblockuser));
                        iconOption.setImageResource(R.drawable.btn_action_bann_user);
                    } else {
                        titleOption.setText(context.getResources().getString(R.string.unblockthisuser));
                        descriptionOption.setText(context.getResources().getString(R.string.clicktounblockuser));
                        iconOption.setImageResource(R.drawable.btn_action_bann_unblockuser);
                    }
                }
                // Each bind sets a new listener that captures this row's option and views,
                // replacing any listener from recycling.
                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        switch (option.getId()) {
                            case 0:
                                dialogFragment.dismiss();
                                break;
                            case 1://bann user
                                try {
                                    // The state is read again at tap time instead of reusing the
                                    // bind result, so the action matches the stored state when the
                                    // user taps. Any exception from blocking or unblocking is
                                    // caught and ignored, and the dialog still closes.
                                    if (user.isUserBlocked(context)) {
                                        user.unblockUser(context);
                                        // After unblocking, the row text switches to the block
                                        // wording, mirroring the bind logic above. Only the title
                                        // and description are changed here.
                                        titleOption.setText(context.getString(R.string.blockthisuser));
                                        descriptionOption.setText(context.getString(R.string.clicktoblockuser));
                                        Tools.toast(context, String.format("%s %s", user.getName(), context.getString(R.string.has_been_unblocked)), 0);
                                    } else {
                                        user.blockUser(context);
                                        titleOption.setText(context.getString(R.string.unblockthisuser));
                                        descriptionOption.setText(context.getString(R.string.clicktounblockuser));
                                        Tools.toast(context, String.format("%s %s", user.getName(), context.getString(R.string.has_been_blocked)), 0);

                                    }
                                } catch (Exception e) {
                                }
                                break;
                            case 2://other reason
                                // The popup receives the same User. The context must be an
                                // Activity for the cast, and the popup is shown only while that
                                // activity is not finishing.
                                Pop_User_OtherReason frag = new Pop_User_OtherReason();
                                frag.user = user;
                                if (!((Activity) context).isFinishing()) {
                                    frag.show(((Activity) context).getFragmentManager(), "");
                                }
                                break;
                            case 3://send private message
                                try {
                                    // AsyncTask.execute runs the ratio increment on a background
                                    // executor. It is wrapped on its own, so a scheduling failure
                                    // does not stop the messaging screen from opening.
                                    AsyncTask.execute(() -> DBS.incrementRatio(Ratio.CONNECTIONS));
                                } catch (Exception e) {
                                }

                                try {
                                    Intent intent = new Intent(context, MessagingActivity.class);
                                    // Passing the User as an intent extra compiles only because
                                    // User is Serializable or Parcelable. MessagingActivity reads
                                    // it under the key "user".
                                    intent.putExtra("user", user);
                                    context.startActivity(intent);
                                    dialogFragment.dismiss();
                                } catch (Exception e) {
                                }
                                break;
                        }
                        // Runs after every case, so the menu closes whichever option was tapped.
                        dialogFragment.dismiss();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches rows itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_optionscomment, parent, false);
        return new myViewHolder(v);
    }


    /**
     * Runs only the first Runnable passed to execute, on a background thread. Any further
     * Runnables are ignored, and passing none throws ArrayIndexOutOfBoundsException inside
     * doInBackground.
     */
    private static class TaskUpdateTracking extends AsyncTask<Runnable, Void, Void> {
        @Override
        protected Void doInBackground(Runnable... runnables) {
            Runnable runnable = runnables[0];
            runnable.run();
            return null;
        }
    }
}
