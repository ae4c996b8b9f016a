/*
 * Models one comment on a news item with its votes, media, link preview and reply relations, and
 * bundles static helpers for lists of comments. Votes are mirrored in the local database through
 * DBS: likeComment and dislikeComment first undo any earlier vote with cleanLikes, so a user's
 * vote counts once, and getScore turns the counts into a value from 0 to 5. A reply stores its
 * parent's id in subcomment, which manageSubComments uses to reorder a flat list into parents
 * followed by their replies.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Comment implements Serializable {


    public static final long serialVersionUID = 395857L;

    private String comment;
    /**
     * subcomment is the parent comment's id for a reply and 0 for a top-level comment; score is a
     * stored value, separate from the vote ratio that getScore computes.
     */
    private int id, likecomment, dislikecomment, bann, subcomment, score, scoreRelations, scoreReactions, newsId, typeMedia, type;
    private Boolean disablesubcomments, hideComment;

    private User user;

    private String photoComment;

    private String ago, audioLink;
    private boolean hasHistory, tmpComment, approveSubcomments, isApproved, clickApprove;

    private String linkUrl;
    private String linkTitle;
    private String linkPhoto;


    // si c'est un subcomment:
    private Comment originalComment;
    /**
     * Replies attached through addSubcomment; the constructor resets it to a fresh empty list.
     */
    private ArrayList<Comment> subComments = new ArrayList<Comment>();


    /**
     * Sets non-null defaults so a fresh comment reads as an approved top-level comment with no
     * votes, with empty strings for links and media so isAudio returns false.
     */
    public Comment() {

        likecomment = 0;
        dislikecomment = 0;

        hideComment = false;
        disablesubcomments = false;
        subcomment = 0;
        newsId = 0;
        bann = 0;
        audioLink = "";
        subComments = new ArrayList<Comment>();

        score = 0;
        scoreRelations = 0;
        scoreReactions = 0;
        type = 0;
        linkUrl = "";
        linkTitle = "";
        linkPhoto = "";
        photoComment = "";

        typeMedia = 0;

        hasHistory = false;

        approveSubcomments = false;

        isApproved = true;

        clickApprove = false;

    }

    /**
     * Passes straight through to DAOG2.addComment, with null and 0 for its last two arguments.
     */
    public static void addComment(String comDescr, News curNews,
                                  Context mContext, String audioLink, int typeMedia, int subcomment, String photoComment) {

        DAOG2.addComment(comDescr, curNews, mContext, audioLink, typeMedia,
                subcomment, photoComment, null, 0);
    }

    /**
     * Builds a comma-separated id list in list order, for example ids 12, 15 and 20 give
     * "12,15,20"; an empty list gives an empty string, and an entry that throws is skipped.
     */
    public static String commentListToString(ArrayList<Comment> comments) {

        String comStr = "";
        for (Comment comment : comments)
            try {
                if (comStr.isEmpty()) {
                    comStr = comStr + comment.getId();
                } else {
                    comStr = comStr + "," + comment.getId();
                }
            } catch (Exception e) {
            }

        return comStr;
    }

    @SuppressWarnings("null")
    public static User getUserComment(ArrayList<Comment> comments, int id) {

        User usr = new User();

        for (Comment comment : comments) {

            if (comment.getId() == id) {
                usr = comment.getUser();
                return usr;
            }
        }

        return null;
    }

    /**
     * Scans the whole list once per top-level comment. For example [A id 5 top-level, B id 9 reply
     * to 5, C id 7 reply to 5] becomes [A, C, B]; replies to replies and replies whose parent is
     * absent are dropped, since only top-level ids are matched.
     */
    public static ArrayList<Comment> manageSubComments(ArrayList<Comment> comments) {
        // chaque commentaire principal est suivi de ses subcommentaires, triés par id

        ArrayList<Comment> orginComments2 = new ArrayList<Comment>();
        ArrayList<Comment> subs2 = new ArrayList<Comment>();

        for (Comment commentP : comments) {
            if (commentP.getSubcomment() == 0) {

                orginComments2.add(commentP);
                // subs2 is reused for each parent; clearing it is harmless because addAll below
                // copies its elements into the result.
                subs2.clear();
                for (Comment comment : comments) {
                    if (commentP.getId() == comment.getSubcomment()) {
                        subs2.add(comment);
                    }
                }
                Collections.sort(subs2, new Comparator<Comment>() {

                    @Override
                    public int compare(Comment lhs, Comment rhs) {
                        try {
                            return lhs.getId() - rhs.getId();
                        } catch (Exception e) {
                        }
                        return 0;
                    }
                });

                orginComments2.addAll(subs2);


            }


        }
        return orginComments2;
    }

    /**
     * Records the engagement locally through DBS, then reports the user's score from
     * User.getUserScore through DAOG2.
     */
    public static void trackengagement(Context mContext, User user, int engagement) {
        DBS.trackengagement(user, engagement);
        DAOG2.trackEngagement(mContext, user, User.getUserScore(user));
    }


    /**
     * Links both ways: the reply points back to this comment as its original and joins this
     * comment's reply list.
     */
    public void addSubcomment(Comment comment) {
        comment.setOriginalComment(this);
        this.getSubComments().add(comment);
    }

    /**
     * Requires more than 4 votes and a ratio of at least 4 out of 5, so getScore's denominator is
     * never zero here; for example 4 likes and 1 dislike give 4.0 and show the badge, while 4
     * likes and 0 dislikes are too few votes.
     */
    public boolean canDisplayScoreBadge() {

        if (dislikecomment + likecomment > 4)
            if (getScore() >= 4)
                return true;
        return false;
    }


    // effacer les button+,button- via la bdd
    public void cleanLikes(Context mContext) {
        // Undoes an earlier like or dislike in both the counter and DBS, so the caller's new vote
        // replaces it; both cases clear the stored vote through unlikeComment.
        if (DBS.getInstance(mContext).isCommentLiked(this.getId())) {
            likecomment--;
            DBS.getInstance(mContext).unlikeComment(id);

        }
        if (DBS.getInstance(mContext).isCommentDisliked(this.getId())) {
            dislikecomment--;
            DBS.getInstance(mContext).unlikeComment(id);
        }
    }


    /**
     * For example a comment liked earlier with 3 likes and 1 dislike ends with 2 likes and 2
     * dislikes, and DBS stores the vote with 0.
     */
    public int dislikeComment(Context mContext) {
        cleanLikes(mContext);
        dislikecomment++;
        DBS.getInstance(mContext).likeComment(id, 0);
        return dislikecomment;
    }

    /**
     * True only when bann is 2; every other bann value gives false.
     */
    public boolean doMinimizeAlpha() {
        if (getBann() == 2)
            return true;

        return false;
    }

    /**
     * Equal when id and the temporary flag both match, so a temporary copy and a saved comment
     * with the same id count as different comments.
     */
    @Override
    public boolean equals(Object anotherObj) {
        if (this.getId() == (((Comment) anotherObj).getId()) && this.isTmpComment() == ((Comment) anotherObj).isTmpComment()
                )
            return true;


        return false;
    }

    public String getAgo() {
        return ago;
    }

    public void setAgo(String ago) {
        this.ago = ago;
    }

    public String getAudioLink() {
        return audioLink;
    }

    public void setAudioLink(String audioLink) {
        this.audioLink = audioLink;
    }

    public int getBann() {
        return bann;
    }

    public void setBann(int bann) {
        this.bann = bann;
    }

    /**
     * Returns the stored score field, not the like ratio from getScore.
     */
    public int getComScore() {
        return score;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Boolean getDisablesubcomments() {
        return disablesubcomments;
    }

    public void setDisablesubcomments(Boolean disablesubcomments) {
        this.disablesubcomments = disablesubcomments;
    }

    public int getDislikecomment() {
        return dislikecomment;
    }

    public void setDislikecomment(int dislikecomment) {
        this.dislikecomment = dislikecomment;
    }

    public Boolean getHideComment() {
        return hideComment;
    }

    public void setHideComment(Boolean hideComment) {
        this.hideComment = hideComment;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLikecomment() {
        return likecomment;
    }

    public void setLikecomment(int likecomment) {
        this.likecomment = likecomment;
    }

    public String getLinkPhoto() {
        return linkPhoto;
    }

    public void setLinkPhoto(String linkPhoto) {
        this.linkPhoto = linkPhoto;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public Comment getOriginalComment() {
        return originalComment;
    }

    public void setOriginalComment(Comment originalComment) {
        this.originalComment = originalComment;
    }

    public String getPhotoComment() {
        return photoComment;
    }

    public void setPhotoComment(String photoComment) {
        this.photoComment = photoComment;
    }

    public double getScore() {
        // part des likes, ramenée sur 5
        double scoreBar = 0;
        try {
            // For example 3 likes and 1 dislike give 3 / 4 * 5 = 3.75.
            scoreBar = (((double) likecomment / (double) (likecomment + dislikecomment)) * 5);
        } catch (Exception e) {

        }
        return scoreBar;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScoreReactions() {
        return scoreReactions;
    }

    public void setScoreReactions(int score) {
        this.scoreReactions = score;
    }

    public int getScoreRelations() {
        return scoreRelations;
    }

    public void setScoreRelations(int score) {
        this.scoreRelations = score;
    }

    public String getScoreString() {
        // The pattern gives one decimal with no forced leading zero, so 3.75 prints as 3.8 and 0.5
        // as .5.
        DecimalFormat df = new DecimalFormat("#.0");
        return df.format(getScore());
    }

    public ArrayList<Comment> getSubComments() {
        return subComments;
    }

    public void setSubComments(ArrayList<Comment> subComments) {
        this.subComments = subComments;
    }

    public int getSubcomment() {
        return subcomment;
    }

    public void setSubcomment(int subcomment) {
        this.subcomment = subcomment;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTypeMedia() {
        return typeMedia;
    }

    public void setTypeMedia(int typeMedia) {
        this.typeMedia = typeMedia;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isApproveSubcomments() {
        return approveSubcomments;
    }

    public void setApproveSubcomments(boolean approveSubcomments) {
        this.approveSubcomments = approveSubcomments;
    }

    /**
     * True only when audioLink is neither empty nor the text "null"; a null link throws inside the
     * test, which is caught, so it also yields false.
     */
    public Boolean isAudio() {
        try {
            if (!audioLink.equals("") && !audioLink.equals("null")
                    && audioLink != null)
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    public boolean isClickApprove() {
        return clickApprove;
    }

    public void setClickApprove(boolean clickApprove) {
        this.clickApprove = clickApprove;
    }

    // retourne vrai si l'utilisateur a déjà disliké ce commentaire
    public boolean isCommentDisliked(Context mContext) {
        return DBS.getInstance(mContext).isCommentDisliked(id);
    }

    // retourne vrai si l'utilisateur a déjà liké ce commentaire
    public boolean isCommentLiked(Context mContext) {
        return DBS.getInstance(mContext).isCommentLiked(id);
    }

    public boolean isHasHistory() {
        return hasHistory;
    }

    public void setHasHistory(boolean hasHistory) {
        this.hasHistory = hasHistory;
    }

    /**
     * Any DBS failure is read as notifications being enabled.
     */
    public boolean isNotifCommentDisabled(Context mContext) {
        boolean isDisabled = false;

        try {
            isDisabled = DBS.getInstance(mContext).isDisabledCommentNotif(this);
        } catch (Exception e) {
        }

        return isDisabled;
    }

    public boolean isTmpComment() {
        return tmpComment;
    }

    public void setTmpComment(boolean tmpComment) {
        this.tmpComment = tmpComment;
    }

    // enregistre le like et retourne le nombre de likes
    public int likeComment(Context mContext) {

        // For example a comment disliked earlier with 2 likes and 3 dislikes ends with 3 likes and
        // 2 dislikes, and DBS stores the vote with 1.
        cleanLikes(mContext);
        likecomment++;
        DBS.getInstance(mContext).likeComment(id, 1);

        return likecomment;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public void setApproved(boolean isApproved) {
        this.isApproved = isApproved;
    }


}
