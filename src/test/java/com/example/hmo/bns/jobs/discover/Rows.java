/*
 * Helpers shared by the discover tests: news builds one news row in JSON, quoted wraps JSON as a
 * JSON string value, first finds the earliest request to a path, and signIn writes a signed-in
 * user into the default preferences. The class holds no state of its own; first reads
 * StandIn.requests(), and signIn's preferences stay in effect for the rest of the test that calls
 * it.
 */
package com.example.hmo.bns.jobs.discover;

import android.preference.PreferenceManager;
import org.json.JSONObject;
import standin.StandIn;
import org.robolectric.RuntimeEnvironment;

/** Stand-in rows and the signed-in user for the discover jobs. */
final class Rows {

    /**
     * The private constructor keeps the class to static helpers only.
     */
    private Rows() {}

    /** One news row as DAOG2.implementNewsList reads it (source 7 "Daily Sample", topic 12 "River works"). */
    static String news(int id, String title) {
        // The id appears twice, in idnews and at the end of urlnews. Almost every value is sent as
        // a string, while revenu_share, full_content and idtopic are numbers.
        return "{\"idnews\":\"" + id + "\",\"titlenews\":\"" + title + "\",\"textnews\":\"Text.\",\"imagenews\":\"\","
                + "\"tempsnews\":\"1767225600\",\"urlnews\":\"https://www.news-site.example/" + id + "\",\"isbreaking\":\"0\","
                + "\"breakingstate\":\"0\",\"news_is_live\":\"0\",\"isvideo\":\"0\",\"idsource\":\"7\",\"namesource\":\"Daily Sample\","
                + "\"urlsource\":\"https://www.news-site.example\",\"iconsource\":\"\",\"revenu_share\":0,\"full_content\":1,"
                + "\"isverified\":\"1\",\"idtopic\":12,\"nomtopic\":\"River works\",\"phototopic\":\"\",\"isinterest\":\"0\","
                + "\"hide_ads\":\"0\",\"auto_open_browser\":\"0\",\"afraid_even_notif\":\"0\",\"external_browser_level\":\"0\"}";
    }

    /** A JSON string value holding text (the replies that carry a list as a string). */
    static String quoted(String text) {
        // JSONObject.quote escapes quotes and backslashes and wraps the text in double quotes,
        // giving a value that can be pasted straight into a reply.
        return JSONObject.quote(text);
    }

    /** The first request that reached path (a list's later pages go to the same path). */
    static StandIn.Request first(String path) {
        // Requests are scanned in the order they were recorded, so the earliest match wins.
        for (StandIn.Request r : StandIn.requests()) {
            // The leading "/" keeps the match to whole path segments, so "getCityNews.php" does
            // not match a path ending in "xgetCityNews.php".
            if (r.path.endsWith("/" + path)) return r;
        }
        // Throwing AssertionError fails the calling test with the missing path named.
        throw new AssertionError("no request to " + path);
    }

    /** Signs a user in as models/User reads it from the default preferences. */
    static void signIn() {
        // commit() writes synchronously, so the user is stored before the next activity is built;
        // uprivatekey priv-55 is the key NotificationsTest expects in its requests.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("subuserid", "55").putString("subusername", "Rita River")
                .putString("subuseremail", "rita@mail.example").putString("uprivatekey", "priv-55")
                .putString("upublickey", "pub-55").putString("subuserphoto", "").commit();
    }
}
