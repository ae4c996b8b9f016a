/*
 * Runs a bottom-anchored comment composer dialog for a post. It handles typed text with @-mentions
 * and #hashtags, an optional photo, GIF, sticker or emoji, and a link preview read from a page's
 * Open Graph meta tags. onCreateDialog binds the views, restores the text saved at the last
 * dismissal and wires the listeners; typing drives the mention search and the link-preview fetch,
 * each through an AsyncTask whose onPostExecute writes back into shared fields. Publishing runs
 * addComment, uploadimage, loaduploadimage, insertComment and then addlocalcomment, which sends
 * through DAOG2.addNewPostComment and, on success, prepends a local copy to the lists behind
 * cmAdapter. The shared PostComment content carries link, photo and media-type state across these
 * steps, and the host fills the public fields post, cmAdapter, loadedCommets and userreply, which
 * this class reads but never assigns.
 */
package com.example.hmo.bns.pops;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.NewsVideoActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.adapters.EmojiAdapter;
import com.example.hmo.bns.adapters.GroupeEmojisAdapter;
import com.example.hmo.bns.adapters.PostCommentAdapter;
import com.example.hmo.bns.adapters.UserListAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.AddComment;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.Emojy;
import com.example.hmo.bns.models.GroupeEmoji;
import com.example.hmo.bns.models.LinkMetaData;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.Tagusername;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.tools.CutCopyPasteEditText;
import com.example.hmo.bns.tools.ImageOrientationUtil;
import com.example.hmo.bns.tools.MyEditText;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.auth.FirebaseAuth;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * A framework DialogFragment whose fields outlive each shown Dialog, because getInstance hands out
 * one shared instance; that is what lets a draft, its mention list and the reply prefill carry
 * over from one opening to the next.
 */
public class pop_share_content_addComment extends DialogFragment  {


    /**
     * The single shared instance. getInstance creates it on first use; nothing here resets it to
     * null, so every caller of getInstance gets the same object.
     */
    private static DialogFragment dialogFragment = null;
    private TextView publishaction;
    public PostCommentAdapter cmAdapter;
    /**
     * Read only in addlocalcomment, where PostComment.getUserComment looks up the author of
     * comment realSubComment in this list for engagement tracking.
     */
    public ArrayList<PostComment> loadedCommets;

    private FirebaseAuth mAuth;
    public NestedScrollView scrollView;
    /**
     * Target of the comment: its id is stamped on the local copy, and its own comment list
     * receives the new comment at index 0.
     */
    public UserContent post;
    private User me;
    /**
     * Its public key becomes the link key of the mention inserted from subcommenttext when the
     * dialog opens as a reply.
     */
    public User userreply;

    public View view;

    private ImageView userPhoto;
    private TextView commentUserName;
    private LinearLayout stars;

    private TextView link_preview_text;
    private ImageView link_preview_image;
    private View link_preview;
    private ProgressBar loadingpreview;
    private ImageButton remove_link;
    /**
     * Set to true in addComment and passed as the second argument of User.getUser there.
     */
    Boolean addCommentRequested = false;
    /**
     * Holds the outcome of the last DAOG2.addNewPostComment call. It starts as an empty object, so
     * onPostExecute can always read it; if the send throws, it keeps its previous value.
     */
    private AddComment addcomment = new AddComment();
    /**
     * Sent with the comment together with realSubComment. insertlocalcomment zeroes both when the
     * box text does not start with "@", and that affects the local copy and every later send.
     */
    public int subComment = 0;
    public int realSubComment = 0;
    User defaultUser = new User();
    public ArrayList<PostComment> comments = new ArrayList<>();

    /**
     * When non-empty at dialog creation, it is inserted as a mention unless the box already starts
     * with "@". onDismiss clears it, so a later opening is a reply only if the host sets it again.
     */
    public String subcommenttext = "";

    /**
     * Kept so loadtaskusers can cancel the previous search before starting a new one. A cancelled
     * AsyncTask gets onCancelled instead of onPostExecute, so stale results never reach
     * userDataset.
     */
    private loadingTask taskloadusers;
    /**
     * Kept for the same reason as taskloadusers: refreshemojis cancels the running query so that
     * only the newest search text fills emojiList.
     */
    private loadingEmoji taskemojis;



    private pop_login dialog;

    /**
     * Turned false when a fetched page yields no usable title, which stops further preview
     * fetches. onTextChanged turns it back to true once the box is emptied while no link URL is
     * attached.
     */
    private Boolean cangetmetadata = true;
    /**
     * The draft's extras: link title, photo and URL, the photo or GIF URL, and its media type.
     * addNewPostComment receives it along with the text, insertlocalcomment copies it into the
     * local comment, and it is cleared after a successful send.
     */
    private PostComment content = new PostComment();
    private boolean linktaken = false;
    /**
     * Written by loadingPostTask on its background thread and read in that task's onPostExecute.
     * Each fetch overwrites it.
     */
    LinkMetaData linkMetaData = new LinkMetaData();

    private ImageView addphoto;
    private RelativeLayout block_my_image;
    private ImageView img_my_image;
    private ImageButton remove_my_image;
    /**
     * Empty until an upload returns a URL. A non-empty value skips the re-upload in
     * loaduploadimage and blocks the link-preview fetch in afterTextChanged; removeblockmyimage
     * empties it again.
     */
    private String url_image = "";
    /**
     * The image to upload. It is set from a picked photo after rotation and resizing, or replaced
     * by the edited result in putfinalimage; loaduploadimage encodes it.
     */
    private Bitmap bitmap;
    private Bitmap dstBmp;
    /**
     * Pixel length that resizeImageForImageView gives to the longer side of a picked image.
     */
    private int scaleSize = 800;

    private RecyclerView listemojystickers;
    private GroupeEmojisAdapter geAdapter;
    private EmojiAdapter emojAdapter;
    private ArrayList<Emojy> emojiList = new ArrayList<>();
    private ProgressBar loadingemoji;
    private ImageView img_emoji;
    private ImageView img_sticker;
    private ImageView img_gif;

    private RecyclerView users_list;
    private ImageButton remove_listuser;
    private ArrayList<User> userDataset = new ArrayList<>();
    private View blocklistemojis;
    private UserListAdapter uAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private ProgressBar loadinguser;
    /**
     * Holds the whole text of the box, not only the part after "@", and is passed as is to
     * DAOG2.gettagusers.
     */
    private String searchuser = "";
    private SearchView searchviewgif;
    private ImageView tag_user;
    private MyEditText addCommentTxt;
    /**
     * The box text saved in onDismiss. restoreData puts it back when the shared instance builds a
     * new Dialog.
     */
    private String textcommenttoadd = "";
    private String[] itemssplit;

    /**
     * Each mention picked from the user list, with its username and key. Because puttagusername
     * flattens the box through Html.fromHtml, the anchors are lost from the visible text, and
     * addlocalcomment uses this list to rebuild them before sending. The list is cleared when the
     * box becomes empty or the user is banned.
     */
    private ArrayList<Tagusername> tagslist = new ArrayList<>();
    /**
     * Passed unchanged to addNewPostComment on every send; it is public so other code can set it
     * before publishing.
     */
    public int ignorebadword = 0;
    private RecyclerView listgroupeemojis;
    private ArrayList<GroupeEmoji> groupeemojislist = new ArrayList<>();

