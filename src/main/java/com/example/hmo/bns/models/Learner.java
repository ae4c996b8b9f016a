/*
 * Records user engagement with news through DBS and summarizes it as points per source. engage
 * stores one event. getData reads raw per-source rows, general or per-topic depending on engType.
 * calculatePoints folds those rows into one list, and jsonEngData and totalPoints turn the data
 * into a string or a sum.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.data.DBS;

import java.io.Serializable;
import java.util.ArrayList;

public class Learner implements Serializable {
    public static final long serialVersionUID = 4143639L;
    int source ;
    int points ;

   private void addPoints(int p){
       points += p;
   }

    /**
     * When a row's source already appears in the result, its points are added to the last entry of
     * the result; otherwise the row itself is appended. Rows (3,2),(3,5),(7,1) give (3,7),(7,1).
     * The appended objects are the ones read from the database and are modified in place.
     */
    public static ArrayList<Learner> calculatePoints(Context context, boolean engType){
        ArrayList<Learner> list = new ArrayList<>();
        ArrayList<Learner> listE = getData( context,  engType);

        for(Learner l: listE){
            if(containsTopic(list, l.getSource())) list.get(list.size() -1 ).addPoints(l.getPoints());
            else list.add(l);
        }
        return list;
    }

    /**
     * Linear scan over the list, so calculatePoints is quadratic in the number of rows.
     */
    public static boolean containsTopic(ArrayList<Learner> list, int source){
        for(Learner l: list){
            if(l.getSource() == source) return true;
        }
        return false;
    }

    /**
     * Any failure while inserting is swallowed, so the event is silently not recorded.
     */
    public static void engage(Context context, News news, int event){
        try{
            DBS.getInstance(context).insertEngagement(news,event);
        }catch (Exception e){}
    }

    public static ArrayList<Learner> getData(Context context, boolean engType){
        DBS localDatabase  = DBS.getInstance(context);
        if(engType) return localDatabase.getEngagementStats();
        else return localDatabase.getEngagementStatsTopics();
    }

    /**
     * Produces "source:points" pairs joined by commas, such as "3:7,7:1"; with no data it returns
     * "".
     */
    public static String jsonEngData(Context context, boolean engType){
        Boolean first = true;
        String res ="";
        ArrayList<Learner> listData = calculatePoints( context,  engType);

        for(Learner data : listData){
            if(!first) res += ",";
            res += data.getSource() + ":" + data.getPoints();
            first = false;
        }
        return res;
    }

    /**
     * Sums the raw rows rather than the folded list. Both give the same total, because folding
     * only moves points between entries.
     */
    public static int totalPoints(Context context, boolean engType){
        int total = 0 ;
        ArrayList<Learner> listData = getData( context,  engType);
        for(Learner data : listData){
            total += data.getPoints();
        }
        return total;
    }

    public int getPoints() {
        return points;
    }

    public int getSource() {
        return source;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
