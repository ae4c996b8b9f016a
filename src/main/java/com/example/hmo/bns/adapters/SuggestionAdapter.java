/*
 * Gives city suggestions for a dropdown. Its Filter calls DAOG2.searchCity with the typed text,
 * and publishResults swaps in the list that getCount and getItem read. The ArrayAdapter's own item
 * list is never filled, so those overrides decide what the dropdown shows.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.City;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends ArrayAdapter<City> {

    /**
     * The list starts empty, so getCount is 0 before the first search, and each published result
     * replaces it.
     */
    private List<City> suggestions = new ArrayList<>();

    public SuggestionAdapter(Activity context, String e) {
        super(context, R.layout.dropdownitemtext);

    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves values null and count 0. publishResults then keeps the
                // previous suggestions but invalidates the adapter.
                if (constraint != null) {
                    // Runs on the Filter's background thread. Results go into a new list that
                    // replaces the shared one on the UI thread in publishResults.
                    List<City> data = DAOG2.searchCity(constraint.toString(), getContext());
                    List<City> filtered = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        filtered.add(data.get(i));

                    }
                    filterResults.values = filtered;
                    filterResults.count = filtered.size();

                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.values != null) {
                    suggestions = (List<City>) results.values;
                }
                try {
                    // A result with entries notifies a change. An empty one invalidates; for
                    // example, a search that finds no cities sets suggestions to an empty list and
                    // getCount to 0.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                } catch (Exception e) {

                }
            }
        };

    }

    @Override
    public City getItem(int p) {
        // A position out of range returns null instead of throwing.
        try {
            return suggestions.get(p);
        } catch (Exception e) {
            return null;
        }
    }
}