    private ImageView ic_close_list;
    /**
     * Query type used by loademojis; img_emoji sets it to 1.
     */
    private int type = 0;

    private int typegif = 0;
    private TextView noitemtoshow;
    private View header_emojis;
    /**
     * Current text of the sticker/GIF search box. loadingEmoji reads it when its background work
     * starts, not when the task is created.
     */
    private String search = "";
    /**
     * Set to 1 by the emoji button, 2 by the sticker button and 3 by the GIF button. refreshemojis
     * sends it as the query type, and loadingEmoji shows the search box only for 2 and 3.
     */
    private int typeemojis = 0;
    public boolean isFromNotif = false;

    /**
     * Lazily creates the shared instance and returns it on every later call, so drafts and mention
     * lists persist between showings.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new pop_share_content_addComment();
        }
        return dialogFragment;
    }

    private String cleantextcomment(String text) {
        return text.replace("<user>", "<font color=red>@").replace("</user>", "</font>");
    }

    /**
     * Reverses cleantextcomment: "<font color=red>@" becomes "<user>", and every "</font>" becomes
     * "</user>", including closers of font tags that did not come from a mention.
     */
    private String cleantextcommentinverse(String text) {
        return text.replace("<font color=red>@", "<user>").replace("</font>", "</user>");
    }

