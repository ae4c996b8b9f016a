/*
 * Shows a centered dialog, which the user cannot cancel, to report the result of publishing a
 * post, and lets the user share that post. Before showing it, the caller sets the message, the
 * HTML sub-message, the button label, the icon, the type, toDashboard, idPost and optionally
 * taskLoaded. reloadAssets copies these onto the views, hides the share row when idPost is 0, and
 * for a stored user acts on type 1 or 2. Three share handlers build a sharing link from idPost: a
 * system chooser, a Facebook chain with fallbacks, and a Twitter intent URL. Each one records the
 * share through DAOG2.partagePost.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hmo.bns.PostsActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.tools.Tools;

import java.util.List;

public class newPostPublishingPop  extends DialogFragment {

    private TextView big_message;
    private TextView txtcancel;
    private ImageButton icon_messagae;
    private TextView small_message;
    private LinearLayout blockshare;
    private ImageButton moreshare;
    private ImageButton facebook;
    private ImageButton twitter;
    /**
     * A drawable resource id, applied to the header icon by reloadAssets.
     */
    private int icon;

    private String message  =  "";
    private String subMessage  =  "";
    private String buttonMessage  =  "";


    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Only 1 and 2 trigger anything in reloadAssets, and only while a stored user exists; any
     * other value just shows the messages.
     */
    private int type  =  0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private Boolean toDashboard  =  false;

    public Boolean getToDashboard() {
        return toDashboard;
    }

    public void setToDashboard(Boolean toDashboard) {
        this.toDashboard = toDashboard;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSubMessage() {
        return subMessage;
    }

    public void setSubMessage(String subMessage) {
        this.subMessage = subMessage;
    }

    public String getButtonMessage() {
        return buttonMessage;
    }

    public void setButtonMessage(String buttonMessage) {
        this.buttonMessage = buttonMessage;
    }

    /**
     * Set by the caller. The button cancels it, interrupting it if it is running, only on the path
     * where toDashboard is false; a null task throws, and the error is swallowed there.
     */
    public AsyncTask<String, Integer, String> taskLoaded;



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams Params = new WindowManager.LayoutParams();
        Params.copyFrom(dialog.getWindow().getAttributes());
        Params.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(Params);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_new_post_publishing);
        // Full width but only as tall as its content, centered, unlike the other full-screen pops.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Back presses and touches outside do nothing, so the button is the only way to close this
        // dialog.
        try {setCancelable(false);} catch (Exception ex) {}
        big_message =  dialog.findViewById(R.id.big_message);
        txtcancel =  dialog.findViewById(R.id.txtcancel);
        icon_messagae =  dialog.findViewById(R.id.icheader);
        small_message =  dialog.findViewById(R.id.small_message);
        moreshare  =  dialog.findViewById(R.id.moreshare);
        facebook  =  dialog.findViewById(R.id.facebook);
        twitter  =  dialog.findViewById(R.id.twitter);
        blockshare  =  dialog.findViewById(R.id.blockshare);

        txtcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dashboard path starts PostsActivity but neither dismisses this dialog nor
                // cancels taskLoaded.
                if(getToDashboard()){
                    Intent i  =  new Intent(getActivity(),PostsActivity.class);
                    getActivity().startActivity(i);
                }else{
                    try {
                        taskLoaded.cancel(true);
                    } catch (Exception ign) {}

                    dismiss();
                }


            }
        });


        // Runs after every view is bound, so the values the caller set before showing are applied
        // to the new views.
        reloadAssets();


        return dialog;
    }

    /**
     * Public, so it can be called again after changes to reapply them. Each step is in its own
     * try, so a null view, which is the case before onCreateDialog, or bad input skips only that
     * step.
     */
    public void reloadAssets(){

        try {
            // idPost 0 means there is no post to share, so all three share buttons are hidden.
            if (getIdPost()== 0){
                blockshare.setVisibility(View.GONE);
            } else {
                blockshare.setVisibility(View.VISIBLE);
            }
        }catch (Exception ign){}


        try {big_message.setText(getMessage());}catch (Exception ign){}
        try {txtcancel.setText(getButtonMessage());}catch (Exception ign){}
        // A null sub-message throws inside the try and leaves the previous text.
        try {small_message.setText(Html.fromHtml(getSubMessage()));}catch (Exception ign){}
        try {icon_messagae.setImageResource(icon);}catch (Exception ign){}
        try {
        // This runs on every call, so two calls with type 1 show two suspended-account pops, and
        // type 2 logs out again each time.
        if (User.getUser(getActivity(),true) != null){
            if (getType() == 1){
                DialogFragment suspendedPop  =  new pop_account_suspended();
                if (!getActivity().isFinishing()) {
                    suspendedPop.show(getActivity().getFragmentManager(), "");
                }
            } else if (getType() == 2){
                Tools.logoutUser(getActivity(),false);
            }
        }

        } catch (Exception ex) {}


        try {
            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    fbshare();
                }
            });
        } catch (Exception ign) {}



        try {
            twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTwitter("");
                }
            });
        } catch (Exception ign) {}

        try {
            moreshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    xsharePost();
                }
            });
        } catch (Exception ign) {}

    }

    /**
     * Defaults to 0, which hides the share row; every share method builds its UserContent from
     * this id.
     */
    private int idPost;

    public int getIdPost() {
        return idPost;
    }

    public void setIdPost(int idPost) {
        this.idPost = idPost;
    }

    /**
     * Records the share before the chooser opens, so the share is counted even if the user cancels
     * or no app can handle it.
     */
    public void xsharePost() {
        UserContent content  =  new UserContent();
        content.setId(getIdPost());

        // The link is used as both subject and text. An exception from sharingLink is not caught
        // here, unlike in fbshare.
        String message  =  content.sharingLink();


        DAOG2.partagePost(content.getId(),getActivity());

        try {

            Intent sendIntent  =  new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, message);
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(sendIntent,getResources().getString(R.string.share_post)));

        } catch (Exception ignored) {}
    }



    public void fbshare(){

        UserContent content  =  new UserContent();
        content.setId(getIdPost());

        // Starts empty, so if sharingLink throws, the Facebook attempt goes ahead with empty text.
        String message  =  "";

        try {
            message  =  content.sharingLink();

        }catch (Exception e){

    }

        Intent intent  =  new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setType("text/plain");
        // Try the official Facebook app first, then Facebook Lite, then the web sharer
        intent.setPackage("com.facebook.katana");

        // startActivity throws when no activity in the pinned package can handle the intent, and
        // that sends control to the fallbacks. Only this first branch records the share.
        try {
            startActivity(intent);
            DAOG2.partagePost(content.getId(),getActivity());
        } catch (Exception ex) {
            try {
                Intent share  =  new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "Example text");
                share.setPackage("com.facebook.lite");
                getActivity().startActivity(share);
            } catch (Exception ign) {
                try {
                    Intent shareIntent  =  new Intent(Intent.ACTION_SEND);
                    String sharerUrl  =  "https://www.facebook.com/sharer/sharer.php?u="+message;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl)));
                } catch (Exception ign2) {}
            }
        }
    }




    /**
     * hastags is appended only when it is non-empty; the one caller in this class passes an empty
     * string.
     */
    public void shareTwitter(String hastags){
        UserContent content  =  new UserContent();
        content.setId(getIdPost());

        try{
            StringBuilder tweeterUrl  =  new StringBuilder("https://twitter.com/intent/tweet?text=");
            // Uses a single space when the link is empty, so the text parameter is never blank.
            // For example, the text "a b" is encoded by Uri.encode as "a%20b".
            String tweetText  =   (TextUtils.isEmpty(content.sharingLink()) ? " " : content.sharingLink());
            tweeterUrl.append(Uri.encode(tweetText));
            if (!TextUtils.isEmpty(content.getLinkUrl())) {
                tweeterUrl.append("&url=");
                tweeterUrl.append(Uri.encode(content.getLinkUrl()));
            }
            if (!TextUtils.isEmpty(hastags)) {
                tweeterUrl.append("&hastags=");
                tweeterUrl.append(Uri.encode(hastags));
            }
            Intent intent  =  new Intent(Intent.ACTION_VIEW, Uri.parse(tweeterUrl.toString()));

            // Every matching activity whose package starts with com.twitter pins the intent, so
            // the last match wins. With no match the intent stays unpinned, and any app that
            // handles the URL can open it.
            List<ResolveInfo> matches  =  getActivity().getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info:matches) {
                if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                    intent.setPackage(info.activityInfo.packageName);
                }
            }
            getActivity().startActivity(intent);

            // Reached only if startActivity did not throw, so a failed launch is not counted as a
            // share.
            DAOG2.partagePost(content.getId(),getActivity());
        } catch (Exception ign) {}
    }

}
