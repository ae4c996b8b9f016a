/*
 * Base activity for screens with a bottom navigation bar: its click handlers open the matching
 * activity with an "app" extra and a fade transition, and executenotiftask refreshes the counters
 * behind the badges. The refresh runs an AsyncTask on the thread pool. Its onPreExecute finds the
 * badge views, its doInBackground loads the dashboard map and copies counts into the shared public
 * fields, and its onPostExecute draws the badges, rebuilds the menu list and the pop menu, and
 * sets the app icon badge. Subclasses hook in through putUserInfos, onLoadFinished and setLoading,
 * and read dashboardValues, dashboardVideos and the count fields.
 */
package com.example.hmo.bns.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.BeloudAdsActivity;
import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.MoreActivity;
import com.example.hmo.bns.MyAppCompatActivity;
import com.example.hmo.bns.NotificationActivity;
import com.example.hmo.bns.PostsActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.MenuAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.pops.pop_menu;

import java.util.ArrayList;
import java.util.HashMap;

public class BottomBarAppCompatActivity extends MyAppCompatActivity
{

    private View blocknotif, btnsocial, newsdashtext, thewall;

	private TextView numberOfmsg, numberOfnotifs;
	protected int menuCount = 0;
	
	/**
	 * Refilled from the "videos" entry of the dashboard map after each refresh, and left empty if
	 * that entry is missing.
	 */
	protected ArrayList<News> dashboardVideos = new ArrayList<>();

	private TextView nbrunreadmsg;
	protected News videosBlock = new News();

	private MenuAdapter menuAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public int notificationsCount = 0;
	/**
	 * Empty hook called last in each refresh with the full dashboard map, so subclasses can show
	 * user details.
	 */
	protected void putUserInfos(HashMap<String, Object> dashboardValues)
	{

	}

	public void newsBarClick(View view)
	{
		goToTab(DashboardActivity.class);

	}

	/**
	 * Opens the dashboard on a given tab by passing the "tab" and "tabid" extras; any failure is
	 * swallowed.
	 */
	private void goToDashboardTab(int pos)
	{
		try {
			Intent  intent = new Intent(getThisActivity(),DashboardActivity.class);
			intent.putExtra("tab", "ok");
			intent.putExtra("tabid", pos);
			startActivity(intent);
			getThisActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}catch(Exception err){}

	}