    /**
     * Builds a plain Dialog from pop_add_comment2 instead of returning a view from onCreateView.
     * All view lookups and listeners are attached here, so they are rebuilt each time the fragment
     * creates its dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lp);
        // Window.requestFeature must run before setContentView; the window throws once its content
        // has been set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_add_comment2);

        // Full width with wrapped height, pinned to the bottom. SOFT_INPUT_ADJUST_RESIZE lets the
        // keyboard shrink the window instead of covering the input row.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as the dialog appears, so the user can type at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        publishaction = (TextView) dialog.findViewById(R.id.publishaction);

        userPhoto = (ImageView) dialog.findViewById(R.id.userPhoto);
        commentUserName = (TextView) dialog.findViewById(R.id.commentUserName);
        stars = (LinearLayout) dialog.findViewById(R.id.stars);

        link_preview_text = dialog.findViewById(R.id.link_preview_text);
        link_preview_image = dialog.findViewById(R.id.link_preview_image);
        link_preview = dialog.findViewById(R.id.link_preview);
        loadingpreview = dialog.findViewById(R.id.loadingpreview);
        remove_link = dialog.findViewById(R.id.remove_link);
        addphoto = dialog.findViewById(R.id.addphoto);

        block_my_image = dialog.findViewById(R.id.block_my_image);
        img_my_image = dialog.findViewById(R.id.img_my_image);
        remove_my_image = dialog.findViewById(R.id.remove_my_image);

        listemojystickers = (RecyclerView) dialog.findViewById(R.id.listemojystickers);
        loadingemoji = (ProgressBar) dialog.findViewById(R.id.loadingemoji);
        img_emoji = dialog.findViewById(R.id.img_emoji);
        img_sticker = dialog.findViewById(R.id.img_sticker);

        users_list = (RecyclerView) dialog.findViewById(R.id.users_list);
        loadinguser = (ProgressBar) dialog.findViewById(R.id.loadinguser);

        blocklistemojis = dialog.findViewById(R.id.blocklistemojis);
        ic_close_list = dialog.findViewById(R.id.ic_close_list);

        listgroupeemojis = (RecyclerView) dialog.findViewById(R.id.listgroupeemojis);

        img_gif = dialog.findViewById(R.id.img_gif);
        searchviewgif = dialog.findViewById(R.id.searchviewgif);

        header_emojis = dialog.findViewById(R.id.header_emojis);
        noitemtoshow = dialog.findViewById(R.id.noitemtoshow);
        remove_listuser = dialog.findViewById(R.id.remove_listuser);

        tag_user = dialog.findViewById(R.id.tag_user);
        addCommentTxt = dialog.findViewById(R.id.addCommentTxt);


        // Runs after addCommentTxt is found, because it writes into it. It also runs before the
        // TextWatcher is attached, so restoring text does not start a mention search or a link
        // fetch.
        restoreData();
        // Content committed by the keyboard, such as an image inserted from it, is published at
        // once: the link URI goes in as the photo with media type 1. Any failure is swallowed and
        // nothing is sent.
        addCommentTxt.setKeyBoardInputCallbackListener(new MyEditText.KeyBoardInputCallbackListener() {
            @Override
            public void onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
                try {


                    getgifandpublish(String.valueOf(inputContentInfo.getLinkUri()));
                } catch (Exception e) {

                }
            }
        });


        try {
            // Emoji, sticker and GIF results appear in a horizontal list backed by emojiList.
            // Because the adapter shares that list, the tasks only need to refill it and call
            // notifyDataSetChanged.
            LinearLayoutManager emojiLayoutManager
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
                    false);
            listemojystickers.setLayoutManager(emojiLayoutManager);
            emojAdapter = new EmojiAdapter(getActivity(), emojiList,null, thisdialog());
            listemojystickers.setAdapter(emojAdapter);

        } catch (Exception e) {

        }


        try {
            // Emoji groups fill a two-column grid backed by groupeemojislist; the adapter also
            // receives this fragment.
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            listgroupeemojis.setLayoutManager(staggeredGridLayoutManager);
            geAdapter = new GroupeEmojisAdapter(getActivity(), groupeemojislist,null, this);
            listgroupeemojis.setAdapter(geAdapter);

        } catch (Exception e) {

        }


        try {

            // Mention suggestions appear in a single-column list backed by userDataset; the
            // adapter receives this fragment as well.
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            users_list.setLayoutManager(mLayoutManager);
            uAdapter = new UserListAdapter(userDataset, getActivity(), null, 0, null, null, null, this, null,null);
            users_list.setAdapter(uAdapter);

        } catch (Exception e) {

        }




        // Finds the platform SearchView's inner text field by its resource name in order to
        // restyle it. getIdentifier returns 0 for an unknown name, and findViewById then yields
        // null.
        int searchPlateId = searchviewgif.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchPlate = (TextView) searchviewgif.findViewById(searchPlateId);
        searchPlate.setTextColor(getResources().getColor(R.color.black_1));
        searchPlate.setHintTextColor(getResources().getColor(R.color.grey_1));
        searchPlate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_meduim));

        // Each keystroke stores the query and reruns the current sticker or GIF search. Returning
        // false keeps SearchView's default handling.
        searchviewgif.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
               search = newText;
               refreshemojis();
                return false;
            }
        });



        addCommentTxt.setFocusableInTouchMode(true);
        addCommentTxt.requestFocus();

        // Reply prefill: this inserts a mention of the replied user unless the box already starts
        // with one, for example after restoreData brought back a reply draft. It then moves the
        // caret to the end.
        if (!subcommenttext.isEmpty() && !addCommentTxt.getText().toString().startsWith("@")) {
            puttagusername(subcommenttext, userreply.getPublickey());
            addCommentTxt.setSelection(addCommentTxt.getText().length());
        }


        try {

            // User.getUser with true decides whether someone is signed in. A signed-in user sees
            // their photo, name and the tag button; otherwise all identity views and the tag
            // button are hidden.
            me = User.getUser(getActivity(), true);
            if (me != null) {
                me.putPhoto(getActivity(), userPhoto, true);
                commentUserName.setText(me.getName());
                tag_user.setVisibility(View.VISIBLE);

            } else {
                commentUserName.setVisibility(View.GONE);
                userPhoto.setVisibility(View.GONE);
                stars.setVisibility(View.GONE);
                tag_user.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }



        // Only paste reacts. Appending a space makes the last character a space, and that is the
        // trigger afterTextChanged uses for the link preview, so a pasted URL gets its preview
        // immediately.
        addCommentTxt.setOnCutCopyPasteListener(new CutCopyPasteEditText.OnCutCopyPasteListener() {
            @Override
            public void onCut() {

            }

            @Override
            public void onCopy() {

            }

            @Override
            public void onPaste() {
                addCommentTxt.append(" ");
            }
        });

        // Drives both the mention suggestions and the link preview from what is typed. Both
        // callbacks below run on every change, including the setText calls made by puttagusername.
        addCommentTxt.addTextChangedListener(new TextWatcher() {

            private static final char at = '@';
            private static final char space = ' ';

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Clearing the box after a failed preview (fetching blocked, no link attached)
                // unblocks fetching and drops any leftover preview.
                if (addCommentTxt.getText().length() == 0 && cangetmetadata == false && content.getLinkUrl().isEmpty()) {
                    cangetmetadata = true;
                    removelinkpreview();
                }

                try {
                    // String.split drops trailing empty strings. So "hi @an" gives ["hi ", "an"]
                    // and starts a search, "hi @ann bob" ends in a piece with a space and hides
                    // the list, and "hi @" gives only ["hi "], so a trailing "@" is left to
                    // afterTextChanged.
                    String [] itemssplit = addCommentTxt.getText().toString().split("@");
                    String lastelement = itemssplit[itemssplit.length -1];
                    if (itemssplit.length > 1){
                        if (lastelement.isEmpty() || lastelement.contains(" ") ) {
                            hideblocklistusers();
                        }else {
                            searchuser = addCommentTxt.getText().toString();
                            loadtaskusers();
                        }

                    }
                } catch (Exception ignored) {

                }

                // Text without any "@" never shows suggestions.
                if (addCommentTxt.getText().toString().isEmpty() || !addCommentTxt.getText().toString().contains("@")) {
                    hideblocklistusers();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // A trailing "@" opens the suggestions at once. Any other last character hides
                    // the list here, but a search already started in onTextChanged still applies
                    // its result when it finishes. On an empty box, charAt(-1) throws, the
                    // exception is swallowed, and nothing happens.
                    if (at == editable.charAt (editable.length () - 1) ){
                        searchuser = addCommentTxt.getText().toString();
                        loadtaskusers();
                    } else {
                        hideblocklistusers();
                    }
                } catch (Exception ignored) {

                }

                // Every link in the text, each returned with a space appended.
                List<String> lnks = pullLinks(String.valueOf(editable));

                try {
                    // With no link, get(0) throws and the catch skips the fetch. Otherwise a fetch
                    // starts for the first link only when the last character typed is a space, no
                    // link URL is attached yet, the link passes isValid, fetching is not blocked
                    // and no image has been uploaded.
                    String link = lnks.get(0);
                    if (space == editable.charAt (editable.length () - 1) && (linktaken == false || content.getLinkUrl().isEmpty() || content.getLinkUrl() == null ) && pullLinks(String.valueOf(editable)).size() > 0
                            && content.getLinkUrl().isEmpty() && isValid(link) && cangetmetadata && url_image.isEmpty()) {
                        new loadingPostTask(link).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } catch (Exception ignored) {

                }
                try {
                    if (addCommentTxt.getText().toString().isEmpty() || !addCommentTxt.getText().toString().contains("@")) {
                        hideblocklistusers();
                    }

                    // An emptied box forgets every remembered mention, so later sends do not
                    // rebuild stale anchors.
                    if(addCommentTxt.getText().toString().isEmpty()) {
                        tagslist.clear();
                    }
                } catch (Exception ignored) {

                }
            }
        });


        // Clearing the three link fields makes reviewLink hide the preview, because the title is
        // now empty. Emptying the URL also allows a new fetch on the next space.
        remove_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                content.setLinkTitle("");
                content.setLinkPhoto("");
                content.setLinkUrl("");
                reviewLink();
            }
        });

        remove_listuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideblocklistusers();
            }
        });

        remove_my_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeblockmyimage();
            }
        });



        // Closes the emoji and user panels and the keyboard before opening choose_photo_comment
        // with type 2.
        addphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideblockemoji();
                hideblocklistusers();
                blocklistemojis.setVisibility(View.GONE);
                ic_close_list.setVisibility(View.VISIBLE);

                hideKeyboard(addCommentTxt);
                choose_photo_comment choose_photo_comment = new choose_photo_comment();
                choose_photo_comment.type = 2;
                choose_photo_comment.show(getFragmentManager(), "");
            }
        });

        // Reruns the user search with the last stored searchuser, which is empty before anything
        // has been typed.
        tag_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideblockemoji();
                loadtaskusers();
            }
        });



        ic_close_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blocklistemojis.setVisibility(View.GONE);
            }
        });


        // Switches the panel to the emoji group grid: it hides the search box and the item list,
        // sets both type fields to 1 and loads the groups. loademojis later uses type 1 for the
        // chosen group.
        img_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCommentTxt.clearFocus();
                emojiList.clear();
              searchviewgif.setVisibility(View.GONE);
                groupeemojislist.clear();
                listemojystickers.setVisibility(View.GONE);
                type = 1;
                typeemojis =1;
                listgroupeemojis.setVisibility(View.VISIBLE);
                ic_close_list.setVisibility(View.VISIBLE);
                new pop_share_content_addComment.loadGroupeEmojis().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });


        // Switches to stickers (typeemojis 2): the search box gets a sticker hint, and
        // refreshemojis queries with the current search text.
        img_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCommentTxt.clearFocus();
                searchviewgif.setVisibility(View.VISIBLE);
                searchviewgif.setQueryHint(getActivity().getResources().getString(R.string.searchstickers));
                emojiList.clear();
                groupeemojislist.clear();
                typeemojis =2;
                listgroupeemojis.setVisibility(View.GONE);
                ic_close_list.setVisibility(View.VISIBLE);
                refreshemojis();
            }
        });

        // Switches to GIFs (typeemojis 3) the same way as stickers, except that ic_close_list is
        // not made visible here.
        img_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCommentTxt.clearFocus();
                searchviewgif.setVisibility(View.VISIBLE);
                searchviewgif.setQueryHint(getActivity().getResources().getString(R.string.searchGIFs));
                emojiList.clear();
                groupeemojislist.clear();
                typeemojis =3;
                listgroupeemojis.setVisibility(View.GONE);
                refreshemojis();
            }
        });


        // Losing focus hides the keyboard. Gaining focus closes the emoji panel, so the keyboard
        // and the panel are not shown together.
        addCommentTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }else {
                    hideblockemoji();
                }
            }
        });

        publishaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComment();
            }
        });

        // Shows the dialog only while the activity is alive; showing it on a finishing activity
        // can fail with a window error.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
        return dialog;
    }








    /**
     * Entry point of publishing. With no signed-in user, the login flow is started instead of
     * sending, and the draft stays in the box.
     */
    public void addComment() {
        try {

            addCommentRequested = true;
            if (User.getUser(getActivity(), addCommentRequested) == null) {
                // signInwithGoogle casts the host to NewsVideoActivity. Under any other host the
                // cast fails, the exception is swallowed, and the tap does nothing.
                signInwithGoogle();
            } else {
                uploadimage();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Publishing always goes through the upload task, even for text-only comments; that task
     * decides whether anything needs uploading.
     */
    public void uploadimage() {
        new loaduploadimage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }



    /**
     * Uploads the picked image if needed and then hands over to insertComment. The publish button
     * is disabled from onPreExecute until onPostExecute, which blocks a second tap from starting a
     * parallel upload.
     */
    private class loaduploadimage extends AsyncTask<String, Integer, String> {





        @Override
        protected String doInBackground(String... strings) {

            try {
                // Skips the upload once url_image holds a result. For a text-only comment, bitmap
                // is null, imagetoString throws, the catch logs it, and url_image stays empty.
                if (url_image.isEmpty()) {
                    url_image = DAOG2.uploadimageComment(imagetoString(bitmap));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                // Only a result beginning with "http:" is stored as the photo, with media type 0;
                // any other value leaves the photo field as it was.
                if (url_image.startsWith("http:")) {
                    content.setPhotoComment(url_image);
                    content.setTypeMedia(0);
                }
            } catch (Exception ignored) {
            }
            try {
                // Restores the label and clickability. The text color set in onPreExecute is not
                // reset here.
                publishaction.setText(getResources().getString(R.string.publish));
                publishaction.setClickable(true);
            } catch (Exception ignored) {

            }

            try {
                // putfinalimage stores the bitmap's toString() in the photo field, so an edited
                // image counts as content for this check even if no URL came back.
                if (content.getPhotoComment().isEmpty() && addCommentTxt.getText().toString().isEmpty()) {
                    Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild), 0);
                } else {
                    insertComment(null, null, null, false, null);
                }
            } catch (Exception ignored){

            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            publishaction.setText(getResources().getString(R.string.dowlaoding));
            try {
                publishaction.setTextColor(getResources().getColor(R.color.read_news_continue_reading));
            } catch (Exception ignored) {

            }
            publishaction.setClickable(false);
        }
    }


    /**
     * Does nothing when no view in the activity has focus, since there is no window token to pass.
     */
    public void closekeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = activity.getCurrentFocus();
        if (v == null)
            return;

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Rotates about the origin with filtering. createBitmap computes the rotated bounds, so a
     * 1200x800 image turned by 90 comes out 800x1200.
     */
    public static Bitmap Bitmalrotate(Bitmap sourceBitmap, int rotateDegree) {
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);

        return Bitmap.createBitmap(sourceBitmap, 0, 0, w, h, matrix, true);
    }


    /**
     * Scales the longer side to scaleSize and keeps the aspect ratio, enlarging small images too.
     * For example, 3000x2000 becomes 800 by (int)(800*0.6667)=533, 2000x3000 becomes 533x800, a
     * square becomes 800x800, and 400x300 becomes 800x600. Filtering is off.
     */
    public Bitmap resizeImageForImageView(Bitmap bitmap) {

        int resizedHeight = -1;
        int resizedWidth = -1;

        int originalHeight = bitmap.getHeight();
        int originalWidth = bitmap.getWidth();

        if (originalHeight > originalWidth) {
            resizedHeight = scaleSize;
            resizedWidth = (int) (resizedHeight * ((float) originalWidth / (float) originalHeight));
        } else if (originalWidth > originalHeight) {
            resizedWidth = scaleSize;
            resizedHeight = (int) (resizedWidth * ((float) originalHeight / (float) originalWidth));
        } else if (originalHeight == originalWidth) {
            resizedHeight = scaleSize;
            resizedWidth = scaleSize;
        }

        return Bitmap.createScaledBitmap(bitmap, resizedWidth, resizedHeight, false);
    }

    /**
     * Reads the DATA column of the first row for the given content URI. An empty result makes
     * moveToFirst return false, and getString then throws. The finally block closes the cursor on
     * every path.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Same pipeline as selectimage, but any failure, including a failed orientation lookup, aborts
     * the whole selection.
     */
    public void selectcameraphoto(Uri filepath) {

        try {

            int rotation = 0;
            // A positive MediaStore orientation is used directly. Zero or -1 falls back to reading
            // the EXIF rotation.
            int orientation = getOrientation(getActivity(), filepath);
            if (orientation > 0) {
                rotation = orientation;
            } else {
                rotation = ImageOrientationUtil.getExifRotation(ImageOrientationUtil.getFromMediaUri(getActivity(), getActivity().getContentResolver(), filepath));
            }


            // Loads, rotates and resizes the image, then shows the image block and opens
            // pop_Editimage with the bitmap and a reference back to this dialog.
            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), filepath);
            bitmap = Bitmalrotate(bitmap, rotation);
            bitmap = resizeImageForImageView(bitmap);

            block_my_image.setVisibility(View.VISIBLE);

            pop_Editimage editimage = new pop_Editimage();
            editimage.image = bitmap;
            editimage.postcommentdialog = thisdialog();
            editimage.show(getActivity().getFragmentManager(), "");

            // A picked image replaces any link preview and closes the other panels.
            hideKeyboard(addCommentTxt);
            removelinkpreview();
            hideblocklistusers();
            hideblockemoji();




        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns the ORIENTATION column when the query yields exactly one row, and -1 otherwise;
     * callers treat anything not above zero as unknown. A null cursor throws, which both callers
     * catch.
     */
    private static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }

        cursor.moveToFirst();
        int orientation = cursor.getInt(0);
        cursor.close();
        return orientation;
    }


