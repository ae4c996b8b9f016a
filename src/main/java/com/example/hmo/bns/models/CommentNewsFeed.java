/*
 * Holds one news-feed comment with its text, author, replies and like and dislike counts, and
 * turns those counts into a 0 to 5 score that decides whether a badge shows or the comment is
 * dimmed. Voting goes through likeComment or dislikeComment. Each first calls cleanLikes to undo
 * any earlier vote recorded locally through DBS, then raises the matching counter and records the
 * new vote, so the counts and the local record change together.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.data.DBS;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CommentNewsFeed implements java.io.Serializable {

    public static final long serialVersionUID = 3954357;
    private String comment;

    private String ago;
    /**
     * This count is separate from the subComments list, and no method here keeps the two in step.
     */
    private int subcomment=0;
    private int likecomment=0;
    private int dislikecomment=0;



    private User user;
    private ArrayList<CommentNewsFeed> subComments=new ArrayList<>();
    private int id;
    private int bann = 0;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAgo() {
        return ago;
    }

    public void setAgo(String ago) {
        this.ago = ago;
    }

    public int getSubcomment() {
        return subcomment;
    }

    public void setSubcomment(int subcomment) {
        this.subcomment = subcomment;
    }

    public int getLikecomment() {
        return likecomment;
    }

    public void setLikecomment(int likecomment) {
        this.likecomment = likecomment;
    }

    public int getDislikecomment() {
        return dislikecomment;
    }

    public void setDislikecomment(int dislikecomment) {
        this.dislikecomment = dislikecomment;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ArrayList<CommentNewsFeed> getSubComments() {
        return subComments;
    }

    public void setSubComments(ArrayList<CommentNewsFeed> subComments) {
        this.subComments = subComments;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void addSubcomment(CommentNewsFeed subcomment)
    {
        getSubComments().add(subcomment);
    }

    public int getBann() {
        return bann;
    }

    public void setBann(int bann) {
        this.bann = bann;
    }

    /**
     * The score is the share of likes scaled to 5: 3 likes and 1 dislike give 3/4*5 = 3.75. With
     * no votes the double division gives NaN rather than throwing, so the catch does not run in
     * that case.
     */
    public double getScore() {
        double score = 0;
        try {
            score = (double) likecomment / ((double) likecomment + (double) dislikecomment) * 5d;
        } catch (Exception e) {
        }
        return score;
    }

    public String getScoreString() {
        double score = getScore();
        // The "#.0" pattern keeps one decimal with half-even rounding and drops a leading zero:
        // 3.75 becomes "3.8" and 0.5 becomes ".5".
        DecimalFormat precision = new DecimalFormat("#.0");
        return precision.format(score);
    }

    /**
     * Needs at least 5 votes and at least 80 percent likes; for example, 4 likes and 1 dislike
     * score 4.0 and qualify.
     */
    public boolean canDisplayScoreBadge() {
        return likecomment+dislikecomment> 4 && getScore() >= 4d;
    }

    /**
     * True for at least 5 votes with under 40 percent likes (1 like and 4 dislikes score 1.0), or
     * whenever bann is 2, whatever the votes.
     */
    public boolean doMinimizeAlpha() {
        return (likecomment+dislikecomment> 4 && getScore() < 2d) || getBann() == 2;
    }

    /**
     * Takes this device's earlier vote back out of the counters and the local record; both checks
     * run, so a vote of either kind is undone.
     */
    public void cleanLikes(Context context)
    {
        if (DBS.getInstance(context).isCommentLiked(getId()))
        {
            likecomment--;
            DBS.getInstance(context).unlikeComment(id);
        }

        if (DBS.getInstance(context).isCommentDisliked(getId()))
        {
            dislikecomment--;
            DBS.getInstance(context).unlikeComment(id);
        }
    }

    /**
     * Running cleanLikes first makes a repeated vote net zero: 2 dislikes that already include
     * this user's drop to 1, then return to 2. Switching from a like moves one vote from likes to
     * dislikes. Dislikes are stored with flag 0 and likes with flag 1.
     */
    public int dislikeComment(Context context)
    {
        cleanLikes(context);
        dislikecomment++;
        DBS.getInstance(context).likeComment(id,0);
        return dislikecomment;
    }

    public int likeComment(Context context)
    {
        cleanLikes(context);
        likecomment++;
        DBS.getInstance(context).likeComment(id,1);
        return likecomment;
    }


    public boolean isCommentLiked(Context context)
    {
        return DBS.getInstance(context).isCommentLiked(id);
    }

    public boolean isCommentDisliked(Context context)
    {
        return DBS.getInstance(context).isCommentDisliked(id);
    }
}
