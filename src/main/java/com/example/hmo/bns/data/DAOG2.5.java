package com.example.hmo.bns.data;
import android.content.Context;
import com.example.hmo.bns.models.Conversation;
import com.example.hmo.bns.models.EventGame;
import com.example.hmo.bns.models.GroupeEmoji;
import com.example.hmo.bns.models.LineupPlayer;
import com.example.hmo.bns.models.Link;
import com.example.hmo.bns.models.LiveTextMatch;
import com.example.hmo.bns.models.MessageAttachment;
import com.example.hmo.bns.models.MessageTicket;
import com.example.hmo.bns.models.Messaging;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.PlayerGame;
import com.example.hmo.bns.models.Schedule;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAOG2 {
    //END POINT API
     public static String endpoint= "https://read.appserver.example/data/gen03/";

    public static ArrayList<EventGame> getEventsMatch(Context mContext, Schedule schedule) throws Exception {
        ArrayList<EventGame> data = new ArrayList<>();
        String URL_API =  endpoint + "v02/getEventsMatch.php";
        JSONObject object = new JSONObject();
        try {
            object.put("langue", Tools.defaultEdition(mContext));
            object.put("country", Tools.defaultLocal(mContext));
            object.put("match", schedule.getMatchId());
        } catch (JSONException e) {
        }
        // The last argument is passed as 20 here and 10 in other calls; the match endpoints use
        // the larger value.
        String result = loadServerData(URL_API, object , true, 20);
        try {
            JSONArray tabs = new JSONArray(result);
            for (int i = 0; i<tabs.length(); i++){
                JSONObject o = tabs.getJSONObject(i);
                    EventGame gameitem = new EventGame();
                    gameitem.setEventId(o.getInt("eventId"));
                    // homeEvent arrives as a string; only "1" marks a home event, and a
                    // non-numeric value throws and ends the loop.
                    gameitem.setHomeEvent(Integer.parseInt(o.getString("homeEvent")) == 1);
                    gameitem.setMinute(o.getInt("minute"));
                    gameitem.setType(o.getInt("type"));
                    gameitem.setTextEvent(o.getString("playerName"));
                    gameitem.setIconEvent(o.getString("iconEvent"));

                    // Player fields are optional per event; if any is missing the event is kept
                    // without a player, and a partly filled PlayerGame is never attached.
                    try {
                        PlayerGame player = new PlayerGame();
                        player.setPlayerId(o.getInt("playerId"));
                        player.setName_player(o.getString("name_player"));
                        player.setPhoto_player(o.getString("photo_player"));
                        gameitem.setPlayer(player);
                    } catch (Exception e) {

                    }

                data.add(gameitem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }
    public static List<Topic> getFollowedTopics(Context mContext, int last, int start, int profil) throws Exception {
        List<Topic> data = new ArrayList<>();
        Topic.followedTopicsString(mContext);
        String URL_API =  endpoint + "v01/getFollowedTopics.php";
        JSONObject object = new JSONObject();
        try {
            object.put("edition", Tools.defaultEdition(mContext));
            object.put("country", Tools.defaultLocal(mContext));
            object.put("last", last);
            object.put("start", start);
        } catch (JSONException e) {
        }
        String result = loadServerData(URL_API, object , true, 20);
        // A body beginning with the text "null" means no rows; an empty list is returned before
        // JSON parsing, which would otherwise throw.
        if(result.startsWith("null")){
            return data;
        }
        JSONArray tabs = new JSONArray(result);
        for (int i = 0; i<tabs.length(); i++){
            JSONObject o = tabs.getJSONObject(i);
            Topic topic = new Topic();
            topic.setId(o.getInt("idtopic"));
            topic.setTitle(o.getString("nomtopic"));
            topic.setPhoto(o.getString("phototopic"));
            // Type 6 marks topics loaded for a profile; with any other profil value the type is
            // left unset.
            if(profil==1){
                topic.setType(6);
            }
            data.add(topic);
        }

        return data;
    }

    public static List<Topic> getFollowersTopics(int local, User user, Context mContext) throws Exception {
        List<Topic> data = new ArrayList<>();
        String URL_API =  endpoint + "v07/getuserfollowedtopics.php";
        JSONObject object = new JSONObject();
        try {
            object.put("token", user.getPublickey());
            object.put("langue", Tools.defaultEdition(mContext));
            object.put("country", Tools.defaultLocal(mContext));
        } catch (JSONException e) {
        }
        String result = loadServerData(URL_API, object , true, 10);
        // No "null" check here, unlike getFollowedTopics: a "null" body makes the JSONArray
        // constructor throw and the exception goes to the caller.
        JSONArray tabs = new JSONArray(result);
        for (int i = 0; i<tabs.length(); i++){
            JSONObject o = tabs.getJSONObject(i);
            Topic topic = new Topic();
            topic.setId(o.getInt("idtopic"));
            topic.setPhoto(o.getString("phototopic"));
            topic.setTitle(o.getString("nomtopic"));
            topic.setType(7);
            data.add(topic);
        }

        return data;
    }

    public static List<User> getFollowersUser(int status, User user, Context mContext) throws Exception {
        List<User> data = new ArrayList<>();
        String URL_API =  endpoint + "v07/getFollowersUser.php";
        JSONObject object = new JSONObject();
        try {
            object.put("type", status);
            object.put("token", user.getPublickey());
        } catch (JSONException e) {
        }
        String result = loadServerData(URL_API, object , true, 10);
        JSONArray tabs = new JSONArray(result);
        for (int i = 0; i<tabs.length(); i++){
            JSONObject o = tabs.getJSONObject(i);
            User userdb = new User();
            userdb.setId(o.getString("uid"));
            userdb.setName(o.getString("username"));
            userdb.setPhoto(o.getString("userphoto"));
            userdb.setTotalfollowers(o.getInt("totalfollowers"));
            userdb.setTotalposts(o.getInt("totalposts"));
            userdb.setTotalfollowing(o.getInt("totalfollowing"));
            userdb.setEmail(o.getString("uemail"));
            userdb.setPublickey(o.getString("u_public_key"));
            // lastconnect, trusteduser and uwoman may be absent for a row; each one is read on its
            // own so a missing field leaves only that value at its default.
            try {
                userdb.setLastconnect(o.getInt("lastconnect"));
            } catch (Exception e) {

            }
            try {
                userdb.setTrustLevel(o.getInt("trusteduser"));
            } catch (Exception e) {

            }
            try {
                userdb.setWoman(Integer.parseInt(o.getString("uwoman")) == 1);
            } catch (Exception e) {

            }
            data.add(userdb);
        }

        return data;
    }
      /**get users friends list**/
    public static ArrayList<User> getFriendsList(Context context, User user, int lastseen, int actionType){
        ArrayList<User> friendsList = new ArrayList<>();
        try {
            String URL_API =  endpoint + "v08/FriendsList.php";
            JSONObject object = new JSONObject();
            try {
                // The request field is named "email" but carries the private key of the given
                // user.
                object.put("email", user.getPrivatekey());
                object.put("limit", lastseen);
                object.put("type", actionType);
            } catch (JSONException e) {
            }
            String result = loadServerData(URL_API, object , true, 10);
            if (result.startsWith("null")) {
                return friendsList;
            }

            JSONArray topics = new JSONArray(result);
            for(int i = 0; i < topics.length(); i++){
                JSONObject jsonObject = topics.getJSONObject(i);
                User topic = new User();
                topic.setId(jsonObject.getString("uid"));
                topic.setName(jsonObject.getString("username"));
                topic.setEmail(jsonObject.getString("uemail"));
                topic.setPhoto(jsonObject.getString("userphoto"));
                topic.setTotalfollowers(jsonObject.getInt("totalfollowers"));
                topic.setLastconnect(jsonObject.getInt("lastconnect"));
                topic.setPublickey(jsonObject.getString("u_public_key"));

            try {
                topic.setTrustLevel(jsonObject.getInt("trusteduser"));
            } catch (Exception e) {

            }

                // The later checks win: actionType 2 or 8 overrides the type 1 set for a positive
                // lastseen, and when none match the type is left as User sets it by default.
                if(lastseen>0){
                    topic.setType(1);
                }

                if(actionType==2){
                    topic.setType(2);
                }

                if(actionType==8){
                    topic.setType(8);
                }

                try {
                    topic.setWoman(Integer.parseInt(jsonObject.getString("uwoman")) == 1);
                } catch (Exception e) {

                }

                // The signed-in user is dropped from the list by comparing emails, so the caller
                // never sees itself as a friend. This re-reads the stored user for every row.
                if(!(User.getUser(context, true).getEmail().equals(topic.getEmail()))){
                    friendsList.add(topic);
                }
            }


        }catch (Exception e){
            e.printStackTrace();
            // Any failure, including a parse error on one row, discards all rows parsed so far and
            // returns null rather than an empty list, so callers must check for null.
            return null;
        }

        return friendsList;
    }

    public static ArrayList<User> getFriendsListMessages(Context context, User user, int lastSeen, int actionType){
        ArrayList<User> friendsList = new ArrayList<>();
        try {
            String URL_API =  endpoint + "v01/FriendsList_messages.php";
            JSONObject object = new JSONObject();
            try {
                object.put("email", user.getPrivatekey());
                object.put("limit", lastSeen);
                object.put("type", actionType);
            } catch (JSONException e) {
            }
            String result = loadServerData(URL_API, object , true, 10);
            if (result.startsWith("null")) {
                return friendsList;
            }

            JSONArray topics = new JSONArray(result);
            for(int i = 0; i < topics.length(); i++){
                JSONObject jsonObject = topics.getJSONObject(i);
                User topic = new User();
                topic.setId(jsonObject.getString("uid"));
                topic.setName(jsonObject.getString("username"));
                topic.setEmail(jsonObject.getString("uemail"));
                topic.setPhoto(jsonObject.getString("userphoto"));
                topic.setPublickey(jsonObject.getString("u_public_key"));
                topic.setTotalfollowers(jsonObject.getInt("totalfollowers"));
                topic.setLastconnect(jsonObject.getInt("lastconnect"));
               topic.setType(5);

                try {
                    topic.setWoman(Integer.parseInt(jsonObject.getString("uwoman")) == 1);
                } catch (Exception e) {

                }

                if(!(User.getUser(context, true).getEmail().equals(topic.getEmail()))){
                    friendsList.add(topic);
                }
            }


        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        return friendsList;
    }


      /**search user friend**/
    public static ArrayList<User> getFriendsSearch(Context context, String string){
        ArrayList<User> friendsList = new ArrayList<>();
        try {
            String URL_API =  endpoint + "v01/search_friends.php";
            JSONObject object = new JSONObject();
            try {
                // The search is tied to the stored signed-in user's private key, not to a user
                // passed in.
                object.put("email", User.getUser(context, true).getPrivatekey());
                object.put("search", string);
            } catch (JSONException e) {
            }
            String result = loadServerData(URL_API, object , true, 10);
            if (result.startsWith("null")) {
                return friendsList;
            }

            JSONArray tabs = new JSONArray(result);
            for(int i = 0; i < tabs.length(); i++){
                JSONObject jsonObject = tabs.getJSONObject(i);
                User user = new User();
                user.setId(jsonObject.getString("uid"));
                user.setName(jsonObject.getString("username"));
                user.setEmail(jsonObject.getString("uemail"));
                user.setPhoto(jsonObject.getString("userphoto"));
                user.setPublickey(jsonObject.getString("u_public_key"));
                user.setTotalfollowers(jsonObject.getInt("totalfollowers"));
                user.setLastconnect(jsonObject.getInt("lastconnect"));
                user.setType(3);

                try {
                    user.setWoman(Integer.parseInt(jsonObject.getString("uwoman")) == 1);
                } catch (Exception e) {

                }

                if(!(User.getUser(context, true).getEmail().equals(user.getEmail()))){
                    friendsList.add(user);
                }
            }


        }catch (Exception e){
            // Unlike the other list loaders, this failure path returns null without printing the
            // stack trace.
            return null;
        }

        return friendsList;
    }

    public static ArrayList<GroupeEmoji> getGroupesEmojis(Context mContext, int defaultEdition){

        ArrayList<GroupeEmoji> data = new ArrayList<>();
        try {
            String URL_API =  endpoint + "v04/loadgroupesemojis.php";
            JSONObject object = new JSONObject();
            try {
                object.put("type", defaultEdition);
                object.put("langue", Tools.defaultEdition(mContext));
                object.put("country", Tools.defaultLocal(mContext));
            } catch (JSONException e) {
            }
            String result = loadServerData(URL_API, object , true, 10);
            if(result.startsWith("null")){
                return data;
            }
            JSONArray tabs = new JSONArray(result);
            for (int i = 0; i<tabs.length(); i++){
                JSONObject o = tabs.getJSONObject(i);
                GroupeEmoji emogroupe = new GroupeEmoji();
                emogroupe.setId(o.getInt("id"));
                emogroupe.setNamegroupe(o.getString("groupe_name"));
                emogroupe.setColorgroupe(o.getString("groupe_color"));
                emogroupe.setIcongroupe(o.getString("groupe_icon"));
                data.add(emogroupe);

            }

        }catch(Exception e){
            // Any network or parse failure returns null, while a "null" body gives an empty list;
            // callers must treat the two differently.
            return null;
        }

        return data;
    }
    public static Schedule getLineupsMatch(Context mContext, Schedule schedule) throws Exception {
        String URL_API =  endpoint + "v02/getLineups.php";
        JSONObject object = new JSONObject();
        try {
            object.put("langue", Tools.defaultEdition(mContext));
            object.put("country", Tools.defaultLocal(mContext));
            object.put("match", schedule.getMatchId());
            object.put("hometeam", schedule.getHometeam().getTeamId());
        } catch (JSONException e) {
        }
        String result = loadServerData(URL_API, object , true, 20);
        try {
            JSONArray tabs = new JSONArray(result);
            // Both squads are cleared before parsing, so if the response is not a JSON array the
            // schedule comes back with empty player lists rather than stale ones.
            schedule.getHometeam().getPlayersList().clear();
            schedule.getAwayteam().getPlayersList().clear();
            for (int i = 0; i<tabs.length(); i++){
                JSONObject o = tabs.getJSONObject(i);
                LineupPlayer linestartinghome = new LineupPlayer();
                linestartinghome.setPlayerNumber(o.getInt("playernumber"));
                linestartinghome.setPositionPlayer(o.getInt("position"));
                linestartinghome.setBackup(Integer.parseInt(o.getString("isBackup")) == 1);
                linestartinghome.setLineuptype(o.getInt("lineupType"));
                PlayerGame playerhome = new PlayerGame();
                playerhome.setPlayerId(o.getInt("playerId"));
                playerhome.setName_player(o.getString("name_player"));
                playerhome.setPhoto_player(o.getString("photo_player"));
                linestartinghome.setPlayer(playerhome);
                // Only lineupType 1 goes to the home team; every other value, including unexpected
                // ones, is treated as away.
                if(linestartinghome.getLineuptype()==1){
                    schedule.getHometeam().getPlayersList().add(linestartinghome);
                }
                else {
                    schedule.getAwayteam().getPlayersList().add(linestartinghome);
                }

            }
        }

        catch (Exception e){
            e.printStackTrace();
        }
        return schedule;
    }

    public static Link getLinkFromDb(Context mContext) throws Exception {
        //get link from db
        String URL_API =  endpoint + "v08/getlinkfromdb.php";
        JSONObject object = new JSONObject();
        try {
            object.put("langue", Tools.defaultEdition(mContext));
            object.put("country", Tools.defaultLocal(mContext));
        } catch (JSONException e) {
        }
        String result = loadServerData(URL_API, object , true, 20);
        // The response must be a single JSON object with "link_lts"; a missing key or a "null"
        // body throws to the caller.
        JSONObject o = new JSONObject(result);
        Link link = new Link();
        link.setUrl(o.getString("link_lts"));
        return link;
    }

    public static ArrayList<LiveTextMatch> getLiveTextMatch(Context mContext, Schedule match) throws Exception {
        ArrayList<LiveTextMatch> data = new ArrayList<>();
        String URL_API =  endpoint + "v02/getLiveText.php";
        JSONObject object = new JSONObject();
        try {
            object.put("langue", Tools.defaultEdition(mContext));
            object.put("country", Tools.defaultLocal(mContext));
            object.put("match", match.getMatchId());
        } catch (JSONException e) {
        }
        String result = loadServerData(URL_API, object , true, 20);
        try {
            JSONArray tabs = new JSONArray(result);
            for (int i = 0; i<tabs.length(); i++){
                JSONObject o = tabs.getJSONObject(i);
                LiveTextMatch liveTextMatch = new LiveTextMatch();
                liveTextMatch.setMatchTime(o.getInt("matchTime"));
                liveTextMatch.setContentText(o.getString("content"));
                data.add(liveTextMatch);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }
    public static ArrayList<News> getMatchsDash(Context mContext) throws Exception {
        ArrayList<News> data = new ArrayList<>();
        String URL_API =  endpoint + "v01/getMatchsDash.php";
        JSONObject object = new JSONObject();
        try {
            object.put("langue", Tools.defaultEdition(mContext));
            object.put("country", Tools.defaultLocal(mContext));
        } catch (JSONException e) {
        }
        String result = loadServerData(URL_API, object , true, 10);
        if(result.startsWith("null")){
            return data;
        }
        JSONObject object1 = new JSONObject(result);
        try {
           // The "game" value is a JSON array encoded as a string and parsed a second time; if it
           // is missing or malformed the list stays empty and the error is ignored.
           data.addAll(implementMatchList(new JSONArray(object1.getString("game"))));

        } catch (Exception e) {

        }



        return data;
    }

    public static Conversation getMessages(User user, int last, Boolean typing, Context mContext) {
        Conversation posting = new Conversation();
        ArrayList<Messaging> dataFirst = new ArrayList<>();
        // If no signed-in user can be read, the request still goes out with an empty email.
        String email = "";
        try {
            email = User.getUser(mContext, true).getPrivatekey();
        } catch (Exception e) {

        }


        try {
            String URL_API =  endpoint + "v04/getMessages.php";
            JSONObject object = new JSONObject();
            try {
                object.put("email", email);
                object.put("token", user.getPublickey());
                object.put("last", last);
                object.put("typing", typing);
            } catch (JSONException e) {
            }
            String result = loadServerData(URL_API, object , true, 10);
            JSONObject resultat = new JSONObject(result);
            // typing comes back as a numeric string; any value above zero means the other side is
            // typing.
            int typinglevel = Integer.parseInt(resultat.getString("typing"));
            posting.setTyping(typinglevel>0);

            JSONArray messaging = new JSONArray(resultat.getString("messaging"));
            for(int i = 0; i < messaging.length(); i++){
                JSONObject jsonObject = messaging.getJSONObject(i);
                Messaging message = new Messaging();
                message.setIdmessage(jsonObject.getInt("id"));
                message.setMessage(jsonObject.getString("message"));
                message.setMicroTime(jsonObject.getInt("microtime_msg"));
                try {
                    message.setImageChat(jsonObject.getString("imagechat"));
                } catch (Exception e) {

                }
                message.setAgo(jsonObject.getString("ago"));
                message.setIsme(jsonObject.getInt("isme")==1);

                User me = new User();
                User he = new User();
                he.setPhoto(jsonObject.getString("photo"));
                he.setId(jsonObject.getString("idhe"));
                he.setEmail(jsonObject.getString("heemail"));
                he.setName(jsonObject.getString("username"));

                try {
                    he.setTrustLevel(jsonObject.getInt("trusteduser"));
                } catch (Exception e) {

                }

                // uwoman is read here as an int, while the list loaders parse it from a string; a
                // missing value throws and ends the loop.
                he.setWoman(jsonObject.getInt("uwoman")==1);
                me.setId(jsonObject.getString("idme"));
                me.setEmail(jsonObject.getString("email"));
                me.setPhoto(jsonObject.getString("photome"));
                message.setUser(he);
                message.setMe(me);

                dataFirst.add(message);
            }


        }

        catch (Exception f){

        }
        // Messages are gathered in a local list first and added in one step, so a partial parse
        // still yields the rows read up to that point.
        posting.getMessages().addAll(dataFirst);
        return posting;
    }


    //TICKETS
    public static ArrayList<MessageTicket> getMessagesTicket(Context mContext, ArrayList<MessageTicket> dataFirst, int ticketid) throws Exception {
        ArrayList<MessageTicket> commentredirect = new ArrayList<>();
        String URL_API =  endpoint + "v01/getticketMessages.php";
        JSONObject object = new JSONObject();
        String email = "";
        try {
            email = User.getUser(mContext, true).getPrivatekey();
        } catch (Exception e) {

        }

        try {
            object.put("langue", Tools.defaultEdition(mContext));
            object.put("country", Tools.defaultLocal(mContext));
            object.put("email", email);
            object.put("ticket", ticketid);
        } catch (JSONException e) {
        }
        String result = loadServerData(URL_API, object , true, 10);
        if(result.startsWith("null")){
            return commentredirect;
        }
        JSONArray tabs = new JSONArray(result);
        for (int i = 0; i<tabs.length(); i++){
            JSONObject o = tabs.getJSONObject(i);
            MessageTicket comment = new MessageTicket();
            comment.setId(o.getInt("id"));
            comment.setTemps(o.getString("timeMessage"));
            comment.setTextmessage(o.getString("MessageTexte"));
            User details = new User();
            // User fields are read in one block; the first missing one stops the rest, so the
            // message may carry a partly filled User, never null.
            try {
                details.setId(o.getString("uid"));
                details.setPhoto(o.getString("userphoto"));
                details.setName(o.getString("username"));
                details.setId(o.getString("uid"));
                details.setEmail(o.getString("uemail"));
                details.setLastconnect(o.getInt("lastconnect"));

                try {
                    details.setTrustLevel(o.getInt("trusteduser"));
                } catch (Exception e) {

                }

                details.setWoman(Integer.parseInt(o.getString("uwoman")) == 1);
            } catch (Exception e) {

            }

            try {
                // attachments is a JSON array encoded as a string; if it is missing or malformed
                // the message keeps whatever attachments were added before the failure.
                JSONArray attachments = new JSONArray(o.getString("attachments"));
                for (int s = 0; s<attachments.length(); s++){
                    JSONObject o1 = attachments.getJSONObject(s);
                            MessageAttachment comattach = new MessageAttachment();
                            comattach.setId(o1.getInt("id"));
                            comattach.setAttachmentcontent(o1.getString("attachment_content"));
                            comment.getAttachmentsmessage().add(comattach);

                }




            } catch (Exception e) {

            }
            comment.setUser(details);

            commentredirect.add(comment);
        }


        return commentredirect;
    }

}
