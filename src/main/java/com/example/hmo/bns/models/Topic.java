/*
 * Serializable topic record (titles, images, counts, score, edition, local flag, source list)
 * whose type field also marks special list rows built by getadsundertopics and moreTopics. Static
 * helpers read followed and all topics from DBS and format their ids as strings. insertTopic
 * changes follow state through a DBS ratio step, a DBS insert and DAOG2, in that order.
 * subscribeFCMTopics registers Firebase Cloud Messaging subscriptions for followed local cities
 * and for the default edition and local. The instance methods follow and unfollow update DBS and
 * then push preferences through DAOG2.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.Serializable;
import java.util.ArrayList;

public class Topic implements Serializable {

    /**
     * Fixed stream identifier; changing it breaks deserialization of previously serialized topics.
     */
    public static final long serialVersionUID = 455637;
    /**
     * id of the topic
     */
    private int id = 0;
    private int edition = 0;
    private int ordre = 0;
    /**
     * type = 1 : ads
     * type = 6 : more topics
     */
    private int type;
    /**
     * Default 0; together with edition, passed as filters to getAllTopicsWithScore.
     */
    private int local = 0;
    private String title;
    private String description;
    private String photo;
    private String cover;
    private String bgCover;
    private boolean selected = false;
    private int nbrnews;
    private int totalnews;
    private int views;
    private int followers;
    /**
     * Starts as an empty list so getSources is non-null on new instances; setSources may replace
     * it with any reference, including null.
     */
    private ArrayList<Source> sources = new ArrayList<Source>();
    private int score = 0;
    private boolean interest = false;

    /**
     * Comma-joins ids with no leading comma: ids 2 and 15 give "2,15", and an empty list gives "".
     */
    public static String TopicListToString(ArrayList<Topic> topics) {
        String ids = "";
        for (Topic t:
                topics) {
            if (ids.isEmpty()) {
                ids +=  t.getId();
            } else {
                ids += "," + t.getId();
            }
        }
        return ids;

    }

    public static ArrayList<Topic> followedTopics(Context context) {
        return DBS.getInstance(context).followedTopics();
    }

    /**
     * Wraps every id in asterisks: followed ids 4 and 12 give "*4*12*", and none gives "*". A
     * single id can then be matched as "*4*" without also matching 14 or 42.
     */
    public static String followedTopicsString(Context context) {
        String tp = "*";
        for (Topic t : followedTopics(context)) {
            tp += t.getId() + "*";
        }
        return tp;
    }

    public static ArrayList<Topic> getAllTopics(Context context) {
        return DBS.getInstance(context).getAllTopics();
    }

    /**
     * Arguments are passed unchanged to DBS.getAllTopicsWithScoreN. Any exception yields an empty
     * list, so callers cannot tell a failure from no rows.
     */
    public static ArrayList<Topic> getAllTopicsWithScore(Context context, int type, int orderby, int limit, int local , int edition) {
        try {
            return DBS.getInstance(context).getAllTopicsWithScoreN(type, orderby, limit,local , edition);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * follow and topicsnbr pass straight to DBS. On any exception an empty list is returned, the
     * same as when no topics match.
     */
    public static ArrayList<Topic> getFollowedTopics(Context context, Boolean follow, int topicsnbr) {
        try {
            return DBS.getInstance(context).getAllFollowedOrUnfollowedTopics(follow, topicsnbr);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Row marker with type 1 (ads in the type doc) and every other field at its default, id 0
     * included.
     */
    public static Topic getadsundertopics() {
        Topic c = new Topic();
        c.setType(1);
        return c;

    }

    /**
     * Runs three independent try blocks in order: ratio bookkeeping, the DBS insert, then DAOG2.
     * When follow is true the TOPICS ratio is incremented by -1; when it is false the topic's row
     * is deleted from TrackTopicRatios by id. A null follow throws on unboxing in the first block,
     * which is caught, and the later blocks still run.
     */
    public static void insertTopic(Context context, Topic top, Boolean follow) {
        try {
            if (follow)
            DBS.incrementRatio(Ratio.TOPICS, -1,false);
            else {
                DBS.deleteById("TrackTopicRatios", top.getId());
            }

        } catch (Exception e) {

        }
        try {
            // The instance returned is discarded; only the call's own effect matters before the
            // static DBS.insertTopic.
            DBS.getInstance(context);
            DBS.insertTopic(top, follow);
        } catch (Exception e) {
        }

        try {
            DAOG2.followorunfollowTopic(top, context, follow);
        } catch (Exception e) {
        }
    }

    public static boolean isFollowing(Context context, int id) {
        return DBS.getInstance(context).isTopicFollowed(id);
    }

    /**
     * Same pattern as insertTopic: getInstance runs for its effect, then the static query checks
     * topicid against the requested follow state.
     */
    public static boolean isTopicFollowed(Context context, int topicid, Boolean follow) {
        DBS.getInstance(context);
        return DBS.isTopicFollowedOrUnfollowed(topicid, follow);
    }

    /**
     * Row marker with type 6 (more topics in the type doc) and no other data.
     */
    public static Topic moreTopics() {
        Topic c = new Topic();
        c.setType(6);
        return c;
    }

    /**
     * The City lookup sits outside any try, so its exceptions reach the caller. Each followed
     * local city is subscribed as "c_" plus its id, for example "c_31". Then a single topic
     * "topic_<edition>_<local>" is subscribed from the Tools defaults, for example "topic_2_1". If
     * followedTopics throws, that last subscription is skipped.
     */
    public static void subscribeFCMTopics(Context context) {
        ArrayList<Topic> follwedTopics = new ArrayList<>();
        ArrayList<City> localUserCitis = City.getfollowedLocalCities(context, 0);
        try {
            for (City cc : localUserCitis) {
                FirebaseMessaging.getInstance().subscribeToTopic("c_" + cc.getId());
            }
        } catch (Exception e) {

        }
        try {

            for (Topic topic : Topic.followedTopics(context)) {
            }
            FirebaseMessaging.getInstance().subscribeToTopic("topic_" + Tools.defaultEdition(context) + "_" + Tools.defaultLocal(context));
        } catch (Exception e) {}
    }

    public String getBgCover() {
        return bgCover;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public int getEdition() {
        return edition;
    }

    public int getFollowers() {
        return followers;
    }

    public int getId() {
        return id;
    }

    public int getLocal() {
        return local;
    }

    public int getNbrnews() {
        return nbrnews;
    }

    public int getOrdre() {
        return ordre;
    }

    public String getPhoto() {
        return photo;
    }

    public int getScore() {
        return score;
    }

    public ArrayList<Source> getSources() {
        return sources;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalnews() {
        return totalnews;
    }

    public int getType() {
        return type;
    }

    public int getViews() {
        return views;
    }

    /**
     * Instance form of isFollowing, looking up this topic's id in DBS.
     */
    public boolean isFollowed(Context context) {
        return DBS.getInstance(context).isTopicFollowed(this.getId());
    }

    public boolean isInterest() {
        return interest;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBgCover(String bgCover) {
        this.bgCover = bgCover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEdition(int edition) {
        this.edition = edition;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInterest(boolean interest) {
        this.interest = interest;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public void setNbrnews(int nbrnews) {
        this.nbrnews = nbrnews;
    }

    public void setOrdre(int ordre) {
        this.ordre = ordre;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSources(ArrayList<Source> sources) {
        this.sources = sources;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalnews(int totalnews) {
        this.totalnews = totalnews;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViews(int views) {
        this.views = views;
    }

    /**
     * The local follow and the server preference update share one try block, so DAOG2 runs only if
     * DBS succeeded. Any failure is silent.
     */
    public void follow(Context context) {
        try {
            DBS.getInstance(context).followTopic(this);
            DAOG2.updateUserServerPreferences(context);

        } catch (Exception e) {

        }

    }

    /**
     * The FCM unsubscribe, using the name built by Tools.topicName(id), happens only after both
     * the DBS unfollow and the preference update succeed. An earlier exception skips it silently.
     */
    public void unfollow(Context context) {
        try {
            DBS.getInstance(context).unfollowTopic(this);
            DAOG2.updateUserServerPreferences(context);
            // notif fcm
            FirebaseMessaging.getInstance().unsubscribeFromTopic(Tools.topicName(this.getId()));
        } catch (Exception e) {

        }

    }
}
