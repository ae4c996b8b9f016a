/*
 * Shows a news source's profile: a header with logo, name, counts, description and verified mark,
 * a follow button, a link to the source's site, and a tab pager of topics. onCreate reads the
 * Source from the intent extra "source", binds the views, then calls updateUiFollowSource and
 * initdata on that object. When the follower count is 0 it also starts loadSourceTask, which swaps
 * the shared source field for one fetched from DAOG2 and reruns initdata on the UI thread. The
 * header color comes from the stored bgcolor string, or else from a Palette taken from the icon
 * and saved back through DAOG2. setupViewPager must run before showViewPager, because the latter
 * passes tabs to the adapter the former creates.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.hmo.bns.adapters.SourceViewPagerAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.TabsNavigation;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.ViewUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

public class SourceProfileActivity extends TranslucentAppCompactActivity {
    /**
     * Read by nearly every method; set in onCreate from the intent and possibly replaced by
     * loadSourceTask from a background thread. Most uses sit inside try blocks that swallow
     * exceptions, so a null source leaves the affected views untouched instead of crashing.
     */
    private Source source;
    private Toolbar toolbar;
    private AppBarLayout appBarLayoutSource;
    private TabLayout tabsSource;

    private View viewSourceLogoSmall;
    private ImageView imageViewSourceLogoSmall;
    private TextView textViewSourceNameSmall;

    private ImageView imageViewSourceLogo;

    private TextView textViewSourceName;
    private TextView textViewSourceViewsNumber;
    private TextView textViewSourcePostsNumber;
    private TextView textViewSourceFollowersNumber;
    private TextView textViewSourceDesc;
    private View layoutBgSource;
    private View layoutSourceDesc;

    private ImageView imageViewCheckMark;

    private Button btn_follow_source;

    private View visit_source;

    private Toolbar toolbarSourceProfile;

    private ViewPager2 viewPager2;
    private SourceViewPagerAdapter sourceTopicsAdapter;
    /**
     * Tabs that are actually shown, filled by showViewPager. The same list is handed to the
     * adapter and read by position in the TabLayoutMediator callback, so tab titles and pages stay
     * in the same order.
     */
    ArrayList<TabsNavigation> tabNavigations = new ArrayList<>();


    /**
     * Passes insertSource the opposite of the current followed state (false when followed, true
     * otherwise), then restyles the button and counter from the state read afresh. Any exception
     * is swallowed, so a failed toggle leaves the UI as it was.
     */
    private void followorInfollowSource() {
        try {
            if (source.isSourceFollowed(getActivity(), true)) {
                Source.insertSource(getActivity(), source, false);
            } else {
                Source.insertSource(getActivity(), source, true);
            }

            updateUiFollowSource();

        } catch (Exception e) {
        }
    }

    /**
     * Hex "#rrggbb" form of the color last extracted from the icon; written only by the palette
     * callback in getSourceColor.
     */
    private String bgccolor;

    /**
     * Extracts a background color from the source image and applies it.
     * @param imageUrl image url
     */
    private void getSourceColor(String imageUrl) {
        // Two async steps: Glide decodes the icon URL into a Bitmap, then Palette.generate
        // analyses it off the main thread and calls the listener on the main thread. This is where
        // the views are safely recolored. Exceptions thrown later inside the callbacks are not
        // caught by this try.
        try {
            Glide.with(this)
                    .asBitmap()
                    .load(imageUrl)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(@Nullable Palette palette) {
                                    // Color choice: the dominant swatch first, then the light
                                    // vibrant swatch, then getVibrantColor with colorPrimary as
                                    // the default. If palette is null, colorPrimary is applied but
                                    // nothing is saved.
                                    int color = ContextCompat.getColor(SourceProfileActivity.this, R.color.colorPrimary);
                                    if (palette != null) {
                                        Palette.Swatch swatch = palette.getDominantSwatch();
                                        Palette.Swatch swatchLightVibrant = palette.getLightVibrantSwatch();
                                        if (swatch != null) {
                                            color = swatch.getRgb();
                                        } else if (swatchLightVibrant != null) {
                                            color = swatchLightVibrant.getRgb();
                                        } else {
                                            color = palette.getVibrantColor(color);
                                        }
                                        // toHexString of an opaque ARGB int gives 8 digits, and
                                        // substring(2) drops the alpha pair, e.g. 0xFF3366CC gives
                                        // "ff3366cc" and then "#3366cc". That string is what later
                                        // reaches Color.parseColor through the stored bgcolor.
                                        bgccolor = "#" + Integer.toHexString(color).substring(2);
                                        //save color
                                        DAOG2.saveSourceData(source.getId(), bgccolor);
                                    }

                                    //set color
                                    layoutBgSource.setBackgroundColor(color);
                                    toolbar.setBackgroundColor(color);
                                    Window window = getWindow();
                                    // The status bar is only tinted on API 23 and up; older
                                    // devices get only the layout and toolbar colored.
                                    // LAYOUT_FULLSCREEN lets the content draw under the status
                                    // bar.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                        window.setStatusBarColor(color);
                                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                    }

                                }
                            });
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Fills the header from the current source. Each field has its own try, so a bad or missing
     * value skips just that view. It runs once from onCreate and again after loadSourceTask
     * finishes.
     */
    private void initdata() {
        try {
            // The check mark is only ever switched on here, when getIsverified is 1; any other
            // value leaves its visibility as it already is.
            if (source.getIsverified() == 1) {
                imageViewCheckMark.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        try {
            textViewSourceName.setText(source.getName());
            textViewSourceNameSmall.setText(source.getName());
        } catch (Exception e) {
        }
        try {
            textViewSourceViewsNumber.setText(Tools.prettyCount(Integer.valueOf(source.getViews())));
        } catch (Exception e) {
        }
        try {
            textViewSourcePostsNumber.setText(Tools.prettyCount(Integer.valueOf(source.getTotalnews())));
        } catch (Exception e) {
        }
        try {
            // An empty description hides the whole description block; a null one throws on isEmpty
            // and leaves both views unchanged.
            if (!source.getDescription().isEmpty())
                textViewSourceDesc.setText(source.getDescription());
            else
                layoutSourceDesc.setVisibility(View.GONE);
        } catch (Exception e) {
        }
        try {
            // Negative follower counts are shown as "0" instead of being formatted.
            if (source.getFollowers() < 0) {
                textViewSourceFollowersNumber.setText("0");
            } else {
                textViewSourceFollowersNumber.setText(Tools.prettyCount(source.getFollowers()));
            }
        } catch (Exception e) {
        }
        // Used as the value for both Glide loads and for color extraction when getIconsource
        // throws.
        String iconsource = "";
        try {
            iconsource = source.getIconsource();
        } catch (Exception e) {
        }
        try {
            Glide.with(this).load(iconsource).centerCrop().circleCrop().into(imageViewSourceLogo);
        } catch (Exception e) {
        }
        try {
            Glide.with(this).load(iconsource).centerCrop().circleCrop().into(imageViewSourceLogoSmall);
        } catch (Exception e) {
        }
        // A stored bgcolor wins. An empty one, or any exception such as a null bgcolor, falls back
        // to extracting a color from the icon. setSourceColor catches its own errors, so an
        // unparsable stored color does not reach this fallback.
        try {
            if (source.getBgcolor().isEmpty()) {
                //get image source color
                getSourceColor(iconsource);
            } else {
                setSourceColor();
            }
        } catch (Exception e) {
            //get image source color
            getSourceColor(iconsource);
        }

    }

    /**
     * Applies the stored bgcolor to the background, toolbar and, on API 23 and up, the status bar.
     * Color.parseColor throws IllegalArgumentException on a malformed string; the throw is
     * swallowed, and any views colored before it keep their new color.
     */
    private void setSourceColor() {
        try {
            layoutBgSource.setBackgroundColor(Color.parseColor(source.getBgcolor()));
            toolbar.setBackgroundColor(Color.parseColor(source.getBgcolor()));
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(source.getBgcolor()));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } catch (Exception e) {
        }
    }

    //LOAD DATA
    private class loadSourceTask extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Replaces the shared source by one fetched by id. On an exception the old object is kept;
         * a null result would make every later initdata step fail quietly.
         */
        protected String doInBackground(String... urls) {
            try {
                source = DAOG2.getSourceData(source.getId());
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Runs on the UI thread and redraws the header with the fetched data. The follow button is
         * not restyled here.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            initdata();
        }
    }

    public Activity getActivity() {
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_source_profile);

        Intent intent = getIntent();
        try {
            // A missing extra gives null and a wrong type throws ClassCastException (caught); in
            // both cases source stays null.
            source = (Source) intent.getSerializableExtra("source");
        } catch (Exception e) {
        }
        // Same view id as toolbarSourceProfile below: colors are applied through this field, the
        // navigation click through the other.
        toolbar = findViewById(R.id.toolbarSourceProfile);
        appBarLayoutSource = (AppBarLayout) findViewById(R.id.appBarLayoutSource);
        tabsSource = (TabLayout) findViewById(R.id.tabs);

        viewSourceLogoSmall = findViewById(R.id.viewSourceLogoSmall);
        imageViewSourceLogoSmall = (ImageView) findViewById(R.id.imageViewSourceLogoSmall);
        imageViewSourceLogo = (ImageView) findViewById(R.id.imageViewSourceLogo);
        textViewSourceNameSmall = (TextView) findViewById(R.id.textViewSourceNameSmall);
        textViewSourceName = (TextView) findViewById(R.id.textViewSourceName);
        textViewSourceViewsNumber = (TextView) findViewById(R.id.textViewSourceViewsNumber);
        textViewSourcePostsNumber = (TextView) findViewById(R.id.textViewSourcePostsNumber);
        textViewSourceFollowersNumber = (TextView) findViewById(R.id.textViewSourceFollowersNumber);
        textViewSourceDesc = (TextView) findViewById(R.id.textViewSourceDesc);
        layoutBgSource = findViewById(R.id.layoutBg);
        layoutSourceDesc = findViewById(R.id.layoutSourceDesc);
        imageViewCheckMark = (ImageView) findViewById(R.id.imageViewCheckMark);
        btn_follow_source = (Button) findViewById(R.id.btn_follow_source);
        visit_source = findViewById(R.id.visit_source);
        toolbarSourceProfile = (Toolbar) findViewById(R.id.toolbarSourceProfile);

        //source tabs
        viewPager2 = findViewById(R.id.viewPagerSource);

        // Collapsed means the absolute offset equals the total scroll range. With a range of 300,
        // an offset of -300 shows the small logo and name, while -299 hides them.
        appBarLayoutSource.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Calculate the scroll value
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    // collapsed
                    ViewUtils.show(viewSourceLogoSmall, textViewSourceNameSmall);
                } else {
                    // expanded
                    ViewUtils.hide(viewSourceLogoSmall, textViewSourceNameSmall);
                }
            }
        });


        // This runs before initdata, so the +1/-1 it applies to the follower text is overwritten
        // when initdata sets the count; only the button styling lasts.
        updateUiFollowSource();
        initdata();
        try {
            // The background refresh runs only for a follower count of exactly 0; a null source
            // throws here and the refresh is skipped.
            if (source.getFollowers() == 0) {
                new SourceProfileActivity.loadSourceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception ignored) {
        }

        toolbarSourceProfile.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceProfileActivity.this.onBackPressed();
            }
        });

        btn_follow_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followorInfollowSource();
            }
        });

        visit_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.openLink(getActivity(), "http://" + source.getUrl(), 0);
            }
        });

        setupViewPager();
        showViewPager();

    }

    /**
     * Styles the button from isSourceFollowed, then adjusts the follower text by one by parsing
     * what is currently shown. If that text is not a plain integer, parseInt throws, the button
     * changes already made remain, and the count is left as it was.
     */
    private void updateUiFollowSource() {
        try {
            if (source.isSourceFollowed(this, true)) {
                btn_follow_source.setTextColor(Color.parseColor("#212121"));
                btn_follow_source.setText(getResources().getString(R.string.unfollow));
                btn_follow_source.setBackgroundResource(R.drawable.btn_raduis_follow_source_full);
                btn_follow_source.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_unfollow_source, 0, 0, 0);
                //update number
                textViewSourceFollowersNumber.setText(Integer.parseInt(textViewSourceFollowersNumber.getText().toString()) + 1 + "");
            } else {
                btn_follow_source.setTextColor(Color.parseColor("#ffffff"));
                btn_follow_source.setText(getResources().getString(R.string.follow));
                btn_follow_source.setBackgroundResource(R.drawable.btn_raduis_follow_source);
                btn_follow_source.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus_source, 0, 0, 0);
                //update number
                int i = Integer.parseInt(textViewSourceFollowersNumber.getText().toString()) - 1;
                // The decrement is clamped at zero: "5" becomes "4", while "0" gives -1 and is
                // shown as "0".
                textViewSourceFollowersNumber.setText(i >= 0 ? String.valueOf(i) : 0 + "");
            }
        } catch (Exception e) {
        }

    }

    /**
     * Creates the adapter for this source and attaches it. It then reaches ViewPager2's inner
     * RecyclerView (child 0) to turn off item prefetch and set the view cache to 0, so pages that
     * are off screen are not prefetched or cached. A ClassCastException from that cast is ignored.
     */
    private void setupViewPager() {
        try {
            sourceTopicsAdapter = new SourceViewPagerAdapter(this, source);
            viewPager2.setAdapter(sourceTopicsAdapter);
            try {
                RecyclerView.LayoutManager rclManager2 = ((RecyclerView) viewPager2.getChildAt(0)).getLayoutManager();
                if (rclManager2 != null) {
                    rclManager2.setItemPrefetchEnabled(false);
                }
                RecyclerView recyclerViewTemp = ((RecyclerView) viewPager2.getChildAt(0));
                if (recyclerViewTemp != null) {
                    recyclerViewTemp.setItemViewCacheSize(0);
                }
            } catch (Exception ignored) {
            }
            try {
                RecyclerView.LayoutManager rclManager2 = ((RecyclerView) viewPager2.getChildAt(0)).getLayoutManager();
                if (rclManager2 != null) {
                    rclManager2.setItemPrefetchEnabled(false);
                }
                RecyclerView recyclerViewTemp = ((RecyclerView) viewPager2.getChildAt(0));
                if (recyclerViewTemp != null) {
                    recyclerViewTemp.setItemViewCacheSize(0);
                }
            } catch (Exception ignored) {
            }

            // Tab taps switch pages without a smooth scroll; reselecting a tab jumps back to its
            // page too.
            tabsSource.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager2.setCurrentItem(tab.getPosition(), false);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    viewPager2.setCurrentItem(tab.getPosition(), false);
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the tab list from TabsNavigation.getTabs, leaving out any tab whose id is -6, and
     * appends the rest to tabNavigations. It then hands the list to the adapter and attaches the
     * mediator. If setupViewPager failed, the adapter is null, the second try fails, and no tabs
     * are attached.
     */
    private void showViewPager() {
        try {
            ArrayList<TabsNavigation> tabsNavigations = new ArrayList<>();
            tabsNavigations.addAll(TabsNavigation.getTabs(getActivity()));

            for (TabsNavigation tabsNavigation : tabsNavigations) {
                if (tabsNavigation.getId() != -6)
                    tabNavigations.add(tabsNavigation);
            }


        } catch (Exception e) {
        }

        try {
            sourceTopicsAdapter.setTopics(tabNavigations);
            new TabLayoutMediator(tabsSource, viewPager2,
                    (tab, position) -> {
                        tab.setText(tabNavigations.get(position).getTitle());
                    }
            ).attach();
        } catch (Exception e) {
        }
    }



}
