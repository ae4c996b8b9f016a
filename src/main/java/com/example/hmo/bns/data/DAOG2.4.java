package com.example.hmo.bns.data;
import android.content.Context;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.CountryModel;
import com.example.hmo.bns.models.Edition;
import com.example.hmo.bns.models.HistoryComment;
import com.example.hmo.bns.models.InAppAds;
import com.example.hmo.bns.models.League;
import com.example.hmo.bns.models.LineupPlayer;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.PlayerGame;
import com.example.hmo.bns.models.Schedule;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Team;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.TopicCat;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.models.Weather;
import com.example.hmo.bns.models.WeatherAlert;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAOG2 {
    public static String endpoint = "https://read.newsapp.example/data/gen03/";

    public static ArrayList<InAppAds> getAds(Context context) throws Exception{
        ArrayList<InAppAds> ads = new ArrayList<>();
        String url = endpoint + "v05/load_ads.php";
        JSONObject pair = new JSONObject();
        try {
            pair.put("langue", Tools.defaultEdition(context));
            pair.put("country", Tools.defaultLocal(context));
            pair.put("package", Tools.appPackage(context));
        } catch (JSONException e) {
        }
        String response = loadServerData(url, pair, true, 20);
        try {
            // Any malformed entry stops the loop; ads parsed before it are still returned.
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                InAppAds ad = new InAppAds();
                ad.setIdads(jsonObject.getInt("ads_id"));
                ad.setAds_headeline(jsonObject.getString("ads_headeline"));
                ad.setAds_image(jsonObject.getString("ads_image"));
                ad.setAds_description(jsonObject.getString("ads_description"));
                ad.setAds_callToAction(jsonObject.getString("ads_callToAction"));
                ad.setAds_publisher(jsonObject.getString("ads_publisher"));
                ad.setAds_link(jsonObject.getString("ads_link"));
                ad.setAds_country(jsonObject.getInt("ads_country"));
                ad.setAds_langue(jsonObject.getInt("ads_langue"));
                ad.setAds_app_package(jsonObject.getString("ads_app_package"));
                ad.setPositionsds(jsonObject.getInt("ads_position"));

                ads.add(ad);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ads;
    }

    public static ArrayList<CountryModel> getAllCountries(int selectedEdition) throws Exception{
        ArrayList<CountryModel> countries = new ArrayList<>();
        String url = endpoint + "v06/loadcountriesEdition.php";

        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("langue", selectedEdition);
        } catch (JSONException e) {
        }

        // Failures are caught and logged, so an error yields an empty or partial country list.
        String response = loadServerData(url, jsonObject1, true, 3);
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                CountryModel country = new CountryModel();
                country.setId(jsonObject.getInt("idcountryedition"));
                country.setEdition(selectedEdition);
                country.setTitle(jsonObject.getString("NameCountry"));
                country.setCode(jsonObject.getString("countrycode"));
                country.setImagecountry(jsonObject.getString("photoCountry"));
                country.setEdition(jsonObject.getInt("countryedition"));

                country.setHasmanylangues(jsonObject.getBoolean("hasmanylangues"));

                countries.add(country);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return countries;
    }

    public static ArrayList<Edition> getAllEditions(Context context) throws Exception{
        ArrayList<Edition> editions = new ArrayList<>();
        String url = endpoint + "v06/loadeditions.php";
        JSONObject pair = new JSONObject();
        try {
            pair.put("langue", Tools.defaultEdition(context));
            pair.put("country", Tools.defaultLocal(context));
        } catch (JSONException e) {
        }
        String response = loadServerData(url, pair, true, 3);
        // Parsing here is not guarded: a non-array body throws out of the method.
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Edition edit = new Edition();
            // A bad field does not drop the entry; a partly filled Edition is still added to the
            // list.
            try {
                edit.setId(jsonObject.getInt("idedition"));
                edit.setDescription(jsonObject.getString("descriptionedition"));
                edit.setName(jsonObject.getString("nameedition"));
                edit.setIcon(jsonObject.getString("iconedition"));
            }catch (Exception exception){
                exception.printStackTrace();
            }
        editions.add(edit);
        }
        return editions;
    }

    public static Schedule getBackupsMatch(Context context, Schedule schedule) throws Exception{
        String url = endpoint + "v02/getBackups.php";
        JSONObject pair = new JSONObject();
        try {
            pair.put("langue", Tools.defaultEdition(context));
            pair.put("country", Tools.defaultLocal(context));
            pair.put("match", schedule.getMatchId());
            pair.put("hometeam", schedule.getHometeam().getTeamId());
        } catch (JSONException e) {
        }
        String response = loadServerData(url, pair, true, 20);
        try {
            JSONArray jsonArray = new JSONArray(response);
            // Both squads are emptied before parsing, so a response that fails to parse after this
            // point leaves the schedule with empty player lists rather than the old ones.
            schedule.getHometeam().getPlayersList().clear();
            schedule.getAwayteam().getPlayersList().clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                LineupPlayer player = new LineupPlayer();
                player.setPlayerNumber(jsonObject.getInt("playernumber"));
                player.setPositionPlayer(jsonObject.getInt("position"));
                // The backup flag arrives as a string, so it is parsed as an integer and only
                // exactly 1 counts as a backup; a non-numeric value throws and ends parsing of the
                // whole list.
                player.setBackup(Integer.parseInt(jsonObject.getString("isBackup")) == 1);
                player.setLineuptype(jsonObject.getInt("lineupType"));

                PlayerGame playerGame = new PlayerGame();
                playerGame.setPlayerId(jsonObject.getInt("playerId"));
                playerGame.setName_player(jsonObject.getString("name"));
                playerGame.setPhoto_player(jsonObject.getString("photo_player"));
                player.setPlayer(playerGame);

                // A lineup type of 1 goes to the home team; every other value, including
                // unexpected ones, goes to the away team.
                if (player.getLineuptype() == 1)
                    schedule.getHometeam().getPlayersList().add(player);
                else
                    schedule.getAwayteam().getPlayersList().add(player);
            }

        } catch (Exception exception){
            exception.printStackTrace();
        }
        return schedule;
    }

    public static ArrayList<TopicCat> getCatsAndTopics(Context context, int selectedcat) throws Exception{
        ArrayList<TopicCat> listTopics = new ArrayList<>();
        int cu_edition = Tools.defaultEdition(context);
        Tools.appVersion(context);

        int defaultLocal = Tools.defaultLocal(context);

        String url = endpoint + "v01/getCatsAndTopics.php";
        JSONObject pair = new JSONObject();
        try {
            pair.put("local", defaultLocal);
            pair.put("edition", cu_edition);
        } catch (JSONException e) {
        }

        String response = loadServerData(url, pair, true, 8);
        // A body starting with "null" is treated as no data and returns early, before any JSON
        // parsing can throw.
        if (response.startsWith("null"))
            return listTopics;

        JSONArray jsonArray = new JSONArray(response);
        // all topics are gathered into a single category
        TopicCat topicCat = new TopicCat();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            JSONArray m_jArry = jsonObject.getJSONArray("data");

            topicCat.setName(jsonObject.getString("nametopiccat"));

            for (int j = 0; j < m_jArry.length(); j++) {
                JSONObject tObj = m_jArry.getJSONObject(j);
                Topic topicitem = new Topic();
                topicitem.setId(Integer.parseInt(tObj.getString("idtopic")));
                topicitem.setTitle(tObj.getString("nomtopic"));
                topicitem.setPhoto(tObj.getString("phototopic"));
                topicitem.setEdition(Integer.parseInt(tObj.getString("editiontopic")));
                topicitem.setOrdre(Integer.parseInt(tObj.getString("ordretopic")));
                topicCat.getTopics().add(topicitem);
            }

        }
        // Even an empty array yields a list holding one empty category; only a response starting
        // with "null" returns an empty list.
        listTopics.add(topicCat);
        return listTopics;
    }

    /**
     * Returns null on any failure, including a network or parse error, so callers must check for
     * null.
     */
    public static City getCity(int idcity,Context context,String source){
        try {

            String url = endpoint + "v01/getCity.php";


            JSONObject pair = new JSONObject();
            try {
                pair.put("id", idcity);
                pair.put("source", source);
            } catch (JSONException e) {
            }

            String response = loadServerData(url, pair, true, 10);
            JSONObject jsonObject = new JSONObject(response);
            City city = new City();
            city.setId(jsonObject.getInt("idcity"));
            city.setName(jsonObject.getString("namecity"));
            city.setShortname(jsonObject.getString("namecity"));
            city.setCountry(jsonObject.getInt("countrycity"));
            city.setFollowers(jsonObject.getInt("countrycity"));
            return city;

        }catch (Exception exception){
            exception.printStackTrace();
            return null;
        }
    }

    public static City getCityById(City m_city) throws Exception {
        String url = endpoint + "v09/getCityById.php";
        JSONObject pair = new JSONObject();
        try {
            pair.put("city", m_city.getId());
        } catch (JSONException e) {
        }
        String response = loadServerData(url, pair, true, 10);
        // A body that is not a JSON object throws out of the method instead of returning null.
        JSONObject jsonObject = new JSONObject(response);
        City city = new City();

        // Missing core fields make the method return null, while the country names below are
        // optional and are simply skipped when absent.
        try {
            city.setId(jsonObject.getInt("idcity"));
            city.setName(jsonObject.getString("namecity"));
            city.setShortname(jsonObject.getString("namecity"));
            city.setRegion(jsonObject.getString("region"));
            city.setCountry(jsonObject.getInt("countrycity"));
            city.setState(jsonObject.getString("state"));
        }catch (Exception e){
          return null;
        }

        // Country names are best-effort; without them the city is still returned.
        try {
            city.setCountryLongName(jsonObject.getString("NameCountry"));
            city.setCountryShortName(jsonObject.getString("countrycode"));
        }catch (Exception e){}
        return city;
    }

    public static ArrayList<News> getCityNewsList(Context context, ArrayList<News> newsList, City city, Boolean update, String keyword) throws Exception {
        ArrayList<News> m_news = new ArrayList<>();
        ArrayList<Comment> comments = new ArrayList<>();
        ArrayList<UserContent> posts = new ArrayList<>();
        ArrayList<Source> favsources = Source.getFollowedSources(context, false, 3);
        ArrayList<Topic> favtopics = Topic.getFollowedTopics(context, false, 3);

        String loadedNews = News.newsListToString(newsList);
        // Both exclusion strings are built from the same newsList passed in by the caller.
        String loadedPosts = UserContent.postsListToString(newsList);

        String excludeSources = Source.SourceListToString(favsources);
        String excludeTopics = Topic.TopicListToString(favtopics);

        String url = DAOG2.endpoint + "v05/getCityNews.php";
        JSONObject object = new JSONObject();
        try {
            object.put("langue", Tools.defaultEdition(context));
            object.put("country", Tools.defaultLocal(context));
            object.put("unfollowed_sources", excludeSources);
            object.put("unfollowed_topics", excludeTopics);
            object.put("local_cities", city.getId());
            object.put("imghd", Tools.HDimageValue(context));
            object.put("loaded_news", loadedNews);
            object.put("loaded_posts", loadedPosts);
            object.put("search", keyword);
            // The update flag is sent as "first", so the server is told whether this is the first
            // page.
            object.put("first", update);
        } catch (JSONException e) {
        }
        String data = loadServerData(url, object, true, 10);
        // Same early exit as the other loaders: a "null" body gives an empty list with no weather
        // card.
        if (data.startsWith("null"))
            return m_news;

        // A body that is neither "null" nor a JSON object throws from here out of the method,
        // unlike the weather and news sections below, which swallow their own failures.
        JSONObject jsonObject = new JSONObject(data);

        Weather weather = new Weather();
        try {
            // The weather entry is itself a JSON string, so it is parsed a second time; any
            // failure in the required fields drops the whole weather card but the news list is
            // still loaded.
            JSONObject jsObj = new JSONObject(jsonObject.getString("weather"));
            weather.setSummary(jsObj.getString("summary"));
            weather.setLongSummary(jsObj.getString("longsummary"));
            weather.setIcon(jsObj.getString("icon"));
            weather.setTemperature(jsObj.getString("temperature"));
            weather.setTemperatureLike(jsObj.getString("temperaturelike"));

            // Big icon, sunset and sunrise are optional: each is caught on its own so a missing
            // one leaves only that field unset.
            try {
                weather.setBigIcon(jsObj.getString("bigicon"));
            }catch (Exception e){}
            try { weather.setSunset(jsObj.getString("sunset")); }catch (Exception e){}

            try {
                weather.setSunrise(jsObj.getString("sunrise"));
            }catch (Exception e){}

            // The city passed in is updated in place with the names the server reports, so the
            // caller's City object changes as a side effect.
            city.setName(jsObj.getString("cityname"));
            city.setState(jsObj.getString("statename"));

            // The alert is attached only when all five alert fields are present; a partial alert
            // is discarded.
            try {
                WeatherAlert alert = new WeatherAlert();
                alert.setSendername(jsObj.getString("sendername"));
                alert.setEvent(jsObj.getString("event"));
                alert.setStartDate(jsObj.getString("start"));
                alert.setEndDate(jsObj.getString("end"));
                alert.setDescription(jsObj.getString("description"));

                weather.setWeatheralert(alert);
            }catch (Exception e){
                e.printStackTrace();
            }

            ArrayList<Weather> dailyWeather = new ArrayList<>();
            try {

                // The daily forecast is optional; if it is missing or malformed the weather keeps
                // an empty daily list rather than null.
                JSONArray daliyArray = new JSONArray(jsObj.getString("daily_weather"));
                for (int d = 0; d < daliyArray.length(); d++) {
                    JSONObject dailyJsonObject = daliyArray.getJSONObject(d);
                    Weather aDaily = new Weather();
                    aDaily.setTime(dailyJsonObject.getString("time"));
                    aDaily.setSummary(dailyJsonObject.getString("summary"));
                    aDaily.setIcon(dailyJsonObject.getString("icon"));
                    aDaily.setTemperatureMax(dailyJsonObject.getString("temperatureMax"));
                    aDaily.setTemperatureMin(dailyJsonObject.getString("temperatureMin"));

                    dailyWeather.add(aDaily);
                }
            }catch (Exception E){}

            weather.setDaily(dailyWeather);
            weather.setCity(city);
            city.setWeather(weather);

            // weather card placed before the city news items
            News weatherNews = new News();
            weatherNews.setLocal(city);
            // View type 13 marks the weather card; city news items below get view type 4.
            weatherNews.setViewType(13);

            m_news.add(weatherNews);
        }catch (Exception ex){}

        try {
            JSONArray cityarray = new JSONArray(jsonObject.getString("news_list"));

            // Any failure while parsing the news list leaves only the weather card, or an empty
            // list, in the result.
            ArrayList<News> allnews = implementNewsList(context, cityarray, false, false, false);
            for (News item: allnews){
                item.setViewType(4);
                m_news.add(item);
            }
        }catch (Exception ex){}

        return m_news;
    }


    /**
     * Returns null on any failure; on success the country names and coordinates are copied from
     * the tracked city, not taken from the server.
     */
    public static City getCityUsingGPS(City traking_city,Context context){
        try {
            String url = endpoint + "v08/getlocationgps2.php";
            JSONObject pair = new JSONObject();
            try {
                pair.put("latitude", traking_city.getLatitude());
                pair.put("longitude", traking_city.getLongitude());
                pair.put("city", traking_city.getName());
                pair.put("state", traking_city.getState());
                pair.put("region", traking_city.getRegion());
                pair.put("langue", Tools.defaultEdition(context));
                pair.put("country", Tools.defaultLocal(context));
            } catch (JSONException e) {
            }
            String response = loadServerData(url, pair, true, 10);
            JSONObject jsonObject = new JSONObject(response);
            City city = new City();
            city.setId(jsonObject.getInt("idcity"));
            city.setName(jsonObject.getString("namecity"));
            city.setCountry(jsonObject.getInt("countrycity"));
            city.setFollowers(jsonObject.getInt("followerscity"));
            city.setState(jsonObject.getString("state"));
            city.setCountryShortName(traking_city.getCountryShortName());
            city.setCountryLongName(traking_city.getCountryLongName());
            // Coordinates are stored as strings, each set independently so one failure does not
            // skip the other.
            try {
                city.setLatitude(String.valueOf(traking_city.getLatitude()));
            } catch (Exception e){}

            try {
                city.setLongitude(String.valueOf(traking_city.getLongitude()));
            } catch (Exception e){}

            try {
                city.setShortname(jsonObject.getString("namecity"));
            } catch (Exception e){}
            return city;
        }catch (Exception exception){
            return null;
        }
    }

    /**
     * Returns null on any failure instead of throwing.
     */
    public static City getCitybyId(int idcity){
        try {
            String url = endpoint + "v01/getCityByid.php";

            JSONObject pair = new JSONObject();
            try {
                pair.put("idcity", idcity);
            } catch (JSONException e) {
            }

            String response = loadServerData(url, pair, true, 10);
            JSONObject jsonObject = new JSONObject(response);
            City city = new City();
            city.setId(jsonObject.getInt("idcity"));
            city.setName(jsonObject.getString("namecity"));
            city.setShortname(jsonObject.getString("namecity"));
            city.setCountry(jsonObject.getInt("countrycity"));
            city.setFollowers(jsonObject.getInt("followerscity"));
            city.setState(jsonObject.getString("state"));
            return city;

        }catch (Exception exception){
            exception.printStackTrace();
            return null;
        }
    }

    public static String  getCodeCountry() throws Exception{
        String url = endpoint + "v01/getcodecountry.php";
        // No payload is sent, and the raw response body is returned as it is.
        String response = loadServerData(url, null, false, 3);
        return response;
    }



    public static ArrayList<HistoryComment> getCommentHistory(Context context,Comment comment) throws Exception {
        ArrayList<HistoryComment> m_history = new ArrayList<>();

        String url = endpoint + "v03/getHistorycomments.php";
        JSONObject pair = new JSONObject();
        try {
            pair.put("langue", Tools.defaultEdition(context));
            pair.put("country", Tools.defaultLocal(context));
            pair.put("idcomment", comment.getId());
        } catch (JSONException e) {
        }
        String response = loadServerData(url, pair, true, 20);
        JSONArray jsonArray = null;
        try {
            // Failures are logged and whatever history entries were parsed so far are returned.
            jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                HistoryComment item = new HistoryComment();
                item.setTextcomment(jsonObject.getString("text_comment"));
                item.setTimeago(jsonObject.getString("created_at"));
                m_history.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return m_history;
    }

    public static Schedule getDetailsMatch(Context context, Schedule schedule) throws Exception{
        String url = endpoint + "v02/getDetailsMatch.php";
        JSONObject pair = new JSONObject();
        try {
            pair.put("langue", Tools.defaultEdition(context));
            pair.put("country", Tools.defaultLocal(context));
            pair.put("match", schedule.getMatchId());
        } catch (JSONException e) {
        }

        String response = loadServerData(url, pair, true, 20);
        // The details are built into a fresh Schedule; the one passed in is only read for its
        // match id and is not modified.
        JSONObject jsonObject = new JSONObject(response);
        Schedule upschedule = new Schedule();
        // A missing field stops parsing there, so the returned schedule may be only partly filled
        // rather than absent.
        try {
            upschedule.setMatchId(jsonObject.getInt("matchId"));
            upschedule.setStatus(jsonObject.getInt("status"));
            upschedule.setMatchTime(jsonObject.getLong("matchTime"));
            upschedule.setHalfStartTime(jsonObject.getLong("halfStartTime"));
            upschedule.setHomeScore(jsonObject.getInt("homeScore"));
            upschedule.setAwayScore(jsonObject.getInt("awayScore"));
            upschedule.setLocation(jsonObject.getString("location"));
            upschedule.setWeather(jsonObject.getString("weather"));
            upschedule.setTemperature(jsonObject.getString("temperature"));
            upschedule.setHomeFormation(jsonObject.getString("homeFormation"));
            upschedule.setAwayFormation(jsonObject.getString("awayFormation"));
            upschedule.setStatusText(jsonObject.getString("statusText"));
            // The has-lineups, live-text and stats flags are integers where only 1 means true.
            upschedule.setHasLineup(jsonObject.getInt("hasLineups")==1);
            upschedule.setHasLiveText(jsonObject.getInt("hasLivetext")==1);
            upschedule.setHasStats(jsonObject.getInt("hasStats")==1);
            League league = new League();
            league.setLeagueId(jsonObject.getInt("idleague"));
            league.setName(jsonObject.getString("leaguename"));
            league.setLogo(jsonObject.getString("leaguelogo"));

            Team team1 = new Team();
            team1.setTeamId(jsonObject.getInt("team1id"));
            team1.setTeam_name(jsonObject.getString("team1_name"));
            team1.setTeam_logo(jsonObject.getString("team1_logo"));

            Team team2 = new Team();
            team2.setTeamId(jsonObject.getInt("teamId"));
            team2.setTeam_name(jsonObject.getString("team_name"));
            team2.setTeam_logo(jsonObject.getString("team_logo"));

            upschedule.setLeague(league);
            upschedule.setHometeam(team1);
            upschedule.setAwayteam(team2);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return upschedule;

    }



    public static ArrayList<Edition> getEditions(Context context) throws Exception{
        ArrayList<Edition> editions = new ArrayList<>();
        String url = endpoint + "v01/getEditions.php";
        JSONObject object = new JSONObject();
        String response = loadServerData(url, object, true, 10);
        // A "null" body means no editions and returns an empty list.
        if (response.startsWith("null"))
            return editions;

        JSONArray jsonArray = new JSONArray(response);
        for (int m = 0; m < jsonArray.length(); m++) {
            JSONObject jsonObject = jsonArray.getJSONObject(m);
            Edition edition = new Edition();
            // The id arrives as a string and is parsed; a non-numeric id throws and aborts the
            // whole list.
            edition.setId(Integer.parseInt(jsonObject.getString("idedition")));
            edition.setName(jsonObject.getString("nameedition"));
            edition.setDescription(jsonObject.getString("descriptionedition"));
            edition.setIcon(jsonObject.getString("iconedition"));
            editions.add(edition);
        }
        return editions;
    }

    public static ArrayList<Edition> getEditionsCountry(Context context,int countryid) throws Exception{
        ArrayList<Edition> editions = new ArrayList<>();
        String url = endpoint + "v04/getEditionsCountry.php";
        JSONObject pair = new JSONObject();
        try {
            pair.put("langue", Tools.defaultEdition(context));
            pair.put("country", countryid);
        } catch (JSONException e) {
        }
        String response = loadServerData(url, pair, true, 3);


        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Edition edit = new Edition();
            // As in getAllEditions, a bad entry is still added, partly filled, and a non-array
            // body throws.
            try {
                edit.setId(jsonObject.getInt("idedition"));
                edit.setDescription(jsonObject.getString("descriptionedition"));
                edit.setName(jsonObject.getString("nameedition"));
                edit.setIcon(jsonObject.getString("iconedition"));
                             }catch (Exception exception){
                exception.printStackTrace();
            }
            editions.add(edit);
        }
        return editions;
    }


}
