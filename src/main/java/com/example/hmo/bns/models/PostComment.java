/*
 * Represents a comment on a news item, with its reactions, media, moderation flags and replies,
 * plus the helpers that act on it. Like and dislike counts are kept in step with the local DBS
 * store: each change first undoes any earlier reaction recorded there, then records the new one.
 * Replies point back to their parent through originalComment, which addSubcomment sets and the
 * comment option menu reads. Static helpers search and reorder flat comment lists and forward new
 * comments and engagement to DAOG2.
 */
package com.example.hmo.bns.models;

import android.content.Context;
import android.view.View;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class PostComment  implements Serializable {

    private int id;
    private int newsId=0;
    private String comment;
    private String ago;
    private int likecomment=0;
    private int dislikecomment=0;
    private User user;
    /**
     * A value of 0 marks a top-level comment and values above 0 mark a reply, as the option menu
     * checks.
     */
    private int subcomment=0;
    private int bann=0;
    private Boolean hideComment=false;
    private Boolean disablesubcomments=false;
    private ArrayList<PostComment> subComments=new ArrayList<>();
    private String audioLink="";

    /**
     * Stored score set through setScore and read through getComScore. It is separate from the
     * rating that getScore computes.
     */
    private int  score=0;
    private int  scoreRelations=0;
    private int  scoreReactions=0;
    /**
     * Transient, so serializing a comment skips the attached view; after deserialization the row
     * is null.
     */
    private transient View row;
    private int type=0;
    private String linkUrl="";
    private String linkTitle="";
    private String linkPhoto="";
    private boolean hasHistory=false;
    private int typeMedia=0;
    private  String photoComment="";

    private boolean approveSubcomments=false;
    /**
     * Comments count as approved unless set otherwise.
     */
    private boolean isApproved=true;

    private boolean clickApprove=false;

    private PostComment originalComment;

    public static final long serialVersionUID = 395857L;


    public String getPhotoComment() {
        return photoComment;
    }

    public void setPhotoComment(String photoComment) {
        this.photoComment = photoComment;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public boolean isApproveSubcomments() {
        return approveSubcomments;
    }

    public void setApproveSubcomments(boolean approveSubcomments) {
        this.approveSubcomments = approveSubcomments;
    }

    public PostComment getOriginalComment() {
        return originalComment;
    }

    public void setOriginalComment(PostComment originalComment) {
        this.originalComment = originalComment;
    }

    public void setApproved(boolean approved) {
        isApproved = approved;
    }

    public boolean isClickApprove() {
        return clickApprove;
    }

    public void setClickApprove(boolean clickApprove) {
        this.clickApprove = clickApprove;
    }





    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }



    public int getScoreReactions() {
        return scoreReactions;
    }

    public int getScoreRelations() {
        return scoreRelations;
    }

    public void setScoreReactions(int scoreReactions) {
        this.scoreReactions = scoreReactions;
    }

    public void setScoreRelations(int scoreRelations) {
        this.scoreRelations = scoreRelations;
    }

    /**
     * Sets the back-reference before adding the reply, so the reply can reach its parent's author,
     * for example in the hide and approve checks of the option menu.
     */
    public  void  addSubcomment(PostComment comment){
        comment.setOriginalComment(this);
        getSubComments().add(comment);
    }

    /**
     * The DBS instance is fetched before the static query runs. Any exception yields false,
     * meaning notifications count as enabled.
     */
    public boolean isNotifPostCommentDisabled(Context context){

        try{
            DBS local= DBS.getInstance(context);
            return DBS.isDisabledPostCommentNotif(this);
        }catch (Exception e){
            return false;
        }
    }

    public int getTypeMedia() {
        return typeMedia;
    }

    public void setTypeMedia(int typeMedia) {
        this.typeMedia = typeMedia;
    }


    public String getLinkPhoto() {
        return linkPhoto;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkPhoto(String linkPhoto) {
        this.linkPhoto = linkPhoto;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * Computes a rating out of 5 from the share of likes: 8 likes and 2 dislikes give 8 / 10 × 5 =
     * 4.0. Double division does not throw, so with no votes the result is 0.0 / 0.0 = NaN and the
     * catch does not run.
     */
    public double getScore(){
        double score2=0.0f;

        try{

            double rating = likecomment;
            double max_rating = likecomment+ dislikecomment;
            double out_of = 5;


            score2 = ( (rating / max_rating) * out_of);
        }catch (Exception exception){

        }

        return score2;
    }

    /**
     * Needs at least five votes and a rating of 4 or more. For example, 4 likes and 1 dislike give
     * 4.0 and show the badge, while 4 likes alone are too few votes. The vote minimum also keeps
     * the zero-vote NaN out.
     */
    public boolean canDisplayScoreBadge(){

        if(likecomment+dislikecomment>4 && getScore()>=4){
return true;
        }else return false;

    }


    public Boolean getHideComment() {
        return hideComment;
    }

    public void setHideComment(Boolean hideComment) {
        this.hideComment = hideComment;
    }

    public Boolean getDisablesubcomments() {
        return disablesubcomments;
    }

    public void setDisablesubcomments(Boolean disablesubcomments) {
        this.disablesubcomments = disablesubcomments;
    }

    public boolean isHasHistory() {
        return hasHistory;
    }

    public void setHasHistory(boolean hasHistory) {
        this.hasHistory = hasHistory;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getAudioLink() {
        return audioLink;
    }

    public void setAudioLink(String audioLink) {
        this.audioLink = audioLink;
    }

    public int getComScore() {
        return score;
    }

    /**
     * The "#.0" pattern always prints one decimal and drops a leading zero: 4.0 gives "4.0" and
     * 0.5 gives ".5".
     */
    public String getScoreString() {
        double score=getScore();

        DecimalFormat format= new DecimalFormat("#.0");

        return format.format(score);
    }

    public ArrayList<PostComment> getSubComments() {
        return subComments;
    }

    public void setSubComments(ArrayList<PostComment> subComments) {
        this.subComments = subComments;
    }

    /**
     * Treats an empty string and the literal text "null" as no audio. A null link throws on
     * equals, and the catch returns false.
     */
    public Boolean isAudio(){
        try{
            if(!audioLink.equals("") && !audioLink.equals("null") && audioLink!=null){
                return  true;
            }else return false;
        }catch (Exception exception){
            return false;
        }
    }


    public int getSubcomment() {
        return subcomment;
    }



    /**
     * A bann value of 2 is the only case that asks for reduced alpha.
     */
    public boolean doMinimizeAlpha(){
        if(getBann()==2){
            return true;
        }else{
            return false;
        }
    }

    public void setSubcomment(int subcomment) {
        this.subcomment = subcomment;
    }

    public int getBann() {
        return bann;
    }

    public void setBann(int bann) {
        this.bann = bann;
    }

    public View getRow() {
        return row;
    }

    public void setRow(View row) {
        this.row = row;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public String getComment() {
        return comment;
    }

    public int getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getAgo() {
        return ago;
    }

    public void setAgo(String ago) {
        this.ago = ago;
    }

    public int getDislikecomment() {
        return dislikecomment;
    }

    public int getLikecomment() {
        return likecomment;
    }

    public void setDislikecomment(int dislikecomment) {
        this.dislikecomment = dislikecomment;
    }

    public void setLikecomment(int likecomment) {
        this.likecomment = likecomment;
    }

    /**
     * cleanLikes first removes any earlier reaction, so liking twice does not stack: with 5 likes
     * and this comment already liked, the count goes to 4 and back to 5. A like is recorded with
     * flag 1, a dislike with 0.
     */
    public int likeComment(Context context){
        cleanLikes(context);
        this.likecomment=this.likecomment+1;
        DBS.getInstance(context).likePostComment(id,1);
        return  this.likecomment;
    }

    /**
     * Each stored reaction is reversed both in memory and in the store. The same unlikePostComment
     * call removes either a like or a dislike.
     */
    public void cleanLikes(Context context){

        if(DBS.getInstance(context).isPostCommentLiked(this.getId())){

            this.likecomment=this.likecomment-1;
            DBS.getInstance(context).unlikePostComment(id);
        }



        if(DBS.getInstance(context).isPostCommentDisliked(this.getId())){

            this.dislikecomment=this.dislikecomment-1;
            DBS.getInstance(context).unlikePostComment(id);

        }


    }



    /**
     * Mirrors likeComment. With 5 likes, 2 dislikes and an earlier like, the result is 4 likes and
     * 3 dislikes, and 3 is returned.
     */
    public int dislikeComment(Context context){
        cleanLikes(context);
        this.dislikecomment=this.dislikecomment+1;
        DBS.getInstance(context).likePostComment(id,0);
        return  this.dislikecomment;
    }


    /**
     * Reads the local store only, not the counts held on this object.
     */
    public  boolean isCommentLiked(Context context){

        return DBS.getInstance(context).isPostCommentLiked(this.id);

    }

    public  boolean isCommentDisliked(Context context){

        return DBS.getInstance(context).isPostCommentDisliked(this.id);

    }

    /**
     * Forwards all arguments to DAOG2.addComment, followed by a trailing 0.
     */
    public static void addComment(String text,News news, Context context,String parentname,int parentId,int subComment,String audiopath,Comment parentComment){

          DAOG2.addComment(text,news,context,parentname,parentId,subComment,audiopath,parentComment,0);

    }

    /**
     * Linear scan that returns the user of the first comment with a matching id. It returns null
     * when nothing matches or the list is empty.
     */
    public static  User getUserComment(ArrayList<PostComment> comments,int id){
      new User();
      User user=null;

        Iterator<PostComment> commentIterator=comments.iterator();

        while (commentIterator.hasNext()){

            PostComment current=commentIterator.next();

            if(current.getId()==id){

                user=current.getUser();
                break;

            }

        }

        return user;
    }

    /**
     * Flattens a list into display order: each top-level comment (subcomment 0) is followed by the
     * comments whose subcomment equals its id, sorted by ascending id. Entries whose parent is not
     * a top-level comment in the list are dropped, including replies to replies. Example: ids 1
     * (top), 3 (reply to 1), 2 (reply to 1) and 4 (top) come out as 1, 2, 3, 4. Each top-level
     * comment rescans the whole list, so cost grows with the square of its length.
     */
    public static ArrayList<Comment> manageSubComments(ArrayList<Comment> comments){
        ArrayList<Comment> new_list=new ArrayList<>();

        ArrayList<Comment> subcomments=new ArrayList<>();


        Iterator<Comment> commentIterator=comments.iterator();

        while (commentIterator.hasNext()){

            final Comment current=commentIterator.next();

            if(current.getSubcomment()==0){
                new_list.add(current);
                // The scratch list is reused for every parent; clearing it keeps one parent's
                // replies from carrying over to the next.
                subcomments.clear();
                Iterator<Comment> findIterator=comments.iterator();
                while (findIterator.hasNext()){
                    Comment childcomment=findIterator.next();
                    if(current.getId()==childcomment.getSubcomment()){
                       subcomments.add(childcomment);
                    }

                }

                Collections.sort(subcomments, new Comparator<Comment>() {
                    @Override
                    public int compare(Comment o1, Comment o2) {
                        try{
                            int ido1=o1.getId();
                            int ido2=o2.getId();
                            // Subtracting the ids orders replies by ascending id.
                            return ido1-ido2;

                        }catch (Exception exception){

                            return 0;

                        }

                    }
                });

                new_list.addAll(subcomments);

            }



        }



        return  new_list;

    }

    /**
     * Records the engagement in the local store first, then sends DAOG2 the score that
     * User.getUserScore returns for the user.
     */
    public static  void trackengagement(Context context,User user, int engagement){

        DBS.trackengagement(user,engagement);

        DAOG2.trackEngagement(context,user, User.getUserScore(user));

    }

}
