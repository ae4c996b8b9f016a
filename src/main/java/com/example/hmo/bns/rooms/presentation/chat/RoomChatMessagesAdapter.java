/*
 * Drives the rows of a room chat list: one ordered list of GroupMessage rows, with a header row at
 * position 0, messages in display order, and an optional typing row at the end. getItemViewType
 * picks a layout from the message type, from whether the sender is the current user, and from
 * whether the neighbouring rows have the same sender. onCreateViewHolder and onBindViewHolder turn
 * that type into one of the inner holders. The host fills the list through loadAll, push, append
 * and createMessage, and manages the typing row through showIsTyping, updateIsTyping and
 * removeIsTyping. AsyncTasks send creates and deletes to RoomClient, and their main-thread
 * callbacks edit the same list and lastMessage.
 */
package com.example.hmo.bns.rooms.presentation.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.model.GroupChatTyper;
import com.example.hmo.bns.rooms.model.GroupMessage;
import com.example.hmo.bns.rooms.model.MessageRequestBody;
import com.example.hmo.bns.rooms.model.MessageType;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.util.BetterLinkMovementMethod;
import com.example.hmo.bns.util.CustomLinkify;
import com.example.hmo.bns.util.Utils;
import com.example.hmo.bns.util.ViewUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Typed on the plain RecyclerView.ViewHolder so that onCreateViewHolder can return any of the
 * inner holder classes. onBindViewHolder then finds the concrete class with instanceof checks.
 */
