/*
 * Holds the state of the room create and edit form and runs its network calls on AsyncTasks.
 * Picture, mode and topic arrive through setters. createRoom and updateGroup read them into a
 * CreateRoomRequestBody and reject an empty name locally. They then hand the name to
 * TaskGroupNameValidation, which starts the create or update task only when RoomClient accepts it.
 * Those tasks publish LOADING and then SUCCESS or ERROR on isRoomCreated, and put the returned
 * room id into currentCreatedRoomIdLiveData. Topics are fetched once, when the view model is
 * constructed.
 */
package com.example.hmo.bns.rooms.presentation.form;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.model.CreateRoomRequestBody;
import com.example.hmo.bns.rooms.model.Event;
import com.example.hmo.bns.rooms.model.State;
import com.example.hmo.bns.rooms.model.Topic;
import com.example.hmo.bns.util.ViewUtils;

import java.util.List;

public class RoomCreateViewModel extends AndroidViewModel {

    private String currentUserId = "";
    private final MutableLiveData<Integer> currentCreatedRoomIdLiveData = new MutableLiveData<>();
    private final MutableLiveData<Bitmap> bitmapLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> roomModeLiveData = new MutableLiveData<>();
    private final MutableLiveData<Topic> roomTopicLiveData = new MutableLiveData<>();
    /**
     * Starts at NON, so observers see an idle state before any request is made.
     */
    private final MutableLiveData<Event<State>> isRoomCreated = new MutableLiveData<>(new Event<>(State.NON));
    private final MutableLiveData<Event<Integer>> inputRoomNameErrorObserver = new MutableLiveData<>();
    private final MutableLiveData<Event<Integer>> inputRoomDescErrorObserver = new MutableLiveData<>();
    private final MutableLiveData<List<Topic>> topicsLivedata = new MutableLiveData<>();

