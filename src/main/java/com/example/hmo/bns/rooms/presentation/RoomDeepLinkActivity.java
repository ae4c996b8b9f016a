/*
 * Handles a VIEW link whose path starts with "rooms", reads the room number from the next path
 * segment and, on a pool thread, asks RoomClient what role the current user has in that room. Back
 * on the main thread, it builds a back stack with the dashboard under a screen chosen by role: the
 * admin chat, the member chat, or group management for a user with no role. The top screen gets
 * the room number and a room-share flag as extras. The link activity finishes once that stack has
 * been started.
 */
package com.example.hmo.bns.rooms.presentation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.model.UserRoomRole;
import com.example.hmo.bns.rooms.presentation.chat.admin.RoomChatActivity;
import com.example.hmo.bns.rooms.presentation.chat.member.RoomChatMemberActivity;
import com.example.hmo.bns.rooms.presentation.groups.ManageGroupsActivity;

import java.util.List;

public class RoomDeepLinkActivity extends AppCompatActivity {

    public static final String TAG = "#RoomDeepLinkActivity";

    /**
     * Extra key for the room number handed to the target screen; the chat menu fragments declare
     * the same "Room ID" string.
     */
    private final static String KEY_ROOM_ID = "Room ID";

    /**
     * Returns the activity itself so the inner task, whose own this is the task, can pass it where
     * a Context or Activity is needed.
     */
    private Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rooms_activity_room_deep_link);

        Intent intent = getIntent();
        String action = intent.getAction();
        // Any other action skips link handling and goes straight back, which by default closes
        // this activity.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = intent.getData();
            List<String> pathSegments = data.getPathSegments();
            // For a URI path such as /rooms/42 the segments are ["rooms", "42"]. Anything whose
            // first segment is not "rooms" returns without starting a lookup.
            if (pathSegments.isEmpty() || !"rooms".equals(pathSegments.get(0))) {
                return;
            }
            try {
                // A path holding only "rooms", or a non-numeric second segment, throws here and
                // lands in the catch, so no task runs.
                int roomId = Integer.parseInt(pathSegments.get(1));
                // Runs on the shared thread pool rather than AsyncTask's serial default executor,
                // keeping the role lookup off the main thread.
                new RoomDeepLink(roomId)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * Non-static inner task, so it holds the activity and can call finish on it once the role is
     * known.
     */
    private class RoomDeepLink extends AsyncTask<Void, Void, UserRoomRole> {

        private final int roomId;

        public RoomDeepLink(int roomId) {
            this.roomId = roomId;
        }

        @Override
        protected UserRoomRole doInBackground(Void... voids) {
            // Runs off the main thread; its result is passed unchanged to onPostExecute.
            return RoomClient.getUserRoomRole(getActivity(), roomId);
        }

        @Override
        protected void onPostExecute(UserRoomRole userRoomRole) {
            super.onPostExecute(userRoomRole);

            TaskStackBuilder taskStackBuilder;
            Intent resultIntent;
            // Each known role gets the same stack base and differs only in the final screen; any
            // other role value returns before anything is started.
            switch (userRoomRole) {
                case ADMIN:
                    Intent dashBoardIntent = new Intent(getActivity(), DashboardActivity.class);
                    taskStackBuilder = TaskStackBuilder.create(getActivity());
                    // addParentStack pulls in the dashboard's declared parent chain from the
                    // manifest before the dashboard intent itself is added.
                    taskStackBuilder.addParentStack(DashboardActivity.class);
                    taskStackBuilder.addNextIntent(dashBoardIntent);
                    resultIntent = new Intent(getActivity(), RoomChatActivity.class);
                    break;
                case MEMBER:
                    Intent roomsIntent = new Intent(getActivity(), DashboardActivity.class);
                    taskStackBuilder = TaskStackBuilder.create(getActivity());
                    taskStackBuilder.addParentStack(DashboardActivity.class);
                    taskStackBuilder.addNextIntent(roomsIntent);
                    resultIntent = new Intent(getActivity(), RoomChatMemberActivity.class);
                    break;
                case NON:
                    Intent dashBoardIntentRooms = new Intent(getActivity(), DashboardActivity.class);
                    taskStackBuilder = TaskStackBuilder.create(getActivity());
                    taskStackBuilder.addParentStack(DashboardActivity.class);
                    taskStackBuilder.addNextIntent(dashBoardIntentRooms);
                    resultIntent = new Intent(getActivity(), ManageGroupsActivity.class);
                    break;
                default:
                    return;
            }
            resultIntent.putExtra("com.example.hmo.KEY_ISROOMSHARE", true);
            resultIntent.putExtra(KEY_ROOM_ID, roomId);
            // The target screen is added last so it lands on top, and Back from it leads to the
            // dashboard.
            taskStackBuilder.addNextIntent(resultIntent);
            taskStackBuilder.startActivities();
            // Finishing after startActivities keeps the link screen out of the new task's history.
            finish();
        }
    }

}