	/**
	 * Every bar launch carries the "app" extra set to "ok". The fade override follows
	 * startActivity so that it applies to this transition.
	 */
	private void goToTab(Class<?> cls)
	{
		Intent  intent = new Intent(getThisActivity(),cls);
		intent.putExtra("app", "ok");
		startActivity(intent);
		getThisActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);


	}

	private void gotoLink()
	{
		Tools.openLink(getThisActivity(), "https://www.newsapp.example/about", 0);
	}

	public void beloudBarClick(View view)
	{
		goToTab(BeloudAdsActivity.class);


	}

	public void followingBarClick(View view)
	{

	}


	public void topicsBarClick(View view)
	{
		Intent intent = new Intent(getThisActivity(),PostsActivity.class);
		intent.putExtra("app", "ok");
		startActivity(intent);
		getThisActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);


	}
	public void moreBarClick(View view)
	{
		Intent intent = new Intent(getThisActivity(),MoreActivity.class);
		intent.putExtra("app", "ok");
		startActivity(intent);
		getThisActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);


	}

    public void notificationsBarClick(View view) {
        Intent intent = new Intent(getThisActivity(), NotificationActivity.class);
        intent.putExtra("app", "ok");
        startActivity(intent);
        getThisActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
	
	


	/**
	 * Each call starts a new task on the shared pool, so refreshes can run side by side and the
	 * one whose onPostExecute runs last sets the final display.
	 */
	public void executenotiftask(pop_menu popmenu)
	{
		new notificationsNumberTask(popmenu).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}






    /**
     * Replaced wholesale by each refresh on the background thread; AsyncTask orders that write
     * before onPostExecute reads the map on the UI thread.
     */
    protected HashMap<String,Object> dashboardValues = new HashMap<>();
	protected boolean dataLoaded = false;

	private class notificationsNumberTask extends AsyncTask<String, Integer, String> {

		pop_menu popMenu;
		ImageButton notifButton;
		public notificationsNumberTask(pop_menu menu) {
			popMenu = menu;

		}
		@Override
		protected String doInBackground(String... params) {

			try
			{
			// If loading fails, the previous map stays, so the counts below are read again from
			// the last values.
			dashboardValues = DAOG2.dashboardData(getThisActivity());
			}catch(Exception err){ }

			// Each key is read in its own try: a missing key unboxes null and throws, which keeps
			// only that count at its old value.
			try {
			notificationsCount = (Integer) dashboardValues.get("notifications");
			}catch(Exception err){}
			try {
			unredMessagesCount = (Integer) dashboardValues.get("messages");
			}catch(Exception err){}
			try {
			friendsCount = (Integer) dashboardValues.get("friends");
			}catch(Exception err){}

			try {
			ticketcount = (Integer) dashboardValues.get("tickets");
			}catch(Exception err){}
			try {
			roomscount = (Integer) dashboardValues.get("unreadroommsg");
			}catch(Exception err){}
			try {
			karmaCount = (Integer) dashboardValues.get("karma");
			}catch(Exception err){}
			try {
			followersCount = (Integer) dashboardValues.get("followers");
			}catch(Exception err){}


			return null;
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			setLoading(true);
			onLoadFinished();
			try {

				dashboardVideos.clear();
				News videosData = (News) dashboardValues.get("videos");
				dashboardVideos.addAll(videosData.getVideos());

			}catch(Exception err){}

				// This total is shown on the message badge and the app icon. For example, 40
				// messages + 50 notifications + 20 tickets = 110, which is capped to 99.
				int countallnotif = 0;
			// a failure on the total count or the notification badge skips the remaining badges
			badges: {
			try
			{  countallnotif = unredMessagesCount + notificationsCount + ticketcount;
				if(countallnotif > 99) countallnotif = 99;}catch(Exception err){ break badges; }
			try {

				numberOfmsg.setText(String.valueOf(countallnotif));
			}catch(Exception err){}
			try {

				numberOfnotifs.setText(String.valueOf(notificationsCount));

				if(notificationsCount > 0)
					numberOfnotifs.setVisibility(View.VISIBLE);
				else numberOfnotifs.setVisibility(View.GONE);

			}catch(Exception err){ break badges; }
			try {
			if(countallnotif > 0)
				numberOfmsg.setVisibility(View.VISIBLE);
			else numberOfmsg.setVisibility(View.GONE);
			}catch(Exception err){}
			try {
			// Above 99 the room badge reads "+99" instead of the number; a missing key throws and
			// leaves the badge as it was.
			nbrunreadmsg.setText(""+((Integer) dashboardValues.get("unreadroommsg")).intValue());
                if ((Integer) dashboardValues.get("unreadroommsg") > 99)
                    nbrunreadmsg.setText("+99");
			}catch(Exception err){}
			try {
			if((Integer) dashboardValues.get("unreadroommsg") > 0)
			nbrunreadmsg.setVisibility(View.VISIBLE); else nbrunreadmsg.setVisibility(View.GONE);
			}catch(Exception err){}
			}


			try {

					// A new adapter built from the fresh counts replaces the old one on every
					// refresh.
					RecyclerView recyclerView = (RecyclerView) findViewById(R.id.menuListRecyclerView);
					StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
					recyclerView.setLayoutManager(staggeredGridLayoutManager);
					menuAdapter = new MenuAdapter(getThisActivity(),unredMessagesCount,notificationsCount,0,ticketcount,roomscount);
					recyclerView.setAdapter(menuAdapter);

			}catch(Exception err){}

			try {
				// notifyChanges comes after all four counts are assigned, so the pop menu redraws
				// with a consistent set.
				popMenu.notificationsCount = notificationsCount;
				popMenu.unredMessagesCount = unredMessagesCount;
				popMenu.countfriends = friendsCount;
				popMenu.counttickets = ticketcount;
				popMenu.notifyChanges();
			}catch(Exception err){}

				// This call sits outside any try, so the icon badge is set even when a view update
				// above failed.
				Tools.setAppBadge(countallnotif,getThisActivity());
			putUserInfos(dashboardValues);

		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Views are looked up here on the UI thread, before the background step, so that
			// onPostExecute can use them.
			numberOfmsg = (TextView) BottomBarAppCompatActivity.this.findViewById(R.id.numberOfmsg);
			numberOfnotifs = (TextView) BottomBarAppCompatActivity.this.findViewById(R.id.numberOfnotifs);
			notifButton = (ImageButton) BottomBarAppCompatActivity.this.findViewById(R.id.btnnotif);

			thewall = findViewById(R.id.thewall);
			btnsocial = findViewById(R.id.btbeloud);
			newsdashtext = findViewById(R.id.textbeloud);
			blocknotif = findViewById(R.id.blocknotif);

			btnsocial.setClickable(true);

		}


	}
	protected int tabIndex = 0;
	protected void onLoadStarted(){}
	protected void onLoadFinished(){}
	protected void setLoading(boolean val){}
	public int unredMessagesCount = 0, roomscount = 0;

	public Activity getThisActivity()
	{
		return this;
	}
	public int ticketcount = 0, friendsCount = 0, karmaCount = 0, followersCount = 0;

}
