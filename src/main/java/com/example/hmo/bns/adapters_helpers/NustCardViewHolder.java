/*
 * Renders an explanatory card whose body, logo and text each open the same web page through the
 * app's link opener. The page link carries the default edition as the langue parameter and the
 * default locale as the country parameter. Both values are read when the user taps, not when the
 * card is bound, so a settings change made after binding is still reflected.
 */
package com.example.hmo.bns.adapters_helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.Tools;

public class NustCardViewHolder extends RecyclerView.ViewHolder {
    View cardView;
    ImageView logoImage;
    TextView nustText;

    public NustCardViewHolder(View itemView){
        super(itemView);
        cardView = itemView.findViewById(R.id.cview);
        logoImage = itemView.findViewById(R.id.imageView_logo);
        nustText = itemView.findViewById(R.id.textView_nust);
    }
    public static void bind(NewsAdapter Nadaper, ViewHolder ViewHolder, News news, int position, int type) {
        NustCardViewHolder holder=(NustCardViewHolder) ViewHolder;
        (holder.cardView).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Any exception while building or opening the link is caught, so a
                            // failing tap does nothing.
                            String url =  "https://news.example/privacy/why_nust.php?langue=" + Tools. defaultEdition(Nadaper.context) + "&country=" + Tools. defaultLocal( Nadaper.context);
                            Tools. openLink( Nadaper. context, url, 0);
                        } catch (Exception e) {
                        }
                    }
                });
        (holder.logoImage).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Same link and handling as the card-body tap, so tapping the logo
                            // behaves identically.
                            String url =  "https://news.example/privacy/why_nust.php?langue=" + Tools.defaultEdition( Nadaper. context) + "&country=" + Tools.defaultLocal(Nadaper.context);
                            Tools.openLink( Nadaper. context, url, 0);
                        } catch (Exception e) {
                        }
                    }
                });
        (holder.nustText).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Same link and handling again for the text, so every part of the card
                            // leads to one page.
                            String url =  "https://news.example/privacy/why_nust.php?langue=" + Tools.defaultEdition( Nadaper. context) + "&country=" + Tools.defaultLocal(Nadaper.context);
                            Tools.openLink( Nadaper. context, url, 0);
                        } catch (Exception e) {
                        }
                    }
                });

    }
}
