/*
 * Displays one user post with its likes, link preview and comment thread, first from the intent
 * and then from a background load. onCreate reads the extras, binds the views and a
 * PostCommentAdapter over the comments list, and starts loadingPostTask. That task fetches missing
 * details and comments, groups replies under their parents and, on the UI thread, shows the post,
 * fills the list and jumps to a pinged comment. The post object is shared with news through
 * setContent and with the composer and menu pops, so any reassignment of post is followed by
 * setContent. Pictures for a comment return through selectimg or putcameraphoto to the open
 * composer.
 */
package com.example.hmo.bns;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.adapters.PostCommentAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.pops.ThreeDots_Post;
import com.example.hmo.bns.pops.pop_share_content_addComment;
import com.example.hmo.bns.pops.pop_users_likedPost;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * A user's post and its comments. The post may come with only its id (notification, link): its
 * details are then loaded with DAOG2.getPostDetails. Comments go through pop_share_content_addComment.
 */
public class ReadPostActivity extends LoginAppCompatActivity {

    /**
     * Never null after onCreate; replaced as a whole when details load, and news.setContent
     * follows each replacement.
     */
    private UserContent post;
    private News news;
    /**
     * Each flag is true only when its extra is exactly "ok".
     */
    private boolean fromNotification = false, fromDeepLink = false, iwanttocomment = false;
    /**
     * pingCommentId comes from the intent. When the pinged comment is a reply, pingSubComment gets
     * its id and pingedComment becomes its parent.
     */
    private int pingCommentId = 0, pingSubComment = 0;
    private PostComment pingedComment;
    /**
     * Null when not given; sharePost then sends the link alone.
     */
    private String sharingmessage;
    /**
     * Final because the adapter holds this list; it is refilled in place, never replaced.
     */
    private final ArrayList<PostComment> comments = new ArrayList<>();
    private PostCommentAdapter cmAdapter;
    /**
     * Null until gotopopaddcomment first runs.
     */
    private pop_share_content_addComment popAddComment;

