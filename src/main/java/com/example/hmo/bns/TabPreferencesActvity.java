/*
 * Shows a reorderable list of navigation tabs. Fixed tabs come from TabsNavigation.getTabs, topic
 * tabs are fetched in the background, and saved orders from DBS.getalltabs decide where each tab
 * sits. onCreate fills tabslist and dbtabslist, wires the RecyclerView to TabNavAdapter with an
 * ItemTouchHelper, then starts loadingTabsTask. The adapter and the drag callback share tabslist,
 * so the task's in-place additions, sorting and removals appear once it calls
 * notifyDataSetChanged. A drag begins when the adapter calls onStartDrag, which hands the row to
 * the ItemTouchHelper.
 */
package com.example.hmo.bns;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.adapters.TabNavAdapter;
import com.example.hmo.bns.adapters.helper.EditItemTouchHelperCallback;
import com.example.hmo.bns.adapters.helper.OnStartDragListener;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.TabsNavigation;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TabPreferencesActvity extends BottomBarAppCompatActivity implements OnStartDragListener {

    private RecyclerView tabsRecyclerView;
    /**
     * Working list shown by the adapter; the adapter and the drag callback hold this same
     * instance, so it is changed in place and never replaced.
     */
    private ArrayList<TabsNavigation> tabslist = new ArrayList<>();

    /**
     * Saved tabs with their stored order, used only to override ordertab on tabs with a matching
     * id.
     */
    private  ArrayList<TabsNavigation> dbtabslist = new ArrayList<>();

    private  ArrayList<TabsNavigation> tmptabslist = new ArrayList<>();
    private TabNavAdapter tAdapter;
    ItemTouchHelper itemTouchHelper;
    private ImageButton icback;
    /**
     * Written by the background fetch and read in onPostExecute; it stays empty if the fetch
     * throws.
     */
    private ArrayList<Topic> topicslist = new ArrayList<>();

    public Context getActivity(){
        return this;
    }

    @Override
    public void onBackPressed() {

        // The default back handling runs first, then the dashboard is started as the next screen.
        super.onBackPressed();

        try {
            Intent intent = new Intent(getActivity(), DashboardActivity.class);
            startActivity(intent);
        }catch (Exception e){

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_preferences_actvity);
        tabsRecyclerView = findViewById(R.id.tabslist);
        tabslist.addAll(TabsNavigation.getTabs(getActivity()));

        dbtabslist.addAll(DBS.getalltabs());

        icback = findViewById(R.id.icback);
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        try {

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
            tabsRecyclerView.setLayoutManager(layoutManager);
            tAdapter = new TabNavAdapter(tabslist,getActivity(),this);
            // The callback gets both the adapter and tabslist, so dragging reorders the same list
            // the task later sorts.
            ItemTouchHelper.Callback callback = new EditItemTouchHelperCallback(tAdapter, tabslist);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(tabsRecyclerView);
            tabsRecyclerView.setAdapter(tAdapter);
        }catch (Exception e){

        }

        new TabPreferencesActvity.loadingTabsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    private class loadingTabsTask extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

        try {
            topicslist = DAOG2.getTopicsTab(getActivity());
        }catch (Exception e){}

            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Each fetched topic becomes a hidden topic tab with default order 10, so without a
            // saved order it sorts after any tab ordered below 10.
            for (Topic t : topicslist){
                TabsNavigation tab = new TabsNavigation();
                tab.setId(t.getId());
                tab.setTitle(t.getTitle());
                tab.setIstopic(true);
                tab.setOrdertab(10);
                tab.setIshide(true);
                tabslist.add(tab);
            }
            /// update if the order changed
            for (int j = 0 ; j < tabslist.size();j++){

                // Copies the saved order of every db tab with the same id; if several match, the
                // last one wins, and tabs with no match keep their current order.
                for (int k = 0 ; k < dbtabslist.size();k++){
                    if (dbtabslist.get(k).getId() == tabslist.get(j).getId()){
                        tabslist.get(j).setOrdertab(dbtabslist.get(k).getOrdertab());
                    }
                }

            }
            // sort the tabs by their saved order

             Collections.sort(tabslist, new Comparator<TabsNavigation>() {
                 @Override
                 public int compare(TabsNavigation s1, TabsNavigation s2) {
                     // Ascending by ordertab: orders 3 and 10 give 3 - 10 = -7, so the order-3 tab
                     // comes first; Collections.sort is stable, so equal orders keep their
                     // insertion order.
                     try {
                         //Ascending order
                         return s1.getOrdertab() - s2.getOrdertab();
                     } catch (Exception e) {

                     }

                     return 0;
                 }
             });


            // Tabs with id -1 are dropped after sorting so they never reach the adapter.
            for (int i = 0 ; i<tabslist.size();i++){
                if (tabslist.get(i).getId() == -1){
                    tabslist.remove(tabslist.get(i));
                }
            }


            try {
                // One redraw covers all additions, order updates and removals made on tabslist
                // above.
                tAdapter.notifyDataSetChanged();
            }catch (Exception e){}

        }
    }
}
