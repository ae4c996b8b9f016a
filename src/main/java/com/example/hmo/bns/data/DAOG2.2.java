package com.example.hmo.bns.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.League;
import com.example.hmo.bns.models.MessageTicket;
import com.example.hmo.bns.models.Messaging;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Notification;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.Schedule;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.TabsNavigation;
import com.example.hmo.bns.models.Team;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.Weather;
import com.example.hmo.bns.models.WeatherAlert;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAOG2 {


    public static String endpoint = "https://api.newsservice.example/data/gen03/";

    /**
     * Load dashboard data (counters, weather, tabs, matches, videos)
     ***/
      public static HashMap<String, Object> dashboardData(Activity activity) throws Exception {
        HashMap<String, Object> dashboardData = new HashMap<>();

        ArrayList<City> caCities = new ArrayList<>();
        caCities = City.getfollowedLocalCities(activity, 3);
        String strcaCities = City.LocalCitiesListToString(caCities);

        ArrayList<Team> teamslist = new ArrayList<>();

        teamslist = DBS.getAllFollowedTeam(0);

        String strteams = Team.followedTeamsToString(teamslist);

        // Flags go to the server as 1 or 0 rather than booleans; both default to off when the
        // setting is absent.
        int isWeatherOn = Setting.checkSetting(888, activity, false) ? 1 : 0;
        int isTeamDashOn = Setting.checkSetting(88, activity, false) ? 1 : 0;
        int primaryCityId = 0;
        try {
            primaryCityId = Tools.getPrimaryCity(activity);
            if (primaryCityId == 0) {
                caCities = City.getfollowedLocalCities(activity, 1);
                // Throws when no local city is followed; the catch below then leaves primaryCityId
                // at whatever it held, which is 0 unless getPrimaryCity itself returned a non-zero
                // value first.
                primaryCityId = caCities.get(0).getId(); // Take the primary city in loaclCities
            }
        } catch (Exception e) {
        }


        User myuser = null;
        try {
            myuser = User.getUser(activity, true);
        } catch (Exception e) {
        }

        String privateK = "";
        try {
            // myuser is null when no user is stored or getUser failed; the resulting exception is
            // swallowed and privateK stays empty, so the request is still sent with an empty
            // "email".
            privateK = myuser.getPrivatekey();
        } catch (Exception e) {
        }

        String urlapi = endpoint + "v11/dash_data.php";
        JSONObject sjson = new JSONObject();

        try {
            // The private key, not an e-mail address, is sent under the "email" field.
            sjson.put("email", privateK);
        } catch (Exception e) {
        }

        try {
            sjson.put("local", primaryCityId);
            sjson.put("langue", Tools.defaultEdition(activity));
            sjson.put("country", Tools.defaultLocal(activity));
            sjson.put("showweather", isWeatherOn);
        } catch (JSONException e) {
        }

        try {
            sjson.put("showsportdash", isTeamDashOn);
        } catch (Exception e) {
        }
        try {
            sjson.put("cities", strcaCities);
        } catch (Exception e) {
        }

        try {
            sjson.put("teams", strteams);
        } catch (Exception e) {
        }

        // Throws on a network failure or a non-JSON reply, so unlike every other step here a bad
        // response aborts the whole dashboard load instead of yielding defaults.
        String responseString = loadServerData(urlapi, sjson, true, 10);
        JSONObject jsonObject = new JSONObject(responseString);
        int notifications = 0;
        int messages = 0;
        int req = 0;
        int tikets = 0;

        // Each counter defaults to 0 and is always put in the map, so callers can read these four
        // keys without a null check even when the server omits them.
        try {
            notifications = jsonObject.getInt("notifications");
        } catch (Exception e) {
        }
        dashboardData.put("notifications", notifications);
        try {
            messages = jsonObject.getInt("messages");
        } catch (Exception e) {
        }
        dashboardData.put("messages", messages);
        try {
            req = jsonObject.getInt("friends");
        } catch (Exception e) {
        }
        dashboardData.put("friends", req);
        try {
            tikets = jsonObject.getInt("tickets");
        } catch (Exception e) {
        }
        dashboardData.put("tickets", tikets);


        // karma and followers are put only as a pair: if either is missing, neither key is added,
        // so callers must handle their absence.
        try {   // for mycontact and follow
            int karma = jsonObject.getInt("karma");
            int followers = jsonObject.getInt("followers");
            dashboardData.put("karma", karma);
            dashboardData.put("followers", followers);

        } catch (Exception e) {
        }

        // The key is added only when the server sends it.
        try {
            // for Room Unread Messages
            int messagesCount = jsonObject.getInt("unreadroommsg");
            dashboardData.put("unreadroommsg", messagesCount);

        } catch (Exception e) {
        }


        //////// -------------------_> Weather <_-------------------------
        Weather weather = new Weather();
        City wcity = new City();

        // Any missing required weather field aborts the rest of this block, but the partly filled
        // Weather object is still put in the map below, so "weather" is always present yet may
        // lack its city.
        try {
            JSONObject object = jsonObject.getJSONObject("weather");
            weather.setSummary(object.getString("summary"));
            weather.setIcon(object.getString("icon"));
            weather.setTemperature(object.getString("temperature"));
            weather.setHasAlert(object.getInt("hasalert") > 0);

            // Alert fields are read even when hasalert is 0; a missing field just leaves the alert
            // unset and the outer block continues.
            try {  // if has alert
                WeatherAlert wActor = new WeatherAlert();
                wActor.setSendername(object.getString("sendername"));
                wActor.setEvent(object.getString("event"));
                wActor.setStartDate(object.getString("start"));
                wActor.setEndDate(object.getString("end"));
                wActor.setDescription(object.getString("description"));
                weather.setWeatheralert(wActor);
            } catch (Exception e) {
                e.printStackTrace();
            }

            wcity.setName(object.getString("cityname"));
            wcity.setState(object.getString("statename"));
            // Short name is built as name, dash, state; for example a city "Austin" in state "TX"
            // gives "Austin-TX".
            wcity.setShortname(wcity.getName() + "-" + wcity.getState());
            wcity.setId(object.getInt("cityId"));
            weather.setCity(wcity);

        } catch (Exception e) {
        }

        dashboardData.put("weather", weather);

        //////// -------------------_> Tabs <_-------------------------
        TabsNavigation tabsnav = new TabsNavigation();
        try {
            JSONObject jsonObjkect = jsonObject.getJSONObject("tabs");
            // list_tabs is delivered as a JSON string that holds an array, so it is parsed a
            // second time rather than read with getJSONArray.
            JSONArray jsonArray = new JSONArray(jsonObjkect.getString("list_tabs"));
            // A single malformed tab aborts the loop and "tabs" is then never put, so one bad
            // entry drops every tab.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsontopcis = jsonArray.getJSONObject(i);
                TabsNavigation tab = new TabsNavigation();
                tab.setId(jsontopcis.getInt("id_tab"));
                tab.setTitle(jsontopcis.getString("title_tab"));
                tab.setOrdertab(jsontopcis.getInt("order_tab"));
                tab.setType(jsontopcis.getInt("type_tab"));
                tab.setLinkweb(jsontopcis.getString("link"));
                tab.setCountrytab(jsontopcis.getInt("country_tab"));
                tab.setLanguetab(jsontopcis.getInt("langue_tab"));
                try {  // For tab is live (Section : Live)
                    // islive arrives as a string; only "1" marks the tab live, and a missing or
                    // non-numeric value leaves the default.
                    tab.setIslive(Integer.parseInt(jsontopcis.getString("islive")) == 1 ? true : false);
                } catch (Exception e) {
                }
                // Every tab coming from this response is marked as custom.
                tab.setIscustomTab(true);
                try {  // Optional keywords of the tab
                    tab.setKeywords(jsontopcis.getString("keywords_tab"));
                } catch (Exception e) {
                }

                tabsnav.getTabs().add(tab);
            }
            // Put only after the whole list parses; on any failure the key is absent rather than
            // an empty TabsNavigation.
            dashboardData.put("tabs", tabsnav);

        } catch (Exception e) {
        }

        //////// -------------------_> Matchs From DashBoard <_-------------------------
        /**
         * Implement Match Object and News as a Match
         * WE USE (News Class) for Manage List Contain
         *
         */
        News matchsNews = new News();
        try {
            JSONObject jsonObject1 = jsonObject.getJSONObject("matchs");
            JSONArray jsonArray = new JSONArray(jsonObject1.getString("list_match"));

            /** Get Topic of Team */
            Topic topic = new Topic();
            // The topic id is fixed at 6 for the match block; only title and photo come from the
            // server.
            topic.setId(6);
            topic.setTitle(jsonObject1.getString("topicname"));
            topic.setPhoto(jsonObject1.getString("topicphoto"));
            matchsNews.setTopic(topic);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject matchJson = jsonArray.getJSONObject(i);
                Schedule game = new Schedule();

                // All match fields are required; one missing field aborts the loop and "matchs" is
                // not put at all.
                game.setMatchId(matchJson.getInt("matchId"));
                game.setStatus(matchJson.getInt("status"));
                game.setMatchTime(matchJson.getLong("matchTime"));
                game.setHalfStartTime(matchJson.getLong("halfStartTime"));
                game.setHomeScore(matchJson.getInt("homeScore"));
                game.setAwayScore(matchJson.getInt("awayScore"));
                game.setLocation(matchJson.getString("location"));
                game.setWeather(matchJson.getString("weather"));
                game.setTemperature(matchJson.getString("temperature"));
                game.setHomeFormation(matchJson.getString("homeFormation"));
                game.setAwayFormation(matchJson.getString("awayFormation"));
                game.setStatusText(matchJson.getString("statusText"));

                League league = new League();
                Team t1 = new Team();
                Team t2 = new Team();

                /** Get League Details */
                league.setLeagueId(matchJson.getInt("idleague"));
                league.setName(matchJson.getString("leaguename"));
                league.setLogo(matchJson.getString("leaguelogo"));

                /** Get Home Team Details */
                t1.setTeamId(matchJson.getInt("team1id"));
                t1.setTeam_name(matchJson.getString("team1_name"));
                t1.setTeam_logo(matchJson.getString("team1_logo"));

                /** Get Away Team Details */
                t2.setTeamId(matchJson.getInt("teamId"));
                t2.setTeam_name(matchJson.getString("team_name"));
                t2.setTeam_logo(matchJson.getString("team_logo"));

                /// Set Game Objects
                game.setLeague(league);
                game.setHometeam(t1);
                game.setAwayteam(t2);

                News nwg = new News();
                // View type 2023 is what marks this News item as wrapping a Schedule rather than
                // an article.
                nwg.setViewType(2023);// to identify Schedule in News
                nwg.setGame(game);

                //Add Game-related News to type 2023
                matchsNews.getMatchs().add(nwg);
            }// end for loop

            dashboardData.put("matchs", matchsNews);

        } catch (Exception e) {
        }

        //////// -------------------_> Videos From DashBoard <_-------------------------
        News newsVideo = new News();
        try {

            JSONObject jsonObject1 = jsonObject.getJSONObject("videos");
            // Like list_tabs, list_videos is a string holding a JSON array.
            JSONArray jsonArray = new JSONArray(jsonObject1.getString("list_videos"));
            // The flag arguments select how implementNewsList builds the items; their order must
            // match that method's signature.
            newsVideo.getVideos().addAll(implementNewsList(activity, jsonArray, false, true, false));

            dashboardData.put("videos", newsVideo);
        } catch (Exception e) {
        }


        // Keys that failed to parse are simply missing from the map; only the four counters and
        // "weather" are always set.
        return dashboardData;
    }

    /**
     * CONFIRM TOPIC
     **/
    public static void cofirmTopic(final Context context, final int newsId, final int topicId) {

        try {

            Thread contac = new Thread() {
                public void run() {
                    try {

                        // Nothing is sent and the stored value is left untouched when no FCM token
                        // exists.
                        if (Tools.getFCMToken(context) != null) {
                            String scriptServer = endpoint + "v01/confirmTopic.php";
                            final JSONObject sjson = new JSONObject();

                            try {
                                sjson.put("confirmedTopic", topicId);
                                sjson.put("news", newsId);
                                sjson.put("light", 1);
                                sjson.put("fcm", Tools.getFCMToken(context));
                            } catch (JSONException e) {
                            }

                            // resVal stays 0 when the request fails or the reply is not an
                            // integer, and that 0 is still written over any earlier stored value.
                            int resVal = 0;
                            try {
                                String responseString = loadServerData(scriptServer, sjson, false, 10);
                                resVal = Integer.parseInt(responseString);
                            } catch (Exception e) {
                            }

                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("confirmedTopic", resVal);
                            // commit writes synchronously; this runs on the background thread, so
                            // it does not block the caller.
                            editor.commit();

                        }
                    } catch (Exception e) {
                    }
                }
            };
            contac.start();
        } catch (Exception e) {
        }

    }

    /**
     * CONTACT US
     **/
    public static void contactUs(final Context context, final String email, final String msg) {

        try {

            Thread contac = new Thread() {
                public void run() {


                    String scriptServer = endpoint + "v01/contact.php";
                    final JSONObject sjson = new JSONObject();
                    String privatk = "";
                    // With no stored user, "me" is sent empty and the message is still delivered.
                    try {
                        privatk = User.getUser(context, true).getPrivatekey();
                    } catch (Exception e) {
                    }

                    try {
                        sjson.put("email", email);
                        sjson.put("msg", msg);
                        sjson.put("who", Tools.getFCMToken(context));
                        sjson.put("langue", Tools.defaultEdition(context));
                        sjson.put("country", Tools.defaultLocal(context));
                        sjson.put("me", privatk);
                    } catch (JSONException e) {
                    }


                    try {
                        String responseString = loadServerData(scriptServer, sjson, false, 10);

                    } catch (Exception e) {
                    }


                }
            };
            contac.start();
        } catch (Exception e) {
        }

    }

    /**
     * CREATE ACCOUNT (in a background thread)
     **/
    public static void createAccount(final Context context, final User user) {

        // Runs the whole sign-up sequence off the calling thread; createmyAccount below does the
        // same steps synchronously and the two must be kept in step.
        Thread accountThread = new Thread() {
            public void run() {
                try {
                    // Throws if email or name is null, which the outer catch swallows so nothing
                    // is sent; empty strings also skip sign-up.
                    if (!user.getEmail().isEmpty() && !user.getName().isEmpty()) {
                        final JSONObject sjson = new JSONObject();
                        sjson.put("email", user.getEmail());
                        sjson.put("username", user.getName());
                        sjson.put("userphoto", user.getPhoto());
                        sjson.put("userwoman", user.isWoman());
                        sjson.put("source", 1);
                        sjson.put("langue", Tools.defaultEdition(context));
                        sjson.put("country", Tools.defaultLocal(context));
                        sjson.put("fcm", Tools.getFCMToken(context));
                        // The key field is always sent empty.
                        sjson.put("key", "");

                        try {
                            // The result of encrypt is discarded, so the request below always goes
                            // out as plain JSON.
                            Tools.encrypt(sjson.toString());
                        } catch (Exception e) {
                        }

                        try {
                            String responseString = loadServerData(endpoint + "v03/createAccount.php", sjson, true, 10);
                            JSONObject jsonObject = new JSONObject(responseString);
                            user.setPrivatekey(jsonObject.getString("u_private"));
                            user.setPublickey(jsonObject.getString("u_public"));
                            user.setSpammer(Integer.parseInt(jsonObject.getString("isSpammer")) == 1);
                            // Persists the server-issued keys before the follow-up calls, which
                            // all read the private key from the user object.
                            User.updateUserAccount(user, context);
                        } catch (Exception e) {
                            // account not created on the server: drop the local user
                            User.removeUser(context);
                        }

                        try {
                            // A reply of "1" shows the warning block; any other reply or a failure
                            // is ignored.
                            if (checkCompletePrpfile(user.getPrivatekey()).equals("1")) {
                                Tools.displaywarningblock(context);
                            }
                        } catch (Exception e) {
                        }
                        try {
                            updateuserdata(user, context);
                        } catch (Exception e) {
                        }
                        try {
                            // Saved a second time so changes made by updateuserdata are persisted
                            // too.
                            User.updateUserAccount(user, context);
                        } catch (Exception e) {
                        }
                        try {
                            // Each download is isolated in its own try so one failure does not
                            // stop the rest.
                            downloadFollowes(user.getPrivatekey(), context);
                        } catch (Exception e) {
                        }
                        try {
                            downloadBlockedUsers(user.getPrivatekey(), context);
                        } catch (Exception e) {
                        }
                        try {
                            downloadBlockMeUsers(context);
                        } catch (Exception e) {
                        }
                        try {
                            downloadTrackEngagements(context);
                        } catch (Exception e) {
                        }
                        try {
                            downloadFollowedCities(user.getPrivatekey(), context);
                        } catch (Exception e) {
                        }
                        try {
                            downloadFollowedTeams(user.getPrivatekey(), context);
                        } catch (Exception e) {
                        }
                        try {
                            downloadFollowedorUnfollowedTopics(user.getPrivatekey(), context);
                        } catch (Exception e) {
                        }
                        try {
                            downloadFollowedorUnfollowedSources(user.getPrivatekey(), context);
                        } catch (Exception e) {
                        }
                        try {
                            downloadKeywordsUser(user.getPrivatekey(), context);
                        } catch (Exception e) {
                        }
                        // Reached even when server sign-up failed above, since every preceding
                        // step swallows its exception.
                        Tools.loggedin(context);
                    }
                } catch (Exception e) {
                }
            }
        };
        accountThread.start();

    }

    /**
     * CREATE ACCOUNT (on the calling thread)
     **/
    public static void createmyAccount(Context context, User user) {

        try {
            // Null email or name throws and is swallowed by the outer catch, so nothing happens.
            if (!user.getEmail().isEmpty() && !user.getName().isEmpty()) {
                JSONObject sjson = new JSONObject();
                sjson.put("email", user.getEmail());
                sjson.put("username", user.getName());
                sjson.put("userphoto", user.getPhoto());
                sjson.put("userwoman", user.isWoman());
                sjson.put("source", 1);
                sjson.put("langue", Tools.defaultEdition(context));
                sjson.put("country", Tools.defaultLocal(context));
                sjson.put("fcm", Tools.getFCMToken(context));
                sjson.put("key", "");

                try {
                    Tools.encrypt(sjson.toString());
                } catch (Exception e) {
                }

                try {
                    String responseString = loadServerData(endpoint + "v03/createAccount.php", sjson, true, 10);
                    JSONObject jsonObject = new JSONObject(responseString);
                    user.setPrivatekey(jsonObject.getString("u_private"));
                    user.setPublickey(jsonObject.getString("u_public"));
                    user.setSpammer(Integer.parseInt(jsonObject.getString("isSpammer")) == 1);
                    User.updateUserAccount(user, context);
                } catch (Exception e) {
                    // account not created on the server: drop the local user
                    User.removeUser(context);
                }

                try {
                    if (checkCompletePrpfile(user.getPrivatekey()).equals("1")) {
                        Tools.displaywarningblock(context);
                    }
                } catch (Exception e) {
                }
                try {
                    updateuserdata(user, context);
                } catch (Exception e) {
                }
                try {
                    User.updateUserAccount(user, context);
                } catch (Exception e) {
                }
                try {
                    downloadFollowes(user.getPrivatekey(), context);
                } catch (Exception e) {
                }
                try {
                    downloadBlockedUsers(user.getPrivatekey(), context);
                } catch (Exception e) {
                }
                try {
                    downloadBlockMeUsers(context);
                } catch (Exception e) {
                }
                try {
                    downloadTrackEngagements(context);
                } catch (Exception e) {
                }
                try {
                    downloadFollowedCities(user.getPrivatekey(), context);
                } catch (Exception e) {
                }
                try {
                    downloadFollowedTeams(user.getPrivatekey(), context);
                } catch (Exception e) {
                }
                try {
                    downloadFollowedorUnfollowedTopics(user.getPrivatekey(), context);
                } catch (Exception e) {
                }
                try {
                    downloadFollowedorUnfollowedSources(user.getPrivatekey(), context);
                } catch (Exception e) {
                }
                try {
                    downloadKeywordsUser(user.getPrivatekey(), context);
                } catch (Exception e) {
                }
                // As in createAccount, reached even when the server did not create the account.
                Tools.loggedin(context);
            }
        } catch (Exception e) {
        }

    }

    /**
     * DELEte MY COMMENT
     **/
    public static void deletemycomment(final Comment comment, final Context context) {

        try {

            Thread contac = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v01/deletemycomment.php";
                        // If no user is stored this throws and the request is never sent; nothing
                        // is reported back.
                        String privatk = User.getUser(context, true).getPrivatekey();
                        final JSONObject sjson = new JSONObject();

                        try {
                            sjson.put("id", comment.getId());
                            sjson.put("news", comment.getNewsId());
                            sjson.put("token", privatk);

                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            contac.start();
        } catch (Exception e) {
        }

    }

    /**
     * DELETE MY POST COMMENT
     **/
    public static void deletemypostcomment(final PostComment comment, final Context context) {

        try {

            Thread contac = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v01/deletemypostcomment.php";
                        // Without a stored user this throws and nothing is sent.
                        String privatk = User.getUser(context, true).getPrivatekey();
                        final JSONObject sjson = new JSONObject();

                        try {
                            sjson.put("id", comment.getId());
                            sjson.put("news", comment.getNewsId());
                            sjson.put("token", privatk);

                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            contac.start();
        } catch (Exception e) {
        }

    }

    /**
     * DELETE TICKET MESSAGE
     **/
    public static void deletemessageticket(final MessageTicket messageTicket, final Context context) {

        try {

            Thread contac = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v01/deletemessageticket.php";
                        // Without a stored user this throws and nothing is sent.
                        String privatk = User.getUser(context, true).getPrivatekey();
                        final JSONObject sjson = new JSONObject();

                        try {
                            sjson.put("mticket", messageTicket.getId());
                            // The private key goes under "email", as in the other requests.
                            sjson.put("email", privatk);

                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            contac.start();
        } catch (Exception e) {
        }

    }


    /**
     * DELETE CONVERSATION
     **/
    public static void deleteconversation(final Context context, final User user) {

        try {

            Thread contac = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v01/deleteconversation.php";
                        final JSONObject sjson = new JSONObject();

                        try {
                            // The other user is identified by their public key; the caller is
                            // identified by their own private key.
                            sjson.put("token", user.getPublickey());
                            // Throws without a stored user, which also skips the request.
                            sjson.put("email", User.getUser(context, true).getPrivatekey());

                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            contac.start();
        } catch (Exception e) {
        }

    }


    /**
     * DELETE  My Caht messages
     **/
    public static void deleteMychatMessage(final Context context, final Messaging messaging) {

        try {

            Thread contac = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v01/deletemychatmessage.php";
                        final JSONObject sjson = new JSONObject();

                        try {
                            sjson.put("message", messaging.getIdmessage());
                            // Throws without a stored user, so the request is skipped.
                            sjson.put("me", User.getUser(context, true).getPrivatekey());

                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            contac.start();
        } catch (Exception e) {
        }

    }


    /**
     * DELETE NOTIFICATION
     **/
    public static void deletenotification(final Notification notification, final Context context) {

        try {

            Thread contac = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v01/deletenotification.php";
                        final JSONObject sjson = new JSONObject();

                        try {
                            sjson.put("notification", notification.getId());
                            // Throws without a stored user, so the request is skipped.
                            sjson.put("token", User.getUser(context, true).getPrivatekey());

                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            contac.start();
        } catch (Exception e) {
        }

    }


    public static void deletePost(final News post, final Context context) {

        try {

            Thread contac = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v01/deletePost.php";

                        // Unlike the delete calls above, a missing user does not stop the request;
                        // it is sent with an empty "user".
                        String privatk = "";
                        try {
                            privatk = User.getUser(context, true).getPrivatekey();
                        } catch (Exception e) {
                        }

                        final JSONObject sjson = new JSONObject();

                        try {
                            // post.getContent() must be set; a null content throws and skips the
                            // request.
                            sjson.put("post", post.getContent().getId());
                            sjson.put("user", privatk);
                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            contac.start();
        } catch (Exception e) {
        }

    }


    /**
     * DELETEFCM
     **/
    public static void deleteworkerfcm(final Context context) {

        try {

            Thread contac = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v01/deletefcmworker.php";
                        final JSONObject sjson = new JSONObject();

                        try {
                            // Sent even when no FCM token exists.
                            sjson.put("fcm", Tools.getFCMToken(context));

                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            contac.start();
        } catch (Exception e) {
        }

    }

    /**
     * DELESTE MY ACCOUNT
     **/
    public static void deletemyaccount(final Context context) {

        try {

            Thread contac = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v01/deletemyaccount.php";

                        final JSONObject sjson = new JSONObject();

                        try {
                            // Throws without a stored user, so no deletion request is sent.
                            sjson.put("email", User.getUser(context, true).getPrivatekey());
                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            contac.start();
        } catch (Exception e) {
        }

    }

    /**
     * Set the approval state of sub comments
     **/
    public static void disableApprovedSubcomments(final Context context, final Comment comment, final int approve) {

        try {

            Thread contac = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v06/disableapprovedSubComs.php";

                        // A missing user does not stop the request; it goes out with an empty
                        // "email".
                        String privatk = "";
                        try {
                            privatk = User.getUser(context, true).getPrivatekey();
                        } catch (Exception e) {
                        }

                        final JSONObject sjson = new JSONObject();

                        try {
                            sjson.put("comment", comment.getId());
                            sjson.put("approve", approve);
                            sjson.put("email", privatk);
                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            contac.start();
        } catch (Exception e) {
        }

    }

    /**
     * Set the approval state of post sub comments
     **/
    public static void disableApprovedPostSubcomments(final Context context, final PostComment comment, final int approve) {

        try {

            Thread contac = new Thread() {
                public void run() {
                    try {

                        String scriptServer = endpoint + "v06/disableapprovedPostSubComs.php";

                        // Same as the comment variant: a missing user still sends the request with
                        // an empty "email".
                        String privatk = "";
                        try {
                            privatk = User.getUser(context, true).getPrivatekey();
                        } catch (Exception e) {
                        }

                        final JSONObject sjson = new JSONObject();

                        try {
                            sjson.put("comment", comment.getId());
                            sjson.put("approve", approve);
                            sjson.put("email", privatk);
                        } catch (JSONException e) {
                        }


                        try {
                            String responseString = loadServerData(scriptServer, sjson, false, 10);

                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }
            };
            contac.start();
        } catch (Exception e) {
        }

    }
}
