/*
 * Wraps the sign-up server endpoints. Each static method builds an HTTPS URL from the fixed host
 * and one endpoint path, fills a JSONObject request and hands both to DAOG2.loadServerData. The
 * read methods then parse the returned JSON into City, Topic, CountryModel or FollowData objects.
 * The methods share only constants: the account token comes from User.getUser(context, false) or
 * the passed User, and country and edition come from Tools.defaultLocal and Tools.defaultEdition.
 * Request and parse failures are caught inside each method, so callers get an empty or partly
 * filled result instead of an exception.
 */
package com.example.hmo.bns.bnsingup;

import android.content.Context;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.CountryModel;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignUpClient {

  private static final String SCHEME_HTTPS = "https";

  private static final String HOST = "data.newsapp.example";

  /**
   * Endpoint paths are relative to HOST, and addPathSegments splits each one on '/' into separate
   * URL segments.
   */
  private static final String ENDPOINT_FOLLOW = "data/gen03/v14/signup/follow.php";

  private static final String ENDPOINT_GET_COUNTRY_CITIES = "data/gen03/v14/signup/getTopCitiesByCountry.php";

  private static final String ENDPOINT_GET_COUNTRY_CITIES_C = "data/gen03/v14/signup/getCitiesByBoundries.php";

  private static final String ENDPOINT_GET_ROOM_TOPICS_SEARCH = "data/gen03/v14/signup/searchTopicsGo.php";

  private static final String ENDPOINT_GET_USER_LANGUAGE = "data/gen03/v14/signup/getUserLanguageCountry.php";

  private static final String ENDPOINT_GET_USER_FOLLOWED_TOPICS = "data/gen03/v14/signup/getUserFollowedTopics.php";

  private static final String ENDPOINT_GET_ROOM_CITIES_SEARCH = "data/gen03/v14/signup/searchCities.php";

  private static final String ENDPOINT_GET_USER_FOLLOWED_CITIES = "data/gen03/v14/signup/getUserFollowedCities.php";

  private static final String ENDPOINT_GET_USER_UPDATE_LANGUAGE = "data/gen03/v14/signup/updateUserFollowedLanguageCountry.php";

  /**
   * Sends one request naming all the given topics and cities and returns nothing. Each topic
   * carries isFollowed true plus the default country and edition, while each city carries only its
   * own stored country id. Empty lists still send a request, with empty arrays.
   */
  public static void follow(Context context, List<Topic> topics, List<City> cities) {
    HttpUrl url = new HttpUrl.Builder()
            .scheme(SCHEME_HTTPS)
            .host(HOST)
            .addPathSegments(ENDPOINT_FOLLOW)
            .build();


    try {

      JSONObject jsonBody = new JSONObject();
      JSONArray topicsjson = new JSONArray();
      JSONArray citiesjson = new JSONArray();

      // The stored user's private key identifies the account on the server.
      jsonBody.put("token", User.getUser(context, false).getPrivatekey());

      for (Topic t : topics) {
        JSONObject topicjson = new JSONObject();
        topicjson.put("id_topic", t.getId());
        topicjson.put("isFollowed", true);
        topicjson.put("country", Tools.defaultLocal(context));
        topicjson.put("langue", Tools.defaultEdition(context));

        topicsjson.put(topicjson);
      }

      for (City c : cities) {
        JSONObject citiesjsonobject = new JSONObject();
        citiesjsonobject.put("id_city", c.getId());
        citiesjsonobject.put("country", c.getCountry());

        citiesjson.put(citiesjsonobject);
      }

      jsonBody.put("topics", topicsjson);
      jsonBody.put("cities", citiesjson);

      // The response is ignored here, so a server-side rejection goes unnoticed by the caller.
      DAOG2.loadServerData(url.toString(), jsonBody, true, 20);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends the coordinates as strings under lt and lg, with the default country and edition, and
   * wraps each returned city in a CITY FollowData. Because cities are appended one by one, a parse
   * failure on element 3 still returns elements 0 to 2.
   */
  public static List<FollowData> getCitiesForUser(Context context, double latitude, double longitude) {
    List<FollowData> followDataList = new ArrayList<>();

    try {
      HttpUrl url = new HttpUrl.Builder()
              .scheme(SCHEME_HTTPS)
              .host(HOST)
              .addPathSegments(ENDPOINT_GET_COUNTRY_CITIES_C)
              .build();

      JSONObject json = new JSONObject();
      json.put("lt", String.valueOf(latitude));
      json.put("lg", String.valueOf(longitude));
      json.put("country", Tools.defaultLocal(context));
      json.put("langue", Tools.defaultEdition(context));

      String jsonData = DAOG2.loadServerData(url.toString(), json, true, 20);

      JSONArray citiesJson = new JSONArray(jsonData);
      for (int i = 0; i < citiesJson.length(); i++) {
        JSONObject cityJson = citiesJson.getJSONObject(i);
        City city = new City();
        city.setId(cityJson.getInt("idcity"));
        city.setName(cityJson.getString("namecity"));
        // No separate short-name field is read, so the short name repeats namecity.
        city.setShortname(cityJson.getString("namecity"));
        city.setRegion(cityJson.getString("region"));
        city.setCountry(cityJson.getInt("countrycity"));
        city.setState(cityJson.getString("state"));

        followDataList.add(new FollowData(city, FollowType.CITY));
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return followDataList;
  }

  public static List<FollowData> getCountryTopCities(Context context) {
    List<FollowData> followDataList = new ArrayList<>();

    try {
      HttpUrl url = new HttpUrl.Builder()
              .scheme(SCHEME_HTTPS)
              .host(HOST)
              .addPathSegments(ENDPOINT_GET_COUNTRY_CITIES)
              .build();

      JSONObject json = new JSONObject();
      json.put("country", Tools.defaultLocal(context));
      json.put("langue", Tools.defaultEdition(context));

      // The inner catch logs request and parse failures. The outer catch silently absorbs anything
      // thrown while building the request body.
      try {
        String jsonData = DAOG2.loadServerData(url.toString(), json, true, 20);

        JSONArray citiesJson = new JSONArray(jsonData);
        for (int i = 0; i < citiesJson.length(); i++) {
          JSONObject cityJson = citiesJson.getJSONObject(i);
          City city = new City();
          city.setId(cityJson.getInt("idcity"));
          city.setName(cityJson.getString("namecity"));
          city.setShortname(cityJson.getString("namecity"));
          city.setRegion(cityJson.getString("region"));
          city.setCountry(cityJson.getInt("countrycity"));
          city.setState(cityJson.getString("state"));

          followDataList.add(new FollowData(city, FollowType.CITY));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }


    } catch (Exception e) {
    }
    return followDataList;
  }

  /**
   * Reads the country and edition saved for the given user's token. If the request or any required
   * field fails, the CountryModel is returned with whatever fields were set before the failure,
   * and the rest stay at their defaults.
   */
  public static CountryModel getUserCountryLanguage(Context context, User user) {
    CountryModel countryModel = new CountryModel();
    JSONObject jsonObject = null;
    try {
      String token = user.getPrivatekey();

      HttpUrl url = new HttpUrl.Builder()
              .scheme(SCHEME_HTTPS)
              .host(HOST)
              .addPathSegments(ENDPOINT_GET_USER_LANGUAGE)
              .build();

      JSONObject json = new JSONObject();
      json.put("token", token);

      String jsonData = DAOG2.loadServerData(url.toString(), json, true, 20);

      jsonObject = new JSONObject(jsonData);


      countryModel.setId(jsonObject.getInt("idcountryedition"));
      countryModel.setTitle(jsonObject.getString("NameCountry"));
      countryModel.setCode(jsonObject.getString("countrycode"));
      countryModel.setImagecountry(jsonObject.getString("photoCountry"));
      countryModel.setEdition(jsonObject.getInt("countryedition"));

    } catch (Exception e) {
      e.printStackTrace();
      return countryModel;
    }

    // hasmanylangues is optional, so it is read in its own try and a missing key keeps the default
    // without discarding the fields already set. jsonObject cannot be null here, because the first
    // block returns on any exception.
    try {
      countryModel.setHasmanylangues(jsonObject.getBoolean("hasmanylangues"));
    } catch (Exception e) {
    }
    return countryModel;
  }

  /**
   * Returns the stored user's followed cities in the default country as plain City objects rather
   * than FollowData, using the same field mapping as the search methods.
   */
  public static List<City> getUserFollowedCities(Context context) {
    List<City> cities = new ArrayList<>();

    try {
      String token = User.getUser(context, false).getPrivatekey();

      HttpUrl url = new HttpUrl.Builder()
              .scheme(SCHEME_HTTPS)
              .host(HOST)
              .addPathSegments(ENDPOINT_GET_USER_FOLLOWED_CITIES)
              .build();

      JSONObject json = new JSONObject();
      json.put("token", token);
      json.put("country", Tools.defaultLocal(context));

      String jsonData = DAOG2.loadServerData(url.toString(), json, true, 20);

      JSONArray citiesJson = new JSONArray(jsonData);
      for (int i = 0; i < citiesJson.length(); i++) {
        JSONObject cityJson = citiesJson.getJSONObject(i);
        City city = new City();
        city.setId(cityJson.getInt("idcity"));
        city.setName(cityJson.getString("namecity"));
        city.setShortname(cityJson.getString("namecity"));
        city.setRegion(cityJson.getString("region"));
        city.setCountry(cityJson.getInt("countrycity"));
        city.setState(cityJson.getString("state"));
        cities.add(city);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return cities;
  }

  /**
   * Returns the stored user's followed topics for the default edition, each carrying only id,
   * title and photo.
   */
  public static List<Topic> getUserFollowedTopics(Context context) {
    List<Topic> topics = new ArrayList<>();

    try {
      String token = User.getUser(context, false).getPrivatekey();

      HttpUrl url = new HttpUrl.Builder()
              .scheme(SCHEME_HTTPS)
              .host(HOST)
              .addPathSegments(ENDPOINT_GET_USER_FOLLOWED_TOPICS)
              .build();

      JSONObject json = new JSONObject();
      json.put("token", token);
      json.put("langue", Tools.defaultEdition(context));

      String jsonData = DAOG2.loadServerData(url.toString(), json, true, 20);

      JSONArray topicsJson = new JSONArray(jsonData);
      for (int i = 0; i < topicsJson.length(); i++) {
        JSONObject topicoJson = topicsJson.getJSONObject(i);
        Topic topic = new Topic();
        topic.setId(topicoJson.getInt("idtopic"));
        topic.setTitle(topicoJson.getString("nomtopic"));
        topic.setPhoto(topicoJson.getString("phototopic"));
        topics.add(topic);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return topics;
  }

  /**
   * Saves the given country and language ids for the stored user. This call passes 10 as the last
   * loadServerData argument, where the other calls pass 20.
   */
  public static void updateUserCountryLanguage(Context context, int country, int language) {
    HttpUrl url = new HttpUrl.Builder()
            .scheme(SCHEME_HTTPS)
            .host(HOST)
            .addPathSegments(ENDPOINT_GET_USER_UPDATE_LANGUAGE)
            .build();

    try {
      JSONObject json = new JSONObject();

      json.put("token", User.getUser(context, false).getPrivatekey());
      json.put("langue", language);
      json.put("country", country);

      DAOG2.loadServerData(url.toString(), json, true, 10);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * idsCitiesSelected must be non-null, because it is normalised before the try block. For
   * example, "4,9," becomes "4,9" and "" becomes "0" before being sent under ids with the keyword
   * and the default country and edition.
   */
  public static List<FollowData> searchCities(Context context, String keyword, String idsCitiesSelected) {
    // The server expects a comma-separated id list without a trailing comma, "0" when empty
    if (idsCitiesSelected.isEmpty())
      idsCitiesSelected = "0";
    else if (idsCitiesSelected.charAt(idsCitiesSelected.length() - 1) == ',')
      idsCitiesSelected = idsCitiesSelected.trim().substring(0, idsCitiesSelected.length() - 1);

    List<FollowData> followDataList = new ArrayList<>();

    HttpUrl url = new HttpUrl.Builder()
            .scheme(SCHEME_HTTPS)
            .host(HOST)
            .addPathSegments(ENDPOINT_GET_ROOM_CITIES_SEARCH)
            .build();
    try {
      JSONObject json = new JSONObject();
      // String.valueOf sends a null keyword as the text "null" rather than failing.
      json.put("keyword", String.valueOf(keyword));
      json.put("country", Tools.defaultLocal(context));
      json.put("langue", Tools.defaultEdition(context));
      json.put("ids", idsCitiesSelected);

      String jsonData = DAOG2.loadServerData(url.toString(), json, true, 20);

      JSONArray citiesJson = new JSONArray(jsonData);
      for (int i = 0; i < citiesJson.length(); i++) {
        JSONObject cityJson = citiesJson.getJSONObject(i);
        City city = new City();
        city.setId(cityJson.getInt("idcity"));
        city.setName(cityJson.getString("namecity"));
        city.setShortname(cityJson.getString("namecity"));
        city.setRegion(cityJson.getString("region"));
        city.setCountry(cityJson.getInt("countrycity"));
        city.setState(cityJson.getString("state"));
        followDataList.add(new FollowData(city, FollowType.CITY));
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return followDataList;
  }

  /**
   * Searches topics by keyword in the default edition. Each result is wrapped in a TOPIC
   * FollowData built with setters rather than the two-argument constructor used for cities.
   */
  public static List<FollowData> searchTopics(Context context, String keyword) {
    List<FollowData> followData = new ArrayList<>();


    HttpUrl url = new HttpUrl.Builder()
            .scheme(SCHEME_HTTPS)
            .host(HOST)
            .addPathSegments(ENDPOINT_GET_ROOM_TOPICS_SEARCH)
            .build();

    JSONObject json = new JSONObject();

    try {


      json.put("keyword", String.valueOf(keyword));
      json.put("langue", Tools.defaultEdition(context));


      String jsonData = DAOG2.loadServerData(url.toString(), json, true, 20);

      JSONArray topicsJson = new JSONArray(jsonData);
      for (int i = 0; i < topicsJson.length(); i++) {

        JSONObject topicoJson = topicsJson.getJSONObject(i);
        Topic topic = new Topic();
        topic.setId(topicoJson.getInt("idtopic"));
        topic.setTitle(topicoJson.getString("nomtopic"));
        topic.setPhoto(topicoJson.getString("phototopic"));


        FollowData follow = new FollowData();
        follow.setTopic(topic);
        follow.setFollowType(FollowType.TOPIC);

        followData.add(follow);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return followData;
  }

}
