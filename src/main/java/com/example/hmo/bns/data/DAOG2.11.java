package com.example.hmo.bns.data;
import android.content.Context;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.League;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.Schedule;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Team;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data access layer for news and social interactions.
 */
public class DAOG2 {

    public static String endpoint = "https://news-api.example/data/gen03/";

    /**
     * Returns the matched users with the signed-in user removed. Returns an empty list when the
     * reply starts with "null" and returns null on any parse or network failure, so callers must
     * handle both cases.
     */
    public static ArrayList<User> gettagusers(Context context, String query) {
        ArrayList<User> users = new ArrayList<>();
        try {
            String url = endpoint + "v01/tag_users.php";
            JSONObject params = new JSONObject();
            try {
                // The value sent under "email" is the private key, not the email address. The same
                // pattern appears in every request built in this class.
                params.put("email", User.getUser(context, true).getPrivatekey());
                params.put("search", query);
            } catch (JSONException e) {
            }
            String rawData = loadServerData(url, params, true, 10);
            // A reply of "null" means there are no matches. It is checked before parsing because
            // new JSONArray would throw on it, and the outer catch would then return null instead
            // of an empty list.
            if (rawData.startsWith("null")) return users;

            JSONArray jo = new JSONArray(rawData);

            for (int i = 0; i < jo.length(); i++) {
                JSONObject ob = jo.getJSONObject(i);
                User user = new User();
                // Each of these fields is required. If one is missing, the whole call returns null
                // rather than skipping that single user.
                user.setId(ob.getString("uid"));
                user.setName(ob.getString("username"));
                user.setEmail(ob.getString("uemail"));
                user.setPhoto(ob.getString("userphoto"));
                user.setPublickey(ob.getString("u_public_key"));
                user.setTotalfollowers(ob.getInt("totalfollowers"));
                user.setLastconnect(ob.getInt("lastconnect"));
                // The trust level is optional. When it is missing, the user keeps whatever default
                // the User model has.
                try {
                    user.setTrustLevel(ob.getInt("trusteduser"));
                } catch (Exception e) {
                }
                // Every user returned by the tag search is given type 4.
                user.setType(4);
                try {
                    // "uwoman" arrives as a string, so it is parsed. Only "1" sets the flag, and a
                    // missing or non-numeric value leaves the default.
                    user.setWoman(Integer.parseInt(ob.getString("uwoman")) == 1);
                } catch (Exception e) {
                }
                // The signed-in user is excluded by comparing email fields. User.getUser is called
                // once per row, so the signed-in user must resolve for the whole loop.
                if (!User.getUser(context, true).getEmail().equals(user.getEmail())) {
                    users.add(user);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return users;
    }

    /**
     * This is fire-and-forget on a new thread. Failures are ignored and the caller receives no
     * result, so the caller cannot tell whether the hide took effect.
     */
    public static void hidePostcomment(Context context, PostComment comment, int hide) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String url = endpoint + "v01/hidepostcomment.php";
                    JSONObject params = new JSONObject();
                    try {
                        params.put("comment", comment.getId());
                        params.put("hide", hide);
                        params.put("email", User.getUser(context, true).getPrivatekey());
                    } catch (JSONException e) {
                    }
                    loadServerData(url, params, false, 10);
                } catch (Exception e) {

                }
            }
        }.start();
    }

    /**
     * This mirrors hidePostcomment but takes a Comment and posts to a different endpoint. Any
     * change to the request format must be made in both methods.
     */
    public static void hidecomment(Context context, Comment comment, int hide) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String url = endpoint + "v01/hidecomment.php";
                    JSONObject params = new JSONObject();
                    try {
                        params.put("comment", comment.getId());
                        params.put("hide", hide);
                        params.put("email", User.getUser(context, true).getPrivatekey());
                    } catch (JSONException e) {
                    }
                    loadServerData(url, params, false, 10);
                } catch (Exception e) {

                }
            }
        }.start();
    }

    /**
     * Builds one News item for each match row. A row with a missing or badly typed field is
     * silently dropped, so the result can be shorter than the input array.
     */
    private static ArrayList<News> implementMatchList(JSONArray jo) {
        ArrayList<News> news = new ArrayList<>();

        for (int i = 0; i < jo.length(); i++) {
            try {
                JSONObject ob = jo.getJSONObject(i);
                News n = new News();
                Schedule schedule = new Schedule();
                schedule.setMatchId(ob.getInt("matchId"));
                schedule.setStatus(ob.getInt("status"));
                // Times are read as longs. Their unit is whatever the server sends, and no
                // conversion happens here.
                schedule.setMatchTime(ob.getLong("matchTime"));
                schedule.setHalfStartTime(ob.getLong("halfStartTime"));
                schedule.setHomeScore(ob.getInt("homeScore"));
                schedule.setAwayScore(ob.getInt("awayScore"));
                schedule.setLocation(ob.getString("location"));
                schedule.setWeather(ob.getString("weather"));
                schedule.setTemperature(ob.getString("temperature"));
                schedule.setHomeFormation(ob.getString("homeFormation"));
                schedule.setAwayFormation(ob.getString("awayFormation"));
                schedule.setStatusText(ob.getString("statusText"));

                League league = new League();
                league.setLeagueId(ob.getInt("idleague"));
                league.setName(ob.getString("leaguename"));
                league.setLogo(ob.getString("leaguelogo"));

                // The home team comes from the "team1" keys.
                Team hometeam = new Team();
                hometeam.setTeamId(ob.getInt("team1id"));
                hometeam.setTeam_name(ob.getString("team1_name"));
                hometeam.setTeam_logo(ob.getString("team1_logo"));

                Team awayteam = new Team();
                // The away team is read from the unprefixed "teamId", "team_name" and "team_logo"
                // keys, not from "team2" keys. Keep this mapping if the payload changes.
                awayteam.setTeamId(ob.getInt("teamId"));
                awayteam.setTeam_name(ob.getString("team_name"));
                awayteam.setTeam_logo(ob.getString("team_logo"));

                schedule.setLeague(league);
                schedule.setHometeam(hometeam);
                schedule.setAwayteam(awayteam);

                // View type 2023 marks the item as a match card for whatever code renders it.
                n.setViewType(2023);
                n.setGame(schedule);

                news.add(n);
            } catch (Exception e) {
            }
        }
        return news;
    }

    /**
     * Builds the mixed feed by dispatching on "what". 1 is a user post, 2 is a user list, 3 is a
     * single user, 4 is a city list, and anything else, including a missing or unparseable value,
     * is an ordinary news item. A required field missing from a row throws JSONException out of
     * the method and discards the whole list.
     */
    private static ArrayList<News> implementNewsList(Context context, JSONArray jo, Boolean compactview, Boolean featuredview, Boolean highlightview) throws JSONException {
        ArrayList<News> news = new ArrayList<>();
        for (int i = 0; i < jo.length(); i++) {
            JSONObject object = jo.getJSONObject(i);
            News n = new News();
            // This defaults to 0, so rows without a readable "what" fall through to the news
            // branch.
            int what = 0;
            try {
                what = Integer.parseInt(object.getString("what"));
            } catch (Exception e) {
            }
            if (what == 1) {
                User user = new User();

                user.setId(object.getString("uid"));
                user.setKarma(object.getInt("user_karma"));
                user.setTotalfollowers(object.getInt("totalfollowers"));
                user.setTotalfollowing(object.getInt("totalfollowing"));
                user.setTotalcomments(object.getInt("totalcomment"));

                user.setName(object.getString("username"));
                user.setEmail(object.getString("uemail"));
                user.setPhoto(object.getString("userphoto"));

                user.setPublickey(object.getString("u_public_key"));

                try {
                    user.setTrustLevel(object.getInt("trusteduser"));
                } catch (Exception e) {
                }

                user.setLastconnect(object.getInt("lastconnect"));
                try {
                    user.setWoman(Integer.parseInt(object.getString("uwoman")) == 1);
                } catch (Exception e) {
                }
                // Fallback order: "namecity" is used first, and "localcitystring_ush" is used when
                // that is empty or the literal string "null".
                String cityName = "";
                try {
                    cityName = object.getString("namecity");
                    if (cityName.isEmpty() || cityName.equals("null"))
                        cityName = object.getString("localcitystring_ush");
                } catch (Exception e) {
                }
                // This unconditionally overwrites the result above whenever "localcitystring_ush"
                // exists. The "namecity" value therefore survives only when that key is absent.
                try {
                    cityName = object.getString("localcitystring_ush");
                } catch (Exception e) {
                }

                City cc = new City();
                cc.setName(cityName);


                UserContent uc = new UserContent();
                uc.setUser(user);
                uc.setLocation(cc);

                uc.setId(object.getInt("id_ush"));
                uc.setLinkTitle(object.getString("link_title_ush"));
                uc.setLinkPhoto(object.getString("link_photo_ush"));
                uc.setLinkUrl(object.getString("link_url_ush"));
                uc.setText(object.getString("post_ush"));
                uc.setTime(object.getString("timing__ush"));
                uc.setLikes(object.getInt("likes_ush"));
                // This is not guarded. A missing or non-numeric "hasHistory" aborts the whole
                // list.
                uc.setHasHistory(Integer.parseInt(object.getString("hasHistory")) == 1);

                try {
                    uc.setInReview(Integer.parseInt(object.getString("tomanage")) == 1);
                } catch (Exception e) {
                }
                try {
                    uc.setApproveFirst(Integer.parseInt(object.getString("approveFirst")) == 1);
                } catch (Exception e) {
                }

                try {
                    uc.setContentToPing(Integer.parseInt(object.getString("contentToPing")));
                } catch (Exception e) {
                }

                try {
                    uc.setShares(object.getInt("shares_ush"));
                } catch (Exception e) {
                }
                try {
                    uc.setPhoto(object.getString("post_photo_ush"));
                } catch (Exception e) {
                }

                // The comment count is required here, unlike shares and photo, which are optional
                // just above.
                uc.setTotalComments(object.getInt("comments_ush"));


                // Starts as false, so a post without content-profile fields gets view type 12.
                Boolean isSourceField = false;
                try {
                    User ua = new User();
                    ua.setName(object.getString("userContent"));
                    ua.setPhoto(object.getString("photoUserContent"));
                    try {
                        ua.setWoman(Integer.parseInt(object.getString("contentuwoman")) == 1);
                    } catch (Exception e) {
                    }
                    uc.setUserContentProfile(ua);
                    // All the fields in this block share one try. A failure stops the block at
                    // that point, so earlier setters may already have run. For example, the
                    // profile can be set while the id and isSourceField are not.
                    uc.setTypeContent(object.getInt("typeContent"));

                    // A typeContent of 5 selects view type 16 instead of 12.
                    isSourceField = object.getInt("typeContent") == 5;
                    n.setId(object.getInt("idnews"));
                    n.setTempContent(object.getString("tempsContent"));
                } catch (Exception e) {
                }
                n.setContent(uc);
                n.setViewType(isSourceField ? 16 : 12);

            } else
                // list of users
                if (what == 2) {
                    // "list" holds a JSON array encoded as a string, so it is parsed a second
                    // time. Every field inside it is required, including trusteduser, and any
                    // missing field aborts the whole list.
                    JSONArray ja = new JSONArray(object.getString("list"));
                    ArrayList<User> users = new ArrayList<>();
                    for (int j = 0; j < ja.length(); j++) {
                        JSONObject uob = ja.getJSONObject(j);

                        User u = new User();
                        u.setId(uob.getString("uid"));
                        u.setEmail(uob.getString("uemail"));
                        u.setName(uob.getString("username"));
                        u.setPhoto(uob.getString("userphoto"));
                        // Users in an attached list are given type 2.
                        u.setType(2);
                        u.setPublickey(uob.getString("u_public_key"));
                        u.setLastconnect(uob.getInt("lastconnect"));
                        u.setTotalfollowers(uob.getInt("totalfollowers"));
                        u.setTrustLevel(uob.getInt("trusteduser"));
                        try {
                            u.setWoman(Integer.parseInt(uob.getString("uwoman")) == 1);
                        } catch (Exception e) {
                        }
                        users.add(u);
                    }
                    // When "what" is 3, this single-user row keeps the default view type of News
                    // unless typeContent is 6 or 7.
                    n.setViewType(15);
                    n.setAttached(users);
                } else
                // single user
                if (what == 3) {
                    User u = new User();
                    u.setId(object.getString("uid"));
                    u.setName(object.getString("username"));
                    u.setEmail(object.getString("uemail"));
                    u.setPublickey(object.getString("u_public_key"));
                    u.setPhoto(object.getString("userphoto"));
                    u.setLastconnect(object.getInt("lastconnect"));
                    try {
                        u.setWoman(Integer.parseInt(object.getString("uwoman")) == 1);
                    } catch (Exception e) {
                    }
                    try {
                        u.setTrustLevel(object.getInt("trusteduser"));
                    } catch (Exception e) {
                    }


                    try {
                        User ua = new User();
                        ua.setName(object.getString("userContent"));
                        ua.setPhoto(object.getString("photoUserContent"));
                        try {
                            ua.setWoman(Integer.parseInt(object.getString("contentuwoman")) == 1);
                        } catch (Exception e) {
                        }
                        u.setUser(ua);
                        u.setTypeContent(object.getInt("typeContent"));
                        n.setId(object.getInt("idnews"));
                        n.setTempContent(object.getString("tempsContent"));

                        // typeContent 6 maps to view type 18 and typeContent 7 maps to view type
                        // 17. Any other value leaves the view type unchanged.
                        if (object.getInt("typeContent") == 6) {
                            n.setViewType(18);
                        } else if (object.getInt("typeContent") == 7) {
                            n.setViewType(17);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        u.setFriendship(object.getInt("friendship"));
                    } catch (Exception e) {
                    }

                    n.setAttached(u);
                } else
                // list of cities
                if (what == 4) {
                    // Like "list", "cities" is a string that has to be parsed as a JSON array.
                    JSONArray ja = new JSONArray(object.getString("cities"));
                    ArrayList<City> cities = new ArrayList<>();
                    for (int j = 0; j < ja.length(); j++) {
                        JSONObject cj = ja.getJSONObject(j);

                        City c = new City();
                        c.setId(cj.getInt("idcity"));
                        c.setName(cj.getString("namecity"));
                        c.setRegion(cj.getString("region"));
                        c.setCountry(cj.getInt("countrycity"));
                        c.setState(cj.getString("state"));
                        // Each city in the list is given view type 1.
                        c.setViewType(1);
                        cities.add(c);
                    }
                    n.setViewType(22);
                    n.setAttached(cities);
                } else {
                    // "idnews" is parsed from a string here. Elsewhere in this method it is read
                    // with getInt.
                    n.setId(Integer.parseInt(object.getString("idnews")));
                    n.setTitle(object.getString("titlenews"));
                    n.setText(object.getString("textnews"));
                    n.setImage(object.getString("imagenews"));
                    n.setTemps(object.getString("tempsnews"));


                    try {

                        // The watching-now users are optional. A parse failure anywhere leaves the
                        // list unset, not partial.
                        JSONArray watchingnowobject = new JSONArray(object.getString("watchingnow"));
                        ArrayList<User> us = new ArrayList<>();
                        for (int j = 0; j < watchingnowobject.length(); j++) {
                            JSONObject wo = watchingnowobject.getJSONObject(j);
                            User user = new User();
                            user.setId(wo.getString("uid"));
                            user.setEmail(wo.getString("uemail"));
                            user.setName(wo.getString("username"));
                            user.setPhoto(wo.getString("userphoto"));
                            user.setLastconnect(wo.getInt("lastconnect"));
                            user.setTotalfollowers(wo.getInt("totalfollowers"));
                            try {
                                user.setTrustLevel(wo.getInt("trusteduser"));
                            } catch (Exception e) {
                            }
                            user.setType(7);
                            try {
                                user.setWoman(Integer.parseInt(wo.getString("uwoman")) == 1);
                            } catch (Exception e) {
                            }
                            us.add(user);
                        }
                        n.setWatchingnowusers(us);
                    } catch (Exception e) {

                    }
                    try {
                        n.setTypeLocality(object.getInt("locality"));
                    } catch (Exception e) {
                    }
                    n.setUrl(object.getString("urlnews"));
                    try {
                        // Each counter falls back to 0 when it is missing or not numeric.
                        n.setLikes(object.getInt("clikes"));
                    } catch (Exception e) {
                        n.setLikes(0);
                    }
                    try {
                        n.setDislikes(object.getInt("cdislikes"));
                    } catch (Exception e) {
                        n.setDislikes(0);
                    }
                    try {
                        n.setTtcomments(object.getInt("ttcomments"));
                    } catch (Exception e) {
                        n.setTtcomments(0);
                    }

                    try {
                        n.setTtpartages(object.getInt("ttpartages"));
                    } catch (Exception e) {
                        n.setTtpartages(0);
                    }
                    // These two fields are required. A missing or non-numeric value aborts the
                    // whole list.
                    n.setBreaking(Integer.parseInt(object.getString("isbreaking")) == 1);
                    n.setBreakingState(Integer.parseInt(object.getString("breakingstate")));
                    try {
                        n.setPaid(Integer.parseInt(object.getString("is_news_paid")) == 1);
                    } catch (Exception e) {
                    }

                    try {
                        n.setVideo(Integer.parseInt(object.getString("isvideo")) == 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        n.setIslive(Integer.parseInt(object.getString("news_is_live")) == 1);
                    } catch (Exception e) {
                    }
                    try {
                        n.setCountrygo(object.getInt("countrygo"));
                    } catch (Exception e) {
                    }
                    try {
                        n.setLanguego(object.getInt("languego"));
                    } catch (Exception e) {
                    }
                    try {
                        n.setKeywords(object.getString("keywords"));
                    } catch (Exception ee) {
                    }

                    Source source = new Source();
                    try {
                        // The source is all-or-nothing up to isverified. A failure leaves a partly
                        // filled Source, which is still attached below.
                        source.setId(Integer.parseInt(object.getString("idsource")));
                        source.setName(object.getString("namesource"));
                        source.setUrl(object.getString("urlsource"));
                        source.setIconsource(object.getString("iconsource"));
                        source.setRevenuShare(object.getInt("revenu_share") > 0);
                        source.setFullcontent(object.getInt("full_content") > 0);
                        source.setIsverified(Integer.parseInt(object.getString("isverified")));

                        // optional fields
                        try {
                            source.setViews(Integer.parseInt(object.getString("source_views")));
                        } catch (Exception ex) {
                        }
                        try {
                            source.setTotalnews(Integer.parseInt(object.getString("source_news")));
                        } catch (Exception ex) {
                        }
                        try {
                            source.setBgcolor(object.getString("source_background"));
                        } catch (Exception exc) {

                        }
                        try {
                            source.setDescription(object.getString("source_description"));
                        } catch (Exception eec) {

                        }
                        try {
                            // A negative follower count is clamped to 0. For example, "-3" is
                            // stored as 0 and "42" is stored as 42.
                            int ttotalfollowers = Integer.parseInt(object.getString("source_followers"));
                            try {
                                if (ttotalfollowers < 0)
                                    source.setFollowers(0);
                                else
                                    source.setFollowers(Integer.parseInt(object.getString("source_followers")));
                            } catch (Exception eex) {
                            }
                        } catch (Exception eex) {
                        }
                        try {
                            source.setNativeadsadunit(object.getString("native_ads_srs"));
                        } catch (Exception ee) {
                        }
                        try {
                            source.setInterstitialadunit(object.getString("interstital_ads_srs"));
                        } catch (Exception ee) {
                        }
                        try {
                            source.setNativeadsRelatedadunit(object.getString("native_ads_related_srs"));
                        } catch (Exception eee) {
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // These four fields share one try. The first missing field skips the remaining
                    // ones.
                    try {
                        n.setHideAds(Integer.parseInt(object.getString("hide_ads")) == 1);
                        n.setAutoOpenBrowser(Integer.parseInt(object.getString("auto_open_browser")) == 1);
                        n.setAfraid_even_notif(Integer.parseInt(object.getString("afraid_even_notif")) == 1);
                        n.setExternal_browser_level(Integer.parseInt(object.getString("external_browser_level")));
                    } catch (Exception esx) {
                    }
                    Topic topic = new Topic();
                    try {
                        topic.setId(object.getInt("idtopic"));
                        topic.setTitle(object.getString("nomtopic"));
                        topic.setPhoto(object.getString("phototopic"));
                        topic.setInterest(Integer.parseInt(object.getString("isinterest")) == 1);

                        try {
                            topic.setBgCover(object.getString("topic_background"));
                        } catch (Exception exx) {

                        }
                        try {
                            topic.setViews(Integer.parseInt(object.getString("topic_views")));
                        } catch (Exception exx) {

                        }
                        try {
                            topic.setFollowers(Integer.parseInt(object.getString("topic_followers")));
                        } catch (Exception exx) {

                        }
                        try {
                            topic.setNbrnews(Integer.parseInt(object.getString("topic_nbrnews")));
                        } catch (Exception exx) {

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    // When any city field is missing, the city becomes null, so callers of
                    // getLocal must handle null.
                    City r = new City();
                    try {
                        r.setId(object.getInt("idcity"));
                        r.setName(object.getString("namecity"));
                        r.setRegion(object.getString("region"));
                        r.setCountry(object.getInt("countrycity"));
                        r.setState(object.getString("state"));
                    } catch (Exception e) {
                        r = null;
                    }

                    try {
                        // Precedence runs featured (55), then compact (4), then highlight (6),
                        // then the server's "view_type". These parameters are Booleans, so a null
                        // argument throws here and is swallowed, which leaves the default view
                        // type.
                        if (featuredview) {
                            n.setViewType(55);
                        } else if (compactview) {
                            n.setViewType(4);
                        } else if (highlightview) {
                            n.setViewType(6);
                        } else {
                            n.setViewType(Integer.parseInt(object.getString("view_type")));
                        }
                    } catch (Exception e) {
                    }

                    // news is live
                    if (Integer.parseInt(object.getString("news_is_live")) == 1 && featuredview == false) {
                        n.setViewType(7);
                    }

                    try {
                        // user attached to the news
                        User ua = new User();
                        ua.setName(object.getString("userContent"));
                        ua.setPhoto(object.getString("photoUserContent"));
                        n.setUser(ua);
                        try {
                            ua.setWoman(Integer.parseInt(object.getString("contentuwoman")) == 1);
                        } catch (Exception e) {
                        }
                        n.setTempContent(object.getString("tempsContent"));
                        n.setTypeContent(object.getInt("typeContent"));
                    } catch (Exception e) {
                    }

                    try {
                        n.setContentToPing(Integer.parseInt(object.getString("contentToPing")));
                    } catch (Exception e) {
                    }

                    n.setSource(source);
                    n.setTopic(topic);
                    n.setLocal(r);
                }
            // This applies to every branch. Content reported under category 4 is dropped, and if
            // the lookup throws, the item is dropped as well.
            try {
                if (!DBS.isReportedContent(n.getId(), 4)) {
                    news.add(n);
                }
            } catch (Exception e) {
            }
        }
        return news;
    }

}
