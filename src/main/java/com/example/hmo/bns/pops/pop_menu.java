/*
 * Shows the app menu as a centered, full-width dialog. On creation it loads the current user: on
 * success it shows the signed-in block with the user's photo and fills a one-column list through
 * MenuAdapter, otherwise it shows the sign-in block. The count fields must be set on the fragment
 * before it is shown, since they are handed to the adapter only at creation.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.Profile_Details_Activity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SettingsActivity;
import com.example.hmo.bns.adapters.MenuAdapter;
import com.example.hmo.bns.models.User;

public class pop_menu extends DialogFragment {


    MenuAdapter menuAdapter;
    User currentUser;
    /**
     * Passed by value into MenuAdapter's constructor in onCreateDialog; changing these afterwards
     * does not reach the adapter through these fields, and notifyChanges only asks the existing
     * adapter to redraw.
     */
    public int unredMessagesCount=0;
    public int notificationsCount=0;
    public int countfriends=0, counttickets=0, countrooms=0;

    public void goToSettings() {
        startActivity(new Intent(getActivity(), SettingsActivity.class));
    }

    public void goToediProfile() {
        startActivity(new Intent(getActivity(), Profile_Details_Activity.class));
    }

    /**
     * Opens the profile screen for currentUser with a slide animation; the extra is null when no
     * user was loaded, and any failure is ignored.
     */
    public void gotoProfile() {
        try{
            Intent profileIntent = new Intent(getActivity(), ProfileActivity.class);
            profileIntent.putExtra("user", currentUser);
            startActivity(profileIntent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
        }catch (Exception e){

        }

    }

    /**
     * Any exception is swallowed, including the NullPointerException raised when no adapter was
     * built because no user could be loaded.
     */
    public void notifyChanges(){
        try {
            menuAdapter.notifyDataSetChanged();

        }catch (java.lang.Exception e){
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_menu);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT );
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER );

        View signin =dialog.findViewById(R.id.signin);
        View blocklogout =dialog.findViewById(R.id.blocklogout);
        Button signinbtn=dialog.findViewById(R.id.signinbtn);
        Button btngo=dialog.findViewById(R.id.btngo);
        Button btnprofile=dialog.findViewById(R.id.btnprofile);
        View icback = dialog.findViewById(R.id.icback);
        ImageView userPhoto = (ImageView) dialog.findViewById(R.id.userPhoto);
        // Any exception from getUser or putPhoto switches to the sign-in block; if getUser returns
        // null, the putPhoto call on it throws and the same happens.
        try{
            currentUser=User.getUser(getActivity(),false);
            currentUser.putPhoto(getActivity(), userPhoto , true);
            blocklogout.setVisibility(View.VISIBLE);
            signin.setVisibility(View.GONE);
        }catch (Exception e){
            blocklogout.setVisibility(View.GONE);
            signin.setVisibility(View.VISIBLE);
        }


        // The list is built only when a user object exists, so menuAdapter stays null otherwise.
        if (currentUser != null) {
            RecyclerView recyclerView = dialog.findViewById(R.id.menuListRecyclerView);
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            menuAdapter = new MenuAdapter(getActivity(), unredMessagesCount, notificationsCount,countfriends, counttickets, countrooms);
            recyclerView.setAdapter(menuAdapter);
        }

        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Both the sign-in button and btngo open SettingsActivity.
        signinbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSettings();
            }
        });

        btnprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToediProfile();
            }
        });
        btngo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSettings();
            }
        });

        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoProfile();
            }
        });
            // Unlike the other dialogs here, show() is not called in onCreateDialog;
            // DialogFragment shows the returned dialog itself.
            return dialog;
        }


    }
