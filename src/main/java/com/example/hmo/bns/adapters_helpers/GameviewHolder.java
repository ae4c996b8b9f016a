/*
 * Shows one match card with team logos and names, scores, league and either a kick-off date or a
 * status line, and opens the match detail screen on tap. The constructor caches the child views
 * once. The static bind reads the Schedule from the News item, fills each view, and uses the match
 * status code to choose between showing the scores and showing the date.
 */
package com.example.hmo.bns.adapters_helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.DetailsMatch;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Schedule;
import com.example.hmo.bns.tools.Tools;

public class GameviewHolder extends RecyclerView.ViewHolder {
    View cardView;
    ImageView homeTeamLogo;
    ImageView awayTeamLogo;
    TextView homeTeamName;
    TextView awayTeamName;
    TextView homeScore;
    TextView awayScore;
    TextView status;
    TextView dateMatch;
    LinearLayout scores;
    ImageView leagueImage;
    TextView leagueName;

    public GameviewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.cview);
        homeTeamLogo = (ImageView) itemView.findViewById(R.id.logo_hometeam);
        awayTeamLogo = (ImageView) itemView.findViewById(R.id.logo_awayteam);
        homeTeamName = (TextView) itemView.findViewById(R.id.name_hometeam);
        awayTeamName = (TextView) itemView.findViewById(R.id.name_awayteam);
        homeScore = (TextView) itemView.findViewById(R.id.score_hometeam);
        awayScore = (TextView) itemView.findViewById(R.id.score_awayteam);
        status = (TextView) itemView.findViewById(R.id.status);
        dateMatch = (TextView) itemView.findViewById(R.id.datematch);
        scores = (LinearLayout) itemView.findViewById(R.id.scores);
        leagueImage = (ImageView) itemView.findViewById(R.id.leagueImage);
        leagueName = (TextView) itemView.findViewById(R.id.league_name);
    }

    public static void bind(NewsAdapter Nadaper, ViewHolder ViewHolder, News news, int position, int type) {
        GameviewHolder holder =(GameviewHolder)ViewHolder;
        Schedule item = null;
        try {
            // item stays null if reading the game throws.
            item = news.getGame();
        } catch (Exception e) {
        }

        // A single options object is used for all three logo loads: fit-centred, circle-cropped
        // and not written to the disk cache.
        RequestOptions glide_option = new RequestOptions();
        glide_option.diskCacheStrategy(DiskCacheStrategy.NONE);
        glide_option.fitCenter();
        glide_option.circleCrop();
        Glide.with(Nadaper. context).load(item.getHometeam().getTeam_logo()).apply(glide_option).into(holder.homeTeamLogo);
        Glide.with( Nadaper.context).load(item.getAwayteam().getTeam_logo()). apply(glide_option).into(holder.awayTeamLogo);
        Glide.with( Nadaper.context).load(item.getLeague().getLogo()).apply(glide_option).into(holder.leagueImage);
        try {
            holder.homeTeamName.setText(item.getHometeam().getTeam_name());
        } catch (Exception e) {
        }
        try {
            holder.awayTeamName.setText(item.getAwayteam().getTeam_name());
        } catch (Exception e) {
        }
        try {
            // Appending "" turns the score into a String before setText. An int passed on its own
            // would select the resource-id overload instead of showing the number.
            holder.homeScore.setText(item.getHomeScore() + "");
        } catch (Exception e) {
        }
        try {
            holder.awayScore.setText(item.getAwayScore() + "");
        } catch (Exception e) {
        }
        try {
            holder.leagueName.setText(item.getLeague().getName());
        } catch (Exception e) {
        }
        // The date text is always filled in, but the status branch below decides whether it is
        // visible.
        holder.dateMatch.setText(Tools.getDateMatch( Nadaper. context, news));

        // Status 0 shows the timing text and the date line and hides the scores. Any other status
        // shows the game status text and the scores and hides the date line.
        if (item.getStatus() == 0) {
            holder.status.setText(Tools.getTimingMatch(news));
            holder.scores.setVisibility(View.GONE);
            holder.dateMatch.setVisibility(View.VISIBLE);
        } else {
            holder. status.setText(Tools.getGameStatus(news,  Nadaper. context));
            holder.scores.setVisibility(View.VISIBLE);
            holder.dateMatch.setVisibility(View.GONE);
        }
        (holder.cardView).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The whole News item is passed to DetailsMatch under "news", then a
                            // slide transition is applied. That transition needs the adapter's
                            // context to be an Activity, and any failure is caught, so the tap
                            // then does nothing.
                            Intent intent = new Intent( Nadaper. context, DetailsMatch.class);
                            intent.putExtra("news", news);
                             Nadaper. context.startActivity(intent);
                            ((Activity)  Nadaper. context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                        } catch (Exception e) {
                        }
                    }
                });

    }
}
