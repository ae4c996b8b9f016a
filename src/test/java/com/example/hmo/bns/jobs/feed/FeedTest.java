/*
 * Shared base for the feed tests, built on StandInTest. It seeds the default SharedPreferences
 * with a logged-in user and a country, waits for the next started Intent, and builds JSON news and
 * comment rows for tests to queue as server replies. The values are fixed so tests can assert on
 * them, e.g. token "priv5", source 7 and topic 12.
 */
package com.example.hmo.bns.jobs.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.example.hmo.bns.StandInTest;
import org.robolectric.RuntimeEnvironment;

/** Base of the feed job tests: the state the app keeps, and the rows the backend sends. */
public abstract class FeedTest extends StandInTest {

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** A logged-in user, under the keys that User.getUser reads. */
    protected static void login() {
        // commit() writes synchronously, so the values are in place before the activity under test
        // is built.
        prefs().edit().putString("subuserid", "5").putString("subusername", "Sam").putString("uprivatekey", "priv5")
                .putString("upublickey", "pub5").putString("subuseremail", "sam@mail.example").commit();
    }

    /** Country and edition as Tools.setUserCountry stores them. */
    protected static void country(int id, int edition) {
        // Only the id, name and edition are stored; tests add nothing more about the country.
        prefs().edit().putInt("countryid", id).putString("countryname", "Spain").putInt("countryedition", edition).commit();
    }

    /** The next screen that screen starts (waiting for it), not created. */
    protected static Intent started(Activity screen) {
        // A one-element array lets the lambda pass the Intent out, since captured locals must be
        // effectively final. getNextStartedActivity removes what it returns, so each call yields
        // the following start.
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return found[0];
    }

    /** A news row as DAOG2.implementNewsList reads it; extra adds keys (",\"k\":\"v\""). */
    protected static String row(int id, String title, String extra) {
        // Every value is a string, ids included. extra is spliced in before the closing brace, so
        // it must begin with a comma, e.g. ",\"view_type\":\"2030\"".
        return "{\"idnews\":\"" + id + "\",\"titlenews\":\"" + title + "\",\"textnews\":\"Text of " + id + ".\",\"imagenews\":\"\","
                + "\"tempsnews\":\"1767225600\",\"urlnews\":\"https://www.news-site.example/" + id + "\",\"isbreaking\":\"0\","
                + "\"breakingstate\":\"0\",\"news_is_live\":\"0\",\"idsource\":\"7\",\"namesource\":\"Daily Sample\","
                + "\"urlsource\":\"https://www.news-site.example\",\"iconsource\":\"\",\"idtopic\":\"12\",\"nomtopic\":\"Local\"" + extra + "}";
    }

    /** A comment row as DAOG2.getNewsComments reads it; sub is the id of the comment it replies to. */
    protected static String comment(int id, String text, int sub, String user, String extra) {
        // uid comes from the name length, so "Ana" gives 3 + 20 = 23 and names of equal length
        // share a uid. The email is the lowercased name and the public key is "pub" + name.
        return "{\"idcomment\":\"" + id + "\",\"likescomment\":\"0\",\"dislikescomment\":\"0\",\"textcomment\":\"" + text + "\","
                + "\"tempscomment\":\"1767225600\",\"ban\":\"0\",\"subcomment\":\"" + sub + "\",\"hidecomment\":\"0\","
                + "\"uid\":\"" + (user.length() + 20) + "\",\"userphoto\":\"\",\"username\":\"" + user + "\",\"uemail\":\"" + user.toLowerCase()
                + "@mail.example\",\"totallikes\":0,\"totaldislikes\":0,\"totalcomment\":1,\"u_public_key\":\"pub" + user + "\","
                + "\"lastconnect\":0,\"ucountry\":\"ES\"" + extra + "}";
    }
}