    /**
     * Loads a picked gallery image. Unlike selectcameraphoto, failures in the rotation lookup are
     * tolerated, and only a failed load stops the selection.
     */
    public void selectimage(Uri filepath) {

        // A failed orientation lookup leaves the image unrotated; a failed EXIF read keeps the stored value
        int rotation = 0;
        try {
            rotation = getOrientation(getActivity(), filepath);
            if (rotation <= 0) {
                try {
                    rotation = ImageOrientationUtil.getExifRotation(ImageOrientationUtil.getFromMediaUri(getActivity(), getActivity().getContentResolver(), filepath));
                } catch (Exception ignored) {

                }
            }
        } catch (Exception ignored) {

        }

        try {
            // Same display, edit and cleanup steps as selectcameraphoto, once a rotation has been
            // settled.
            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), filepath);
            bitmap = Bitmalrotate(bitmap, rotation);
            bitmap = resizeImageForImageView(bitmap);

            block_my_image.setVisibility(View.VISIBLE);

            pop_Editimage editimage = new pop_Editimage();
            editimage.image = bitmap;
            editimage.postcommentdialog = thisdialog();
            editimage.show(getActivity().getFragmentManager(), "");

            hideKeyboard(addCommentTxt);
            removelinkpreview();
            hideblocklistusers();
            hideblockemoji();

        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * Publishes a chosen emoji or sticker at once as the comment's media, with the caller's type.
     * Any typed text goes out with it.
     */
    public void geturlemoji(String url, int type) {
        content.setPhotoComment(url);
        content.setTypeMedia(type);
        publishcomment();



    }