    public RoomCreateViewModel(@NonNull Application application) {
        super(application);
        currentUserId = User.getUser(getApplication(), true).getId();
        // executeOnExecutor with the thread pool lets the topic load run in parallel. Plain
        // execute() queues tasks on AsyncTask's single serial executor, which the name validation
        // uses.
        new TaskGetTopics().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private boolean isNameValid(String name) {
        // Only emptiness is checked here, so whitespace-only names pass to the server check. A
        // null name would throw NullPointerException.
        return !name.isEmpty();
    }

    public void createRoom(String roomName, String roomDescription) {
        // This is null when no picture was picked, and it is passed to bitmapToStringBase64 as is.
        Bitmap roomBitmap = bitmapLiveData.getValue() != null ? bitmapLiveData.getValue() : null;
        int mode;
        // If no mode was chosen, 1 is used and written back, so observers of getRoomModeObservable
        // see the mode that was actually sent.
        if (roomModeLiveData.getValue() != null) {
            mode = roomModeLiveData.getValue();
        } else {
            mode = 1;
            roomModeLiveData.setValue(mode);
        }
        // -1 is sent when no topic has been selected.
        int topicId = roomTopicLiveData.getValue() != null ? roomTopicLiveData.getValue().getTopicId() : -1;

        if (isNameValid(roomName)) {
            CreateRoomRequestBody createRoomRequestBody = new CreateRoomRequestBody(
                    currentUserId,
                    roomName,
                    roomDescription,
                    topicId,
                    mode,
                    ViewUtils.bitmapToStringBase64(roomBitmap)
            );
            // The request body is built now, so later changes to the LiveData fields do not affect
            // it. The validation runs first on the serial executor, and the create task starts on
            // the thread pool only if the name is accepted.
            new TaskGroupNameValidation(
                    () -> new TaskCreateRoom(createRoomRequestBody).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
                    .execute(roomName);
        } else {
            // setValue must run on the main thread, so createRoom and updateGroup must be called
            // from it.
            inputRoomNameErrorObserver.setValue(new Event<>(R.string.error_invalid_roomname));
        }
    }

    public LiveData<Integer> getCurrentCreatedRoomIdLiveData() {
        return currentCreatedRoomIdLiveData;
    }

    public LiveData<Event<Integer>> getInputRoomDescErrorLiveData() {
        return inputRoomDescErrorObserver;
    }

    public LiveData<Integer> getRoomModeObservable() {
        return roomModeLiveData;
    }

    public LiveData<Event<Integer>> getRoomNameInputErrorLiveData() {
        return inputRoomNameErrorObserver;
    }

    public LiveData<Bitmap> getRoomPictureObservable() {
        return bitmapLiveData;
    }

    public LiveData<List<Topic>> getTopicsLiveData() {
        return topicsLivedata;
    }

    public LiveData<Event<State>> isRoomCreatedLiveData() {
        return isRoomCreated;
    }

    public void setBitmapLiveData(Bitmap bitmap) {
        bitmapLiveData.setValue(bitmap);
    }

    public void setRoomModeLiveData(int roomMode) {
        roomModeLiveData.setValue(roomMode);
    }

    public void setRoomTopic(Topic topic) {
        roomTopicLiveData.setValue(topic);
    }

    /**
     * The roomMode parameter is a fallback mode, replaced by the roomModeLiveData field
     * whenever a mode has been set. An empty bitmapString is sent when no new picture was picked.
     */
    public void updateGroup(int id, String groupName, String groupDesc, String currentPhotoPath,
                            int roomMode, int topicId) {
        String bitmapString = "";

        if (bitmapLiveData.getValue() != null) {
            bitmapString = ViewUtils.bitmapToStringBase64(bitmapLiveData.getValue());
        }

        if (this.roomModeLiveData.getValue() != null) {
            roomMode = this.roomModeLiveData.getValue();
        }

        if (isNameValid(groupName)) {
            CreateRoomRequestBody createRoomRequestBody = new CreateRoomRequestBody(
                    id, currentUserId, groupName, groupDesc, topicId, roomMode, bitmapString
            );
            // This follows the same two-stage flow as createRoom, but the runnable starts
            // TaskUpdateRoom with currentPhotoPath alongside the body.
            new TaskGroupNameValidation(
                    () -> new TaskUpdateRoom(
                            currentPhotoPath, createRoomRequestBody
                    ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
                    .execute(groupName);
        } else {
            inputRoomNameErrorObserver.setValue(new Event<>(R.string.error_invalid_roomname));
        }

    }

    @SuppressLint("StaticFieldLeak")
    private class TaskCreateRoom extends AsyncTask<Void, Void, String> {

        private final CreateRoomRequestBody createRoomRequestBody;

        private TaskCreateRoom(CreateRoomRequestBody createRoomRequestBody) {
            this.createRoomRequestBody = createRoomRequestBody;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return RoomClient.createRoom(getApplication(), createRoomRequestBody);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null or empty result posts ERROR.
            if (result == null || result.isEmpty()) {
                isRoomCreated.postValue(new Event<>(State.ERROR));
            } else {
                // A non-empty result must parse as an int. "-1" and "0" mean failure, while for
                // example "42" stores room id 42 and then posts SUCCESS.
                if (Integer.parseInt(result) == -1 || Integer.parseInt(result) == 0) {
                    isRoomCreated.postValue(new Event<>(State.ERROR));
                } else {
                    // setValue is applied immediately, but postValue is delivered later on the
                    // main thread. So the new id is already set by the time observers see SUCCESS.
                    currentCreatedRoomIdLiveData.setValue(Integer.parseInt(result));
                    isRoomCreated.postValue(new Event<>(State.SUCCESS));
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so setValue is allowed, and LOADING is
            // published before the request begins.
            isRoomCreated.setValue(new Event<>(State.LOADING));
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class TaskGroupNameValidation extends AsyncTask<String, Void, Boolean> {

        private final Runnable runnable;

        private TaskGroupNameValidation(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        protected Boolean doInBackground(String... roomNames) {
            // Only the first argument is checked, which matches the single name passed by execute.
            return RoomClient.groupNameValidation(roomNames[0]);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // A false answer shows the same error resource as the local empty-name check, so both
            // rejections look alike to the user.
            if (!aBoolean) {
                inputRoomNameErrorObserver.setValue(new Event<>(R.string.error_invalid_roomname));
            } else {
                runnable.run();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class TaskGetTopics extends AsyncTask<Void, Void, List<Topic>> {

        @Override
        protected List<Topic> doInBackground(Void... voids) {
            return RoomClient.getTopics(getApplication());
        }

        @Override
        protected void onPostExecute(List<Topic> list) {
            super.onPostExecute(list);
            // The result of getTopics is published unchanged on the main thread.
            topicsLivedata.setValue(list);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class TaskUpdateRoom extends AsyncTask<Void, Void, String> {

        private final String currentPhotoPath;
        private final CreateRoomRequestBody createRoomRequestBody;

        private TaskUpdateRoom(String currentPhotoPath, CreateRoomRequestBody createRoomRequestBody) {
            this.currentPhotoPath = currentPhotoPath;
            this.createRoomRequestBody = createRoomRequestBody;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return RoomClient.updateRoom(getApplication(),
                    createRoomRequestBody,
                    currentPhotoPath);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Unlike TaskCreateRoom, a result of "0" counts as a valid room id here. Only null,
            // empty or "-1" post ERROR.
            if (result != null && !result.isEmpty() && Integer.parseInt(result) != -1) {
                currentCreatedRoomIdLiveData.setValue(Integer.parseInt(result));
                isRoomCreated.postValue(new Event<>(State.SUCCESS));
            } else {
                isRoomCreated.postValue(new Event<>(State.ERROR));
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // LOADING is posted before the update request starts, mirroring the create flow.
            isRoomCreated.setValue(new Event<>(State.LOADING));
        }
    }
}
