/*
 * Shows one match taken from the News passed in the intent under "news": a header with team logos,
 * names, scores or kickoff timing, a follow toggle for each team, and a tabbed pager of detail
 * fragments. onCreate binds the views, sets each follow button from DBS and starts
 * loadingGameTask. That task replaces the game through DAOG2.getDetailsMatch off the main thread,
 * then calls setDataMatch on the main thread to fill the header and build the tabs. The news field
 * is the shared state: the task writes its game, setDataMatch and the click handlers read it, and
 * each fragment gets it through init. Tabs appear only after the load finishes.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.fragments.DetailsMatchFragment;
import com.example.hmo.bns.fragments.LineupsMatchFragment;
import com.example.hmo.bns.fragments.LiveTextMatchFragment;
import com.example.hmo.bns.fragments.StatsMatchFragment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Team;
import com.example.hmo.bns.tools.CustomFontTabLayout;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class DetailsMatch extends MyAppCompatActivity {

	/**
	 * Replaced in onCreate by the intent extra; if reading or casting the extra throws, this empty
	 * News stays in place.
	 */
	public News news = new News();

	private LinearLayout scores;
	private TextView status,score_hometeam,name_hometeam,score_awayteam,name_awayteam,followtexthometeam,followtextawayteam,datematchView;
	private ImageButton ic_notif_home,ic_notif_away,ic_back;
	private ImageView logo_hometeam,logo_awayteam;
	private View followawayteam,followhometeam;
	private ProgressBar loading;

	private ViewPagerAdapter adapter;

	private ViewPager viewPager;
	private CustomFontTabLayout tabLayout;
	private Toolbar toolbar;

	/**
	 * The four follow helpers only change how the buttons look; storing the followed team is done
	 * by Team.addFollowTeam and Team.deleteFollowedTeam in the click handlers.
	 */
	private void AwayfollowUi() {
		followtextawayteam.setText(getResources().getString(R.string.follow));
		followawayteam.setBackgroundResource(R.drawable.bordered_button_grey);
		followtextawayteam.setTextColor(Color.parseColor("#434343"));
		ic_notif_away.setBackgroundResource(R.drawable.ic_notification);
	}

	private void AwayfollowedUi() {
		followtextawayteam.setText(getResources().getString(R.string.following));
		followawayteam.setBackgroundResource(R.drawable.bordered_button_color);
		followtextawayteam.setTextColor(Color.parseColor("#424242"));
		ic_notif_away.setBackgroundResource(R.drawable.ic_notification_active);
	}

	private void HomefollowUi() {
		followtexthometeam.setText(getResources().getString(R.string.follow));
		followhometeam.setBackgroundResource(R.drawable.bordered_button_grey);
		followtexthometeam.setTextColor(Color.parseColor("#434343"));
		ic_notif_home.setBackgroundResource(R.drawable.ic_notification);
	}

	private void HomefollowedUi() {
		followtexthometeam.setText(getResources().getString(R.string.following));
		followhometeam.setBackgroundResource(R.drawable.bordered_button_color);
		followtexthometeam.setTextColor(Color.parseColor("#424242"));
		ic_notif_home.setBackgroundResource(R.drawable.ic_notification_active);
	}

	/**
	 * Called once the background load is done, so it reads the refreshed game. Each header field
	 * is set inside its own try, so a missing team or logo skips only that field and the rest
	 * still fill in.
	 */
	private void setDataMatch() {

		RequestOptions options = new RequestOptions();
		// Logos are kept out of Glide's disk cache and are fitted, then cropped to a circle.
		options.diskCacheStrategy(DiskCacheStrategy.NONE);
		options.fitCenter();
		options.circleCrop();

		try { Glide.with(getActivity()).load(news.getGame().getHometeam().getTeam_logo()).apply(options).into(logo_hometeam);
		} catch (Exception e) {}

		try { Glide.with(getActivity()).load(news.getGame().getAwayteam().getTeam_logo()).apply(options).into(logo_awayteam); 
		} catch (Exception e) {}

		try { name_hometeam.setText(news.getGame().getHometeam().getTeam_name()); 
		} catch (Exception e) {}
		try { name_awayteam.setText(news.getGame().getAwayteam().getTeam_name()); 
		} catch (Exception e) {}

		try { score_hometeam.setText((news.getGame().getHomeScore()) + ""); 
		} catch (Exception e) {}
		try { score_awayteam.setText((news.getGame().getAwayScore()) + ""); 
		} catch (Exception e) {}

		datematchView.setText(Tools.getDateMatch(getActivity(), news));

		// Status 0 means the match has not started: the timing text and date are shown and the
		// score row is hidden. Any other value shows the game status and scores and hides the
		// date.
		if(news.getGame().getStatus() == 0){
			status.setText(Tools.getTimingMatch(news));
			scores.setVisibility(View.GONE);
			datematchView.setVisibility(View.VISIBLE);
		}
		else{
			status.setText(Tools.getGameStatus(news,getActivity()));
			scores.setVisibility(View.VISIBLE);
			datematchView.setVisibility(View.GONE);
		}

		try {
			// Keeps one page on each side of the current tab alive, so moving to a neighbouring
			// tab does not rebuild its fragment.
			viewPager.setOffscreenPageLimit(1);
			setupViewPager(viewPager);
		} catch (Exception e) {}

	}

	/**
	 * A new adapter is built on each call. Overview is added first, then lineup, live text and
	 * stats in that order, each only when its game flag is true. A game with only live text
	 * therefore gets two tabs: overview at position 0 and live text at 1. All tabs are added
	 * before setAdapter, so the pager sees the full count when the adapter is attached.
	 */
	private void setupViewPager(ViewPager viewPager) {
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		try {
			DetailsMatchFragment detailsMatchFragment=new DetailsMatchFragment();
			detailsMatchFragment.init(news);
			adapter.addFrag(detailsMatchFragment, getResources().getString(R.string.overView));
		} catch (Exception e) {}
		try {
			if(news.getGame().getHasLineup()){
				LineupsMatchFragment lineupsMatchFragment=new LineupsMatchFragment();
				lineupsMatchFragment.init(news);
				adapter.addFrag(lineupsMatchFragment, getResources().getString(R.string.lineup));
			}
		} catch (Exception e) {}
		try {
			if(news.getGame().getHasLiveText()){
				LiveTextMatchFragment liveTextMatchFragment=new LiveTextMatchFragment();
				liveTextMatchFragment.init(news);
				adapter.addFrag(liveTextMatchFragment, getResources().getString(R.string.livetext));
			}
		} catch (Exception e) {}
		try {
			if(news.getGame().getHasStats()){
				StatsMatchFragment statsMatchFragment=new StatsMatchFragment();
				statsMatchFragment.init(news);
				adapter.addFrag(statsMatchFragment, getResources().getString(R.string.stats));
			}
		} catch (Exception e) {}
		try {
			viewPager.setAdapter(adapter);
		} catch (Exception e) {}
	}

	/**
	 * color is a colour resource id, resolved for both the status bar and the action bar. Clearing
	 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR makes the status bar icons light, so they show against the
	 * coloured bar.
	 */
	public void changeColor(int color) {
		Window window = getWindow();
		window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), color));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(color)));
		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(
				decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}

	/**
	 * Two parallel lists: addFrag appends to both, so index i gives a fragment and its tab title.
	 * getCount uses the fragment list's size.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> mFragmentList = new ArrayList<>();
		private final List<String> mFragmentTitleList = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager manager) {
			super(manager);
		}

		public void addFrag(Fragment fragment, String title) {
			mFragmentList.add(fragment);
			mFragmentTitleList.add(title);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitleList.get(position);
		}
	}

	/**
	 * Returns this activity, giving the anonymous listeners and the inner task an Activity context
	 * for Glide, Tools and Team calls.
	 */
	protected Activity getActivity() {
		return this;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_match);

		// The caller must put a serializable News under "news"; the game inside it is what the
		// follow buttons and the background load start from.
		try { news = (News) getIntent().getSerializableExtra("news"); 
		} catch (Exception e) {}

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		changeColor(R.color.colorPrimary);

		followtexthometeam = (TextView)findViewById(R.id.followtexthometeam);
		followtextawayteam = (TextView)findViewById(R.id.followtextawayteam);
		followawayteam = findViewById(R.id.followawayteam);
		followhometeam = findViewById(R.id.followhometeam);

		logo_hometeam = (ImageView)findViewById(R.id.logo_hometeam);
		logo_awayteam = (ImageView)findViewById(R.id.logo_awayteam);
		name_hometeam = (TextView)findViewById(R.id.name_hometeam);
		name_awayteam= (TextView)findViewById(R.id.name_awayteam);
		score_hometeam = (TextView)findViewById(R.id.score_hometeam);
		score_awayteam= (TextView)findViewById(R.id.score_awayteam);
		status = (TextView)findViewById(R.id.status);
		datematchView = (TextView)findViewById(R.id.datematch);
		scores = (LinearLayout)findViewById(R.id.scores);

		ic_back = (ImageButton)findViewById(R.id.ic_back);
		loading = (ProgressBar)findViewById(R.id.loading);
		ic_notif_home = (ImageButton)findViewById(R.id.ic_notif_home);
		ic_notif_away = (ImageButton)findViewById(R.id.ic_notif_away);

		viewPager = (ViewPager) findViewById(R.id.container);
		tabLayout = (CustomFontTabLayout) findViewById(R.id.tabs);
		// The tabs are linked while the pager has no adapter yet; the adapter is attached later,
		// in setupViewPager, after the load.
		tabLayout.setupWithViewPager(viewPager);

		// The first state of each follow button comes from DBS, before any detail data has loaded.
		if(DBS.isTeamFollowed(news.getGame().getHometeam())){
			HomefollowedUi();
		}else{
			HomefollowUi();
		}

		if(DBS.isTeamFollowed(news.getGame().getAwayteam())){
			AwayfollowedUi();
		}else{
			AwayfollowUi();
		}

		ic_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		// Each click asks DBS again instead of keeping a local flag, so the toggle follows
		// whatever is stored: it adds the team if it is not followed, removes it otherwise, then
		// redraws the button to match.
		followtexthometeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!DBS.isTeamFollowed(news.getGame().getHometeam())){
					Team.addFollowTeam(getActivity(),news.getGame().getHometeam());
					HomefollowedUi();
				}else{
					Team.deleteFollowedTeam(getActivity(),news.getGame().getHometeam());
					HomefollowUi();
				}
			}
		});

		followtextawayteam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!DBS.isTeamFollowed(news.getGame().getAwayteam())){
					Team.addFollowTeam(getActivity(),news.getGame().getAwayteam());
					AwayfollowedUi();
				}else{
					Team.deleteFollowedTeam(getActivity(),news.getGame().getAwayteam());
					AwayfollowUi();
				}
			}
		});

		// Runs on the thread pool executor, so this load does not wait behind other AsyncTasks
		// queued on the default serial executor.
		new loadingGameTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		Tools.trackFirebase(getActivity(),"Sport","DetailsMatch");
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread and show and hide the spinner around
	 * the background fetch.
	 */
	private class loadingGameTask extends AsyncTask<String, Integer, String> {
		private boolean onbackpresse = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... links) {
			// If the fetch throws, the game from the intent is kept, and setDataMatch still runs
			// on that data.
			try { news.setGame(DAOG2.getDetailsMatch(getActivity(),news.getGame())); 
			} catch (Exception e) {}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The header and tabs are filled before the spinner is hidden, so the spinner stays up
			// until the tabs are in place.
			setDataMatch();
			loading.setVisibility(View.GONE);
		}
	}
}
