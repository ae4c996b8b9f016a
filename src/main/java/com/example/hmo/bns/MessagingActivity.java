/*
 * Runs a one-to-one chat screen with the user passed in the "user" extra. While the activity is
 * resumed, a Timer ticks every five seconds and launches a loadingMessages task. That task fetches
 * messages newer than the highest id held, merges them into the shared messagings list, and shows
 * or removes a typing row. A send, whether from the button or from keyboard-committed content,
 * first appends a local echo through insertMessage. It then runs addMessage, which reads and
 * clears the input and reports the server's result code. The messagings list, urlimage and
 * microtime are shared between the UI thread and these tasks.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.adapters.MessageingAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Conversation;
import com.example.hmo.bns.models.Messaging;
import com.example.hmo.bns.models.Ratio;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.alertblockuserfrommessage;
import com.example.hmo.bns.pops.pop_account_suspended;
import com.example.hmo.bns.tools.MyEditText;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MessagingActivity extends MyAppCompatActivity{
    private ArrayList<Messaging> messagings = new ArrayList<>();
    private MessageingAdapter cmAdapter;
    private RecyclerView cmRecyclerView;
    private LinearLayoutManager cmLayoutManager;
    private TextView namereciever, lastconnect;
    private ImageView recieverphoto,userPhoto, trusted;
    private ImageButton sendBdn,goBackBtn, userLive;
    private User me, he;
    /**
     * fromNotification changes what back does, and firstTimeLoad keeps the first poll silent.
     * typing records whether the input held text when the latest poll started.
     */
    private Boolean fromNotification = false,firstTimeLoad = true,typing = false;
    /**
     * Link of content committed by the keyboard. It travels with the next send and is reset to
     * empty on the UI thread once the send returns.
     */
    private String urlimage = "";

    private ProgressBar loading;
    /**
     * Tag of the latest sent message. insertMessage sets it and addMessage passes it to
     * DAOG2.addMessage.
     */
    private int microtime=0;


    private MyEditText addMessageTxt;

    private Timer timer;
    private TimerTask timertask;
    /**
     * Volatile because it is written on the UI thread and read on the Timer thread.
     */
    private volatile boolean stopThread;
    private Thread thread;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messaging);

        try {
            // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps view.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }catch (Exception e){}
        try {
            // Empties MyFirebaseMessagingService.MESSAGES when the chat opens; any failure is
            // ignored.
            MyFirebaseMessagingService.MESSAGES.clear();
        }catch (Exception e){}

        //get data from the chat list
        he = (User) getIntent().getSerializableExtra("user");
        Intent i = getIntent();
        try {
            // getStringExtra returns null when the extra is absent, so the equals call throws. The
            // catch swallows it and fromNotification stays false.
            String notification = i.getStringExtra("notification");
            if (notification.equals("ok"))
                fromNotification = true;
        }catch (Exception e){}

        //find ids of chat topbar
        lastconnect = findViewById(R.id.lastconnect);
        userLive = findViewById(R.id.userLive);
        userPhoto = findViewById(R.id.userPhoto);
        recieverphoto = findViewById(R.id.recieverphoto);
        namereciever = findViewById(R.id.namereciever);
        goBackBtn = findViewById(R.id.goBackBtn);
        trusted = findViewById(R.id.trusted);

        findViewById(R.id.alert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertblockuserfrommessage blockUserPopup = new alertblockuserfrommessage();
                // The popup receives the chat partner through its public field before it is shown.
                blockUserPopup.chatUser = he;
                if (!isFinishing())
                    blockUserPopup.show(getFragmentManager(), "");
            }
        });
        lastconnectWork();
        try {
            // Only trust level 1 shows the badge. A null he throws here and leaves the badge as
            // the layout set it.
            if (he.getTrustLevel() == 1)
                trusted.setVisibility(View.VISIBLE);
            else
                trusted.setVisibility(View.GONE);
        }catch (Exception e){}

        loading = findViewById(R.id.loading);

        //find ids of chat input
        sendBdn = findViewById(R.id.sendBdn);
        addMessageTxt = findViewById(R.id.addMessageTxt);
        addMessageTxt.setKeyBoardInputCallbackListener(new MyEditText.KeyBoardInputCallbackListener() {
            @Override
            public void onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
                // Rich content from the keyboard is sent as an image link. No empty-text check
                // runs on this path, so the message body may be empty.
                urlimage = String.valueOf(inputContentInfo.getLinkUri());
                // insertMessage must run before the task, because addMessage's onPreExecute clears
                // the input field that insertMessage reads.
                insertMessage();
                // THREAD_POOL_EXECUTOR keeps the send from queuing behind the polling tasks, which
                // use execute and so share the serial executor.
                new addMessage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        //change to profile page
        recieverphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goprofile();
            }
        });
        namereciever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goprofile();
            }
        });

        //putting data to their frames
        try {
            namereciever.setText(he.getName());
        }catch (Exception e){}

        // Guarded because he comes from the intent extra and may be null.
        if (he != null)
            he.putPhoto(getActivity(), recieverphoto, false);


        cmRecyclerView = findViewById(R.id.MessageListRecyclerView);
        cmLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest messages at the bottom, next to the input.
        cmLayoutManager.setStackFromEnd(true);
        cmRecyclerView.setLayoutManager(cmLayoutManager);
        cmAdapter = new MessageingAdapter(messagings,getActivity());
        cmRecyclerView.setAdapter(cmAdapter);


        sendBdn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is empty after trimming is refused with a toast; nothing is inserted
                // or sent.
                if (addMessageTxt.getText().toString().trim().isEmpty()) {
                    Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild), Toast.LENGTH_SHORT);
                }
                else {
                    insertMessage();
                    new addMessage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }});

        goBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }});

        //get data of me and user
        me = User.getUser(getActivity(), true);

        if (me != null)
            me.putPhoto(getActivity(), userPhoto, true);

        addMessageTxt.requestFocus();

        Tools.trackFirebase(getActivity(), "Messaging", "Activity page");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The block item is consumed with no further action. Blocking is reached through the alert
        // button's popup instead.
        if (id == R.id.blockthisuser)
            return true;
        return super.onOptionsItemSelected(item);
    }

    public Activity getActivity(){
        return this;
    }
    private void focusOnView(){
        try {
            // Scrolls to the last row. On an empty list the position is -1, and any exception is
            // ignored.
            cmRecyclerView.smoothScrollToPosition(messagings.size()-1);
        }catch (Exception e){}
    }


    private void lastconnectWork(){
        try {
            // A connected partner shows the live icon and the active label. Otherwise the label
            // shows the relative time since his last connection, formatted by TimeUtils.ago.
            if (he.isConnected()) {
                userLive.setVisibility(View.VISIBLE);
                lastconnect.setText(getActivity().getString(R.string.actif));
            } else {
                userLive.setVisibility(View.GONE);
                lastconnect.setText(TimeUtils.ago(he.getLastconnect(), getActivity(), false));
            }
        }catch (Exception e){}
    }

    /**
     * Returns the highest message id in the list, or 0 when the list is empty or an error occurs.
     * For ids 3, 7 and 5 it returns 7. Typing rows carry id 0, so they never raise the result.
     */
    public int lastId(){
        try {
            int last = 0;
            for (Messaging m : messagings) {
                if (last < m.getIdmessage())
                    last = m.getIdmessage();
            }
            return last;
        }catch (Exception e){return  0;}
    }


    private void startMessagesLoading(){
        // A new Timer is created on every resume. onPause cancels it, so only one timer ticks at a
        // time.
        startThread();
        // Clears the flag the last pause set; while it is set, ticks skip loading.
        stopThread = false;
    }

    private void stopMessagesLoading(){
        stopThread();
    }

    private void startThread() {

        timer = new Timer();
        // poll for new messages every 5 seconds
        timertask=new TimerTask() {
            @Override
            public void run() {
                // Reads the volatile flag so that a tick firing after a pause does not start
                // another load.
                if (!stopThread == true) {
                    new loadingMessages().execute();
                }
            }
        };
        // A delay of 0 starts the first load at once, and later loads follow at a fixed 5000 ms
        // period.
        timer.schedule(timertask, 0,5000);
    }

    public void stopThread(){
        stopThread=true;
        // Cancels the most recent timer. Each pause cancels the timer its resume created.
        timer.cancel();
        timertask.cancel();
    }



    @Override
    protected void onPause() {
        super.onPause();
        stopMessagesLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startMessagesLoading();
    }

    @Override
    public void onBackPressed(){
        // A chat opened from a notification leads to the dashboard. super is not called in that
        // case, so this activity is not finished here.
        if (fromNotification) {
            Intent i = new Intent(getActivity(), DashboardActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_out_left, R.anim.slide_out_right);
        } else
            super.onBackPressed();
        // Polling stops on every back press, in either branch.
        stopThread();
    }

    /**
     * Handles one poll. It snapshots the highest id and the typing state on the UI thread, fetches
     * newer messages in the background, then merges them into messagings on the UI thread.
     */
    private class loadingMessages extends AsyncTask<String,Integer,String> {
        Conversation conversation;
        Boolean refreshNeeded = false;
        int lastSeenId = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read before the background step so that messagings is not touched off the UI thread.
            lastSeenId = lastId();
            // Untrimmed text counts, so a single space still reports typing.
            if (addMessageTxt.getText().toString().isEmpty()) {
                typing = false;
            }
            else
                typing = true;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Asks for messages with ids above lastSeenId and sends the current typing state.
                // An exception leaves conversation null and refreshNeeded false.
                conversation = DAOG2.getMessages(he,lastSeenId,typing,getActivity());

                if (conversation.getMessages().size()>0) {
                    refreshNeeded = true;

                    try {
                        // The sound plays only after the first load, and only when the newest
                        // fetched message is from the partner. Opening a chat and one's own
                        // messages therefore stay silent.
                        if (!firstTimeLoad && !conversation.getMessages().get(conversation.getMessages().size() - 1).getIsme())
                            Tools.playSound(getActivity(), R.raw.recieve);
                    }catch (Exception e){}
                }

            }catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (refreshNeeded) {
                // Merges by equals. A message already held is replaced at its index so its
                // position is kept; a new message is appended.
                for (Messaging m : conversation.getMessages()){
                    if (!messagings.contains(m))
                        messagings.add(m);
                    else {
                        int indexToReplace = messagings.indexOf(m);
                        messagings.remove(indexToReplace);
                        messagings.add(indexToReplace,m);
                    }
                }
            }
            // Drops any typing row left by the previous poll before deciding whether to add a new
            // one.
            try {
                for (Messaging m : messagings) {
                    if (m.isIstypin()) {
                        messagings.remove(m);
                        refreshNeeded= true;
                    }
                }
            }catch (Exception e){}
            // If the background call threw, conversation is still null and the typing row is
            // skipped.
            if (conversation != null && conversation.isTyping()) {
                lastconnect.setText(getString(R.string.typing));
                // A synthetic row with id 0 and an empty body stands for the partner typing.
                // Because of its id of 0, lastId ignores it.
                Messaging mess = new Messaging();
                mess.setIdmessage(0);
                mess.setIsme(false);
                mess.setSeen(false);
                mess.setAgo("0");
                mess.setMessage("");
                mess.setIstypin(true);
                mess.setUser(he);
                messagings.add(mess);
                refreshNeeded= true;
            }else
                lastconnectWork();
            // The adapter is refreshed and the list scrolled only when a row was added, replaced
            // or removed.
            if (refreshNeeded){
                cmAdapter.notifyDataSetChanged();
                focusOnView();
            }
            // Runs on every tick, even when nothing new arrived.
            Messaging.setMessageDisplayed(getActivity(),he);
            firstTimeLoad = false;
        }

    }

    /**
     * Sends the typed text. It captures and clears the input on the UI thread, calls the server in
     * the background, and reports the result code back on the UI thread.
     */
    private class addMessage extends AsyncTask<String,Integer,String> {

        private String typedText = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Captured before clearing, so the task sends the same text that insertMessage already
            // echoed.
            typedText = addMessageTxt.getText().toString().trim();
            addMessageTxt.setText("");
            addMessageTxt.getText().clear();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Result codes 1 to 4 select a blocked, been-blocked, not-friends or suspended
                // outcome, and -1 a send that failed. Any other value is treated as a successful
                // send.
                int result = DAOG2.addMessage(he, typedText, getActivity(), urlimage,microtime);
                    // Result handling and the urlimage reset are posted to the UI thread because
                    // they touch views and shared fields.
                    runOnUiThread(new Thread(new Runnable() {
                        @Override
                        public void run() {
                            urlimage="";
                            if (!isFinishing()) {
                                if (result == 1)
                                    Tools.showToast(getResources().getString(R.string.you_have_blocked), getActivity());
                                else if (result == 2)
                                    Tools.showToast(getResources().getString(R.string.you_have_been_blocked), getActivity());
                                else if (result == 3)
                                    Tools.showToast(getResources().getString(R.string.you_should_be_friends), getActivity());
                                else if (result == -1)
                                    Tools.showToast(getResources().getString(R.string.connection_error), getActivity());
                                else if (result == 4){
                                    // On a suspended account, the visible conversation is emptied
                                    // before the suspension dialog opens.
                                    messagings.clear();
                                    cmAdapter.notifyDataSetChanged();
                                    try {
                                        DialogFragment dialog = new pop_account_suspended();
                                        if (!getActivity().isFinishing())
                                            dialog.show(getActivity().getFragmentManager(), "");
                                    }catch (Exception e){}
                                }
                            } else {
                                try {
                                    DBS.incrementFollowersActionRatio(he.getId());
                                } catch (Exception e) {
                                }
                                try {
                                    DBS.incrementRatio(Ratio.CONNECTIONS);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }));
            }catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

    }


    private void goprofile() {
        Intent i = new Intent(getActivity(),ProfileActivity.class);
        // Uses the same "user" key that onCreate reads, so the profile screen receives the chat
        // partner.
        i.putExtra("user", he);
        getActivity().startActivity(i);
    }

    private void insertMessage(){
        // Milliseconds since the epoch as text, stored as the message's ago value.
        String time = Long.valueOf(System.currentTimeMillis()).toString();
        // The int cast keeps the low 32 bits of the millisecond clock, so the value may be
        // negative. It tags both the local echo and the server request.
        microtime = (int) System.currentTimeMillis();

        Messaging mg = new Messaging();
        mg.setMessage(addMessageTxt.getText().toString().trim());
        mg.setIsme(true);
        mg.setAgo(time);
        // Marks the row as created on this device.
        mg.setLocalmsg(true);
        mg.setImageChat(urlimage);
        mg.setMicroTime(microtime);

        // Appended at once, so the message shows before the send task finishes.
        messagings.add(mg);

        try {
            Tools.playSound(getActivity(), R.raw.sent);
        }catch (Exception e){}

        try {
            cmAdapter.notifyDataSetChanged();
            focusOnView();
        }catch (Exception e){}
    }
}
