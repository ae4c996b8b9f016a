/*
 * Supplies the shared state and behaviour for article screens, with the subclass in charge of
 * layout. onCreate turns the intent into a non-null News, the reading flags and the comment to
 * ping, and then tracks the view. After the subclass sets its layout, setcontentviewlayout binds
 * the views. loadallcomments then rebuilds news.getComments() as top-level comments with their
 * replies attached, updates the header and opens a pinged comment or the composer. The pops call
 * back into public members such as likeNews, setSubComAdapter and getThisDialog. Gallery and
 * camera results are forwarded to the comment composer last opened by gotopopaddcomment.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.adapters.ShareIconsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.Learner;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.ShareItem;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.Pop_WebPageLoader;
import com.example.hmo.bns.pops.commentSubComsPop;
import com.example.hmo.bns.pops.pop_addComment;
import com.example.hmo.bns.pops.reactionnews;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared parent of ReadNewsActivity and VideoActivity: reads the news extras, binds the views of
 * the article layout (setcontentviewlayout, called by the subclass after setContentView), loads
 * the comments, and handles likes, sharing, font size and the photo of a comment.
 */
public class NewsVideoActivity extends LoginAppCompatActivity {

    /**
     * Never null after onCreate; a notification that carries only an id yields an otherwise empty
     * News with that id.
     */
    public News news;
    /**
     * Each flag is true only when its intent extra is exactly "ok".
     */
    public boolean fromNotification = false, fromDeepLink = false, iwanttocomment = false;
    /**
     * Handed to the web-page pop as its sharing message.
     */
    public String sharingMessage = "";
    /**
     * The comments already listed. getRemainingCommentCount subtracts its size from the top-level
     * total, and the composer adds top-level comments here.
     */
    public ArrayList<Comment> allComments = new ArrayList<>();
    /**
     * Parents of replies written by currentUser; a parent is added once per such reply, so it can
     * appear more than once.
     */
    public ArrayList<Comment> commentsWithMyReply = new ArrayList<>();
    public User currentUser;
    /**
     * pingCommentId starts as the comment named by the intent. If that is a reply,
     * attachSubcomment moves it to the parent and keeps the reply id in pingSubCommentId.
     */
    public int pingCommentId = 0, pingSubCommentId = 0;
    public Comment pingedComment;
    public int commentsPage = 0;
    public boolean firstCommentLoad = true, showComments = true, showOnlyBottom = false;
    /**
     * The reply target of the last gotopopaddcomment call; both are 0 for a top-level comment.
     */
    public int subComment = 0, realSubComment = 0;
    /**
     * subComAdapter belongs to the replies pop and is set through setSubComAdapter.
     */
    public CommentAdapter commentAdapter, subComAdapter;
    /**
     * Set by the replies pop through getThisDialog; gotopopaddcomment checks it is still added
     * before using subComAdapter.
     */
    public commentSubComsPop subComsDialog;
    public RecyclerView commentsRecycler, shareIconsList;
    public StaggeredGridLayoutManager staggeredLayoutManager;
    public ShareIconsAdapter shareIconsAdapter;
    /**
     * The composer last opened; selectimg and putcameraphoto forward pictures to it.
     */
    private pop_addComment popAddComment;

    public NestedScrollView scrollView;
    public View commentsList, commentListBlock, loadMoreBlock, commentsProgress, loadButtonBlock,
            readFromSourceBlock, paidIcon, trustedIcon, sourceRectBlock;
    public ImageButton hideCommentButton, likeButton, dislikeButton;
    public TextView loadMoreButton, adCallToActionText, detailsText, titleText, sourceDomainText,
            likesText, likesCountText, dislikesText, dislikesCountText, fbCountText, twCountText,
            glCountText, timeAgoText, sourceNameText, sourceFollowersCount, secondarySourceNameText,
            commentsCountText;
    public ImageView newsImage, sourceIconImage, sourceIconView, secondarySourceIcon, topicIcon;

