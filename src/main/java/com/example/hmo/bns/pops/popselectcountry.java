/*
 * Shows a full-screen country picker with a search box. Each change to the query reloads the list
 * through Country.getCountriesWithDial in a background loadingTask, and only the result for the
 * latest query is sorted by name and shown. myDataset is the single list shared with
 * CountryAdapter, and it is replaced only on the main thread. The adapter also receives this
 * fragment and parentdialog, so parentdialog must be set before the dialog is created.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.CountryAdapter;
import com.example.hmo.bns.models.Country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class popselectcountry extends DialogFragment {


    /**
     * Cleared and refilled in place, never reassigned, since the adapter was built over this
     * instance.
     */
    private ArrayList<Country> myDataset = new ArrayList<>();
    private ImageButton back;
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private CountryAdapter mAdapter;
    private ProgressBar loading;
    private SearchView searchView;
    /**
     * Latest query after capitalisation; each loadingTask copies it when it starts and compares
     * against it when it finishes.
     */
    private String searchcountry="";
    private RelativeLayout backselectcountry;
    public DialogFragment parentdialog;
    private static DialogFragment dialogFragment;

    /**
     * Creates the fragment on the first call and returns that same instance afterwards.
     */
    public static DialogFragment getInstance()
    {
        if(dialogFragment==null)
        {
            dialogFragment=new popselectcountry();
        }
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(dialog.getWindow().getAttributes());
            wmlp.windowAnimations = R.style.DialogAnimation; //Apply Style here====
            dialog.getWindow().setAttributes(wmlp);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

            dialog.setContentView(R.layout.pop_selectcountry);
            dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


            back = dialog.findViewById(R.id.back);
            searchView = dialog.findViewById(R.id.searchView);
            loading =dialog.findViewById(R.id.loading);
            mRecyclerView = dialog.findViewById(R.id.countrylist);


        // If adapter setup throws, the error is swallowed and mAdapter can stay null; the later
        // notifyDataSetChanged call is wrapped in its own try.
        try
        {
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new CountryAdapter(myDataset ,getActivity(),this,parentdialog);
            mRecyclerView.setAdapter(mAdapter);
        }
        catch (Exception e)
        {
        }


            // Close the dialog with the back button
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses the Dialog object directly instead of calling the fragment's
                    // dismiss().
                    dialog.dismiss();
                }
            });


        // Looks up the SearchView's internal text field by its platform resource name so its font
        // size can be set, in pixels, from the text_meduim dimension.
        int searchPlateId = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);

        TextView textView = (TextView) searchView.findViewById(searchPlateId);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_meduim));


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {

                    try
                    {
                        // Upper-cases only the first character, so "fra" becomes "Fra". An empty
                        // string makes substring(0, 1) throw, and the catch then handles it.
                        s= s.substring(0, 1).toUpperCase() + s.substring(1);
                        searchcountry=s;
                    } catch (Exception e)
                    {
                        // empty query: show all countries again
                        searchcountry="";
                    }

                    // Each keystroke starts its own task on the thread pool. Several can run at
                    // once; only the task for the current query updates myDataset.
                    new loadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                    return false;
                }
            });




            if(!getActivity().isFinishing())
            {
                dialog.show();
            }

            // Initial load for the current searchcountry, started after the dialog is shown.
            new loadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);



        return dialog;
    }


    /**
     * Loads countries for one query snapshot and, if that query is still current when it finishes,
     * replaces myDataset with the sorted result.
     */
    private class loadingTask extends AsyncTask<String, Integer, String> {
        private final ArrayList<Country> loaded = new ArrayList<>();
        private String query;
        @Override
        protected void onPreExecute() {
            // Copied on the main thread, so a later keystroke cannot change what this task
            // searches for.
            query = searchcountry;
            loading.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // Results are collected in a task-local list; myDataset is only changed on the
                // main thread.
                loaded.addAll(Country.getCountriesWithDial(getActivity(),query));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {

            // Typing "f" then "fr" starts tasks for "F" and "Fr". If "F" finishes first,
            // searchcountry is already "Fr", so its result is dropped and the spinner stays
            // visible until the "Fr" task hides it.
            if (!query.equals(searchcountry)) {
                return;
            }
            myDataset.clear();
            myDataset.addAll(loaded);

            try {
                Collections.sort(myDataset, new Comparator<Country>() {
                    public int compare(Country obj1, Country obj2) {
                        try {
                            // Case-insensitive order by name; a comparison that throws, for
                            // example on a null name, counts as equal.
                            return obj1.getName().compareToIgnoreCase(obj2.getName());
                        } catch (Exception e) {
                            return 0;
                        }
                    }
                });
            } catch (Exception e) {
            }


            try {
                // Clearing the recycled view pool drops cached row views, so every row is rebound
                // from the new list.
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

            loading.setVisibility(View.GONE);
        }
    }

}
