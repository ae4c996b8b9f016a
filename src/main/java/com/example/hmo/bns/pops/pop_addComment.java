/*
 * Runs a bottom-docked comment composer for one news item, with emoji, sticker and GIF pickers,
 * @-user suggestions, link previews and an attached photo. All of these feed one shared Comment
 * draft, content. Publishing goes addComment, then sign-in or uploadimage; the loaduploadimage
 * task uploads the bitmap once, then insertComment starts addlocalcomment. That task turns the
 * text into HTML with mention and hashtag links, sends it through DAOG2.addComment and, on
 * success, puts a local copy at the top of the shared comment lists. Background tasks fill their
 * own lists and copy them into the adapters' lists on the main thread.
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
import android.widget.Button;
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
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.VideoActivity;
import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.adapters.EmojiAdapter;
import com.example.hmo.bns.adapters.GroupeEmojisAdapter;
import com.example.hmo.bns.adapters.UserListAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.AddComment;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.Emojy;
import com.example.hmo.bns.models.GroupeEmoji;
import com.example.hmo.bns.models.LinkMetaData;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Tagusername;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.CutCopyPasteEditText;
import com.example.hmo.bns.tools.ImageOrientationUtil;
import com.example.hmo.bns.tools.MyEditText;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.auth.FirebaseAuth;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
 * Its adapters and the photo editor are handed a reference to this fragment, so its public methods
 * and fields are reached from outside as well as from its own listeners.
 */
public class pop_addComment extends DialogFragment {

    private News news;
    Boolean addCommentRequested = false;
    private User me;
    private ImageView img_emoji, addphoto, img_sticker, img_gif, tag_user, ic_close_list;
    private RecyclerView users_list, listemojystickers, listgroupeemojis;
    private StaggeredGridLayoutManager mLayoutManager;
    private RelativeLayout block_my_image;
    private View link_preview, header_emojis;
    public View view;
    private ImageView img_my_image;
    private String msgtext;
    private ImageButton remove_link, remove_my_image, remove_listuser;
    private TextView link_preview_text;
    private ImageView link_preview_image;
    private ProgressBar loadingpreview, loadingemoji, loadinguser;
    private SearchView searchviewgif;
    public CommentAdapter cmAdapter;
    /**
     * Server reply to the last publish; addlocalcomment.onPostExecute reads its flags to pick the
     * result message and to decide whether the local copy is inserted.
     */
    private AddComment addcomment = new AddComment();
    private MyEditText addCommentTxt;
    /**
     * Both are sent with each comment and with the typing report; insertlocalcomment resets both
     * to 0 when the text no longer starts with "@". A positive realSubComment also triggers
     * engagement tracking for the replied comment's author.
     */
    public int subComment = 0, realSubComment = 0;
    public User userreply;
    User placeholderUser = new User();
    public ArrayList<Comment> comments = new ArrayList<>();
    /**
     * Searched with realSubComment by Comment.getUserComment to find whose comment is being
     * answered.
     */
    public ArrayList<Comment> loadedCommets;
    /**
     * When non-empty at dialog creation, this name is inserted as a tag at the start of the box;
     * onDismiss clears it so the next opening does not repeat it.
     */
    public String subcommenttext = "";
    private TextView commentUserName;
    private ImageView userPhoto;
    private LinearLayout stars;
    /**
     * Goes false when a fetched page has no usable title or the fetch fails, which stops further
     * preview fetches until the box is emptied with no link kept.
     */
    private Boolean cangetmetadata = true;
    /**
     * Draft of the outgoing comment: photoComment holds an uploaded address, a sticker or GIF URL,
     * or a bitmap.toString() marker, typeMedia tells which kind, and the link fields hold the
     * preview. It is sent to DAOG2.addComment and copied into the local comment.
     */
    private Comment content = new Comment();
    private UserListAdapter uAdapter;
    private pop_login dialog;
    private Button publishaction;
    private User commentuser;
    private String[] itemssplit;
    private FirebaseAuth mAuth;
    private loadingEmoji taskemojis;

    private boolean linktaken = false;
    LinkMetaData linkMetaData = new LinkMetaData();
    public NestedScrollView scrollView;
    private View blocklistemojis;
    private TextView noitemtoshow;
    private Bitmap bitmap;
    /**
     * Empty until an upload returns an address; while non-empty loaduploadimage skips uploading
     * and the text watcher fetches no link preview.
     */
    private String url_image = "";
    private Bitmap dstBmp;
    /**
     * Target length in pixels for the longer side of a picked photo in resizeImageForImageView.
     */
    private int scaleSize = 800;
    private GroupeEmojisAdapter geAdapter;
    private EmojiAdapter emojAdapter;
    private ArrayList<Emojy> emojiList = new ArrayList<>();
    private ArrayList<User> userDataset  = new ArrayList<>();
    private String searchuser = "";
    /**
     * Text saved by onDismiss and put back into the box by restoreData on the next onCreateDialog,
     * which works across showings because getInstance reuses one fragment.
     */
    public String textcommenttoadd = "";
    private ArrayList<Tagusername> tagslist = new ArrayList<>();
    public int ignorebadword = 0;
    private ArrayList<GroupeEmoji> groupeemojislist = new ArrayList<>();
    /**
     * type is set to 1 by the emoji button and passed as the kind to loademojis; typeemojis is 1,
     * 2 or 3 for emoji, stickers or GIFs and drives refreshemojis and the search box.
     */
    private int type = 0, typegif = 0;
    private String search = "";
    private int typeemojis = 0;
    public boolean isFromNotif = false;
    /**
     * Static holder for the shared instance that getInstance hands out.
     */
    private static  DialogFragment dialogFragment;

    public pop_addComment() {
    }
    /**
     * Delegates to News.TrackNews with the host activity; addlocalcomment calls it with id 5 after
     * a post.
     */
    public void TrackNews(News news, int trackid) {
        News.TrackNews(getActivity(),news, trackid);
    }

    /**
     * Rotates the whole bitmap by angle degrees with a Matrix, filtering on; for 90 the sides
     * swap, so a 1000x600 source becomes 600x1000.
     */
    public static Bitmap Bitmalrotate(Bitmap src, int angle) {
        Bitmap result = null;

        int w = src.getWidth();
        int h = src.getHeight();
        Matrix mtx = new Matrix();
        mtx.postRotate(angle);
        result = Bitmap.createBitmap(src, 0, 0, w, h, mtx, true);
        return result;
    }

