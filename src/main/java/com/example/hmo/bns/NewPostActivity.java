/*
 * Builds a new post from three independent inputs and publishes it in one background step. A text
 * watcher finds the first URL in the text and starts a linkTask, whose result fills the link
 * preview only if that URL is still current. Photos from the gallery or the parent's camera flow
 * arrive at selectimg or putcameraphoto and go through editImage. The edited bitmap comes back to
 * putfinalimage. The fields linkUrl, linkMetaData and bitmap hold this state between callbacks,
 * and publish reads them to build the UserContent. publish clears them after a positive post id
 * comes back.
 */
package com.example.hmo.bns;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.LinkMetaData;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.pops.newPostPublishingPop;
import com.example.hmo.bns.pops.pop_Editimage;
import com.example.hmo.bns.tools.ImageOrientationUtil;
import com.example.hmo.bns.tools.Tools;

import java.util.regex.Matcher;

/**
 * Writes a post: text, the preview of the first link in it (DAOG2.getlinkmetadata) and a photo
 * (gallery or camera, then pop_Editimage, which hands it back through putfinalimage). Publishing
 * uploads the photo, sends the post with DAOG2.addNewPost, whose reply is the new post's id, and
 * shows the outcome in newPostPublishingPop.
 */
public class NewPostActivity extends LoginAppCompatActivity {

    private EditText postText;
    private View linkPreview, photoBlock;
    private ImageView linkImage, postPhoto;
    private TextView linkTitle, linkDescription;
    /**
     * Non-null only while a preview is shown; publish attaches the link fields only when it is
     * set.
     */
    private LinkMetaData linkMetaData;
    /**
     * The last URL a fetch was started for. Starting empty means the first URL found always
     * triggers a fetch.
     */
    private String linkUrl = "";
    /**
     * The edited photo from putfinalimage; null means the post has no photo.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);
        postText = findViewById(R.id.postText);
        linkPreview = findViewById(R.id.linkPreview);
        linkImage = findViewById(R.id.linkImage);
        linkTitle = findViewById(R.id.linkTitle);
        linkDescription = findViewById(R.id.linkDescription);
        photoBlock = findViewById(R.id.photoBlock);
        postPhoto = findViewById(R.id.postPhoto);
        // With no signed-in user or any failure, the header is left as the layout defines it.
        try {
            User me = User.getUser(this, false);
            ((TextView) findViewById(R.id.userName)).setText(me.getName());
            me.putPhoto(this, (ImageView) findViewById(R.id.userPhoto), true);
        } catch (Exception ignored) {
        }

        postText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the first URL in the text counts: with two links, only the first is
                // previewed, and edits elsewhere start no new fetch.
                Matcher matcher = Patterns.WEB_URL.matcher(s.toString());
                String link = matcher.find() ? matcher.group() : "";
                // Deleting the link (empty match) leaves the old preview and linkUrl untouched; a
                // fetch starts only when a different URL becomes first.
                if (!link.isEmpty() && !link.equals(linkUrl)) {
                    linkUrl = link;
                    // The thread-pool executor keeps link fetches from queueing behind other
                    // AsyncTasks on the default serial executor.
                    new linkTask(link).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        findViewById(R.id.removeLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // linkUrl is not cleared, so typing the same link again does not bring the preview
                // back; only a different URL does.
                linkMetaData = null;
                linkPreview.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.removePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmap = null;
                photoBlock.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the gallery pick; the parent hands the chosen Uri to
                // selectimg.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            }
        });
        findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture is run by the parent, which returns through putcameraphoto with its
                // imageUri.
                takephoto();
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnPublish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    /**
     * Each task keeps its own link so onPostExecute can compare it with the current linkUrl.
     */
    private class linkTask extends AsyncTask<String, Integer, LinkMetaData> {
        private final String link;

        linkTask(String link) {
            this.link = link;
        }