public class RoomChatMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * #############################################
     * #################    Values   ###############
     * #############################################
     */
    private static final String TAG = "#ROOMS#";
    /**
     * Cut-off used by showIsTyping and updateIsTyping. A typer whose timing is more than 30
     * seconds old, as measured by TimeUtils.agoInSeconds, is dropped. Because the test is <=, a
     * typer at exactly 30 seconds is still shown.
     */
    private static final int MAX_TYPING_WAIT_S = 30;
    /**
     * Serves as the Context for strings, Glide requests and the "ago" time labels. It also
     * supplies the fragment manager that shows the message menus, and it is the target of
     * onBackPressed when the server refuses a new message.
     */
    private final FragmentActivity activity;
    /**
     * The single backing list for every row the adapter shows. After loadAll, position 0 holds the
     * header. A typing row, when present, is the final element, and getItemsLastIndex and
     * isTypingShowing depend on that. getMessages hands out this same object, so edits made
     * through it reach the adapter without any notify call.
     */
    private final List<GroupMessage> messages = new ArrayList<>();
    /**
     * Filled by showIsTyping and updateIsTyping and read by MemberIsTypingViewHolder.bind to build
     * the "is typing" text and avatar strip. removeIsTyping clears it when the typing row goes
     * away.
     */
    private final List<User> typingMembers = new ArrayList<>();
    /**
     * The list this adapter feeds. append switches off its item animator during a batch.
     * createMessage and showIsTyping scroll it to the bottom.
     */
    private final RecyclerView currentRecyclerView;
    /**
     * Sent to the server with each created message and each delete request, and used when the
     * last-seen message is saved after a delete.
     */
    private final int currentRoomId;
    /**
     * Parsed once from the stored user's id string and compared with GroupMessage.getIdUser in
     * getItemViewType to split the user's own rows from other members' rows. A non-numeric id
     * makes Integer.parseInt throw, so the constructor fails.
     */
    private final int currentUserId;
    /**
     * Text size in scaled pixels, applied to the message text views when a holder is created or
     * bound.
     */
    private final int fontSize;
    /**
     * Passed to every member-message menu dialog. In MemberMediaViewHolder it also decides whether
     * the long-press menu is attached at all.
     */
    private final boolean isCurrentUserAdmin;
    /**
     * Newest row before any typing row. It is refreshed by append, loadAll,
     * deleteMessageLocalById, removeIsTyping and a successful delete. TaskSaveLastSeenMessage
     * sends its id. After loadAll with an empty page it is the header row, because
     * getItemsLastIndex returns 0 for a one-row list.
     */
    private GroupMessage lastMessage;
    /**
     * Callbacks for the hosting screen. append, createMessage and the holders' click handlers call
     * it without a null check. append and createMessage make their first call inside a try, so
     * with no listener they stop before changing the list.
     */
    private OnActionListener onActionListener;
    public RoomChatMessagesAdapter(
            FragmentActivity activity,
            RecyclerView currentRecyclerView,
            int roomId,
            int fontSize,
            boolean isCurrentUserAdmin) {

        this.activity = activity;
        this.currentRecyclerView = currentRecyclerView;
        this.currentRoomId = roomId;
        this.fontSize = fontSize;
        // The stored user is read with the same arguments that createMessage later uses to fetch
        // the private key.
        this.currentUserId = Integer.parseInt(User.getUser(activity, true).getId());
        this.isCurrentUserAdmin = isCurrentUserAdmin;
    }
    /**
     * #############################################
     * #################    Index    ###############
     * #############################################
     */
    public static final int INDEX_HEADER = 0;
    /**
     * INDEX_HEADER has two roles: it is the header's view type, and push uses it as the header's
     * list position 0. The typing row's type is 1000, well away from the message type ranges.
     */
    public static final int INDEX_TYPING = 1000;

    /**
     * View types for the current user's rows. FIRST, MIDDLE and LAST describe where the row sits
     * in a run of consecutive rows from the same sender. Each value maps to its own layout in
     * onCreateViewHolder, and RecyclerView recycles holders only within a single view type, so the
     * values must stay distinct.
     */
    public static final int INDEX_USER_MSG_TEXT_FIRST = 1;
    public static final int INDEX_USER_MSG_TEXT_MIDDLE = 2;
    public static final int INDEX_USER_MSG_TEXT_LAST = 3;
    public static final int INDEX_USER_MSG_REPLAY_FIRST = 4;
    public static final int INDEX_USER_MSG_REPLAY_MIDDLE = 5;
    public static final int INDEX_USER_MSG_REPLAY_LAST = 6;
    public static final int INDEX_USER_MSG_LINK_PREVIEW = 7;
    public static final int INDEX_USER_MSG_LINKTEXT_PREVIEW_USER = 8;
    public static final int INDEX_USER_MSG_PHOTO = 9;
    public static final int INDEX_USER_MSG_PHOTO_MARGIN = 10;
    public static final int INDEX_USER_MSG_REPLAY_PHOTO = 11;
    public static final int INDEX_USER_MSG_REPLAY_PHOTO_MARGIN = 12;

    /**
     * View types for other members' rows, grouped in blocks: 20s plain text, 30s reply text, 40s
     * photo, 401 to 404 reply photo, 50s link card, 60s link card with text. The types built on
     * MemberMessageViewHolder, MemberMediaViewHolder, MemberLinkPreviewViewHolder and their reply
     * forms bind the sender's name and avatar. The types built on the "Middle" holders show only
     * the content.
     */
    public static final int INDEX_MEMBER_MSG_TEXT_HEADER_FIRST = 20;
    public static final int INDEX_MEMBER_MSG_TEXT_HEADER_LAST = 21;
    public static final int INDEX_MEMBER_MSG_TEXT_HEADER_MIDDLE = 22;
    public static final int INDEX_MEMBER_MSG_TEXT_LAST = 23;
    public static final int INDEX_MEMBER_MSG_TEXT_REPLAY_HEADER_FIRST = 30;
    public static final int INDEX_MEMBER_MSG_TEXT_REPLAY_HEADER_LAST = 31;
    public static final int INDEX_MEMBER_MSG_TEXT_REPLAY_HEADER_MIDDLE = 32;
    public static final int INDEX_MEMBER_MSG_TEXT_REPLAY_LAST = 33;
    public static final int INDEX_MEMBER_MSG_PHOTO_HEADER_FIRST = 40;
    public static final int INDEX_MEMBER_MSG_PHOTO_HEADER_LAST = 41;
    public static final int INDEX_MEMBER_MSG_PHOTO_MIDDLE = 42;
    public static final int INDEX_MEMBER_MSG_PHOTO_LAST = 43;
    public static final int INDEX_MEMBER_MSG_PHOTO_REPLAY_HEADER_FIRST = 401;
    public static final int INDEX_MEMBER_MSG_PHOTO_REPLAY_HEADER_LAST = 402;
    public static final int INDEX_MEMBER_MSG_PHOTO_REPLAY_MIDDLE = 403;
    public static final int INDEX_MEMBER_MSG_PHOTO_REPLAY_LAST = 404;
    public static final int INDEX_MEMBER_MSG_LINK_PREVIEW = 50;
    public static final int INDEX_MEMBER_MSG_LINK_PREVIEW_LAST = 51;
    public static final int INDEX_MEMBER_MSG_LINK_PREVIEW_MIDDLE = 52;
    public static final int INDEX_MEMBER_MSG_LINKTEXT_PREVIEW_MEMBER = 60;
    public static final int INDEX_MEMBER_MSG_LINKTEXT_PREVIEW_LAST = 61;
    public static final int INDEX_MEMBER_MSG_LINKTEXT_PREVIEW_MIDDLE = 62;

    /**
     * #############################################
     * #################    Logic    ###############
     * #############################################
     */

    private void openUrl(String url) {
        // Opens a link only when Utils.getBaseDomain returns the single fixed domain string. A tap
        // on any other link's URL is consumed by the callers and leads to no action.
        String domain = Utils.getBaseDomain(url);
        if(domain.equals("breaking7.com")) Tools.openLink(activity, url, 0);
    }

    /**
     * Makes web URLs in the current user's bubbles tappable with a fixed light link colour. Taps
     * go through openUrl and return true, so the movement method treats them as handled. Long
     * presses on a link are also consumed, with no action.
     */
    private void showLinks(TextView textView) {
        textView.setLinkTextColor(Color.parseColor("#F0FFFF"));

        BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, textView)
                .setOnLinkClickListener((txt, url) -> {
                    openUrl(url);
                    return true;
                }).setOnLinkLongClickListener((txt, url) -> {
            return true;
        });
    }

    /**
     * Same linkification as showLinks but with a different link colour. It is used for the
     * optional text in member link-preview rows.
     */
    private void showLinksRed(TextView textView) {
        textView.setLinkTextColor(Color.parseColor("#FFE81C1C"));

        BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, textView)
                .setOnLinkClickListener((txt, url) -> {
                    openUrl(url);
                    return true;
                }).setOnLinkLongClickListener((txt, url) -> {
            return true;
        });
    }

    /**
     * Fills the quoted-message block inside a reply row: the sender name and text of the quoted
     * message, then a thumbnail or media view depending on the quoted message's type. It is called
     * from all four reply holders' bind methods when getReplay() is non-null.
     */
    private void showReplayedToMessage(GroupMessage message, View itemView) {

        View viewReplayTo = itemView.findViewById(R.id.viewReplayTo);

        // Makes the whole row view visible before the quote is filled in.
        ViewUtils.showView(itemView);

        TextView textViewUserNameReplayTo = itemView.findViewById(R.id.textViewUserNameReplayTo);
        TextView textViewMessageReplayTo = itemView.findViewById(R.id.textViewMessageReplayTo);

        ImageView viewReplayImage = itemView.findViewById(R.id.viewReplayImage);
        ImageView viewReplayImageGif = itemView.findViewById(R.id.viewReplayImageGif);

        // The quoted message must carry a user. A null getUser() throws here, outside the try
        // below, and ends the surrounding bind.
        textViewUserNameReplayTo.setText(message.getUser().getName());
        textViewMessageReplayTo.setText(message.getTextMessage());

        // Holders are recycled, so the quote block is first reset to text-only. Without this
        // reset, a row that last quoted a photo would keep its text hidden and its image visible
        // when it is reused for a text quote.
        ViewUtils.hideView(viewReplayImage, viewReplayImageGif);
        ViewUtils.showView(textViewMessageReplayTo);

        // A quote with no message type keeps the text-only state set just above.
        if (message.getMessageType() != null) {
            try {
                switch (message.getMessageType()) {

                    case LINK:
                        // A link quote gets a thumbnail only when it has an image URL and its
                        // domain equals the fixed domain string. Otherwise the thumbnail stays
                        // hidden and only the text shows.
                        if (message.getLinkImage() != null && Objects.equals(message.getLinkDomain(), "breaking7.com")) {
                            ViewUtils.showView(viewReplayImage);

                            Glide.with(activity).load(message.getLinkImage()).centerCrop()
                                    .placeholder(R.drawable.ic_link_default)
                                    .into(viewReplayImage);
                        } else {
                            ViewUtils.hideView(viewReplayImage);
                        }

                        break;
                    case REPLAY_LINK:
                        if (message.getLinkImage() != null && Objects.equals(message.getLinkDomain(), "breaking7.com")) {
                            ViewUtils.showView(viewReplayImage);

                            Glide.with(activity).load(message.getLinkImage()).centerCrop()
                                    .placeholder(R.drawable.ic_link_default)
                                    .into(viewReplayImage);
                        } else {
                            ViewUtils.hideView(viewReplayImage);
                        }
                        break;
                    case PHOTO:

                        // A quoted photo replaces the text: the media URL is loaded into the
                        // second image view while the text and link thumbnail are hidden.
                        ViewUtils.hideView(textViewMessageReplayTo, viewReplayImage);
                        ViewUtils.showView(viewReplayImageGif);

                        Glide.with(activity).load(message.getMediaMessage())
                                .into(viewReplayImageGif);
                                        break;
                    case REPLAY_PHOTO:
                        ViewUtils.hideView(textViewMessageReplayTo, viewReplayImage);
                        ViewUtils.showView(viewReplayImageGif);

                        Glide.with(activity).load(message.getMediaMessage())
                                .into(viewReplayImageGif);
                                        break;
                    default:
                        ViewUtils.hideView(viewReplayImage, viewReplayImageGif);
                        ViewUtils.showView(textViewMessageReplayTo);
                        break;
                }
            } catch (Exception e) { }
        }

        // Tapping the quote asks the host to scroll to the quoted message. The listener field is
        // read at tap time, not at bind time.
        viewReplayTo.setOnClickListener(v -> onActionListener.onActionScrollTo(message));
    }

    /**
     * Adds a batch of new rows at the bottom, inside onActionStart and onActionDone calls. It does
     * not restore a typing row; that is left to a later showIsTyping.
     */
    public void append(List<GroupMessage> messagesToAppend) {

        try {
            onActionListener.onActionStart();

            // The typing row is dropped first so that the new rows land at the true end of the
            // list, and it also clears typingMembers.
            removeIsTyping();

            // Item animations are switched off while the rows are removed and inserted one by one.
            // They are turned back on after the loop.
            currentRecyclerView.setItemAnimator(null);

            // Removes rows whose id is 0 before the batch goes in.
            for (int i = 0; i < getItemCount(); i++) {
                if (messages.get(i).getId() == 0) {
                    messages.remove(i);
                    notifyItemRemoved(i);
                }
            }

            // An empty batch makes this index -1 and throws. The catch below then prints the
            // error, and at that point the typing row and id-0 rows are already gone, the animator
            // stays null and onActionDone is not called.
            lastMessage = messagesToAppend.get(messagesToAppend.size() - 1);

            // For every incoming message, rows with id 0 are swept again, then the message is
            // appended. Its position is reported through getItemsLastIndex, which equals size - 1
            // here because the typing row was removed.
            for (int i = 0; i < messagesToAppend.size(); i++) {
                for (int y = 0; y < getItemCount(); y++) {
                    if (messages.get(y).getId() == 0) {
                        messages.remove(y);
                        notifyItemRemoved(y);
                    }
                }
                messages.add(messagesToAppend.get(i));
                notifyItemInserted(getItemsLastIndex());
            }

            // lastMessage ends as the batch's final element, the newest row on screen.
            lastMessage = messagesToAppend.get(messagesToAppend.size() - 1);

            currentRecyclerView.setItemAnimator(new DefaultItemAnimator());

            onActionListener.onActionDone();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Shows a message the user just sent straight away and uploads it in the background. The
     * result of the upload is not merged back into the list.
     */
    @SuppressLint("StaticFieldLeak")
    public void createMessage(GroupMessage m) {

        try {
            onActionListener.onActionStart();

            // Uploads on AsyncTask's default serial executor. The request carries the room id, the
            // stored user's private key and the message object.
            new TaskCreateChatMessage().execute(new MessageRequestBody(
                    currentRoomId, User.getUser(activity, true).getPrivatekey(), m));
            // Inserts just above any typing row. Example: [header, a, b, typing] gives
            // getItemsLastIndex 2, so m goes to index 3, giving [header, a, b, m, typing]. The
            // notify call then uses the new last index 3, which is m's position.
            messages.add(getItemsLastIndex() + 1, m);
            notifyItemInserted(getItemsLastIndex());

            // Scrolls to the new message itself rather than to the typing row below it.
            currentRecyclerView.scrollToPosition(getItemsLastIndex());

            // Any exception between onActionStart and this call is swallowed silently, so
            // onActionDone is skipped in that case.
            onActionListener.onActionDone();
        } catch (Exception x) {
        }
    }

    /**
     * Entry point for deletes coming from the message menus. It asks for confirmation, and only
     * the positive button starts TaskDeleteChatMessage on the thread pool. That task removes the
     * row locally in onPreExecute, before the server answers.
     */
    public void deleteMessageById(final int idToDelete) {

        new MaterialAlertDialogBuilder(activity)
                .setTitle(activity.getString(R.string.title_delete_message_confirm))
                .setMessage(activity.getString(R.string.desc_delete_message_confirm))
                .setNeutralButton(activity.getString(R.string.text_cancel), (dialogInterface, i) -> dialogInterface.dismiss())
                .setPositiveButton(activity.getString(R.string.text_delete), (dialog, which) -> {

                    new TaskDeleteChatMessage(idToDelete).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                })
                .show();
    }

    /**
     * Removes the first row whose id matches, if there is one. An unknown id changes nothing.
     */
    public void deleteMessageLocalById(int localMessageIdToDelete) {

        int positionToRemove = getMessagePositionInAdapter(localMessageIdToDelete);

        if (positionToRemove != -1) {
            messages.remove(positionToRemove);
            notifyItemRemoved(positionToRemove);
            // lastMessage moves to the newest remaining non-typing row. With the header at
            // position 0 the list keeps at least one row. If the removed row was the only element,
            // getItemsLastIndex returns -1 and this get throws.
            lastMessage = messages.get(getItemsLastIndex());
        }
    }

    /**
     * Counts the header and the typing row too, so it is one or two higher than the number of real
     * messages.
     */
    @Override public int getItemCount() { return messages.size(); }

    /**
     * Chooses a layout per row. The choice depends on the row's type, on whether its sender is the
     * current user, and on the sender ids of the rows directly above and below, so that
     * consecutive rows from one sender render as a grouped run.
     */
    @Override
    public int getItemViewType(int position) {

        // Grouping compares only getIdUser values. The header and typing rows take part in the
        // comparisons with whatever sender id they hold.
        GroupMessage currentMessage = messages.get(position);

        GroupMessage previousMessage = null;
        GroupMessage nextMessage = null;

        if (position > 0) previousMessage = messages.get(position - 1);
        if (position + 1 < messages.size()) nextMessage = messages.get(position + 1);

        // A row with a null message type makes this switch throw a NullPointerException.
        switch (currentMessage.getMessageType()) {

            case MESSAGE:
                // Example for the current user's texts at positions 5, 6 and 7, with other senders
                // at 4 and 8. Row 5: its previous row is another sender, so it is not MIDDLE and
                // not LAST, and it gets FIRST. Row 6: both neighbours share its sender, so it gets
                // MIDDLE. Row 7: the previous row matches and the next differs, so it gets LAST.
                if (currentMessage.getIdUser() == currentUserId) {
                    // user message
                    if (nextMessage != null && previousMessage != null
                            && nextMessage.getIdUser() == previousMessage.getIdUser()
                            && nextMessage.getIdUser() == currentMessage.getIdUser()
                    ) return INDEX_USER_MSG_TEXT_MIDDLE; else {
                        if (previousMessage != null
                                && currentMessage.getIdUser() == previousMessage.getIdUser()
                                && (nextMessage == null || nextMessage.getIdUser() != currentMessage.getIdUser())
                        ) return INDEX_USER_MSG_TEXT_LAST; else
                            return INDEX_USER_MSG_TEXT_FIRST;
                    }
                } else {
                    // member message
                    if (nextMessage == null || nextMessage.getIdUser() == currentMessage.getIdUser()) {
                        // A member row followed by the same sender, or at the very end, gets a
                        // "header" type. MIDDLE is used when the row above also shares the sender,
                        // FIRST otherwise. Example: a lone member message on the last row gets
                        // HEADER_FIRST, and one followed by another sender gets HEADER_LAST.
                        if (previousMessage != null && previousMessage.getIdUser() == currentMessage.getIdUser())
                            return INDEX_MEMBER_MSG_TEXT_HEADER_MIDDLE; else
                            return INDEX_MEMBER_MSG_TEXT_HEADER_FIRST;
                    } else {
                        if (previousMessage != null && previousMessage.getIdUser() == currentMessage.getIdUser())
                            return INDEX_MEMBER_MSG_TEXT_LAST; else
                            return INDEX_MEMBER_MSG_TEXT_HEADER_LAST;
                    }
                }

            // Same grouping rules as MESSAGE, mapped onto the reply layouts, which additionally
            // fill the quoted-message block.
            case REPLAY_MESSAGE:
                if (currentMessage.getIdUser() == currentUserId) {
                    // user message
                    if (nextMessage != null && previousMessage != null
                            && nextMessage.getIdUser() == previousMessage.getIdUser()
                            && nextMessage.getIdUser() == currentMessage.getIdUser()
                    ) return INDEX_USER_MSG_REPLAY_MIDDLE; else {
                        if (previousMessage != null
                                && currentMessage.getIdUser() == previousMessage.getIdUser()
                                && (nextMessage == null || nextMessage.getIdUser() != currentMessage.getIdUser())
                        ) return INDEX_USER_MSG_REPLAY_LAST; else
                            return INDEX_USER_MSG_REPLAY_FIRST;
                    }
                } else {
                    // member message
                    if (nextMessage == null || nextMessage.getIdUser() == currentMessage.getIdUser()) {
                        if (previousMessage != null && previousMessage.getIdUser() == currentMessage.getIdUser())
                            return INDEX_MEMBER_MSG_TEXT_REPLAY_HEADER_MIDDLE; else
                            return INDEX_MEMBER_MSG_TEXT_REPLAY_HEADER_FIRST;
                    } else {
                        if (previousMessage != null && previousMessage.getIdUser() == currentMessage.getIdUser())
                            return INDEX_MEMBER_MSG_TEXT_REPLAY_LAST; else
                            return INDEX_MEMBER_MSG_TEXT_REPLAY_HEADER_LAST;
                    }
                }

            // The user's photos have two layouts only. PHOTO is used when the next row is absent
            // or from the same sender, and MARGIN when the next row is another sender. Member
            // photos use the same four-way split as member text.
            case PHOTO:
                if (currentMessage.getIdUser() == currentUserId) {
                    if (nextMessage == null
                            || nextMessage.getIdUser() == currentMessage.getIdUser()
                    ) return INDEX_USER_MSG_PHOTO;
                    else return INDEX_USER_MSG_PHOTO_MARGIN;
                } else {
                    if (nextMessage == null || nextMessage.getIdUser() == currentMessage.getIdUser()) {
                        if (previousMessage != null
                                && previousMessage.getIdUser() == currentMessage.getIdUser()
                        ) return INDEX_MEMBER_MSG_PHOTO_MIDDLE;
                        else return INDEX_MEMBER_MSG_PHOTO_HEADER_FIRST;
                    } else {
                        if (previousMessage != null
                                && previousMessage.getIdUser() == currentMessage.getIdUser()
                        ) return INDEX_MEMBER_MSG_PHOTO_LAST;
                        else return INDEX_MEMBER_MSG_PHOTO_HEADER_LAST;
                    }
                }

            case REPLAY_PHOTO:
                if (currentMessage.getIdUser() == currentUserId) {
                    // Here the test runs the other way round from PHOTO: the plain REPLAY_PHOTO
                    // layout is used when a next row exists with another sender, and the MARGIN
                    // layout is used on the last row or before a same-sender row.
                    if (nextMessage != null
                            && nextMessage.getIdUser() != currentMessage.getIdUser()
                    ) return INDEX_USER_MSG_REPLAY_PHOTO;
                    else return INDEX_USER_MSG_REPLAY_PHOTO_MARGIN;
                } else {
                    if (nextMessage == null || nextMessage.getIdUser() == currentMessage.getIdUser()) {
                        if (previousMessage != null
                                && previousMessage.getIdUser() == currentMessage.getIdUser()
                        ) return INDEX_MEMBER_MSG_PHOTO_REPLAY_MIDDLE;
                        else return INDEX_MEMBER_MSG_PHOTO_REPLAY_HEADER_FIRST;
                    } else {
                        if (previousMessage != null
                                && previousMessage.getIdUser() == currentMessage.getIdUser()
                        ) return INDEX_MEMBER_MSG_PHOTO_REPLAY_LAST;
                        else return INDEX_MEMBER_MSG_PHOTO_REPLAY_HEADER_LAST;
                    }
                }

            case LINK:
                // A text with two or more space-separated parts counts as link plus text. Example:
                // a word followed by a URL splits into 2 parts and gets a "text" variant, while a
                // bare URL gives 1 part. A null text throws here.
                boolean isText = (currentMessage.getTextMessage().split(" ").length >= 2);
                if (currentMessage.getIdUser() == currentUserId) {
                    // user message
                    if ((currentMessage.getLinkImage() != null && !currentMessage.getLinkImage().isEmpty())
                            || (currentMessage.getLinkFavicon() != null && !currentMessage.getLinkFavicon().isEmpty())) {
                        return isText ? INDEX_USER_MSG_LINKTEXT_PREVIEW_USER : INDEX_USER_MSG_LINK_PREVIEW;
                    } else {
                        if (nextMessage != null && previousMessage != null
                                && nextMessage.getIdUser() == previousMessage.getIdUser()
                                && nextMessage.getIdUser() == currentMessage.getIdUser()
                        ) return INDEX_USER_MSG_TEXT_MIDDLE; else {
                            if (previousMessage != null
                                    && currentMessage.getIdUser() == previousMessage.getIdUser()
                                    && (nextMessage == null || nextMessage.getIdUser() != currentMessage.getIdUser())
                            ) return INDEX_USER_MSG_TEXT_LAST; else
                                return INDEX_USER_MSG_TEXT_FIRST;
                        }
                    }
                } else {
                    // member message
                    if ((currentMessage.getLinkImage() != null && !currentMessage.getLinkImage().isEmpty()) ||
                            (currentMessage.getLinkFavicon() != null && !currentMessage.getLinkFavicon().isEmpty())) {
                        // For member previews, a row whose previous row has the same sender gets a
                        // MIDDLE variant whatever follows. Otherwise the row gets the header
                        // variant before a same sender or at the end, and LAST before another
                        // sender.
                        if (nextMessage == null || nextMessage.getIdUser() == currentMessage.getIdUser()) {
                            if (previousMessage != null && previousMessage.getIdUser() == currentMessage.getIdUser())
                                return isText ? INDEX_MEMBER_MSG_LINKTEXT_PREVIEW_MIDDLE : INDEX_MEMBER_MSG_LINK_PREVIEW_MIDDLE; else
                                return isText ? INDEX_MEMBER_MSG_LINKTEXT_PREVIEW_MEMBER : INDEX_MEMBER_MSG_LINK_PREVIEW;
                        } else {
                            if (previousMessage != null && previousMessage.getIdUser() == currentMessage.getIdUser())
                                return isText ? INDEX_MEMBER_MSG_LINKTEXT_PREVIEW_MIDDLE : INDEX_MEMBER_MSG_LINK_PREVIEW_MIDDLE; else
                                return isText ? INDEX_MEMBER_MSG_LINKTEXT_PREVIEW_LAST : INDEX_MEMBER_MSG_LINK_PREVIEW_LAST;
                        }
                    } else {
                        if (nextMessage == null || nextMessage.getIdUser() == currentMessage.getIdUser()) {
                            if (previousMessage != null && previousMessage.getIdUser() == currentMessage.getIdUser())
                                return INDEX_MEMBER_MSG_TEXT_HEADER_MIDDLE; else
                                return INDEX_MEMBER_MSG_TEXT_HEADER_FIRST;
                        } else {
                            if (previousMessage != null && previousMessage.getIdUser() == currentMessage.getIdUser())
                                return INDEX_MEMBER_MSG_TEXT_LAST; else
                                return INDEX_MEMBER_MSG_TEXT_HEADER_LAST;
                        }
                    }
                }

            // Reply links ignore preview data and use the reply text layouts with the usual
            // grouping.
            case REPLAY_LINK:

                if (currentMessage.getIdUser() == currentUserId) {
                    // user message
                    if (nextMessage != null && previousMessage != null
                            && nextMessage.getIdUser() == previousMessage.getIdUser()
                            && nextMessage.getIdUser() == currentMessage.getIdUser()
                    ) return INDEX_USER_MSG_REPLAY_MIDDLE; else {
                        if (previousMessage != null
                                && currentMessage.getIdUser() == previousMessage.getIdUser()
                                && (nextMessage == null || nextMessage.getIdUser() != currentMessage.getIdUser())
                        ) return INDEX_USER_MSG_REPLAY_LAST; else
                            return INDEX_USER_MSG_REPLAY_FIRST;
                    }
                } else {
                    // member message
                    if (nextMessage == null || nextMessage.getIdUser() == currentMessage.getIdUser()) {
                        if (previousMessage != null && previousMessage.getIdUser() == currentMessage.getIdUser())
                            return INDEX_MEMBER_MSG_TEXT_REPLAY_HEADER_MIDDLE; else
                            return INDEX_MEMBER_MSG_TEXT_REPLAY_HEADER_FIRST;
                    } else {
                        if (previousMessage != null && previousMessage.getIdUser() == currentMessage.getIdUser())
                            return INDEX_MEMBER_MSG_TEXT_REPLAY_LAST; else
                            return INDEX_MEMBER_MSG_TEXT_REPLAY_HEADER_LAST;
                    }
                }

            case ISTYPING:
                return INDEX_TYPING;

            case HEADER:
                return INDEX_HEADER;

            // An unknown type yields -1. onCreateViewHolder has no case for it, so the row gets a
            // HeaderViewHolder and shows nothing bound.
            default:
                return -1;
        }
    }

    /**
     * Position of the newest non-typing row. Examples: 5 rows ending in a typing row give 3, 5
     * rows without one give 4, and an empty list gives -1. Only the final row is checked, and a
     * null type on it throws.
     */
    public int getItemsLastIndex() {
        if (messages.size() >= 1 && messages.get(messages.size() - 1)
                .getMessageType().equals(MessageType.ISTYPING))
            return messages.size() - 2; else
            return messages.size() - 1;
    }

    public GroupMessage getLastMessage() {
        return lastMessage;
    }

    /**
     * Linear scan returning the first row with that id, or -1 when none matches, so duplicate ids
     * resolve to the earliest row.
     */
    public int getMessagePositionInAdapter(int messageId) {

        int result = -1;

        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getId() == messageId) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * Returns the live backing list itself, not a snapshot.
     */
    public List<GroupMessage> getMessages() {
        return messages;
    }

    /**
     * Requires at least two rows. [header, typing] returns true, but a list holding only a typing
     * row returns false.
     */
    public boolean isTypingShowing() {
        if (messages.size() - 1 > 0)
            return messages.get(messages.size() - 1).getMessageType().equals(MessageType.ISTYPING); else
            return false;
    }

    /**
     * Replaces the whole content with one page, puts a fresh header on top and redraws everything
     * with notifyDataSetChanged. Exceptions are printed and the list keeps whatever state it
     * reached.
     */
    public void loadAll(List<GroupMessage> m) {
        try {
            messages.clear();
            // Collections.reverse flips the caller's list in place, so the page's first element
            // ends up at the bottom of the chat, and the caller's list stays reversed afterwards.
            Collections.reverse(m);
            messages.add(GroupMessage.createHeader());
            messages.addAll(m);
            // Points lastMessage at the newest non-typing row. With an empty page that is the
            // header row itself.
            lastMessage = messages.get(getItemsLastIndex());
            notifyDataSetChanged();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Dispatches by holder class. The typing holder reads typingMembers instead of its row.
     * HeaderViewHolder matches no branch and is left unbound. The classes are unrelated siblings,
     * so the order of the checks does not change which branch runs. A new holder class needs its
     * own branch here or it will not be bound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof UserMessageViewHolder)
            ((UserMessageViewHolder) holder).bind(messages.get(position)); else
        if (holder instanceof MemberMessageViewHolder)
            ((MemberMessageViewHolder) holder).bind(messages.get(position)); else
        if (holder instanceof MemberMessageMiddleViewHolder)
            ((MemberMessageMiddleViewHolder) holder).bind(messages.get(position)); else
        if (holder instanceof UserMediaViewHolder)
            ((UserMediaViewHolder) holder).bind(messages.get(position)); else
        if (holder instanceof MemberMediaViewHolder)
            ((MemberMediaViewHolder) holder).bind(messages.get(position)); else
        if (holder instanceof MemberMediaMiddleViewHolder)
            ((MemberMediaMiddleViewHolder) holder).bind(messages.get(position)); else
        if (holder instanceof MemberIsTypingViewHolder)
            ((MemberIsTypingViewHolder) holder).bind(); else
        if (holder instanceof UserLinkPreviewViewHolder)
            ((UserLinkPreviewViewHolder) holder).bind(messages.get(position)); else
        if (holder instanceof MemberLinkPreviewViewHolder)
            ((MemberLinkPreviewViewHolder) holder).bind(messages.get(position)); else
        if (holder instanceof MemberLinkPreviewMiddleViewHolder)
            ((MemberLinkPreviewMiddleViewHolder) holder).bind(messages.get(position)); else
        if (holder instanceof MemberMessageReplayViewHolder)
            ((MemberMessageReplayViewHolder) holder).bind(messages.get(position)); else
        if (holder instanceof MemberMessageReplayMiddleViewHolder)
            ((MemberMessageReplayMiddleViewHolder) holder).bind(messages.get(position)); else
        if (holder instanceof UserMessageReplayViewHolder)
            ((UserMessageReplayViewHolder) holder).bind(messages.get(position)); else
        if (holder instanceof MemberMediaReplayViewHolder)
            ((MemberMediaReplayViewHolder) holder).bind(messages.get(position)); else
        if (holder instanceof MemberMediaReplayMiddleViewHolder)
            ((MemberMediaReplayMiddleViewHolder) holder).bind(messages.get(position)); else
        if (holder instanceof UserMediaReplayViewHolder)
            ((UserMediaReplayViewHolder) holder).bind(messages.get(position));
    }

    /**
     * Maps every view type from getItemViewType to a holder class and layout. Several types share
     * one holder class and differ only in the inflated layout, which is how the first, middle and
     * last bubble shapes are drawn.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch(viewType) {
            case INDEX_USER_MSG_PHOTO:
                return new UserMediaViewHolder(Utils.getView(parent, R.layout.item_room_chat_user_emoji_first));
            case INDEX_USER_MSG_PHOTO_MARGIN:
                return new UserMediaViewHolder(Utils.getView(parent, R.layout.item_room_chat_user_emoji_last));
            case INDEX_USER_MSG_TEXT_FIRST:
                return new UserMessageViewHolder(Utils.getView(parent, R.layout.item_room_chat_user_msg_first));
            case INDEX_USER_MSG_TEXT_MIDDLE:
                return new UserMessageViewHolder(Utils.getView(parent, R.layout.item_room_chat_user_msg_middle));
            case INDEX_USER_MSG_TEXT_LAST:
                return new UserMessageViewHolder(Utils.getView(parent, R.layout.item_room_chat_user_msg_last));
            case INDEX_USER_MSG_LINK_PREVIEW:
               return new UserLinkPreviewViewHolder(Utils.getView(parent, R.layout.item_room_chat_user_link));
            case INDEX_USER_MSG_LINKTEXT_PREVIEW_USER:
                return new UserLinkPreviewViewHolder(Utils.getView(parent, R.layout.item_room_chat_user_linkmsg));
            case INDEX_MEMBER_MSG_LINKTEXT_PREVIEW_MEMBER:
                return new MemberLinkPreviewViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_linkmsg_header_first));
            case INDEX_MEMBER_MSG_LINKTEXT_PREVIEW_LAST:
                return new MemberLinkPreviewViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_linkmsg_header_last));
            case INDEX_MEMBER_MSG_LINKTEXT_PREVIEW_MIDDLE:
                return new MemberLinkPreviewMiddleViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_linkmsg_middle_first));
            case INDEX_MEMBER_MSG_LINK_PREVIEW:
                return new MemberLinkPreviewViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_link_header_first));
            case INDEX_MEMBER_MSG_LINK_PREVIEW_LAST:
                return new MemberLinkPreviewViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_link_header_last));
            case INDEX_MEMBER_MSG_LINK_PREVIEW_MIDDLE:
                return new MemberLinkPreviewMiddleViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_link_middle_first));
            case INDEX_MEMBER_MSG_PHOTO_HEADER_FIRST:
                return new MemberMediaViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_emoji_header_first));
            case INDEX_MEMBER_MSG_PHOTO_HEADER_LAST:
                return new MemberMediaViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_emoji_header_last));
            case INDEX_MEMBER_MSG_PHOTO_MIDDLE:
                return new MemberMediaMiddleViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_emoji_middle_first));
            case INDEX_MEMBER_MSG_PHOTO_LAST:
                return new MemberMediaMiddleViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_emoji_middle_last));
            case INDEX_TYPING:
                return new MemberIsTypingViewHolder(Utils.getView(parent, R.layout.view_room_chat_istyping));
            case INDEX_MEMBER_MSG_TEXT_HEADER_FIRST:
                return new MemberMessageViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_msg_header_first));
            case INDEX_MEMBER_MSG_TEXT_HEADER_LAST:
                return new MemberMessageViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_msg_header_last));
            case INDEX_MEMBER_MSG_TEXT_HEADER_MIDDLE:
                return new MemberMessageMiddleViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_msg_middle_first));
            case INDEX_MEMBER_MSG_TEXT_LAST:
                return new MemberMessageMiddleViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_msg_middle_last));
            case INDEX_MEMBER_MSG_TEXT_REPLAY_HEADER_FIRST:
                return new MemberMessageReplayViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_msg_replay_header_first));
            case INDEX_MEMBER_MSG_TEXT_REPLAY_HEADER_LAST:
                return new MemberMessageReplayViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_msg_replay_header_last));
            case INDEX_MEMBER_MSG_TEXT_REPLAY_HEADER_MIDDLE:
                return new MemberMessageReplayMiddleViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_msg_replay_middle_first));
            case INDEX_MEMBER_MSG_TEXT_REPLAY_LAST:
                return new MemberMessageReplayMiddleViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_msg_replay_middle_last));
            case INDEX_USER_MSG_REPLAY_PHOTO:
                return new UserMediaReplayViewHolder(Utils.getView(parent, R.layout.item_room_chat_user_emoji_replay_first));
            case INDEX_USER_MSG_REPLAY_PHOTO_MARGIN:
                return new UserMediaReplayViewHolder(Utils.getView(parent, R.layout.item_room_chat_user_emoji_replay_last));
            case INDEX_MEMBER_MSG_PHOTO_REPLAY_HEADER_FIRST:
                return new MemberMediaReplayViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_emoji_replay_header_first));
            case INDEX_MEMBER_MSG_PHOTO_REPLAY_HEADER_LAST:
                return new MemberMediaReplayViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_emoji_replay_header_last));
            case INDEX_MEMBER_MSG_PHOTO_REPLAY_MIDDLE:
                return new MemberMediaReplayMiddleViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_emoji_replay_middle_first));
            case INDEX_MEMBER_MSG_PHOTO_REPLAY_LAST:
                return new MemberMediaReplayMiddleViewHolder(Utils.getView(parent, R.layout.item_room_chat_member_emoji_replay_middle_last));
            case INDEX_USER_MSG_REPLAY_FIRST:
                return new UserMessageReplayViewHolder(Utils.getView(parent, R.layout.item_room_chat_user_msg_replay_first));
            case INDEX_USER_MSG_REPLAY_MIDDLE:
                return new UserMessageReplayViewHolder(Utils.getView(parent, R.layout.item_room_chat_user_msg_replay_middle));
            case INDEX_USER_MSG_REPLAY_LAST:
                return new UserMessageReplayViewHolder(Utils.getView(parent, R.layout.item_room_chat_user_msg_replay_last));
        }

        // Reached for INDEX_HEADER and for the -1 fallback type, since neither has a case above.
        return new HeaderViewHolder(
                Utils.getView(parent, R.layout.item_room_chat_header)
        );
    }

    public void push(List<GroupMessage> loadedMessages) {
        // Prepends an older page below the header. The list must hold at least one row, or
        // remove(0) throws. Example: [H, a, b] and page [y, x] give a reversed page [x, y] and the
        // list [H, x, y, a, b]. lastMessage is left alone because nothing is added at the bottom.
        messages.remove(INDEX_HEADER);
        Collections.reverse(loadedMessages);
        messages.add(INDEX_HEADER, GroupMessage.createHeader());

        messages.addAll(1, loadedMessages);
        // The insert is reported from position 1 with the page size. The header is replaced at the
        // same spot, so the row count grows by exactly the page size.
        notifyItemRangeInserted(1, loadedMessages.size());
    }

    public void removeIsTyping() {
        if (messages.size() > 0 && messages.get(messages.size() - 1)
                .getMessageType().equals(MessageType.ISTYPING)) {

            // Read before the removal. getItemsLastIndex skips the typing row, so lastMessage
            // becomes the row just above it.
            lastMessage = messages.get(getItemsLastIndex());
            typingMembers.clear();
            messages.remove(messages.size() - 1);
            // After the removal the size equals the typing row's former index. Example: 6 rows
            // with typing at 5 leave 5 rows, and position 5 is reported as removed.
            notifyItemRemoved(messages.size());
        }
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Rebuilds typingMembers from the typers that are recent and have a user, then shows or
     * removes the typing row. It appends a new typing row without checking whether one is already
     * at the end. Replacing an existing row is what updateIsTyping does.
     */
    public void showIsTyping(List<GroupChatTyper> typers) {

        typingMembers.clear();

        for (GroupChatTyper typer : typers) {
            long secondsTypingElapsed = TimeUtils.agoInSeconds(typer.getTiming(), activity);
            if (secondsTypingElapsed <= MAX_TYPING_WAIT_S && typer.getUser() != null)
                typingMembers.add(typer.getUser());
        }

        if (typingMembers.isEmpty()) removeIsTyping(); else {
            messages.add(GroupMessage.createIsTypingMessage());
            notifyItemInserted(messages.size() - 1);

            // Follows the new row only when the list cannot scroll further down, that is when the
            // bottom is already visible. A reader looking at older messages stays where they are.
            if (!currentRecyclerView.canScrollVertically(1))
                currentRecyclerView.scrollToPosition(getItemCount() - 1);
        }
    }

    /**
     * Same filtering as showIsTyping, but it replaces the final row instead of adding one. It
     * assumes that row is the typing row, so on a list without one it overwrites the newest
     * message, and on an empty list set(-1) throws.
     */
    public void updateIsTyping(List<GroupChatTyper> typers) {

        typingMembers.clear();

        for (GroupChatTyper typer : typers) {
            long secondsTypingElapsed = TimeUtils.agoInSeconds(typer.getTiming(), activity);
            if (secondsTypingElapsed <= MAX_TYPING_WAIT_S && typer.getUser() != null)
                typingMembers.add(typer.getUser());
        }

        if (typingMembers.isEmpty()) removeIsTyping(); else {
            messages.set(messages.size() - 1, GroupMessage.createIsTypingMessage());
            // Rebinding the row makes MemberIsTypingViewHolder.bind read the refreshed
            // typingMembers.
            notifyItemChanged(messages.size() - 1);
        }
    }

    /**
     * #############################################
     * #######   ViewHolder   ######################
     * #############################################
     */

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Header rows carry no data; the layout alone is shown.
         */
        public HeaderViewHolder(@NonNull View mainView) { super(mainView); }
    }

    /**
     * Shows who is typing as a sentence plus a horizontal strip of the typers, fed by a
     * MemberTypingAdapter that is created once per holder.
     */
    private class MemberIsTypingViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView rvRoomMembersIsTyping;
        private final TextView textViewHowsTyping;
        private final MemberTypingAdapter adapter;

        public MemberIsTypingViewHolder(@NonNull View mainView) {
            super(mainView);

            Context context = mainView.getContext();
            rvRoomMembersIsTyping = mainView.findViewById(R.id.rvRoomMembersIsTyping);
            textViewHowsTyping = mainView.findViewById(R.id.textViewHowsTyping);

            rvRoomMembersIsTyping.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

            adapter = new MemberTypingAdapter();
            rvRoomMembersIsTyping.setAdapter(adapter);
        }

        /**
         * Uses the part of each name before the first space. Example: 1 typer uses text_typing1, 2
         * use text_typing2 with both first names, and 4 use text_typingAlot with the first typer's
         * first name and the count 3. With no typers the text and the strip keep their previous
         * content.
         */
        public void bind() {
            if (!typingMembers.isEmpty()) {
                if (typingMembers.size() == 1) textViewHowsTyping
                        .setText(
                                activity.getString(R.string.text_typing1, typingMembers.get(0).getName().split(" ")[0])
                        ); else if (typingMembers.size() == 2) {
                            textViewHowsTyping.setText(
                                    activity.getString(R.string.text_typing2, typingMembers.get(0).getName().split(" ")[0],
                                    typingMembers.get(1).getName().split(" ")[0])
                            );
                        } else {
                    textViewHowsTyping.setText(
                            activity.getString(R.string.text_typingAlot, typingMembers.get(0).getName().split(" ")[0],
                                    typingMembers.size() - 1)
                    );
                }

                adapter.load(typingMembers);
            }
        }
    }

    /**
     * The current user's text bubble. A tap toggles the time label, and a long press opens the
     * user text menu whose delete option goes through deleteMessageById's confirmation.
     */
    private class UserMessageViewHolder extends RecyclerView.ViewHolder {

        private final View mainView;
        private final TextView textViewInfo;
        private final TextView textViewMessage;

        public UserMessageViewHolder(@NonNull View mainView) {
            super(mainView);
            mainView.setLongClickable(true);

            // This field is the child view with id mainView, not the root view the constructor
            // receives. The root stays reachable as itemView.
            this.mainView = mainView.findViewById(R.id.mainView);
            this.textViewInfo = mainView.findViewById(R.id.textViewInfo);
            this.textViewMessage = mainView.findViewById(R.id.textViewMessage);

            // The time label starts hidden. bind does not reset it, so a recycled holder keeps the
            // visibility left by its previous row.
            ViewUtils.hideView(textViewInfo);

            // Done once per holder because fontSize is fixed for the adapter's lifetime.
            textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
        public void bind(GroupMessage m) {
            textViewMessage.setText(m.getTextMessage());
            showLinks(textViewMessage);
            textViewInfo.setText(TimeUtils.ago(m.getCreatedAt(), activity, true));

            // A new menu dialog is built on every bind, holding that bind's message, so a recycled
            // holder's menu always targets the row currently shown.
            final DialogueUserTextMessageMenuFragment dialog = DialogueUserTextMessageMenuFragment
                    .newInstance(m);
            dialog.setOnDeleteMessageListener(RoomChatMessagesAdapter.this::deleteMessageById);

            // Both the text view and its container open the same menu, so the long press works on
            // whichever of the two receives it.
            textViewMessage.setOnLongClickListener(v -> {
                dialog.show(activity.getSupportFragmentManager(), "DialogueUserTextMessageMenuFragment");
                return true;
            });

            textViewMessage.setOnClickListener(v -> {
                showDate();
            });

            mainView.setOnLongClickListener(v -> {
                dialog.show(activity.getSupportFragmentManager(), "DialogueUserTextMessageMenuFragment");
                return true;
            });

            mainView.setOnClickListener(v -> {
                showDate();
            });
        }

        private void showDate() {
            if (textViewInfo.getVisibility() == View.VISIBLE) ViewUtils.hideView(textViewInfo);
            else ViewUtils.showView(textViewInfo);
        }
    }

    /**
     * Same as UserMessageViewHolder, plus the quoted-message block when the message has a reply
     * target.
     */
    private class UserMessageReplayViewHolder extends RecyclerView.ViewHolder {

        private final View mainView;
        private final TextView textViewInfo;
        private final TextView textViewMessage;

        public UserMessageReplayViewHolder(@NonNull View mainView) {
            super(mainView);
            mainView.setLongClickable(true);

            this.mainView = mainView.findViewById(R.id.mainView);
            this.textViewInfo = mainView.findViewById(R.id.textViewInfo);
            this.textViewMessage = mainView.findViewById(R.id.textViewMessage);

            ViewUtils.hideView(textViewInfo);

            textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
        public void bind(GroupMessage m) {
            textViewMessage.setText(m.getTextMessage());
            showLinks(textViewMessage);
            textViewInfo.setText(TimeUtils.ago(m.getCreatedAt(), activity, true));

            final DialogueUserTextMessageMenuFragment dialog = DialogueUserTextMessageMenuFragment
                    .newInstance(m);
            dialog.setOnDeleteMessageListener(RoomChatMessagesAdapter.this::deleteMessageById);

            textViewMessage.setOnLongClickListener(v -> {
                dialog.show(activity.getSupportFragmentManager(), "DialogueUserTextMessageMenuFragment");
                return true;
            });

            textViewMessage.setOnClickListener(v -> {
                showDate();
            });

            mainView.setOnLongClickListener(v -> {
                dialog.show(activity.getSupportFragmentManager(), "DialogueUserTextMessageMenuFragment");
                return true;
            });

            mainView.setOnClickListener(v -> {
                showDate();
            });

            // With no reply target the quote views are not touched, so they keep whatever the
            // layout or a previous bind left in them.
            if (m.getReplay() != null) showReplayedToMessage(m.getReplay(), itemView);
        }

        private void showDate() {
            if (textViewInfo.getVisibility() == View.VISIBLE) ViewUtils.hideView(textViewInfo);
            else ViewUtils.showView(textViewInfo);
        }
    }

    /**
     * The current user's photo row: the media loads via Glide, a tap on the image toggles the time
     * label, and a long press on the image or the row opens the user media menu.
     */
    private class UserMediaViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final ImageView imageView;
        private final TextView textViewInfo;

        public UserMediaViewHolder(@NonNull View mainView) {
            super(mainView);

            this.context = mainView.getContext();
            this.imageView = mainView.findViewById(R.id.imageView);
            this.textViewInfo = mainView.findViewById(R.id.textViewInfo);

            ViewUtils.hideView(textViewInfo);
        }

        public void bind(GroupMessage m) {

            final DialogueUserMediaMessageMenuFragment dialog = DialogueUserMediaMessageMenuFragment
                    .newInstance(m);
            dialog.setOnDeleteMessageListener(RoomChatMessagesAdapter.this::deleteMessageById);

            imageView.setOnLongClickListener(v -> {
                dialog.show(activity.getSupportFragmentManager(), "DialogueUserMediaMessageMenuFragment");

                return true;
            });

            itemView.setOnLongClickListener(v -> {
                dialog.show(activity.getSupportFragmentManager(), "DialogueUserMediaMessageMenuFragment");

                return true;
            });

            textViewInfo.setText(TimeUtils.ago(m.getCreatedAt(), activity, true));

            imageView.setOnClickListener(v -> {
                showDate();
            });

            try {
                Glide.with(context).load(m.getMediaMessage()).into(imageView);
            } catch (Exception x) { x.printStackTrace(); }
        }

        private void showDate() {
            if (textViewInfo.getVisibility() == View.VISIBLE) ViewUtils.hideView(textViewInfo);
            else ViewUtils.showView(textViewInfo);
        }
    }

    /**
     * The reply version of UserMediaViewHolder. Glide errors are swallowed without printing, and
     * the quote block is filled after the image request.
     */
    private class UserMediaReplayViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final ImageView imageView;
        private final TextView textViewInfo;

        public UserMediaReplayViewHolder(@NonNull View mainView) {
            super(mainView);

            this.context = mainView.getContext();
            this.imageView = mainView.findViewById(R.id.imageView);
            this.textViewInfo = mainView.findViewById(R.id.textViewInfo);

            ViewUtils.hideView(textViewInfo);
        }

        public void bind(GroupMessage m) {

            final DialogueUserMediaMessageMenuFragment dialog = DialogueUserMediaMessageMenuFragment
                    .newInstance(m);
            dialog.setOnDeleteMessageListener(RoomChatMessagesAdapter.this::deleteMessageById);

            imageView.setOnLongClickListener(v -> {
                dialog.show(activity.getSupportFragmentManager(), "DialogueUserMediaMessageMenuFragment");

                return true;
            });

            itemView.setOnLongClickListener(v -> {
                dialog.show(activity.getSupportFragmentManager(), "DialogueUserMediaMessageMenuFragment");

                return true;
            });

            textViewInfo.setText(TimeUtils.ago(m.getCreatedAt(), activity, true));

            imageView.setOnClickListener(v -> {
                showDate();
            });

            try {
                Glide.with(context).load(m.getMediaMessage()).into(imageView);
            } catch (Exception x) { }

            if (m.getReplay() != null) showReplayedToMessage(m.getReplay(), itemView);
        }

        private void showDate() {
            if (textViewInfo.getVisibility() == View.VISIBLE) ViewUtils.hideView(textViewInfo);
            else ViewUtils.showView(textViewInfo);
        }
    }

    /**
     * The current user's link row. It can show the message text, a card with title, domain,
     * preview image and favicon, or a plain background view when no card data is present.
     */
    private class UserLinkPreviewViewHolder extends RecyclerView.ViewHolder {

        private final TextView textViewMessage;
        private final ImageView imageViewSource;
        private final TextView textViewDomain;
        private final TextView textViewTitle;
        private final View linearLayout;
        private final View imageViewBg;
        private final ImageView imageViewPreview;

        public UserLinkPreviewViewHolder(@NonNull View mainView) {
            super(mainView);

            this.imageViewSource = mainView.findViewById(R.id.imageViewSource);
            this.textViewTitle = mainView.findViewById(R.id.textViewTitle);
            this.textViewDomain = mainView.findViewById(R.id.textViewDomain);
            this.textViewMessage = mainView.findViewById(R.id.textViewMessage);
            this.imageViewBg = mainView.findViewById(R.id.imageViewBg);
            this.linearLayout = mainView.findViewById(R.id.linearLayout);
            this.imageViewPreview = mainView.findViewById(R.id.imageViewPreview);
        }

        public void bind(GroupMessage m) {

            if (m != null) {
               try {
                   // The text is set only for link-plus-text messages. A bare URL leaves the text
                   // view as the layout inflated it or as a previous bind left it.
                   if (m.getTextMessage().split(" ").length >= 2) {
                       textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                       textViewMessage.setText(m.getTextMessage());
                       showLinks(textViewMessage);
                   }

                   // The card needs a non-null image and title. getItemViewType also picks preview
                   // layouts when only the favicon is set, so a favicon-only link reaches this
                   // branch's else and shows the background view instead of the card.
                   if (m.getLinkImage() != null && m.getLinkTitle() != null) {
                       ViewUtils.hideView(imageViewBg);
                       ViewUtils.showView(linearLayout);

                       String title = m.getLinkTitle();
                       // An empty title hides the title line but keeps the rest of the card.
                       if (title.isEmpty()) ViewUtils.hideView(textViewTitle); else {
                           ViewUtils.showView(textViewTitle);
                           textViewTitle.setText(title);
                       }

                       textViewDomain.setText(m.getLinkDomain());

                       // The preview image loads only for the fixed domain string. Other domains
                       // show the card without it.
                       if (Objects.equals(m.getLinkDomain(), "breaking7.com")) {
                           ViewUtils.showView(imageViewPreview);

                           Glide.with(activity).load(m.getLinkImage()).centerCrop()
                                   .placeholder(R.drawable.ic_link_default)
                                   .into(imageViewPreview);
                       } else {
                           ViewUtils.hideView(imageViewPreview);
                       }

                       // A missing or empty favicon falls back to the bundled link icon. Otherwise
                       // the favicon is loaded circle-cropped with that icon as placeholder.
                       if (m.getLinkFavicon() == null || m.getLinkFavicon().isEmpty())
                           imageViewSource.setImageResource(R.drawable.ic_link); else
                           try {
                               Glide.with(activity).load(m.getLinkFavicon()).circleCrop()
                                       .placeholder(R.drawable.ic_link)
                                       .into(imageViewSource);
                           } catch (Exception x) { x.printStackTrace(); }
                   } else {
                       ViewUtils.hideView(linearLayout);
                       ViewUtils.showView(imageViewBg);
                   }

                   final DialogueUserTextMessageMenuFragment dialog = DialogueUserTextMessageMenuFragment
                           .newInstance(m);
                   dialog.setOnDeleteMessageListener(RoomChatMessagesAdapter.this::deleteMessageById);

                   // A tap opens the first link CustomLinkify finds in the text, passed through
                   // openUrl's domain check. The lambda runs at tap time, outside this method's
                   // try, so a text with no link makes get(0) throw then.
                   itemView.setOnClickListener(v -> {
                       openUrl(CustomLinkify.getLinks(m.getTextMessage()).get(0));
                   });

                   itemView.setOnLongClickListener(v -> {
                       dialog.show(activity.getSupportFragmentManager(), "DialogueUserTextMessageMenuFragment");

                       return true;
                   });
               } catch (Exception x) { }
            }
        }
    }

    /**
     * Another member's first text bubble of a run: their name, avatar, text with linkified URLs, a
     * time label toggled by tapping the text, and the member text menu, which offers reply and,
     * judging by the admin flag it receives, deletion.
     */
    private class MemberMessageViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final View mainView;
        private final TextView textViewOtherUserName;
        private final TextView textViewInfo;
        private final TextView textViewMessage;
        private final ImageView imageViewUserImg;

        public MemberMessageViewHolder(@NonNull View mainView) {
            super(mainView);
            mainView.setLongClickable(true);

            this.context = mainView.getContext();
            this.mainView = mainView.findViewById(R.id.mainView);
            this.textViewOtherUserName = mainView.findViewById(R.id.textViewOtherUserName);
            this.textViewInfo = mainView.findViewById(R.id.textViewInfo);
            this.textViewMessage = mainView.findViewById(R.id.textViewMessage);
            this.imageViewUserImg = mainView.findViewById(R.id.imageViewUserImg);

            textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }

        public void bind(GroupMessage m) {

            User user = m.getUser();

            textViewMessage.setText(m.getTextMessage());

            // Linkifies in place rather than through showLinks, with its own member link colour,
            // and routes link taps through openUrl.
            textViewMessage.setLinkTextColor(Color.parseColor("#E74C3C"));
             BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, textViewMessage)
                    .setOnLinkClickListener((txt, url) -> {
                        openUrl(url);
                        return true;
                    }).setOnLinkLongClickListener((txt, url) -> {
                        return true;
                    });

            // The reply action forwards the message to the host through onActionReplay. Delete
            // again goes through deleteMessageById's confirmation.
            final DialogueMemberTextMessageMenuFragment dialog = DialogueMemberTextMessageMenuFragment
                    .newInstance(m, isCurrentUserAdmin);
            dialog.setOnDeleteMessageListener(RoomChatMessagesAdapter.this::deleteMessageById);
            dialog.setOnReplayMessageListener(v -> {

                onActionListener.onActionReplay(m);
            });

            textViewInfo.setText(TimeUtils.ago(m.getCreatedAt(), activity, true));

            textViewMessage.setOnClickListener(v -> {
                showDate();
            });

            textViewMessage.setOnLongClickListener(v -> {
                dialog.show(activity.getSupportFragmentManager(), "DialogueMemberTextMessageMenuFragment");

                return true;
            });

            mainView.setOnLongClickListener(v -> {
                dialog.show(activity.getSupportFragmentManager(), "DialogueMemberTextMessageMenuFragment");

                return true;
            });

            // With a null user the name and avatar keep what a previous bind put there, because
            // nothing clears them.
            if (user != null) {
                textViewOtherUserName.setText(user.getName());

                try {
                    Glide.with(context).load(user.getPhoto())
                        .placeholder(R.drawable.ic_pic_placeholder)
                        .circleCrop().into(imageViewUserImg);
                } catch (Exception x) {
                    // If the Glide call itself throws, the placeholder is set directly so the
                    // avatar is not left with an old image.
                    imageViewUserImg.setImageResource(R.drawable.ic_pic_placeholder);
                }

                // Avatar taps go to the rooms-package Utils.onUserImageClick with this row's user.
                imageViewUserImg.setOnClickListener(v -> com.example.hmo.bns.rooms.Utils.onUserImageClick(user, activity));
            }
        }

        private void showDate() {
            if (textViewInfo.getVisibility() == View.VISIBLE) ViewUtils.hideView(textViewInfo);
            else ViewUtils.showView(textViewInfo);
        }
    }

    /**
     * Member text bubble without name or avatar, used for the later rows of a run. Text, links,
     * menu and time toggle work as in MemberMessageViewHolder.
     */
    private class MemberMessageMiddleViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final TextView textViewInfo;
        private final TextView textViewMessage;
        private final View mainView;

        public MemberMessageMiddleViewHolder(@NonNull View mainView) {
            super(mainView);
            mainView.setLongClickable(true);

            this.context = mainView.getContext();
            this.textViewInfo = mainView.findViewById(R.id.textViewInfo);
            this.textViewMessage = mainView.findViewById(R.id.textViewMessage);
            this.mainView = mainView.findViewById(R.id.mainView);

            textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }

        public void bind(GroupMessage m) {

            textViewMessage.setText(m.getTextMessage());

            textViewMessage.setLinkTextColor(Color.parseColor("#E74C3C"));
            BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, textViewMessage)
                    .setOnLinkClickListener((txt, url) -> {
                        openUrl(url);
                        return true;
                    }).setOnLinkLongClickListener((txt, url) -> {
                        return true;
                    });

            final DialogueMemberTextMessageMenuFragment dialog = DialogueMemberTextMessageMenuFragment
                    .newInstance(m, isCurrentUserAdmin);
            dialog.setOnDeleteMessageListener(RoomChatMessagesAdapter.this::deleteMessageById);
            dialog.setOnReplayMessageListener(v -> {
                onActionListener.onActionReplay(m);
            });

            textViewInfo.setText(TimeUtils.ago(m.getCreatedAt(), activity, true));

            textViewMessage.setOnClickListener(v -> {
                showDate();
            });

            textViewMessage.setOnLongClickListener(v -> {
                dialog.show(activity.getSupportFragmentManager(), "DialogueMemberTextMessageMenuFragment");

                return true;
            });

            mainView.setOnLongClickListener(v -> {
                dialog.show(activity.getSupportFragmentManager(), "DialogueMemberTextMessageMenuFragment");

                return true;
            });
        }

        private void showDate() {
            if (textViewInfo.getVisibility() == View.VISIBLE) ViewUtils.hideView(textViewInfo);
            else ViewUtils.showView(textViewInfo);
        }
    }

    /**
     * Member reply bubble with name and avatar. Unlike MemberMessageViewHolder, the avatar load is
     * not wrapped in a try, and no avatar tap handler is set.
     */
    private class MemberMessageReplayViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final View mainView;
        private final TextView textViewOtherUserName;
        private final TextView textViewInfo;
        private final TextView textViewMessage;
        private final ImageView imageViewUserImg;

        public MemberMessageReplayViewHolder(@NonNull View mainView) {
            super(mainView);
            mainView.setLongClickable(true);

            this.context = mainView.getContext();
            this.mainView = mainView.findViewById(R.id.mainView);
            this.textViewOtherUserName = mainView.findViewById(R.id.textViewOtherUserName);
            this.textViewInfo = mainView.findViewById(R.id.textViewInfo);
            this.textViewMessage = mainView.findViewById(R.id.textViewMessage);
            this.imageViewUserImg = mainView.findViewById(R.id.imageViewUserImg);

            textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }

        public void bind(GroupMessage m) {

            User user = m.getUser();

            textViewMessage.setText(m.getTextMessage());

            textViewMessage.setLinkTextColor(Color.parseColor("#E74C3C"));
            BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, textViewMessage)
                    .setOnLinkClickListener((txt, url) -> {
                        openUrl(url);
                        return true;
                    }).setOnLinkLongClickListener((txt, url) -> {
                        return true;
                    });

            final DialogueMemberTextMessageMenuFragment dialog = DialogueMemberTextMessageMenuFragment
                    .newInstance(m, isCurrentUserAdmin);
            dialog.setOnDeleteMessageListener(RoomChatMessagesAdapter.this::deleteMessageById);

            dialog.setOnReplayMessageListener(v -> {

                onActionListener.onActionReplay(m);
            });

            textViewInfo.setText(TimeUtils.ago(m.getCreatedAt(), activity, true));

            textViewMessage.setOnClickListener(v -> {
                showDate();
            });

            textViewMessage.setOnLongClickListener(v -> {
                dialog.show(activity.getSupportFragmentManager(), "DialogueMemberTextMessageMenuFragment");

                return true;
            });

            mainView.setOnLongClickListener(v -> {
                dialog.show(activity.getSupportFragmentManager(), "DialogueMemberTextMessageMenuFragment");

                return true;
            });

            if (user != null) {
                textViewOtherUserName.setText(user.getName());

                Glide.with(context).load(user.getPhoto())
                        .placeholder(R.drawable.ic_pic_placeholder)
                        .circleCrop().into(imageViewUserImg);
            }

            if (m.getReplay() != null) showReplayedToMessage(m.getReplay(), itemView);
        }

        private void showDate() {
            if (textViewInfo.getVisibility() == View.VISIBLE) ViewUtils.hideView(textViewInfo);
            else ViewUtils.showView(textViewInfo);
        }
    }

    /**
     * Member reply bubble without name or avatar. It fills the quoted-message block when the
     * message has a reply target.
     */
    private class MemberMessageReplayMiddleViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final TextView textViewInfo;
        private final TextView textViewMessage;
        private final View mainView;

        public MemberMessageReplayMiddleViewHolder(@NonNull View mainView) {
            super(mainView);
            mainView.setLongClickable(true);

            this.context = mainView.getContext();
            this.textViewInfo = mainView.findViewById(R.id.textViewInfo);
            this.textViewMessage = mainView.findViewById(R.id.textViewMessage);
            this.mainView = mainView.findViewById(R.id.mainView);

            textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }

        public void bind(GroupMessage m) {

            textViewMessage.setText(m.getTextMessage());

            textViewMessage.setLinkTextColor(Color.parseColor("#E74C3C"));
            BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, textViewMessage)
                    .setOnLinkClickListener((txt, url) -> {
                        openUrl(url);
                        return true;
                    }).setOnLinkLongClickListener((txt, url) -> {
                        return true;
                    });

            final DialogueMemberTextMessageMenuFragment dialog = DialogueMemberTextMessageMenuFragment
                    .newInstance(m, isCurrentUserAdmin);
            dialog.setOnDeleteMessageListener(RoomChatMessagesAdapter.this::deleteMessageById);
            dialog.setOnReplayMessageListener(v -> {
                onActionListener.onActionReplay(m);
            });

            textViewInfo.setText(TimeUtils.ago(m.getCreatedAt(), activity, true));

            textViewMessage.setOnClickListener(v -> {
                showDate();
            });

            textViewMessage.setOnLongClickListener(v -> {
                dialog.show(activity.getSupportFragmentManager(), "DialogueMemberTextMessageMenuFragment");

                return true;
            });

            mainView.setOnLongClickListener(v -> {
                dialog.show(activity.getSupportFragmentManager(), "DialogueMemberTextMessageMenuFragment");

                return true;
            });

            if (m.getReplay() != null) showReplayedToMessage(m.getReplay(), itemView);
        }

        private void showDate() {
            if (textViewInfo.getVisibility() == View.VISIBLE) ViewUtils.hideView(textViewInfo);
            else ViewUtils.showView(textViewInfo);
        }
    }

    /**
     * Member photo row with name and avatar. A tap anywhere on the row toggles the time label.
     */
    private class MemberMediaViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final ImageView imageView;
        private final TextView textViewInfo;
        private final TextView textViewOtherUserName;
        private final ImageView imageViewUserImg;

        public MemberMediaViewHolder(@NonNull View mainView) {
            super(mainView);

            this.context = mainView.getContext();
            this.imageView = mainView.findViewById(R.id.imageView);
            this.textViewInfo = mainView.findViewById(R.id.textViewInfo);
            this.textViewOtherUserName = mainView.findViewById(R.id.textViewOtherUserName);
            this.imageViewUserImg = mainView.findViewById(R.id.imageViewUserImg);
        }

        public void bind(GroupMessage m) {

            if (m != null) {
                User user = m.getUser();

                if (user != null) {
                    textViewOtherUserName.setText(user.getName());

                    try {
                        Glide.with(context).load(user.getPhoto())
                                .placeholder(R.drawable.ic_pic_placeholder)
                                .circleCrop().into(imageViewUserImg);
                    } catch (Exception x) { x.printStackTrace(); }

                    imageViewUserImg.setOnClickListener(v -> com.example.hmo.bns.rooms.Utils.onUserImageClick(user, activity));
                }

                try {
                    Glide.with(context).load(m.getMediaMessage()).into(imageView);
                } catch (Exception x) { x.printStackTrace(); }

                // Only admins get the long-press menu on these rows. The reply and middle media
                // holders attach it for every user. For non-admins no long-press listener is set
                // here, and since the admin flag is fixed per adapter, recycled holders stay
                // consistent.
                if (isCurrentUserAdmin) {
                    final DialogueMemberMediaMessageMenuFragment dialog = DialogueMemberMediaMessageMenuFragment
                            .newInstance(m, isCurrentUserAdmin);
                    dialog.setOnDeleteMessageListener(RoomChatMessagesAdapter.this::deleteMessageById);
                    dialog.setOnReplayMessageListener(v -> {
                        onActionListener.onActionReplay(m);
                    });

                    imageView.setOnLongClickListener(v -> {
                        dialog.show(activity.getSupportFragmentManager(), "DialogueMemberMediaMessageMenuFragment");

                        return true;
                    });
                }

                textViewInfo.setText(TimeUtils.ago(m.getCreatedAt(), activity, true));

                itemView.setOnClickListener(v -> {
                    showDate();
                });
            }
        }

        private void showDate() {
            if (textViewInfo.getVisibility() == View.VISIBLE) ViewUtils.hideView(textViewInfo);
            else ViewUtils.showView(textViewInfo);
        }
    }

    /**
     * Member reply photo row with name and avatar. Glide errors are swallowed without printing,
     * the menu is attached for every user, and the quote block is filled last.
     */
    private class MemberMediaReplayViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final ImageView imageView;
        private final TextView textViewInfo;
        private final TextView textViewOtherUserName;
        private final ImageView imageViewUserImg;

        public MemberMediaReplayViewHolder(@NonNull View mainView) {
            super(mainView);

            this.context = mainView.getContext();
            this.imageView = mainView.findViewById(R.id.imageView);
            this.textViewInfo = mainView.findViewById(R.id.textViewInfo);
            this.textViewOtherUserName = mainView.findViewById(R.id.textViewOtherUserName);
            this.imageViewUserImg = mainView.findViewById(R.id.imageViewUserImg);
        }

        public void bind(GroupMessage m) {

            if (m != null) {
                User user = m.getUser();

                if (user != null) {
                    textViewOtherUserName.setText(user.getName());

                    try {
                        Glide.with(context).load(user.getPhoto())
                                .placeholder(R.drawable.ic_pic_placeholder)
                                .circleCrop().into(imageViewUserImg);
                    } catch (Exception x) {
                    }
                }

                try {
                    Glide.with(context).load(m.getMediaMessage()).into(imageView);
                } catch (Exception x) {
                }

                final DialogueMemberMediaMessageMenuFragment dialog = DialogueMemberMediaMessageMenuFragment
                        .newInstance(m, isCurrentUserAdmin);
                dialog.setOnDeleteMessageListener(RoomChatMessagesAdapter.this::deleteMessageById);
                dialog.setOnReplayMessageListener(v -> {
                    onActionListener.onActionReplay(m);
                });

                imageView.setOnLongClickListener(v -> {
                    dialog.show(activity.getSupportFragmentManager(), "DialogueMemberMediaMessageMenuFragment");

                    return true;
                });

                textViewInfo.setText(TimeUtils.ago(m.getCreatedAt(), activity, true));

                itemView.setOnClickListener(v -> {
                    showDate();
                });

                if (m.getReplay() != null) showReplayedToMessage(m.getReplay(), itemView);
            }
        }

        private void showDate() {
            if (textViewInfo.getVisibility() == View.VISIBLE) ViewUtils.hideView(textViewInfo);
            else ViewUtils.showView(textViewInfo);
        }
    }

    /**
     * Member photo row without name or avatar. It attaches the media menu and the time-label
     * toggle for every user.
     */
    private class MemberMediaMiddleViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final ImageView imageView;
        private final TextView textViewInfo;

        public MemberMediaMiddleViewHolder(@NonNull View mainView) {
            super(mainView);

            this.context = mainView.getContext();
            this.imageView = mainView.findViewById(R.id.imageView);
            this.textViewInfo = mainView.findViewById(R.id.textViewInfo);
        }

        public void bind(GroupMessage m) {

            if (m != null) {

                try {
                    Glide.with(context).load(m.getMediaMessage()).into(imageView);
                } catch (Exception x) { }

                final DialogueMemberMediaMessageMenuFragment dialog = DialogueMemberMediaMessageMenuFragment
                        .newInstance(m, isCurrentUserAdmin);
                dialog.setOnDeleteMessageListener(RoomChatMessagesAdapter.this::deleteMessageById);
                dialog.setOnReplayMessageListener(v -> {
                    onActionListener.onActionReplay(m);
                });

                imageView.setOnLongClickListener(v -> {
                    dialog.show(activity.getSupportFragmentManager(), "DialogueMemberMediaMessageMenuFragment");

                    return true;
                });

                textViewInfo.setText(TimeUtils.ago(m.getCreatedAt(), activity, true));

                itemView.setOnClickListener(v -> {
                    showDate();
                });
            }
        }

        private void showDate() {
            if (textViewInfo.getVisibility() == View.VISIBLE) ViewUtils.hideView(textViewInfo);
            else ViewUtils.showView(textViewInfo);
        }
    }

    /**
     * Member reply photo row without name or avatar. Otherwise it matches
     * MemberMediaMiddleViewHolder, plus the quote block.
     */
    private class MemberMediaReplayMiddleViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final ImageView imageView;
        private final TextView textViewInfo;

        public MemberMediaReplayMiddleViewHolder(@NonNull View mainView) {
            super(mainView);

            this.context = mainView.getContext();
            this.imageView = mainView.findViewById(R.id.imageView);
            this.textViewInfo = mainView.findViewById(R.id.textViewInfo);
        }

        public void bind(GroupMessage m) {

            if (m != null) {

                try {
                    Glide.with(context).load(m.getMediaMessage()).into(imageView);
                } catch (Exception x) { }

                final DialogueMemberMediaMessageMenuFragment dialog = DialogueMemberMediaMessageMenuFragment
                        .newInstance(m, isCurrentUserAdmin);
                dialog.setOnDeleteMessageListener(RoomChatMessagesAdapter.this::deleteMessageById);
                dialog.setOnReplayMessageListener(v -> {
                    onActionListener.onActionReplay(m);
                });

                imageView.setOnLongClickListener(v -> {
                    dialog.show(activity.getSupportFragmentManager(), "DialogueMemberMediaMessageMenuFragment");

                    return true;
                });

                textViewInfo.setText(TimeUtils.ago(m.getCreatedAt(), activity, true));

                itemView.setOnClickListener(v -> {
                    showDate();
                });

                if (m.getReplay() != null) showReplayedToMessage(m.getReplay(), itemView);
            }
        }

        private void showDate() {
            if (textViewInfo.getVisibility() == View.VISIBLE) ViewUtils.hideView(textViewInfo);
            else ViewUtils.showView(textViewInfo);
        }
    }

    /**
     * Another member's link row with name and avatar. The card is built the same way as in
     * UserLinkPreviewViewHolder, but with the gray link icon and showLinksRed colouring.
     */
    private class MemberLinkPreviewViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageViewSource;
        private final TextView textViewTitle;
        private final TextView textViewDomain;
        private final TextView textViewMessage;
        private final ImageView imageViewBg;
        private final View linearLayout;
        private final TextView textViewOtherUserName;
        private final ImageView imageViewUserImg;
        private final ImageView imageViewPreview;

        public MemberLinkPreviewViewHolder(@NonNull View mainView) {
            super(mainView);

            this.imageViewSource = mainView.findViewById(R.id.imageViewSource);
            this.textViewTitle = mainView.findViewById(R.id.textViewTitle);
            this.textViewDomain = mainView.findViewById(R.id.textViewDomain);
            this.textViewMessage = mainView.findViewById(R.id.textViewMessage);
            this.imageViewBg = mainView.findViewById(R.id.imageViewBg);
            this.linearLayout = mainView.findViewById(R.id.linearLayout);
            this.textViewOtherUserName = mainView.findViewById(R.id.textViewOtherUserName);
            this.imageViewUserImg = mainView.findViewById(R.id.imageViewUserImg);
            this.imageViewPreview = mainView.findViewById(R.id.imageViewPreview);
        }

        public void bind(GroupMessage m) {
            
            if (m != null) {
                try {  
                    // The menu is built first so that both the text's long press below and the
                    // row's long press at the end share one instance.
                    final DialogueMemberTextMessageMenuFragment dialog = DialogueMemberTextMessageMenuFragment
                    .newInstance(m, isCurrentUserAdmin);
                dialog.setOnDeleteMessageListener(RoomChatMessagesAdapter.this::deleteMessageById);
                dialog.setOnReplayMessageListener(v -> {
                    onActionListener.onActionReplay(m);
                });

                    // Text and its own long-press handler are set only for link-plus-text
                    // messages. For bare links the row-level long press alone opens the menu.
                    if (m.getTextMessage().split(" ").length >= 2) {
                        textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                        textViewMessage.setText(m.getTextMessage());
                        showLinksRed(textViewMessage);

                        textViewMessage.setOnLongClickListener(v -> {
                            dialog.show(activity.getSupportFragmentManager(), "DialogueMemberTextMessageMenuFragment");

                            return true;
                        });
                    } 

                    if (m.getLinkImage() != null && m.getLinkTitle() != null) {
                        ViewUtils.hideView(imageViewBg);
                        ViewUtils.showView(linearLayout);

                        String title = m.getLinkTitle();
                        if (title.isEmpty()) ViewUtils.hideView(textViewTitle); else {
                            ViewUtils.showView(textViewTitle);
                            textViewTitle.setText(title);
                        }

                        textViewDomain.setText(m.getLinkDomain());

                        if (Objects.equals(m.getLinkDomain(), "breaking7.com")) {
                            ViewUtils.showView(imageViewPreview);

                            Glide.with(activity).load(m.getLinkImage())
                                    .centerCrop().placeholder(R.drawable.ic_link_default)
                                    .into(imageViewPreview);
                        } else {
                            ViewUtils.hideView(imageViewPreview);
                        }

                        if (m.getLinkFavicon() == null || m.getLinkFavicon().isEmpty())
                            imageViewSource.setImageResource(R.drawable.ic_link_gray); else
                            try {
                                Glide.with(activity).load(m.getLinkFavicon()).circleCrop()
                                        .placeholder(R.drawable.ic_link_gray)
                                        .into(imageViewSource);
                            } catch (Exception x) { x.printStackTrace(); }
                    } else {
                        ViewUtils.hideView(linearLayout);
                        ViewUtils.showView(imageViewBg);
                    }

                    User user = m.getUser();

                    if (user != null) {
                        textViewOtherUserName.setText(user.getName());

                        try {
                            // The avatar uses the same drawable as placeholder and error image, so
                            // a failed load still shows a neutral picture.
                            Glide.with(itemView.getContext()).load(user.getPhoto())
                                    .placeholder(R.drawable.ic_p)
                                    .error(R.drawable.ic_p)
                                    .circleCrop()
                                    .into( imageViewUserImg );
                        } catch (Exception x) { x.printStackTrace(); }

                        imageViewUserImg.setOnClickListener(v -> com.example.hmo.bns.rooms.Utils.onUserImageClick(user, activity));
                    }

                    // Tap behaviour matches the user link row: the first link found in the text
                    // goes through openUrl when tapped.
                    itemView.setOnClickListener(v -> {
                        openUrl(CustomLinkify.getLinks(m.getTextMessage()).get(0));
                    });

                    itemView.setOnLongClickListener(v -> {
                        dialog.show(activity.getSupportFragmentManager(), "DialogueMemberTextMessageMenuFragment");

                        return true;
                    });
                } catch (Exception x) { x.printStackTrace(); }
            }
        }
    }

    /**
     * Member link row without name or avatar. Its else branch only hides the card, because the
     * layout has no background view to show in its place.
     */
    private class MemberLinkPreviewMiddleViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageViewSource;
        private final TextView textViewTitle;
        private final TextView textViewDomain;
        private final View linearLayout;
        private final TextView textViewMessage;
        private final ImageView imageViewPreview;

        public MemberLinkPreviewMiddleViewHolder(@NonNull View mainView) {
            super(mainView);

            this.imageViewSource = mainView.findViewById(R.id.imageViewSource);
            this.textViewTitle = mainView.findViewById(R.id.textViewTitle);
            this.textViewDomain = mainView.findViewById(R.id.textViewDomain);
            this.linearLayout = mainView.findViewById(R.id.linearLayout);
            this.textViewMessage = mainView.findViewById(R.id.textViewMessage);
            this.imageViewPreview = mainView.findViewById(R.id.imageViewPreview);
        }

        public void bind(GroupMessage m) {

            if (m != null) {
                try {
                    final DialogueMemberTextMessageMenuFragment dialog = DialogueMemberTextMessageMenuFragment
                            .newInstance(m, isCurrentUserAdmin);
                    // Only delete is wired on this menu. No reply listener is set here, unlike the
                    // other member holders.
                    dialog.setOnDeleteMessageListener(RoomChatMessagesAdapter.this::deleteMessageById);

                    if (m.getTextMessage().split(" ").length >= 2) {
                        textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                        textViewMessage.setText(m.getTextMessage());
                        showLinksRed(textViewMessage);

                        textViewMessage.setOnLongClickListener(v -> {
                            dialog.show(activity.getSupportFragmentManager(), "DialogueMemberTextMessageMenuFragment");

                            return true;
                        });
                    }

                    if (m.getLinkImage() != null && m.getLinkTitle() != null) {
                        ViewUtils.showView(linearLayout);

                        String title = m.getLinkTitle();
                        if (title.isEmpty()) ViewUtils.hideView(textViewTitle); else {
                            ViewUtils.showView(textViewTitle);
                            textViewTitle.setText(title);
                        }

                        textViewDomain.setText(m.getLinkDomain());

                        if (Objects.equals(m.getLinkDomain(), "breaking7.com")) {
                            ViewUtils.showView(imageViewPreview);

                            Glide.with(activity).load(m.getLinkImage()).centerCrop()
                                    .placeholder(R.drawable.ic_link_default)
                                    .into(imageViewPreview);
                        } else {
                            ViewUtils.hideView(imageViewPreview);
                        }

                        if (m.getLinkFavicon() == null || m.getLinkFavicon().isEmpty())
                            imageViewSource.setImageResource(R.drawable.ic_link_gray); else
                            try {
                                Glide.with(itemView.getContext())
                                        .load(m.getLinkFavicon()).circleCrop()
                                        .placeholder(R.drawable.ic_link_gray)
                                        .into(imageViewSource);
                            } catch (Exception x) { x.printStackTrace(); }
                    } else ViewUtils.hideView(linearLayout);

                    itemView.setOnClickListener(v -> {
                        openUrl(CustomLinkify.getLinks(m.getTextMessage()).get(0));
                    });

                    itemView.setOnLongClickListener(v -> {
                        dialog.show(activity.getSupportFragmentManager(), "DialogueMemberTextMessageMenuFragment");

                        return true;
                    });
                } catch (Exception x) { x.printStackTrace(); }
            }
        }
    }

    /**
     * Sends a new message to the server off the main thread. onPostExecute only reacts to a
     * refusal, and the returned message is not put into the list.
     */
    private class TaskCreateChatMessage extends AsyncTask<MessageRequestBody, Void, GroupMessage> {

        @Override
        protected GroupMessage doInBackground(MessageRequestBody... requestBodies) {

            return RoomClient.createMessage(requestBodies[0]);
        }

        @Override
        protected void onPostExecute(GroupMessage createdMessage) {
            super.onPostExecute(createdMessage);

            // An id of -1 in the result is handled as a refusal: a toast is shown and the screen
            // is left via onBackPressed. The locally inserted row stays in the list. A null result
            // is ignored.
            if (createdMessage != null && createdMessage.getId() == -1) {
                Toast.makeText(activity, activity.getString(R.string.youcant), Toast.LENGTH_LONG).show();
                activity.onBackPressed();
            }
        }
    }

    /**
     * Deletes one message on the server. The row is removed from the list before the request
     * starts, and a failure only shows a toast.
     */
    private class TaskDeleteChatMessage extends AsyncTask<Void, Void, Boolean> {

        private final int msgId;

        public TaskDeleteChatMessage(int msgId) {
            this.msgId = msgId;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Runs on the thread pool chosen by deleteMessageById. A null result would throw when
            // onPostExecute unboxes it in the if test.
            return RoomClient.removeMessage(currentRoomId, msgId);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result) {
                // After a confirmed delete, lastMessage is recomputed and the last-seen message is
                // saved, since the deleted row may have been the newest one.
                lastMessage = messages.get(getItemsLastIndex());
                new TaskSaveLastSeenMessage(currentRoomId)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else ViewUtils.showToast(activity, activity.getString(R.string.delete_message_error));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before doInBackground, so the row disappears immediately,
            // whatever the server answers.
            deleteMessageLocalById(msgId);
        }
    }

    /**
     * Saves the room's last-seen message id through RoomClient. It is started only after a
     * successful delete.
     */
    private class TaskSaveLastSeenMessage extends AsyncTask<Void, Void, Boolean> {

        private final int roomId;

        public TaskSaveLastSeenMessage(int roomId) {
            this.roomId = roomId;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // lastMessage is read here, on the background thread at run time, not when the task is
            // created. Changes made on the main thread in between are therefore what gets saved.
            // If lastMessage is the header row, the header's id is sent.
            return RoomClient.saveLastSeenMessage(activity, roomId, lastMessage.getId());
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * #############################################
     * #######   Interface   #######################
     * #############################################
     */
    public interface OnActionListener {

        /**
         * Called at the start of append and createMessage, before the list changes.
         */
        void onActionStart();
        /**
         * Called after append or createMessage has finished changing the list. It is skipped when
         * either one throws.
         */
        void onActionDone();
        /**
         * Called when a quoted-message block is tapped, with the quoted message as the scroll
         * target.
         */
        void onActionScrollTo(GroupMessage message);
        /**
         * Called from the member menus' reply action with the message to reply to.
         */
        void onActionReplay(GroupMessage message);
    }
}
