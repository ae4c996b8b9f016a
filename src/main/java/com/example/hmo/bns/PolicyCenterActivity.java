/*
 * Shows a list of Ticket items loaded through DAOG2.getTickets, with a progress bar, a swipe
 * spinner, and an error panel for failed or empty loads. refreshAll is the only way a load starts.
 * It clears the list, cancels any running load and starts a new loadingTickets, which sets the
 * panel and the taskCurrentlyLoading flag. The add button first asks the server through
 * DAOG2.canAddNewPost whether a new ticket is allowed. If so it opens NewTicket; otherwise it
 * shows the tickets-limit pop. When opened with the "notification" extra set to "ok", back goes to
 * DashboardActivity instead of the previous screen.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.hmo.bns.adapters.TickeetsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Ticket;
import com.example.hmo.bns.pops.pop_TicketsLimit;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

public class PolicyCenterActivity extends BottomBarAppCompatActivity {

    private ImageButton icback; // bouton précédent
    private ImageButton ic_add; // bouton ajout
    private ArrayList<Ticket> ticketsDataset = new ArrayList<Ticket>();
    /**
     * Set in onPreExecute and cleared in onPostExecute of loadingTickets.
     */
    private Boolean taskCurrentlyLoading = false;
    private TickeetsAdapter tAdapter;
    private RecyclerView tickets_list;
    private ImageButton morebtn;
    private TextView moretxtbtn;
    /**
     * Kept so refreshAll can cancel a load that is still running before it starts a new one.
     */
    private loadingTickets taskloading;
    private StaggeredGridLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar loading;
    private View error_block;
    private TextView error_description_text;
    private AppCompatImageView ic_error;
    private TextView error_first_text;
    private Button tryagain_btn;
    /**
     * Starts true. If the server check throws, it keeps its previous value, so on a first failure
     * the new-ticket screen still opens.
     */
    private boolean canAddNewTicket = true ;
    /**
     * Set in onCreate from the launching intent. It is read only by onBackPressed.
     */
    private boolean fromNotification = false ;

    /**
     * Hides the list and fills the error panel. The success branch of onPostExecute shows the list
     * again.
     */
    private void displayError(String title, String desc, int drawable){
            error_block.setVisibility(View.VISIBLE);
            tickets_list.setVisibility(View.GONE);
            error_description_text.setText(desc);
            error_first_text.setText(title);
            ic_error.setImageResource(drawable);
    }

    private void gotomoreActivity(){
        startActivity(new Intent(getActivity(), MoreActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
    }

    /**
     * The list is cleared before the new task starts, so getTickets receives an empty list. On the
     * first call taskloading is null, so cancel throws and the catch skips it.
     */
    private void refreshAll(){
        ticketsDataset.clear();
        try{
            tAdapter.notifyDataSetChanged();
        }catch(Exception e){}
        try{
            taskloading.cancel(true);
            taskloading = null;
        }catch(Exception e){}
        taskloading = new loadingTickets();
        taskloading.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    public Activity getActivity(){
        return this ;
    }

    private class loadingTickets extends AsyncTask<String,Integer,String> {
        /**
         * True only when getTickets throws, not when it returns an empty list.
         */
        private Boolean error = false ;
        private final ArrayList<Ticket> loaded = new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {
            // The current list is passed to getTickets, and the result is appended to it in
            // onPostExecute. After refreshAll the list is empty.
            try{loaded.addAll(DAOG2.getTickets(getActivity(), ticketsDataset));} catch(Exception e){
                error = true;
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Added even after an error. In that case getTickets never returned, so loaded is
            // empty and nothing is added.
            ticketsDataset.addAll(loaded);
            try {
                // The error check comes first, so a failed load shows the connection message, not
                // the "no ticket" message.
                if(error) { // si jamais il y'a un erreur de connexion
                    displayError(
                            getResources().getString(R.string.coudnotloadnews),
                            getResources().getString(R.string.error_no_connexion),
                            R.drawable.icon_bad_request);
                }
                else if (ticketsDataset.size() != 0) {
                    error_block.setVisibility(View.GONE);
                    tickets_list.setVisibility(View.VISIBLE);
                } else {
                    displayError(
                            getResources().getString(R.string.no_ticket),
                            getResources().getString(R.string.error_no_ticket),
                            R.drawable.ic_no_ticket);

                }
            }catch(Exception e){}
            try{
                tAdapter.notifyDataSetChanged();
            }catch(Exception e){}
            loading.setVisibility(View.GONE);
            taskCurrentlyLoading = false;
            tickets_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    if(taskCurrentlyLoading == false){
                    }
                }
            });
            // Stops the spinner that onPreExecute turned on, whether the load came from a swipe,
            // the retry button or the first load.
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
            error_block.setVisibility(View.GONE);
            taskCurrentlyLoading = true ;
            // The swipe spinner is turned on for every load, not only those started by a swipe.
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }
    @Override
    public void onBackPressed(){
        // When opened from a notification, there may be no earlier screen to return to, so back
        // opens the dashboard instead.
        if(fromNotification){
            gotoDashboard();
        }else{
            super.onBackPressed();
        }
    }
    private void gotoDashboard(){
        startActivity(new Intent(getActivity(),DashboardActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
    }
    /**
     * Asks the server whether another ticket may be added, then opens NewTicket or shows the limit
     * pop.
     */
    private class addNewTicketTask extends AsyncTask<String,Integer,String> {
        @Override
        protected String doInBackground(String... params) {
            try{
                // The answer is written into the shared field and read in onPostExecute on the UI
                // thread.
                canAddNewTicket = DAOG2.canAddNewPost(getActivity());
            } catch (Exception e){}
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loading.setVisibility(View.GONE);
            try{
                if (canAddNewTicket) {
                    Intent myIntent = new Intent(getActivity(), NewTicket.class);
                    startActivity(myIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                } else {
                    pop_TicketsLimit popPage = new pop_TicketsLimit();
                    // The limit pop is skipped once the activity is finishing.
                    if (!isFinishing())
                        popPage.show(getFragmentManager(), "");
                }
            } catch (Exception e){}
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Shows the same empty-state panel as the empty branch of onPostExecute.
     */
    public void calldisplayerror(){
        displayError(
                getResources().getString(R.string.no_ticket),
                getResources().getString(R.string.error_no_ticket),
                R.drawable.ic_no_ticket);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_center);
        try{
            // A missing extra makes getStringExtra return null, so equals throws and
            // fromNotification stays false.
            if (getIntent().getStringExtra("notification").equals("ok")) {
                fromNotification = true;
            }
        }catch(Exception e){}
        loading = findViewById(R.id.loading);
        // setting variables
        tickets_list = findViewById(R.id.tickets_list);
        error_block = findViewById(R.id.error_block);
        error_description_text = findViewById(R.id.error_description_text);
        error_first_text = findViewById(R.id.error_first_text);
        ic_error = findViewById(R.id.ic_error);
        tryagain_btn = findViewById(R.id.tryagain_btn);
        // bind buttons
        icback = findViewById(R.id.icback);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        ic_add = findViewById(R.id.ic_add);
        // bottom bar buttons
        morebtn = findViewById(R.id.btnmore);
        moretxtbtn = findViewById(R.id.textbtnmore);
        // highlight the active tab
        morebtn.setColorFilter(ContextCompat.getColor(getActivity(), R.color.coloractivetab), PorterDuff.Mode.SRC_IN);
        moretxtbtn.setTextColor(getResources().getColor(R.color.coloractivetab));
        // loading the layout manager
        try{
            mLayoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
            tickets_list.setLayoutManager(mLayoutManager);
            tAdapter = new TickeetsAdapter(ticketsDataset, getActivity());
            tickets_list.setAdapter(tAdapter);
        }catch(Exception e){}
        // on clicks

        ic_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts its own check, so several taps start several checks.
                new addNewTicketTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				onBackPressed();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshAll();
                    }
                }
        );
        // this is the first loading
        refreshAll();
        // retry loading
        tryagain_btn.setOnClickListener(new View.OnClickListener() {
            // Retry goes through refreshAll, so it also clears the list and cancels any load still
            // running.
            @Override
            public void onClick(View v) {
                refreshAll();
            }
        });
    }
}
