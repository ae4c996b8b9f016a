/*
 * Runs a chat room screen: it loads the room from the room id in the launching intent, then its
 * members and messages, and keeps the chat current by polling every 3000 ms for new and deleted
 * messages, typing users and the pending join-request count. All network work runs in inner
 * AsyncTask classes whose onPreExecute and onPostExecute read and write the activity's fields on
 * the main thread. Comma-separated id strings of the members and messages loaded so far are sent
 * with each page request and extended after each response. Outgoing text, link and media messages
 * go through the messages adapter, with an optional message being replied to. onCreate must call
 * init, setupViews, setupListeners, setupRecyclerView and load in that order.
 */
package com.example.hmo.bns.rooms.presentation.chat.admin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.MyAppCompatActivity;
import com.example.hmo.bns.MyFirebaseMessagingService;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.data.RoomsPreference;
import com.example.hmo.bns.rooms.model.BnEmoji;
import com.example.hmo.bns.rooms.model.EmojiType;
import com.example.hmo.bns.rooms.model.Group;
import com.example.hmo.bns.rooms.model.GroupChatRealTime;
import com.example.hmo.bns.rooms.model.GroupChatTyper;
import com.example.hmo.bns.rooms.model.GroupMessage;
import com.example.hmo.bns.rooms.model.MessageType;
import com.example.hmo.bns.rooms.presentation.chat.RoomChatGifChooserAdapter;
import com.example.hmo.bns.rooms.presentation.chat.RoomChatMembersAdapter;
import com.example.hmo.bns.rooms.presentation.chat.RoomChatMessageSwipeController;
import com.example.hmo.bns.rooms.presentation.chat.RoomChatMessagesAdapter;
import com.example.hmo.bns.rooms.presentation.manager.invites.InviteFriendsActivity;
import com.example.hmo.bns.rooms.presentation.manager.requests.RoomRequestsActivity;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.util.ApplicationUtil;
import com.example.hmo.bns.util.CustomLinkify;
import com.example.hmo.bns.util.Utils;
import com.example.hmo.bns.util.ViewUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class RoomChatActivity
        extends MyAppCompatActivity {

    private final static String TAG = "##RoomChatActivity";
    /**
     * Intent extra key used both to read this screen's room id in init and to pass the same room
     * id to the requests and invite screens.
     */
    private static final String KEY_ROOM_ID = "Room ID";
    private RoomChatMessagesAdapter adapterMessages;
    /**
     * Comma-separated ids of members fetched so far, such as "4,9,12". Each members request sends
     * it, each response appends its ids, and load() replaces it with an empty builder.
     */
    private StringBuilder lastLoadedMembersIds = new StringBuilder();
    /**
     * Comma-separated ids of messages fetched so far. Full loads, older-page loads and addIds
     * append to it, and load() resets it so a reload starts without exclusions.
     */
    private StringBuilder lastLoadedMessagesIds = new StringBuilder();
    private RecyclerView recyclerViewChat;
    private View viewChatMessageInput;
    private EditText inputEditTextChatMassage;
    private ImageView imageViewBack;
    private ImageView viewMenu;
    private ImageView imageViewGroupPic;
    private View layoutGifs;
    private View layoutStickers;
    private View layoutBigEmojis;
    private View viewInvite;
    private RecyclerView rvChatMessageGifs;
    private ImageView imageViewLike;
    private ImageView imageViewGifs;
    private ImageView imageViewEmojisChooser;
    private View layoutParentEmojis;
    private ImageView imageViewBigEmojis;
    private ImageView imageViewStickers;
    private ImageView imageViewCloseGifs;
    private ImageView imageViewCloseStickers;
    private ImageView imageViewCloseBigEmojis;
    private ImageView imageViewSend;
    private View layoutRoomChatMembers;
    private View viewGoToBottom;
    private View layoutLastMessage;
    private TextView lastMessageUserText;
    private ImageView lastMessageUserImage;
    private View viewMessageReplay;
    private View viewCloseReplay;
    /**
     * Parsed from the stored user's id in init; the poll result compares message senders against
     * it, so the last-message banner never shows the user's own message.
     */
    private int currentUserId;
    /**
     * Message being replied to, or null for a normal message. Every create call on the send, like
     * and chooser paths passes it, and disableReplay clears it.
     */
    private GroupMessage replayToMsg = null;
    private View layoutToolbar;
    private View viewNotification;
    private TextView textViewPendingRequests;
    /**
     * A cancelled java.util.Timer cannot schedule again, so startRealTimeUpdate builds a new Timer
     * and TimerTask on every start.
     */
    private Timer timerMessagesUpdate;
    private TimerTask timerTaskMessagesUpdate;
    /**
     * Checked on each timer tick; while true a tick starts no poll, even if the timer has not been
     * cancelled yet.
     */
    private boolean stopUpdates = false;
    /**
     * Most recently started poll task, kept so stopRealTimeUpdate and startRealTimeUpdate can
     * cancel it.
     */
    private TaskGetChatRealTimeUpdates taskGetChatRealTimeUpdates;
    /**
     * Gate that keeps at most one poll in flight. A tick sets it to false after starting a poll,
     * and it returns to true when a non-null poll result is handled, on stop or on resume.
     */
    private boolean isUpdateFinish = true;
    private View layoutRoomChatMassages;
    private View layoutState;
    private View viewReload;
    private RecyclerView rvChatMessageBigEmojis;
    private RecyclerView rvChatMessageStickers;
    private View viewEmojisChooser;
    private ProgressBar progressBarChat;
    private ProgressBar progressBarChatMessageGifs;
    private ProgressBar progressBarChatEmojis;
    private ProgressBar progressBarChatStickers;
    private TextInputEditText editTextGifsSearch;
    private TextView textViewStatusGifs;
    private ViewGroup rootLayout;
    private RoomChatMembersAdapter adapterMembers;
    private RoomChatGifChooserAdapter adapterChatGifChooserAdapter;
    private RecyclerView recyclerViewUsers;
    private TextView textViewGroupName;
    private TextView textViewGroupInfo;
    /**
     * Room id read from the intent in init; -1 when the extra is absent.
     */
    private int currentRoomId;
    /**
     * Prevents registering the keyboard listener twice and tells onDestroy whether there is a
     * listener to remove.
     */
    private boolean keyboardListenersAttached = false;
    // Hides the members bar while the soft keyboard takes more than 15% of the screen
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = () -> {
        // The window's visible frame ends where the keyboard begins, so screen height minus frame
        // bottom estimates the keyboard height.
        Rect r = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootLayout.getRootView().getHeight();
        int keypadHeight = screenHeight - r.bottom;

        // Example: a root view 2000 px high with a frame bottom of 1200 px gives 800 px, above the
        // 300 px threshold, so the members bar hides.
        if (keypadHeight > screenHeight * 0.15) {
            ViewUtils.hideView(layoutRoomChatMembers);
        } else {
            // When the keyboard is closed, the members bar returns only if the emoji chooser is
            // not shown, since the chooser also hides that bar.
            if (viewEmojisChooser.getVisibility() != View.VISIBLE) {
                ViewUtils.showView(layoutRoomChatMembers);
            }
        }
    };

    private void attachKeyboardListeners() {
        if (keyboardListenersAttached) return;

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        keyboardListenersAttached = true;
    }

    /**
     * Appends the id of every message now in the adapter to lastLoadedMessagesIds, so the next
     * older-page request can exclude them. A comma joins old and new text only when both are
     * non-empty; for example "3" with adapter ids 5 and 6 becomes "3,5,6", and an empty adapter
     * leaves the string unchanged.
     */
    private void addIds() {
        List<GroupMessage> messages = adapterMessages.getMessages();
        StringBuilder messagesIds = new StringBuilder();

        for (int i = 0; i < messages.size(); i++) {
            messagesIds.append(messages.get(i).getId());
            if (i < messages.size() - 1)
                messagesIds.append(",");
        }

        if (!lastLoadedMessagesIds.toString().isEmpty() && !messages.isEmpty())
            lastLoadedMessagesIds.append(",");

        lastLoadedMessagesIds.append(messagesIds);
    }

    /**
     * Besides dropping the reply target, this empties the input, which fires the text watcher,
     * hides the send button and clears the typing status.
     */
    private void disableReplay() {
        replayToMsg = null;
        ViewUtils.hideView(viewMessageReplay);
        inputEditTextChatMassage.setText("");
    }

    /**
     * Stores the reply target and fills the reply preview with the sender name and text, then
     * picks which preview views show from the message type. A null type leaves image and text
     * visibility as the previous preview left it.
     */
    private void enableReplay(GroupMessage replayToMsg) {
        this.replayToMsg = replayToMsg;

        ViewUtils.showView(viewMessageReplay);
        TextView textViewUserName = viewMessageReplay.findViewById(R.id.textViewUserNameReplayTo);
        TextView textViewMessage = viewMessageReplay.findViewById(R.id.textViewMessageReplayTo);
        ImageView imageViewReplay = viewMessageReplay.findViewById(R.id.viewReplayImage);
        ImageView imageViewReplayGif = viewMessageReplay.findViewById(R.id.viewReplayImageGif);

        textViewUserName.setText(replayToMsg.getUser().getName());
        textViewMessage.setText(replayToMsg.getTextMessage());

        if (replayToMsg.getMessageType() != null) {
            switch (replayToMsg.getMessageType()) {
                // Photo replies show the media in the gif view instead of the text; if Glide
                // throws, the preview falls back to showing the text.
                case PHOTO:
                case REPLAY_PHOTO:
                    ViewUtils.hideView(textViewMessage, imageViewReplay);
                    ViewUtils.showView(imageViewReplayGif);
                    try {
                        Glide.with(this).load(replayToMsg.getMediaMessage()).into(imageViewReplayGif);
                    } catch (Exception e) {
                        ViewUtils.hideView(imageViewReplay, imageViewReplayGif);
                        ViewUtils.showView(textViewMessage);
                    }
                    break;
                case REPLAY_LINK:
                case LINK:
                    try {
                        // The link image shows only when the message has one and its domain equals
                        // one fixed domain; any other link falls to the branch below.
                        if (replayToMsg.getLinkImage() != null && Objects.equals(replayToMsg.getLinkDomain(), "newsportal.example")) {
                            ViewUtils.showView(imageViewReplay);
                            Glide.with(this).load(replayToMsg.getLinkImage())
                                    .centerCrop()
                                    .placeholder(R.drawable.ic_link_default)
                                    .into(imageViewReplay);
                        } else {
                            // A plain link only hides the image, which leaves the text view as it
                            // was, while a reply link also hides the gif view and shows the text.
                            if (replayToMsg.getMessageType() == MessageType.LINK) {
                                ViewUtils.hideView(imageViewReplay);
                            } else {
                                ViewUtils.hideView(imageViewReplay, imageViewReplayGif);
                                ViewUtils.showView(textViewMessage);
                            }
                        }
                    } catch (Exception e) {
                        ViewUtils.hideView(imageViewReplay, imageViewReplayGif);
                        ViewUtils.showView(textViewMessage);
                    }
                    break;
                // Every other type, including plain text messages, shows only the text.
                default:
                    ViewUtils.hideView(imageViewReplay, imageViewReplayGif);
                    ViewUtils.showView(textViewMessage);
                    break;
            }
        }
    }

    /**
     * Reverses showSend for an empty input: it removes the padding, hides send and shows the emoji
     * and like buttons with their labels.
     */
    private void hideSend() {
        inputEditTextChatMassage.setPadding(0, 0, 0, 0);
        ViewUtils.hideView(imageViewSend, findViewById(R.id.textViewSend));
        ViewUtils.showView(imageViewEmojisChooser, imageViewLike, findViewById(R.id.textViewEmojis), findViewById(R.id.textViewLike));
    }

    /**
     * Runs before setupRecyclerView because the messages adapter is built with currentRoomId.
     * Integer.parseInt throws NumberFormatException if the stored user id is not numeric. Opening
     * the room records it as last visited, cancels its notification and removes it from the
     * service's set of conversations.
     */
    private void init() {
        User user = User.getUser(this, true);
        currentUserId = Integer.parseInt(user.getId());
        currentRoomId = getIntent().getIntExtra(KEY_ROOM_ID, -1);

        RoomsPreference roomsPreference = RoomsPreference.getInstance(this);
        roomsPreference.saveLastVisitedRoom(currentRoomId);
        ApplicationUtil.cancelNotification(this, currentRoomId);
        // Boxing the id selects remove(Object), so the id is removed as a value even if the
        // collection is a List, not as an index.
        MyFirebaseMessagingService.currentGroupConversations.remove(Integer.valueOf(currentRoomId));
    }

    /**
     * Both id strings are replaced so that a reload from the error state asks the server for the
     * first pages again rather than excluding what was shown before.
     */
    private void load() {
        lastLoadedMembersIds = new StringBuilder();
        lastLoadedMessagesIds = new StringBuilder();

        loadGroup();
    }

    /**
     * Only the room is fetched here; members and messages load from its onPostExecute once the
     * room exists.
     */
    private void loadGroup() {
        TaskGetRoomData taskGetRoomData = new TaskGetRoomData(currentRoomId);
        taskGetRoomData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadGroupChat() {
        TaskGetRoomMessages taskGroupGetMessages = new TaskGetRoomMessages(currentRoomId);
        taskGroupGetMessages.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The type chooses which server list is fetched; the results go into whichever chooser adapter
     * the last tab tap created.
     */
    private void loadGroupChatEmojis(EmojiType emojiType) {
        TaskGetEmojis taskGetEmojis = new TaskGetEmojis(emojiType);
        taskGetEmojis.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadMembers() {
        TaskGetRoomMembers taskGetRoomMembers = new TaskGetRoomMembers(currentRoomId);
        taskGetRoomMembers.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Called by the chat input text watcher
    public static void onMessageInputTextChanged(RoomChatActivity activity, CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            activity.showSend();
            TaskAddUserToTypingMembers taskAddUserToTypingMembers = activity.new TaskAddUserToTypingMembers(activity.currentRoomId, activity.currentUserId, s.toString());
            taskAddUserToTypingMembers.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            activity.removeUserFromIsTyping();
            activity.hideSend();
        }
    }

    /**
     * Tells the server this user stopped typing; called on empty input, on losing focus and in
     * onStop.
     */
    private void removeUserFromIsTyping() {
        TaskRemoveUserFromTypingMembers taskRemoveUserFromTypingMembers = new TaskRemoveUserFromTypingMembers(currentRoomId, currentUserId);
        taskRemoveUserFromTypingMembers.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Skips the request when the adapter has no last message. The task reads the last message
     * again on its background thread and also skips ids of -1.
     */
    private void saveLastMessageId() {
        if (adapterMessages.getLastMessage() == null) return;

        TaskSaveLastSeenMessage taskSaveLastSeenMessage = new TaskSaveLastSeenMessage(currentUserId, currentRoomId);
        taskSaveLastSeenMessage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The target row may not be laid out right after scrollToPosition, so the holder is looked up
     * 50 ms later. If it exists, its pressed state is turned on and cleared 1500 ms later to flash
     * the row; if it is still null, the scroll happens without the flash.
     */
    private void scrollAndSelect(int position) {
        recyclerViewChat.scrollToPosition(position);

        recyclerViewChat.postDelayed(() -> {
            RecyclerView.ViewHolder viewHolder = recyclerViewChat.findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                View itemView = viewHolder.itemView;
                itemView.postOnAnimationDelayed(() -> {
                    itemView.setPressed(true);
                    itemView.postOnAnimationDelayed(() -> {
                        itemView.setPressed(false);
                    }, 1500);
                }, 0);
            }
        }, 50);

        ViewUtils.showView(viewGoToBottom);
    }


    /**
     * The click lambdas read adapterMessages when clicked, not when registered, so setting them up
     * before setupRecyclerView assigns the adapter is fine. They do need the view fields from
     * setupViews.
     */
    private void setupListeners() {
        attachKeyboardListeners();
        imageViewSend.setOnClickListener(view -> {
            final String text = inputEditTextChatMassage.getText().toString();
            // Exactly one link makes a link message; text with no link or with two links, such as
            // two addresses in one sentence, is sent as a plain message.
            if (CustomLinkify.getLinks(text).size() == 1)
                adapterMessages.createMessage(GroupMessage.createLink(currentUserId, text, replayToMsg));
            else
                adapterMessages.createMessage(GroupMessage.createMessage(currentUserId, text, replayToMsg));

            // Clearing the reply also empties the input, so the watcher swaps send back to the
            // emoji and like buttons.
            disableReplay();
        });

        imageViewBack.setOnClickListener(view -> {
            onBackPressed();
        });

        viewMenu.setOnClickListener(view -> {
            DialogueChatMenuFragment.newInstance(currentRoomId)
                    .show(getSupportFragmentManager(), "DialogueChatMenuFragment");
        });

        viewNotification.setOnClickListener(view -> {
            Intent intent = new Intent(this, RoomRequestsActivity.class);
            intent.putExtra(KEY_ROOM_ID, currentRoomId);
            startActivity(intent);
        });

        viewGoToBottom.setOnClickListener(view -> {
            recyclerViewChat.scrollToPosition(adapterMessages.getItemCount() - 1);
        });

        viewCloseReplay.setOnClickListener(view -> {
            replayToMsg = null;
            ViewUtils.hideView(viewMessageReplay);
        });

        viewReload.setOnClickListener(view -> {
            load();
        });

        viewCloseReplay.setOnClickListener(view -> {
            disableReplay();
        });

        inputEditTextChatMassage.addTextChangedListener(new AdminChatInputWatcher(this));

        inputEditTextChatMassage.setOnClickListener(view -> {
            ViewUtils.hideView(viewEmojisChooser);
        });
        // Focus hides the emoji chooser so it does not sit under the keyboard; losing focus clears
        // the typing status.
        inputEditTextChatMassage.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                ViewUtils.hideView(viewEmojisChooser);
            } else {
                removeUserFromIsTyping();
            }
        });

        imageViewLike.setOnClickListener(view -> {
            // The like button sends a fixed image URL as a media message, keeping any reply
            // target.
            final String LIKE_URL = "https://blogger.googleusercontent.com/img/a/AVvXsEia5a22naM0r73haX-PLbs-eXg0xl_v1_pLpYmtqw8DY1Mj2uG6_9p2mhkYNod6HiXrOQoBK4rR-I2FI6j-YAV-Ep1YHDKd3GBxn0MyZQa7P1xpK6ACGZROZIu_ldxngIkLAolAcTpsgY27Vjf9QMpkwaY50LDpgiV-Z9JhyRxC5d_twoi36o23CLlT_A=s16000";
            adapterMessages.createMessage(GroupMessage.createMediaMessage(currentUserId, LIKE_URL, replayToMsg));
            inputEditTextChatMassage.setText("");
            disableReplay();
        });

        imageViewEmojisChooser.setOnClickListener(view -> {
            // The keyboard is hidden first because the chooser and the keyboard share the space
            // below the input.
            ViewUtils.hideKeyBoard(this);
            showEmojisChooser();
        });

        // The chooser parent starts with the GIF layout shown, and opening the chooser later shows
        // the GIF layout again.
        ViewUtils.showView(layoutParentEmojis, layoutGifs);

        // Each tab tap hides the other two chooser layouts and the members bar, creates a fresh
        // chooser adapter in the shared adapterChatGifChooserAdapter field and fetches that tab's
        // items. Results from TaskGetEmojis and TaskSearchEmojis always fill that field, so they
        // land in the tab opened last.
        imageViewGifs.setOnClickListener(view -> {
            ViewUtils.hideKeyBoard(this);
            ViewUtils.hideView(layoutBigEmojis, layoutStickers);
            ViewUtils.showView(layoutParentEmojis, layoutGifs);
            ViewUtils.hideView(layoutRoomChatMembers);
            // The GIF search box feeds onGifSearchTextChanged, which searches only the GIF type.
            editTextGifsSearch.addTextChangedListener(new AdminChatFilterWatcher(this));

            adapterChatGifChooserAdapter = new RoomChatGifChooserAdapter(emoji -> {
                final String emojiUrl = emoji.getUrl();
                // Items with an empty URL are ignored. A pick sends it as media, and since the
                // chooser is visible, showEmojisChooser closes it.
                if (!emojiUrl.isEmpty()) {
                    adapterMessages.createMessage(GroupMessage.createMediaMessage(currentUserId, emojiUrl, replayToMsg));
                    showEmojisChooser();
                    disableReplay();
                }
            });

            rvChatMessageGifs.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            rvChatMessageGifs.setAdapter(adapterChatGifChooserAdapter);
            loadGroupChatEmojis(EmojiType.GIF);
        });

        // Same flow as the GIF tab for large emojis, without a search box.
        imageViewBigEmojis.setOnClickListener(view -> {
            ViewUtils.hideKeyBoard(this);
            ViewUtils.hideView(layoutGifs, layoutStickers);
            ViewUtils.showView(layoutParentEmojis, layoutBigEmojis);
            ViewUtils.hideView(layoutRoomChatMembers);

            adapterChatGifChooserAdapter = new RoomChatGifChooserAdapter(emoji -> {
                final String emojiUrl = emoji.getUrl();
                if (!emojiUrl.isEmpty()) {
                    adapterMessages.createMessage(GroupMessage.createMediaMessage(currentUserId, emojiUrl, replayToMsg));
                    showEmojisChooser();
                    disableReplay();
                }
            });

            rvChatMessageBigEmojis.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            rvChatMessageBigEmojis.setAdapter(adapterChatGifChooserAdapter);
            loadGroupChatEmojis(EmojiType.EMOJI);
        });

        // Same flow as the GIF tab for stickers.
        imageViewStickers.setOnClickListener(view -> {
            ViewUtils.hideKeyBoard(this);
            ViewUtils.hideView(layoutGifs, layoutBigEmojis);
            ViewUtils.showView(layoutParentEmojis, layoutStickers);
            ViewUtils.hideView(layoutRoomChatMembers);

            adapterChatGifChooserAdapter = new RoomChatGifChooserAdapter(emoji -> {
                final String emojiUrl = emoji.getUrl();
                if (!emojiUrl.isEmpty()) {
                    adapterMessages.createMessage(GroupMessage.createMediaMessage(currentUserId, emojiUrl, replayToMsg));
                    showEmojisChooser();
                    disableReplay();
                }
            });

            rvChatMessageStickers.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            rvChatMessageStickers.setAdapter(adapterChatGifChooserAdapter);
            loadGroupChatEmojis(EmojiType.STICKER);
        });

        // Each close button hides the whole chooser parent, not only its own layout.
        imageViewCloseGifs.setOnClickListener(view -> {
            ViewUtils.hideView(layoutParentEmojis);
        });

        imageViewCloseBigEmojis.setOnClickListener(view -> {
            ViewUtils.hideView(layoutParentEmojis);
        });

        imageViewCloseStickers.setOnClickListener(view -> {
            ViewUtils.hideView(layoutParentEmojis);
        });

        // Tapping the new-message banner jumps to the newest message; the scroll listener then
        // hides the banner at the bottom.
        layoutLastMessage.setOnClickListener(view -> {
            recyclerViewChat.scrollToPosition(adapterMessages.getItemCount() - 1);
        });

        // The invite screen gets the room id under the same extra key this screen reads.
        viewInvite.setOnClickListener(view -> {
            Intent intent = new Intent(this, InviteFriendsActivity.class);
            intent.putExtra(KEY_ROOM_ID, currentRoomId);
            startActivity(intent);
        });
    }

    /**
     * Builds the horizontal members list and the vertical chat list, connects the adapter's
     * actions and swipes to replies and polling, and adds paging on both lists.
     */
    private void setupRecyclerView() {
        recyclerViewUsers.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapterMembers = new RoomChatMembersAdapter();
        recyclerViewUsers.setAdapter(adapterMembers);
        recyclerViewUsers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // When scrolling stops with the last member visible, the next page loads. The
                // check on the last user lets the adapter stop paging by keeping a null at the
                // end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && llm.findLastVisibleItemPosition() == adapterMembers.getItemCount() - 1) {
                    if (adapterMembers.getUsers().get(adapterMembers.getItemCount() - 1) != null) {
                        TaskGetRoomMembersLoadMore taskGetRoomMembersLoadMore = new TaskGetRoomMembersLoadMore(currentRoomId);
                        taskGetRoomMembersLoadMore.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Stack-from-end keeps a short chat pinned to the bottom of the list, next to the input.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setStackFromEnd(true);
        // The text size goes through Tools.getTextsSize twice: first from a base of 14, then from
        // that result.
        int textsSize = Tools.getTextsSize(14, getActivity());
        textsSize = Tools.getTextsSize(textsSize, this);
        adapterMessages = new RoomChatMessagesAdapter(this, recyclerViewChat, currentRoomId, textsSize, true);
        recyclerViewChat.setLayoutManager(llm);
        recyclerViewChat.setAdapter(adapterMessages);
        // Polling pauses while the adapter runs an action and restarts with a fresh timer when it
        // reports done.
        adapterMessages.setOnActionListener(new RoomChatMessagesAdapter.OnActionListener() {
            @Override
            public void onActionStart() {
                stopRealTimeUpdate();
            }

            @Override
            public void onActionDone() {
                startRealTimeUpdate();
            }

            @Override
            public void onActionReplay(GroupMessage message) {
                enableReplay(message);
            }

            @Override
            public void onActionScrollTo(GroupMessage message) {
                // Any position above zero is scrolled to and flashed; otherwise older pages are
                // fetched until the message appears.
                int scrollTo = adapterMessages.getMessagePositionInAdapter(message.getId());
                if (scrollTo > 0) {
                    scrollAndSelect(scrollTo);
                } else {
                    TaskGetRoomMessagesLoadMoreFind taskGetRoomMessagesLoadMore = new TaskGetRoomMessagesLoadMoreFind(currentRoomId, message);
                    taskGetRoomMessagesLoadMore.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        RoomChatMessageSwipeController swipeController = new RoomChatMessageSwipeController(this);
        // Swiping a row makes its message the reply target; the position indexes the adapter's
        // message list directly.
        swipeController.setOnActionListener(position -> enableReplay(adapterMessages.getMessages().get(position)));
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(recyclerViewChat);

        recyclerViewChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) false means the list is at the bottom, where neither the
                // jump button nor the banner is needed.
                if (!recyclerView.canScrollVertically(1)) {
                    ViewUtils.hideView(viewGoToBottom, layoutLastMessage);
                } else {
                    // A negative dy means scrolling up; the jump button shows unless the
                    // last-message banner is already showing.
                    if (dy <= -1) {
                        ViewUtils.showView(viewGoToBottom);
                        if (layoutLastMessage.getVisibility() == View.VISIBLE)
                            ViewUtils.hideView(viewGoToBottom);
                    }
                }
            }
        });

        recyclerViewChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Once scrolling stops with the first row fully visible, the next older page
                // loads. Each stop at the top starts one request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        if (firstVisiblePosition == 0) {
                            TaskGetRoomMessagesLoadMore taskGetRoomMessagesLoadMore = new TaskGetRoomMessagesLoadMore(currentRoomId);
                            taskGetRoomMessagesLoadMore.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Must run after setContentView, since every lookup searches the content layout; all other
     * setup methods use these fields.
     */
    private void setupViews() {
        textViewGroupInfo = findViewById(R.id.textViewGroupInfo);
        textViewGroupName = findViewById(R.id.textViewGroupName);
        imageViewGroupPic = findViewById(R.id.imageViewGroupPic);
        rootLayout = findViewById(R.id.rootLayout);
        imageViewBack = findViewById(R.id.imageViewBack);
        viewMenu = findViewById(R.id.viewMenu);
        layoutGifs = findViewById(R.id.layoutGifs);
        layoutStickers = findViewById(R.id.layoutStickers);
        layoutBigEmojis = findViewById(R.id.layoutBigEmojis);

        recyclerViewUsers = findViewById(R.id.rvRoomMembers);
        recyclerViewChat = findViewById(R.id.rvRoomChat);
        viewNotification = findViewById(R.id.imageViewPendingRequests);
        imageViewEmojisChooser = findViewById(R.id.imageViewEmojis);
        imageViewGifs = findViewById(R.id.imageViewGifs);
        imageViewLike = findViewById(R.id.imageViewLike);
        imageViewSend = findViewById(R.id.imageViewSend);

        TextInputLayout textInputLayoutChatMessage = findViewById(R.id.inputLayoutChatMessage);
        // The chat input is taken from its TextInputLayout, not looked up by its own id.
        inputEditTextChatMassage = textInputLayoutChatMessage.getEditText();
        viewEmojisChooser = findViewById(R.id.viewChatMessageEmojis);
        rvChatMessageGifs = findViewById(R.id.rvChatMessageGifs);
        rvChatMessageBigEmojis = findViewById(R.id.rvChatMessageBigEmojis);
        rvChatMessageStickers = findViewById(R.id.rvChatMessageStickers);
        progressBarChatMessageGifs = findViewById(R.id.progressBarChatMessageGifs);
        progressBarChatEmojis = findViewById(R.id.progressBarChatEmojis);
        progressBarChatStickers = findViewById(R.id.progressBarChatStickers);
        progressBarChat = findViewById(R.id.progressBarChat);
        imageViewCloseGifs = findViewById(R.id.imageViewCloseGifs);
        layoutParentEmojis = findViewById(R.id.layoutParentEmojis);

        imageViewBigEmojis = findViewById(R.id.imageViewBigEmojis);
        imageViewStickers = findViewById(R.id.imageViewStickers);
        imageViewCloseStickers = findViewById(R.id.imageViewCloseStickers);
        imageViewCloseBigEmojis = findViewById(R.id.imageViewCloseBigEmojis);
        layoutRoomChatMembers = findViewById(R.id.layoutRoomChatMembers);
        viewGoToBottom = findViewById(R.id.viewGoToBottom);
        lastMessageUserText = findViewById(R.id.lastMessageUserText);
        lastMessageUserImage = findViewById(R.id.lastMessageUserImage);
        layoutLastMessage = findViewById(R.id.layoutLastMessage);
        textViewPendingRequests = findViewById(R.id.textViewPendingRequests);

        layoutRoomChatMembers = findViewById(R.id.layoutRoomChatMembers);

        editTextGifsSearch = findViewById(R.id.editTextGifsSearch);
        textViewStatusGifs = findViewById(R.id.textViewStatusGifs);
        viewChatMessageInput = findViewById(R.id.viewChatMessageInput);
        layoutToolbar = findViewById(R.id.layoutToolbar);
        layoutRoomChatMassages = findViewById(R.id.layoutRoomChatMassages);
        layoutState = findViewById(R.id.layoutState);
        viewReload = findViewById(R.id.viewReload);
        viewMessageReplay = findViewById(R.id.viewMessageReplay);
        viewCloseReplay = findViewById(R.id.viewCloseReplay);
        viewInvite = findViewById(R.id.viewInvite);
    }

    /**
     * Toggles the chooser: a visible chooser hides with its GIF layout; a hidden one hides the
     * members bar and shows the chooser on the GIF layout.
     */
    private void showEmojisChooser() {
        if (viewEmojisChooser.getVisibility() == View.VISIBLE) {
            ViewUtils.hideView(layoutGifs);
            ViewUtils.hideView(viewEmojisChooser);
        } else {
            ViewUtils.hideView(layoutRoomChatMembers);
            ViewUtils.showView(viewEmojisChooser);
            ViewUtils.showView(layoutGifs);
        }
    }

    /**
     * Shows a banner with the sender's photo and, for plain text messages, the text. Other types
     * show a fixed symbol. Messages without a user show nothing.
     */
    private void showLastMessageWhenScrolling(GroupMessage groupMessage) {
        User user = groupMessage.getUser();
        if (user != null) {
            ViewUtils.showView(layoutLastMessage);
            ViewUtils.hideView(viewGoToBottom);

            if (groupMessage.getMessageType() == MessageType.MESSAGE)
                lastMessageUserText.setText(groupMessage.getTextMessage());
            else lastMessageUserText.setText("\uD83D\uDC7D");

            // Image loading errors here are swallowed, so the banner shows with whatever image the
            // view held.
            try {
                Glide.with(lastMessageUserImage.getContext())
                        .load(user.getPhoto())
                        .placeholder(R.drawable.ic_pic_placeholder)
                        .circleCrop()
                        .into(lastMessageUserImage);
            } catch (Exception e) {
            }
        }
    }

    private void showSend() {
        // The padding makes room for the send button, which replaces the emoji and like buttons
        // while the input has text.
        inputEditTextChatMassage.setPadding(24, 0, 16, 0);
        ViewUtils.hideView(imageViewEmojisChooser, imageViewLike, findViewById(R.id.textViewEmojis), findViewById(R.id.textViewLike));
        ViewUtils.showView(imageViewSend, findViewById(R.id.textViewSend));
    }

    /**
     * Cancels the running poll and starts a fresh Timer that ticks at once and then every 3000 ms.
     */
    private void startRealTimeUpdate() {
        // Stopping first cancels any old timer and poll so two timers never tick together;
        // stopUpdates is then cleared so the new ticks can run.
        stopRealTimeUpdate();
        stopUpdates = false;

        if (taskGetChatRealTimeUpdates != null)
            taskGetChatRealTimeUpdates.cancel(true);

        timerMessagesUpdate = new Timer();
        timerTaskMessagesUpdate = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread; stopUpdates and isUpdateFinish are the only
                // checks before a new poll is started.
                if (!stopUpdates)
                    if (isUpdateFinish) {
                        try {
                            taskGetChatRealTimeUpdates = new TaskGetChatRealTimeUpdates();
                            taskGetChatRealTimeUpdates.execute();
                            // The gate closes only after execute returns, so a throwing execute
                            // leaves it open for the next tick.
                            isUpdateFinish = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (taskGetChatRealTimeUpdates != null && !taskGetChatRealTimeUpdates.isCancelled()) {
                                taskGetChatRealTimeUpdates.cancel(true);
                            }
                        }
                    }
            }
        };

        // Zero delay polls at once, then every 3000 ms after each tick's scheduled start.
        timerMessagesUpdate.schedule(timerTaskMessagesUpdate, 0, 3000);
    }

    /**
     * Opens the gate and sets stopUpdates before cancelling, so a tick that still runs starts
     * nothing and a later start is not blocked by a poll that never finished.
     */
    private void stopRealTimeUpdate() {
        isUpdateFinish = true;
        stopUpdates = true;

        if (timerMessagesUpdate != null && timerTaskMessagesUpdate != null) {
            timerMessagesUpdate.cancel();
            timerTaskMessagesUpdate.cancel();
        }

        if (taskGetChatRealTimeUpdates != null)
            taskGetChatRealTimeUpdates.cancel(true);

        isUpdateFinish = true;
    }

    /**
     * Returns this activity; the inner tasks use it as their Context.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * Back first closes an open emoji chooser and brings the members bar back; only a second back
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (viewEmojisChooser.getVisibility() == View.VISIBLE) {
            ViewUtils.hideView(viewEmojisChooser);
            ViewUtils.showView(layoutRoomChatMembers);
        } else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rooms_activity_room_chat);

        init();
        setupViews();
        setupListeners();
        setupRecyclerView();
        load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyboardListenersAttached) {
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationUtil.cancelNotification(this, currentRoomId);
        stopUpdates = false;
        isUpdateFinish = true;

        // Polling also starts again from TaskGetRoomMessages after a messages load while started.
        startRealTimeUpdate();
    }

    @Override
    protected void onStop() {
        super.onStop();

        stopUpdates = true;
        saveLastMessageId();
        removeUserFromIsTyping();
        stopRealTimeUpdate();
    }

    // Called by the GIF search text watcher
    public static void onGifSearchTextChanged(RoomChatActivity activity, CharSequence s, int start, int before, int count) {
        TaskSearchEmojis taskSearchEmojis = activity.new TaskSearchEmojis(EmojiType.GIF);
        taskSearchEmojis.execute(s.toString());
    }

    /**
     * Fetches the room; a room that loads opens the chat and starts the members and messages
     * loads.
     */
    private class TaskGetRoomData extends AsyncTask<Void, Void, Group> {
        private final int roomId;

        public TaskGetRoomData(int roomId) {
            this.roomId = roomId;
        }

        @Override
        protected Group doInBackground(Void... voids) {
            return RoomClient.getRoomById(roomId);
        }

        @Override
        protected void onPostExecute(Group group) {
            super.onPostExecute(group);
            // A finishing activity gets no view updates and no further loads.
            if (getActivity().isFinishing()) return;

            ViewUtils.hideView(progressBarChat);
            ViewUtils.showView(layoutToolbar);

            // Members and messages load at the same time on the thread pool.
            if (group != null) {
                ViewUtils.showView(layoutRoomChatMassages, viewChatMessageInput, viewMenu, findViewById(R.id.textViewMenu));
                loadMembers();
                loadGroupChat();

                try {
                    Glide.with(getActivity())
                            .load(group.getPhoto())
                            .circleCrop()
                            .placeholder(R.drawable.ic_svg_group)
                            .error(R.drawable.ic_svg_group)
                            .into(imageViewGroupPic);
                } catch (Exception ignored) {
                }

                textViewGroupName.setText(group.getTitle());
                // Shows the room status and member count as "status - count".
                textViewGroupInfo.setText(String.format("%s - %s", group.getGroupStatus().toString(getActivity()), Utils.showNumber(getActivity(), group.getMembersTotal())));

            } else {
                ViewUtils.hideView(viewMenu, findViewById(R.id.textViewMenu));
                ViewUtils.showView(layoutState);
                Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Everything but the spinner hides while the room loads, including an earlier error
            // state.
            ViewUtils.hideView(viewChatMessageInput, layoutToolbar, layoutRoomChatMassages, layoutState);
            ViewUtils.showView(progressBarChat);
        }
    }

    /**
     * Loads the first members page and replaces the adapter's list; the id string is read on the
     * background thread and extended on the main thread.
     */
    private class TaskGetRoomMembers extends AsyncTask<Void, Void, List<User>> {
        private final int roomId;

        public TaskGetRoomMembers(int roomId) {
            this.roomId = roomId;
        }

        @Override
        protected List<User> doInBackground(Void... voids) {
            return RoomClient.getRoomMembers(getActivity(), roomId, lastLoadedMembersIds.toString());
        }

        @Override
        protected void onPostExecute(List<User> users) {
            super.onPostExecute(users);

            StringBuilder membersIds = new StringBuilder();
            // Ids are joined with commas without a trailing one; for example users 4 and 9 add
            // "4,9".
            for (int i = 0; i < users.size(); i++) {
                membersIds.append(users.get(i).getId());
                if (i < users.size() - 1)
                    membersIds.append(",");
            }

            if (!lastLoadedMembersIds.toString().isEmpty() && !users.isEmpty())
                lastLoadedMembersIds.append(",");

            lastLoadedMembersIds.append(membersIds);

            adapterMembers.load(users);
        }
    }

    /**
     * Same request as the first page, but the results are appended and the string already holds
     * the ids shown, so the server can return the next ones.
     */
    private class TaskGetRoomMembersLoadMore extends AsyncTask<Void, Void, List<User>> {
        private final int roomId;

        public TaskGetRoomMembersLoadMore(int roomId) {
            this.roomId = roomId;
        }

        @Override
        protected List<User> doInBackground(Void... voids) {
            return RoomClient.getRoomMembers(getActivity(), roomId, lastLoadedMembersIds.toString());
        }

        @Override
        protected void onPostExecute(List<User> users) {
            super.onPostExecute(users);

            StringBuilder membersIds = new StringBuilder();
            for (int i = 0; i < users.size(); i++) {
                membersIds.append(users.get(i).getId());
                if (i < users.size() - 1)
                    membersIds.append(",");
            }

            if (!lastLoadedMembersIds.toString().isEmpty() && !users.isEmpty())
                lastLoadedMembersIds.append(",");

            lastLoadedMembersIds.append(membersIds);

            adapterMembers.append(users);
        }
    }

    /**
     * One poll: sends the adapter's newest message so the server can report what changed after it,
     * then applies join requests, new and deleted messages and typing users.
     */
    private class TaskGetChatRealTimeUpdates extends AsyncTask<Void, Void, GroupChatRealTime> {

        @Override
        protected GroupChatRealTime doInBackground(Void... voids) {
            return RoomClient.getRoomChatRealTimeUpdates(getActivity(), currentRoomId, adapterMessages.getLastMessage());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(GroupChatRealTime groupChatRealTime) {
            super.onPostExecute(groupChatRealTime);
            ViewUtils.hideView(progressBarChat);
            if (groupChatRealTime != null) {
                List<GroupMessage> newMessages = groupChatRealTime.getNewMessages();
                List<Integer> deletedMessages = groupChatRealTime.getDeletedMessages();
                List<GroupChatTyper> groupChatTypers = groupChatRealTime.getTypers();
                long numberOfJoinRequests = groupChatRealTime.getNumberOfJoinRequests();

                // Zero or negative counts hide the badge; above 99 the count shows with a plus
                // sign, so 150 shows "150+", and 99 or less shows the number.
                if (numberOfJoinRequests <= 0) {
                    ViewUtils.hideView(textViewPendingRequests, viewNotification, findViewById(R.id.textViewJoinRequests));
                } else {
                    ViewUtils.showView(textViewPendingRequests, viewNotification, findViewById(R.id.textViewJoinRequests));
                    if (numberOfJoinRequests > 99)
                        textViewPendingRequests.setText(numberOfJoinRequests + "+");
                    else textViewPendingRequests.setText(String.valueOf(numberOfJoinRequests));
                }

                // New messages are appended and marked seen. At the bottom, the list follows them;
                // when scrolled up, the newest one appears in the banner unless this user sent it.
                if (newMessages != null && !newMessages.isEmpty()) {
                    adapterMessages.append(newMessages);
                    saveLastMessageId();

                    if (!recyclerViewChat.canScrollVertically(1)) {
                        recyclerViewChat.scrollToPosition(adapterMessages.getItemCount() - 1);
                    } else {
                        GroupMessage groupMessage = newMessages.get(newMessages.size() - 1);
                        if (groupMessage.getIdUser() != currentUserId) {
                            showLastMessageWhenScrolling(groupMessage);
                            ViewUtils.showView(layoutLastMessage);
                        }
                    }
                }

                // Deleted ids remove the matching messages locally only.
                if (deletedMessages != null && !deletedMessages.isEmpty())
                    for (Integer messageId : deletedMessages)
                        adapterMessages.deleteMessageLocalById(messageId);

                // Typing users update the typing row if it is showing or add it if not; an empty
                // or null list removes the row.
                if (groupChatTypers != null && !groupChatTypers.isEmpty()) {
                    if (adapterMessages.isTypingShowing()) {
                        adapterMessages.updateIsTyping(groupChatTypers);
                    } else {
                        adapterMessages.showIsTyping(groupChatTypers);
                    }

                } else adapterMessages.removeIsTyping();


                // Only a non-null result reopens the gate; after a null result no new poll starts
                // until stopRealTimeUpdate or onResume sets isUpdateFinish to true.
                isUpdateFinish = true;
            }
        }
    }

    /**
     * Sends the id of the adapter's newest message as this user's last seen message in the room.
     */
    private class TaskSaveLastSeenMessage extends AsyncTask<Void, Void, Boolean> {
        private final int userId;
        private final int roomId;

        public TaskSaveLastSeenMessage(int userId, int roomId) {
            this.userId = userId;
            this.roomId = roomId;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            if (adapterMessages.getLastMessage().getId() == -1) return false;
            return RoomClient.saveLastSeenMessage(getActivity(), roomId, adapterMessages.getLastMessage().getId());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }
    }

    /**
     * Fetches the newest messages and replaces the adapter's contents with them.
     */
    private class TaskGetRoomMessages extends AsyncTask<Void, Void, List<GroupMessage>> {
        private final int roomId;
        private String loadedIds;

        public TaskGetRoomMessages(int roomId) {
            this.roomId = roomId;
        }

        @Override
        protected List<GroupMessage> doInBackground(Void... voids) {
            return RoomClient.getRoomChatMessages(roomId, loadedIds);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ViewUtils.showView(progressBarChat);
            ViewUtils.hideView(recyclerViewChat);
            // The excluded ids are read here on the main thread before the request starts, since
            // load() may have just replaced the string.
            loadedIds = lastLoadedMessagesIds.toString();
        }

        @Override
        protected void onPostExecute(List<GroupMessage> msgList) {
            super.onPostExecute(msgList);
            ViewUtils.hideView(progressBarChat);
            ViewUtils.showView(recyclerViewChat);

            // A null list, for example from a failed request, leaves the list as it was, shown
            // again without a spinner.
            if (msgList != null) {
                StringBuilder messagesIds = new StringBuilder();
                for (int i = 0; i < msgList.size(); i++) {
                    messagesIds.append(msgList.get(i).getId());
                    if (i < msgList.size() - 1)
                        messagesIds.append(",");
                }

                if (!lastLoadedMessagesIds.toString().isEmpty() && !msgList.isEmpty())
                    lastLoadedMessagesIds.append(",");

                lastLoadedMessagesIds.append(messagesIds);

                // A full load replaces the adapter contents and, while the screen is started,
                // restarts polling from the newest message.
                adapterMessages.loadAll(msgList);
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
                    startRealTimeUpdate();
                saveLastMessageId();
                // After a full load the list jumps to the newest message.
                recyclerViewChat.scrollToPosition(adapterMessages.getItemCount() - 1);
            }
        }
    }

    /**
     * Fetches an older page, excluding every message id already loaded, and hands it to the
     * adapter.
     */
    private class TaskGetRoomMessagesLoadMore extends AsyncTask<Void, Void, List<GroupMessage>> {
        private final int roomId;
        private String loadedIds;

        public TaskGetRoomMessagesLoadMore(int roomId) {
            this.roomId = roomId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread, where the shared id string is changed and read.
            addIds();
            loadedIds = lastLoadedMessagesIds.toString();
        }

        @Override
        protected List<GroupMessage> doInBackground(Void... voids) {
            return RoomClient.getRoomChatMessagesLoadMore(roomId, loadedIds);
        }

        @Override
        protected void onPostExecute(List<GroupMessage> messages) {
            super.onPostExecute(messages);

            ViewUtils.hideView(progressBarChat);

            // The returned ids are appended to the same string, so the next page skips them too.
            if (messages != null) {
                StringBuilder messagesIds = new StringBuilder();
                for (int i = 0; i < messages.size(); i++) {
                    messagesIds.append(messages.get(i).getId());
                    if (i < messages.size() - 1)
                        messagesIds.append(",");
                }

                if (!lastLoadedMessagesIds.toString().isEmpty() && !messages.isEmpty())
                    lastLoadedMessagesIds.append(",");

                lastLoadedMessagesIds.append(messagesIds);

                adapterMessages.push(messages);
            }
        }
    }

    /**
     * Loads older pages one at a time until the message a reply points to is in the adapter, then
     * scrolls to it.
     */
    private class TaskGetRoomMessagesLoadMoreFind extends AsyncTask<Void, Void, List<GroupMessage>> {
        private final int roomId;
        private final GroupMessage groupMessage;
        private String loadedIds;

        public TaskGetRoomMessagesLoadMoreFind(int roomId, GroupMessage groupMessage) {
            this.roomId = roomId;
            this.groupMessage = groupMessage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            addIds();
            loadedIds = lastLoadedMessagesIds.toString();
        }

        @Override
        protected List<GroupMessage> doInBackground(Void... voids) {
            return RoomClient.getRoomChatMessagesLoadMore(roomId, loadedIds);
        }

        @Override
        protected void onPostExecute(List<GroupMessage> messages) {
            super.onPostExecute(messages);

            ViewUtils.hideView(progressBarChat);

            if (messages != null) {
                StringBuilder messagesIds = new StringBuilder();
                for (int i = 0; i < messages.size(); i++) {
                    messagesIds.append(messages.get(i).getId());
                    if (i < messages.size() - 1)
                        messagesIds.append(",");
                }

                if (!lastLoadedMessagesIds.toString().isEmpty() && !messages.isEmpty())
                    lastLoadedMessagesIds.append(",");

                lastLoadedMessagesIds.append(messagesIds);

                adapterMessages.push(messages);

                // Keep loading older pages until the target message is found
                int scrollTo = adapterMessages.getMessagePositionInAdapter(groupMessage.getId());
                // Paging stops once a page comes back empty, with no more history, or the message
                // is found. A found position of zero neither loads more nor scrolls.
                if (!messages.isEmpty() && scrollTo < 0) {
                    TaskGetRoomMessagesLoadMoreFind taskGetRoomMessagesLoadMoreFind = new TaskGetRoomMessagesLoadMoreFind(roomId, groupMessage);
                    taskGetRoomMessagesLoadMoreFind.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (scrollTo > 0) {
                    scrollAndSelect(scrollTo);
                }
            }
        }
    }

    /**
     * Fetches every item of one type and fills the shared chooser adapter; an empty list leaves
     * the adapter's items as they were.
     */
    private class TaskGetEmojis extends AsyncTask<Void, Void, List<BnEmoji>> {
        private final EmojiType emojiType;

        public TaskGetEmojis(EmojiType emojiType) {
            this.emojiType = emojiType;
        }

        @Override
        protected List<BnEmoji> doInBackground(Void... voids) {
            return RoomClient.getEmojisByType(this.emojiType.toInt());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // All three chooser spinners show whatever the type, and all three hide when the
            // request ends.
            ViewUtils.showView(progressBarChatMessageGifs, progressBarChatEmojis, progressBarChatStickers);
        }

        @Override
        protected void onPostExecute(List<BnEmoji> bnEmojis) {
            super.onPostExecute(bnEmojis);
            ViewUtils.hideView(progressBarChatMessageGifs, progressBarChatEmojis, progressBarChatStickers);
            if (!bnEmojis.isEmpty())
                adapterChatGifChooserAdapter.load(bnEmojis);
        }
    }

    /**
     * Sends the current input text to the server as this user's typing status in the room; the
     * response code is not used.
     */
    private class TaskAddUserToTypingMembers extends AsyncTask<Void, Void, Integer> {
        private final int roomId;
        private final int userId;
        private final String text;

        public TaskAddUserToTypingMembers(int roomId, int userId, String text) {
            this.roomId = roomId;
            this.userId = userId;
            this.text = text;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return RoomClient.addUserToTypingMembers(getActivity(), roomId, text);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer responseStatusCode) {
            super.onPostExecute(responseStatusCode);
        }
    }

    /**
     * Tells the server this user is no longer typing in the room; the response code is not used.
     */
    private class TaskRemoveUserFromTypingMembers extends AsyncTask<Void, Void, Integer> {
        private final int roomId;
        private final int userId;

        public TaskRemoveUserFromTypingMembers(int roomId, int userId) {
            this.roomId = roomId;
            this.userId = userId;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return RoomClient.removeUserFromTypingMembers(getActivity(), roomId);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer responseStatusCode) {
            super.onPostExecute(responseStatusCode);
        }
    }

    /**
     * Searches one type by keyword and shows the results in the GIF list, or the status text when
     * nothing matches.
     */
    private class TaskSearchEmojis extends AsyncTask<String, Void, List<BnEmoji>> {
        private final EmojiType emojiType;

        public TaskSearchEmojis(EmojiType emojiType) {
            this.emojiType = emojiType;
        }

        @Override
        protected List<BnEmoji> doInBackground(String... keywords) {
            return RoomClient.searchEmoji(emojiType.toInt(), keywords[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<BnEmoji> bnEmojis) {
            super.onPostExecute(bnEmojis);

            // A non-empty result replaces the chooser adapter's items; an empty one hides the list
            // and leaves its items unchanged.
            if (!bnEmojis.isEmpty()) {
                ViewUtils.hideView(textViewStatusGifs);
                ViewUtils.showView(rvChatMessageGifs);
                adapterChatGifChooserAdapter.load(bnEmojis);
            } else {
                ViewUtils.showView(textViewStatusGifs);
                ViewUtils.hideView(rvChatMessageGifs);
            }
        }
    }
}
