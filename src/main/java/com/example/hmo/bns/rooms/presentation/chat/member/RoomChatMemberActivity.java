/*
 * Runs a room member's chat screen. onCreate reads the room id from the intent, binds the views,
 * wires the listeners and both recycler views, then loads the room; a successful room load starts
 * the member and message loads in parallel. While the screen is visible, a Timer starts a
 * real-time poll task every 3 seconds, and only when the previous poll has finished; each poll
 * appends new messages, removes deleted ones and refreshes the typing indicator. Comma-joined id
 * strings of the members and messages already loaded are sent with each page request, and reaching
 * the end of either list asks for the next page. A bottom panel of GIFs, big emojis and stickers
 * posts media messages, and swiping a message or the adapter's reply action turns the next send
 * into a reply.
 */
package com.example.hmo.bns.rooms.presentation.chat.member;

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
import com.bumptech.glide.RequestBuilder;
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

/**
 * Fields here are touched from the main thread, from the Timer thread (the poll gate flags) and
 * from AsyncTask background threads, which read the id strings and the message adapter directly.
 */
public class RoomChatMemberActivity extends MyAppCompatActivity {

    /**
     * Intent extra key used both to read this screen's room and to hand the same room to
     * InviteFriendsActivity.
     */
    private static final String KEY_ROOM_ID = "Room ID";
    /**
     * Latest real-time poll task, kept so that starting or stopping updates can cancel it.
     */
    private TaskGetChatRealTimeUpdates taskGetChatRealTimeUpdates;
    private RecyclerView recyclerViewUsers;
    private RecyclerView recyclerViewChat;
    private ImageView imageViewGifs;
    private ImageView imageViewCloseGifs;
    private ImageView imageViewBigEmojis;
    private ImageView imageViewStickers;
    private View layoutRoomChatMembers;
    private View viewChatMessageInput;
    private RoomChatMembersAdapter adapterMembers;
    private RoomChatMessagesAdapter adapterMessages;
    /**
     * Becomes -1 when the intent has no room extra; that value is then passed on to every request
     * and preference.
     */
    private int currentRoomId;
    private EditText inputEditTextChatMassage;
    private View viewEmojisChooser;
    private View layoutGifs;
    private View layoutStickers;
    private View layoutBigEmojis;
    private RecyclerView rvChatMessageGifs;
    private Timer timerMessagesUpdate;
    private TimerTask timerTaskMessagesUpdate;
    private ProgressBar progressBarChatMessageGifs;
    private ProgressBar progressBarChatEmojis;
    private ProgressBar progressBarChatStickers;
    private ImageView imageViewCloseBigEmojis;
    private ImageView imageViewCloseStickers;
    private RecyclerView rvChatMessageBigEmojis;
    private RecyclerView rvChatMessageStickers;
    private ImageView imageViewLike;
    private ImageView imageViewSend;
    private RoomChatGifChooserAdapter adapterChatGifChooserAdapter;
    private ImageView imageViewBack;
    private ImageView viewMenu;
    private View viewGoToBottom;
    private TextView textViewGroupInfo;
    private TextView textViewGroupName;
    private ImageView imageViewGroupPic;
    private ImageView imageViewEmojisChooser;
    /**
     * Comma-joined ids of loaded members, for example "3,4,9"; load() resets it and each member
     * page appends its ids.
     */
    private StringBuilder lastLoadedMembersIds = new StringBuilder();
    /**
     * Comma-joined ids of loaded messages; the initial page, each older page and addIds append to
     * it, so one id can appear more than once.
     */
    private StringBuilder lastLoadedMessagesIds = new StringBuilder();
    private ViewGroup rootLayout;
    /**
     * Stays 0 when the stored user cannot be read or its id is not an integer.
     */
    private int currentUserId = 0;
    private View layoutLastMessage;
    private TextView lastMessageUserText;
    private ImageView lastMessageUserImage;
    private TextInputEditText editTextGifsSearch;
    private TextView textViewStatusGifs;
    /**
     * Read by the timer task on every tick; true skips new polls without cancelling the timer
     * itself.
     */
    private boolean stopUpdates = false;
    private View layoutParentEmojis;
    private View layoutToolbar;
    private View layoutRoomChatMassages;
    private View layoutState;
    private View viewReload;
    private View viewMessageReplay;
    private View viewCloseReplay;
    private View viewInvite;
    private ProgressBar progressBarChat;
    /**
     * Gate that keeps to one poll task at a time: set false when a poll is launched and true again
     * when a non-null result has been handled or when updates are stopped or resumed.
     */
    private boolean isUpdateFinish = true;
    /**
     * Detects the soft keyboard after each layout pass by measuring how much of the root view sits
     * below the visible frame.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = () -> {
        Rect r = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootLayout.getRootView().getHeight();
        int keypadHeight = screenHeight - r.bottom;
        // Anything over 15% of the root height counts as a keyboard; for a 2000 px root whose
        // visible frame ends at 1200, the 800 px gap exceeds 300, so the members strip is hidden.
        if (keypadHeight > screenHeight * 0.15) {
            ViewUtils.hideView(layoutRoomChatMembers);
        } else if (viewEmojisChooser.getVisibility() != View.VISIBLE) {
            // With the keyboard gone, the members strip comes back only if the emoji chooser is
            // closed, because the chooser hides that strip while it is open.
            ViewUtils.showView(layoutRoomChatMembers);
        }
    };
    /**
     * Ensures the layout listener is added once and removed in onDestroy only when it was actually
     * added.
     */
    private boolean keyboardListenersAttached = false;