    /**
     * A GIF is published at once with media type 1.
     */
    public void getgifandpublish(String url) {
        content.setPhotoComment(url);
        content.setTypeMedia(1);
        publishcomment();

    }

    /**
     * Takes the edited image back. It replaces the bitmap to upload and marks the draft as having
     * a photo.
     */
    public void putfinalimage(Bitmap bitmap) {
        img_my_image.setImageBitmap(bitmap);
        this.bitmap =  bitmap;
        content.setPhotoComment(bitmap.toString());

    }

    /**
     * Gives nested tasks and dialogs a reference to this fragment; thisdialog returns the same
     * object.
     */
    private pop_share_content_addComment getthisfragment() {

        return pop_share_content_addComment.this;
    }


    // Encodes the bitmap as a Base64 JPEG string
    private String imagetoString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100, and flag 0 is Base64.DEFAULT, which inserts a line break every 76 output
        // characters.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, 0);
    }


    /**
     * Resets all three image fields together, so the next publish does not reuse the old upload
     * and a link preview may be fetched again.
     */
    private void removeblockmyimage() {
        try {
            block_my_image.setVisibility(View.GONE);
            url_image = "";
            bitmap = null;
            content.setPhotoComment("");
        } catch (Exception e) {

        }
    }

    /**
     * Starts the host's login, which only works when the host is a NewsVideoActivity; any failure
     * is swallowed.
     */
    private void signInwithGoogle() {
        try {
            ((NewsVideoActivity)getActivity()).startLogin();
        } catch (Exception e) {

        }
    }

    private pop_share_content_addComment thisdialog() {

        return pop_share_content_addComment.this;
    }


    /**
     * Dismisses the login dialog held in the dialog field; a null field or a failed dismiss is
     * ignored.
     */
    public void postLogin(User user) {
        try {
            dialog.dismiss();
        } catch (Exception e) {

        }
    }


    /**
     * Builds the local copy of a comment the server accepted under the given id. It goes at index
     * 0 of both comments and post.getComments(), and then the adapter is refreshed. Without a
     * signed-in user, the sign-in form opens instead.
     */
    public void insertlocalcomment(int id, String link, PostComment content) {

        User user;
        String email = "";
        String name = "";
        String photo = "";
        try {


            me = User.getUser(getActivity(), true);
            user = me;
            if (user == null) {
                signInForm(name, photo, email);
                return;
            } else {
                try {
                    // If cmAdapter is null, this throws, and the enclosing catch skips building
                    // the local copy.
                    cmAdapter.anon = 0;

                    try{
                        email = user.getEmail();
                    } catch (Exception e){

                    }

                   try{
                       name = me.getName();
                   }catch (Exception e){

                   }


                    try {
                        if (!addCommentTxt.getText().toString().startsWith("@")) {
                            subComment = 0;
                            realSubComment = 0;
                        }

                        // Epoch seconds as a string, stored as the comment's age marker.
                        Long tsLong = System.currentTimeMillis() / 1000;
                        final String ago = tsLong.toString();
                        PostComment comment = new PostComment();
                        comment.setId(id);
                        comment.setLikecomment(0);
                        comment.setDislikecomment(0);
                        comment.setSubcomment(subComment);
                        // msgtext is the HTML built in addlocalcomment.onPreExecute, with mention
                        // and hashtag anchors, not the flattened text shown in the box.
                        comment.setComment(msgtext);
                        comment.setLinkUrl(content.getLinkUrl());
                        comment.setLinkPhoto(content.getLinkPhoto());
                        comment.setLinkTitle(content.getLinkTitle());
                        comment.setPhotoComment(content.getPhotoComment());
                        comment.setAgo(ago);
                        comment.setNewsId(post.getId());
                        comment.setAudioLink(link);

                        User author = new User();
                        author.setName(name);
                        author.setEmail(me.getEmail());
                        try {
                            User me2 = null;
                            // The photo comes from a second lookup with false. If it fails, the
                            // author gets an empty photo instead of aborting the insert.
                            me2 = User.getUser(getActivity(), false);
                            author.setPhoto(me2.getPhoto());
                        } catch (Exception e) {
                            author.setPhoto("");
                        }
                        comment.setUser(author);
                        comments.add(0, comment);
                        post.getComments().add(0, comment);
                    } catch (Exception e) {

                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            signInForm(name, photo, email);
            return;
        }
        try {
            cmAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                signInForm(name, photo, email);
            }


        }

    }

    /**
     * Refuses an empty draft (no text and no photo) with a toast. Otherwise it publishes and asks
     * the activity window to keep the keyboard hidden.
     */
    public void publishcomment() {
        if (content.getPhotoComment().isEmpty() && addCommentTxt.getText().toString().isEmpty()) {
            Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild), 0);
        } else {
            addComment();
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            );
        }
    }

    /**
     * Restarts the mention search. On the first call, taskloadusers is null, so cancel throws, but
     * clear() has already run by then.
     */
    private void loadtaskusers() {
        try {
            userDataset.clear();
            taskloadusers.cancel(true);
        } catch (Exception e) {

        }
        taskloadusers = new loadingTask();
        taskloadusers.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Restarts the emoji, sticker or GIF query with the current typeemojis and search; group 0 is
     * passed.
     */
    private void refreshemojis() {
        try {
            emojiList.clear();
        } catch (Exception e) {

        }
        try {
            taskemojis.cancel(true);
        } catch (Exception e) {

        }
        taskemojis = new pop_share_content_addComment.loadingEmoji(typeemojis, 0);
        taskemojis.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Collects results into its own list on the background thread and copies them into userDataset
     * only in onPostExecute, so the adapter's list changes on the main thread alone.
     */
    private class loadingTask extends AsyncTask<String, Integer, String> {
        private final ArrayList<User> found = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            try {
                found.addAll(DAOG2.gettagusers(getActivity(), searchuser));
            } catch (Exception e) {

            }
            return null;
        }





        @Override
        protected void onPostExecute(String s) {
            userDataset.clear();
            userDataset.addAll(found);
            if (addCommentTxt.getText().toString().isEmpty() || !addCommentTxt.getText().toString().contains("@")) {
                hideblocklistusers();
            }

            // The close button appears only when there are suggestions to close.
            if (userDataset.size() > 0) {
                remove_listuser.setVisibility(View.VISIBLE);
            }else {
                remove_listuser.setVisibility(View.GONE);
            }

            try {
                uAdapter.notifyDataSetChanged();
            } catch (Exception ignored){}

            // The list becomes visible whenever there are results, even after the hide call above.
            if (userDataset.size() == 0){
                users_list.setVisibility(View.GONE);
            } else {
                users_list.setVisibility(View.VISIBLE);
            }

            loadinguser.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {

            loadinguser.setVisibility(View.VISIBLE);
            users_list.setVisibility(View.GONE);

        }
    }

    public void puttagusername(String username, String keyuser) {
        Tagusername tagusername = new Tagusername();
        tagusername.setEmail(keyuser);
        tagusername.setUsername(username);
        tagslist.add(tagusername);
        try {
            if (addCommentTxt.getText().toString().charAt(addCommentTxt.getText().toString().length() - 1) == '@') {
                addCommentTxt.setText( addCommentTxt.getText().toString().substring(0, addCommentTxt.getText().toString().length() - 1));
                addCommentTxt.setText(addCommentTxt.getText().toString() + "<a href='" + keyuser + "'>" + "@" + username.replace(" ", "")+ "</a> ");
            } else {
                String [] itemssplit = addCommentTxt.getText().toString().split("@");
                String lastelement = itemssplit[itemssplit.length -1];
                if (lastelement.isEmpty()){

                    addCommentTxt.setText(addCommentTxt.getText().toString() + "<a href='" + keyuser + "'>" + "@" + username.replace(" ", "")+ "</a> ");
                }else {
                    if (!lastelement.contains(" ")) {
                        addCommentTxt.setText( addCommentTxt.getText().toString().replace("@"+lastelement, "<a href='" + keyuser + "'>" + "@" + username.replace(" ", "")+ "</a> "));
                    } else {
                        addCommentTxt.setText(addCommentTxt.getText().toString() + "<a href='" + keyuser + "'>" + "@" + username.replace(" ", "") + "</a> ");
                    }
                }
            }

        } catch (Exception ignored) {}

        if (addCommentTxt.getText().toString().isEmpty()) {
            addCommentTxt.setText(addCommentTxt.getText().toString() + "<a href='" + keyuser + "'>" + "@" + username.replace(" ", "")+ "</a> ");
        }

        hideblocklistusers();
        // Rendering through Html.fromHtml turns the anchor into plain visible text, so the box
        // never shows markup. This is why tagslist must keep the key for rebuilding at send time.
        addCommentTxt.setText(Html.fromHtml(addCommentTxt.getText().toString()));
        addCommentTxt.setSelection(addCommentTxt.getText().length());
    }


    /**
     * Fetches Open Graph data for one link and fills the preview. A page with no title hides the
     * preview and blocks further fetches until the box is cleared.
     */
    private class loadingPostTask extends AsyncTask<String, Integer, String> {
        private final String url;

        loadingPostTask(String url) {
            this.url = url;
        }


        @Override
        protected String doInBackground(String... strings) {

            try {

                // parseOGTag opens a network connection, which is why it runs here on the
                // background thread.
                linkMetaData = parseOGTag(url);
            } catch (Exception e) {
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                if (linkMetaData != null) {
                    link_preview.setVisibility(View.VISIBLE);

                    // A missing title or the literal text "null" counts as no preview.
                    if (linkMetaData.getTitle().isEmpty() || linkMetaData.getTitle().equals("null")) {
                        link_preview.setVisibility(View.GONE);
                        cangetmetadata = false;
                    } else {
                        try {
                            content.setLinkTitle(linkMetaData.getTitle());
                        } catch (Exception ignored) {

                        }
                        try {
                            content.setLinkPhoto(linkMetaData.getImage());
                        } catch (Exception ignored) {

                        }
                        try {
                            content.setLinkUrl(url);
                        } catch (Exception ignored) {

                        }

                        try {
                            // Without an image, the link URL is cleared while the title and photo
                            // stay. The empty URL lets another fetch start at the next space.
                            if (linkMetaData.getImage().isEmpty() || linkMetaData.getImage().equals("null")) {
                                content.setLinkUrl("");
                            }
                        }catch (Exception ignored){

                        }
                        reviewLink();
                    }
                } else {
                    link_preview.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                e.printStackTrace();
                link_preview.setVisibility(View.GONE);
                cangetmetadata = false;
            }
            loadingpreview.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            link_preview.setVisibility(View.VISIBLE);
            loadingpreview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the preview from content's title and photo, and hides it when the title is empty or
     * "null". It does not make the preview visible; loadingPostTask does that.
     */
    private void reviewLink() {
        try {

            if (content.getLinkTitle().isEmpty() || content.getLinkTitle().equals("null")) {

                link_preview.setVisibility(View.GONE);
            } else {
                link_preview_text.setText(content.getLinkTitle());
                Glide.with(getActivity()).load(content.getLinkPhoto()).into(link_preview_image);
            }

        } catch (Exception e) {
            link_preview.setVisibility(View.GONE);
        }
    }


    /**
     * Clears the link fields and hides the preview. reviewLink alone would not hide a preview
     * whose title lookup succeeded, so the final line hides it explicitly.
     */
    private void removelinkpreview() {
        content.setLinkTitle("");
        content.setLinkPhoto("");
        content.setLinkUrl("");
        reviewLink();
        link_preview.setVisibility(View.GONE);
    }

    /**
     * Reads og:title, og:description and og:image from the meta tags of the fetched page; when a
     * property repeats, the last tag wins.
     */
    private LinkMetaData parseOGTag(String link) {
        Document document = null;
        LinkMetaData metaData = new LinkMetaData();

        try {
            document = Jsoup.connect(link).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Elements metaOgTags = document.select("meta");
        for (Element metaTag : metaOgTags) {
            if (metaTag.attr("property").equals("og:title")) {
                metaData.setTitle(metaTag.attr("content"));
            }
            if (metaTag.attr("property").equals("og:description")) {
                metaData.setDescription(metaTag.attr("content"));
            }
            if (metaTag.attr("property").equals("og:image")) {
                metaData.setImage(metaTag.attr("content"));
            }
        }
        return metaData;
    }

    public ArrayList<String> pullLinks(String text) {
        ArrayList<String> links = new ArrayList<String>();

        String regex = "\\(?\\b(https?://|www[.]|ftp://)[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
        Matcher m = Pattern.compile(regex).matcher(text);
        while(m.find()) {
            String urlStr = m.group();
            if (urlStr.startsWith("(") && urlStr.endsWith(")"))
            {
                urlStr = urlStr.substring(1, urlStr.length() - 1);
            }
            // Every link gets a trailing space appended, and callers use these strings as they
            // are.
            links.add(urlStr + " ");
        }
        return links;
    }


    private boolean isValid(String urlString) {
        try {
            URL url = new URL(urlString);
            return URLUtil.isValidUrl(String.valueOf(url))
                    && Patterns.WEB_URL.matcher(String.valueOf(url)).matches();
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Only audio is used; the other parameters are ignored. If starting the task fails, the host
     * is cast to ReadNewsActivity to start login.
     */
    public void insertComment(String name, String email, String photo,
                              boolean arabicuser, String audio  ) {


        try {
            new pop_share_content_addComment.addlocalcomment(audio).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
             ((ReadNewsActivity)getActivity()).startLogin();

        }
    }

    /**
     * Author of the parent comment, looked up for engagement tracking when replying.
     */
    private User commentuser;


    /**
     * The HTML text actually sent. addlocalcomment.onPreExecute sets it before doInBackground
     * reads it; restoreData also sets it when mentions exist.
     */
    private String msgtext;

   public void refreshBlockCommentsHeader(int count) {

    }

    /**
     * Sends the comment. onPreExecute shows pop_msg_after_comment at once and builds msgtext from
     * the box; doInBackground calls DAOG2; onPostExecute sets the message dialog's type and fields
     * from the outcome, after it is already on screen.
     */
    private class addlocalcomment extends AsyncTask<String, Integer, String> {

        private pop_msg_after_comment dialog = new pop_msg_after_comment();
        private String commenttxt;
        private String audioLink;

        public addlocalcomment(String audioLink) {
            this.audioLink = audioLink;
        }


        @Override
        protected String doInBackground(String... strings) {

            try {

                // Refreshes the signed-in user so the send uses the current email. If me is null,
                // the next call throws and addcomment keeps its previous value.
                me = User.getUser(getActivity(), true);
            } catch (Exception e) {

            }

            try {
                addcomment = DAOG2.addNewPostComment(msgtext, post, getActivity(), me.getEmail(), subComment, realSubComment, audioLink, content, ignorebadword);
                // For a reply to a loaded comment, its author is looked up in loadedCommets and
                // tracked with engagement action 3.
                if (realSubComment > 0) {
                    commentuser = PostComment.getUserComment(loadedCommets, realSubComment);
                    Comment.trackengagement(getActivity(), commentuser, 3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {

                // The checks are ordered and the first match wins. A bad token gives type 8; a
                // positive id for a non-banned user is success, type 3. Otherwise a bad word gives
                // 5, stop 9, spam 7, locked account 6, banned 1, and anything else 0. For example,
                // a banned user whose text also has a bad word gets 5.
                if (addcomment.isTokeninCorrect()) {
                    dialog.type = 8;
                } else {
                    if (addcomment.getIdcomment() > 0 && addcomment.getIsbanneduser() == false) {
                        dialog.type = 3;
                        // Runs before the box is cleared, so insertlocalcomment still sees the
                        // sent text when it checks for a leading "@".
                        insertlocalcomment(addcomment.getIdcomment(), audioLink, content);
                        addCommentTxt.setText("");
                        removeblockmyimage();
                        removelinkpreview();



                        // The first successful comment is recorded once and reported to analytics;
                        // later comments skip this.
                        if (!Tools.isFirstComment(getActivity())) {
                            Tools.firstComment(getActivity());
                            Tools.trackFirebase(getActivity(), "first_comment", "Postcomment");
                            Tools.trackFacebook(getActivity(), "first_post_comment");
                        }
                    } else {
                        if (addcomment.getBadword() == 1) {
                            dialog.type = 5;
                        } else if (addcomment.getStop() == 1) {
                            dialog.type = 9;
                        } else if (addcomment.getIsspamuser() == true) {

                            dialog.type = 7;
                        } else if (addcomment.getLockedaccount() == 1) {
                            dialog.type = 6;
                        } else if (addcomment.getIsbanneduser()) {
                            // A ban passes its duration, message and the comments adapter to the
                            // message dialog, and discards the draft and its mentions.
                            dialog.type = 1;
                            dialog.duration = addcomment.getDuration();
                            dialog.message = addcomment.getMessage();
                            dialog.postcmadapter = cmAdapter;
                            addCommentTxt.setText("");
                            tagslist.clear();
                        }else{
                            dialog.type = 0;
                        }
                    }
                }

            } catch (Exception ignored) {

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            commenttxt = addCommentTxt.getText().toString();
            dialog.parentfrag = getthisfragment();
            dialog.parentfrag = getthisfragment();
            if (!getActivity().isFinishing()) {
                dialog.show(getFragmentManager(), "");
            }
            // Flattens any markup still in the box, so the scans below see plain "@name" and
            // "#tag" text.
            addCommentTxt.setText(Html.fromHtml(addCommentTxt.getText().toString()));

            // Turn tagged user names back into links
            try {
                if (tagslist.size() > 0) {
                    Pattern MY_PATTERN = Pattern.compile("@(\\S+)");
                    Matcher mat = MY_PATTERN.matcher(addCommentTxt.getText().toString());
                    List<String> listOfTags = new ArrayList<String>();
                    while (mat.find()) {
                        for (int i = 0; i < tagslist.size(); i++) {
                            // A mention counts only if a stored username with spaces removed
                            // equals the token after "@". With "Ann Lee" stored under key k, "hi
                            // @AnnLee" becomes "hi <a href='k'>@AnnLee</a>".
                            if (tagslist.get(i).getUsername().replace(" ", "").equals(mat.group(1))) {
                                listOfTags.add(mat.group(1));
                            }
                        }
                    }
                    for (int j = 0; j < tagslist.size(); j++) {
                        // Each tag is wrapped when its name is among the mentions found in the text.
                        String tagname = tagslist.get(j).getUsername().replace(" ", "");
                        if (listOfTags.contains(tagname)) {
                            addCommentTxt.setText(addCommentTxt.getText().toString().replace("@" + tagname, "<a href='" + tagslist.get(j).getEmail() + "'>" + "@" + tagname + "</a>"));
                        }
                    }
                }
            } catch (Exception e) {

            }

            // Turn hashtags into links
            try {

                // Each "#" followed by non-space characters becomes a link. "\S+" takes everything
                // up to the next whitespace, so "#news!" links "news!".
                Pattern MY_PATTERN = Pattern.compile("#(\\S+)");
                Matcher mat = MY_PATTERN.matcher(addCommentTxt.getText().toString());
                List<String> listOfTags = new ArrayList<String>();
                while (mat.find()) {
                    listOfTags.add(mat.group(1));
                }
                if (listOfTags.size() > 0) {
                    // replaceAll resets the matcher and rewrites its whole input, the text after
                    // mention wrapping, replacing every hashtag in one pass.
                    addCommentTxt.setText(mat.replaceAll("<font color:'#0474be'><a  href='#$1'>#$1</a></font>"));
                }
            }catch (Exception ignored){}

            // msgtext keeps the HTML for sending, while the box shows the rendered form.
            msgtext = addCommentTxt.getText().toString();
            addCommentTxt.setText(Html.fromHtml(msgtext));

        }
    }


    /**
     * Logs the user out through Tools; any failure is ignored.
     */
    private void logoutuser(boolean removedata) {
        try {
            Tools.logoutUser(getActivity(),removedata);
        } catch (Exception ignored){

        }
    }

    /**
     * Hides both the item list and the whole emoji panel.
     */
    private void hideblockemoji() {
        listemojystickers.setVisibility(View.GONE);
        blocklistemojis.setVisibility(View.GONE);
    }

    /**
     * Uses the decor view's token, so the keyboard closes whatever view has focus. It then clears
     * the input's focus.
     */
    public void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addCommentTxt.clearFocus();
        } catch (Exception ignored) {

        }
    }

    /**
     * Needs an attached activity; onPause wraps its call in a try for that reason.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Tints the first childCount children of parent. Children that are not ImageViews, or a color
     * string Color.parseColor rejects, throw, and that child is skipped.
     */
    public void deepChangetintColor(ViewGroup parent, int childCount, String color) {
        for (int index = 0; index < childCount; index++) {
            View child = parent.getChildAt(index);
            try {
                ImageViewCompat.setImageTintMode((ImageView) child, PorterDuff.Mode.SRC_ATOP);
                ImageViewCompat.setImageTintList((ImageView) child, ColorStateList.valueOf(Color.parseColor(color)));
            } catch (Exception ignored) {

            }
        }
    }


    /**
     * Loads emojis, stickers or GIFs for one type and group, filtered by the search text current
     * when the background work starts. Results stay in found until onPostExecute copies them into
     * emojiList.
     */
    private class loadingEmoji extends AsyncTask<String, Integer, String> {
        private  final int type;
        private final int groupe;
        private final ArrayList<Emojy> found = new ArrayList<>();

        loadingEmoji(int type, int groupe) {
            this.type = type;
            this.groupe = groupe;
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                found.addAll(DAOG2.getemojiandstickers(type,groupe, search));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            emojiList.clear();
            emojiList.addAll(found);



            // With results, the panel and the list are shown. With none, the list is hidden and
            // the empty message appears instead.
            if (emojiList.size() > 0) {
                blocklistemojis.setVisibility(View.VISIBLE);
                listemojystickers.setVisibility(View.VISIBLE);
                noitemtoshow.setVisibility(View.GONE);
            } else {
                listemojystickers.setVisibility(View.GONE);
                noitemtoshow.setVisibility(View.VISIBLE);
            }

            try {
                emojAdapter.notifyDataSetChanged();
            } catch (Exception ignored){}
            loadingemoji.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingemoji.setVisibility(View.VISIBLE);
            listemojystickers.setVisibility(View.GONE);
            // The search box belongs only to stickers (2) and GIFs (3).
            if (typeemojis == 2 || typeemojis == 3) {
                searchviewgif.setVisibility(View.VISIBLE);
            }else {
                searchviewgif.setVisibility(View.GONE);
            }
            hideblocklistusers();
            emojiList.clear();

        }
    }

    /**
     * Loads the emoji groups (group argument 0) into the grid. The grid's list is cleared in
     * onPreExecute and only appended to in onPostExecute.
     */
    private class loadGroupeEmojis extends AsyncTask<String, Integer, String> {
        private final ArrayList<GroupeEmoji> found = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {

            try {
                found.addAll(DAOG2.getGroupesEmojis(getActivity(), 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            groupeemojislist.addAll(found);



            // With no groups, the whole panel closes.
            if (groupeemojislist.size() > 0) {
                listgroupeemojis.setVisibility(View.VISIBLE);
                blocklistemojis.setVisibility(View.VISIBLE);
            } else {
                listgroupeemojis.setVisibility(View.GONE);
                blocklistemojis.setVisibility(View.GONE);
            }

            try {
                geAdapter.notifyDataSetChanged();
            } catch (Exception ignored){}
            loadingemoji.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingemoji.setVisibility(View.VISIBLE);
            hideblocklistusers();
            groupeemojislist.clear();
            // Keeps the keyboard hidden while the emoji panel is open.
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            );

        }
    }



    /**
     * Hides the suggestion list and its close button; userDataset is left as it is.
     */
    public void hideblocklistusers() {
        users_list.setVisibility(View.GONE);
        remove_listuser.setVisibility(View.GONE);
    }

    /**
     * Throws when no view has focus, since getCurrentFocus returns null.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Keeps the keyboard from staying up over the host once the dialog is no longer in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            hideKeyboard(addCommentTxt);
        } catch (Exception ignored){

        }

    }

    /**
     * Saves the draft for restoreData, since the shared instance keeps this field, and drops the
     * reply prefill.
     */
    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        textcommenttoadd = addCommentTxt.getText().toString();
        subcommenttext = "";
    }

    public static void xhideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Passes the known name, photo and email to the sign-in form, and shows it only while the
     * activity is alive.
     */
    public void signInForm(String name, String photo, String email) {
        formsignin fs = new formsignin();
        fs.xname = name;
        fs.xphoto = photo;
        fs.xemail = email;

        if (!getActivity().isFinishing()) {
            fs.show(getActivity().getFragmentManager(), "");
        }

    }

    /**
     * Loads one emoji group using the type set by the emoji button.
     */
    public void loademojis(int groupeE) {
        new pop_share_content_addComment.loadingEmoji(type, groupeE).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Rebuilds the box from the text saved at dismissal. Mentions found in tagslist and the
     * hashtags are first written back as HTML anchors. Each setText starts again from
     * textcommenttoadd.
     */
    private void restoreData() {
        try {
            if (tagslist.size() > 0) {
                Pattern MY_PATTERN = Pattern.compile("@(\\S+)");
                Matcher mat = MY_PATTERN.matcher(textcommenttoadd);
                List<String> listOfTags = new ArrayList<String>();
                while (mat.find()) {
                    for (int i = 0; i < tagslist.size(); i++) {
                        if (tagslist.get(i).getUsername().replace(" ", "").equals(mat.group(1))) {
                            listOfTags.add(mat.group(1));
                        }
                    }
                }
                for (int j = 0; j < tagslist.size(); j++) {
                    // Compares tag j with the j-th mention found in the saved text.
                    if (tagslist.get(j).getUsername().replace(" ", "").equals(listOfTags.get(j))) {
                        addCommentTxt.setText(textcommenttoadd.replace("@" + listOfTags.get(j), "<a href='" + tagslist.get(j).getEmail() + "'>" + "@" + tagslist.get(j).getUsername().replace(" ", "") + "</a>"));
                    }
                }
            }
        } catch (Exception ignored) {

        }

        try {
            Pattern MY_PATTERN = Pattern.compile("#(\\S+)");
            Matcher mat = MY_PATTERN.matcher(textcommenttoadd);
            List<String> listOfTags = new ArrayList<String>();
            while (mat.find()) {
                listOfTags.add(mat.group(1));
            }
            // Each hashtag is written back as an anchor.
            for (int t = 0; t < listOfTags.size(); t++) {
                addCommentTxt.setText(textcommenttoadd.replace("#" + listOfTags.get(t), "<font color:'#0474be'><a  href='#" + listOfTags.get(t) + "'>#" + listOfTags.get(t) + "</a></font>"));
            }
        }catch (Exception ignored){}

        try {
            // With mentions, the anchored text is kept in msgtext and the box shows its rendered
            // form. Without mentions, the saved text is put back exactly as it was.
            if (tagslist.size() > 0) {
                String str = msgtext = addCommentTxt.getText().toString();
                addCommentTxt.setText(Html.fromHtml(str));
            } else {
                addCommentTxt.setText(textcommenttoadd);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Delegates the tracking of the news action to News.TrackNews with this dialog's activity.
     */
    public void TrackNews(News news, int actionType) {
        News.TrackNews(getActivity(),news,actionType);
    }

}
