/*
 * Collects a new room's name, description, topic, public or private mode and optional picture, and
 * passes them to RoomCreateViewModel, which holds that state. onCreate binds the views, wires the
 * listeners, then observes the view model's LiveData. Mode and picture changes repaint the mode
 * buttons and the preview. One-shot error events put messages on the name and description fields,
 * and the creation state drives a progress or retry dialog. On success the activity opens
 * RoomCreateInvitesActivity with the new room's id. setupViews must run before setupListeners and
 * before the observers, because both use the fields it fills.
 */
package com.example.hmo.bns.rooms.presentation.form.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.MyAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.rooms.common.MaterialSpinnerAdapter;
import com.example.hmo.bns.rooms.model.State;
import com.example.hmo.bns.rooms.model.Topic;
import com.example.hmo.bns.rooms.presentation.form.DialoguePictureBrowserFragment;
import com.example.hmo.bns.rooms.presentation.form.RoomCreateViewModel;
import com.example.hmo.bns.util.DialogUtils;
import com.example.hmo.bns.util.ViewUtils;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class RoomCreateActivity extends MyAppCompatActivity {

    /**
     * Extra key under which navigateToInvite passes the created room's id to
     * RoomCreateInvitesActivity.
     */
    private static final String KEY_ROOM_ID = "Room ID";
    /**
     * Extra key read in onCreate to preselect a topic; when the extra is absent the id defaults to
     * 0.
     */
    private static final String KEY_TOPIC_ID = "Topic ID";


    private Button buttonNext,
            buttonBrowsePicture,
            buttonPublicMode,
            buttonPrivateMode;

    private ViewGroup viewPictureBrowser,
            viewPicturePreview;

    private TextInputEditText inputViewRoomName,
            inputViewRoomDesc;

    /**
     * Holds whichever dialog is currently showing, progress or error, so the next creation state
     * can dismiss it.
     */
    private AlertDialog alertDialogProgress;
    private RoomCreateViewModel viewModel;
    private TextView textViewRoomMode;
    private MaterialAutoCompleteTextView inputViewRoomTopic;
    private ImageView imageViewPicturePreview,
            imageViewClosePreview;

    /**
     * Topic id to preselect; when no topic in the loaded list has this id, findTopicById falls
     * back to the first topic.
     */
    private int topicId;

    private NestedScrollView nestedScrollView;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.rooms_activity_room_create);

        topicId = getIntent().getIntExtra(KEY_TOPIC_ID, 0);
        // ViewModelProvider returns the same view model instance across configuration changes, so
        // the form state is kept when the activity is recreated.
        viewModel = new ViewModelProvider(this).get(RoomCreateViewModel.class);

        setupViews();
        setupListeners();

        // Each state is taken with getContentIfNotHandled, so a state that is delivered again
        // after re-observation does not reopen a dialog or the invites screen.
        viewModel.isRoomCreatedLiveData().observe(this, event -> {
            if (event != null) {
                State state = event.getContentIfNotHandled();
                if (state == State.SUCCESS) {
                    // SUCCESS and ERROR dismiss the dialog a LOADING event set in
                    // alertDialogProgress; without it this field is still null here.
                    if (alertDialogProgress != null) {
                        alertDialogProgress.dismiss();
                    }
                    navigateToInvite();
                } else if (state == State.ERROR) {
                    if (alertDialogProgress != null) {
                        alertDialogProgress.dismiss();
                    }
                    // The retry action calls createRoom again, which reads the text fields as they
                    // are at that moment.
                    alertDialogProgress = DialogUtils.createErrorDialogue(this,
                            getString(R.string.text_room_error_edit),
                            this::createRoom
                    );
                    alertDialogProgress.show();
                } else if (state == State.LOADING) {
                    // The progress dialog is stored so that the following SUCCESS or ERROR event
                    // can dismiss it.
                    alertDialogProgress = DialogUtils.createProgressDialogue(this,
                            getString(R.string.text_room_create)
                    );
                    alertDialogProgress.show();
                }

            }
        });

        // Mode 0 is public, and any other value is treated as private, which matches the 1 that
        // the private button sets.
        viewModel.getRoomModeObservable().observe(this, roomMode -> {
            if (roomMode == 0) {
                enablePublicMode();
                disableMode(buttonPrivateMode);
            } else {
                enablePrivateMode();
                disableMode(buttonPublicMode);
            }
        });

        // A null bitmap, as set by the close icon, switches the form back to the browse button.
        viewModel.getRoomPictureObservable().observe(this, bitmap -> {
            if (bitmap != null) {
                ViewUtils.hideView(viewPictureBrowser);
                ViewUtils.showView(viewPicturePreview);
                // Any exception Glide throws here is ignored; the preview container stays visible
                // but may show no image.
                try {
                    Glide
                            .with(this)
                            .load(bitmap)
                            .circleCrop()
                            .into(imageViewPicturePreview);
                } catch (Exception e) {
                }
            } else {
                ViewUtils.hideView(viewPicturePreview);
                ViewUtils.showView(viewPictureBrowser);
            }
        });

        viewModel.getRoomNameInputErrorLiveData().observe(this, messageId -> {
            // The message id is consumed once. If it has already been handled, nothing is shown.
            Integer nameMessageId = messageId.getContentIfNotHandled();
            if (nameMessageId != null) {
                inputViewRoomName.setError(getString(nameMessageId));
                // Scrolls the form back to its start; only the name error does this.
                nestedScrollView.scrollTo(0, 0);
            }
        });

        viewModel.getInputRoomDescErrorLiveData().observe(this, messageId -> {
            Integer descMessageId = messageId.getContentIfNotHandled();
            if (descMessageId != null) {
                inputViewRoomDesc.setError(getString(descMessageId));
            }
        });

        // showTopics does nothing when the list is empty, so an empty result leaves the topic
        // field unset.
        viewModel.getTopicsLiveData().observe(this, this::showTopics);
    }

    /**
     * Only greys the button. The enable methods paint the other button and set the mode label, so
     * every caller pairs the two.
     */
    private void disableMode(Button button) {
        button.setBackgroundColor(ContextCompat.getColor(this, R.color.color_room_disabled_mode_button));
        button.setTextColor(ContextCompat.getColor(this, R.color.color_room_disabled_mode_text));
    }

    /**
     * The trimmed text is handed to the view model; any input errors come back through the name
     * and description error LiveData observed in onCreate.
     */
    private void createRoom() {
        String name = inputViewRoomName.getText().toString().trim();
        String desc = inputViewRoomDesc.getText().toString().trim();
        viewModel.createRoom(name, desc);
    }

    private void navigateToInvite() {
        // The invites screen opens only when the view model holds a created room id; otherwise a
        // success leaves the user on this form.
        if (viewModel.getCurrentCreatedRoomIdLiveData().getValue() != null) {
            Intent intent = new Intent(this, RoomCreateInvitesActivity.class);
            intent.putExtra(KEY_ROOM_ID, viewModel.getCurrentCreatedRoomIdLiveData().getValue().intValue());
            startActivity(intent);
        }
    }

    private void setupListeners() {
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        // Each click stores the mode and also repaints at once; the mode observer repaints the
        // same way when the value is delivered.
        buttonPrivateMode.setOnClickListener(view -> {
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
            DialoguePictureBrowserFragment pictureBrowserFragment = DialoguePictureBrowserFragment.newInstance();
            pictureBrowserFragment.show(getSupportFragmentManager(), "DialoguePictureBrowser");
        });

        // The picture is dropped from the view model too, so the room is created without it.
        imageViewClosePreview.setOnClickListener(view -> {
            ViewUtils.showView(viewPictureBrowser);
            ViewUtils.hideView(viewPicturePreview);
            // Setting null also fires the picture observer, which repeats this same show and hide.
            viewModel.setBitmapLiveData(null);
        });

        buttonNext.setOnClickListener(view -> createRoom());
    }

    private void setupViews() {
        toolbar = findViewById(R.id.toolbar);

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

        nestedScrollView = findViewById(R.id.nestedScrollViewCreateRoom);

        // Private is painted as the default before any mode value arrives; the observer then
        // repaints for public when the view model holds 0.
        enablePrivateMode();
        disableMode(buttonPublicMode);
    }

    /**
     * Linear search returning the index of the matching topic, or 0 when none matches. For
     * example, ids [5, 9, 12] with id 9 give 1, and with id 0 give 0. The caller must ensure the
     * list is not empty.
     */
    private int findTopicById(List<Topic> topicList, int id) {
        for (int i = 0; i < topicList.size(); i++) {
            if (topicList.get(i).getTopicId() == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Names are kept in topicList order, so the position clicked in the dropdown is used directly
     * as an index into topicList.
     */
    private List<String> getTopicsName(List<Topic> topicList) {
        List<String> topicName = new ArrayList<>();

        for (Topic topic : topicList) {
            topicName.add(topic.getTopicName());
        }

        return topicName;
    }

    private void showTopics(List<Topic> topicList) {
        if (!topicList.isEmpty()) {
            int index = findTopicById(topicList, topicId);
            MaterialSpinnerAdapter<String> topicsAdapter = new MaterialSpinnerAdapter<>(this,
                    android.R.layout.simple_list_item_1,
                    getTopicsName(topicList)
            );

            inputViewRoomTopic.setAdapter(topicsAdapter);
            inputViewRoomTopic.setText(topicList
                    .get(index)
                    .getTopicName()
            );

            // The preselected topic is stored even if the user never opens the dropdown.
            viewModel.setRoomTopic(topicList.get(index));

            inputViewRoomTopic.setOnItemClickListener((adapterView, view, i, l) -> {
                Topic selectedTopic = topicList.get(i);
                viewModel.setRoomTopic(selectedTopic);
            });
        }
    }

    /**
     * Paints the public button as enabled and sets the mode label; callers pair it with
     * disableMode on the private button.
     */
    private void enablePublicMode() {
        buttonPublicMode.setBackgroundColor(ContextCompat.getColor(this, R.color.color_room_enabled_mode_button));
        buttonPublicMode.setTextColor(ContextCompat.getColor(this, R.color.color_room_enabled_mode_text));
        textViewRoomMode.setText(R.string.label_room_mode_public);
    }

    private void enablePrivateMode() {
        buttonPrivateMode.setBackgroundColor(ContextCompat.getColor(this, R.color.color_room_enabled_mode_button));
        buttonPrivateMode.setTextColor(ContextCompat.getColor(this, R.color.color_room_enabled_mode_text));
        textViewRoomMode.setText(R.string.label_room_mode_private);
    }
}
