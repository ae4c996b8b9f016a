/*
 * Holds a keyword with its topic id, score, limit and news id. Two static helpers flatten lists
 * into delimited strings.
 */
package com.example.hmo.bns.models;

import java.util.ArrayList;

public class ItemKeyword {
        private String keyword ;
        private int idTopic ;
        private int score ;
        private int limit ;
        private int idnews ;

    public int getIdTopic() {
        return idTopic;
    }

    public int getIdnews() {
        return idnews;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getLimit() {
        return limit;
    }

    public int getScore() {
        return score;
    }

    public void setIdTopic(int idTopic) {
        this.idTopic = idTopic;
    }

    public void setIdnews(int idnews) {
        this.idnews = idnews;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Joins keywords with "|" after removing every single quote. For keywords rock and l'eau the
     * result is "rock|leau"; an empty list gives "".
     */
    public  static String keywordsToString(ArrayList<ItemKeyword> listKeywords) {
        String res = "";
        for (ItemKeyword k : listKeywords) {
            String kn = k.getKeyword().replace("'", "");
            try {
                if (res.isEmpty()) res += kn;
                else res += "|" + kn;
            }catch (Exception e){}

        }
        return res;
    }

    /**
     * Joins each entry's getId_news value with commas and no leading separator. Ids 4 and 9 give
     * "4,9"; an empty list returns "".
     */
    public  static String idsToString(ArrayList<TrackNewsUser> listKeywords) {
        String res = "";
        for (TrackNewsUser k : listKeywords) {
            try {
                if (res.isEmpty()) res += k.getId_news();
                else res += "," + k.getId_news();
            }catch (Exception e){}
        }
        return res;
    }
}
