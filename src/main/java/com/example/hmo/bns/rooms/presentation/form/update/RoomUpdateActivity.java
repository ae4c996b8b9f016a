/*
 * Lets the user edit an existing room. The screen first waits for the topic list from
 * RoomCreateViewModel, then fetches the room by the id from the launching intent and fills the
 * name, topic, picture and mode fields. The mode buttons, picture browsing and the preview close
 * button push their choices into the view model, whose observers repaint the buttons and the
 * picture area. Pressing next sends the trimmed name and description with the kept photo URL, mode
 * and topic id to the view model. Its state events then drive a progress dialog, an error dialog
 * with retry, or a jump to the room chat.
 */
package com.example.hmo.bns.rooms.presentation.form.update;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.MyAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.rooms.common.MaterialSpinnerAdapter;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.model.Group;
import com.example.hmo.bns.rooms.model.GroupStatus;
import com.example.hmo.bns.rooms.model.State;
import com.example.hmo.bns.rooms.model.Topic;
import com.example.hmo.bns.rooms.presentation.chat.admin.RoomChatActivity;
import com.example.hmo.bns.rooms.presentation.form.DialoguePictureBrowserFragment;
import com.example.hmo.bns.rooms.presentation.form.RoomCreateViewModel;
import com.example.hmo.bns.util.DialogUtils;
import com.example.hmo.bns.util.ViewUtils;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Cet activity permet à l'utilisateur de modifier un groupe
 */

public class RoomUpdateActivity extends MyAppCompatActivity {

    /**
     * Same key string as the create screen, and the chat intent built below is given the room id
     * under it too.
     */
    public static final String KEY_ROOM_ID = "Room ID";

    /**
     * le mode public ou private choisi par l'utilisateur
     */
    private int currentRoomMode;
    /**
     * la photo par defaut
     */
    private String defaultRoomPhotoUrl;
    /**
     * l id choisi par l'utilisateur
     */
    private int currentTopicId;

    private Button buttonPublicMode;
    private Button buttonPrivateMode;
    private Button buttonBrowsePicture;
    private Button buttonNext;
    private MaterialAutoCompleteTextView inputViewRoomTopic;
    private TextInputEditText inputViewRoomName;
    private TextInputEditText inputViewRoomDesc;
    private ViewGroup layoutRoomForm;
    private TextView textViewRoomMode;
    private ViewGroup viewPicturePreview;
    private ViewGroup viewPictureBrowser;
    private ImageView imageViewClosePreview;
    private ImageView imageViewPicturePreview;
    private NestedScrollView nestedScrollView;
    private ProgressBar progressBar;

