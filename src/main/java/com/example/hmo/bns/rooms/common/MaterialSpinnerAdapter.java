/*
 * ArrayAdapter whose filter ignores the typed constraint and always reports the full list passed
 * to the constructor. A dropdown built on it keeps showing every item instead of narrowing the
 * list.
 */
package com.example.hmo.bns.rooms.common;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.annotation.NonNull;

import java.util.List;

public class MaterialSpinnerAdapter<T> extends ArrayAdapter<T> {

    private final List<T> objects;
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // The constraint is never read; values and count come straight from the constructor's
            // list.
            filterResults.values = objects;
            filterResults.count = objects.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only refreshes the views; the adapter's contents are left unchanged.
            notifyDataSetChanged();
        }
    };

    public MaterialSpinnerAdapter(@NonNull Context context, int resource, @NonNull List<T> objects) {
        super(context, resource, objects);
        this.objects = objects;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return filter;
    }
}
