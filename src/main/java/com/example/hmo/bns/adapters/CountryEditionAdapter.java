/*
 * Drives a country picker whose items carry their own view type: 1 is a header block, 2 is a
 * search box, and anything else is a selectable country. Typing in the search box calls filter,
 * which rebuilds the visible list from a snapshot taken at construction. The header and search
 * items are always kept, so the search box never filters itself away. Tapping a country resets
 * edition state in sequence: topic unsubscription, cleared topics, new country and edition,
 * reloaded followed cities, and a cleared news cache. It then starts language selection or the
 * dashboard.
 */
package com.example.hmo.bns.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SelectLangue;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.CountryModel;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

public class CountryEditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<CountryModel> mDataset;
    private ArrayList<CountryModel> originalDataset;
    private String sourceActivity;


    // Provide a suitable constructor (depends on the kind of dataset)
    public CountryEditionAdapter(ArrayList<CountryModel> myDataset, Context context, String sourceActivity) {
        // mDataset is the caller's own list, and filter clears and refills it in place, so the
        // caller sees the filtered contents too.
        mDataset = myDataset;
        this.context = context;
        this.sourceActivity = sourceActivity;
        // The snapshot is fixed at construction. Items added to the caller's list afterwards are
        // dropped by the next filter call.
        this.originalDataset = new ArrayList<>(myDataset); // Copie originale
    }

    public void filter(String text) {
        // Both sides are lowercased, so matching ignores case. For example, the query "FR" becomes
        // "fr" and matches the title "France".
        text = text.toLowerCase(); // Convertir le texte en minuscules
        ArrayList<CountryModel> filteredList = new ArrayList<>();

        if (text.isEmpty()) {
            filteredList.addAll(originalDataset); // Si le texte est vide, afficher toutes les options
        } else {
            for (CountryModel item : originalDataset) {
                // Types 1 and 2 bypass the title test, so the header and the search box survive
                // any query.
                if (item.getViewType() == 1 || item.getViewType() == 2 || item.getTitle().toLowerCase().contains(text)) {
                    filteredList.add(item);
                }
            }
        }

        // Refreshes the whole list, which also rebinds the search row and re-attaches its
        // listener.
        mDataset.clear();
        mDataset.addAll(filteredList);
        notifyDataSetChanged();
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's own view type chooses the layout in onCreateViewHolder and the branch in
        // onBindViewHolder.
        return mDataset.get(position).getViewType();
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            // - get element from your dataset at this position
            // - replace the contents of the view with that elemen

            final CountryModel country = mDataset.get(position);

            // Header items of type 1 need no binding and are skipped.
            if (holder != null && country.getViewType() != 1) {

                if (country.getViewType() == 2) {

                    final searchViewHolder viewHolder = (searchViewHolder) holder;

                    // Text changes filter live. Returning false on submit leaves the submit to
                    // SearchView's default handling.
                    viewHolder.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            filter(newText);
                            return true;
                        }
                    });

                }else{
                    final optionsViewHolder viewHolder = (optionsViewHolder) holder;

                    View cview = viewHolder.cview;

                    try{
                        Tools.getmycountrycode(this.context);
                    }catch (Exception e){}

                    viewHolder.countryname.setText(country.getTitle());
                    viewHolder.code.setText(country.getCode());


                    try {
                        // The flag is cropped to a circle.
                        Glide.with(this.context).load(country.getImagecountry()).apply(new RequestOptions().circleCrop()).into(viewHolder.flag);

                    } catch (Exception e) {
                    }


                    cview.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    // The action is tracked only while DBS.isTrackingDone(8)
                                    // reports false.
                                    if(!DBS.isTrackingDone(8))
                                    {
                                        Tools.trackAction(Tools.getRandomSignup(context) + "_click_item_country", 1, 8);
                                    }



                                    try {
                                        // Runs before setUserCountry and setEdition below,
                                        // building the topic name from the current default edition
                                        // and locale.
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic("topic_" + Tools.defaultEdition(context) + "_" + Tools.defaultLocal(context));
                                    } catch (Exception e) {
                                    }

                                    // Each reset step has its own try, so one failure does not
                                    // stop the later steps or the navigation.
                                    try {
                                        DBS.clearTopicsGo();
                                    } catch (Exception e){}

                                    try {
                                        Tools.setUserCountry(context, country);
                                    } catch (Exception e){}

                                    try {
                                        Tools.setEdition(context, country.getEdition());
                                    } catch (Exception e){}


                                    try {
                                        Tools.setOKedition(context, true);
                                    } catch (Exception e){}


                                    String privatekey = "";

                                    // If there is no user, the lookup throws and the initial value
                                    // stays in place for the city download.
                                    try{
                                        privatekey = User.getUser(context,true).getPrivatekey();
                                    }catch (Exception e){}

                                    try {
                                        DAOG2.downloadFollowedCities(privatekey, context);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try{
                                        News.clearNewsCache(context);
                                    }catch (Exception e){}

                                    Intent homepage;

                                    // Countries with several languages go to SelectLangue, which
                                    // receives the caller's sourceActivity tag. All other
                                    // countries go straight to DashboardActivity.
                                    if(country.isHasmanylangues()){
                                        homepage = new Intent(context, SelectLangue.class);
                                        homepage.putExtra("sourceActivity",sourceActivity);
                                    }
                                    else
                                        homepage = new Intent(context, DashboardActivity.class);

                                    context.startActivity(homepage);


                                }
                            }
                    );

                }


            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }



    }


    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Type 1 reuses optionsViewHolder with the photo layout. Its lookups may find nothing, but
        // bind never touches them for this type.
        if (viewType == 1) {

            View v = inflater.inflate(R.layout.row_block_photo_country, parent, false);

            return new optionsViewHolder(v);

        }else if (viewType == 2) {

            View v = inflater.inflate(R.layout.row_block_search_country, parent, false);

            return new searchViewHolder(v);

        } else {

            View v = inflater.inflate(R.layout.row_country_edition, parent, false);

            return new optionsViewHolder(v);

        }
    }



    /**
     * Shared by country rows and the header block, and only country rows have their fields filled.
     */
    public static class optionsViewHolder extends RecyclerView.ViewHolder {
        public TextView countryname;
        public TextView code;
        public ImageView flag;

        public View cview;
        public LinearLayout setting_desc;
        public RelativeLayout blockflag;

        public optionsViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.cview);
            flag = v.findViewById(R.id.flag);
            countryname = v.findViewById(R.id.countryname);
            code = v.findViewById(R.id.code);
            setting_desc = v.findViewById(R.id.setting_desc);
            blockflag = v.findViewById(R.id.blockflag);

        }
    }


    public static class searchViewHolder extends RecyclerView.ViewHolder {
        private SearchView searchView;

        public searchViewHolder(View v) {
            super(v);
            searchView = v.findViewById(R.id.searchView);
        }

    }


    public static class blockphotoViewHolder extends RecyclerView.ViewHolder {


        public blockphotoViewHolder(View v) {
            super(v);

        }
    }



    public CountryEditionAdapter thisAdapter() {
        return this;
    }




    private static class saveHereCity extends AsyncTask<String, Integer, String> {

        private City city;
        private City herecity;

        @SuppressLint("StaticFieldLeak")
        private Context context;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        /**
         * The GPS lookup runs off the main thread. If it throws, herecity stays null.
         */
        @Override
        protected String doInBackground(String... strings) {

            try {

                herecity = DAOG2.getCityUsingGPS(city, context);

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            //If the code receive the user current location

            try {
                // A null herecity or null name throws here and is caught, so a city is stored
                // locally only when a non-empty name came back.
                if (!herecity.getName().isEmpty()) {

                    //add to localdb
                    City.addlocalcity(context, herecity);
                }
            } catch (Exception e) {
            }
        }


    }


}