    private NestedScrollView scroll;
    private ImageView userPhoto, postPhoto, linkImage;
    private TextView userName, postTime, postText, linkTitle, likesCount, commentsCount;
    private View linkPreview;
    private ImageButton btnLike;
    private EditText addCommentTxt;
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_post);
        Intent intent = getIntent();
        try {
            // If the post cast throws, the news extra is not read; both fall back to empty objects
            // below.
            post = (UserContent) intent.getSerializableExtra("post");
            news = (News) intent.getSerializableExtra("news");
        } catch (Exception ignored) {
        }
        if (post == null) post = new UserContent();
        if (news == null) news = new News();
        // Pops that receive news get this post as its content.
        news.setContent(post);
        fromNotification = "ok".equals(intent.getStringExtra("notification"));
        fromDeepLink = "ok".equals(intent.getStringExtra("deep"));
        iwanttocomment = "ok".equals(intent.getStringExtra("iwanttocomment"));
        sharingmessage = intent.getStringExtra("sharingmessage");
        try {
            pingCommentId = Integer.parseInt(intent.getStringExtra("pingComment"));
        } catch (Exception ignored) {
        }

        scroll = findViewById(R.id.scroll);
        userPhoto = findViewById(R.id.userPhoto);
        userName = findViewById(R.id.userName);
        postTime = findViewById(R.id.postTime);
        postText = findViewById(R.id.postText);
        postPhoto = findViewById(R.id.postPhoto);
        linkPreview = findViewById(R.id.linkPreview);
        linkImage = findViewById(R.id.linkImage);
        linkTitle = findViewById(R.id.linkTitle);
        btnLike = findViewById(R.id.btnLike);
        likesCount = findViewById(R.id.likesCount);
        commentsCount = findViewById(R.id.commentsCount);
        addCommentTxt = findViewById(R.id.addCommentTxt);
        loading = findViewById(R.id.loading);

        RecyclerView commentsList = findViewById(R.id.commentsList);
        commentsList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets addCommentTxt and this same comments list, which onPostExecute refills.
        cmAdapter = new PostCommentAdapter(comments, this, addCommentTxt, true, null, null, null, false);
        commentsList.setAdapter(cmAdapter);
        // Nested scrolling is turned off so the list moves with the outer NestedScrollView.
        ViewCompat.setNestedScrollingEnabled(commentsList, false);

        // Not focusable, so a tap opens the composer instead of the keyboard.
        addCommentTxt.setFocusable(false);
        addCommentTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotopopaddcomment(0, 0, "", null);
            }
        });
        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count changes locally by one: 10 becomes 11 on like and 10 again on unlike,
                // with no reload.
                if (post.isLiked(ReadPostActivity.this)) {
                    post.unlike(ReadPostActivity.this);
                    post.setLikes(post.getLikes() - 1);
                } else {
                    post.like(ReadPostActivity.this);
                    post.setLikes(post.getLikes() + 1);
                }
                showLikes();
            }
        });
        likesCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_users_likedPost pop = new pop_users_likedPost();
                pop.post = post;
                if (!isFinishing()) pop.show(getFragmentManager(), "");
            }
        });
        linkPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.openLink(ReadPostActivity.this, post.getLinkUrl(), 0);
            }
        });
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePost();
            }
        });
        findViewById(R.id.btnMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreeDots_Post menu = new ThreeDots_Post();
                boolean mine = false;
                try {
                    // Ownership is decided by e-mail; no signed-in user or no author leaves it
                    // false.
                    mine = User.getUser(ReadPostActivity.this, false).getEmail().equals(post.getUser().getEmail());
                } catch (Exception ignored) {
                }
                menu.init(mine, news, post, null, null, false);
                if (!isFinishing()) menu.show(getFragmentManager(), "");
            }
        });

        // Started after all views are bound, because onPostExecute uses them.
        new loadingPostTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Loads the post when it came without its author, then its comments: top-level ones become
     * post.getComments(), replies are attached to their parent.
     */
    private class loadingPostTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // A post without an author came as an id only. Any failure keeps the bare post.
                if (post.getUser() == null) {
                    post = DAOG2.getPostDetails(post.getId(), ReadPostActivity.this);
                    news.setContent(post);
                }
            } catch (Exception ignored) {
            }
            // Comments are loaded even when the details fetch failed, using whatever post now
            // holds.
            ArrayList<PostComment> loaded = DAOG2.getPostComments(post, ReadPostActivity.this, fromNotification, fromDeepLink);
            // Cleared first so the list holds only what this load returned.
            post.getComments().clear();
            for (PostComment comment : loaded) {
                if (comment.getSubcomment() == 0) post.getComments().add(comment);
                if (comment.getId() == pingCommentId) pingedComment = comment;
            }
            // Replies whose parent is not in the top-level list are dropped.
            for (PostComment comment : loaded) {
                if (comment.getSubcomment() == 0) continue;
                for (PostComment parent : post.getComments()) {
                    if (parent.getId() != comment.getSubcomment()) continue;
                    parent.addSubcomment(comment);
                    // Compared by identity with the object found in the first pass. Example: ping
                    // 32, a reply to 31, gives pingSubComment 32 and pingedComment 31.
                    if (comment == pingedComment) {
                        pingSubComment = comment.getId();
                        pingedComment = parent;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            loading.setVisibility(View.GONE);
            // showPost runs first so a replaced post object is shown along with its comments.
            showPost();
            comments.clear();
            comments.addAll(post.getComments());
            cmAdapter.notifyDataSetChanged();
            refreshBlockCommentsHeader(comments.size());
            if (pingedComment != null) {
                // A pinged reply opens its parent's replies through the adapter. In both cases the
                // view scrolls to the comment-count text.
                if (pingSubComment > 0) cmAdapter.openSubcommentPop(pingedComment, pingSubComment);
                scroll.smoothScrollTo(0, commentsCount.getTop());
            }
            // Opened after the lists are filled, since the composer is given them.
            if (iwanttocomment) gotopopaddcomment(0, 0, "", null);
        }
    }

    private void showPost() {
        try {
            // Each part has its own try, so one missing field does not hide the rest.
            userName.setText(post.getUser().getName());
            post.getUser().putPhoto(this, userPhoto, false);
        } catch (Exception ignored) {
        }
        try {
            // The time must parse as a long; otherwise the text is left as laid out.
            postTime.setText(TimeUtils.ago(Long.parseLong(post.getTime()), this, false));
        } catch (Exception ignored) {
        }
        putTextPost(post.getText());
        try {
            // An empty string and the literal "null" both mean no photo; a null photo throws and
            // leaves the view unchanged.
            if (post.getPhoto().isEmpty() || post.getPhoto().equals("null")) {
                postPhoto.setVisibility(View.GONE);
            } else {
                postPhoto.setVisibility(View.VISIBLE);
                Glide.with(this).load(post.getPhoto()).into(postPhoto);
            }
        } catch (Exception ignored) {
        }
        try {
            // The preview shows only when the post has a non-empty link URL.
            if (post.getLinkUrl().isEmpty()) {
                linkPreview.setVisibility(View.GONE);
            } else {
                linkPreview.setVisibility(View.VISIBLE);
                linkTitle.setText(post.getLinkTitle());
                Glide.with(this).load(post.getLinkPhoto()).into(linkImage);
            }
        } catch (Exception ignored) {
        }
        showLikes();
    }

    private void showLikes() {
        likesCount.setText(String.valueOf(post.getLikes()));
        try {
            btnLike.setImageResource(post.isLiked(this) ? R.drawable.ic_heart_outline_red : R.drawable.ic_heart_outline);
        } catch (Exception ignored) {
        }
    }

    private void sharePost() {
        // Example: a message "Look" sends "Look " followed by the link; with no message the link
        // is sent alone.
        String message = sharingmessage == null ? post.sharingLink() : sharingmessage + " " + post.sharingLink();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_post)));
        // Reported right after the chooser opens, whether or not a target is picked.
        DAOG2.partagePost(post.getId(), this);
    }

    /**
     * Returns the current object, which changes when details load.
     */
    public UserContent thisPost() {
        return post;
    }

    public User userPost() {
        return post.getUser();
    }

    /**
     * The post keeps the raw markup while the view shows it rendered as HTML.
     */
    public void putTextPost(String text) {
        try {
            post.setText(text);
            postText.setText(Html.fromHtml(text));
        } catch (Exception ignored) {
        }
    }

    public void refreshBlockCommentsHeader(int count) {
        try {
            commentsCount.setText(count + " " + getResources().getString(R.string.comments));
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the comment composer on this post; a reply names the comment it answers.
     */
    public void gotopopaddcomment(int subComment, int realSubComment, String replyName, User replyUser) {
        try {
            // All composer fields are reassigned each call. Unlike NewsVideoActivity, every
            // comment and reply goes to cmAdapter and comments.
            popAddComment = (pop_share_content_addComment) pop_share_content_addComment.getInstance();
            popAddComment.post = post;
            popAddComment.cmAdapter = cmAdapter;
            popAddComment.comments = comments;
            popAddComment.loadedCommets = post.getComments();
            popAddComment.scrollView = scroll;
            popAddComment.subComment = subComment;
            popAddComment.realSubComment = realSubComment;
            popAddComment.subcommenttext = replyName;
            popAddComment.userreply = replyUser;
            if (!isFinishing() && !popAddComment.isAdded()) popAddComment.show(getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picked photo comes back through LoginAppCompatActivity.onActivityResult to selectimg.
     */
    public void selectimagefromgallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }

    @Override
    public void selectimg(Uri imguri) {
        try {
            // With no composer opened yet, popAddComment is null and the exception is ignored.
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
