/*
 * A RecyclerView adapter listing phone dialing codes with a text filter. load stores the full list
 * in codes and fills codesSearch, the list actually displayed; the Filter builds a matching subset
 * of codes and publishResults swaps it into codesSearch and redraws. Each row shows country, ISO
 * code, dialing code and a flag image, and a tap passes that row's PhoneCode to the listener given
 * to the constructor.
 */
package com.example.hmo.bns.phones;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.PhoneCode;

import java.util.ArrayList;
import java.util.List;

public class PhoneCodesAdapter extends RecyclerView.Adapter<PhoneCodesAdapter.PhoneCodeViewHolder> implements Filterable {
    /**
     * The unfiltered list; every filter pass starts from it.
     */
    private final List<PhoneCode> codes = new ArrayList<>();
    /**
     * The list the RecyclerView shows; item count, binding and clicks all read from it, so it must
     * hold what is on screen.
     */
    private final List<PhoneCode> codesSearch = new ArrayList<>();
    private final OnItemClickListener clickListener;

    /**
     * Per Android's Filter, performFiltering runs on a worker thread and publishResults on the
     * main thread, so only publishResults touches codesSearch.
     */
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            final List<PhoneCode> filterList = new ArrayList<>();
            // A null or empty query shows every code again.
            if (charSequence == null || charSequence.length() == 0) {
                filterList.addAll(codes);
            } else {
                // The query is lowercased and trimmed, then matched as a substring of the country
                // name or as the whole ISO code; for example "fr" keeps France through ISO "FR"
                // and South Africa through its name.
                final String charString = charSequence.toString().toLowerCase().trim();
                for (PhoneCode code : codes) {
                    if (code.getCountry().toLowerCase().contains(charString) || code.getIso().toLowerCase().equals(charString))
                        filterList.add(code);
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filterList;

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            codesSearch.clear();
            // The cast holds because performFiltering always stores a List of PhoneCode in values.
            codesSearch.addAll((List<PhoneCode>) filterResults.values);
            notifyDataSetChanged();
        }
    };

    public PhoneCodesAdapter(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so rows shrink and grow with the query.
        return codesSearch.size();
    }

    /**
     * Replaces the full list and adds the items to the displayed list without running the current
     * filter.
     */
    public void load(List<PhoneCode> items) {
        codes.clear();
        codesSearch.addAll(items);
        codes.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PhoneCodeViewHolder holder, int position) {
        // Indexes the displayed list, matching getItemCount, so positions stay in range.
        holder.bind(codesSearch.get(position));

    }

    @NonNull
    @Override
    public PhoneCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_code, parent, false);
        return new PhoneCodeViewHolder(view);
    }


    public interface OnItemClickListener {
        void onClick(PhoneCode phoneCode);
    }

    protected class PhoneCodeViewHolder extends RecyclerView.ViewHolder {
        private final TextView textViewCountry;
        private final TextView textViewCode;
        private final ImageView imageViewFlag;
        private final Context context;

        public PhoneCodeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            this.textViewCode = itemView.findViewById(R.id.textViewCode);
            this.textViewCountry = itemView.findViewById(R.id.textViewCountry);
            this.imageViewFlag = itemView.findViewById(R.id.imageViewFlag);
        }

        private void bind(PhoneCode code) {
            // Set again on every bind so a recycled row reports the code it now shows, not the one
            // it showed before.
            itemView.setOnClickListener(view -> clickListener.onClick(code));
            // Shows country with ISO in brackets, for example "France (FR)".
            textViewCountry.setText(code.getCountry() + " (" + code.getIso() + ")");
            textViewCode.setText(code.getCode());
            // Glide loads the flag address asynchronously into the image, cropping it to fill the
            // view.
            Glide.with(context).load(code.getFlag()).centerCrop().into(imageViewFlag);
        }
    }
}