    private RoomCreateViewModel viewModel;
    /**
     * Holds whichever dialog was shown last, progress or error, so the next state event can
     * dismiss it.
     */
    private AlertDialog alertDialogProgress;
    private Toolbar toolbar;
    /**
     * Static, so the value is shared across instances of this screen; each onCreate overwrites it
     * from its own intent.
     */
    private static int roomId;
    private SwipeRefreshLayout swipe;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rooms_activity_room_edit);
        // -1 is used when the extra is absent and is passed as it stands to the room fetch.
        roomId = getIntent().getIntExtra(KEY_ROOM_ID, -1);
        viewModel = new ViewModelProvider(this).get(RoomCreateViewModel.class);
        setupViews();
        setupListeners();
        // The form stays hidden behind the progress bar until TaskGetRoomData finishes.
        ViewUtils.hideView( layoutRoomForm);
        ViewUtils.showView(progressBar);
        // Each state event is read through getContentIfNotHandled, and an event already consumed
        // matches none of the three branches.
        viewModel.isRoomCreatedLiveData().observe(this, stateEvent -> {
            if (stateEvent != null) {
                State state = stateEvent.getContentIfNotHandled();
                if (state == State.SUCCESS) {
                    // Dismisses the dialog a LOADING event set in alertDialogProgress; without
                    // it this field is still null here.
                    if (alertDialogProgress != null) {
                        alertDialogProgress.dismiss();
                    }
                    navigateToRoom();
                } else if (state == State.ERROR) {
                    if (alertDialogProgress != null) {
                        alertDialogProgress.dismiss();
                    }
                    // The error dialog's action calls updateRoom again with the current field
                    // values, so a retry resends what is on screen.
                    alertDialogProgress = DialogUtils.createErrorDialogue(this,
                            getString(R.string.text_room_error_edit),
                            () ->
                            updateRoom()
                    );
                    alertDialogProgress.show();
                } else if (state == State.LOADING) {
                    // This replaces the field without dismissing any earlier dialog; a later
                    // SUCCESS or ERROR event dismisses this one.
                    alertDialogProgress = DialogUtils.createProgressDialogue(this,
                            getString(R.string.text_room_edit)
                    );
                    alertDialogProgress.show();
                }
            }
        });
        // observer changement du mode
        viewModel.getRoomModeObservable().observe(this, roomMode -> {
            // 0 means public and any other value means private; for example, 1 from the private
            // button paints private as enabled and public as greyed.
            if (roomMode == 0) {
                enablePublicMode();
                disableMode(buttonPrivateMode);
            } else {
                enablePrivateMode();
                disableMode(buttonPublicMode);
            }
        });
        // observer changement de la photo choisi
        viewModel.getRoomPictureObservable().observe(this, photoBitMap -> {
            // A null bitmap, as set by closing the preview, brings back the browse area.
            if (photoBitMap != null) {
                ViewUtils.hideView( viewPictureBrowser);
                ViewUtils.showView( viewPicturePreview);
                Glide.with(this).load(photoBitMap).circleCrop().into(imageViewPicturePreview);
            } else {
                ViewUtils.hideView( viewPicturePreview);
                ViewUtils.showView( viewPictureBrowser);
            }
        });
        viewModel.getRoomNameInputErrorLiveData().observe(this, integerEvent -> {
            // An event already handled yields null and is skipped.
            Integer msgResErrorId = integerEvent.getContentIfNotHandled();
            if (msgResErrorId == null) return;
            inputViewRoomName.setError(getString(msgResErrorId));
            // Only the name error scrolls the form back to the top; the description error below
            // does not.
            nestedScrollView.scrollTo(0, 0);
        });
        viewModel.getInputRoomDescErrorLiveData().observe(this, integerEvent -> {
            Integer msgResErrorId = integerEvent.getContentIfNotHandled();
            if (msgResErrorId == null) return;
            inputViewRoomDesc.setError(getString(msgResErrorId));
        });

        // The arrival of topics is what triggers the room fetch, so the room's topic is looked up
        // in a list the view model already holds, and each new topics value reloads the room.
        viewModel.getTopicsLiveData().observe(this, topics -> {
            showTopics(topics);
            load();
        });
    }

    // desactiver un mode de sélection
    private void disableMode(Button buttonDisable) {
        buttonDisable.setBackgroundColor(ContextCompat.getColor(this, R.color.color_room_disabled_mode_button));
        buttonDisable.setTextColor(ContextCompat.getColor(this, R.color.color_room_disabled_mode_text));
    }

    // activer le mode public
    private void enablePublicMode() {
        buttonPublicMode.setBackgroundColor(ContextCompat.getColor(this, R.color.color_room_enabled_mode_button));
        buttonPublicMode.setTextColor(ContextCompat.getColor(this, R.color.color_room_enabled_mode_text));
        textViewRoomMode.setText(R.string.label_room_mode_public);
    }

    // activer le mode private
    private void enablePrivateMode() {
        buttonPrivateMode.setBackgroundColor(ContextCompat.getColor(this, R.color.color_room_enabled_mode_button));
        buttonPrivateMode.setTextColor(ContextCompat.getColor(this, R.color.color_room_enabled_mode_text));
        textViewRoomMode.setText(R.string.label_room_mode_private);
    }

    private void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progressBar);
        layoutRoomForm = findViewById(R.id.layoutRoomForm);
        buttonNext = findViewById(R.id.buttonNext);
        buttonBrowsePicture = findViewById(R.id.buttonBrowse);
        buttonPublicMode = findViewById(R.id.buttonPublicMode);
        buttonPrivateMode = findViewById(R.id.buttonPrivateMode);
        imageViewClosePreview = findViewById(R.id.imageViewClosePreview);
        imageViewPicturePreview = findViewById(R.id.imageViewPicturePreview);
        viewPictureBrowser = findViewById(R.id.viewPictureBrowser);
        viewPicturePreview = findViewById(R.id.viewPicturePreview);
        textViewRoomMode = findViewById(R.id.textViewRoomMode);
        inputViewRoomTopic = findViewById(R.id.editTextTopic);
        inputViewRoomDesc = findViewById(R.id.editTextRoomDesc);
        inputViewRoomName = findViewById(R.id.editTextRoomName);
        nestedScrollView = findViewById(R.id.scrollView);
        swipe = findViewById(R.id.swipe);
    }

    /**
     * afficher les topics
     * @param topics la liste des topic
     */
    private void showTopics(List<Topic> topics) {
        // The last topic is preselected, so 5 topics give index 4; the list must not be empty.
        int defaultTopicIndex = topics.size() - 1;
        MaterialSpinnerAdapter adapter = new MaterialSpinnerAdapter<>(this,
                android.R.layout.simple_list_item_1,
                getTopicsName(topics));
        inputViewRoomTopic.setAdapter(adapter);
        inputViewRoomTopic.setText(topics.get(defaultTopicIndex).getTopicName());
        // Only the view model gets this default, and currentTopicId is left to the room data
        // loaded next.
        viewModel.setRoomTopic(topics.get(defaultTopicIndex));

        inputViewRoomTopic.setOnItemClickListener((adapterView, view, i, id) -> {
            // Updates both the view model and the topic id that updateRoom sends.
            viewModel.setRoomTopic(topics.get(i));
            currentTopicId = topics.get(i).getTopicId();
        });

    }

    /**
     * récuperer la liste des noms des topics
     * @param topics la liste des topc
     * @return la liste des nom des topics
     */
    private List<String> getTopicsName(List<Topic> topics) {

        List<String> topicNames = new ArrayList<>();
        for (Topic topic : topics){
            topicNames.add(topic.getTopicName());
        }
        return topicNames;
    }

    /**
     * charger les données de la room
     */
    private void load() {
        // Uses the static roomId, and execute runs the task on AsyncTask's serial executor.
        new TaskGetRoomData(this).execute(roomId);
    }

    /**
     * Retrouver la position du topic defini pour la room
     * @param topics les topic existant
     * @param roomTopicId l'id du topic defini pour la room
     * @return la position du topic dans la liste
     *
     */
    private int findTopicPosition(List<Topic> topics, int roomTopicId) {
        // A linear scan returns the first match; for example, ids [3, 7, 9] with 7 give 1, and an
        // unknown id 12 falls back to position 0.
        for (int i = 0; i < topics.size(); i++) {
            if (topics.get(i).getTopicId() == roomTopicId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * observer click listener handler
     */
    private void setupListeners() {

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        buttonPrivateMode.setOnClickListener(view -> {
            // Mode 1 is private and 0 is public, matching the mode observer in onCreate.
            viewModel.setRoomModeLiveData(1);
            enablePrivateMode();
            disableMode(buttonPublicMode);
        });

        buttonPublicMode.setOnClickListener(view -> {
            viewModel.setRoomModeLiveData(0);
            enablePublicMode();
            disableMode(buttonPrivateMode);
        });

        buttonBrowsePicture.setOnClickListener(view -> {
            DialoguePictureBrowserFragment
                    .newInstance()
                    .show(getSupportFragmentManager(), "DialoguePictureBrowser");
        });

        imageViewClosePreview.setOnClickListener(view -> {
            // Closing the preview drops a newly picked picture; defaultRoomPhotoUrl is kept and
            // still sent on update.
            ViewUtils.showView( viewPictureBrowser);
            ViewUtils.hideView( viewPicturePreview);
            viewModel.setBitmapLiveData(null);
        });
        buttonNext.setOnClickListener(view -> updateRoom());
        swipe.setOnRefreshListener(() -> {
            load();
            // The spinner is stopped right away rather than when the fetch ends, and the progress
            // bar is not shown again for this reload.
            swipe.setRefreshing(false);

        });

    }

    private void navigateToRoom() {
        // Navigation happens only once the view model holds a room id; otherwise a SUCCESS event
        // leaves the screen in place.
        if (viewModel.getCurrentCreatedRoomIdLiveData().getValue() != null) {
            Intent intentRoomNav = new Intent(this, RoomChatActivity.class);
            // CLEAR_TOP brings an existing chat activity in the task to the front and closes the
            // screens above it, instead of stacking a new copy.
            intentRoomNav.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentRoomNav.putExtra(KEY_ROOM_ID, viewModel.getCurrentCreatedRoomIdLiveData().getValue().intValue());
            startActivity(intentRoomNav);
        }
    }

    private void updateRoom() {
        // Name and description are trimmed, and the photo argument is the URL loaded with the
        // room, not a newly picked bitmap.
        viewModel.updateGroup(roomId,inputViewRoomName.getText().toString().trim(),
                inputViewRoomDesc.getText().toString().trim(), defaultRoomPhotoUrl, currentRoomMode, currentTopicId);
    }


    private class TaskGetRoomData extends AsyncTask<Integer, Void, Group> {

        /**
         * Used only to give Glide a context for loading the room photo.
         */
        private final Context context;

        private TaskGetRoomData(Context context) {
            this.context = context;
        }

        @Override
        protected Group doInBackground(Integer... roomId) {
            // The parameter shadows the outer roomId, and execute passes the static field as its
            // first element.
            return RoomClient.getRoomById(roomId[0]);
        }

        @Override
        protected void onPostExecute(Group room) {
            super.onPostExecute(room);
            // Both branches hide the progress bar; a null room then hides the form that was just
            // shown.
            ViewUtils.hideView( progressBar);
            ViewUtils.showView( layoutRoomForm);

            if (room != null) {
                // Seeds the values that updateRoom sends, so saving without touching the controls
                // keeps the room's current mode, topic and photo.
                currentRoomMode = room.getGroupStatus().toInt();
                currentTopicId = room.getIdRoomTopic();
                defaultRoomPhotoUrl = room.getPhoto();
                // Relies on the topics list that the view model already holds to map the room's
                // topic id to a name.
                List<Topic> topics = viewModel.getTopicsLiveData().getValue();
                inputViewRoomName.setText(room.getTitle());
                inputViewRoomTopic.setText(topics.get(findTopicPosition( topics, room.getIdRoomTopic())).getTopicName());
                // A null or empty photo URL shows the browse area instead of the preview.
                if (room.getPhoto() != null && !room.getPhoto().isEmpty()) {
                    ViewUtils.hideView( viewPictureBrowser);
                    ViewUtils.showView( viewPicturePreview);
                    // les erreurs de chargement de l'image sont ignorées
                    try {
                        Glide.with(context).load(room.getPhoto()).circleCrop().into(imageViewPicturePreview);
                    } catch (Exception ignored) {
                    }


                } else {
                    ViewUtils.hideView( viewPicturePreview);
                    ViewUtils.showView( viewPictureBrowser);
                }

                // The buttons are painted directly here, without writing the mode into the view
                // model.
                if (room.getGroupStatus() == GroupStatus.PRIVATE) {
                    disableMode(buttonPublicMode);
                    enablePrivateMode();
                } else {
                    disableMode(buttonPrivateMode);
                    enablePublicMode();
                }


            }
            else {

                ViewUtils.hideView( layoutRoomForm);

            }



        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
