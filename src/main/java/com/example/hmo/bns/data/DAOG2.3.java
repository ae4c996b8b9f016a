package com.example.hmo.bns.data;
import android.content.Context;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.CountryModel;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Team;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.TrackNewsUser;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that send JSON requests to the backend, mostly each on its own new thread.
 * Callers get no result or error back, except from followuser, which runs on the calling thread.
 */
public class DAOG2 {
    public static String endpoint = "https://read.newsbackend.example/data/gen03/";

    public static void disablePostSubComs(Context context, final PostComment comment, final int disable) {
        new Thread() {
            public void run() {
                try {
                    String path = endpoint+"v01/disablePostSubComs.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("comment", comment.getId());
                        // The key named "email" actually carries the user's private key, as it
                        // does in the other requests here.
                        jsonObject.put("email", User.getUser(context, true).getPrivatekey());
                        jsonObject.put("hide", disable);
                    } catch (JSONException es){}
                    // The response is ignored, and a false third argument is used for every call
                    // whose reply is not read.
                    loadServerData(path,jsonObject,false,10);
                }catch (Exception e){}
            }

        }.start();
    }

    public static void disableSubComs(Context context, final Comment cmt, final int disable) {
        new Thread() {
            public void run() {
                try {
                    String path = endpoint+"v01/disableSubComs.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("comment", cmt.getId());
                        jsonObject.put("hide", disable);
                        jsonObject.put("email", User.getUser(context, true).getPrivatekey());
                    } catch (JSONException es){}
                    loadServerData(path,jsonObject,false,10);
                }catch (Exception e){}
            }
        }.start();
    }

    public static void downloadBlockMeUsers(Context context) {
        new Thread() {
            public void run() {try {
                // The local block-me list is wiped before the request is sent. If the request or
                // parsing fails, the list stays empty until the next successful run.
                DBS.cleanblockMe();
                User user = User.getUser(context, true);
                String path = endpoint + "v01/loadblockmeusers.php";
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("email", user.getPrivatekey());
                } catch (JSONException es) {
                }
                String loadStrin = loadServerData(path, jsonObject, true,10);
                // An empty or non-array response throws here, and the outer catch drops it
                // silently.
                JSONArray array = new JSONArray(loadStrin);
                for (int n = 0; n < array.length(); n++) {
                    JSONObject object = array.getJSONObject(n);
                    User user1 = new User();
                    // Only the public key of the blocker is set before the user is stored locally.
                    user1.setPublickey(object.getString("blocker"));
                    user1.blockMeUser(context);
                }
            }catch (Exception e){}
            }
        }.start();
    }

    public static void downloadBlockedUsers(final String token, Context context) {
        new Thread() {
            public void run() { try {
                String path = endpoint+"v01/loadBlockedUsers.php";
                JSONObject jsonObject = new JSONObject();
                try {
                    // The token is sent as given. The caller decides which key it is, and this
                    // method never looks up the current user.
                    jsonObject.put("email", token);
                } catch (JSONException es){}
                String loadStrin = loadServerData(path,jsonObject,true,10);
                 JSONArray array =new JSONArray(loadStrin);
                for(int n=0; n < array.length(); n++) {
                    JSONObject object = array.getJSONObject(n);
                    User user = new User();
                    // Each row must have both "blocked" and "u_public". A missing field throws and
                    // skips the remaining rows, although rows already stored stay.
                    user.setId(object.getString("blocked"));
                    user.setPublickey(object.getString("u_public"));
                    user.blockUser(context);
                }
                }catch (Exception e){}
            }
        }.start();
    }


    public static void downloadCountryEditions(Context context) {
        new Thread() {
            public void run() {
                try {
                    String path = endpoint+"v04/downloadCountryEditions.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The edition list is requested for the device's default local country.
                        jsonObject.put("country",Tools.defaultLocal(context));
                    } catch (JSONException es){}
                    String loadStrin = loadServerData(path,jsonObject,true,10);
                    // The local edition table is cleared only after the response arrives, so a
                    // failed request leaves the old rows in place. A failure while parsing leaves
                    // the table partly filled or empty.
                    try {
                        DBS.clearCountryEditions();
                    }catch (Exception f){}

                    JSONArray array =new JSONArray(loadStrin);
                    for(int n=0; n < array.length(); n++)
                    {
                        JSONObject object = array.getJSONObject(n);
                        CountryModel country = new CountryModel();
                        country.setId(object.getInt("id_country"));
                        country.setEdition(object.getInt("id_edition"));
                        DBS.addcountryEdition(country);
                    }
                }catch (Exception e){}
            }

        }.start();
    }

    public static void downloadFollowedCities(final String token, final Context context) {
        Thread thread = new Thread() {
            public void run() {
                ArrayList<City> cities = new ArrayList<>();
                try {
                    String path = endpoint+"v01/downloadfollowedcities.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("country", Tools.defaultLocal(context));
                    } catch (JSONException es){}
                    String loadStrin = loadServerData(path,jsonObject,true,10);
                     JSONArray array =new JSONArray(loadStrin);
                    for(int n=0; n < array.length(); n++)
                    {
                        JSONObject object = array.getJSONObject(n);
                        City city = new City();
                        city.setId(object.getInt("idcity"));
                        city.setName(object.getString("namecity"));
                        city.setShortname(object.getString("namecity"));
                        city.setState(object.getString("state"));
                        city.setCountryShortName(object.getString("countrycode"));
                        city.setCountryLongName(object.getString("NameCountry"));
                        city.setRegion(object.getString("region"));
                        city.setCountry(object.getInt("countrycity"));

                        // isDefault is read as a string and parsed, so a non-numeric value throws
                        // and ends the loop. Cities already added to the list are kept, and the
                        // cleanup below still runs with that partial list.
                        city.setPrimary(Integer.parseInt(object.getString("isDefault"))==1);
                        // Each city is stored as soon as it is parsed, so a bad later row does not
                        // undo the earlier inserts.
                        City.addlocalcity(context, city);
                        try {
                            if(city.isPrimary())
                                Tools.setPrimaryCity(context,city);
                        }catch (Exception u){}
                        cities.add(city);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // This runs even when the download or parsing failed. If the request fails before
                // any city is read, the list is empty and every locally followed city is passed to
                // clearNotFollowedcities.
                try {
                    DBS.clearNotFollowedcities(context,cities);
                }catch (Exception x){
                    x.printStackTrace();
                }

                // The primary city is set a second time after the cleanup, so the cleanup cannot
                // leave it unset. If several rows are flagged primary, the last one in server
                // order wins.
                try {
                    for (City city : cities) {
                        if (city.isPrimary())
                            Tools.setPrimaryCity(context, city);
                    }
                }catch (Exception g){}
            }

        };
        thread.start();
    }

    private static void downloadFollowedTeams(final String token, final Context context) {
       new Thread() {
            public void run() {
                try {
                    String path = endpoint+"v01/downloadfollowedteams.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("country", Tools.defaultLocal(context));
                    } catch (JSONException es){}
                    String loadStrin = loadServerData(path,jsonObject,true,10);
                     JSONArray array =new JSONArray(loadStrin);
                    for(int n=0; n < array.length(); n++)
                    {
                        JSONObject object = array.getJSONObject(n);
                        Team team = new Team();
                        team.setTeamId(object.getInt("teamId"));
                        team.setTeam_name(object.getString("team_name"));
                        team.setTeam_logo(object.getString("team_logo"));
                        team.setTeam_coach(object.getString("team_coach"));
                        team.setTeam_address(object.getString("team_address"));
                        team.setTeam_area(object.getString("team_area"));
                        // Teams are only added. Local follows missing from the server response are
                        // not removed here.
                        DBS.followTeam(team);
                    }
                }catch (Exception e){}
            }

        }.start();
    }

    private static void downloadFollowedorUnfollowedSources(final String token, final Context context) {
        new Thread() {
            public void run() {
                try {
                    String path = endpoint+"v03/downloadfollowedSources.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("country", Tools.defaultLocal(context));
                    } catch (JSONException es){}
                    String loadStrin = loadServerData(path,jsonObject,true,10);
                     JSONArray array =new JSONArray(loadStrin);
                    for(int n=0; n < array.length(); n++)
                    {
                        JSONObject object = array.getJSONObject(n);
                        Source source = new Source();
                        source.setId(object.getInt("idsource"));
                        source.setName(object.getString("namesource"));
                        source.setUrl(object.getString("urlsource"));
                        source.setIsverified(object.getInt("isverified"));
                        // The isFollowed flag decides the follow state of each source as it is
                        // inserted, so this one download records both followed and unfollowed
                        // sources.
                        Source.insertSource(context, source,object.getInt("isFollowed")==1);
                    }
                }catch (Exception e){}
            }

        }.start();
    }

    private static void downloadFollowedorUnfollowedTopics(final String token, final Context context) {
        new Thread() {
            public void run() {
                try {
                    String path = endpoint+"v03/downloadfollowedTopics.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("country", Tools.defaultLocal(context));
                    } catch (JSONException es){}
                    String loadStrin = loadServerData(path,jsonObject,true,10);
                     JSONArray array =new JSONArray(loadStrin);
                    for(int n=0; n < array.length(); n++)
                    {
                        JSONObject object = array.getJSONObject(n);
                        Topic topic = new Topic();
                        topic.setId(object.getInt("idtopic"));
                        topic.setTitle(object.getString("nomtopic"));
                        topic.setPhoto(object.getString("phototopic"));
                        // Topics follow the same rule as sources: each row carries its follow
                        // state through isFollowed == 1.
                        Topic.insertTopic(context, topic,object.getInt("isFollowed")==1);
                    }
                }catch (Exception e){}
            }

        }.start();
    }

    public static void downloadFollowes(final String token, final Context context) {
         new Thread() {
            public void run() {
                try {
                    String path = endpoint+"v01/downloadFollowings.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("email", token);
                    } catch (JSONException es){}
                    String loadStrin = loadServerData(path,jsonObject,true,10);
                     JSONArray array =new JSONArray(loadStrin);
                    for(int n=0; n < array.length(); n++)
                    {
                        JSONObject object = array.getJSONObject(n);
                        User user = new User();
                        user.setId(object.getString("followed"));
                        user.setPublickey(object.getString("u_public_key"));
                        user.setActivenotif(object.getInt("activenotif"));
                        // The getInstance result is ignored; the call is kept only so the database
                        // is opened before the static followuser call.
                        DBS.getInstance(context);
                        DBS.followuser(user);
                    }
                }catch (Exception e){}
            }

        }.start();
    }

    private static void downloadKeywordsUser(final String token, final Context context) {
        new Thread() {
            public void run() {
                try {
                    String path = endpoint+"v04/downloadKeywordsUser.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("country", Tools.defaultLocal(context));
                        jsonObject.put("langue", Tools.defaultEdition(context));
                    } catch (JSONException es){}
                    String loadStrin = loadServerData(path,jsonObject,true,10);
                     JSONArray array =new JSONArray(loadStrin);
                    for(int n=0; n < array.length(); n++)
                    {
                        JSONObject object = array.getJSONObject(n);
                        TrackNewsUser user = new TrackNewsUser();
                        user.setId_news(object.getInt("id_news"));
                        user.setId_topic(object.getInt("id_topic"));
                        user.setId_source(object.getInt("id_source"));
                        user.setScore(object.getInt("track_score"));
                        user.setNewsKeyword(object.getString("news_keyword"));
                        user.setCountry(object.getInt("country"));
                        user.setLangue(object.getInt("langue"));
                        user.setTimeCreated(object.getInt("time_created"));
                        user.setType(object.getInt("type"));
                        // Each keyword row is stored as it is read. A row with a missing or
                        // non-integer field stops the loop, and the rows before it remain.
                        DBS.addKeywordUser(context,user);
                    }
                }
                catch (Exception e){e.printStackTrace();}
            }

        }.start();
    }

    public static void downloadSections(final Context context) {
        new Thread() {
            public void run() {
                try {
                    String path = endpoint+"v01/downloadSections.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("edition", Tools.defaultEdition(context));
                        jsonObject.put("country", Tools.defaultLocal(context));
                    } catch (JSONException es){}
                    String loadStrin = loadServerData(path,jsonObject,true,10);
                     JSONArray array =new JSONArray(loadStrin);
                    for(int n=0; n < array.length(); n++)
                    {
                        JSONObject object = array.getJSONObject(n);
                        Topic topic = new Topic();
                        topic.setId(object.getInt("idtopic"));
                        topic.setTitle(object.getString("nomtopic"));
                        topic.setPhoto(object.getString("phototopic"));
                        topic.setEdition(Tools.defaultEdition(context));
                        topic.setLocal(Tools.defaultLocal(context));
                        // isinterest comes back as a string, and only "1" counts as interest. A
                        // non-numeric value throws and stops all remaining sections.
                        topic.setInterest((Integer.parseInt(object.getString("isinterest"))==1));
                        // each section is recorded through a placeholder news item with id 0
                        News news = new News();
                        news.setId(0);
                        news.setTemps("0");
                        news.setBreaking(false);
                        news.setVideo(false);
                        Source source = new Source();
                        source.setId(0);
                        news.setSource(source);
                        news.setTopic(topic);
                        News.TrackNews(context,news,0);
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        }.start();
    }

    public static void downloadTrackEngagements(Context context) {
        new Thread() {
            public void run() {
                try {
                    // Stored engagement scores are cleared before the request, so a failed
                    // download leaves no scores at all.
                    DBS.cleanengagementsgo();
                    User user = User.getUser(context, true);
                    String path = endpoint+"v01/loadtrackengagements.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("email", user.getPrivatekey());
                    } catch (JSONException es){}
                    String loadStrin = loadServerData(path,jsonObject,true,10);
                    JSONArray array =new JSONArray(loadStrin);
                    for(int n=0; n < array.length(); n++)
                    {
                        JSONObject object = array.getJSONObject(n);
                        User user1 = new User();
                        user1.setId(object.getString("usertrack"));
                        user1.setScore(object.getInt("score"));
                        // The score is passed separately, although it is also set on user1.
                        DBS.trackengagement(user1,user1.getScore());
                    }
                }catch (Exception e){}
            }
        }.start();
    }

    public static void editPost(News article, Context context, final String oldpost) {
        new Thread() {
            public void run() {
                String path = endpoint + "v03/editmypost.php";
                // If the user lookup fails, token stays empty and the request is still sent with
                // an empty "user" value.
                String token = "";
                try {
                    token = User.getUser(context, true).getPrivatekey();
                } catch (Exception e) {
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("idpost", article.getContent().getId());
                    jsonObject.put("texte", article.getContent().getText());
                    jsonObject.put("oldtexte", oldpost);
                    jsonObject.put("user", token);
                    jsonObject.put("langue", Tools.defaultEdition(context));
                    jsonObject.put("country", Tools.defaultLocal(context));
                } catch (JSONException es) {
                }
                try {
                    // Edit failures are swallowed, so the caller cannot tell whether the server
                    // accepted the new text.
                    loadServerData(path, jsonObject, false, 10);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    public static void editmyComment(final Comment cmt, Context context, final String oldcmt) {
        new Thread() {
            public void run() {
                String path = endpoint + "v03/editmycomment.php";
                String token = "";
                try {
                    token = User.getUser(context, true).getPrivatekey();
                } catch (Exception e) {
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("idcomment", cmt.getId());
                    jsonObject.put("texte", cmt.getComment());
                    jsonObject.put("oldtexte", oldcmt);
                    jsonObject.put("user", token);
                    jsonObject.put("langue", Tools.defaultEdition(context));
                    jsonObject.put("country", Tools.defaultLocal(context));
                } catch (JSONException es) {
                }
                try {
                    loadServerData(path, jsonObject, false, 10);
                } catch (Exception e) {
                }
            }
        }.start();

    }

    public static void editmyPostComment(final PostComment cmt, Context context, final String oldcmt) {
        new Thread() {
            public void run() {
                String path = endpoint + "v03/editmycomment.php";
                String token = "";
                try {
                    token = User.getUser(context, true).getPrivatekey();
                } catch (Exception e) {
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("idcomment", cmt.getId());
                    jsonObject.put("texte", cmt.getComment());
                    jsonObject.put("oldtexte", oldcmt);
                    jsonObject.put("user", token);
                    // type 1 separates post comments from regular comments, because both kinds are
                    // sent to the same editmycomment endpoint.
                    jsonObject.put("type", 1);
                    jsonObject.put("langue", Tools.defaultEdition(context));
                    jsonObject.put("country", Tools.defaultLocal(context));
                } catch (JSONException es) {
                }
                try {
                    loadServerData(path, jsonObject, false, 10);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    public static void enabledisablenotiffollow(Context context, final User user, final int isAct) {
        new Thread() {
            public void run() {
                try {
                    String path = endpoint+"v01/enabledisablenotifuserfollow.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("email", User.getUser(context, true).getPrivatekey());
                        jsonObject.put("token", user.getPublickey());
                        // isAct goes to the server under "type" unchanged. Its allowed values are
                        // defined by the server.
                        jsonObject.put("type", isAct);
                    } catch (JSONException es){
                        es.printStackTrace();
                    }
                    loadServerData(path,jsonObject,false,10);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }.start();
    }

    public static void followCity(final City city, final Context context) {
        new Thread() {
            public void run() {
                // If the user lookup fails, the token stays empty and the follow request is still
                // sent.
                String token = "";
                try {
                    token = User.getUser(context, true).getPrivatekey();
                } catch (Exception e) {
                }
                try {
                    String path = endpoint+"v01/followCity.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("city", city.getId());
                        jsonObject.put("country", Tools.defaultLocal(context));
                    } catch (JSONException es){}
                    loadServerData(path,jsonObject,false,10);
                }catch (Exception e){}
            }

        }.start();
    }

    public static void followTeam(final Team team, final Context context) {
        new Thread() {
            public void run() {
                String token = "";
                try {
                    token = User.getUser(context, true).getPrivatekey();
                } catch (Exception e) {
                }
                try {
                    String path = endpoint+"v01/followTeam.php";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("team", team.getTeamId());
                        jsonObject.put("country", Tools.defaultLocal(context));
                    } catch (JSONException es){}
                    loadServerData(path,jsonObject,false,10);
                }catch (Exception e){}
            }

        }.start();
    }

    public static void followorunfollowSource(final Source source, final Context context, final boolean follow) {
        new Thread() {
            public void run() {
                String token = "";
                try {
                    token = User.getUser(context, true).getPrivatekey();
                } catch (Exception e) {
                }
                try {
                    String path = endpoint+"v03/followSource.php";
                    // The boolean is sent to the server as 0 or 1.
                    int isfollow = 0;
                    if(follow)
                        isfollow = 1;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("source", source.getId());
                        jsonObject.put("country", Tools.defaultLocal(context));
                        jsonObject.put("follow", isfollow);
                        jsonObject.put("langue", Tools.defaultEdition(context));
                    } catch (JSONException es){}
                    loadServerData(path,jsonObject,false,10);
                }catch (Exception e){}
            }

        }.start();
    }

    public static void followorunfollowTopic(final Topic topic, final Context context, final boolean follo) {
        new Thread() {
            public void run() {
                try{
                    // The analytics event is sent before the request and whatever its outcome,
                    // with names like "follow_topic_true" or "follow_topic_false".
                    Tools.trackFirebase(context,"follow_topic_" + follo,"1");
                }catch (Exception e){}
                String token = "";
                try {
                    token = User.getUser(context, true).getPrivatekey();
                } catch (Exception e) {
                }
                try {
                    String path = endpoint+"v03/followTopic.php";
                    int isfollow = 0;
                     if(follo)
                     isfollow = 1;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("topic", topic.getId());
                        jsonObject.put("country", Tools.defaultLocal(context));
                        jsonObject.put("follow", isfollow);
                        jsonObject.put("langue", Tools.defaultEdition(context));
                    } catch (JSONException es){}
                    loadServerData(path,jsonObject,false,10);
                }catch (Exception e){}
            }

        }.start();
    }


    /**
     * Runs on the caller's thread and blocks until the server answers, so it must not be called
     * from the main thread. Returns the server's reply parsed as an int. Any failure returns 0: a
     * missing user, a network error or a non-numeric reply.
     */
    public static int followuser(User follower,int active,Context context) {
        try {
            // The event name includes the value of active, for example "followuser_1", so each
            // follow state is counted separately.
            Tools.trackFirebase(context,"followuser_" + active,"1");
        }catch (Exception e){}
        try {
        User user = User.getUser(context, true);
        String path = endpoint+"v01/followuser.php";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("follower", user.getPrivatekey());
            jsonObject.put("followed", follower.getPublickey());
            jsonObject.put("type", active);
        } catch (JSONException es) {
        }
        // The reply must be a bare integer such as "1". Any surrounding whitespace or text makes
        // the parse throw, and the method then returns 0.
        return Integer.parseInt(loadServerData(path, jsonObject, false, 10));
    }catch (Exception e){}
        return 0;
    }
}