        @Override
        protected LinkMetaData doInBackground(String... params) {
            try {
                // Any failure becomes null, which onPostExecute treats as no preview.
                return DAOG2.getlinkmetadata(link, NewPostActivity.this);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(LinkMetaData data) {
            // A later link may have replaced this one while it loaded.
            if (data == null || !link.equals(linkUrl)) return;
            linkMetaData = data;
            linkTitle.setText(data.getTitle());
            linkDescription.setText(data.getDescription());
            try {
                // A failed image load still lets the title and description show.
                Glide.with(NewPostActivity.this).load(data.getImage()).into(linkImage);
            } catch (Exception ignored) {
            }
            linkPreview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gallery and camera pictures share the same editing path.
     */
    @Override
    public void selectimg(Uri imguri) {
        editImage(imguri);
    }

    @Override
    public void putcameraphoto() {
        editImage(imageUri);
    }

    /**
     * Turns the picture upright, scales its longer side to 800 px and opens it in pop_Editimage.
     */
    private void editImage(Uri uri) {
        try {
            Bitmap picked = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            int rotation = 0;
            try {
                // Missing or unreadable EXIF leaves rotation at 0, so the picture is used as
                // stored.
                rotation = ImageOrientationUtil.getExifRotation(ImageOrientationUtil.getFromMediaUri(this, getContentResolver(), uri));
            } catch (Exception ignored) {
            }
            picked = pop_Editimage.Bitmalrotate(picked, rotation);
            // The factor comes from the longer side. A 4000x3000 photo gives 0.2 and becomes
            // 800x600. A 400x300 photo gives 2.0 and is enlarged to 800x600.
            float scale = 800f / Math.max(picked.getWidth(), picked.getHeight());
            picked = Bitmap.createScaledBitmap(picked, Math.round(picked.getWidth() * scale), Math.round(picked.getHeight() * scale), true);
            pop_Editimage editimage = new pop_Editimage();
            editimage.image = picked;
            editimage.fromnewpost = true;
            // No editor is shown once the activity is finishing.
            if (!isFinishing()) editimage.show(getFragmentManager(), "");
        } catch (Exception e) {
            // A failure while reading or scaling the picture is only logged, and no photo is
            // attached.
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier photo and makes the photo block visible.
     */
    public void putfinalimage(Bitmap bitmap) {
        this.bitmap = bitmap;
        postPhoto.setImageBitmap(bitmap);
        photoBlock.setVisibility(View.VISIBLE);
    }

    private void publish() {
        // When no user is returned, the login flow starts and nothing is published.
        final User me = User.getUser(this, true);
        if (me == null) {
            startLogin();
            return;
        }
        // A post needs non-blank text or a photo; whitespace-only text with no photo is refused
        // with a toast.
        if (postText.getText().toString().trim().isEmpty() && bitmap == null) {
            Tools.showToast(getResources().getString(R.string.pleasefillthefeild), this);
            return;
        }
        final UserContent post = new UserContent();
        post.setUser(me);
        post.setText(postText.getText().toString());
        // Link fields go with the post only while a preview is loaded and not removed.
        if (linkMetaData != null) {
            post.setLinkUrl(linkUrl);
            post.setLinkTitle(linkMetaData.getTitle());
            post.setLinkPhoto(linkMetaData.getImage());
            post.setLinkDescription(linkMetaData.getDescription());
        }
        final newPostPublishingPop pop = new newPostPublishingPop();
        pop.setMessage(getResources().getString(R.string.post_publishing));
        pop.setButtonMessage(getResources().getString(R.string.cancel));
        // The pop is created before the task so onPostExecute can update its message and button in
        // place.
        pop.taskLoaded = new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                // The photo is uploaded before the post is sent. A null reply, or one not starting
                // with http, returns "Error", which later parses to id 0 and shows the
                // not-published message.
                if (bitmap != null) {
                    String url = DAOG2.uploadimage(Tools.imagetoString(bitmap));
                    if (url == null || !url.startsWith("http")) return "Error";
                    post.setPhoto(url);
                }
                return DAOG2.addNewPost(NewPostActivity.this, post);
            }

            @Override
            protected void onPostExecute(String result) {
                // Any reply that is not an integer, including null or "Error", leaves id at 0. For
                // example, " 42\n" trims to 42 and counts as published.
                int id = 0;
                try {
                    id = Integer.parseInt(result.trim());
                } catch (Exception ignored) {
                }
                pop.setIdPost(id);
                // Only a positive id sends the pop toward the dashboard and shows the posts
                // button.
                pop.setToDashboard(id > 0);
                pop.setMessage(getResources().getString(id > 0 ? R.string.post_published : R.string.post_not_published));
                pop.setButtonMessage(getResources().getString(id > 0 ? R.string.posts : R.string.cancel));
                pop.reloadAssets();
                // After success the text, photo and preview are cleared. linkUrl is kept, so
                // re-typing the same link starts no fetch.
                if (id > 0) {
                    postText.setText("");
                    linkMetaData = null;
                    bitmap = null;
                    photoBlock.setVisibility(View.GONE);
                    linkPreview.setVisibility(View.GONE);
                }
            }
        };
        if (!isFinishing()) pop.show(getFragmentManager(), "");
        // The task starts even when the pop was not shown because the activity is finishing.
        pop.taskLoaded.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
