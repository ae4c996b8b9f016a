/*
 * Shows the user's notifications in a full-screen dialog, from one cached fragment instance.
 * onCreateDialog binds an adapter to a list that is still empty, hides both placeholders, and
 * starts a background task before showing the dialog. The task fetches into its own list, then on
 * the main thread copies the result into the adapter's list and refreshes it. When the result is
 * empty, it shows a no-notifications view if a Firebase user is signed in, and a sign-in prompt if
 * not.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NotificationAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Notification;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

public class notificationsPop extends DialogFragment {
    /**
     * Cached so that getInstance returns the same fragment every time; its fields, such as the
     * notifications list, persist between showings.
     */
    private static DialogFragment dialogFragment=null;

    public static  DialogFragment getInstance(){
        if(dialogFragment==null){
            dialogFragment=new notificationsPop();
        }
        return dialogFragment;
    }

    /**
     * Kept in a field so the back listener can dismiss the dialog object directly.
     */
    private Dialog dialog=null;

    private ImageView backPop;

    /**
     * The adapter keeps this same list object, so the list is only cleared and refilled, never
     * reassigned; a new list would not reach the adapter.
     */
    private ArrayList<Notification> notifications = new ArrayList<>();
    private NotificationAdapter cmAdapter;
    private RecyclerView cmRecyclerView;

    private ProgressBar loading;
    private View nonotifs;
    private View loginfirst;
    private Button signin;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = new Dialog(getActivity());
        WindowManager.LayoutParams Params = new WindowManager.LayoutParams();
        Params.copyFrom(dialog.getWindow().getAttributes());
        Params.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(Params);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_notifications);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        loading=dialog.findViewById(R.id.loading);
        backPop=dialog.findViewById(R.id.backPop);
        nonotifs=dialog.findViewById(R.id.nonotifs);
        loginfirst=dialog.findViewById(R.id.loginfirst);
        // Both placeholders start hidden, and the task decides which one, if any, to reveal.
        nonotifs.setVisibility(View.GONE);
        loginfirst.setVisibility(View.GONE);
        signin=dialog.findViewById(R.id.signin);

        cmRecyclerView = dialog.findViewById(R.id.notificationsList);
        RecyclerView.LayoutManager cmLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        cmRecyclerView.setLayoutManager(cmLayoutManager);
        // The adapter is bound to the empty list at once, so the list shows nothing until the task
        // finishes.
        cmAdapter = new NotificationAdapter(notifications, getActivity());
        cmRecyclerView.setAdapter(cmAdapter);


        backPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               loginUser();
               dismiss();
            }
        });



        new loadingNotificationsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if(!getActivity().isFinishing()){
            dialog.show();
        }
        return dialog;
    }

    private class loadingNotificationsTask extends AsyncTask<String, Integer, String> {
        /**
         * A separate list for each task, so the worker thread never touches the list the adapter
         * is reading.
         */
        private final ArrayList<Notification> fetched = new ArrayList<>();

        @Override
        protected String doInBackground(String... s) {
            try{
                // If the fetch throws, fetched stays empty, and the dialog looks the same as when
                // there are no notifications.
                fetched.addAll(DAOG2.getNotifications(0,0,getActivity()));
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String ign) {
            super.onPostExecute(ign);

            notifications.clear();
            notifications.addAll(fetched);
            // Drops cached item views before the refresh, so every row is created again from the
            // new data.
            cmRecyclerView.getRecycledViewPool().clear();
            cmAdapter.notifyDataSetChanged();

            // With no results, the Firebase sign-in state decides between the no-notifications
            // view and the sign-in prompt.
            if(notifications.size()==0){
                if (FirebaseAuth.getInstance().getCurrentUser() != null){
                    nonotifs.setVisibility(View.VISIBLE);
                } else {
                    loginfirst.setVisibility(View.VISIBLE);
                }

            }

            loading.setVisibility(View.GONE);
        }

        /**
         * Runs on the calling thread before doInBackground. It hides nonotifs but leaves
         * loginfirst as it was.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
            nonotifs.setVisibility(View.GONE);
        }
    }

    public void loginUser(){
    }

}