    private String cleantextcomment(String contentmsg) {
        String content = "";
        content = contentmsg.replace("<user>","<font color=red>@");
        content = content.replace("</user>","</font>");
        return content;
    }
    /**
     * Reverse mapping; every "</font>" becomes "</user>", including ones that did not come from a
     * mention.
     */
    private String cleantextcommentinverse(String contentmsg) {
        String content = "";
        content = contentmsg.replace("<font color=red>@","<user>");
        content = content.replace("</font>","</user>");
        return content;
    }

    /**
     * Lazily creates one fragment kept in the static field, so every caller gets the same instance
     * and its saved text and tags.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new pop_addComment();
        }
        return dialogFragment;
    }

    /**
     * Reads the MediaStore "orientation" column for the image; returns -1 unless exactly one row
     * comes back. A null cursor throws here, and both callers catch that and fall back to EXIF or
     * 0.
     */
    private static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[]{"orientation"}, null, null, null);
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
     * Returns the DATA column of the first row; the finally closes the cursor even when the column
     * lookup throws.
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
     * Gives inner task classes a handle on the fragment, since this inside them is the task.
     */
    private pop_addComment getthisfragment() {
        return this;
    }

    /**
     * Needs a focused view in the activity for its window token; xhideKeyboard covers the no-focus
     * case with a throwaway View.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    private void hideblockemoji() {
        listemojystickers.setVisibility(View.GONE);
        blocklistemojis.setVisibility(View.GONE);
    }

    /**
     * Compresses at JPEG quality 100 and Base64-encodes with DEFAULT flags, which wrap the output
     * into lines; the result is what DAOG2.uploadimageComment receives.
     */
    private String imagetoString(Bitmap image) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }
    private boolean isValid(String URL){
        try
        {
            URL url = new URL(URL);
            if(URLUtil.isValidUrl(String.valueOf(url)) && Patterns.WEB_URL.matcher(String.valueOf(url)).matches()) {
                return true;
            } else {
                return false;
            }
        }
        catch (MalformedURLException malURL) {
            return false;
        }
    }
    /**
     * Clears the current suggestions and cancels the task still running, whose onPostExecute then
     * never runs, so stale results cannot overwrite newer ones. On the first call taskloadusers is
     * null and the exception is swallowed.
     */
    private void loadtaskusers() {
        try {
            userDataset.clear();
            taskloadusers.cancel(true);
        } catch (Exception ignored) {
        }
        taskloadusers = new pop_addComment.loadingTask();
        taskloadusers.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void logoutuser(boolean redirect) {
        try {
            Tools.logoutUser(getActivity(),redirect);
        } catch (Exception ignored) {
        }

    }
    /**
     * Runs on a background thread from loadingPostTask. It fetches the page with Jsoup and scans
     * every meta tag, keeping the content of og:title, og:description and og:image; a later
     * duplicate overwrites an earlier one. If the fetch throws, doc stays null and select throws
     * to the caller's catch.
     */
    private LinkMetaData parseOGTag(String url) {
        LinkMetaData linkMetaData = new LinkMetaData();
        Document doc = null;
        try {
            doc = Jsoup.connect(url).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Elements metaOgTags = doc.select("meta");

        for (Element metaTag : metaOgTags) {
            if (metaTag.attr("property").equals("og:title")) {
                linkMetaData.setTitle(metaTag.attr("content"));
            }
            if (metaTag.attr("property").equals("og:description")) {
                linkMetaData.setDescription(metaTag.attr("content"));
            }
            if (metaTag.attr("property").equals("og:image")) {
                linkMetaData.setImage(metaTag.attr("content"));
            }
        }
        return linkMetaData;
    }
    /**
     * Reloads the sticker or GIF list for the current typeemojis with group 0, cancelling the
     * previous load first; the search text is read when the task runs.
     */
    private void refreshemojis() {
        try {
            emojiList.clear();
        } catch (Exception ignored) {
        }
        try {
            taskemojis.cancel(true);
        } catch (Exception ignored) {
        }
        taskemojis = new pop_addComment.loadingEmoji(typeemojis,0);
        taskemojis.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Hides the photo block; any error is swallowed.
     */
    private void removeblockmyimage() {
        try {
            block_my_image.setVisibility(View.GONE);
            url_image = "";
            bitmap = null;
            // Clearing url_image, bitmap and photoComment keeps the next publish from uploading or
            // attaching the removed image.
            content.setPhotoComment("");
        } catch (Exception ignored) {

        }
    }

    /**
     * Clears the link fields so reviewLink sees an empty title, then hides the preview in any
     * case.
     */
    private void removelinkpreview() {
        content.setLinkTitle("");
        content.setLinkPhoto("");
        content.setLinkUrl("");
        reviewLink();
        link_preview.setVisibility(View.GONE);
    }


    /**
     * Rebuilds the box from textcommenttoadd. Mentions that match tagslist become anchors and
     * hashtags become links, and the result is rendered through Html.fromHtml only when there are
     * tags.
     */
    private void restoreData() {
        try {
            if(tagslist.size()>0) {
                // "@(\\S+)" captures up to the next whitespace, so "@samlee hi" yields "samlee";
                // tag names are compared with their spaces removed, so a tag "sam lee" matches it.
                Pattern MY_PATTERN = Pattern.compile("@(\\S+)");
                Matcher mat = MY_PATTERN.matcher(textcommenttoadd);
                List<String> groups = new ArrayList<String>();
                while (mat.find()) {
                    for (int i = 0; i < tagslist.size() ; i++) {
                        if(tagslist.get(i).getUsername().replace(" ","").equals(mat.group(1))) {
                            groups.add(mat.group(1));
                        }
                    }
                }
                for (int i = 0; i < tagslist.size(); i++) {
                    // Like onPreExecute, each tag is wrapped when its name is among the mentions
                    // found in the text.
                    String tagname = tagslist.get(i).getUsername().replace(" ","");
                    if (groups.contains(tagname)) {
                        addCommentTxt.setText(textcommenttoadd.replace("@" + tagname, "<a href='" + tagslist.get(i).getEmail() + "'>@" + tagname + "</a>"));
                    }
                }
            }

        } catch (Exception ignored) {

        }
        try {
            // Find all hashtags using a regular expression
            Pattern MY_PATTERN = Pattern.compile("#(\\S+)");
            Matcher mat = MY_PATTERN.matcher(textcommenttoadd);
            List<String> groups = new ArrayList<String>();
            while (mat.find()) {
                    groups.add(mat.group(1));
                }
            // Each pass rebuilds from the saved text, replacing one hashtag with a link whose href
            // is "#" plus the tag.
            for (int i = 0; i < groups.size(); i++) {
                        addCommentTxt.setText(textcommenttoadd.replace("#" + groups.get(i), "<font color:'#0474be'><a  href='#"+groups.get(i)+"'>#" + groups.get(i) + "</a></font>"));
            }
        } catch (Exception ignored) {

        }



        // With tags, the markup now in the box is rendered so anchors show as links; without tags
        // the saved plain text is put back as is, replacing the hashtag markup set above.
        try {
            if(tagslist.size()>0) {
                msgtext = addCommentTxt.getText().toString();
                addCommentTxt.setText(Html.fromHtml(msgtext));
            } else {
                addCommentTxt.setText(textcommenttoadd);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Hides the preview when the title is empty or the literal "null", and also when it is null,
     * through the catch. It never makes the preview visible itself; loadingPostTask does that
     * first.
     */
    private void reviewLink() {
        try {
            if(content.getLinkTitle().isEmpty() || content.getLinkTitle().equals("null")) {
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
     * Login is started on the host screen picked by news.isVideo; if the cast does not fit,
     * nothing happens.
     */
    private void signInwithGoogle() {
        try {
            if (news.isVideo()) {
                VideoActivity videoActivity = (VideoActivity) getActivity();
                videoActivity.startLogin();
            } else {
                ReadNewsActivity readNewsActivity = (ReadNewsActivity) getActivity();
                readNewsActivity.startLogin();
            }
        } catch (Exception ignored) {
        }
    }

    private pop_addComment thisdialog() {
        return this;
    }
    public static void xhideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Publishing entry point from the button and from publishcomment. With no stored user, login
     * starts on the host; otherwise uploadimage uploads any photo and then inserts the comment.
     */
    public void addComment() {
        try {
            addCommentRequested = true;
            User user = User.getUser(getActivity(),true);
            if(user==null) {
                signInwithGoogle();
            } else {
                uploadimage();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * With HIDE_NOT_ALWAYS the keyboard stays up if it was opened with SHOW_FORCED, as
     * onCreateDialog does.
     */
    public void closekeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Tints the first childCount children as ImageViews. Other children fail the cast and are
     * skipped, and an unparsable colour string such as "red1" makes every child skip.
     */
    public void deepChangetintColor(ViewGroup viewGroup, int childCount, String color) {
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            try {
                ImageView imageView = (ImageView) child;
                ImageViewCompat.setImageTintMode(imageView, PorterDuff.Mode.SRC_ATOP);
                ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf((Color.parseColor(color))));
            } catch (Exception ignored) {
            }
        }
    }


    public News getNews() {
        return news;
    }

    /**
     * Sends a GIF URL as the comment's media with typeMedia 1; the keyboard's rich-content
     * callback calls it.
     */
    public void getgifandpublish(String urlgif) {
        content.setPhotoComment(urlgif);
        content.setTypeMedia(1);
        publishcomment();
    }
    /**
     * Same as getgifandpublish, with the media type chosen by the caller.
     */
    public void geturlemoji(String urlemojis, int type) {
        content.setPhotoComment(urlemojis);
        content.setTypeMedia(type);
        publishcomment();
    }

    /**
     * Uses the decor view's token, so it works when nothing has focus; clearing focus afterwards
     * also fires the box's focus listener.
     */
    public void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            addCommentTxt.clearFocus();
        } catch (Exception ignored) {
        }

    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void hideblocklistusers() {
        users_list.setVisibility(View.GONE);
        remove_listuser.setVisibility(View.GONE);
    }

    /**
     * Only audiourl is handed to the task; text and attachments are read from the box and content
     * when it runs. If starting it throws, the host is cast to ReadNewsActivity and asked to log
     * in.
     */
    public void insertComment(String comment, String photo, String title, boolean sendnotif, String audiourl) {
        try {
            pop_addComment.addlocalcomment task = new pop_addComment.addlocalcomment(audiourl);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ignored) {
            ReadNewsActivity activity = (ReadNewsActivity) getActivity();
            activity.startLogin();
        }
    }

    /**
     * Builds the local copy of a comment the server accepted, using the server id and msgtext, the
     * HTML produced in onPreExecute. It inserts that copy at index 0 of both comments and
     * news.getComments() so it shows first at once. With no stored user the sign-in form opens
     * instead.
     */
    public void insertlocalcomment(int commentid, String audiolink, Comment cnt) {
        User user;
        try {
            user = User.getUser(getActivity(),true);
            me = user;
            if(user==null) {
                signInForm("","","");
                return;
            }
        } catch (Exception ignored) {
            signInForm("","","");
            ignored.printStackTrace();
            return;
        }
        try {
            String content = "";
            String email = "";
            String name = "";
            String ago = "";
            content = msgtext;
            cmAdapter.anon = 0;
            try {
                email = me.getEmail();
            } catch (Exception ignored) {
            }
            try {
                name = me.getName();
            } catch (Exception ignored) {
            }
            String txt = addCommentTxt.getText().toString();
            // Runs before the box is cleared; text not starting with "@" marks a top-level
            // comment, so any reply ids left over are dropped.
            if (!txt.startsWith("@")) {
                subComment = 0;
                realSubComment = 0;
            }
            // Current time in whole seconds as text; 1234567 ms gives "1234".
            ago = Long.valueOf(System.currentTimeMillis() / 1000).toString();
            Comment comment = new Comment();
            comment.setId(commentid);
            comment.setLikecomment(0);
            comment.setDislikecomment(0);
            comment.setSubcomment(subComment);
            comment.setComment(content);
            comment.setLinkUrl(cnt.getLinkUrl());
            comment.setLinkPhoto(cnt.getLinkPhoto());
            comment.setLinkTitle(cnt.getLinkTitle());
            comment.setPhotoComment(cnt.getPhotoComment());
            comment.setAgo(ago);
            comment.setNewsId(news.getId());
            comment.setAudioLink(audiolink);
            User userof = new User();
            userof.setName(name);
            userof.setEmail(me.getEmail());
            // The photo comes from a second lookup with false; if that fails the author shows with
            // an empty photo.
            try {
                User myuser = User.getUser(getActivity(),false);
                userof.setPhoto(myuser.getPhoto());
            } catch (Exception e) {
                userof.setPhoto("");
            }
            comment.setUser(userof);
            comments.add(0, comment);
            news.getComments().add(0, comment);
            cmAdapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    /**
     * The argument is the group id and the field type the kind, so after the emoji button this
     * loads kind 1 for the given group.
     */
    public void loademojis(int type) {
        pop_addComment.loadingEmoji task = new pop_addComment.loadingEmoji(this.type,type);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds a title-less, full-width, transparent dialog at the bottom of the screen, opens the
     * keyboard, binds the views, restores saved text and wires the pickers and listeners. It shows
     * the dialog itself when the activity is still running.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // Copying the current attributes first means only the animation style changes.
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wmlp);
        // A window feature must be requested before content is set, so this precedes
        // setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_add_comment2);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);


        // ADJUST_RESIZE shrinks the window above the keyboard so the bottom input stays visible.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        publishaction = (Button) dialog.findViewById(R.id.publishaction);
        userPhoto = (ImageView) dialog.findViewById(R.id.userPhoto);
        commentUserName = (TextView) dialog.findViewById(R.id.commentUserName);
        stars = (LinearLayout) dialog.findViewById(R.id.stars);
        link_preview_text = (TextView) dialog.findViewById(R.id.link_preview_text);
        link_preview_image = (ImageView) dialog.findViewById(R.id.link_preview_image);
        link_preview = dialog.findViewById(R.id.link_preview);
        loadingpreview = (ProgressBar) dialog.findViewById(R.id.loadingpreview);
        remove_link = (ImageButton) dialog.findViewById(R.id.remove_link);
        addphoto = (ImageView) dialog.findViewById(R.id.addphoto);
        block_my_image = (RelativeLayout) dialog.findViewById(R.id.block_my_image);
        img_my_image = (ImageView) dialog.findViewById(R.id.img_my_image);
        remove_my_image = (ImageButton) dialog.findViewById(R.id.remove_my_image);
        listemojystickers = (RecyclerView) dialog.findViewById(R.id.listemojystickers);
        loadingemoji = (ProgressBar) dialog.findViewById(R.id.loadingemoji);
        img_emoji = (ImageView) dialog.findViewById(R.id.img_emoji);
        img_sticker = (ImageView) dialog.findViewById(R.id.img_sticker);
        users_list = (RecyclerView) dialog.findViewById(R.id.users_list);
        loadinguser = (ProgressBar) dialog.findViewById(R.id.loadinguser);
        blocklistemojis = dialog.findViewById(R.id.blocklistemojis);
        ic_close_list = (ImageView) dialog.findViewById(R.id.ic_close_list);
        listgroupeemojis = (RecyclerView) dialog.findViewById(R.id.listgroupeemojis);
        img_gif= (ImageView) dialog.findViewById(R.id.img_gif);
        searchviewgif = (SearchView) dialog.findViewById(R.id.searchviewgif);
        header_emojis = dialog.findViewById(R.id.header_emojis);
        noitemtoshow = (TextView) dialog.findViewById(R.id.noitemtoshow);
        remove_listuser = (ImageButton) dialog.findViewById(R.id.remove_listuser);
        tag_user = (ImageView) dialog.findViewById(R.id.tag_user);
        addCommentTxt = (MyEditText) dialog.findViewById(R.id.addCommentTxt);
        // Restored before the TextWatcher is attached, so putting the text back triggers no user
        // search, preview fetch or typing report.
        restoreData();
        addCommentTxt.setKeyBoardInputCallbackListener(new MyEditText.KeyBoardInputCallbackListener() {
            @Override
            public void onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
                try {
                    String gifurl = String.valueOf(inputContentInfo.getLinkUri());
                    getgifandpublish(gifurl);
                } catch (Exception ignored) {
                }

            }
        });
        try
        {
            // Stickers and GIFs scroll horizontally in one row.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listemojystickers.setLayoutManager(mLayoutManager);
            emojAdapter = new EmojiAdapter(getActivity(), emojiList,thisdialog(),null);
            listemojystickers.setAdapter(emojAdapter);
        } catch (Exception ignored) {
        }
        try
        {
            StaggeredGridLayoutManager staggeredGridLayoutManager;
            // Emoji groups lay out in a two-column grid.
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            listgroupeemojis.setLayoutManager(staggeredGridLayoutManager);
            geAdapter = new GroupeEmojisAdapter(getActivity(), groupeemojislist,this,null);
            listgroupeemojis.setAdapter(geAdapter);
        } catch (Exception ignored) {

        }
        try
        {
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            users_list.setLayoutManager(mLayoutManager);
            uAdapter = new UserListAdapter(userDataset,getActivity(),null,0,null, this,null,null,null,null);
            users_list.setAdapter(uAdapter);
        } catch (Exception ignored) {

        }
        // Looks up the platform SearchView's inner text field by resource name to restyle its text
        // and hint.
        int id = searchviewgif.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchviewgif.findViewById(id);
        textView.setTextColor(getResources().getColor(R.color.black_1));
        textView.setHintTextColor(getResources().getColor(R.color.grey_1));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_meduim));

        // Every keystroke restarts the sticker or GIF load; refreshemojis cancels the one before.
        searchviewgif.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                search = newText;
                refreshemojis();
                return false;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        addCommentTxt.setFocusableInTouchMode(true);

        addCommentTxt.requestFocus();
        try {
            // The reply name is tagged only if the box does not already start with "@", so
            // restored text does not get a second tag; the replied user's public key goes into the
            // anchor.
            if(!subcommenttext.isEmpty() && !addCommentTxt.getText().toString().startsWith("@")) {
                puttagusername(subcommenttext,userreply.getPublickey());
                addCommentTxt.setSelection(addCommentTxt.getText().length());
            }
        } catch (Exception ignored) {
        }

        // Name, photo, stars and the tag button show only for a stored user.
        try {
            me = User.getUser(getActivity(),true);

            if(me!=null) {
                me.putPhoto(getActivity(),userPhoto,true);
                commentUserName.setText(me.getName());
                tag_user.setVisibility(View.VISIBLE);
            } else {
                commentUserName.setVisibility(View.GONE);
                userPhoto.setVisibility(View.GONE);
                stars.setVisibility(View.GONE);
                tag_user.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }

        addCommentTxt.setOnCutCopyPasteListener(new CutCopyPasteEditText.OnCutCopyPasteListener() {
            @Override
            public void onCut() {

            }

            @Override
            public void onCopy() {

            }

            @Override
            public void onPaste() {
                // The added space ends the pasted text with a space, which is what the watcher's
                // link check waits for, so pasting a link starts its preview.
                addCommentTxt.append(" ");
            }
        });
        addCommentTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // A trailing '@' starts a user search with the whole text as the query; an
                    // empty box throws here and is skipped.
                    char anotherCharAtTheEnd = s.charAt(s.length() - 1);
                    if(anotherCharAtTheEnd==at) {
                        searchuser = addCommentTxt.getText().toString();
                        loadtaskusers();
                    } else {
                        hideblocklistusers();
                    }
                } catch (Exception ignored) {

                }
                try {
                    String link = pullLinks(String.valueOf(s)).get(0);
                    char anotherCharAtTheEnd = s.charAt(s.length() - 1);
                    if (anotherCharAtTheEnd == space && (!linktaken || content.getLinkUrl().isEmpty() || content.getLinkUrl() == null) && pullLinks(String.valueOf(s)).size()>0 && content.getLinkUrl().isEmpty() && isValid(link) && cangetmetadata && url_image.isEmpty())
                    {
                        pop_addComment.loadingPostTask loadingTask = new pop_addComment.loadingPostTask(link);
                        loadingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } catch (Exception ignored) {
                }
                if(addCommentTxt.getText().toString().isEmpty() || !addCommentTxt.getText().toString().contains("@")){
                    hideblocklistusers();
                }
                // An empty box drops all remembered tags.
                if(addCommentTxt.getText().toString().isEmpty()) {
                    tagslist.clear();
                }
            }
            private final char at = '@';
            private final char space = ' ';
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Each change is reported with the reply id as the user's typing state.
                    DAOG2.addTypingContent(getActivity(),news,1,String.valueOf(s),subComment);
                } catch (Exception ignored) {
                }
              // Emptying the box after a failed preview allows preview fetches again.
              if(addCommentTxt.getText().length()==0 && !cangetmetadata && content.getLinkUrl().isEmpty()){
                  cangetmetadata = true;
                  removelinkpreview();
              }

                try {
                    String comment = addCommentTxt.getText().toString();
                    // "hi @jo" splits to "hi " and "jo", so "jo" is searched; "hi @jo x" leaves
                    // "jo x", which has a space, so the list hides. A trailing "@" leaves no empty
                    // last piece, because split drops it, so afterTextChanged handles that case.
                    String[] result = comment.split("@");
                    String lastWord = result[result.length - 1];
                    if (result.length > 1) {
                        if(lastWord.isEmpty()) {
                            hideblocklistusers();
                        }
                        else if(lastWord.contains(" ")) {
                            hideblocklistusers();
                        } else {
                            searchuser = addCommentTxt.getText().toString();
                            loadtaskusers();
                        }
                    }
                } catch (Exception ignored) {

                }
                if(addCommentTxt.getText().toString().isEmpty() || !addCommentTxt.getText().toString().contains("@")) {
                    hideblocklistusers();
                }
            }
        });

        remove_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the link fields lets reviewLink hide the preview and lets the watcher
                // pick up a new link.
                content.setLinkTitle("");
                content.setLinkPhoto("");
                content.setLinkUrl("");
                reviewLink();
            }
        });

        remove_listuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideblocklistusers();
            }
        });

        remove_my_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeblockmyimage();
            }
        });

        // Closes the other panels and the keyboard before the photo source chooser opens for this
        // news item.
        addphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideblockemoji();
                hideblocklistusers();
                blocklistemojis.setVisibility(View.GONE);
                ic_close_list.setVisibility(View.VISIBLE);
                hideKeyboard(addCommentTxt);
                choose_photo_comment chooseType = new choose_photo_comment();
                chooseType.news = news;
                chooseType.show(getFragmentManager(),"");
            }
        });
        tag_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideblockemoji();
                loadtaskusers();
            }
        });

        ic_close_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blocklistemojis.setVisibility(View.GONE);
            }
        });

        // Emoji mode: kind 1, no search box, and the group grid loads in place of the item list.
        img_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCommentTxt.clearFocus();
                emojiList.clear();
                searchviewgif.setVisibility(View.GONE);
                groupeemojislist.clear();
                listemojystickers.setVisibility(View.GONE);
                type = 1;
                typeemojis = 1;
                listgroupeemojis.setVisibility(View.VISIBLE);
                ic_close_list.setVisibility(View.VISIBLE);
                loadGroupeEmojis loadTask = new loadGroupeEmojis();
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        // Sticker mode is typeemojis 2, with its own search hint; GIF mode below is 3.
        img_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCommentTxt.clearFocus();
                searchviewgif.setVisibility(View.VISIBLE);
                searchviewgif.setQueryHint(getActivity().getResources().getString(R.string.searchstickers));
                emojiList.clear();
                groupeemojislist.clear();
                typeemojis = 2;
                listgroupeemojis.setVisibility(View.GONE);
                ic_close_list.setVisibility(View.VISIBLE);
                refreshemojis();
            }
        });
        img_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCommentTxt.clearFocus();
                searchviewgif.setVisibility(View.VISIBLE);
                searchviewgif.setQueryHint(getActivity().getResources().getString(R.string.searchGIFs));
                emojiList.clear();
                groupeemojislist.clear();
                typeemojis = 3;
                listgroupeemojis.setVisibility(View.GONE);
                refreshemojis();
            }
        });


        // Losing focus hides the keyboard; gaining it hides the emoji panels so they don't sit
        // under the keyboard.
        addCommentTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {

                    hideKeyboard(v);
                } else {
                    hideblockemoji();
                }
            }
        });

        // The button always goes through addComment, so sign-in and upload run before any insert.
        publishaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComment();
            }
        });

        if (!getActivity().isFinishing()) {
            dialog.show();
        }

        return dialog;
    }

    /**
     * Saves the box text for restoreData and drops the reply prefill and the typing state. The
     * text is read with toString(), so anchor markup is not saved.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        textcommenttoadd = addCommentTxt.getText().toString();
        subcommenttext = "";


        try {
            DAOG2.clearTypingContent(getActivity());
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the activity window to keep the keyboard hidden once the dialog is paused.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try
        {
            hideKeyboard(addCommentTxt);
        }
        catch (Exception ignored)
        {}
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void postLogin(User user) {
        try {
            dialog.dismiss();
        } catch (Exception ignored) {

        }
    }

    /**
     * Needs an attachment or text; otherwise only a toast shows. Stickers, GIFs and keyboard
     * content come in here with photoComment already set.
     */
    public void publishcomment()
    {
        String photo = content.getPhotoComment();
        if (!photo.isEmpty() || !addCommentTxt.getText().toString().isEmpty()) {

            addComment();
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        else
        {
            Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild),0);
        }
    }
    public ArrayList<String> pullLinks(String text) {
        ArrayList<String> links = new ArrayList<String>();

        String regex = "\\(?\\b(https?://|www[.]|ftp://)[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        while(m.find()) {
            String urlStr = m.group();
            if (urlStr.startsWith("(") && urlStr.endsWith(")"))
            {
                urlStr = urlStr.substring(1, urlStr.length() - 1);
            }
            urlStr = urlStr +" ";
            links.add(urlStr);
        }
        return links;
    }
    /**
     * Takes the edited bitmap and stores bitmap.toString() as a placeholder; loaduploadimage later
     * replaces it with the uploaded address, and compares against it to tell whether the upload
     * gave one.
     */
    public void putfinalimage(Bitmap bitmap) {
         img_my_image.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        content.setPhotoComment(bitmap.toString());
    }

    public void puttagusername(String username, String email) {
        Tagusername tagusername = new Tagusername();
        tagusername.setEmail(email);
        tagusername.setUsername(username);
        tagslist.add(tagusername);
        try {

            if (addCommentTxt.getText().toString().charAt(addCommentTxt.getText().toString().length() - 1) == '@') {
                addCommentTxt.setText(addCommentTxt.getText().toString().substring(0, (addCommentTxt.getText().toString().length() - 1)));
                addCommentTxt.setText(addCommentTxt.getText().toString() + "<a href='" + email + "'>@" + username.replace(" ","") + "</a> ");
            } else {
                String comment = addCommentTxt.getText().toString();
                String[] result = comment.split("@");
                String lastWord = result[result.length - 1];
                if (lastWord.isEmpty()) {
                    addCommentTxt.setText(addCommentTxt.getText().toString() + "<a href='" + email + "'>@" + username.replace(" ","") + "</a> ");
                } else if(lastWord.contains(" ")) {
                    addCommentTxt.setText(addCommentTxt.getText().toString() + "<a href='" + email + "'>@" + username.replace(" ","") + "</a> ");
                } else {
                    addCommentTxt.setText(addCommentTxt.getText().toString().replace("@"+lastWord, "<a href='" + email + "'>@" + username.replace(" ","") + "</a> "));
                }

            }
        } catch (Exception ignored) {

        }
        if(addCommentTxt.getText().toString().isEmpty())
        {
            addCommentTxt.setText(addCommentTxt.getText().toString() + "<a href='" + email + "'>@" + username.replace(" ","") + "</a> ");
        }
        hideblocklistusers();
        // Rendering turns the anchor into a styled span; earlier anchors are already spans, so
        // toString() feeds them back in as plain "@name" text.
        addCommentTxt.setText(Html.fromHtml(addCommentTxt.getText().toString()));
        addCommentTxt.setSelection(addCommentTxt.getText().length());
    }


    public void refreshBlockCommentsHeader(int comments) {
    }

    /**
     * Scales the longer side to scaleSize and keeps the aspect ratio, also enlarging small images.
     * 4000x3000 becomes 800x600, 3000x4000 becomes 600x800, 400x300 becomes 800x600 and a square
     * becomes 800x800.
     */
    public Bitmap resizeImageForImageView(Bitmap bitmap) {
        Bitmap resizedBitmap = null;
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        int newWidth = -1;
        int newHeight = -1;
        float multFactor = -1.0F;
        if(originalHeight > originalWidth) {
            newHeight = scaleSize ;
            multFactor = (float) originalWidth/(float) originalHeight;
            newWidth = (int) (newHeight*multFactor);
        } else if(originalWidth > originalHeight) {
            newWidth = scaleSize ;
            multFactor = (float) originalHeight/ (float)originalWidth;
            newHeight = (int) (newWidth*multFactor);
        } else if(originalHeight == originalWidth) {
            newHeight = scaleSize ;
            newWidth = scaleSize ;
        }
        resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        return resizedBitmap;
    }

    /**
     * Rotation comes from MediaStore or, when that is 0 or -1, from the file's EXIF data. The
     * bitmap is then rotated, resized and passed to pop_Editimage with this fragment as parent.
     * Any link preview is dropped, and the whole step is skipped on any error.
     */
    public void selectcameraphoto(Uri imageUri) {
        try {
            int rotation = 0;
            try {
                rotation = getOrientation(getActivity(), imageUri);
                if(rotation <=0) {
                    File actualImageFile = ImageOrientationUtil.getFromMediaUri(getActivity(), getActivity().getContentResolver(), imageUri);
                    rotation = ImageOrientationUtil.getExifRotation(actualImageFile);
                }
            } catch (Exception ignored) {
            }
            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);

            bitmap = Bitmalrotate(bitmap,rotation);
            bitmap = resizeImageForImageView(bitmap);
            block_my_image.setVisibility(View.VISIBLE);
            pop_Editimage editimage = new pop_Editimage();
            editimage.image = bitmap;
            editimage.parentdialog = thisdialog();
            editimage.show(getActivity().getFragmentManager(),"");
            hideKeyboard(addCommentTxt);
            removelinkpreview();
            hideblocklistusers();
            hideblockemoji();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as selectcameraphoto, except that a failed rotation lookup still loads the image
     * unrotated.
     */
    public void selectimage(Uri imageUri)  {
        int rotation = 0;
        try {
            rotation = getOrientation(getActivity(), imageUri);
            if(rotation <=0) {
                File actualImageFile = ImageOrientationUtil.getFromMediaUri(getActivity(), getActivity().getContentResolver(), imageUri);
                rotation = ImageOrientationUtil.getExifRotation(actualImageFile);

            }
        } catch (Exception ignored) {
        }
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);

            bitmap = Bitmalrotate(bitmap,rotation);
            bitmap = resizeImageForImageView(bitmap);
            block_my_image.setVisibility(View.VISIBLE);
            pop_Editimage editimage = new pop_Editimage();
            editimage.image = bitmap;
            editimage.parentdialog = thisdialog();
            editimage.show(getActivity().getFragmentManager(),"");
            hideKeyboard(addCommentTxt);
            removelinkpreview();
            hideblocklistusers();
            hideblockemoji();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNews(News news) {
        this.news = news;
    }
    /**
     * Shows the sign-in form prefilled with the given values, unless the activity is finishing.
     */
    public void signInForm(String name,String photo, String email) {
        formsignin formsignin = new formsignin();
        formsignin.xname = name;
        formsignin.xphoto = photo;
        formsignin.xemail = email;
        if(!getActivity().isFinishing()) {
            formsignin.show(getActivity().getFragmentManager(),"");
        }

    }
    public void uploadimage() {
        pop_addComment.loaduploadimage task = new pop_addComment.loaduploadimage();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * onPreExecute captures and converts the text on the main thread, doInBackground posts it and
     * records tracking, and onPostExecute fills in the message shown in the result dialog. The
     * dialog is shown before the result is known.
     */
    private class addlocalcomment extends AsyncTask<String,Integer,String> {
        private pop_msg_after_comment dialog = new pop_msg_after_comment();
        private String audiolink;
        public addlocalcomment(String url) {
            audiolink = url;
        }

        private String commenttxt = "";

        @Override
        protected String doInBackground(String... strings) {
            try
            {
                me = User.getUser(getActivity(),true);
            } catch (Exception ignored) {
            }
            try
            {
                // Sends the HTML msgtext with the reply ids, audio link and draft; the reply is
                // kept in addcomment for onPostExecute.
                addcomment = DAOG2.addComment(msgtext,news,getActivity(),me.getEmail(),subComment,realSubComment,audiolink,content,ignorebadword);
                try {
                    DAOG2.clearTypingContent(getActivity());
                } catch (Exception ignored) {

                }
                ///TRACK Activity
                TrackNews(news,5);
                // Comments made after opening from a notification skip click and visited-news
                // tracking.
                if(!isFromNotif) {
                    try {
                        Tools.trackclicknews(getActivity(),news);
                    } catch (Exception ignored) {
                    }

                    try {
                        DBS.addTrackNewsuser(getActivity(),news,5,2);
                    } catch (Exception ignored) {
                    }
                    try {
                        DBS.deletefromvisitednews(news.getId());
                    } catch (Exception ignored) {
                    }
                }

                // Only replies go on to engagement tracking and the follower ratio update; a
                // top-level comment returns here.
                if(realSubComment>0) {
                    commentuser = Comment.getUserComment(loadedCommets,realSubComment);
                    Comment.trackengagement(getActivity(),commentuser,3);
                } else {
                    return null;
                }
                try {
                    DBS.incrementFollowersActionRatio(commentuser.getId());
                } catch (Exception ignored) {

                }

            }
            catch (Exception ignored)
            {
                ignored.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try
            {
                // The checks run in order, so a token problem (8) wins over success (3), and among
                // failures bad word (5), stop (9), spam (7), locked (6) and ban (1) come first in
                // that order.
                if(addcomment.isTokeninCorrect()) {
                    dialog.type = 8;
                }

                else if (addcomment.getIdcomment() > 0 && !addcomment.getIsbanneduser()) {
                    dialog.type = 3;
                    // Called before the box is cleared, because insertlocalcomment reads the text
                    // to tell a reply from a top-level comment.
                    insertlocalcomment(addcomment.getIdcomment(),audiolink,content);
                    addCommentTxt.setText("");
                    // The sent photo and link are dropped so the next comment starts without them.
                    removeblockmyimage();
                    removelinkpreview();
                    // Track the user's first successful comment
                    try
                    {
                        if(!Tools.isFirstComment(getActivity())) {
                            Tools.firstComment(getActivity());
                            Tools.trackFirebase(getActivity(),"first_comment","comment");
                            Tools.trackFacebook(getActivity(),"first_comment");
                        }
                    } catch (Exception ignored) {

                    }
                } else {

                    if (addcomment.getBadword() == 1) {
                        dialog.type = 5;
                    }
                    else if (addcomment.getStop() == 1) {
                        dialog.type = 9;
                    }
                    else if (addcomment.getIsspamuser()) {
                        dialog.type = 7;
                    }
                    else if (addcomment.getLockedaccount() == 1) {
                        dialog.type = 6;
                    }
                    else if (addcomment.getIsbanneduser()) {
                        // A ban also clears the text and tags and gives the dialog the adapter
                        // along with the ban duration and message.
                        dialog.type = 1;
                        dialog.duration = addcomment.getDuration();
                        dialog.message = addcomment.getMessage();
                        dialog.cmadapter = cmAdapter;
                        addCommentTxt.setText("");
                        tagslist.clear();
                    } else {
                        dialog.type = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try
            {
                refreshBlockCommentsHeader(news.getComments().size());
            } catch (Exception ignored) {
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            commenttxt = addCommentTxt.getText().toString();
            dialog.parentfrag = getthisfragment();
            dialog.publishdialog = getthisfragment();
            if(!getActivity().isFinishing()) {
                dialog.show(getFragmentManager(),"");
            }
            // Any markup typed as plain text is rendered first, so the mention scan below runs on
            // visible text.
            addCommentTxt.setText(Html.fromHtml(addCommentTxt.getText().toString()));

            try {
                if(tagslist.size()>0) {
                    Pattern MY_PATTERN = Pattern.compile("@(\\S+)");
                    Matcher mat = MY_PATTERN.matcher(addCommentTxt.getText().toString());
                    List<String> groups = new ArrayList<String>();
                    while (mat.find()) {
                        for (int i = 0; i < tagslist.size() ; i++) {
                            if(tagslist.get(i).getUsername().replace(" ","").equals(mat.group(1))) {
                                groups.add(mat.group(1));
                            }
                        }
                    }
                    for (int i = 0; i < tagslist.size(); i++) {
                        // Each tag is wrapped when its name is among the mentions found in the text.
                        String tagname = tagslist.get(i).getUsername().replace(" ","");
                        if (groups.contains(tagname)) {
                            addCommentTxt.setText((addCommentTxt.getText().toString().replace("@" + tagname, "<a href='" + tagslist.get(i).getEmail() + "'>@" + tagname + "</a>")));
                        }
                    }
                }

            } catch (Exception ignored) {

            }

            try {
                Pattern MY_PATTERN = Pattern.compile("#(\\S+)");
                Matcher mat = MY_PATTERN.matcher(addCommentTxt.getText().toString());
                List<String> groups = new ArrayList<String>();
                while (mat.find()) {
                     groups.add(mat.group(1));
                }

                if (groups.size() > 0) {
                            // replaceAll resets the matcher, so every hashtag is wrapped in one
                            // pass: "#news" becomes a font-wrapped link with href "#news".
                            addCommentTxt.setText(mat.replaceAll("<font color:'#0474be'><a  href='#$1'>#$1</a></font>"));
                }
            } catch (Exception ignored) {

            }

            // msgtext keeps the HTML markup for the server and the local copy, while the box shows
            // the rendered version.
            msgtext = addCommentTxt.getText().toString();
            addCommentTxt.setText(Html.fromHtml(msgtext));

        }
    }
    private pop_addComment.loadingTask taskloadusers;
    /**
     * Searches users for searchuser in the background and shows or hides the suggestion list by
     * result count.
     */
    private class loadingTask extends AsyncTask<String,Integer,String> {
        private final ArrayList<User> foundusers = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Results are gathered into a task-owned list. onPostExecute copies them into
                // userDataset, the list the adapter reads, and notifies the adapter.
                foundusers.addAll(DAOG2.gettagusers(getActivity(),searchuser));

            } catch (Exception ignored) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            userDataset.clear();
            userDataset.addAll(foundusers);
            // Hides the list again if the "@" was deleted while the search ran.
            if(addCommentTxt.getText().toString().isEmpty() || !addCommentTxt.getText().toString().contains("@")) {
                hideblocklistusers();
            }

            if(userDataset.size()>0) {
                remove_listuser.setVisibility(View.VISIBLE);
            } else {
                remove_listuser.setVisibility(View.GONE);
            }
            try
            {
                uAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }

            if (userDataset.size() == 0) {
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
    /**
     * Kind and group are fixed when the task is built, but search is read when it runs, so the
     * latest query is used.
     */
    private class loadingEmoji extends AsyncTask<String,Integer,String> {
        private final int type, groupe;
        private final ArrayList<Emojy> found = new ArrayList<>();

        loadingEmoji(int type,int groupe){
            this.type = type;
            this.groupe = groupe;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Results are gathered into a task-owned list, and onPostExecute puts them into
                // emojiList on the main thread.
                found.addAll(DAOG2.getemojiandstickers(type,groupe,search));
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
            } catch (Exception ignored) {
            }
            loadingemoji.setVisibility(View.GONE);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingemoji.setVisibility(View.VISIBLE);
            listemojystickers.setVisibility(View.GONE);
            // Only the sticker and GIF modes show the search box.
            if(typeemojis == 2 || typeemojis == 3) {
                searchviewgif.setVisibility(View.VISIBLE);
            } else {
                searchviewgif.setVisibility(View.GONE);
            }
            hideblocklistusers();
            // Cleared at the start as well, so the list is empty while the load runs.
            emojiList.clear();
        }
    }

    /**
     * Loads emoji groups with the argument 0 and shows the emoji block only when any come back.
     */
    private class loadGroupeEmojis extends AsyncTask<String,Integer,String> {
        private final ArrayList<GroupeEmoji> found = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            try {
               // The groups are fetched in the background into found; the list the adapter holds
               // is only filled and notified after the load finishes.
               found.addAll(DAOG2.getGroupesEmojis(getActivity(),0));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            groupeemojislist.addAll(found);
            if (groupeemojislist.size() > 0) {
                listgroupeemojis.setVisibility(View.VISIBLE);
                blocklistemojis.setVisibility(View.VISIBLE);
            } else {
                listgroupeemojis.setVisibility(View.GONE);
                blocklistemojis.setVisibility(View.GONE);
            }
            try {
                geAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
            loadingemoji.setVisibility(View.GONE);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingemoji.setVisibility(View.VISIBLE);
            hideblocklistusers();
            groupeemojislist.clear();
            // Keeps the keyboard from reopening over the picker.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Fetches Open Graph data for one typed link and fills the draft's link fields from it.
     */
    private class loadingPostTask extends AsyncTask<String,Integer,String> {
        private final String url;
        loadingPostTask(String s)
        {
            this.url = s;

        }

        @Override
        protected String doInBackground(String... strings) {
            try
            {
                linkMetaData = parseOGTag(url);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try
            {
                if(linkMetaData!=null) {
                    link_preview.setVisibility(View.VISIBLE);
                    // A page with no usable title shows nothing and stops further fetches through
                    // cangetmetadata.
                    if(linkMetaData.getTitle().isEmpty() || linkMetaData.getTitle().equals("null")) {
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
                            // Without an image the link URL is dropped while the title is kept, so
                            // the watcher's check for an empty link URL allows another link to be
                            // picked up.
                            if(linkMetaData.getImage().isEmpty() || linkMetaData.getImage().equals("null")) {
                                content.setLinkUrl("");
                            }
                        } catch (Exception ignored) {
                        }
                        reviewLink();
                    }


                } else {
                    link_preview.setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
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
     * Uploads the picked photo once, then decides whether to insert the comment.
     */
    private class loaduploadimage extends AsyncTask<String,Integer,String> {

        @Override
        protected String doInBackground(String... strings) {
            try
            {
                // With no photo, bitmap is null, so compressing throws; the catch logs it and a
                // text-only comment goes ahead.
                if (url_image.isEmpty())
                {
                    String image = imagetoString(bitmap);
                    url_image = DAOG2.uploadimageComment(image);
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try
            {
                // Only an address starting with "http:" replaces the placeholder; any other reply
                // leaves photoComment as it was.
                if (url_image.startsWith("http:"))
                {
                    content.setPhotoComment(url_image);
                    content.setTypeMedia(0);
                }
            } catch (Exception ignored) {
            }
            try
            {
                publishaction.setText(getResources().getString(R.string.publish));
                publishaction.setClickable(true);
            } catch (Exception ignored) {
            }
            try
            {
                if (bitmap != null && content.getPhotoComment().equals(bitmap.toString()))
                {
                    // The upload gave no address, so nothing is published and the next tap uploads again.
                    url_image = "";
                }
                else if (!content.getPhotoComment().isEmpty() || !addCommentTxt.getText().toString().isEmpty())
                {
                    // A photo, sticker, GIF or text is enough to publish.
                    insertComment(null,null,null,false,null);
                }
                else
                {
                    Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild),0);
                }
            } catch (Exception ignored) {
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The button is disabled during the upload so a second tap cannot start another
            // publish.
            publishaction.setText(getResources().getString(R.string.dowlaoding));
            publishaction.setClickable(false);
        }
    }

}