    /**
     * Message being replied to; every send passes it to the GroupMessage factory, and null means
     * an ordinary message.
     */
    private GroupMessage replayToMsg = null;

    /**
     * Appends the id of every message now in the adapter to lastLoadedMessagesIds, so messages
     * that came in through polling are counted too. With "5,6" already stored and the adapter
     * holding 5, 6 and 7, the result is "5,6,5,6,7". A comma is added only when both sides are
     * non-empty, which avoids a leading or doubled separator.
     */
    private void addIds() {
        List<GroupMessage> messages = adapterMessages.getMessages();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < messages.size(); i++) {
            stringBuilder.append(messages.get(i).getId());
            if (i < messages.size() - 1) {
                stringBuilder.append(",");
            }
        }
        if (!lastLoadedMessagesIds.toString().isEmpty() && !messages.isEmpty()) {
            lastLoadedMessagesIds.append(",");
        }
        lastLoadedMessagesIds.append(stringBuilder);
    }

    /**
     * Safe to call more than once; only the first call registers the layout listener.
     */
    private void attachKeyboardListeners() {
        if (keyboardListenersAttached) {
            return;
        }
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        keyboardListenersAttached = true;
    }

    /**
     * Clears the input text as well as the reply, so it also serves as the "after send" reset;
     * clearing the text makes the input watcher switch back to the like and emoji controls.
     */
    private void disableReplay() {
        replayToMsg = null;
        ViewUtils.hideView(viewMessageReplay);
        inputEditTextChatMassage.setText("");
    }

    /**
     * Fills the reply preview from msg. Each branch toggles only some of the preview views, so
     * views a branch does not touch keep whatever visibility the previous reply left. When msg has
     * no type, only the name and text are set.
     */
    private void enableReplay(GroupMessage msg) {
        replayToMsg = msg;
        ViewUtils.showView(viewMessageReplay);
        TextView textViewUserNameReplayTo = viewMessageReplay.findViewById(R.id.textViewUserNameReplayTo);
        TextView textViewMessageReplayTo = viewMessageReplay.findViewById(R.id.textViewMessageReplayTo);
        ImageView viewReplayImage = viewMessageReplay.findViewById(R.id.viewReplayImage);
        ImageView viewReplayImageGif = viewMessageReplay.findViewById(R.id.viewReplayImageGif);
        textViewUserNameReplayTo.setText(msg.getUser().getName());
        textViewMessageReplayTo.setText(msg.getTextMessage());
        if (msg.getMessageType() != null) {
            switch (msg.getMessageType()) {
                // Photo replies show the media in the GIF image view instead of the text.
                case PHOTO:
                case REPLAY_PHOTO:
                    ViewUtils.hideView(textViewMessageReplayTo, viewReplayImage);
                    ViewUtils.showView(viewReplayImageGif);
                    // If Glide throws while starting the load, the preview falls back to text
                    // only.
                    try {
                        Glide.with(this)
                                .load(msg.getMediaMessage())
                                .into(viewReplayImageGif);
                    } catch (Exception e) {
                        ViewUtils.hideView(viewReplayImage, viewReplayImageGif);
                        ViewUtils.showView(textViewMessageReplayTo);
                    }
                    break;
                case LINK:
                case REPLAY_LINK:
                    try {
                        // A link image is shown only when one exists and the link's domain equals
                        // one fixed value; Objects.equals also tolerates a null domain.
                        if (msg.getLinkImage() != null && Objects.equals(msg.getLinkDomain(), "breaking7.com")) {
                            ViewUtils.showView(viewReplayImage);
                            Glide.with(this)
                                    .load(msg.getLinkImage())
                                    .centerCrop()
                                    .placeholder(R.drawable.ic_link_default)
                                    .into(viewReplayImage);
                        } else {
                            // A plain LINK only hides the image and leaves the text as it was;
                            // REPLAY_LINK also hides the GIF view and forces the text to show.
                            if (msg.getMessageType() == MessageType.LINK) {
                                ViewUtils.hideView(viewReplayImage);
                            } else {
                                ViewUtils.hideView(viewReplayImage, viewReplayImageGif);
                                ViewUtils.showView(textViewMessageReplayTo);
                            }
                        }
                    } catch (Exception e) {
                        ViewUtils.hideView(viewReplayImage, viewReplayImageGif);
                        ViewUtils.showView(textViewMessageReplayTo);
                    }
                    break;
                default:
                    ViewUtils.hideView(viewReplayImage, viewReplayImageGif);
                    ViewUtils.showView(textViewMessageReplayTo);
            }
        }
    }

    /**
     * Restores the empty-input layout: no padding, send hidden, emoji and like controls shown.
     */
    private void hideSend() {
        inputEditTextChatMassage.setPadding(0, 0, 0, 0);
        ViewUtils.hideView(imageViewSend, findViewById(R.id.textViewSend));
        ViewUtils.showView(imageViewEmojisChooser, imageViewLike, findViewById(R.id.textViewEmojis), findViewById(R.id.textViewLike));
    }

    /**
     * Must run before setupRecyclerView, because the message adapter is built with currentRoomId.
     */
    private void init() {
        try {
            // A failure to read or parse the user is swallowed, leaving currentUserId at 0.
            currentUserId = Integer.parseInt(User.getUser(this, true).getId());
        } catch (Exception ignore) {
        }
        currentRoomId = getIntent().getIntExtra(KEY_ROOM_ID, -1);
        RoomsPreference
                .getInstance(this)
                .saveLastVisitedRoom(currentRoomId);
        ApplicationUtil.cancelNotification(this, currentRoomId);
        // Boxing picks remove(Object), so on a List this removes the room id value rather than the
        // element at that index.
        MyFirebaseMessagingService.currentGroupConversations.remove(Integer.valueOf(currentRoomId));
    }

    /**
     * Resets both id lists so a reload asks for the first pages again, then loads the room, which
     * in turn loads members and messages on success.
     */
    private void load() {
        lastLoadedMembersIds = new StringBuilder();
        lastLoadedMessagesIds = new StringBuilder();
        loadGroup();
    }

    private void loadGroup() {
        new TaskGetRoomData(currentRoomId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadGroupChat() {
        new TaskGetRoomMessages(currentRoomId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadGroupChatEmojis(EmojiType type) {
        new TaskGetEmojis(type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadMembers() {
        new TaskGetRoomMembers(currentRoomId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Called by MemberChatInputWatcher when the chat message input changes.
    public static void onChatInputTextChanged(RoomChatMemberActivity activity, CharSequence s, int start, int before, int count) {
        activity.handleChatInputChanged(s, start, before, count);
    }

    /**
     * Non-empty text shows the send button and sends the whole current text as a typing update;
     * this happens on every change, so each keystroke issues one request. Emptying the field
     * clears the typing status and brings back the like and emoji controls.
     */
    private void handleChatInputChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            showSend();
            new TaskAddUserToTypingMembers(currentRoomId, currentUserId, s.toString())
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            removeUserFromIsTyping();
            hideSend();
        }
    }

    private void removeUserFromIsTyping() {
        new TaskRemoveUserFromTypingMembers(currentRoomId, currentUserId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs only when the adapter has a last message; the task then reads that message again on its
     * background thread.
     */
    private void saveLastMessageId() {
        if (adapterMessages.getLastMessage() != null) {
            new TaskSaveLastSeenMessage(currentUserId, currentRoomId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Scrolls first, then waits 50 ms before looking up the view holder, because the target row
     * has no holder until layout has run. If it is still unbound, nothing is highlighted;
     * otherwise its pressed state flashes for 1.5 s. The go-to-bottom button is shown in either
     * case.
     */
    private void scrollAndSelect(int position) {
        recyclerViewChat.scrollToPosition(position);
        recyclerViewChat.postDelayed(() -> {
            final RecyclerView.ViewHolder viewHolderForAdapterPosition = recyclerViewChat.findViewHolderForAdapterPosition(position);
            if (viewHolderForAdapterPosition != null) {
                final View itemView = viewHolderForAdapterPosition.itemView;
                itemView.postOnAnimationDelayed(() -> {
                    itemView.setPressed(true);
                    itemView.postOnAnimationDelayed(() -> itemView.setPressed(false), 1500);
                }, 0);
            }
        }, 50);
        ViewUtils.showView(viewGoToBottom);
    }

    private void setupListeners() {
        attachKeyboardListeners();
        // Text containing exactly one link is sent as a link message; zero links or several are
        // sent as plain text. disableReplay then clears both the reply and the input.
        imageViewSend.setOnClickListener(v -> {
            String chatMessage = inputEditTextChatMassage.getText().toString();
            if (CustomLinkify.getLinks(chatMessage).size() == 1) {
                adapterMessages.createMessage(GroupMessage.createLink(currentUserId, chatMessage, replayToMsg));
            } else {
                adapterMessages.createMessage(GroupMessage.createMessage(currentUserId, chatMessage, replayToMsg));
            }
            disableReplay();
        });
        imageViewBack.setOnClickListener(v -> onBackPressed());
        viewMenu.setOnClickListener(v -> DialogueChatMemberMenuFragment.newInstance(currentRoomId).show(getSupportFragmentManager(), "DialogueChatMemberMenuFragment"));
        // Jumps to the last adapter index, the newest message, since the list stacks from the end.
        viewGoToBottom.setOnClickListener(v -> recyclerViewChat.scrollToPosition(adapterMessages.getItemCount() - 1));
        viewCloseReplay.setOnClickListener(v -> {
            replayToMsg = null;
            ViewUtils.hideView(viewMessageReplay);
        });
        // Visible in the error state; repeats the whole load from a reset.
        viewReload.setOnClickListener(v -> load());
        viewCloseReplay.setOnClickListener(v -> disableReplay());
        // The watcher forwards each change to onChatInputTextChanged, which drives the send/like
        // swap and the typing updates.
        inputEditTextChatMassage.addTextChangedListener(new MemberChatInputWatcher(this));
        inputEditTextChatMassage.setOnClickListener(v -> ViewUtils.hideView(viewEmojisChooser));
        // Losing focus clears this user's typing status on the server.
        inputEditTextChatMassage.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ViewUtils.hideView(viewEmojisChooser);
            } else {
                removeUserFromIsTyping();
            }
        });
        // Like posts a media message with one fixed image URL, and carries the pending reply if
        // there is one.
        imageViewLike.setOnClickListener(v -> {
            adapterMessages.createMessage(GroupMessage.createMediaMessage(currentUserId, "https://blogger.googleusercontent.com/img/a/AVvXsEia5a22naM0r73haX-PLbs-eXg0xl_v1_pLpYmtqw8DY1Mj2uG6_9p2mhkYNod6HiXrOQoBK4rR-I2FI6j-YAV-Ep1YHDKd3GBxn0MyZQa7P1xpK6ACGZROZIu_ldxngIkLAolAcTpsgY27Vjf9QMpkwaY50LDpgiV-Z9JhyRxC5d_twoi36o23CLlT_A=s16000", replayToMsg));
            inputEditTextChatMassage.setText("");
            disableReplay();
        });
        imageViewEmojisChooser.setOnClickListener(v -> {
            ViewUtils.hideKeyBoard(this);
            showEmojisChooser();
        });
        // Opening the GIF panel hides the keyboard and the members strip, shows only the GIF
        // section, registers a search watcher, builds a fresh picker adapter in the shared field
        // and fetches GIFs. Picks with an empty URL are ignored; a valid pick sends a media
        // message, toggles the chooser and clears the reply.
        imageViewGifs.setOnClickListener(v -> {
            ViewUtils.hideKeyBoard(this);
            ViewUtils.hideView(layoutBigEmojis, layoutStickers);
            ViewUtils.showView(layoutParentEmojis, layoutGifs);
            ViewUtils.hideView(layoutRoomChatMembers);
            editTextGifsSearch.addTextChangedListener(new MemberChatFilterWatcher(this));
            adapterChatGifChooserAdapter = new RoomChatGifChooserAdapter(emoji -> {
                if (!emoji.getUrl().isEmpty()) {
                    adapterMessages.createMessage(GroupMessage.createMediaMessage(currentUserId, emoji.getUrl(), replayToMsg));
                    showEmojisChooser();
                    disableReplay();
                }
            });
            rvChatMessageGifs.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            rvChatMessageGifs.setAdapter(adapterChatGifChooserAdapter);
            loadGroupChatEmojis(EmojiType.GIF);
        });
        // Same flow as the GIF panel but for big emojis and without search; the new adapter
        // replaces the shared field, so results go to whichever panel was opened last.
        imageViewBigEmojis.setOnClickListener(v -> {
            ViewUtils.hideKeyBoard(this);
            ViewUtils.hideView(layoutGifs, layoutStickers);
            ViewUtils.showView(layoutParentEmojis, layoutBigEmojis);
            ViewUtils.hideView(layoutRoomChatMembers);
            adapterChatGifChooserAdapter = new RoomChatGifChooserAdapter(emoji -> {
                if (!emoji.getUrl().isEmpty()) {
                    adapterMessages.createMessage(GroupMessage.createMediaMessage(currentUserId, emoji.getUrl(), replayToMsg));
                    showEmojisChooser();
                    disableReplay();
                }
            });
            rvChatMessageBigEmojis.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            rvChatMessageBigEmojis.setAdapter(adapterChatGifChooserAdapter);
            loadGroupChatEmojis(EmojiType.EMOJI);
        });
        // Same flow for stickers; all three panels share adapterChatGifChooserAdapter and
        // TaskGetEmojis fills whichever adapter is current when its results arrive.
        imageViewStickers.setOnClickListener(v -> {
            ViewUtils.hideKeyBoard(this);
            ViewUtils.hideView(layoutGifs, layoutBigEmojis);
            ViewUtils.showView(layoutParentEmojis, layoutStickers);
            ViewUtils.hideView(layoutRoomChatMembers);
            adapterChatGifChooserAdapter = new RoomChatGifChooserAdapter(emoji -> {
                if (!emoji.getUrl().isEmpty()) {
                    adapterMessages.createMessage(GroupMessage.createMediaMessage(currentUserId, emoji.getUrl(), replayToMsg));
                    showEmojisChooser();
                    disableReplay();
                }
            });
            rvChatMessageStickers.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            rvChatMessageStickers.setAdapter(adapterChatGifChooserAdapter);
            loadGroupChatEmojis(EmojiType.STICKER);
        });
        // The close buttons hide only the panel container; viewEmojisChooser keeps its own
        // visibility.
        imageViewCloseGifs.setOnClickListener(v -> ViewUtils.hideView(layoutParentEmojis));
        imageViewCloseBigEmojis.setOnClickListener(v -> ViewUtils.hideView(layoutParentEmojis));
        imageViewCloseStickers.setOnClickListener(v -> ViewUtils.hideView(layoutParentEmojis));
        // Tapping the new-message banner jumps to the newest message, and the scroll listener then
        // hides the banner once the list can no longer scroll down.
        layoutLastMessage.setOnClickListener(v -> recyclerViewChat.scrollToPosition(adapterMessages.getItemCount() - 1));
        // The room id is passed under the same key this screen reads, so the invite screen
        // receives it the same way.
        viewInvite.setOnClickListener(v -> {
            Intent intent = new Intent(this, InviteFriendsActivity.class);
            intent.putExtra(KEY_ROOM_ID, currentRoomId);
            startActivity(intent);
        });
    }

    /**
     * Members are a horizontal strip. When scrolling stops with the last item visible, the next
     * member page is requested, so each idle stop at the end sends another request.
     */
    private void setupRecyclerView() {
        recyclerViewUsers.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapterMembers = new RoomChatMembersAdapter();
        recyclerViewUsers.setAdapter(adapterMembers);
        recyclerViewUsers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int pos = layoutManager.findLastVisibleItemPosition();
                    int numItems = adapterMembers.getItemCount();
                    if (pos == (numItems - 1)) {
                        final User lastMember = adapterMembers.getUsers().get(adapterMembers.getItemCount() - 1);
                        if (lastMember != null) {
                            new TaskGetRoomMembersLoadMore(currentRoomId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Stacking from the end keeps a short chat pressed against the input at the bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        // The message text size comes from applying Tools.getTextsSize twice, starting from 14.
        adapterMessages = new RoomChatMessagesAdapter(this, recyclerViewChat, currentRoomId, Tools.getTextsSize(Tools.getTextsSize(14, getActivity()), this), false);
        recyclerViewChat.setLayoutManager(layoutManager);
        recyclerViewChat.setAdapter(adapterMessages);
        // Polling is paused while an adapter action runs and restarted when it is done; a done
        // action always starts a fresh timer.
        adapterMessages.setOnActionListener(new RoomChatMessagesAdapter.OnActionListener() {
            @Override
            public void onActionDone() {
                startRealTimeUpdate();
            }

            @Override
            public void onActionStart() {
                stopRealTimeUpdate();
            }

            @Override
            public void onActionReplay(GroupMessage item) {
                enableReplay(item);
            }

            @Override
            public void onActionScrollTo(GroupMessage item) {
                // A position above 0 is scrolled to directly. Otherwise, whether the message is
                // missing or at index 0, older pages are fetched until it turns up.
                int position = adapterMessages.getMessagePositionInAdapter(item.getId());
                if (position > 0) {
                    scrollAndSelect(position);
                } else {
                    new TaskGetRoomMessagesLoadMoreFind(currentRoomId, item)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        // At the very bottom, both the go-to-bottom button and the banner are hidden. Scrolling up
        // shows the button, unless the banner is already visible, since the banner does the same
        // job.
        recyclerViewChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    ViewUtils.hideView(viewGoToBottom, layoutLastMessage);
                } else if (dy <= -1) {
                    ViewUtils.showView(viewGoToBottom);
                    if (layoutLastMessage.getVisibility() == View.VISIBLE) {
                        ViewUtils.hideView(viewGoToBottom);
                    }
                }
            }
        });
        // When scrolling stops with the first item fully visible, one older page is requested;
        // every such stop at the top sends another request.
        recyclerViewChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (llm != null && llm.findFirstCompletelyVisibleItemPosition() == 0) {
                        new TaskGetRoomMessagesLoadMore(currentRoomId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // A swipe on a row starts a reply to the message at that adapter position.
        RoomChatMessageSwipeController swipeController = new RoomChatMessageSwipeController(this);
        swipeController.setOnActionListener(position -> {
            enableReplay(adapterMessages.getMessages().get(position));
        });
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(recyclerViewChat);
    }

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
        imageViewEmojisChooser = findViewById(R.id.imageViewEmojis);
        imageViewGifs = findViewById(R.id.imageViewGifs);
        imageViewLike = findViewById(R.id.imageViewLike);
        imageViewSend = findViewById(R.id.imageViewSend);
        TextInputLayout inputLayoutChatMessage = findViewById(R.id.inputLayoutChatMessage);
        // The text field comes from the TextInputLayout rather than from its own id.
        inputEditTextChatMassage = inputLayoutChatMessage.getEditText();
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
     * Toggles the chooser. Opening it hides the members strip and shows the GIF section; closing
     * it hides both. It is also called after a pick, which closes the chooser.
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
     * Shows a banner with the sender's photo and a preview of the newest message while the user is
     * scrolled up. Plain messages show their text and every other type shows a fixed emoji.
     * Nothing happens if the message has no user.
     */
    private void showLastMessageWhenScrolling(GroupMessage msg) {
        User user = msg.getUser();
        if (user != null) {
            ViewUtils.showView(layoutLastMessage);
            ViewUtils.hideView(viewGoToBottom);
            if (msg.getMessageType() == MessageType.MESSAGE) {
                lastMessageUserText.setText(msg.getTextMessage());
            } else {
                lastMessageUserText.setText("👽");
            }
            try {
                Glide
                        .with(lastMessageUserImage.getContext())
                        .load(user.getPhoto())
                        .placeholder(R.drawable.ic_pic_placeholder)
                        .circleCrop()
                        .into(lastMessageUserImage);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Switches to the typing layout: padding for the send button, emoji and like hidden, send
     * shown.
     */
    private void showSend() {
        inputEditTextChatMassage.setPadding(24, 0, 16, 0);
        ViewUtils.hideView(imageViewEmojisChooser, imageViewLike, findViewById(R.id.textViewEmojis), findViewById(R.id.textViewLike));
        ViewUtils.showView(imageViewSend, findViewById(R.id.textViewSend));
    }

    /**
     * Stops any earlier timer and task first, so only one timer exists at a time. A new Timer is
     * built on each start because a cancelled java.util.Timer cannot schedule again. The first
     * tick runs immediately and then every 3000 ms on the Timer's own thread.
     */
    private void startRealTimeUpdate() {
        stopRealTimeUpdate();
        stopUpdates = false;
        if (taskGetChatRealTimeUpdates != null) {
            taskGetChatRealTimeUpdates.cancel(true);
        }
        timerMessagesUpdate = new Timer();
        timerTaskMessagesUpdate = new TimerTask() {
            public void run() {
                // The stop flag and the finish gate together start a poll only when updates are on
                // and no earlier poll is pending.
                if (!stopUpdates && isUpdateFinish) {
                    try {
                        taskGetChatRealTimeUpdates = new TaskGetChatRealTimeUpdates();
                        // execute() uses AsyncTask's serial executor, so polls queue behind other
                        // tasks started the same way, such as GIF searches.
                        taskGetChatRealTimeUpdates.execute();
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
        timerMessagesUpdate.schedule(timerTaskMessagesUpdate, 0, 3000);
    }

    /**
     * Cancels the timer, its task and any pending poll. cancel(true) may interrupt the background
     * call, and a cancelled task does not get onPostExecute, which is why the gate is reopened
     * here directly.
     */
    private void stopRealTimeUpdate() {
        isUpdateFinish = true;
        stopUpdates = true;
        if (timerMessagesUpdate != null && timerTaskMessagesUpdate != null) {
            timerMessagesUpdate.cancel();
            timerTaskMessagesUpdate.cancel();
        }
        if (taskGetChatRealTimeUpdates != null) {
            taskGetChatRealTimeUpdates.cancel(true);
        }
        isUpdateFinish = true;
    }

    // Called by MemberChatFilterWatcher when the GIF search text changes.
    public static void onGifSearchTextChanged(RoomChatMemberActivity activity, CharSequence s, int start, int before, int count) {
        activity.handleGifsSearchChanged(s, start, before, count);
    }

    /**
     * Every change starts a search on the serial executor, so results come back in the order the
     * keystrokes were made.
     */
    private void handleGifsSearchChanged(CharSequence s, int start, int before, int count) {
        new TaskSearchEmojis(EmojiType.GIF).execute(s.toString());
    }

    /**
     * Lets the inner tasks get this screen as their Context.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * Back first closes an open emoji chooser and brings the members strip back; only otherwise
     * does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (viewEmojisChooser.getVisibility() == View.VISIBLE) {
            ViewUtils.hideView(viewEmojisChooser);
            ViewUtils.showView(layoutRoomChatMembers);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters: init sets the room id that the message adapter needs, setupViews binds the
     * views the listeners use, and load runs last, once the adapters exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rooms_activity_room_chat_member);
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
            // removeGlobalOnLayoutListener is the older name of removeOnGlobalLayoutListener and
            // has the same effect.
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
    }

    /**
     * The notification is cancelled again in case one arrived while the screen was away, and
     * polling restarts with the gate open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ApplicationUtil.cancelNotification(this, currentRoomId);
        stopUpdates = false;
        isUpdateFinish = true;
        startRealTimeUpdate();
    }

    /**
     * Marks the last message as seen, clears the typing status and stops polling; onResume starts
     * it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopUpdates = true;
        saveLastMessageId();
        removeUserFromIsTyping();
        stopRealTimeUpdate();
    }

    /**
     * One poll: the background call sends the room and the adapter's current last message, and the
     * main-thread result is merged into the list.
     */
    private class TaskGetChatRealTimeUpdates extends AsyncTask<Void, Void, GroupChatRealTime> {

        @Override
        protected GroupChatRealTime doInBackground(Void... voids) {
            return RoomClient.getRoomChatRealTimeUpdates(getActivity(), currentRoomId, adapterMessages.getLastMessage());
        }

        @Override
        protected void onPostExecute(GroupChatRealTime update) {
            super.onPostExecute(update);
            // Runs on every tick, so the progress bar from the initial load is also hidden here.
            ViewUtils.hideView(progressBarChat);
            if (update != null) {
                List<GroupMessage> newMessages = update.getNewMessages();
                List<Integer> deletedMessages = update.getDeletedMessages();
                List<GroupChatTyper> typers = update.getTypers();
                // New messages are marked as seen at once. If the list was already at the bottom
                // it follows the new messages; otherwise a banner shows the newest one, unless
                // this user sent it.
                if (newMessages != null && !newMessages.isEmpty()) {
                    adapterMessages.append(newMessages);
                    saveLastMessageId();
                    if (!recyclerViewChat.canScrollVertically(1)) {
                        recyclerViewChat.scrollToPosition(adapterMessages.getItemCount() - 1);
                    } else {
                        GroupMessage msg = newMessages.get(newMessages.size() - 1);
                        if (msg.getIdUser() != currentUserId) {
                            showLastMessageWhenScrolling(msg);
                            ViewUtils.showView(layoutLastMessage);
                        }
                    }
                }
                // Deleted ids are removed only from the local list.
                if (deletedMessages != null && !deletedMessages.isEmpty()) {
                    for (Integer messageId : deletedMessages) {
                        adapterMessages.deleteMessageLocalById(messageId);
                    }
                }
                // A non-empty typer list shows or updates the indicator; an empty or missing list
                // removes it.
                if (typers != null && !typers.isEmpty()) {
                    if (adapterMessages.isTypingShowing()) {
                        adapterMessages.updateIsTyping(typers);
                    } else {
                        adapterMessages.showIsTyping(typers);
                    }
                } else {
                    adapterMessages.removeIsTyping();
                }
                // Reopens the gate for the next tick; this line is reached only when the update is
                // non-null.
                isUpdateFinish = true;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Fetches room metadata. Before the request, every part of the screen except the progress bar
     * is hidden.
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
            // Results that arrive after the screen starts finishing are dropped.
            if (!getActivity().isFinishing()) {
                ViewUtils.hideView(progressBarChat);
                ViewUtils.showView(layoutToolbar);
                if (group != null) {
                    ViewUtils.showView(layoutRoomChatMassages, viewChatMessageInput, viewMenu, findViewById(R.id.textViewMenu));
                    // Members and messages are loaded in parallel on the thread pool, and only
                    // after the room is known to exist.
                    loadMembers();
                    loadGroupChat();
                    try {
                        Glide.with(getActivity())
                                .load(group.getPhoto())
                                .circleCrop()
                                .placeholder(R.drawable.ic_svg_group)
                                .error(R.drawable.ic_svg_group)
                                .into(imageViewGroupPic);
                    } catch (Exception e) {

                    }
                    textViewGroupName.setText(group.getTitle());
                    // The header reads "<status> - <formatted member count>".
                    textViewGroupInfo.setText(String.format("%s - %s", group.getGroupStatus().toString(getActivity()), Utils.showNumber(getActivity(), group.getMembersTotal())));
                } else {
                    // On failure the menu is hidden and the state layout with the reload button is
                    // shown, along with a connection-error toast.
                    ViewUtils.hideView(viewMenu, findViewById(R.id.textViewMenu));
                    ViewUtils.showView(layoutState);
                    Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ViewUtils.hideView(viewChatMessageInput, layoutToolbar, layoutRoomChatMassages, layoutState);
            ViewUtils.showView(progressBarChat);
        }
    }

    /**
     * Fetches the first member page, sending the loaded-ids string read on the background thread;
     * right after load() that string is empty.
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
            // Records the returned ids, so an empty string plus users 3 and 4 gives "3,4", and
            // load() then replaces the adapter's members.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < users.size(); i++) {
                stringBuilder.append(users.get(i).getId());
                if (i < users.size() - 1) {
                    stringBuilder.append(",");
                }
            }
            if (!lastLoadedMembersIds.toString().isEmpty() && !users.isEmpty()) {
                lastLoadedMembersIds.append(",");
            }
            lastLoadedMembersIds.append(stringBuilder);
            adapterMembers.load(users);
        }
    }

    /**
     * Fetches the newest messages, replacing whatever the adapter held.
     */
    private class TaskGetRoomMessages extends AsyncTask<Void, Void, List<GroupMessage>> {

        private final int roomId;
        /**
         * Captured when the task is constructed, on the calling thread; after load() this is the
         * empty string, so the first page is requested.
         */
        private final String loadedIds = lastLoadedMessagesIds.toString();

        public TaskGetRoomMessages(int roomId) {
            this.roomId = roomId;
        }

        @Override
        protected List<GroupMessage> doInBackground(Void... voids) {
            return RoomClient.getRoomChatMessages(roomId, loadedIds);
        }

        @Override
        protected void onPostExecute(List<GroupMessage> messages) {
            super.onPostExecute(messages);
            ViewUtils.hideView(progressBarChat);
            ViewUtils.showView(recyclerViewChat);
            // On a null result the progress bar is hidden and the list shown, but nothing is
            // loaded and polling is not started here.
            if (messages != null) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < messages.size(); i++) {
                    stringBuilder.append(messages.get(i).getId());
                    if (i < messages.size() - 1) {
                        stringBuilder.append(",");
                    }
                }
                if (!lastLoadedMessagesIds.toString().isEmpty() && !messages.isEmpty()) {
                    lastLoadedMessagesIds.append(",");
                }
                lastLoadedMessagesIds.append(stringBuilder);
                adapterMessages.loadAll(messages);
                // Polling starts only while the screen is at least STARTED, so a load that
                // finishes in the background does not restart the timer after onStop.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
                    startRealTimeUpdate();
                saveLastMessageId();
                recyclerViewChat.scrollToPosition(adapterMessages.getItemCount() - 1);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ViewUtils.showView(progressBarChat);
            ViewUtils.hideView(recyclerViewChat);
        }
    }

    /**
     * Fetches one emoji kind. All three panels' progress bars are shown and hidden together,
     * whichever panel is open.
     */
    private class TaskGetEmojis extends AsyncTask<Void, Void, List<BnEmoji>> {

        private final EmojiType emojiType;

        public TaskGetEmojis(EmojiType emojiType) {
            this.emojiType = emojiType;
        }

        @Override
        protected List<BnEmoji> doInBackground(Void... voids) {
            return RoomClient.getEmojisByType(emojiType.toInt());
        }

        @Override
        protected void onPostExecute(List<BnEmoji> emojis) {
            super.onPostExecute(emojis);
            ViewUtils.hideView(progressBarChatMessageGifs, progressBarChatEmojis, progressBarChatStickers);
            // An empty result leaves the picker adapter as it was.
            if (!emojis.isEmpty()) {
                adapterChatGifChooserAdapter.load(emojis);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ViewUtils.showView(progressBarChatMessageGifs, progressBarChatEmojis, progressBarChatStickers);
        }
    }

    /**
     * Clears this user's typing status for the room; the returned status code is ignored.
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
        protected void onPostExecute(Integer responseStatusCode) {
            super.onPostExecute(responseStatusCode);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Records the adapter's newest message as seen for this room.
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
            // A last message with id -1 is not sent, and the task returns false.
            if (adapterMessages.getLastMessage().getId() == -1) {
                return false;
            }
            return RoomClient.saveLastSeenMessage(getActivity(), roomId, adapterMessages.getLastMessage().getId());
        }

        @Override
        protected void onPostExecute(Boolean seen) {
            super.onPostExecute(seen);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * GIF search; the keyword is the first execute() argument.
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
        protected void onPostExecute(List<BnEmoji> emojis) {
            super.onPostExecute(emojis);
            // Results replace the picker contents; no results hides the list and shows the status
            // text instead.
            if (!emojis.isEmpty()) {
                ViewUtils.hideView(textViewStatusGifs);
                ViewUtils.showView(rvChatMessageGifs);
                adapterChatGifChooserAdapter.load(emojis);
            } else {
                ViewUtils.showView(textViewStatusGifs);
                ViewUtils.hideView(rvChatMessageGifs);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Reports that this user is typing and sends the current input text; the response code is
     * ignored.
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
        protected void onPostExecute(Integer responseStatusCode) {
            super.onPostExecute(responseStatusCode);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Pages backwards until a target message is loaded, then scrolls to it and highlights it.
     */
    private class TaskGetRoomMessagesLoadMoreFind extends AsyncTask<Void, Void, List<GroupMessage>> {

        private final int roomId;
        private final GroupMessage groupMessage;

        public TaskGetRoomMessagesLoadMoreFind(int roomId, GroupMessage groupMessage) {
            this.roomId = roomId;
            this.groupMessage = groupMessage;
        }

        private String loadedIds;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Refreshes the loaded-ids list from the adapter before the request, on the main
            // thread, so messages that arrived through real-time updates are also excluded from
            // the older page.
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
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < messages.size(); i++) {
                    stringBuilder.append(messages.get(i).getId());
                    if (i < messages.size() - 1) {
                        stringBuilder.append(",");
                    }
                }
                if (!lastLoadedMessagesIds.toString().isEmpty() && !messages.isEmpty()) {
                    lastLoadedMessagesIds.append(",");
                }
                lastLoadedMessagesIds.append(stringBuilder);
                // Each older page is added to the adapter before the target is looked up again.
                adapterMessages.push(messages);
                int position = adapterMessages.getMessagePositionInAdapter(groupMessage.getId());
                // A non-empty page without the target starts another task, whose onPreExecute
                // gathers the ids again. The chain stops when the target is found at a position
                // above 0 or a page comes back empty.
                if (!messages.isEmpty() && (position < 0)) {
                    new TaskGetRoomMessagesLoadMoreFind(roomId, groupMessage)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (position > 0) {
                    scrollAndSelect(position);
                }
            }
        }
    }

    /**
     * Loads one older page when the list is scrolled to the top.
     */
    private class TaskGetRoomMessagesLoadMore extends AsyncTask<Void, Void, List<GroupMessage>> {

        private final int roomId;

        public TaskGetRoomMessagesLoadMore(int roomId) {
            this.roomId = roomId;
        }

        private String loadedIds;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Refreshes the loaded-ids list from the adapter, on the main thread, so the older
            // page excludes everything already shown, including messages from real-time updates.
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
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < messages.size(); i++) {
                    stringBuilder.append(messages.get(i).getId());
                    if (i < messages.size() - 1) {
                        stringBuilder.append(",");
                    }
                }
                if (!lastLoadedMessagesIds.toString().isEmpty() && !messages.isEmpty()) {
                    lastLoadedMessagesIds.append(",");
                }
                lastLoadedMessagesIds.append(stringBuilder);
                // The older page is added to the adapter; a null result changes nothing except
                // hiding the progress bar.
                adapterMessages.push(messages);
            }
        }
    }

    /**
     * Loads the next member page when the strip is scrolled to its end, sending the ids already
     * shown.
     */
    private class TaskGetRoomMembersLoadMore extends AsyncTask<Void, Void, List<User>> {

        private final int roomId;

        public TaskGetRoomMembersLoadMore(int roomId) {
            this.roomId = roomId;
        }

        @Override
        protected List<User> doInBackground(Void... voids) {
            // The ids string is read here on the background thread, while onPostExecute appends to
            // it on the main thread.
            return RoomClient.getRoomMembers(getActivity(), roomId, lastLoadedMembersIds.toString());
        }

        @Override
        protected void onPostExecute(List<User> users) {
            super.onPostExecute(users);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < users.size(); i++) {
                stringBuilder.append(users.get(i).getId());
                if (i < users.size() - 1) {
                    stringBuilder.append(",");
                }
            }
            if (!lastLoadedMembersIds.toString().isEmpty() && !users.isEmpty()) {
                lastLoadedMembersIds.append(",");
            }
            lastLoadedMembersIds.append(stringBuilder);
            // append adds to the members already shown, whereas the first page used load.
            adapterMembers.append(users);
        }
    }
}
