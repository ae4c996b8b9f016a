/*
 * Fills a country picker shown inside a dialog. Each row shows the flag, name, short code and
 * "+"-prefixed dial code, and a check mark appears on the row whose short name matches the country
 * from Tools.getCountryCode. A tap hands the country to the parent login dialog, saves it with
 * Tools.setCountry, and dismisses the picker dialog.
 */
package com.example.hmo.bns.adapters;

import android.app.DialogFragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.Country;
import com.example.hmo.bns.pops.pop_login_step_number;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<Country> mDataset;
    private DialogFragment dialogFragment;
    private DialogFragment parentdialog;

    /**
     * parentdialog must be a pop_login_step_number, since the click handler casts it to one.
     * dialogFragment is the picker itself, which is dismissed after a choice.
     */
    public CountryAdapter(ArrayList<Country> myDataset, Context context, DialogFragment dialogFragment, DialogFragment parentdialog) {
        mDataset = myDataset;
        this.context = context;
        this.dialogFragment = dialogFragment;
        this.parentdialog = parentdialog;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_country, parent, false);

        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unlike the per-field steps below, this lookup and the check-mark comparison are not
        // wrapped in try, so a failure here propagates out of the bind.
        final Country country = mDataset.get(position);

        if (holder != null) {
            final myViewHolder viewHolder = (myViewHolder) holder;

            // The saved country is read again on every bind. If the saved short name is "FR", only
            // the row whose short name is "FR" shows the check mark.
            Country mycountry = Tools.getCountryCode(this.context);
            viewHolder.checkButton.setVisibility(country.getShortName().equals(mycountry.getShortName()) ? View.VISIBLE : View.GONE);

            View rowView = viewHolder.rowView;
            ImageView flagImage = viewHolder.flagImage;
            TextView countryNameText = viewHolder.countryNameText;
            TextView dialCodeText = viewHolder.dialCodeText;
            TextView codeText = viewHolder.codeText;

            try {
                countryNameText.setText(country.getName());
            } catch (Exception ignored) {}

            try {
                codeText.setText(country.getShortName());
            } catch (Exception ignored) {}

            try {
                // The dial code is shown with a plus sign, so a stored "33" displays as "+33".
                dialCodeText.setText("+" + country.getDialCode());
            } catch (Exception ignored) {}

            try {
                Glide.with(this.context).load(country.getFlagUrl()).into(flagImage);
            } catch (Exception ignored) {}

            // On a tap, the parent dialog is told first, then the choice is saved, and the picker
            // is dismissed last.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((pop_login_step_number) parentdialog).onCountrySelected(country);
                    Tools.setCountry(context, country);
                    dialogFragment.dismiss();
                }
            });
        }
    }

    /**
     * Caches the row views, with rowView taken from R.id.cview as the tap target.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        ImageView flagImage;
        TextView countryNameText;
        TextView dialCodeText;
        TextView codeText;
        ImageButton checkButton;

        public myViewHolder(View itemView) {
            super(itemView);
            rowView = itemView.findViewById(R.id.cview);
            flagImage = itemView.findViewById(R.id.flag);
            countryNameText = itemView.findViewById(R.id.countryname);
            dialCodeText = itemView.findViewById(R.id.indicatif);
            codeText = itemView.findViewById(R.id.code);
            checkButton = itemView.findViewById(R.id.check);
        }
    }
}