    /**
     * Lets anonymous tasks pass this activity as the context to DAOG2.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * The news comes whole ("news") or as an id only ("id", from a notification); the subclass
     * loads what is missing. pingComment names a comment to show once the comments are loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            // A missing extra or one of another type leaves news null, which is replaced just
            // below.
            news = (News) intent.getSerializableExtra("news");
        } catch (Exception ignored) {
        }
        if (news == null) news = new News();
        try {
            // Used only when the serialized news has no id. String.valueOf accepts a String or a
            // number, so "123" and 123 both give 123. A missing extra becomes "null", fails to
            // parse and leaves the id at 0.
            if (news.getId() == 0) news.setId(Integer.parseInt(String.valueOf(intent.getExtras().get("id"))));
        } catch (Exception ignored) {
        }
        fromNotification = "ok".equals(intent.getStringExtra("notification"));
        fromDeepLink = "ok".equals(intent.getStringExtra("deep"));
        iwanttocomment = "ok".equals(intent.getStringExtra("iwanttocomment"));
        try {
            // pingComment is read as a string; a missing or non-numeric value leaves 0.
            pingCommentId = Integer.parseInt(intent.getStringExtra("pingComment"));
        } catch (Exception ignored) {
        }
        try {
            currentUser = User.getUser(this, false);
        } catch (Exception ignored) {
        }
        // The view is tracked here even when only an id is known.
        DAOG2.trackuserNews(news, this);
    }

    /**
     * Until this runs, every view field is null, and most methods below use them.
     */
    public void setcontentviewlayout() {
        scrollView = findViewById(R.id.scroll);
        commentsList = findViewById(R.id.listcomments);
        commentListBlock = findViewById(R.id.commentListBlock);
        hideCommentButton = findViewById(R.id.hideCommentButton);
        loadMoreBlock = findViewById(R.id.loadMoreBlock);
        loadMoreButton = findViewById(R.id.loadMoreButton);
        commentsProgress = findViewById(R.id.commentsProgress);
        loadButtonBlock = findViewById(R.id.loadButtonBlock);
        commentsCountText = findViewById(R.id.commentsCountText);
        readFromSourceBlock = findViewById(R.id.readFromSourceBlock);
        adCallToActionText = findViewById(R.id.adCallToActionText);
        detailsText = findViewById(R.id.detailsText);
        titleText = findViewById(R.id.titleText);
        newsImage = findViewById(R.id.newsImage);
        paidIcon = findViewById(R.id.paidIcon);
        trustedIcon = findViewById(R.id.trustedIcon);
        sourceIconImage = findViewById(R.id.sourceIconImage);
        sourceRectBlock = findViewById(R.id.sourceRectBlock);
        sourceDomainText = findViewById(R.id.sourceDomainText);
        likeButton = findViewById(R.id.btnlike);
        dislikeButton = findViewById(R.id.btndislike);
        likesText = findViewById(R.id.likesText);
        likesCountText = findViewById(R.id.likesCountText);
        dislikesText = findViewById(R.id.dislikesText);
        dislikesCountText = findViewById(R.id.dislikesCountText);
        fbCountText = findViewById(R.id.fbCountText);
        twCountText = findViewById(R.id.twCountText);
        glCountText = findViewById(R.id.glCountText);
        timeAgoText = findViewById(R.id.timeAgoText);
        sourceNameText = findViewById(R.id.sourceNameText);
        sourceFollowersCount = findViewById(R.id.sourceFollowersCount);
        secondarySourceNameText = findViewById(R.id.secondarySourceNameText);
        sourceIconView = findViewById(R.id.sourceIconView);
        secondarySourceIcon = findViewById(R.id.secondarySourceIcon);
        topicIcon = findViewById(R.id.topicIcon);

        // Tools.isHideComment gives the starting state; hidecomment toggles the same setting.
        if (Tools.isHideComment(this)) {
            commentListBlock.setVisibility(View.GONE);
            hideCommentButton.setImageResource(R.drawable.ic_show_comment);
        }
        // Likes go through the reactions pop, which calls likeNews afterwards; dislikes are
        // applied directly by dislikeNews.
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reactionnews pop = new reactionnews();
                pop.news = news;
                if (!isFinishing()) pop.show(getFragmentManager(), "");
            }
        });
        dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dislikeNews();
            }
        });
        findViewById(R.id.addcommentblock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displaypopaddcomment();
            }
        });
    }

    /**
     * Opens the article's page: in the browser the news asks for (external_browser_level 1 or
     * more, as Tools.openLink reads it), else in the page-loader pop over this screen.
     */
    public void readFromSource() {
        try {
            // The click is tracked before either path is taken.
            DAOG2.trackClickContinueReading(this, news);
            if (news.getExternal_browser_level() > 0) {
                Tools.openLink(this, news.getUrl(), news.getExternal_browser_level());
                return;
            }
            Pop_WebPageLoader pop = (Pop_WebPageLoader) Pop_WebPageLoader.getInstance();
            pop.pagelink = news.getUrl();
            pop.news = news;
            pop.sharingmessage = sharingMessage;
            // After loadallcomments, news.getComments() holds only top-level comments, so replies
            // are not counted.
            pop.totalcomments = news.getComments().size();
            pop.scroll = scrollView;
            pop.targetView = commentsList;
            pop.fromNotification = fromNotification;
            // The isAdded check keeps a pop already on screen from being shown again.
            if (!isFinishing() && !pop.isAdded()) pop.show(getFragmentManager(), "");
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads the comments in the background: top-level comments become news.getComments(), each
     * reply is attached to its parent; then CommentsRefresher shows the first seven.
     */
    public void loadallcomments() {
        new AsyncTask<String, Integer, String>() {
            @Override
            protected void onPreExecute() {
                try {
                    commentsProgress.setVisibility(View.VISIBLE);
                    loadButtonBlock.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // The reading flags are passed along with the id to the comment fetch.
                ArrayList<Comment> loaded = DAOG2.getNewsComments(news.getId(), getActivity(), fromNotification, fromDeepLink);
                ArrayList<Comment> top = new ArrayList<>();
                // First pass: collect top-level comments (subcomment 0) and find the pinged
                // comment by id, whatever its level.
                for (Comment comment : loaded) {
                    if (comment.getSubcomment() == 0) top.add(comment);
                    if (comment.getId() == pingCommentId) pingedComment = comment;
                }
                // The top-level list must be set before the second pass, because attachSubcomment
                // looks up parents in news.getComments(). A reply whose parent is not in it is
                // dropped.
                news.setComments(top);
                for (Comment comment : loaded) {
                    if (comment.getSubcomment() != 0) attachSubcomment(comment);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                // The header counts top-level comments only: 10 loaded with 3 replies shows 7.
                refreshBlockCommentsHeader(news.getComments().size());
                // Already on the UI thread here, so the refresher is run directly.
                new CommentsRefresher(NewsVideoActivity.this, 7, true).run();
                showPingedComment();
                // The request is cleared so a later reload does not open the composer again.
                if (iwanttocomment) {
                    iwanttocomment = false;
                    displaypopaddcomment();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Attaches a reply to its parent; a pinged reply moves the ping to its parent, keeping the
     * reply's id in pingSubCommentId.
     */
    private void attachSubcomment(Comment comment) {
        // Every top-level comment with the matching id receives the reply.
        for (Comment parent : news.getComments()) {
            if (parent.getId() != comment.getSubcomment()) continue;
            parent.addSubcomment(comment);
            // isItMyComment returns false when currentUser is null, so a signed-out reader adds
            // nothing.
            if (isItMyComment(currentUser, comment)) commentsWithMyReply.add(parent);
            // Example: pingComment 55 is a reply to 12. pingSubCommentId becomes 55, and
            // pingCommentId and pingedComment become 12.
            if (pingCommentId == comment.getId()) {
                pingSubCommentId = pingCommentId;
                pingCommentId = parent.getId();
                pingedComment = parent;
            }
        }
    }

    private void showPingedComment() {
        if (pingedComment == null) return;
        try {
            // The scroll goes to the comment list, not to the comment. Only a pinged reply opens
            // the replies pop, which gets the parent comment and the reply id as pingComment.
            scrollToView(scrollView, commentsList);
            if (pingSubCommentId > 0) {
                commentSubComsPop pop = new commentSubComsPop();
                pop.init(pingedComment, null);
                pop.pingComment = pingSubCommentId;
                pop.news = news;
                pop.parentAdapter = commentAdapter;
                if (!isFinishing()) pop.show(getFragmentManager(), "");
            }
        } catch (Exception ignored) {
        }
    }

    public static int getRemainingCommentCount(NewsVideoActivity activity) {
        try {
            // Example: 20 top-level comments with 7 listed gives 13. A null anywhere on the way
            // gives 0.
            return activity.news.getComments().size() - activity.allComments.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isItMyComment(User user, Comment comment) {
        try {
            // Compared by e-mail; a null user or a user without an e-mail counts as not mine.
            return user.getEmail().equals(comment.getUser().getEmail());
        } catch (Exception e) {
            return false;
        }
    }

    public boolean doIFollowHem(Comment comment) {
        try {
            // A failed local lookup counts as not followed.
            return DBS.isUserfollowed(comment.getUser());
        } catch (Exception e) {
            return false;
        }
    }

    public void refreshBlockCommentsHeader(int count) {
        try {
            // The count comes from the caller; 7 shows as "7" followed by the localized word.
            commentsCountText.setText(count + " " + getResources().getString(R.string.comments));
        } catch (Exception ignored) {
        }
    }

    /**
     * The View argument is unused; the stored setting decides the direction, and the block, icon
     * and setting change together.
     */
    public void hidecomment(View view) {
        if (!Tools.isHideComment(this)) {
            Tools.hidecomment(this);
            commentListBlock.setVisibility(View.GONE);
            hideCommentButton.setImageResource(R.drawable.ic_show_comment);
        } else {
            Tools.displayComment(this);
            commentListBlock.setVisibility(View.VISIBLE);
            hideCommentButton.setImageResource(R.drawable.ic_hide_comment);
        }
    }

    public void loadMoreComments(View view) {
        refreshComments(7);
    }

    public void loadAllComments(View view) {
        // The load-all button passes 0 instead of a total count.
        refreshComments(0);
    }

    private void refreshComments(int count) {
        try {
            commentsProgress.setVisibility(View.VISIBLE);
            loadButtonBlock.setVisibility(View.GONE);
            // Called from click handlers on the UI thread, so runOnUiThread runs the refresher at
            // once. If it throws, the load-more block is hidden.
            runOnUiThread(new CommentsRefresher(this, count, false));
        } catch (Exception e) {
            loadMoreBlock.setVisibility(View.GONE);
        }
    }

    public void scrollToView(NestedScrollView scroll, View view) {
        try {
            int y = 0;
            // getTop is relative to the direct parent, so the tops are summed up to the scroll
            // view. Example: a list at 40 inside a block at 900 scrolls to 940.
            for (View v = view; v != null && v != scroll; v = (View) v.getParent()) y += v.getTop();
            scroll.smoothScrollTo(0, y);
        } catch (Exception ignored) {
        }
    }

    public void displaypopaddcomment() {
        gotopopaddcomment(0, 0, "", null);
    }

    /**
     * Opens the comment composer. A reply written from the replies pop goes into that pop's list;
     * any other comment into the article's list.
     */
    public void gotopopaddcomment(int subComment, int realSubComment, String replyName, User replyUser) {
        try {
            this.subComment = subComment;
            this.realSubComment = realSubComment;
            // All composer fields are reassigned on every call, so the latest call's target
            // applies.
            popAddComment = (pop_addComment) pop_addComment.getInstance();
            popAddComment.setNews(news);
            popAddComment.subComment = subComment;
            popAddComment.realSubComment = realSubComment;
            popAddComment.subcommenttext = replyName;
            popAddComment.userreply = replyUser;
            popAddComment.loadedCommets = news.getComments();
            popAddComment.scrollView = scrollView;
            popAddComment.isFromNotif = fromNotification;
            // A reply (subComment 12) written while the replies pop is showing goes to that pop's
            // adapter and list. The same reply with the pop closed, or a top-level comment (0),
            // goes to commentAdapter and allComments.
            boolean inReplies = subComment > 0 && subComsDialog != null && subComsDialog.isAdded() && subComAdapter != null;
            popAddComment.cmAdapter = inReplies ? subComAdapter : commentAdapter;
            popAddComment.comments = inReplies ? subComAdapter.mDataset : allComments;
            if (!isFinishing() && !popAddComment.isAdded()) popAddComment.show(getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The replies pop registers its adapter here so replies composed there land in its list.
     */
    public void setSubComAdapter(CommentAdapter adapter) {
        subComAdapter = adapter;
    }

    public void getThisDialog(commentSubComsPop dialog) {
        subComsDialog = dialog;
    }

    /**
     * The size is in sp and changes only the article body.
     */
    public void setfontsize(int size) {
        try {
            detailsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        } catch (Exception ignored) {
        }
    }

    public void TrackNews(News news, int trackid) {
        News.TrackNews(this, news, trackid);
    }

    /**
     * Each of these three setters sets both icons, so at most one of them is red.
     */
    public void newsLiked() {
        likeButton.setImageResource(R.drawable.ic_like_news_red);
        dislikeButton.setImageResource(R.drawable.ic_dislike_news);
    }

    public void newsDisLiked() {
        likeButton.setImageResource(R.drawable.ic_like_news);
        dislikeButton.setImageResource(R.drawable.ic_dislike_news_red);
    }

    public void newsNotLiked() {
        likeButton.setImageResource(R.drawable.ic_like_news);
        dislikeButton.setImageResource(R.drawable.ic_dislike_news);
    }

    /**
     * Called by the reactions pop once it has sent the reaction and counted it on news.
     */
    public void likeNews() {
        // The counts are read from news, which the pop has already updated. Engagement 2 marks a
        // like, while sharing records 3.
        try {
            newsLiked();
            putLikesCounts();
            Learner.engage(this, news, 2);
        } catch (Exception ignored) {
        }
    }

    /**
     * As NewsAdapter.dislike: an earlier like is taken back first, a second dislike does nothing.
     */
    private void dislikeNews() {
        // Locally, type 6 marks a dislike and type 1 a like, as this method uses them. An existing
        // dislike stops here.
        if (DBS.isNewsLiked(news.getId(), 6)) return;
        // Example: with 5 likes, 2 dislikes and an earlier like, the counts become 4 likes and 3
        // dislikes.
        if (DBS.isNewsLiked(news.getId(), 1)) {
            DBS.unlikeNews(news.getId());
            DAOG2.unlikeNews(1, news.getId(), this);
            news.setLikes(news.getLikes() - 1);
        }
        DBS.likeNews(news.getId(), 6);
        DAOG2.likeNews(0, news.getId(), this);
        news.setDislikes(news.getDislikes() + 1);
        newsDisLiked();
        putLikesCounts();
    }

    private void putLikesCounts() {
        // Both text pairs get the same counts; "" + int turns the number into text.
        likesText.setText("" + news.getLikes());
        likesCountText.setText("" + news.getLikes());
        dislikesText.setText("" + news.getDislikes());
        dislikesCountText.setText("" + news.getDislikes());
    }

    public List<ShareItem> getOrderedShareItems() {
        return DBS.getShareOrdered();
    }

    /**
     * Share targets of DBS.getShareOrdered: 1 facebook, 2 twitter, 3 telegram, 4 whatsapp,
     * 5 instagram, 6 messenger, 7 the system chooser. A missing app falls back to the chooser.
     */
    public void shareTo(int id, String url) {
        if (id == 2) {
            shareTwitter(this, news.getTitle(), url, "", "");
            return;
        }
        // Indexed by id. Entries 0 and 2 are null, and ids 7 and up give null as well, leaving the
        // send for the system to resolve.
        String[] packages = {null, "com.facebook.katana", null, "org.telegram.messenger", "com.whatsapp", "com.instagram.android", "com.facebook.orca"};
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, news.getTitle() + " , " + url);
        try {
            intent.setPackage(id < packages.length ? packages[id] : null);
            // When the target app is missing, startActivity throws and the catch retries without a
            // package through a chooser.
            startActivity(intent);
        } catch (Exception e) {
            intent.setPackage(null);
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_news)));
        }
        // Reached after the direct send or the fallback.
        sharedNews();
    }

    public void shareTwitter(Activity activity, String text, String url, String via, String hashtags) {
        try {
            // The text and url are encoded separately; via and hashtags are added only when
            // non-empty.
            String tweet = "https://twitter.com/intent/tweet?text=" + Uri.encode(text) + "&url=" + Uri.encode(url);
            if (!via.isEmpty()) tweet += "&via=" + Uri.encode(via);
            if (!hashtags.isEmpty()) tweet += "&hashtags=" + Uri.encode(hashtags);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tweet)));
            // Tracked only when the tweet intent started without throwing.
            sharedNews();
        } catch (Exception ignored) {
        }
    }

    private void sharedNews() {
        // Records the server share count, engagement 3 and track id 7 together.
        DAOG2.partageNews(news.getId(), this);
        Learner.engage(this, news, 3);
        TrackNews(news, 7);
    }

    /**
     * The picked photo comes back through LoginAppCompatActivity.onActivityResult (request 1) to
     * selectimg, which hands it to the comment composer.
     */
    public void selectimagefromgallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }

    @Override
    public void selectimg(Uri imguri) {
        try {
            // Before any composer has been opened, popAddComment is null and the exception is
            // ignored.
            popAddComment.selectimage(imguri);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void putcameraphoto() {
        try {
            // imageUri is the parent's capture target; with no composer the call is ignored.
            popAddComment.selectcameraphoto(imageUri);
        } catch (Exception ignored) {
        }
    }
}
