/*
 * Binds an in-app ad row. The holder finds the image, headline, call-to-action, advertiser and
 * click area, and the static binder fills them from item.getInappads(). Each field is set in its
 * own try, so a null ad or a failing getter leaves that view unchanged while the others are still
 * bound. A click on the row area opens the ad link and then records the click through DAOG2.
 */
package com.example.hmo.bns.adapters_helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.InAppAds;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.Tools;

public class inappAdsViewHolder extends RecyclerView.ViewHolder {

    public ImageView image_ads;
    public TextView ads_headline,callToAction,advertiser;
    public View cview;

    public inappAdsViewHolder(@NonNull View itemView) {
        super(itemView);

        image_ads = (ImageView) itemView.findViewById(R.id.image_ads);
        ads_headline = (TextView) itemView.findViewById(R.id.ads_headline);

        callToAction = (TextView) itemView.findViewById(R.id.callToAction);
        cview = itemView.findViewById(R.id.cview);
        advertiser = (TextView) itemView.findViewById(R.id.advertiser);

    }


    /**
     * holder must be an inappAdsViewHolder or the cast throws; i and j are not read.
     */
    public static void binder(NewsAdapter newsAdapter, @NonNull RecyclerView.ViewHolder holder, News item, int i, int j){

        inappAdsViewHolder vh = (inappAdsViewHolder) holder;

        InAppAds ads = null;


        try {

            ads = item.getInappads();

        }catch (Exception e){
        }

        try {

            // When ads is null the call throws before Glide starts a load, and the image keeps its
            // earlier content.
            Glide.with(newsAdapter.context).load(ads.getAds_image()).into(vh.image_ads);

        }catch (Exception e){

        }

        try {

            vh.ads_headline.setText(ads.getAds_headeline());

        }catch (Exception e){

        }

        try {
            vh.callToAction.setText(ads.getAds_callToAction());

        }catch (Exception e){

        }


        try {
            vh.advertiser.setText(ads.getAds_publisher());

        }catch (Exception e){

        }

      // The listener needs an effectively final copy of ads. When ads is null, a click does
      // nothing.
      InAppAds finalAds = ads;
      vh.cview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                  if (finalAds == null) {
                      return;
                  }

                  // The link opens before tracking, so a tracking failure, which is caught, cannot
                  // keep the link from opening.
                  Tools.openLinkAds(newsAdapter.context,finalAds.getAds_link(),1);

                  try {

                      DAOG2.trackadsClick(finalAds,newsAdapter.context);

                  }catch (Exception e){

                  }

            }
        });



    }

}
