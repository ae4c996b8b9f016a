/*
 * Keeps the app's local SQLite store: one helper creates every table, and static and instance
 * methods read and write those tables through the shared handle sharedDatabase. The constructor
 * opens that handle, so getInstance (or any constructor call) must run before any other method;
 * most static methods use sharedDatabase directly, and only the room-notification methods check it
 * for null. Most writes build ContentValues and use CONFLICT_REPLACE, which deletes a row with the
 * same key and inserts a new one holding only the given columns. The tables fall into groups:
 * cached, visited and saved news; tabs and follows; likes and notification switches; and counters
 * such as engagement scores, usage time and ratio tables, which getTrackingData packs into one
 * JSON string. Many methods swallow exceptions, so a failed write often leaves no trace beyond a
 * possible stack trace.
 */
package com.example.hmo.bns.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.CountryModel;
import com.example.hmo.bns.models.DayUsage;
import com.example.hmo.bns.models.Learner;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.Ratio;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.ShareItem;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.TabsNavigation;
import com.example.hmo.bns.models.Team;
import com.example.hmo.bns.models.Ticket;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.TrackNewsUser;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.models.Weather;
import com.example.hmo.bns.models.WeatherAlert;
import com.example.hmo.bns.tools.DateUtils;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLiteOpenHelper calls onCreate when the database file is missing and onUpgrade when the stored
 * version is below dbversion. Both calls happen inside getWritableDatabase, which the constructor
 * invokes.
 */
public class DBS extends SQLiteOpenHelper {

    /**
     * Application context taken in the constructor. getAllTopics, checkSetting, getWeatherDash,
     * setWeatherDash, trackNewsN and getAllTopicsWithScoreN read it, and getTrackingData reads it
     * through mInstance.
     */
    public Context context;
    /**
     * File name passed to SQLiteOpenHelper. Changing it makes the helper open a new, empty
     * database file, and the rows written under the old name are no longer read.
     */
    public static final String dbname = "db";

    /**
     * Handle that every method, static or instance, reads and writes through. The constructor sets
     * it on first use and replaces it only when it is null or closed, so all DBS objects share one
     * connection.
     */
    static SQLiteDatabase sharedDatabase;
    /**
     * Object returned by getInstance. getTrackingData reads its context, so that method needs
     * getInstance to have run first.
     */
    private static DBS mInstance;
    /**
     * Raising this number makes the next open run onUpgrade, which reruns onCreate. Lowering it
     * below the version already stored makes SQLiteOpenHelper's default downgrade handling throw
     * when the database is opened.
     */
    public static final int dbversion = 4079 ;

    /**
     * Builds the single helper lazily from the application context, so the Activity or Service
     * passed in is not retained. Later calls return the same object whatever context they pass.
     */
    public static DBS getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBS(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * The version passed to super lets SQLiteOpenHelper choose between onCreate and onUpgrade.
     * getWritableDatabase then opens the file and runs whichever step is needed before this
     * constructor returns, so the tables exist once construction finishes.
     */
    public DBS(Context context) {
        super(context, dbname, null, dbversion);
        this.context = context.getApplicationContext();
        // A second instance reuses the connection the first one opened. Only a null or closed
        // handle is replaced.
        if (sharedDatabase == null || !sharedDatabase.isOpen()) {
            DBS.sharedDatabase = this.getWritableDatabase();
        }
    }

    /**
     * Seeds one TrackRatios row per Ratio value with the current time; ratio and lastTrackedNewsId
     * take their column defaults, 1 and 0. The incrementRatio methods only update these rows and
     * never insert them, so a Ratio with no seeded row is never counted.
     */
    private void init(SQLiteDatabase db) {
        try {
            long time = DateUtils.getInMillis();
            // All seven inserts share one try. The first insert that throws skips every insert
            // after it, for example when onUpgrade reruns onCreate and an id is already present
            // under the text primary key.
            db.execSQL("INSERT INTO TrackRatios(id,updateAt) VALUES('" + Ratio.BREAKING + "','" + time + "')");
            db.execSQL("INSERT INTO TrackRatios(id,updateAt) VALUES('" + Ratio.VIDEOS + "','" + time + "')");
            db.execSQL("INSERT INTO TrackRatios(id,updateAt) VALUES('" + Ratio.POSTS + "','" + time + "')");
            db.execSQL("INSERT INTO TrackRatios(id,updateAt) VALUES('" + Ratio.CONNECTIONS + "','" + time + "')");
            db.execSQL("INSERT INTO TrackRatios(id,updateAt) VALUES('" + Ratio.LATEST + "','" + time + "')");
            db.execSQL("INSERT INTO TrackRatios(id,updateAt) VALUES('" + Ratio.CITIES + "','" + time + "')");
            db.execSQL("INSERT INTO TrackRatios(id,updateAt) VALUES('" + Ratio.TOPICS + "','" + time + "')");
        }catch (Exception e){

        }
    }

    /**
     * Every statement uses CREATE TABLE IF NOT EXISTS. When onUpgrade reruns this method, existing
     * tables keep their rows and their old column sets, and only missing tables are created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `NewsLike` (`id`INTEGER PRIMARY KEY,`type`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `UPostsLike` (`id`INTEGER PRIMARY KEY,`type`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `NewsFeedLike` (`id`INTEGER PRIMARY KEY,`type`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CommentLike` (`id`INTEGER PRIMARY KEY,`type`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PostCommentLike` (`id`INTEGER PRIMARY KEY,`type`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Settings` (`id`INTEGER PRIMARY KEY, `svalue`TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Topics` (`id`INTEGER PRIMARY KEY, `topicName`TEXT,`edition`INTEGER,`ordre`INTEGER,`topicPhoto`TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `BANNEDSOURCES` (`id`INTEGER PRIMARY KEY,`name`TEXT,`url`TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Engagements` (`id`INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,`source`INTEGER,`points`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `EngagementsTopics` (`id`INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,`topic`INTEGER,`points`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `News` (`idnews`INTEGER PRIMARY KEY, `titlenews`TEXT, `imagenews`TEXT,`textnews`TEXT,`sourcenews`INTEGER,`topicnews`INTEGER,`urlnews`INTEGER,`temsnews`TEXT,`isbreaking`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `NewsCache` (`idnews`INTEGER PRIMARY KEY, `titlenews`TEXT, `imagenews`TEXT,`textnews`TEXT,`sourcenews`INTEGER,`topicnews`INTEGER,`urlnews`INTEGER,`temsnews`TEXT,`isbreaking`INTEGER,`breakingstate`INTEGER,`usedFor`INTEGER,`ordre`INTEGER,`dashcall`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Sources` (`idsource`INTEGER PRIMARY KEY, `namesource`TEXT, `urlsource`TEXT, `iconsource`TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `followinguser` (`followed`TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Tooltip` (`id`INTEGER PRIMARY KEY )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `bannedaUsers` (`userid`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `blockedUsers` (`u_publicKey`TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackNews` (`Id`INTEGER PRIMARY KEY, `Time`TEXT,`Source`INTEGER,`Topic`INTEGER,`Local`INTEGER, `isBreaking`INTEGER, `isVideo`INTEGER,`Score`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackNewsTopics` (`NewsId`INTEGER PRIMARY KEY, `TopicId`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `FollowingSourcesGo` (`SourceId`INTEGER PRIMARY KEY, `IsFollowing`INTEGER,`SourceName`TEXT,`SourceUrl`TEXT,`SourceIcon`TEXT,`Isverified`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `FollowingTopicsGo` (`TopicId`INTEGER PRIMARY KEY, `IsFollowing`INTEGER, `IsRoot`INTEGER,`TopicName`TEXT,`TopicPhoto`TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `FollowingLocalsGo` (`LocalId`INTEGER PRIMARY KEY,`cityname`TEXT,`cityShortname`TEXT,`state`TEXT,`countryShortName`TEXT,`countryLongName`TEXT,`region`TEXT,`country`INTEGER )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SavedNewsGo` (`idnews`INTEGER PRIMARY KEY, `titlenews`TEXT, `imagenews`TEXT,`textnews`TEXT,`htmlnews`TEXT,`sourcenews`INTEGER,`topicnews`INTEGER,`urlnews`INTEGER,`tempsnews`TEXT,`tempssavenews`TEXT,`isbreaking`INTEGER,`breakingstate`INTEGER,`ordre`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `NewsCacheGo` (`idnews`INTEGER PRIMARY KEY, `titlenews`TEXT, `imagenews`TEXT,`textnews`TEXT,`sourcenews`INTEGER,`topicnews`INTEGER,`urlnews`INTEGER,`temsnews`TEXT,`isbreaking`INTEGER,`breakingstate`INTEGER,`likes`INTEGER,`dislikes`INTEGER,`comments`INTEGER,`shares`INTEGER,`tab`INTEGER,`viewType`INTEGER,`ordre`INTEGER,`dashcall`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackEngagement3g` (`Id`INTEGER PRIMARY KEY, `User`TEXT,`Score`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `bannMe3g` (`userid`TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Sections` (`id`INTEGER PRIMARY KEY, `sectionName`TEXT,`sectionEdition`INTEGER,`sectionLocal`INTEGER,`sectionOrdre`INTEGER,`sectionPhoto`TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TopicsN` (`id`INTEGER PRIMARY KEY, `topicName`TEXT,`edition`INTEGER,`country`INTEGER,`ordreTopic`INTEGER,`topicPhoto`TEXT, `isinterestTopic`INTEGER, `isfollowedFopic`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackNewsN` (`Id`INTEGER PRIMARY KEY, `Time`TEXT,`Source`INTEGER,`Topic`INTEGER,`Local`INTEGER, `isBreaking`INTEGER, `isVideo`INTEGER,`Score`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TopicsGo` (`id`INTEGER PRIMARY KEY, `topicName`TEXT,`edition`INTEGER,`country`INTEGER,`ordreTopic`INTEGER,`topicPhoto`TEXT, `isinterestTopic`INTEGER, `isfollowedFopic`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackNewsX` (`Id`INTEGER PRIMARY KEY, `Time`TEXT,`Source`INTEGER,`Topic`INTEGER,`Local`INTEGER, `isBreaking`INTEGER, `isVideo`INTEGER,`Score`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `NewsNotif` (`idnews`INTEGER PRIMARY KEY, `timecreated`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Tabs` (`idtab`INTEGER PRIMARY KEY, `titletab`TEXT,`isactive`INTEGER,`ishide`INTEGER,`ordertab`INTEGER,`type`INTEGER,`istopic`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `FollowingTeam` (`TeamId`INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `NewCustomTabs` (`idtab`INTEGER PRIMARY KEY, `titletab`TEXT,`countrytab`INTEGER,`languetab`INTEGER,`keywordstab`TEXT,`typetab`INTEGER,`ordertab`INTEGER,`linktab`TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackuserNews` (`id_user`TEXT , `id_news`INTEGER ,`id_source`INTEGER ,`id_topic`INTEGER ,`country`INTEGER ,`langue`INTEGER , `newsKeyword`TEXT,`score`INTEGER ,`timeCreated`INTEGER,`type`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PostNotification` (`id_post`INTEGER )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PostCommentNotification` (`id_comment`INTEGER )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CommentNotification` (`id_comment`INTEGER )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `NewsNotification` (`id_news`INTEGER )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CountryEditions` (`id_country`INTEGER,`id_edition`INTEGER )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ReportedContent` (`id_content`INTEGER,`type_content`INTEGER )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `WeatherDash` (`cityName`TEXT,`weatherIcon`TEXT,`weatherDegree`TEXT,`weatherAlert`TEXT,`weatherStartdate`TEXT,`idCity`INTEGER,`weathercountry`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackShareButtons` (`id`INTEGER PRIMARY KEY,`name`VARCHAR,`number_of_shares`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `RateManagers` (`id`INTEGER,`id_ticket`INTEGER )");
        // UNIQUE(day,hour_start) allows one row per weekday and starting hour. This lets
        // onUsageStart use INSERT OR IGNORE and lets onUsagePause update by that pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackUserUsage` (`id`INTEGER PRIMARY KEY, `day`INTEGER, `hour_start`INTEGER,`hour_end`INTEGER DEFAULT 0, `duration`INTEGER DEFAULT 0,last_update INTEGER DEFAULT NULL, number_of_days INTEGER DEFAULT 1, CONSTRAINT UC_RANGE UNIQUE(day,hour_start)) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackNewsCityGo` (`id`INTEGER PRIMARY KEY,`ratio`INTEGER DEFAULT 0,`lastTrackedNewsId`INTEGER DEFAULT 0, `updateAt` INTEGER, `country` INTEGER , `language` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackNewsKeywords` (`id`TEXT PRIMARY KEY,`ratio`INTEGER DEFAULT 0,`lastTrackedNewsId`INTEGER DEFAULT 0, `updateAt` INTEGER, `country` INTEGER , `language` INTEGER, `topic` INTEGER)");
        // Keyed by the Ratio name as text, and ratio starts at 1 here. The city and keyword tables
        // default to 0, but the first insert in their increment methods writes 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackRatios` (`id`TEXT PRIMARY KEY,`ratio`INTEGER DEFAULT 1,`lastTrackedNewsId`INTEGER DEFAULT 0,`lastTrackedPostId`INTEGER DEFAULT 0, `updateAt` INTEGER)");
        // incrementTopicRatio inserts new topics with ratio 50, not this default of 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackTopicRatios` (`id`INTEGER PRIMARY KEY,`ratio`INTEGER DEFAULT 1,`lastTrackedNewsId`INTEGER DEFAULT 0, `updateAt` INTEGER) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackFriendsActions` (`id`TEXT PRIMARY KEY,`ratio`INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackFollowersActions` (`id`TEXT PRIMARY KEY,`ratio`INTEGER DEFAULT 0, `updateAt` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `VisitedNews` (`idnews`INTEGER PRIMARY KEY, `titlenews`TEXT, `imagenews`TEXT,`textnews`TEXT,`htmlnews`TEXT,`sourcenews`INTEGER,`topicnews`INTEGER,`urlnews`INTEGER,`tempsnews`TEXT,`tempssavenews`TEXT,`isbreaking`INTEGER,`breakingstate`INTEGER,`ordre`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackingSignUp` (`idtracking`INTEGER PRIMARY KEY,`id`INTEGER,`title`TEXT)");
        // isMuted defaults to 1 and isDisabled to 0. These match what isRoomNotificationsMuted and
        // isRoomNotificationsDisabled report for a room with no row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RoomNotificationGo` (`idroom`INTEGER PRIMARY KEY , `isMuted`INTERGER DEFAULT 1, `isDisabled`INTERGER DEFAULT 0)");
        // Seeding runs last, after TrackRatios has been created above.
        init(db);
    }

    /**
     * Upgrades by rerunning onCreate with no migration. New tables appear and no data is dropped,
     * but a column added to an existing CREATE statement is not added to a table that already
     * exists, so code reading such a column would fail on an upgraded database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        onCreate(sqLiteDatabase);
    }

    /**
     * Records a news item as visited. idnews is the key and the write replaces, so opening an item
     * again refreshes its row and its tempssavenews stamp, which getVisitedNews sorts on.
     */
    public static void AddVisitedNews(News n) {

        try {
            // The pattern is fixed width and runs from year down to second. Comparing two stamps
            // as text therefore gives the same order as comparing them as times, which the ORDER
            // BY on tempssavenews relies on.
            SimpleDateFormat s = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            String format = s.format(new Date());

            ContentValues values = new ContentValues();
            values.put("idnews", n.getId());
            values.put("titlenews", n.getTitle());
            values.put("imagenews", n.getImage());
            values.put("textnews", n.getText());
            // htmlnews receives the same text as textnews.
            values.put("htmlnews", n.getText());
            values.put("sourcenews", n.getSource().getId());
            // A news item with no topic leaves topicnews null instead of aborting the save.
            // getVisitedNews joins on topicnews, so such a row is stored but never returned there.
            try {
                values.put("topicnews", n.getTopic().getId());
            } catch (Exception e) {

            }
            values.put("urlnews", n.getUrl());
            values.put("tempsnews", n.getTemps());
            values.put("tempssavenews", format);
            values.put("isbreaking", n.isBreaking());
            values.put("breakingstate", n.getBreakingState());

            sharedDatabase.insertWithOnConflict("VisitedNews", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a custom tab keyed by idtab, replacing any earlier row with that id. getAllCustomTabs
     * returns the tab only while countrytab and languetab match the current defaults from Tools.
     */
    public static void addnewCustomTab(TabsNavigation t) {

        try {
            ContentValues values = new ContentValues();
            values.put("idtab", t.getId());
            values.put("titletab", t.getTitle());
            values.put("countrytab", t.getCountrytab());
            values.put("languetab", t.getLanguetab());
            values.put("keywordstab", t.getKeywords());
            values.put("typetab", t.getType());
            values.put("ordertab", t.getOrdertab());
            values.put("linktab", t.getLinkweb());
            sharedDatabase.insertWithOnConflict("NewCustomTabs", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Topic getTopic(int id) {
        return null;
    }

    /**
     * Reads the NewsCache list for one usedFor value, or the single row with that idnews when id
     * is above 0. Rows are ordered by highest dashcall first, then ordre ascending, then newest
     * idnews. After a list read, rows of that list that were not returned are deleted, so the
     * limit also trims the cache.
     */
    public static ArrayList<News> getCacheNews(int usedfor, int limit, int id) {
        ArrayList<News> news = new ArrayList<>();
        // Seeded with 0 so the NOT IN list below is never empty. Rows 12 and 15 give "0,12,15".
        String ids = "0";
        Cursor res = null;
        try {
            if (id > 0) {
                // With a positive id, usedfor and limit are ignored and the prune below is
                // skipped.
                res = sharedDatabase.rawQuery("SELECT * FROM NewsCache WHERE idnews=" + id, new String[]{});
            } else {
                res = sharedDatabase.rawQuery("SELECT * FROM NewsCache WHERE usedFor = " + usedfor + " ORDER BY dashcall DESC, ordre ASC, idnews DESC LIMIT " + limit, new String[]{});
            }
            while (res.moveToNext()) {
                News n = new News();
                n.setId(res.getInt(res.getColumnIndexOrThrow("idnews")));
                n.setTitle(res.getString(res.getColumnIndexOrThrow("titlenews")));
                n.setImage(res.getString(res.getColumnIndexOrThrow("imagenews")));
                n.setText(res.getString(res.getColumnIndexOrThrow("textnews")));
                // getSource runs one extra query per row. An unknown source id yields an empty
                // Source, not null.
                n.setSource(getSource(res.getInt(res.getColumnIndexOrThrow("sourcenews"))));
                n.setTopic(getTopic(res.getInt(res.getColumnIndexOrThrow("topicnews"))));
                n.setUrl(res.getString(res.getColumnIndexOrThrow("urlnews")));
                n.setTemps(res.getString(res.getColumnIndexOrThrow("temsnews")));
                n.setBreakingState(res.getInt(res.getColumnIndexOrThrow("breakingstate")));
                news.add(n);
                ids += "," + n.getId();
            }
        } finally {
            res.close();
        }
        // drop cached rows of this list that were not returned
        if (id == 0) {
            try {
                // Example: 30 cached rows for this usedFor and limit 20. The 10 rows past the
                // limit are deleted here, so the next read sees at most those 20 plus anything
                // saved since.
                sharedDatabase.execSQL("DELETE FROM NewsCache WHERE usedFor = " + usedfor + " AND idnews NOT IN (" + ids + ")");
            } catch (Exception e) {
            }
        }

        return news;
    }

    /**
     * Same flow as getCacheNews, over NewsCacheGo keyed by tab. It also restores the view type and
     * the like, dislike, comment and share counts. A read error is swallowed, and the prune below
     * still runs with the ids gathered before the error.
     */
    public static ArrayList<News> getCacheNewsGo(int tab, int limit, int id) {
        ArrayList<News> news = new ArrayList<>();
        // Seeded with 1 instead of 0. A cached row with idnews 1 is therefore kept by the prune
        // even when it was not returned.
        String ids = "1";
        Cursor res = null;
        try {
            if (id > 0) {
                res = sharedDatabase.rawQuery("SELECT * FROM NewsCacheGo WHERE idnews=" + id, new String[]{});
            } else {
                res = sharedDatabase.rawQuery("SELECT * FROM NewsCacheGo WHERE tab = " + tab + " ORDER BY dashcall DESC, ordre ASC, idnews DESC LIMIT " + limit, new String[]{});
            }
            while (res.moveToNext()) {
                News n = new News();
                n.setId(res.getInt(res.getColumnIndexOrThrow("idnews")));
                n.setViewType(res.getInt(res.getColumnIndexOrThrow("viewType")));
                n.setTitle(res.getString(res.getColumnIndexOrThrow("titlenews")));
                n.setImage(res.getString(res.getColumnIndexOrThrow("imagenews")));
                n.setText(res.getString(res.getColumnIndexOrThrow("textnews")));
                n.setSource(getSource(res.getInt(res.getColumnIndexOrThrow("sourcenews"))));
                n.setTopic(getTopic(res.getInt(res.getColumnIndexOrThrow("topicnews"))));
                n.setUrl(res.getString(res.getColumnIndexOrThrow("urlnews")));
                n.setTemps(res.getString(res.getColumnIndexOrThrow("temsnews")));
                n.setLikes(res.getInt(res.getColumnIndexOrThrow("likes")));
                n.setDislikes(res.getInt(res.getColumnIndexOrThrow("dislikes")));
                n.setTtcomments(res.getInt(res.getColumnIndexOrThrow("comments")));
                n.setTtpartages(res.getInt(res.getColumnIndexOrThrow("shares")));
                n.setBreakingState(res.getInt(res.getColumnIndexOrThrow("breakingstate")));
                news.add(n);
                ids += "," + n.getId();
            }
        } catch (Exception e) {
        } finally {
            res.close();
        }

        // drop cached rows of this tab that were not returned
        if (id == 0) {
            try {
                sharedDatabase.execSQL("DELETE FROM NewsCacheGo WHERE tab = " + tab + " AND idnews NOT IN (" + ids + ")");
            } catch (Exception e) {
            }
        }

        return news;
    }

    /**
     * Writes one news item into NewsCache for list usedfor, with its position and dashcall, then
     * caches its source and topic. idnews is the key, so saving an item for a second list moves it
     * out of the first. The three writes sit in separate try blocks; with a null topic,
     * getTopic().getId() throws before the NewsCache insert, but the Sources write still runs.
     */
    public static void saveNews(News n, int usedfor, int order, int dash) {
        try {
            ContentValues values = new ContentValues();
            values.put("idnews", n.getId());
            values.put("titlenews", n.getTitle());
            values.put("imagenews", n.getImage());
            values.put("textnews", n.getText());
            values.put("sourcenews", n.getSource().getId());
            values.put("topicnews", n.getTopic().getId());
            values.put("urlnews", n.getUrl());
            values.put("temsnews", n.getTemps());
            values.put("breakingstate", n.getBreakingState());
            values.put("usedFor", usedfor);
            values.put("ordre", order);
            values.put("dashcall", dash);

            sharedDatabase.insertWithOnConflict("NewsCache", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);


        } catch (Exception e) {
        }

        try {
            ContentValues values = new ContentValues();
            values.put("idsource", n.getSource().getId());
            values.put("namesource", n.getSource().getName());
            values.put("urlsource", n.getSource().getUrl());

            // The replace rewrites the whole Sources row with name and url only, so iconsource
            // becomes null on each save.
            sharedDatabase.insertWithOnConflict("Sources", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
        }


        try {
            ContentValues values = new ContentValues();
            values.put("id", n.getTopic().getId());
            values.put("name", n.getTopic().getTitle());
            values.put("edition", n.getTopic().getEdition());
            sharedDatabase.insertWithOnConflict("Topics", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
        }
    }

    /**
     * Same three-step write as saveNews, for the tab cache NewsCacheGo. idnews is the key there
     * too, so saving an item under another tab moves it out of the first tab.
     */
    public static void saveNewsGo(News n, int tab, int order, int dash) {
        try {
            ContentValues values = new ContentValues();
            values.put("idnews", n.getId());
            values.put("titlenews", n.getTitle());
            values.put("imagenews", n.getImage());
            values.put("textnews", n.getText());
            values.put("sourcenews", n.getSource().getId());
            values.put("topicnews", n.getTopic().getId());
            values.put("urlnews", n.getUrl());
            values.put("temsnews", n.getTemps());
            values.put("breakingstate", n.getBreakingState());
            values.put("likes", n.getLikes());
            values.put("dislikes", n.getDislikes());
            values.put("comments", n.getTtcomments());
            values.put("shares", n.getTtpartages());
            values.put("tab", tab);
            values.put("dashcall", dash);
            values.put("viewType", n.getViewType());
            values.put("ordre", order);

            sharedDatabase.insertWithOnConflict("NewsCacheGo", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
        }

        try {
            ContentValues values = new ContentValues();
            values.put("idsource", n.getSource().getId());
            values.put("namesource", n.getSource().getName());
            values.put("urlsource", n.getSource().getUrl());

            sharedDatabase.insertWithOnConflict("Sources", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
        }


        try {
            ContentValues values = new ContentValues();
            values.put("id", n.getTopic().getId());
            // The replace rewrites the whole Topics row, so ordre becomes null for any topic saved
            // here.
            values.put("topicName", n.getTopic().getTitle());
            values.put("topicPhoto", n.getTopic().getPhoto());
            values.put("edition", n.getTopic().getEdition());
            sharedDatabase.insertWithOnConflict("Topics", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {

        }
    }

    /**
     * Stores one prepared TrackNewsUser row for the current user. A blank keyword is skipped, and
     * any error, including a null keyword or a missing user, is swallowed. TrackuserNews has no
     * key or unique column, so CONFLICT_FAIL has nothing to conflict on, and repeats become
     * duplicate rows; addTrackNewsuser checks for repeats itself.
     */
    public static void addKeywordUser(Context c, TrackNewsUser track) {

        try {
            if (!track.getNewsKeyword().trim().isEmpty()) {
                ContentValues values = new ContentValues();
                values.put("id_user", User.getUser(c, false).getPublickey());


                values.put("id_news", track.getId_news());
                values.put("id_source", track.getId_source());
                values.put("id_topic", track.getId_topic());
                values.put("country", track.getCountry());
                values.put("langue", track.getLangue());
                values.put("newsKeyword", track.getNewsKeyword());
                values.put("score", track.getScore());
                values.put("type", track.getType());
                values.put("timeCreated", track.getTimeCreated());
                sharedDatabase.insertWithOnConflict("TrackuserNews", null, values,
                        SQLiteDatabase.CONFLICT_FAIL);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Splits the news keywords on commas and stores each trimmed, lower-cased keyword once per
     * (news, keyword, type). Keywords that are blank after trimming are skipped. The type
     * parameter is written to the type column, and timeCreated holds the current time in
     * seconds.
     */
    public static void addTrackNewsuser(Context c, News n, int score, int type) {

        try {
            // Seconds since the epoch. Every keyword from this call shares this stamp, which
            // getAllTrackNewsUser divides by 3600.
            Long timeCreated = System.currentTimeMillis() / 1000L;

            // A null keyword string throws here; the outer catch then skips every insert, but the
            // prune after the try still runs.
            for (String keyword : n.getKeywords().split(",")) {

                if (!keyword.trim().isEmpty()) {

                    // skip keywords already tracked for this news with the same type
                    if (!isKeywordexist(n, keyword.trim().toLowerCase(), type)) {
                        ContentValues values = new ContentValues();

                        try {
                            // Without a current user the row is still written, with id_user 0.
                            values.put("id_user", User.getUser(c, false).getPublickey());
                        } catch (Exception e) {
                            values.put("id_user", 0);
                        }

                        values.put("id_news", n.getId());
                        values.put("id_source", n.getSource().getId());
                        // A news item with no topic throws here. The inner try covers only the
                        // insert, so the outer catch ends the loop and the remaining keywords are
                        // dropped.
                        values.put("id_topic", n.getTopic().getId());
                        values.put("country", n.getCountrygo());
                        values.put("langue", n.getLanguego());
                        values.put("newsKeyword", keyword.trim().toLowerCase());
                        values.put("score", score);
                        values.put("type", type);
                        values.put("timeCreated", timeCreated);

                        try {
                            sharedDatabase.insertWithOnConflict("TrackuserNews", null, values,
                                    SQLiteDatabase.CONFLICT_FAIL);
                        } catch (Exception d) {
                            d.printStackTrace();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Keeps every row whose id_news appears among the 200 most recent rows by timeCreated,
            // and deletes rows of other news. The filter is by news id, not by row, so more than
            // 200 rows survive when news items inside that window have several keywords each.
            sharedDatabase.execSQL("DELETE FROM TrackuserNews WHERE id_news NOT IN (SELECT id_news FROM TrackuserNews ORDER BY timeCreated DESC LIMIT 200) ");
        } catch (Exception e) {

        }
    }

    /**
     * True when TrackuserNews already holds this news, keyword and type. Only the keyword is bound
     * as a parameter, and it must be passed trimmed and lower-cased to match what addTrackNewsuser
     * stores.
     */
    public static boolean isKeywordexist(News news, String keyword, int type) {
        boolean result = false;
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM TrackuserNews WHERE id_news=" + news.getId() + " AND newsKeyword= ? and type=" + type + "  ", new String[]{String.valueOf(keyword)});

            if (res.moveToNext()) {
                result = true;
            }
        } finally {
            res.close();
        }
        return result;
    }

    /**
     * Returns one row per id_topic. For a GROUP BY query, SQLite fills the other selected columns
     * from one row of the group, so id_news and newsKeyword come from some row of that topic, not
     * a chosen one. Groups whose picked keyword is blank are dropped.
     */
    public static ArrayList<TrackNewsUser> getAllTopicsKeywords() {
        ArrayList<TrackNewsUser> tracks = new ArrayList<>();
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM TrackuserNews   GROUP BY id_topic  ", new String[]{});
            while (res.moveToNext()) {
                if (!res.getString(res.getColumnIndexOrThrow("newsKeyword")).trim().isEmpty()) {
                    TrackNewsUser track = new TrackNewsUser();
                    // The integer columns are read as strings and parsed. A null value throws, and
                    // the catch ends the list early but keeps what was already read.
                    track.setId_news(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("id_news"))));
                    track.setId_source(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("id_source"))));
                    track.setId_topic(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("id_topic"))));
                    track.setNewsKeyword(res.getString(res.getColumnIndexOrThrow("newsKeyword")));
                    tracks.add(track);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            res.close();
        }
        return tracks;
    }

    /**
     * Ranks keywords by cc = SUM(score) * (timeCreated / 3600), using integer division. Three rows
     * of score 1 in a group whose picked timeCreated is 7200 give 3 * 2 = 6. timeCreated and the
     * ids come from one row of each group, so a larger picked timestamp raises the score.
     */
    public static ArrayList<TrackNewsUser> getAllTrackNewsUser() {
        ArrayList<TrackNewsUser> tracks = new ArrayList<>();
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT id_user,id_news,id_source,id_topic,lower(trim(newsKeyword)) as keyword,SUM(score)*(timeCreated/3600) as cc FROM TrackuserNews GROUP BY keyword   order by cc DESC  ", new String[]{});
            while (res.moveToNext()) {
                if (!res.getString(res.getColumnIndexOrThrow("keyword")).trim().isEmpty()) {
                    TrackNewsUser track = new TrackNewsUser();
                    track.setId_news(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("id_news"))));
                    track.setId_source(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("id_source"))));
                    track.setId_topic(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("id_topic"))));
                    track.setScore(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("cc"))));
                    track.setNewsKeyword(res.getString(res.getColumnIndexOrThrow("keyword")));
                    tracks.add(track);
                }
            }
        } catch (Exception ex) {
        } finally {
            res.close();
        }
        return tracks;
    }

    /**
     * Groups by id_news, giving one row per tracked news item. The keyword and ids are taken from
     * one row of each group, and groups whose keyword is blank are dropped.
     */
    public static ArrayList<TrackNewsUser> getAllTrackNewsUserByKeyword() {
        ArrayList<TrackNewsUser> tracks = new ArrayList<>();
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM TrackuserNews   GROUP BY id_news  ", new String[]{});
            while (res.moveToNext()) {
                if (!res.getString(res.getColumnIndexOrThrow("newsKeyword")).trim().isEmpty()) {
                    TrackNewsUser track = new TrackNewsUser();
                    track.setId_news(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("id_news"))));
                    track.setId_source(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("id_source"))));
                    track.setId_topic(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("id_topic"))));
                    track.setNewsKeyword(res.getString(res.getColumnIndexOrThrow("newsKeyword")));
                    tracks.add(track);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            res.close();
        }
        return tracks;
    }

    /**
     * The inner query scores keywords the same way getAllTrackNewsUser does. The outer query keeps
     * keywords whose picked id_topic matches, collapses them to one per news item and returns the
     * five highest scores. The topic is pasted into the SQL as an int.
     */
    public static ArrayList<TrackNewsUser> getAllTrackNewsUserByTopic(int topic) {
        ArrayList<TrackNewsUser> tracks = new ArrayList<>();
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM (SELECT id_user,id_news,id_source,id_topic,lower(trim(newsKeyword)) as keyword,SUM(score)*(timeCreated/3600) as cc FROM TrackuserNews GROUP BY keyword  order by cc ASC) as aa where aa.id_topic="
                    + topic + " GROUP BY aa.id_news order by aa.cc DESC LIMIT 5  ", new String[]{});
            while (res.moveToNext()) {
                if (!res.getString(res.getColumnIndexOrThrow("keyword")).trim().isEmpty()) {
                    TrackNewsUser track = new TrackNewsUser();
                    track.setId_news(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("id_news"))));
                    track.setId_source(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("id_source"))));
                    track.setId_topic(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("id_topic"))));
                    track.setScore(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("cc"))));
                    track.setNewsKeyword(res.getString(res.getColumnIndexOrThrow("keyword")));
                    tracks.add(track);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            res.close();
        }
        return tracks;
    }

    /**
     * CountryEditions has no key, so adding the same pair twice stores two rows.
     * clearCountryEditions empties the table.
     */
    public static void addcountryEdition(CountryModel countryEdition) {
        ContentValues values = new ContentValues();
        values.put("id_country", countryEdition.getId());
        values.put("id_edition", countryEdition.getEdition());
        try {
            sharedDatabase.insertWithOnConflict("CountryEditions", null, values,
                    SQLiteDatabase.CONFLICT_FAIL);
        } catch (Exception e) {

        }
    }

    /**
     * Only id_ticket is written and the id column stays null. isRateManager looks up the ticket by
     * id_ticket.
     */
    public static void addRateManager(Ticket ticket) {
        ContentValues values = new ContentValues();
        values.put("id_ticket", ticket.getId());
        try {
            sharedDatabase.insertWithOnConflict("RateManagers", null, values,
                    SQLiteDatabase.CONFLICT_FAIL);
        } catch (Exception e) {

        }
    }

    /**
     * Returns every edition stored for this country, one CountryModel per row. An empty list means
     * none were stored or a parse failed on the first row.
     */
    public static ArrayList<CountryModel> getCountryEditions(int id) {
        ArrayList<CountryModel> editions = new ArrayList<>();
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM CountryEditions where  id_country=" + id + " ", new String[]{});
            while (res.moveToNext()) {
                CountryModel ct = new CountryModel();
                ct.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("id_country"))));
                ct.setEdition(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("id_edition"))));
                editions.add(ct);
            }
        } catch (Exception e) {
        } finally {
            res.close();
        }
        return editions;

    }

    /**
     * Lists stored tabs by ordertab and maps the 1/0 ishide and istopic columns to booleans. A
     * null in a parsed column throws NumberFormatException; there is no catch, only finally, so
     * the error reaches the caller.
     */
    public static ArrayList<TabsNavigation> getalltabs() {
        ArrayList<TabsNavigation> tabs = new ArrayList<>();
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM Tabs ORDER BY ordertab ASC", new String[]{});
            while (res.moveToNext()) {
                TabsNavigation tn = new TabsNavigation();
                tn.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("idtab"))));
                tn.setTitle(res.getString(res.getColumnIndexOrThrow("titletab")));
                if (Integer.parseInt(res.getString(res.getColumnIndexOrThrow("ishide"))) == 1) {
                    tn.setIshide(true);
                } else {
                    tn.setIshide(false);
                }
                if (Integer.parseInt(res.getString(res.getColumnIndexOrThrow("istopic"))) == 1) {
                    tn.setIstopic(true);
                } else {
                    tn.setIstopic(false);
                }
                tn.setOrdertab(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("ordertab"))));
                // Stored tabs come back with type 0 whatever the type column holds.
                tn.setType(0);
                tabs.add(tn);
            }
        } finally {
            res.close();
        }
        return tabs;
    }

    /**
     * Same mapping as getalltabs, limited to rows with istopic 1, so setIstopic is true for every
     * returned tab.
     */
    public static ArrayList<TabsNavigation> getalltabsTopic() {
        ArrayList<TabsNavigation> tabs = new ArrayList<>();
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM Tabs where istopic=1 ORDER BY ordertab ASC", new String[]{});
            while (res.moveToNext()) {
                TabsNavigation tn = new TabsNavigation();
                tn.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("idtab"))));
                tn.setTitle(res.getString(res.getColumnIndexOrThrow("titletab")));
                if (Integer.parseInt(res.getString(res.getColumnIndexOrThrow("ishide"))) == 1) {
                    tn.setIshide(true);
                } else {
                    tn.setIshide(false);
                }
                if (Integer.parseInt(res.getString(res.getColumnIndexOrThrow("istopic"))) == 1) {
                    tn.setIstopic(true);
                } else {
                    tn.setIstopic(false);
                }
                tn.setOrdertab(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("ordertab"))));
                tn.setType(0);
                tabs.add(tn);
            }
        } finally {
            res.close();
        }
        return tabs;
    }

    /**
     * Returns the custom tabs for the current country and language, as given by Tools.defaultLocal
     * and Tools.defaultEdition. Tabs saved under another pair stay stored but are not returned.
     */
    public static ArrayList<TabsNavigation> getAllCustomTabs(Context c) {

        ArrayList<TabsNavigation> customTabs = new ArrayList<>();

        Cursor res = null;
        try {
            int local = Tools.defaultLocal(c);
            int edition = Tools.defaultEdition(c);
            res = sharedDatabase.rawQuery("SELECT * FROM NewCustomTabs where countrytab=" + local + " and languetab=" + edition + " ORDER BY ordertab ASC", new String[]{});

            while (res.moveToNext()) {
                TabsNavigation tn = new TabsNavigation();
                tn.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("idtab"))));
                tn.setTitle(res.getString(res.getColumnIndexOrThrow("titletab")));
                tn.setCountrytab(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("countrytab"))));
                tn.setLanguetab(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("languetab"))));
                tn.setKeywords(res.getString(res.getColumnIndexOrThrow("keywordstab")));
                tn.setType(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("typetab"))));
                tn.setOrdertab(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("ordertab"))));
                tn.setLinkweb(res.getString(res.getColumnIndexOrThrow("linktab")));
                tn.setIscustomTab(true);
                customTabs.add(tn);
            }

        } finally {
            res.close();
        }
        return customTabs;
    }

    /**
     * A tab counts as hidden when its row has ishide 1, or when it is a topic tab with no row at
     * all. Example: tab 9, a topic, not stored gives true; tab 9, not a topic, not stored gives
     * false.
     */
    public static boolean istabhide(TabsNavigation tn) {
        boolean result = false;
        Cursor res = null;
        try {

            res = sharedDatabase.rawQuery("SELECT * FROM Tabs WHERE  idtab= " + tn.getId() + " AND ishide=1  ", new String[]{});

            if (res.moveToNext()) {
                result = true;
            } else {
                if (tn.isIstopic()) {

                    if (!istabexist(tn.getId())) {
                        result = true;
                    }
                }
            }
        } finally {
            res.close();
        }


        return result;
    }

    /**
     * True when any row exists for the tab id, whatever its hide flag.
     */
    public static boolean istabexist(int idtab) {
        boolean result = false;
        Cursor res = null;
        try {

            res = sharedDatabase.rawQuery("SELECT * FROM Tabs WHERE idtab= " + idtab, new String[]{});

            if (res.moveToNext()) {
                result = true;
            }

        } finally {
            res.close();
        }


        return result;
    }

    /**
     * Moves an existing tab to ordertab. An unknown tab is inserted with that order and its own
     * hide flag.
     */
    public static void updateordertab(TabsNavigation tn, int ordertab) {

        if (istabexist(tn.getId())) {
            try {
                sharedDatabase.execSQL("UPDATE Tabs SET ordertab =" + ordertab + " WHERE idtab=" + tn.getId());
            } catch (Exception e) {
            }
        } else {
            addnewTab(tn, tn.isIshide() ? 1 : 0, ordertab);
        }
    }

    /**
     * Same as updateordertab, except a tab inserted here starts visible (ishide 0).
     */
    public static void updateordertabandadd(TabsNavigation tn, int ordertab) {


        if (istabexist(tn.getId())) {
            try {
                sharedDatabase.execSQL("UPDATE Tabs SET ordertab =" + ordertab + " WHERE idtab=" + tn.getId());
            } catch (Exception e) {
            }
        } else {
            addnewTab(tn, 0, ordertab);
        }
    }

    /**
     * Sets the hide flag of a stored tab. An unknown tab is inserted with that flag, and its id is
     * passed as the order argument.
     */
    public static void updateDisplaytab(TabsNavigation tn, int ishide) {


        if (istabexist(tn.getId())) {
            try {
                sharedDatabase.execSQL("UPDATE Tabs SET ishide =" + ishide + " WHERE idtab=" + tn.getId());
            } catch (Exception e) {
            }
        } else {
            addnewTab(tn, ishide, tn.getId());
        }
    }

    /**
     * True when the team id is stored in FollowingTeam.
     */
    public static boolean isTeamFollowed(Team team) {
        boolean result = false;
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM FollowingTeam WHERE TeamId= " + team.getTeamId(), new String[]{});

            if (res.moveToNext()) {
                result = true;
            }
        } finally {
            res.close();
        }
        return result;
    }

    /**
     * Stores the team id, then subscribes to the Firebase messaging topic "team_" plus the id. The
     * insert is outside the try, so a team already stored makes the TeamId key throw, and the
     * subscribe call is never reached.
     */
    public static void followTeam(Team team) {
        sharedDatabase.execSQL("INSERT INTO FollowingTeam (TeamId) values ('" + team.getTeamId() + "') ");
        try {
            FirebaseMessaging.getInstance().subscribeToTopic("team_" + team.getTeamId());
        } catch (Exception e) {

        }
    }

    /**
     * Deleting a team that is not stored changes nothing; the unsubscribe still runs.
     */
    public static void unfollowTeam(Team team) {
        sharedDatabase.execSQL("DELETE FROM FollowingTeam WHERE TeamId=" + team.getTeamId());
        try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("team_" + team.getTeamId());
        } catch (Exception e) {

        }
    }

    /**
     * A limit of 0 or below returns every followed team. There is no ORDER BY, so which teams a
     * positive limit keeps is not fixed.
     */
    public static ArrayList<Team> getAllFollowedTeam(int limit) {
        ArrayList<Team> teams = new ArrayList<>();
        Cursor res = null;
        try {
            if (limit > 0) {
                res = sharedDatabase.rawQuery("SELECT * FROM FollowingTeam  LIMIT  " + limit, new String[]{});
            } else {
                res = sharedDatabase.rawQuery("SELECT * FROM FollowingTeam ", new String[]{});
            }
            while (res.moveToNext()) {
                Team team = new Team();
                team.setTeamId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("TeamId"))));
                teams.add(team);
            }
        } finally {
            res.close();
        }
        return teams;
    }

    public static void deletefromvisitednews(int id) {
        try {
            sharedDatabase.execSQL("DELETE FROM VisitedNews WHERE idnews=" + id);
        } catch (Exception e) {

        }
    }

    /**
     * The table name is pasted into the SQL, so it must name a table that has an id column. The
     * quoted id still matches an integer id column, because SQLite applies the column's affinity
     * to the text literal.
     */
    public static void deleteById(String table, int id) {
        try {
            sharedDatabase.execSQL("DELETE FROM  " + table + " WHERE id = '" + id + "'");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a notified news item with the time in seconds. A repeat for the same idnews replaces
     * the row and refreshes timecreated, which getNotifNews sorts on.
     */
    public static void addnewsnotif(int id) {
        int timenow = (int) (Calendar.getInstance().getTime().getTime() / 1000);
        try {
            ContentValues values = new ContentValues();
            values.put("idnews", id);
            values.put("timecreated", timenow);
            sharedDatabase.insertWithOnConflict("NewsNotif", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {

        }
    }

    /**
     * TrackingSignUp is keyed by idtracking, which is not given, so every call adds a new row and
     * the replace never triggers. isTrackingDone only asks whether any row carries the id.
     */
    public static void addTracking(int id, String title) {

        try {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("title", title);
            sharedDatabase.insertWithOnConflict("TrackingSignUp", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True once addTracking has stored at least one row with this id.
     */
    public static boolean isTrackingDone(int id) {
        boolean result = false;
        Cursor res = null;
        try {

            res = sharedDatabase.rawQuery("SELECT * FROM TrackingSignUp WHERE id= " + id, new String[]{});

            if (res.moveToNext()) {
                result = true;
            }
        } finally {
            res.close();
        }

        return result;
    }

    /**
     * Returns at most one item: the one with the newest timecreated. The list is empty when
     * nothing has been recorded.
     */
    public static ArrayList<News> getNotifNews() {
        ArrayList<News> notifs = new ArrayList<>();
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM NewsNotif ORDER BY timecreated DESC LIMIT 1 ", new String[]{});
            while (res.moveToNext()) {
                News n = new News();
                n.setId(res.getInt(res.getColumnIndexOrThrow("idnews")));
                n.setTimenotif(res.getInt(res.getColumnIndexOrThrow("timecreated")));
                notifs.add(n);
            }
        } finally {
            res.close();
        }
        return notifs;
    }

    /**
     * Records a follow or unfollow in FollowingTopicsGo, keyed by TopicId, then copies the flag
     * into TopicsGo.isfollowedFopic, which getAllTopicsWithScoreN sorts on. A topic not yet in
     * TopicsGo gets no update there; trackNewsN sets its flag when it first writes the topic.
     */
    public static void insertTopic(Topic topic, Boolean isFollowed) {
        try {
            ContentValues values = new ContentValues();
            values.put("TopicId", topic.getId());
            // ContentValues binds the Boolean as 1 or 0, which matches the IsFollowing comparisons
            // in the other queries.
            values.put("IsFollowing", isFollowed);
            values.put("TopicName", topic.getTitle());
            values.put("TopicPhoto", topic.getPhoto());

            sharedDatabase.insertWithOnConflict("FollowingTopicsGo", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {

        }

        try {
            if (isFollowed) {
                sharedDatabase.execSQL("UPDATE TopicsGo SET isfollowedFopic = 1  WHERE Id=" + topic.getId());
            } else {
                sharedDatabase.execSQL("UPDATE TopicsGo SET isfollowedFopic = 0  WHERE Id=" + topic.getId());
            }
        } catch (Exception ee) {

        }
    }

    /**
     * Adds one click to the share button row with this id. An id with no row changes nothing, and
     * there is no try.
     */
    public static void incrementShareClicks(int index){
        sharedDatabase.execSQL("UPDATE TrackShareButtons SET number_of_shares = number_of_shares+1 WHERE id = "+index+";");
    }

    /**
     * Seeds the share button rows with zero clicks, using ids 1, 2, 3, 4, 6 and 7. id is the key
     * and there is no try, so a second call throws on the first insert. Id 5 is not seeded, so
     * getShareOrdered never reaches its case 5.
     */
    public static void insertShareItems(){

        sharedDatabase.execSQL("INSERT INTO TrackShareButtons(id,name,number_of_shares) VALUES(1,'facebook',0);");
        sharedDatabase.execSQL("INSERT INTO TrackShareButtons(id,name,number_of_shares) VALUES(2,'twitter',0);");
        sharedDatabase.execSQL("INSERT INTO TrackShareButtons(id,name,number_of_shares) VALUES(3,'telgram',0);");
        sharedDatabase.execSQL("INSERT INTO TrackShareButtons(id,name,number_of_shares) VALUES(4,'whatsapp',0);");
        sharedDatabase.execSQL("INSERT INTO TrackShareButtons(id,name,number_of_shares) VALUES(6,'messanger',0);");
        sharedDatabase.execSQL("INSERT INTO TrackShareButtons(id,name,number_of_shares) VALUES(7,'share',0);");
    }

    /**
     * Returns the share buttons with the most-clicked first and pairs each id with a drawable. Id
     * 7, and any id without a case, keeps the generic share icon set before the switch.
     */
    public static List<ShareItem> getShareOrdered(){

        String orderBy = "number_of_shares DESC";
        Cursor cursor = sharedDatabase.query(
                "TrackShareButtons",
                null,
                null,
                null,
                null,
                null,
                orderBy
        );

        List<ShareItem> shareItems = new ArrayList<>();
        while(cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));

            int icon = R.drawable.ic_share;
            switch (id){
                case 1:
                    icon = R.drawable.ic_facebook_share;
                    break;
                case 2:
                    icon = R.drawable.ic_twitter;
                    break;
                case 3:
                    icon = R.drawable.ic_telgram;
                    break;
                case 4:
                    icon = R.drawable.ic_whatsapp;
                    break;
                case 5:
                    icon = R.drawable.ic_insta;
                    break;
                case 6:
                    icon = R.drawable.ic_msg;
                    break;
            }

            int clicks = cursor.getInt(cursor.getColumnIndexOrThrow("number_of_shares"));
            shareItems.add(new ShareItem(id,icon,clicks));
        }

        // The cursor is closed only after the loop; an exception inside the loop would leave it
        // open.
        cursor.close();
        return shareItems;
    }

    /**
     * ReportedContent has no key, so reporting the same content twice stores two rows.
     * isReportedContent only checks that one exists.
     */
    public static void addReportedContent(int id, int type) {

        try {
            ContentValues values = new ContentValues();
            values.put("id_content", id);
            values.put("type_content", type);
            sharedDatabase.insertWithOnConflict("ReportedContent", null, values,
                    SQLiteDatabase.CONFLICT_FAIL);

        } catch (Exception e) {
        }
    }

    /**
     * Inserts or replaces a tab row keyed by idtab. The hide flag and the order come from the
     * arguments rather than from the tab. With order -1 and a tab whose own order is 3, the row
     * gets ordertab 3.
     */
    public static void addnewTab(TabsNavigation t, int isshide, int order) {

        // a negative order keeps the tab's own order
        int ordertab = order < 0 ? t.getOrdertab() : order;
        try {
            ContentValues values = new ContentValues();

            values.put("idtab", t.getId());
            values.put("titletab", t.getTitle());
            // isactive is a boolean, stored as 1 or 0.
            values.put("isactive", t.isIsactive());
            values.put("ishide", isshide);
            values.put("ordertab", ordertab);
            values.put("type", t.getType());
            values.put("istopic", t.isIstopic() ? 1 : 0);
            sharedDatabase.insertWithOnConflict("Tabs", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {

        }
    }

    /**
     * Pages through the News table newest first, ten rows at a time. oldId 0 gives the ten highest
     * ids, and oldId 500 gives the ten highest below 500. A positive id instead returns only that
     * row.
     */
    public static ArrayList<News> getSyncNews(int oldId, int id) {
        ArrayList<News> newsList = new ArrayList<>();
        Cursor res = null;
        try {
            if (id > 0) {
                res = sharedDatabase.rawQuery("SELECT * FROM News WHERE idnews=" + id, new String[]{});
            } else {
                res = sharedDatabase.rawQuery("SELECT * FROM News WHERE (idnews<" + oldId + " OR " + oldId + "=0) ORDER BY idnews DESC LIMIT 10", new String[]{});
            }
            while (res.moveToNext()) {
                News n = new News();
                n.setId(res.getInt(res.getColumnIndexOrThrow("idnews")));
                n.setTitle(res.getString(res.getColumnIndexOrThrow("titlenews")));
                n.setImage(res.getString(res.getColumnIndexOrThrow("imagenews")));
                n.setText(res.getString(res.getColumnIndexOrThrow("textnews")));
                n.setSource(getSource(res.getInt(res.getColumnIndexOrThrow("sourcenews"))));
                n.setTopic(getTopic(res.getInt(res.getColumnIndexOrThrow("topicnews"))));
                n.setUrl(res.getString(res.getColumnIndexOrThrow("urlnews")));
                n.setTemps(res.getString(res.getColumnIndexOrThrow("temsnews")));
                newsList.add(n);
            }
        } finally {
            res.close();
        }
        return newsList;
    }

    /**
     * Replaces the whole News table with the given list: it empties the table first, then writes
     * each item with its source and topic. An item that fails to write is skipped, so the table
     * can end up with fewer rows than the list.
     */
    public static void syncNews(ArrayList<News> news) {
        try {
            sharedDatabase.execSQL("DELETE FROM News");

        } catch (Exception ex) {
        }
        for (News d : news) {
            try {
                ContentValues values = new ContentValues();
                values.put("idnews", d.getId());
                values.put("titlenews", d.getTitle());
                values.put("imagenews", d.getImage());
                values.put("textnews", d.getText());
                values.put("sourcenews", d.getSource().getId());
                values.put("topicnews", d.getTopic().getId());
                values.put("urlnews", d.getUrl());
                values.put("temsnews", d.getTemps());

                sharedDatabase.insertWithOnConflict("News", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);


            } catch (Exception e) {

            }

            try {
                ContentValues values = new ContentValues();
                values.put("idsource", d.getSource().getId());
                values.put("namesource", d.getSource().getName());
                values.put("urlsource", d.getSource().getUrl());
                sharedDatabase.insertWithOnConflict("Sources", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception e) {
            }


            try {
                ContentValues values = new ContentValues();
                values.put("id", d.getTopic().getId());
                values.put("name", d.getTopic().getTitle());
                values.put("edition", d.getTopic().getEdition());
                sharedDatabase.insertWithOnConflict("Topics", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Lists followed cities of the current country from Tools.defaultLocal. A positive limit
     * returns the highest LocalIds first; otherwise every match is returned with no order. A parse
     * error stops the list and returns what was read.
     */
    public static ArrayList<City> getAllFollowedLocal(int limit, Context context) {
        ArrayList<City> tps = new ArrayList<>();
        Cursor res = null;
        try {
            int local = Tools.defaultLocal(context);
            if (limit > 0) {
                res = sharedDatabase.rawQuery("SELECT * FROM FollowingLocalsGo where country=" + local + "  ORDER BY LocalId DESC LIMIT  " + limit, new String[]{});
            } else {
                res = sharedDatabase.rawQuery("SELECT * FROM FollowingLocalsGo where country=" + local + " ", new String[]{});
            }
            while (res.moveToNext()) {
                City tp = new City();
                tp.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("LocalId"))));
                tp.setName(res.getString(res.getColumnIndexOrThrow("cityname")));
                tp.setShortname(res.getString(res.getColumnIndexOrThrow("cityShortname")));
                tp.setState(res.getString(res.getColumnIndexOrThrow("state")));
                tp.setCountryShortName(res.getString(res.getColumnIndexOrThrow("countryShortName")));
                tp.setCountryLongName(res.getString(res.getColumnIndexOrThrow("countryLongName")));
                tp.setRegion(res.getString(res.getColumnIndexOrThrow("region")));
                tp.setCountry(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("country"))));
                tps.add(tp);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            res.close();
        }
        return tps;
    }

    public static void clearNotFollowedcities(Context context, ArrayList<City> cities) {
        City.LocalCitiesListToString(cities).isEmpty();
    }

    /**
     * Saves a followed city, replacing any row with the same LocalId. If the write throws, the
     * method returns before the primary-city step. Otherwise, when City.getfollowedLocalCities
     * reports no cities, this city is made primary through Tools.setPrimaryCity.
     */
    public static void insertLocalCity(City city, Context context) {
        try {
            ContentValues values = new ContentValues();
            values.put("LocalId", city.getId());
            values.put("cityname", city.getName());
            values.put("cityShortname", city.getShortname());
            values.put("state", city.getState());
            values.put("countryShortName", city.getCountryShortName());
            values.put("countryLongName", city.getCountryLongName());
            values.put("region", city.getRegion());
            values.put("country", city.getCountry());
            sharedDatabase.insertWithOnConflict("FollowingLocalsGo", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            if (City.getfollowedLocalCities(context, 0).size() == 0) {
                Tools.setPrimaryCity(context, city);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Adds the user's public key to followinguser. That table has no key, so following twice
     * stores two rows. The Firebase messaging topic uses the user id, not the public key: "user_"
     * plus the id is subscribed when getActivenotif is 1 and unsubscribed otherwise. These two
     * calls sit outside any try.
     */
    public static void followuser(User user) {

        try {
            sharedDatabase.execSQL("INSERT INTO followinguser (followed) values (?) ", new Object[]{String.valueOf(user.getPublickey())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (user.getActivenotif() == 1) {
            FirebaseMessaging.getInstance().subscribeToTopic("user_" + user.getId());
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("user_" + user.getId());
        }
    }

    /**
     * The public key is bound as a parameter. A single matching row is enough for true.
     */
    public static boolean isUserfollowed(User user) {
        boolean result = false;
        Cursor res = null;

        try {

            res = sharedDatabase.rawQuery("SELECT * FROM followinguser WHERE followed= ?", new String[]{String.valueOf(user.getPublickey())});


            if (res.moveToNext()) {
                result = true;
            }
        } finally {
            res.close();
        }
        return result;
    }

    /**
     * Deletes every row for the public key, which also removes duplicates left by followuser, then
     * unsubscribes from the user's topic.
     */
    public static void unfollowUser(User user) {
        try {
            sharedDatabase.execSQL("DELETE FROM followinguser WHERE followed=?", new Object[]{String.valueOf(user.getPublickey())});
        } catch (Exception e) {

        }
        try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("user_" + user.getId());
        } catch (Exception ex) {

        }
    }

    /**
     * Empties the follow, engagement, block, tracking and saved tables in the listed order. One
     * try covers them all, so if one DELETE throws, the tables after it keep their rows. The
     * context parameter is not read.
     */
    public static void clearuserData(Context context) {
        try {
            sharedDatabase.execSQL("DELETE FROM followinguser ");
            sharedDatabase.execSQL("DELETE FROM Engagements ");
            sharedDatabase.execSQL("DELETE FROM EngagementsTopics ");
            sharedDatabase.execSQL("DELETE FROM bannedaUsers ");
            sharedDatabase.execSQL("DELETE FROM blockedUsers ");
            sharedDatabase.execSQL("DELETE FROM TrackNews ");
            sharedDatabase.execSQL("DELETE FROM TrackNewsTopics ");
            sharedDatabase.execSQL("DELETE FROM FollowingSourcesGo ");
            sharedDatabase.execSQL("DELETE FROM FollowingTopicsGo ");
            sharedDatabase.execSQL("DELETE FROM FollowingLocalsGo ");
            sharedDatabase.execSQL("DELETE FROM SavedNewsGo ");
            sharedDatabase.execSQL("DELETE FROM TrackEngagement3g ");

        } catch (Exception ex) {

        }
    }

    public static void clearCountryEditions() {
        try {
            sharedDatabase.execSQL("DELETE FROM CountryEditions ");
        } catch (Exception ex) {

        }
    }

    /**
     * Deletes only the custom tabs of the current country and language pair. Tabs saved under
     * other pairs stay.
     */
    public static void clearCustomTabs(Context c) {
        int local = Tools.defaultLocal(c);
        int edition = Tools.defaultEdition(c);
        try {
            sharedDatabase.execSQL("DELETE FROM NewCustomTabs WHERE countrytab=" + local + " and languetab=" + edition + "   ");
        } catch (Exception ex) {

        }
    }

    public static void clearTopicsGo() {
        try {
            sharedDatabase.execSQL("DELETE FROM TopicsGo");
        } catch (Exception ex) {

        }
    }

    public static void clearWeatherDash() {
        try {
            sharedDatabase.execSQL("DELETE FROM WeatherDash ");
        } catch (Exception ex) {

        }
    }

    public static void clearCacheNews() {
        try {
            sharedDatabase.execSQL("DELETE FROM NewsCacheGo ");
        } catch (Exception ex) {

        }
    }

    /**
     * Empties FollowingLocalsGo, the same table clearCities empties; FollowingTopicsGo is not
     * touched. There is no try, so an error reaches the caller.
     */
    public static void deleteFollowedTopics() {
        sharedDatabase.execSQL("DELETE FROM FollowingLocalsGo");

    }

    public static void clearCities(Context context) {
        sharedDatabase.execSQL("DELETE FROM FollowingLocalsGo ");
    }

    /**
     * Looks up one followed city by id within the current country. No match returns an empty City,
     * not null; null comes back only when the query or a parse throws.
     */
    public static City getPrimaryLocal(int localid, Context context) {
        City tp = new City();
        try {
            int local = Tools.defaultLocal(context);

            Cursor res = sharedDatabase.rawQuery("SELECT * FROM FollowingLocalsGo where LocalId=" + localid + " and country=" + local, new String[]{});

            while (res.moveToNext()) {
                tp.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("LocalId"))));
                tp.setName(res.getString(res.getColumnIndexOrThrow("cityname")));
                tp.setShortname(res.getString(res.getColumnIndexOrThrow("cityShortname")));
                tp.setState(res.getString(res.getColumnIndexOrThrow("state")));
                tp.setCountryShortName(res.getString(res.getColumnIndexOrThrow("countryShortName")));
                tp.setCountryLongName(res.getString(res.getColumnIndexOrThrow("countryLongName")));
                tp.setRegion(res.getString(res.getColumnIndexOrThrow("region")));
                tp.setCountry(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("country"))));
            }
        } catch (Exception ev) {
            ev.printStackTrace();
            tp = null;
        }
        return tp;
    }

    /**
     * Matches the id across all countries, unlike getPrimaryLocal and getAllFollowedLocal, which
     * filter on the current one.
     */
    public static boolean isLocalCityFollowed(int localid) {
        boolean result = false;
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM FollowingLocalsGo WHERE LocalId= " + localid, new String[]{});

            if (res.moveToNext()) {
                result = true;
            }
        } finally {
            res.close();
        }
        return result;
    }

    /**
     * True only when a row exists with the given flag. A source with no row returns false for both
     * true and false, so the two calls together tell followed, unfollowed and unknown apart.
     */
    public static boolean isSourceFollowedOrUnfollowed(int sourceId, Boolean isFollowed) {

        boolean result = false;
        Cursor res = null;
        try {
            int isF = 0;
            if (isFollowed) {
                isF = 1;
            }
            res = sharedDatabase.rawQuery("SELECT * FROM FollowingSourcesGo WHERE SourceId= " + sourceId + " AND IsFollowing=" + isF, new String[]{});

            if (res.moveToNext()) {
                result = true;
            }
        } finally {
            res.close();
        }
        return result;
    }

    /**
     * Same three-way check as isSourceFollowedOrUnfollowed, over FollowingTopicsGo.
     */
    public static boolean isTopicFollowedOrUnfollowed(int topicId, Boolean isFollowed) {

        boolean result = false;
        Cursor res = null;
        try {
            int isF = 0;
            if (isFollowed) {
                isF = 1;
            }
            res = sharedDatabase.rawQuery("SELECT * FROM FollowingTopicsGo WHERE TopicId= " + topicId + " AND IsFollowing=" + isF, new String[]{});

            if (res.moveToNext()) {
                result = true;
            }
        } finally {
            res.close();
        }
        return result;

    }

    /**
     * A positive limit returns the highest SourceIds first; otherwise every row with the flag is
     * returned, in no set order.
     */
    public ArrayList<Source> getAllFollowedOrUnfollowedSources(Boolean isFollowed, int limit) {
        ArrayList<Source> sources = new ArrayList<>();
        Cursor res = null;
        try {
            int isF = 0;
            if (isFollowed) {
                isF = 1;
            }
            if (limit > 0) {
                res = sharedDatabase.rawQuery("SELECT * FROM FollowingSourcesGo where IsFollowing=" + isF + " ORDER BY SourceId DESC LIMIT " + limit, new String[]{});
            } else {
                res = sharedDatabase.rawQuery("SELECT * FROM FollowingSourcesGo where IsFollowing=" + isF, new String[]{});
            }
            while (res.moveToNext()) {
                Source source = new Source();
                source.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("SourceId"))));
                source.setName(res.getString(res.getColumnIndexOrThrow("SourceName")));
                source.setUrl(res.getString(res.getColumnIndexOrThrow("SourceUrl")));

                sources.add(source);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            res.close();
        }
        return sources;
    }

    /**
     * The replace rewrites the whole row, and SourceIcon is not written here, so it becomes null.
     */
    public void insertSource(Source source, Boolean isFollowed) {
        try {
            ContentValues values = new ContentValues();
            int isF = isFollowed ? 1 : 0;
            values.put("SourceId", source.getId());
            values.put("IsFollowing", isF);
            values.put("SourceName", source.getName());
            values.put("SourceUrl", source.getUrl());
            values.put("Isverified", source.getIsverified());
            sharedDatabase.insertWithOnConflict("FollowingSourcesGo", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
        }
    }

    public void unblockUser(User user) {

        try {
            sharedDatabase.execSQL("DELETE FROM blockedUsers WHERE u_publicKey=?", new Object[]{String.valueOf(user.getPublickey())});
        } catch (Exception e) {
        }


    }

    /**
     * blockedUsers has no key. The isUserBlocked check is what keeps a user from being stored
     * twice.
     */
    public void blockUser(User user) {
        try {
            if (!isUserBlocked(user)) {
                ContentValues values = new ContentValues();
                values.put("u_publicKey", user.getPublickey());
                sharedDatabase.insertWithOnConflict("blockedUsers", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isUserBlocked(User user) {
        boolean result = false;
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM blockedUsers WHERE u_publicKey= ?", new String[]{String.valueOf(user.getPublickey())});

            if (res.moveToNext()) {
                result = true;
            }
        } finally {
            res.close();
        }
        return result;
    }

    /**
     * Each user comes back with only the public key set.
     */
    public static ArrayList<User> BlockedUsers() {

        ArrayList<User> users = new ArrayList<>();
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM blockedUsers ", new String[]{});
            while (res.moveToNext()) {
                User user = new User();
                user.setPublickey(res.getString(res.getColumnIndexOrThrow("u_publicKey")));
                users.add(user);
            }
        } finally {
            res.close();
        }
        return users;
    }

    /**
     * Reads bannMe3g, which blockMe fills. Each user comes back with only the public key set.
     */
    public static ArrayList<User> BlockMeUsers() {

        ArrayList<User> users = new ArrayList<>();
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM bannMe3g ", new String[]{});
            while (res.moveToNext()) {
                User user = new User();
                user.setPublickey(res.getString(res.getColumnIndexOrThrow("userid")));
                users.add(user);
            }
        } finally {
            res.close();
        }
        return users;
    }

    /**
     * A limit of 0 or below returns every followed user, with only the public key set.
     */
    public static ArrayList<User> getFollowedUsers(int limit) {
        ArrayList<User> users = new ArrayList<>();
        Cursor res = null;
        try {
            if (limit > 0) {
                res = sharedDatabase.rawQuery("SELECT * FROM followinguser LIMIT  " + limit, new String[]{});
            } else {
                res = sharedDatabase.rawQuery("SELECT * FROM followinguser", new String[]{});
            }
            while (res.moveToNext()) {
                User user = new User();
                user.setPublickey(res.getString(res.getColumnIndexOrThrow("followed")));
                users.add(user);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            res.close();
        }
        return users;
    }

    /**
     * Sums engagement scores per user in TrackEngagement3g and returns the top limit users,
     * leaving out followed and blocked ones. Both exclusion lists come from
     * User.upublicusersListToString and are pasted into NOT IN (...), so their text has to form a
     * valid SQL value list. If building the blocked list throws, it stays an empty string.
     */
    public static ArrayList<User> getAllUsersWithScore(int limit, Context context) {
        ArrayList<User> users = new ArrayList<>();
        String followed = "";
        String blocked = "";
        try {
            blocked = User.upublicusersListToString(User.getBlockedUsers(context));
        } catch (Exception e) {
        }
        ArrayList<User> followedUsers = User.getFollowedUsers(context, 0);
        try {
            followed = User.upublicusersListToString(followedUsers);
        } catch (Exception e) {
        }
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT SUM(Score) as totalscore,User FROM TrackEngagement3g  WHERE User NOT IN (" + followed
                    + ") and  User NOT IN (" + blocked
                    + " )  GROUP by TrackEngagement3g.User ORDER BY totalscore DESC LIMIT " + limit, new String[]{});
            while (res.moveToNext()) {
                User user = new User();
                user.setPublickey(res.getString(res.getColumnIndexOrThrow("User")));
                user.setScore(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("totalscore"))));
                users.add(user);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            res.close();
        }
        return users;
    }

    /**
     * Logs points against the news source and topic when their ids are positive, and the topic
     * branch also trims both engagement tables. There is no try, so an SQL error, or a news item
     * without a source or topic, reaches the caller.
     */
    public void insertEngagement(News news, int score) {
        if (news.getSource().getId() > 0) {
            sharedDatabase.execSQL("INSERT INTO Engagements (source,points) values ('" + news.getSource().getId() + "','" + score + "') ");
        }

        if (news.getTopic().getId() > 0) {
            sharedDatabase.execSQL("INSERT INTO EngagementsTopics (topic,points) values ('" + news.getTopic().getId() + "','" + score + "') ");
            // Trimming runs only after a topic insert. A run of source-only engagements can
            // therefore grow Engagements past 100 rows until the next topic insert.
            cleanEngagements();
        }
    }

    /**
     * Returns topic engagements newest first. The topic id is stored in Learner's source field.
     */
    public ArrayList<Learner> getEngagementStatsTopics() {
        ArrayList<Learner> ls = new ArrayList<>();
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM EngagementsTopics ORDER BY id DESC", new String[]{});

            while (res.moveToNext()) {
                Learner lr = new Learner();
                lr.setSource(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("topic"))));
                lr.setPoints(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("points"))));
                ls.add(lr);
            }
        } finally {
            res.close();
        }
        return ls;
    }

    /**
     * Returns source engagements newest first, one Learner per logged row.
     */
    public ArrayList<Learner> getEngagementStats() {
        ArrayList<Learner> ls = new ArrayList<>();
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM Engagements ORDER BY id DESC", new String[]{});
            while (res.moveToNext()) {
                Learner lr = new Learner();
                lr.setSource(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("source"))));
                lr.setPoints(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("points"))));
                ls.add(lr);
            }
        } finally {
            res.close();
        }
        return ls;
    }

    /**
     * The insert gives no Id, so each call normally adds a row with these points; getUserScore and
     * getAllUsersWithScore add the rows up. If the insert throws, the catch branch adds the points
     * to every existing row of this user instead.
     */
    public static void trackengagement(User user, int points) {
        try {
            ContentValues values = new ContentValues();
            values.put("User", user.getPublickey());
            values.put("Score", points);
            sharedDatabase.insertWithOnConflict("TrackEngagement3g", null, values,
                    SQLiteDatabase.CONFLICT_FAIL);
        } catch (Exception e) {
            try {
                sharedDatabase.execSQL("UPDATE TrackEngagement3g SET Score = Score+" + points + " WHERE User=?", new Object[]{String.valueOf(user.getPublickey())});
            } catch (Exception x) {

            }
        }
    }

    public static void cleanengagementsgo() {

        try {
            sharedDatabase.execSQL("DELETE FROM TrackEngagement3g");

        } catch (Exception ex) {

        }
    }

    /**
     * bannMe3g has no key, so the replace never triggers and repeats add rows. isBlockedme only
     * checks that one exists.
     */
    public static void blockMe(User user) {

        try {
            ContentValues values = new ContentValues();
            values.put("userid", user.getPublickey());

            sharedDatabase.insertWithOnConflict("bannMe3g", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void cleanblockMe() {
        try {
            sharedDatabase.execSQL("DELETE FROM bannMe3g");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both when no row matches and when the query throws.
     */
    public static boolean isBlockedme(User user) {
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM bannMe3g WHERE userid=?", new String[]{String.valueOf(user.getPublickey())});
            if (!res.moveToNext()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            res.close();
        }
        return true;
    }

    /**
     * True when addRateManager stored this ticket id. A query error reads as false.
     */
    public static boolean isRateManager(Ticket ticket) {

        boolean result = false;
        Cursor res = null;
        try {

            res = sharedDatabase.rawQuery("SELECT * FROM RateManagers WHERE id_ticket=" + ticket.getId(), new String[]{});

            if (res.moveToNext()) {
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * A room counts as muted unless one of its rows holds an isMuted value other than 1. With no
     * row, no handle or a query error the answer is true, which matches the column default.
     */
    public static boolean isRoomNotificationsMuted( int idRoom) {
        final SQLiteDatabase db = DBS.sharedDatabase;
        boolean isMuted = true;
        if (db != null) {
            try {
                Cursor rooms = db.query(
                        "RoomNotificationGo", new String[]{"*"}, "idroom = ?", new String[]{String.valueOf(idRoom)}, null, null, null
                );
                try{
                    while (rooms.moveToNext()) {
                        int mutedInt = rooms.getInt(rooms.getColumnIndexOrThrow("isMuted"));
                        if (mutedInt != 1) {
                            isMuted = false;
                        }
                    }
                } finally {
                    rooms.close();
                }
            }catch (Exception e){
            }
        }
        return isMuted;
    }

    /**
     * Flips isMuted for an existing room. A room with no row counts as muted, so it gets one with
     * isMuted 0 and isDisabled 0.
     */
    public static void toggleRoomsMessagesNotificationsSound(int idRoom) {
        final SQLiteDatabase db = DBS.sharedDatabase;
        if (db != null) {
            try {
                Cursor rooms = db.query(
                        "RoomNotificationGo",
                        new String[]{"*"},
                        "idroom = ?",
                        new String[]{String.valueOf(idRoom)},
                        null,
                        null,
                        null
                );
                try {
                    if(rooms.moveToNext()){
                        String roomId = rooms.getInt(rooms.getColumnIndexOrThrow("idroom")) + "";
                        int mutedInt = rooms.getInt(rooms.getColumnIndexOrThrow("isMuted"));
                        // A stored 1 is written as false and any other value as true, so the flag
                        // alternates on each call.
                        DBS.sharedDatabase.execSQL("UPDATE RoomNotificationGo SET isMuted = " + (mutedInt == 1 ? "false" : "true") + " WHERE idroom = '"+ roomId +"'");
                    } else {
                        DBS.sharedDatabase.execSQL("INSERT INTO RoomNotificationGo(idroom,isDisabled,isMuted) VALUES('"+ idRoom +"',0,0)");
                    }
                } finally {
                    rooms.close();
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * Flips isDisabled for a room that has a row. A room with no row counts as enabled, so the
     * first toggle inserts it as disabled, and also as muted.
     */
    public static void toggleRoomsMessagesNotifications(int idRoom) {
        final SQLiteDatabase db = DBS.sharedDatabase;
        if (db != null) {
            try {
                Cursor rooms = db.query(
                        "RoomNotificationGo",
                        new String[]{"*"},
                        "idroom = ?",
                        new String[]{String.valueOf(idRoom)},
                        null,
                        null,
                        null
                );
                try {
                    if(rooms.moveToNext()){
                        String roomId = rooms.getInt(rooms.getColumnIndexOrThrow("idroom")) + "";
                        int disabledInt = rooms.getInt(rooms.getColumnIndexOrThrow("isDisabled"));
                        // Same alternation as the mute toggle: a stored 1 becomes false and any
                        // other value becomes true.
                        DBS.sharedDatabase.execSQL("UPDATE RoomNotificationGo SET isDisabled = " + (disabledInt == 1 ? "false" : "true") + " WHERE idroom = '"+ roomId +"'");
                    } else {
                        DBS.sharedDatabase.execSQL("INSERT INTO RoomNotificationGo(idroom,isDisabled,isMuted) VALUES('"+ idRoom +"',1,1)");
                    }
                } finally {
                    rooms.close();
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * Default opposite to the mute check: a room is disabled only when some row holds isDisabled
     * 1. No row, no handle or an error gives false.
     */
    public static boolean isRoomNotificationsDisabled(int idRoom) {
        final SQLiteDatabase db = DBS.sharedDatabase;
        boolean isDisabled = false;
        if (db != null) {
            try {
                Cursor rooms = db.query(
                        "RoomNotificationGo", new String[]{"*"}, "idroom = ?", new String[]{String.valueOf(idRoom)}, null, null, null
                );
                try{
                    while (rooms.moveToNext()) {
                        int disabledInt = rooms.getInt(rooms.getColumnIndexOrThrow("isDisabled"));
                        if (disabledInt == 1) {
                            isDisabled = true;
                        }
                    }
                } finally {
                    rooms.close();
                }
            }catch (Exception e){
            }
        }
        return isDisabled;
    }

    /**
     * A row in NewsNotification marks the news item's notifications as off. enableNewsNotification
     * deletes the row and isDisabledNewsNotif tests for it. The table has no key, so disabling
     * twice stores two rows, and a single enable removes both.
     */
    public static void disableNewsNotification(News news) {
        ContentValues values = new ContentValues();
        values.put("id_news", news.getId());
        try {
            sharedDatabase.insertWithOnConflict("NewsNotification", null, values,
                    SQLiteDatabase.CONFLICT_FAIL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same row-presence switch as disableNewsNotification, for comments in CommentNotification.
     */
    public static void disableCommentNotification(Comment comment) {
        ContentValues values = new ContentValues();
        values.put("id_comment", comment.getId());
        try {
            sharedDatabase.insertWithOnConflict("CommentNotification", null, values,
                    SQLiteDatabase.CONFLICT_FAIL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same row-presence switch, for post comments in PostCommentNotification.
     */
    public static void disablePostCommentNotification(PostComment comment) {
        ContentValues values = new ContentValues();
        values.put("id_comment", comment.getId());
        try {
            sharedDatabase.insertWithOnConflict("PostCommentNotification", null, values,
                    SQLiteDatabase.CONFLICT_FAIL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same row-presence switch, for posts in PostNotification.
     */
    public static void disablePostNotification(UserContent post) {
        ContentValues values = new ContentValues();
        values.put("id_post", post.getId());
        try {
            sharedDatabase.insertWithOnConflict("PostNotification", null, values,
                    SQLiteDatabase.CONFLICT_FAIL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row for the id, which also clears repeated disables.
     */
    public static void enableNewsNotification(News news) {
        try {
            sharedDatabase.execSQL("DELETE FROM NewsNotification WHERE id_news =" + news.getId() + " ");
        } catch (Exception ex) {

        }
    }

    public static void enableCommentNotification(Comment comment) {
        try {
            sharedDatabase.execSQL("DELETE FROM CommentNotification WHERE id_comment =" + comment.getId() + " ");
        } catch (Exception ex) {

        }
    }

    public static void enablePostCommentNotification(PostComment comment) {
        try {
            sharedDatabase.execSQL("DELETE FROM PostCommentNotification WHERE id_comment =" + comment.getId() + " ");
        } catch (Exception ex) {

        }
    }

    public static void enablePostNotification(UserContent post) {
        try {
            sharedDatabase.execSQL("DELETE FROM PostNotification WHERE id_post =" + post.getId() + " ");
        } catch (Exception ex) {

        }
    }

    /**
     * Any query error reads as enabled (false).
     */
    public static boolean isDisabledNewsNotif(News news) {
        boolean result = false;
        try {
            Cursor res = sharedDatabase.rawQuery("SELECT * FROM NewsNotification WHERE id_news=" + news.getId() + " ", new String[]{});
            if (res.moveToNext()) {
                result = true;
            }

        } catch (Exception em) {

        }
        return result;
    }

    /**
     * Matches both id and type, so the same id reported under another type does not count.
     */
    public static boolean isReportedContent(int id, int type) {
        boolean result = false;
        try {
            Cursor res = sharedDatabase.rawQuery("SELECT * FROM ReportedContent WHERE id_content=" + id + " And  type_content=" + type, new String[]{});
            if (res.moveToNext()) {
                result = true;
            }

        } catch (Exception em) {
        }
        return result;
    }

    /**
     * Same presence test as isDisabledNewsNotif, over CommentNotification.
     */
    public static boolean isDisabledCommentNotif(Comment comment) {
        boolean result = false;
        try {
            Cursor res = sharedDatabase.rawQuery("SELECT * FROM CommentNotification WHERE id_comment=" + comment.getId() + " ", new String[]{});
            if (res.moveToNext()) {
                result = true;
            }

        } catch (Exception em) {
            em.printStackTrace();
        }
        return result;
    }

    /**
     * Same presence test, over PostCommentNotification.
     */
    public static boolean isDisabledPostCommentNotif(PostComment comment) {
        boolean result = false;
        try {
            Cursor res = sharedDatabase.rawQuery("SELECT * FROM PostCommentNotification WHERE id_comment=" + comment.getId() + " ", new String[]{});
            if (res.moveToNext()) {
                result = true;
            }

        } catch (Exception em) {

        }
        return result;
    }

    /**
     * Same presence test, over PostNotification.
     */
    public static boolean isDisabledPostNotif(UserContent post) {
        boolean result = false;
        try {
            Cursor res = sharedDatabase.rawQuery("SELECT * FROM PostNotification WHERE id_post=" + post.getId() + " ", new String[]{});
            if (res.moveToNext()) {
                result = true;
            }

        } catch (Exception em) {

        }
        return result;
    }

    /**
     * UPostsLike is keyed by id and there is no try, so liking a post twice throws to the caller.
     * isPostLiked reads the row.
     */
    public static void likePost(UserContent post) {
        sharedDatabase.execSQL("INSERT INTO UPostsLike (id) values (" + post.getId() + ") ");
    }

    public static void unlikePost(UserContent post) {
        sharedDatabase.execSQL("DELETE FROM UPostsLike WHERE id = " + post.getId());
    }

    public static boolean isPostLiked(UserContent post) {
        boolean result = false;
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM UPostsLike WHERE id= " + post.getId(), new String[]{});

            if (res.moveToNext()) {
                result = true;
            }
        } finally {
            res.close();
        }
        return result;
    }

    /**
     * Deletes any old reaction before inserting, so each news item holds one reaction row and the
     * id key never collides. The reaction goes in the type column, which getNewsOldReaction and
     * isNewsLiked read.
     */
    public static void likeNews(int idnews, int reaction) {
        unlikeNews(idnews);
        sharedDatabase.execSQL("INSERT INTO NewsLike (id,type) values ('" + idnews + "','" + reaction + "') ");
    }

    public static void unlikeNews(int idnews) {
        sharedDatabase.execSQL("DELETE FROM NewsLike WHERE id=" + idnews);
    }

    /**
     * Returns the stored type for the news item, or 0 when no reaction is stored.
     */
    public int getNewsOldReaction(int news) {
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM NewsLike WHERE id= " + news, new String[]{});

            if (res.moveToNext()) {
                return Integer.parseInt(res.getString(res.getColumnIndexOrThrow("type")));
            }
        } finally {
            res.close();
        }
        return 0;
    }

    /**
     * True only when the stored reaction equals the one asked for.
     */
    public static boolean isNewsLiked(int news, int reaction) {
        boolean result = false;
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM NewsLike WHERE id= " + news + " AND  type=" + reaction, new String[]{});

            if (res.moveToNext()) {
                result = true;
            }
        } finally {
            res.close();
        }
        return result;
    }

    /**
     * Same delete-then-insert step as likeNews, on NewsFeedLike.
     */
    public void likeNewsFeed(int idnews, int reaction) {
        unlikeNewsFeed(idnews);
        sharedDatabase.execSQL("INSERT INTO NewsFeedLike (id,type) values ('" + idnews + "','" + reaction + "') ");
    }

    public void unlikeNewsFeed(int idnews) {
        sharedDatabase.execSQL("DELETE FROM NewsFeedLike WHERE id=" + idnews);
    }

    /**
     * Returns the stored feed reaction, or 0 when none is stored.
     */
    public int getNewsFeedOldReaction(int news) {
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM NewsFeedLike WHERE id= " + news, new String[]{});

            if (res.moveToNext()) {
                return Integer.parseInt(res.getString(res.getColumnIndexOrThrow("type")));
            }
        } finally {
            res.close();
        }
        return 0;
    }

    /**
     * There is no delete first, so a second reaction on the same comment hits the id key, and the
     * error is swallowed. The first reaction therefore stays until unlikeComment. isCommentLiked
     * tests type 1 and isCommentDisliked tests type 0.
     */
    public void likeComment(int idnews, int reaction) {
        try {
            sharedDatabase.execSQL("INSERT INTO CommentLike (id,type) values ('" + idnews + "','" + reaction + "') ");

        } catch (Exception ex) {

        }

    }

    public void unlikeComment(int idnews) {
        sharedDatabase.execSQL("DELETE FROM CommentLike WHERE id=" + idnews);

    }

    public boolean isCommentLiked(int news) {
        boolean result = false;
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM CommentLike WHERE type=1 AND id= " + news, new String[]{});

            if (res.moveToNext()) {
                result = true;
            }
        } finally {
            res.close();
        }
        return result;
    }

    public boolean isCommentDisliked(int news) {
        boolean result = false;
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM CommentLike WHERE type=0 AND id= " + news, new String[]{});

            if (res.moveToNext()) {
                result = true;
            }
        } finally {
            res.close();
        }
        return result;
    }

    /**
     * Same insert-only rule as likeComment, on PostCommentLike; a repeated id is logged and
     * ignored.
     */
    public void likePostComment(int idnews, int reaction) {
        try {
            sharedDatabase.execSQL("INSERT INTO PostCommentLike (id,type) values ('" + idnews + "','" + reaction + "') ");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void unlikePostComment(int idnews) {
        sharedDatabase.execSQL("DELETE FROM PostCommentLike WHERE id=" + idnews);

    }

    public boolean isPostCommentLiked(int news) {
        boolean result = false;
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM PostCommentLike WHERE type=1 AND id= " + news, new String[]{});

            if (res.moveToNext()) {
                result = true;
            }
        } finally {
            res.close();
        }
        return result;
    }

    public boolean isPostCommentDisliked(int news) {
        boolean result = false;
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM PostCommentLike WHERE type=0 AND id= " + news, new String[]{});
            if (res.moveToNext()) {
                result = true;
            }
        } finally {
            res.close();
        }
        return result;
    }

    /**
     * Returns the Topics rows in ordre order, with id, name and edition set. A null id or edition
     * throws NumberFormatException to the caller.
     */
    public ArrayList<Topic> getAllTopics() {
        ArrayList<Topic> tps = new ArrayList<>();
        Cursor res = null;
        try {
            PreferenceManager.getDefaultSharedPreferences(context).getInt("edition", 1);
            res = sharedDatabase.rawQuery("SELECT * FROM Topics order by ordre", new String[]{});

            while (res.moveToNext()) {

                Topic tp = new Topic();
                tp.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("id"))));
                tp.setTitle(res.getString(res.getColumnIndexOrThrow("topicName")));
                tp.setEdition(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("edition"))));
                tps.add(tp);

            }
        } finally {
            res.close();
        }


        return tps;
    }

    /**
     * Maps each Sections row to a Topic with its section name, photo, edition, local and order,
     * sorted by sectionOrdre.
     */
    public static ArrayList<Topic> getAllSections() {
        ArrayList<Topic> sections = new ArrayList<>();
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM Sections order by sectionOrdre", new String[]{});
            while (res.moveToNext()) {
                Topic tp = new Topic();
                tp.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("id"))));
                tp.setTitle(res.getString(res.getColumnIndexOrThrow("sectionName")));
                tp.setPhoto(res.getString(res.getColumnIndexOrThrow("sectionPhoto")));
                tp.setEdition(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("sectionEdition"))));
                tp.setLocal(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("sectionLocal"))));
                tp.setOrdre(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("sectionOrdre"))));
                tp.setType(4);
                sections.add(tp);
            }
        } finally {
            res.close();
        }
        return sections;
    }

    /**
     * Inserts or replaces one section keyed by id.
     */
    public void insertSection(Topic topic) {
        try {
            ContentValues values = new ContentValues();
            values.put("id", topic.getId());
            values.put("sectionName", topic.getTitle());
            values.put("sectionPhoto", topic.getPhoto());
            values.put("sectionEdition", topic.getEdition());
            values.put("sectionLocal", topic.getLocal());
            values.put("sectionOrdre", topic.getOrdre());
            sharedDatabase.insertWithOnConflict("Sections", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
        }
    }

    /**
     * Adds the topic to Topics unless isTopicFollowed already finds it. sharedDatabase.insert
     * returns -1 instead of throwing when the write fails.
     */
    public void followTopic(Topic p) {
        if (!isTopicFollowed(p.getId())) {
            ContentValues values = new ContentValues();
            values.put("id", p.getId());
            values.put("topicName", p.getTitle());
            values.put("topicPhoto", p.getPhoto());
            values.put("edition", p.getEdition());
            values.put("ordre", p.getOrdre());

            sharedDatabase.insert("Topics", null, values);
        }
    }

    public void unfollowTopic(Topic p) {
        sharedDatabase.execSQL("DELETE FROM Topics WHERE id=" + p.getId());

    }

    /**
     * Returns every Topics row as a Topic with only the id set. saveNews, saveNewsGo, syncNews and
     * trackNews also write into Topics, so this list can hold more than the topics passed to
     * followTopic.
     */
    public ArrayList<Topic> followedTopics() {
        ArrayList<Topic> tps = new ArrayList<>();
        Cursor res = sharedDatabase.rawQuery("SELECT * FROM Topics", new String[]{});
        while (res.moveToNext()) {
            Topic tp = new Topic();
            tp.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("id"))));
            tps.add(tp);
        }
        try {
            res.close();
        } catch (Exception e) {
        }
        return tps;
    }

    public void removeAllTopics() {
        sharedDatabase.execSQL("DELETE FROM Topics");
    }

    /**
     * Counts every row in Topics; no edition filter is applied.
     */
    public int nbrTopicsInEdition() {
        Cursor res = null;
        try {

            res = sharedDatabase.rawQuery("SELECT COUNT(*) as cc FROM Topics ", new String[]{});

            if (res.moveToNext()) {
                return Integer.parseInt(res.getString(res.getColumnIndexOrThrow("cc")));
            }
        } finally {
            res.close();
        }
        return 0;
    }

    /**
     * A positive limit returns the highest TopicIds first; otherwise every row with the flag is
     * returned. Each topic is given type 2.
     */
    public ArrayList<Topic> getAllFollowedOrUnfollowedTopics(Boolean isFollowed, int limit) {
        ArrayList<Topic> tps = new ArrayList<>();
        Cursor res = null;
        try {
            int isF = 0;
            if (isFollowed) {
                isF = 1;
            }
            if (limit > 0) {
                res = sharedDatabase.rawQuery("SELECT * FROM FollowingTopicsGo WHERE IsFollowing= " + isF + " ORDER BY TopicId DESC LIMIT  " + limit, new String[]{});
            } else {
                res = sharedDatabase.rawQuery("SELECT * FROM FollowingTopicsGo WHERE IsFollowing= " + isF, new String[]{});
            }
            while (res.moveToNext()) {
                Topic tp = new Topic();
                tp.setType(2);
                tp.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("TopicId"))));
                tp.setTitle(res.getString(res.getColumnIndexOrThrow("TopicName")));
                tp.setPhoto(res.getString(res.getColumnIndexOrThrow("TopicPhoto")));
                tps.add(tp);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            res.close();
        }
        return tps;
    }

    /**
     * Adds the session length in seconds to the TrackUserUsage row that onUsageStart opened for
     * the same weekday and start hour, and sets hour_end to the current hour. The start Calendar
     * must be the one onUsageStart returned, or the WHERE clause matches another row or none.
     */
    public static void onUsagePause(Calendar start) {
        try {
            Calendar now = Calendar.getInstance();
            long dateAsMilliSec = DateUtils.getCurrentDateInMillis();
            int currentDay = DateUtils.getDayOfWeek(now);
            int currentHour = DateUtils.getHour(now);
            int currentMinute = DateUtils.getMinute(now);
            int currentSecond = DateUtils.getSecond(now);
            int hour = DateUtils.getHour(start);
            int minute = DateUtils.getMinute(start);
            int second = DateUtils.getSecond(start);
            int usageTime;
            // Example: start 10:50:30 and pause 10:55:10 give 5 * 60 - 20 = 280 seconds. Start
            // 9:50:00 and pause 10:05:00 give 3600 - 2700 = 900 seconds.
            if (hour == currentHour) {
                usageTime = (currentMinute - minute) * 60 + (currentSecond - second);
            } else {
                usageTime = (currentHour - hour) * 60 * 60 + (currentMinute - minute) * 60 + (currentSecond - second);
            }
            // number_of_days goes up by one, and last_update moves to today, only when last_update
            // differs from today's date value. Several sessions on one day therefore count as one
            // day.
            sharedDatabase.execSQL("UPDATE " +
                    " TrackUserUsage SET duration = duration + " + usageTime + ", " +
                    "number_of_days = CASE WHEN last_update != " + dateAsMilliSec + " THEN number_of_days + 1 ELSE number_of_days END, " +
                    "last_update = CASE WHEN last_update != " + dateAsMilliSec + " THEN " + dateAsMilliSec + " ELSE last_update END, " +
                    "hour_end = " + currentHour + " " +
                    "WHERE day = " + currentDay + " AND hour_start = " + hour);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the usage row for the current weekday and hour if none exists; INSERT OR IGNORE leaves
     * an existing row, with its duration and day count, untouched. hour_end starts one hour later,
     * and last_update starts at today's date value, so the first pause on that day does not bump
     * number_of_days.
     */
    public static Calendar onUsageStart() {
        Calendar userStartTime = Calendar.getInstance();
        long dateAsMilliSec = DateUtils.getCurrentDateInMillis();
        int currentDay = DateUtils.getDayOfWeek(userStartTime);
        int currentHour = DateUtils.getHour(userStartTime);
        sharedDatabase.execSQL("INSERT OR IGNORE INTO TrackUserUsage " +
                "(day,hour_start,hour_end,last_update,number_of_days) VALUES(" + currentDay + "," + currentHour + "," + (currentHour + 1) + "," + dateAsMilliSec + ",1)");
        return userStartTime;
    }

    /**
     * Looks up the usage row for this weekday and start hour, and returns it with the average
     * duration per counted day: 1800 seconds over 3 days gives 600. The unique (day, hour_start)
     * key means at most one row matches. Returns null when there is no row or on any error.
     */
    public static DayUsage getBestTime(int week_day, int current_hr){
        String[] selectionArgs = new String[]{String.valueOf(week_day), String.valueOf(current_hr)};
        DayUsage activeDay = null;
        try {
            Cursor cursor = sharedDatabase.query(
                    "TrackUserUsage",
                    null,
                    "day = ? AND hour_start = ?",
                    selectionArgs,
                    null,
                    null,
                    "duration DESC"
            );

            try{
                if (cursor.moveToNext()) {
                    int start = cursor.getInt(cursor.getColumnIndexOrThrow("hour_start"));
                    int end = cursor.getInt(cursor.getColumnIndexOrThrow("hour_end"));
                    int workingDays = cursor.getInt(cursor.getColumnIndexOrThrow("number_of_days"));
                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration")) / workingDays;
                    if(start <= current_hr || current_hr <= end){
                        activeDay = new DayUsage(
                                week_day,
                                start,
                                end,
                                duration
                        );
                    }
                }
            } finally {
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return activeDay;
    }

    /**
     * Same query and averaging as getBestTime.
     */
    public static DayUsage getDayTimeUsage(int week_day, int current_hr){
        String[] selectionArgs = new String[]{String.valueOf(week_day), String.valueOf(current_hr)};
        DayUsage activeDay = null;
        try {
            Cursor cursor = sharedDatabase.query(
                    "TrackUserUsage",
                    null,
                    "day = ? AND hour_start = ?",
                    selectionArgs,
                    null,
                    null,
                    "duration DESC"
            );

            try{
                if (cursor.moveToNext()) {
                    int start = cursor.getInt(cursor.getColumnIndexOrThrow("hour_start"));
                    int end = cursor.getInt(cursor.getColumnIndexOrThrow("hour_end"));
                    int workingDays = cursor.getInt(cursor.getColumnIndexOrThrow("number_of_days"));
                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration")) / workingDays;
                    if(start <= current_hr || current_hr <= end){
                        activeDay = new DayUsage(
                                week_day,
                                start,
                                end,
                                duration
                        );
                    }
                }
            } finally {
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return activeDay;
    }

    /**
     * Builds the tracking JSON string from several tables. Cities and keywords for the given
     * country and language are capped at limit rows each; it adds the topic ratios above id 1, the
     * TrackRatios counters, the follower actions and last_seen from Tools.getTimeForYou. Each
     * entry is a one-key object mapping id to ratio, except keywords, which carry keyword, ratio
     * and topic. mInstance must exist for last_seen.
     */
    public static String getTrackingData(int country, int language, int limit) throws JSONException {
        String[] projection = {"*"};
        JSONObject data = new JSONObject();
        JSONArray citiesRatios = new JSONArray();
        String[] selectionArgs = new String[]{String.valueOf(country), String.valueOf(language)};
        Cursor cursor = sharedDatabase.query("TrackNewsCityGo", projection, "country = ? AND language = ?", selectionArgs, null, null, "ratio DESC",
                String.valueOf(limit));
        while (cursor.moveToNext()) {
            int dbCityId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            int dbRatio = cursor.getInt(cursor.getColumnIndexOrThrow("ratio"));
            JSONObject item = new JSONObject();
            item.put(String.valueOf(dbCityId), dbRatio);
            citiesRatios.put(item);
        }
        data.put("citiesRatios", citiesRatios);
        JSONArray keywordsRatios = new JSONArray();
        // Keywords are fetched per topic id from 1 to 11, up to limit each, so with limit 5 the
        // array can hold 55 items; the merged array is then sorted by ratio across topics.
        // Keywords stored under a topic outside 1 to 11 are left out.
        for (int topic = 1; topic < 12; topic++) {
            String[] topicArgs = new String[]{String.valueOf(country), String.valueOf(language), String.valueOf(topic)};
            Cursor keywords = sharedDatabase.query("TrackNewsKeywords", projection, "country = ? AND language = ? AND topic = ? ", topicArgs, null,
                    null, "ratio DESC", String.valueOf(limit));
            while (keywords.moveToNext()) {
                String dbId = keywords.getString(keywords.getColumnIndexOrThrow("id"));
                int dbRatio = keywords.getInt(keywords.getColumnIndexOrThrow("ratio"));
                keywords.getInt(keywords.getColumnIndexOrThrow("country"));
                keywords.getInt(keywords.getColumnIndexOrThrow("language"));
                int dbTopic = keywords.getInt(keywords.getColumnIndexOrThrow("topic"));
                JSONObject item = new JSONObject();
                item.put("keyword", dbId);
                item.put("ratio", dbRatio);
                item.put("topic", dbTopic);
                keywordsRatios.put(item);
            }
        }
        data.put("keywordsRatios", sortJSONArrayByRatio(keywordsRatios));
        JSONArray topicsRatios = new JSONArray();
        Cursor topics = sharedDatabase.query("TrackTopicRatios", projection, null, null, null, null, null);
        while (topics.moveToNext()) {
            int dbTopicId = topics.getInt(topics.getColumnIndexOrThrow("id"));
            int dbRatio = topics.getInt(topics.getColumnIndexOrThrow("ratio"));
            // Topic ids of 1 and below are left out of topicsRatios.
            if (dbTopicId > 1) {
                JSONObject item = new JSONObject();
                item.put(String.valueOf(dbTopicId), dbRatio);
                topicsRatios.put(item);
            }
        }
        data.put("topicsRatios", topicsRatios);
        JSONArray ratios = new JSONArray();
        Cursor ratioRows = sharedDatabase.query("TrackRatios", projection, null, null, null, null, null);
        while (ratioRows.moveToNext()) {
            String dbId = ratioRows.getString(ratioRows.getColumnIndexOrThrow("id"));
            int dbRatio = ratioRows.getInt(ratioRows.getColumnIndexOrThrow("ratio"));
            JSONObject item = new JSONObject();
            item.put(String.valueOf(dbId), dbRatio);
            ratios.put(item);
        }
        data.put("ratios", ratios);
        JSONArray followers = new JSONArray();
        Cursor followerRows = sharedDatabase.query("TrackFollowersActions", projection, null, null, null, null, null);
        while (followerRows.moveToNext()) {
            String dbId = followerRows.getString(followerRows.getColumnIndexOrThrow("id"));
            int dbRatio = followerRows.getInt(followerRows.getColumnIndexOrThrow("ratio"));
            JSONObject item = new JSONObject();
            item.put(String.valueOf(dbId), dbRatio);
            followers.put(item);
        }
        data.put("followers", followers);
        data.put("last_seen", Tools.getTimeForYou(mInstance.context));
        return data.toString();
    }

    // sorts the objects by their "ratio" value, highest first
    public static JSONArray sortJSONArrayByRatio(JSONArray array) {
        // A null input, or any failure while copying or sorting, returns null rather than the
        // input array.
        if (array != null) {
            try {
                JSONArray sorted = new JSONArray();
                List<JSONObject> items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    items.add(array.getJSONObject(i));
                }
                Collections.sort(items, new Comparator<JSONObject>() {
                    private static final String KEY_NAME = "ratio";

                    @Override
                    public int compare(JSONObject first, JSONObject second) {
                        int secondRatio = 0;
                        int firstRatio = 0;
                        try {
                            // The casts need the ratio stored as an Integer, as getTrackingData
                            // stores it. A missing ratio leaves that side at 0; any other type
                            // throws ClassCastException, which the outer catch turns into null.
                            firstRatio = (Integer) first.get(KEY_NAME);
                            secondRatio = (Integer) second.get(KEY_NAME);
                        } catch (JSONException e) {
                        }
                        // Second minus first puts higher ratios first. Comparing ratio 3 (first)
                        // with ratio 7 (second) returns 4, which is above 0, so the 7 is placed
                        // ahead.
                        return secondRatio - firstRatio;
                    }
                });
                for (int i = 0; i < array.length(); i++) {
                    sorted.put(items.get(i));
                }
                return sorted;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Counts a news view for a city; an unknown city is inserted with ratio 1 and the caller's
     * country and language. With isUnique, a call is skipped when newsId equals the last tracked
     * one, so news 7, 7, 8, 7 on a new city ends with ratio 3: only an immediate repeat is
     * ignored.
     */
    public static void incrementCityRatio(int cityID, int newsId, int country, int language, boolean isUnique){
        String[] projection = {"*"};
        String[] selectionArgs = new String[]{String.valueOf(cityID)};
        Cursor cursor = sharedDatabase.query(
                "TrackNewsCityGo",     // The table to query
                projection,               // The array of columns to return (pass null to get all)
                "id = ?",              // The columns for the WHERE clause
                selectionArgs,                     // The values for the WHERE clause
                null,                     // don't group the rows
                null,                     // don't filter by row groups
                null                 // don't sort
        );

        if (cursor.moveToNext()) {
            int dbCityId;
            int dbCityRatio;
            int dbLastTrackedNewsId;
            dbCityId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            dbCityRatio = cursor.getInt(cursor.getColumnIndexOrThrow("ratio"));
            dbLastTrackedNewsId = cursor.getInt(cursor.getColumnIndexOrThrow("lastTrackedNewsId"));

            if (isUnique){
                if (newsId != dbLastTrackedNewsId){
                    sharedDatabase.execSQL("UPDATE TrackNewsCityGo SET ratio = " + (dbCityRatio+1) + ", updateAt = " + DateUtils.getInMillis() + ", lastTrackedNewsId = " + newsId + " WHERE id = " + dbCityId);
                }
            } else {
                sharedDatabase.execSQL("UPDATE TrackNewsCityGo SET ratio = " + (dbCityRatio+1) + ", updateAt = " + DateUtils.getInMillis() + ", lastTrackedNewsId = " + newsId + " WHERE id = " + dbCityId);
            }
        }else{
            // country and language are written only here. Later updates keep the values from the
            // first call.
            sharedDatabase.execSQL("INSERT INTO TrackNewsCityGo(id,ratio,lastTrackedNewsId,country,language,updateAt) VALUES("+cityID+",1,"+ newsId +","+ country +","+ language +","+ DateUtils.getInMillis() +")");
        }
    }

    /**
     * Same count-or-insert rule as incrementCityRatio, for a keyword id. On insert, country,
     * language and topic are taken from the news item. The keyword is bound as a parameter, and a
     * news item with no topic makes the insert throw.
     */
    public static void incrementKeywordRatio(String keyword, News news, boolean isUnique){
        String[] projection = {"*"};
        String[] selectionArgs = new String[]{String.valueOf(keyword)};
        Cursor cursor = sharedDatabase.query(
                "TrackNewsKeywords",     // The table to query
                projection,               // The array of columns to return (pass null to get all)
                "id = ?",              // The columns for the WHERE clause
                selectionArgs,                     // The values for the WHERE clause
                null,                     // don't group the rows
                null,                     // don't filter by row groups
                null                 // don't sort
        );

        if (cursor.moveToNext()) {
            String dbId;
            int dbRatio;
            int dbLastTrackedNewsId;
            dbId = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            dbRatio = cursor.getInt(cursor.getColumnIndexOrThrow("ratio"));
            dbLastTrackedNewsId = cursor.getInt(cursor.getColumnIndexOrThrow("lastTrackedNewsId"));
            if (isUnique){
                if (news.getId() != dbLastTrackedNewsId){
                    sharedDatabase.execSQL("UPDATE TrackNewsKeywords SET ratio = " + (dbRatio+1) + ", updateAt = " + DateUtils.getInMillis() + ", lastTrackedNewsId = " + news.getId() + " WHERE id = ?", new Object[]{String.valueOf(dbId)});
                }
            } else {
                sharedDatabase.execSQL("UPDATE TrackNewsKeywords SET ratio = " + (dbRatio+1) + ", updateAt = " + DateUtils.getInMillis() + ", lastTrackedNewsId = " + news.getId() + " WHERE id = ?", new Object[]{String.valueOf(dbId)});
            }
        }else{
            sharedDatabase.execSQL("INSERT INTO TrackNewsKeywords(id,ratio,lastTrackedNewsId,country,language,updateAt,topic) VALUES(?,1,"+ news.getId() +","+ news.getCountrygo() +","+ news.getLanguego() +","+ DateUtils.getInMillis() +","+news.getTopic().getId()+")", new Object[]{String.valueOf(keyword)});
        }


        try {
            // Keeps the 200 keywords with the highest ratio. A new keyword inserted with ratio 1
            // can be removed at once when the table already holds 200 others with ratio 1 or more.
            sharedDatabase.execSQL("DELETE FROM TrackNewsKeywords WHERE id NOT IN (SELECT id FROM TrackNewsKeywords ORDER BY ratio DESC LIMIT 200) ");
        } catch (Exception e) {
        }
    }

    /**
     * Adds one to the TrackRatios row named by ratio.toString(), the same text init stored. A name
     * with no seeded row is ignored, and errors are swallowed.
     */
    public static void incrementRatio(Ratio ratio){
        try {
            String[] projection = {"*"};
            String[] selectionArgs = new String[]{ratio.toString()};
            Cursor cursor = sharedDatabase.query(
                    "TrackRatios",     // The table to query
                    projection,               // The array of columns to return (pass null to get all)
                    "id = ?",              // The columns for the WHERE clause
                    selectionArgs,                     // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    null                 // don't sort
            );

            if (cursor.moveToNext()) {
                String dbId;
                int dbRatio;
                dbId = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                dbRatio = cursor.getInt(cursor.getColumnIndexOrThrow("ratio"));
                cursor.getInt(cursor.getColumnIndexOrThrow("lastTrackedNewsId"));
                sharedDatabase.execSQL("UPDATE TrackRatios SET ratio = " + (dbRatio+1) + ", updateAt = " + DateUtils.getInMillis() + " WHERE id = '" + dbId+"'");
            }
        } catch (Exception ex){
        }
    }

    /**
     * Counts only while the row's lastTrackedNewsId is -1, then stores newsId there, so later
     * calls do nothing until that column is set back to -1. Rows seeded by init start at 0, not
     * -1.
     */
    public static void incrementRatio(Ratio ratio, int newsId){
        try {
            String[] projection = {"*"};
            String[] selectionArgs = new String[]{ratio.toString()};
            Cursor cursor = sharedDatabase.query(
                    "TrackRatios",     // The table to query
                    projection,               // The array of columns to return (pass null to get all)
                    "id = ?",              // The columns for the WHERE clause
                    selectionArgs,                     // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    null                 // don't sort
            );

            if (cursor.moveToNext()) {
                String dbId;
                int dbRatio;
                dbId = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                dbRatio = cursor.getInt(cursor.getColumnIndexOrThrow("ratio"));
                int dbLastTrackedNewsId = cursor.getInt(cursor.getColumnIndexOrThrow("lastTrackedNewsId"));
                if (dbLastTrackedNewsId == -1){
                    sharedDatabase.execSQL("UPDATE TrackRatios SET ratio = " + (dbRatio+1) + ", updateAt = " + DateUtils.getInMillis() + ", lastTrackedNewsId = " + newsId + " WHERE id = '" + dbId+"'");
                }
            }
        } catch (Exception ex){
        }
    }

    /**
     * With isUnique, counts when the stored id is -1 or differs from newsId, so only an immediate
     * repeat of the same news is ignored; without isUnique, every call counts. Both paths store
     * newsId.
     */
    public static void incrementRatio(Ratio ratio, int newsId, boolean isUnique){
        try {
            String[] projection = {"*"};
            String[] selectionArgs = new String[]{ratio.toString()};
            Cursor cursor = sharedDatabase.query(
                    "TrackRatios",     // The table to query
                    projection,               // The array of columns to return (pass null to get all)
                    "id = ?",              // The columns for the WHERE clause
                    selectionArgs,                     // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    null                 // don't sort
            );

            if (cursor.moveToNext()) {
                String dbId;
                int dbRatio;
                dbId = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                dbRatio = cursor.getInt(cursor.getColumnIndexOrThrow("ratio"));
                int dbLastTrackedNewsId = cursor.getInt(cursor.getColumnIndexOrThrow("lastTrackedNewsId"));
                if (isUnique){
                    if (dbLastTrackedNewsId == -1 || newsId != dbLastTrackedNewsId){
                        sharedDatabase.execSQL("UPDATE TrackRatios SET ratio = " + (dbRatio+1) + ", updateAt = " + DateUtils.getInMillis() + ", lastTrackedNewsId = " + newsId + " WHERE id = '" + dbId+"'");
                    }
                } else {
                    sharedDatabase.execSQL("UPDATE TrackRatios SET ratio = " + (dbRatio+1) + ", updateAt = " + DateUtils.getInMillis() + ", lastTrackedNewsId = " + newsId + " WHERE id = '" + dbId+"'");
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Post counterpart of the unique path above, using lastTrackedPostId instead of the news
     * column. With isUnique false nothing is updated.
     */
    public static void incrementRatioPosts(Ratio ratio, int postId, boolean isUnique){
        try {
            String[] projection = {"*"};
            String[] selectionArgs = new String[]{ratio.toString()};
            Cursor cursor = sharedDatabase.query(
                    "TrackRatios",     // The table to query
                    projection,               // The array of columns to return (pass null to get all)
                    "id = ?",              // The columns for the WHERE clause
                    selectionArgs,                     // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    null                 // don't sort
            );

            if (cursor.moveToNext()) {
                String dbId;
                int dbRatio;
                dbId = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                dbRatio = cursor.getInt(cursor.getColumnIndexOrThrow("ratio"));
                int lastTrackedPostId = cursor.getInt(cursor.getColumnIndexOrThrow("lastTrackedPostId"));
                if (isUnique) {
                    if (lastTrackedPostId == -1 || postId != lastTrackedPostId){
                        sharedDatabase.execSQL("UPDATE TrackRatios SET ratio = " + (dbRatio+1) + ", updateAt = " + DateUtils.getInMillis() + ", lastTrackedPostId = " + postId + " WHERE id = '" + dbId+"'");
                    }
                }
            }
        } catch (Exception ex){
        }
    }

    // decrements the ratio of the given row; the update always targets TrackTopicRatios
    public static void deIncrementRatio(String table, String id){
        String[] projection = {"*"};
        String[] selectionArgs = new String[]{id};
        // Reads the current ratio from the given table by id. The update runs only above 0, so a
        // ratio of 0 stays at 0.
        Cursor cursor = sharedDatabase.query(table, projection, "id = ?", selectionArgs, null, null, null);
        if (cursor.moveToNext()) {
            int dbRatio = cursor.getInt(cursor.getColumnIndexOrThrow("ratio"));
            if (dbRatio > 0) {
                sharedDatabase.execSQL("UPDATE TrackTopicRatios SET ratio = " + (dbRatio-1) + ", updateAt = " + DateUtils.getInMillis() + " WHERE id = ?", new Object[]{id});
            }
        }
    }

    /**
     * Shifts weight toward one topic: the chosen topic gains one, and every other topic with a
     * ratio above 0 loses one. With topics A at 50 and B at 50, a news item in A leaves A at 51
     * and B at 49. A topic seen for the first time starts at 50, and the others are unchanged on
     * that call. isUnique skips an immediate repeat of the same newsId.
     */
    public static void incrementTopicRatio(int topicID, int newsId, boolean isUnique){
        String[] projection = {"*"};
        String[] selectionArgs = new String[]{String.valueOf(topicID)};
        Cursor cursor = sharedDatabase.query(
                "TrackTopicRatios",     // The table to query
                projection,               // The array of columns to return (pass null to get all)
                "id = ?",              // The columns for the WHERE clause
                selectionArgs,                     // The values for the WHERE clause
                null,                     // don't group the rows
                null,                     // don't filter by row groups
                null                 // don't sort
        );

        if (cursor.moveToNext()) {
            int dbTopicId;
            int dbTopicRatio;
            int dbLastTrackedNewsId;
            dbTopicId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            dbTopicRatio = cursor.getInt(cursor.getColumnIndexOrThrow("ratio"));
            dbLastTrackedNewsId = cursor.getInt(cursor.getColumnIndexOrThrow("lastTrackedNewsId"));
            if (isUnique){
                if (newsId != dbLastTrackedNewsId){
                    sharedDatabase.execSQL("UPDATE TrackTopicRatios SET ratio = " + (dbTopicRatio+1) + ", updateAt = " + DateUtils.getInMillis() + ", lastTrackedNewsId = " + newsId + " WHERE id = " + dbTopicId);
                    Cursor topics = sharedDatabase.query(
                            "TrackTopicRatios",     // The table to query
                            projection,               // The array of columns to return (pass null to get all)
                            "id != ?",              // The columns for the WHERE clause
                            selectionArgs,                     // The values for the WHERE clause
                            null,                     // don't group the rows
                            null,                     // don't filter by row groups
                            null                 // don't sort
                    );

                    while (topics.moveToNext()){
                        // The column index comes from the first cursor. Both cursors read the same
                        // table with the same projection, so the index is the same.
                        int id = topics.getInt(cursor.getColumnIndexOrThrow("id"));
                        int ratio = topics.getInt(cursor.getColumnIndexOrThrow("ratio"));
                        if (ratio > 0){
                            sharedDatabase.execSQL("UPDATE TrackTopicRatios SET ratio = " + (ratio-1) + ", updateAt = " + DateUtils.getInMillis() + " WHERE id = " + id);
                        }
                    }
                }
            } else {
                sharedDatabase.execSQL("UPDATE TrackTopicRatios SET ratio = " + (dbTopicRatio+1) + ", updateAt = " + DateUtils.getInMillis() + ", lastTrackedNewsId = " + newsId + " WHERE id = " + dbTopicId);
                Cursor topics = sharedDatabase.query(
                        "TrackTopicRatios",     // The table to query
                        projection,               // The array of columns to return (pass null to get all)
                        "id != ?",              // The columns for the WHERE clause
                        selectionArgs,                     // The values for the WHERE clause
                        null,                     // don't group the rows
                        null,                     // don't filter by row groups
                        null                 // don't sort
                );

                while (topics.moveToNext()){
                    int id = topics.getInt(cursor.getColumnIndexOrThrow("id"));
                    int ratio = topics.getInt(cursor.getColumnIndexOrThrow("ratio"));
                    if (ratio > 0){
                        sharedDatabase.execSQL("UPDATE TrackTopicRatios SET ratio = " + (ratio-1) + ", updateAt = " + DateUtils.getInMillis() + " WHERE id = " + id);
                    }
                }
            }
        } else {
            sharedDatabase.execSQL("INSERT INTO TrackTopicRatios(id,ratio,lastTrackedNewsId,updateAt) VALUES("+topicID+",50,"+ newsId +","+ DateUtils.getInMillis() +")");
        }
    }

    /**
     * Counts one action for the id, inserting it with ratio 1 the first time. The id is bound as a
     * parameter in both statements, and errors are swallowed.
     */
    public static void incrementFollowersActionRatio(String id){
        try {
            String[] projection = {"*"};
            String[] selectionArgs = new String[]{id};
            Cursor cursor = sharedDatabase.query(
                    "TrackFollowersActions",     // The table to query
                    projection,               // The array of columns to return (pass null to get all)
                    "id = ?",              // The columns for the WHERE clause
                    selectionArgs,                     // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    null                 // don't sort
            );

            if (cursor.moveToNext()) {
                String dbId;
                int dbRatio;
                dbId = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                dbRatio = cursor.getInt(cursor.getColumnIndexOrThrow("ratio"));
                sharedDatabase.execSQL("UPDATE TrackFollowersActions SET ratio = " + (dbRatio+1) + ", updateAt = " + DateUtils.getInMillis() + " WHERE id = ?", new Object[]{String.valueOf(dbId)});
            }else{
                sharedDatabase.execSQL("INSERT INTO TrackFollowersActions(id,ratio,updateAt) VALUES(?,1,"+DateUtils.getInMillis()+")", new Object[]{id});
            }
        } catch (Exception e) {
        }
    }


    /**
     * Returns the most recently visited items, up to limit, in descending text order of
     * tempssavenews. The inner JOIN with TopicsGo drops visits whose topic is missing there, and
     * builds the Topic from TopicsGo's name and photo.
     */
    public static ArrayList<News> getVisitedNews(int limit) {
        ArrayList<News> newsList = new ArrayList<>();
        Cursor res = null;
        try {

            res = sharedDatabase.rawQuery("SELECT * FROM VisitedNews JOIN TopicsGo ON VisitedNews.topicnews=TopicsGo.id  ORDER BY tempssavenews DESC limit " + limit, new String[]{});

            while (res.moveToNext()) {
                News n = new News();
                Topic t = new Topic();
                t.setId(res.getInt(res.getColumnIndexOrThrow("topicnews")));
                t.setTitle(res.getString(res.getColumnIndexOrThrow("topicName")));
                t.setPhoto(res.getString(res.getColumnIndexOrThrow("topicPhoto")));
                n.setViewType(4);
                n.setId(res.getInt(res.getColumnIndexOrThrow("idnews")));
                n.setTitle(res.getString(res.getColumnIndexOrThrow("titlenews")));
                n.setImage(res.getString(res.getColumnIndexOrThrow("imagenews")));
                n.setText(res.getString(res.getColumnIndexOrThrow("textnews")));
                n.setSource(getSource(res.getInt(res.getColumnIndexOrThrow("sourcenews"))));
                n.setTopic(t);
                n.setUrl(res.getString(res.getColumnIndexOrThrow("urlnews")));
                n.setTemps(res.getString(res.getColumnIndexOrThrow("tempsnews")));
                n.setTempssaved(res.getString(res.getColumnIndexOrThrow("tempssavenews")));
                n.setBreakingState(res.getInt(res.getColumnIndexOrThrow("breakingstate")));
                // isbreaking was written from a boolean, so 1 means breaking and anything else
                // does not.
                Boolean isbreaking = false;
                if (res.getInt(res.getColumnIndexOrThrow("isbreaking")) == 1) {
                    isbreaking = true;
                }
                n.setBreaking(isbreaking);


                newsList.add(n);

            }
        } finally {
            res.close();
        }
        return newsList;
    }

    /**
     * Same join and mapping as getVisitedNews, over SavedNewsGo and with no limit.
     */
    public ArrayList<News> getSavedNews() {
        ArrayList<News> newsList = new ArrayList<>();
        Cursor res = null;
        try {

            res = sharedDatabase.rawQuery("SELECT * FROM SavedNewsGo JOIN TopicsGo ON SavedNewsGo.topicnews=TopicsGo.id  ORDER BY tempssavenews DESC ", new String[]{});

            while (res.moveToNext()) {
                News n = new News();
                Topic t = new Topic();
                t.setId(res.getInt(res.getColumnIndexOrThrow("topicnews")));
                t.setTitle(res.getString(res.getColumnIndexOrThrow("topicName")));
                t.setPhoto(res.getString(res.getColumnIndexOrThrow("topicPhoto")));
                n.setViewType(4);
                n.setId(res.getInt(res.getColumnIndexOrThrow("idnews")));
                n.setTitle(res.getString(res.getColumnIndexOrThrow("titlenews")));
                n.setImage(res.getString(res.getColumnIndexOrThrow("imagenews")));
                n.setText(res.getString(res.getColumnIndexOrThrow("textnews")));
                n.setSource(getSource(res.getInt(res.getColumnIndexOrThrow("sourcenews"))));
                n.setTopic(t);
                n.setUrl(res.getString(res.getColumnIndexOrThrow("urlnews")));
                n.setTemps(res.getString(res.getColumnIndexOrThrow("tempsnews")));
                n.setTempssaved(res.getString(res.getColumnIndexOrThrow("tempssavenews")));
                n.setBreakingState(res.getInt(res.getColumnIndexOrThrow("breakingstate")));
                Boolean isbreaking = false;
                if (res.getInt(res.getColumnIndexOrThrow("isbreaking")) == 1) {
                    isbreaking = true;
                }
                n.setBreaking(isbreaking);


                newsList.add(n);

            }
        } finally {
            res.close();
        }

        return newsList;
    }

    /**
     * True when the news item's topic id is in TopicsGo. A null topic or a query error gives
     * false.
     */
    public static boolean isTopicExist(News n) {
        boolean resutl = false;
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM TopicsGo WHERE id= " + n.getTopic().getId(), new String[]{});
            if (res.moveToNext()) {
                resutl = true;
            }else {
                res.close();
            }
        } catch (Exception ex) {

        }

        return resutl;
    }

    /**
     * Builds a Source from the Sources row with this id. No row gives an empty Source rather than
     * null, so a missing source cannot be detected by a null check.
     */
    private static Source getSource(int idsource) {
        Source s = new Source();
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM Sources where idsource =" + idsource + " ", new String[]{});

            while (res.moveToNext()) {
                s.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("idsource"))));
                s.setName(res.getString(res.getColumnIndexOrThrow("namesource")));
                s.setUrl(res.getString(res.getColumnIndexOrThrow("urlsource")));
            }
        } finally {
            res.close();
        }
        return s;
    }

    /**
     * Maps each Settings row to a Setting: active when svalue is "ok", inactive for any other
     * text.
     */
    public static ArrayList<Setting> getallSettingsdb() {
        ArrayList<Setting> settings = new ArrayList<>();
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM Settings ", new String[]{});
            while (res.moveToNext()) {
                Setting st = new Setting();
                st.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("id"))));
                String svalue = res.getString(res.getColumnIndexOrThrow("svalue"));
                if (svalue.equals("ok")) {
                    st.setActive(true);
                } else {
                    st.setActive(false);
                }
                settings.add(st);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            res.close();
        }
        return settings;
    }

    /**
     * Stores "ok" or "ko". insert returns -1 without throwing when the id already exists, so a
     * stored value has to be changed through updateSetting.
     */
    public void addSetting(Setting setting) {
        ContentValues values = new ContentValues();
        String istate = "ko";
        if (setting.getActive()) {
            istate = "ok";
        }
        values.put("id", setting.getId());
        values.put("svalue", istate);
        sharedDatabase.insert("Settings", null, values);
    }

    /**
     * Deletes first so the insert that follows does not hit the id key.
     */
    public void updateSetting(Setting setting) {
        removeSetting(setting);
        addSetting(setting);
    }

    public void removeSetting(Setting setting) {
        sharedDatabase.execSQL("DELETE FROM Settings WHERE id=" + setting.getId());
    }

    /**
     * Returns the stored state when a row exists, otherwise the isActive default passed in.
     */
    public boolean isSettingActive(Setting setting, boolean isActive) {
        boolean result = isActive;
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM Settings WHERE id= " + setting.getId(), new String[]{});
            if (res.moveToNext()) {
                String svalue = res.getString(res.getColumnIndexOrThrow("svalue"));
                if (svalue.equals("ok")) {
                    result = true;
                } else {
                    result = false;
                }

            }
        } finally {
            res.close();
        }
        return result;
    }

    /**
     * Finds the setting with this id among Setting.getSettings and
     * Setting.getNotificationsSettings, and returns its stored state, falling back to that
     * setting's own active flag. An id in neither list, or an error, returns isActive.
     */
    public boolean checkSetting(int id, boolean isActive) {
        boolean result = isActive;
        try {
            ArrayList<Setting> all = new ArrayList<>();
            all.addAll(Setting.getSettings(context));
            all.addAll(Setting.getNotificationsSettings(context));
            for (Setting s : all) {
                if (s.getId() == id) {
                    return isSettingActive(s, s.getActive());
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * A row means addTooltip has recorded this tooltip id.
     */
    public boolean checkTooltip(int id) {
        boolean result = false;
        Cursor res = null;
        try {

            res = sharedDatabase.rawQuery("SELECT * FROM Tooltip WHERE id= " + id, new String[]{});

            if (res.moveToNext()) {
                result = true;
            }
        } finally {
            res.close();
        }

        return result;
    }

    public void addTooltip(int id) {
        try {
            ContentValues values = new ContentValues();
            values.put("id", id);

            sharedDatabase.insertWithOnConflict("Tooltip", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the 100 newest rows in each engagement table, ordered by autoincrement id.
     */
    public void cleanEngagements() {
        sharedDatabase.execSQL("DELETE FROM Engagements WHERE id NOT IN (SELECT id FROM Engagements ORDER BY id DESC LIMIT 100) ");
        sharedDatabase.execSQL("DELETE FROM EngagementsTopics WHERE id NOT IN (SELECT id FROM EngagementsTopics ORDER BY id DESC LIMIT 100) ");

    }

    /**
     * Keeps the 100 TrackNews rows with the highest Id; the limit argument is not read.
     */
    public void cleanTrackNews(int limit) {
        sharedDatabase.execSQL("DELETE FROM TrackNews WHERE Id NOT IN (SELECT Id FROM TrackNews ORDER BY Id DESC LIMIT 100) ");
    }

    /**
     * Checks first, so a source already banned is not inserted again on the id key.
     */
    public void banneSource(Source source) {
        if (!isSourceBanned(source.getId())) {
            ContentValues values = new ContentValues();
            values.put("id", source.getId());
            values.put("name", source.getName());
            values.put("url", source.getUrl());
            sharedDatabase.insert("BANNEDSOURCES", null, values);
        }
    }

    public void deletefromsaved(int id) {
        sharedDatabase.execSQL("DELETE FROM SavedNewsGo WHERE idnews=" + id);
    }

    public boolean isNewsSaved(int id) {
        boolean result = false;
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM SavedNewsGo WHERE idnews= " + id, new String[]{});

            if (res.moveToNext()) {
                result = true;
            }
        } finally {
            res.close();
        }
        return result;
    }

    /**
     * Saves a news item for later reading, with the same fields and time-stamp format as
     * AddVisitedNews. Saving the item again replaces its row and moves it to the top of
     * getSavedNews.
     */
    public void SaveNews(News d) {
        try {

            ContentValues values = new ContentValues();
            values.put("idnews", d.getId());
            values.put("titlenews", d.getTitle());
            values.put("imagenews", d.getImage());
            values.put("textnews", d.getText());
            values.put("htmlnews", d.getText());
            values.put("sourcenews", d.getSource().getId());
            try {
                values.put("topicnews", d.getTopic().getId());
            } catch (Exception ee) {

            }
            values.put("urlnews", d.getUrl());
            values.put("tempsnews", d.getTemps());
            SimpleDateFormat s = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            String format = s.format(new Date());

            values.put("tempssavenews", format);
            values.put("isbreaking", d.isBreaking());
            values.put("breakingstate", d.getBreakingState());

            sharedDatabase.insertWithOnConflict("SavedNewsGo", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
        }
    }

    /**
     * The primary city id is read before the delete, because the two steps after it compare
     * against the old value.
     */
    public void deletefollowingLocalCity(Context context, City village) {
        int primary = 0;
        try {
            primary = Tools.getPrimaryCity(context);
        } catch (Exception ex) {
        }
        sharedDatabase.execSQL("DELETE FROM FollowingLocalsGo WHERE LocalId=" + village.getId());

        // pick another followed city as primary if the deleted one was primary
        try {
            if (village.getId() == primary) {
                // If no followed city of the current country remains, get(0) throws. The primary
                // then still holds the deleted id, and the next step clears it.
                Tools.setPrimaryCity(context, getAllFollowedLocal(0,context).get(0));
            }
        } catch (Exception ex) {
        }

        // remove primary local city if unfollowed
        try {
            if (village.getId() == Tools.getPrimaryCity(context)) {
                Tools.removePrimaryCity(context);
                // Tools.getPrimaryCity is read again here, so this branch also runs when
                // setPrimaryCity above did not replace the deleted city.
                DAOG2.updateFollowedCity(village, 0, context);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Ranks topics by the summed Score of their TrackNews rows, joined to Topics for name and
     * photo. ordre 1 ranks all tracked topics. Any other ordre leaves out topics listed in
     * FollowingTopicsGo, and with a positive limit, nonfollowed 1 also requires Topics.ordre 1. A
     * limit of 0 or below returns every group.
     */
    public ArrayList<Topic> getAllTopicsWithScore(int limit, int ordre, int nonfollowed) {
        ArrayList<Topic> topics = new ArrayList<>();
        Cursor res = null;

        try {
            if (limit > 0) {
                if (ordre == 1) {
                    // The LEFT JOIN keeps tracked topics missing from Topics here, with a null
                    // name and photo. In the NOT IN branches such topics drop out, because the
                    // test on a null Topics.id is not true.
                    res = sharedDatabase.rawQuery("SELECT Topic,SUM(Score) as totalscore,* FROM TrackNews LEFT JOIN Topics ON TrackNews.Topic=Topics.id GROUP by TrackNews.Topic ORDER BY totalscore DESC LIMIT " + limit, new String[]{});
                } else {
                    if (nonfollowed == 1) {
                        res = sharedDatabase.rawQuery("SELECT Topic,SUM(Score) as totalscore,* FROM TrackNews LEFT JOIN Topics ON TrackNews.Topic=Topics.id WHERE Topics.id NOT IN (SELECT TopicId FROM FollowingTopicsGo  ) and Topics.ordre=1   GROUP by TrackNews.Topic ORDER BY totalscore DESC LIMIT " + limit, new String[]{});
                    } else {
                        res = sharedDatabase.rawQuery("SELECT Topic,SUM(Score) as totalscore,* FROM TrackNews LEFT JOIN Topics ON TrackNews.Topic=Topics.id WHERE Topics.id NOT IN (SELECT TopicId FROM FollowingTopicsGo  )  GROUP by TrackNews.Topic ORDER BY totalscore DESC LIMIT " + limit, new String[]{});
                    }
                }
            } else {
                if (ordre == 1) {
                    res = sharedDatabase.rawQuery("SELECT Topic,SUM(Score) as totalscore,* FROM TrackNews LEFT JOIN Topics ON TrackNews.Topic=Topics.id  GROUP by TrackNews.Topic ORDER BY totalscore DESC  ", new String[]{});
                } else {
                    res = sharedDatabase.rawQuery("SELECT Topic,SUM(Score) as totalscore,* FROM TrackNews LEFT JOIN Topics ON TrackNews.Topic=Topics.id WHERE Topics.id NOT IN (SELECT TopicId FROM FollowingTopicsGo  )  GROUP by TrackNews.Topic ORDER BY totalscore DESC  ", new String[]{});
                }
            }
            while (res.moveToNext()) {

                Topic src = new Topic();

                if (ordre == 1) {

                    src.setType(4);
                } else {
                    src.setType(3);
                }
                src.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("Topic"))));
                src.setScore(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("totalscore"))));
                src.setTitle(res.getString(res.getColumnIndexOrThrow("topicName")));
                src.setPhoto(res.getString(res.getColumnIndexOrThrow("topicPhoto")));
                topics.add(src);
            }
        } finally {
            res.close();
        }

        return topics;
    }

    /**
     * Counterpart over TrackNewsX and TopicsGo, limited to the edition and to topics of the
     * country or with country 0. In the limited ordre 1 query, followed topics come first by
     * isfollowedFopic, then by score. The filters sit on TopicsGo, so tracked topics absent from
     * TopicsGo are left out in every branch.
     */
    public ArrayList<Topic> getAllTopicsWithScoreN(int limit, int ordre, int nonfollowed, int edition, int country) {
        ArrayList<Topic> topics = new ArrayList<>();
        Cursor res = null;

        try {
            if (limit > 0) {
                if (ordre == 1) {
                    res = sharedDatabase.rawQuery("SELECT Topic,SUM(Score) as totalscore,* FROM TrackNewsX LEFT JOIN TopicsGo ON TrackNewsX.Topic=TopicsGo.id WHERE TopicsGo.edition=" + edition + " and (TopicsGo.country=" + country + " OR  TopicsGo.country=0 )   GROUP by TrackNewsX.Topic ORDER BY isfollowedFopic DESC , totalscore DESC LIMIT " + limit, new String[]{});
                } else {
                    if (nonfollowed == 1) {
                        res = sharedDatabase.rawQuery("SELECT Topic,SUM(Score) as totalscore,* FROM TrackNewsX LEFT JOIN TopicsGo ON TrackNewsX.Topic=TopicsGo.id WHERE TopicsGo.edition=" + edition + " and (TopicsGo.country=" + country + " OR  TopicsGo.country=0 ) and  TopicsGo.id NOT IN (SELECT TopicId FROM FollowingTopicsGo  ) and TopicsGo.isinterestTopic=1   GROUP by TrackNewsX.Topic ORDER BY totalscore DESC LIMIT " + limit, new String[]{});
                    } else {
                        res = sharedDatabase.rawQuery("SELECT Topic,SUM(Score) as totalscore,* FROM TrackNewsX LEFT JOIN TopicsGo ON TrackNewsX.Topic=TopicsGo.id WHERE TopicsGo.edition=" + edition + " and (TopicsGo.country=" + country + " OR  TopicsGo.country=0 ) and  TopicsGo.id NOT IN (SELECT TopicId FROM FollowingTopicsGo  )  GROUP by TrackNewsX.Topic ORDER BY totalscore DESC LIMIT " + limit, new String[]{});
                    }
                }
            } else {
                if (ordre == 1) {
                    res = sharedDatabase.rawQuery("SELECT Topic,SUM(Score) as totalscore,* FROM TrackNewsX LEFT JOIN TopicsGo ON TrackNewsX.Topic=TopicsGo.id WHERE TopicsGo.edition=" + edition + " and (TopicsGo.country=" + country + " OR  TopicsGo.country=0 )  GROUP by TrackNewsX.Topic ORDER BY totalscore DESC  ", new String[]{});
                } else {
                    res = sharedDatabase.rawQuery("SELECT Topic,SUM(Score) as totalscore,* FROM TrackNewsX LEFT JOIN TopicsGo ON TrackNewsX.Topic=TopicsGo.id WHERE  TopicsGo.edition=" + edition + " and (TopicsGo.country=" + country + " OR  TopicsGo.country=0 ) and  TopicsGo.id NOT IN (SELECT TopicId FROM FollowingTopicsGo  )  GROUP by TrackNewsX.Topic ORDER BY totalscore DESC  ", new String[]{});
                }
            }
            while (res.moveToNext()) {

                Topic src = new Topic();

                if (ordre == 1) {

                    // The type depends on the remote value new_for_you: "yes" gives 8, anything
                    // else gives 4.
                    src.setType(FirebaseValues.getValue("new_for_you", context).equals("yes")?8:4);
                } else {
                    src.setType(3);
                }
                src.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("Topic"))));
                src.setScore(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("totalscore"))));
                src.setTitle(res.getString(res.getColumnIndexOrThrow("topicName")));
                src.setPhoto(res.getString(res.getColumnIndexOrThrow("topicPhoto")));
                topics.add(src);
            }
        } finally {
            res.close();
        }
        return topics;
    }

    /**
     * Reads every TrackNews row into a News with id, time, score and bare source and topic ids. A
     * row whose Local fails to parse gets no city.
     */
    public ArrayList<News> getAllTrakingNews() {
        ArrayList<News> ns = new ArrayList<>();
        Cursor res = null;
        try {

            res = sharedDatabase.rawQuery("SELECT * FROM TrackNews", new String[]{});

            while (res.moveToNext()) {
                News n = new News();
                n.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("Id"))));
                n.setTemps(res.getString(res.getColumnIndexOrThrow("Time")));
                n.setScore(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("Score"))));

                Source s = new Source();
                s.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("Source"))));
                Topic t = new Topic();
                t.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("Topic"))));

                try {
                    City cc = new City();
                    cc.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("Local"))));
                    n.setLocal(cc);
                } catch (Exception ex) {

                }
                n.setSource(s);
                n.setTopic(t);
                ns.add(n);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            res.close();
        }
        return ns;
    }

    /**
     * Returns the stored dashboard weather for the current country, or an empty Weather when none
     * is stored. There is no ORDER BY, so with several rows for the country any one of them may
     * come back. An alert counts only when its event text is non-empty.
     */
    public Weather getWeatherDash() {
        int local = Tools.defaultLocal(context);
        Weather weather = new Weather();
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM WeatherDash where weathercountry=" + local + "  LIMIT 1 ", new String[]{});
            while (res.moveToNext()) {
                String alertEvent = "";
                try {
                    alertEvent = res.getString(res.getColumnIndexOrThrow("weatherAlert"));
                } catch (Exception e) {
                }
                City city = new City();
                city.setName(res.getString(res.getColumnIndexOrThrow("cityName")));
                city.setId(res.getInt(res.getColumnIndexOrThrow("idCity")));
                weather.setCity(city);
                weather.setTemperature(res.getString(res.getColumnIndexOrThrow("weatherDegree")));
                weather.setIcon(res.getString(res.getColumnIndexOrThrow("weatherIcon")));
                WeatherAlert alert = new WeatherAlert();
                alert.setEvent(alertEvent);
                alert.setStartDate(res.getString(res.getColumnIndexOrThrow("weatherStartdate")));
                if (!alertEvent.isEmpty()) {
                    weather.setHasAlert(true);
                }
                weather.setWeatheralert(alert);
            }
        } finally {
            res.close();
        }
        return weather;
    }

    /**
     * Missing alert parts become empty strings, and a failing Tools.defaultLocal stores country 0.
     * WeatherDash has no key, so each call adds a row; clearWeatherDash is what removes old rows.
     */
    public void setWeatherDash(Weather weather) {
        String alertEvent = "";
        String alertStart = "";
        try {
            alertStart = weather.getWeatheralert().getStartDate();
        } catch (Exception e) {
        }
        try {
            alertEvent = weather.getWeatheralert().getEvent();
        } catch (Exception e) {
        }
        int local;
        try {
            local = Tools.defaultLocal(context);
        } catch (Exception e) {
            local = 0;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("cityName", weather.getCity().getName());
            values.put("weatherIcon", weather.getIcon());
            values.put("weatherDegree", weather.getTemperature());
            values.put("weatherAlert", alertEvent);
            values.put("weatherStartdate", alertStart);
            values.put("idCity", weather.getCity().getId());
            values.put("weathercountry", local);
            sharedDatabase.insertWithOnConflict("WeatherDash", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a scored view in TrackNews and caches the item's source and topic. The insert gives no
     * Id, so each call adds a row; if the insert throws, the score is instead added to the row
     * whose Id equals the news id. Local is stored as 0.
     */
    public void trackNews(News n, int score) {
        try {
            ContentValues values = new ContentValues();
            values.put("Time", n.getTemps());
            values.put("Source", n.getSource().getId());
            values.put("Topic", n.getTopic().getId());
            values.put("Local", 0);
            values.put("isBreaking", n.isBreaking());
            values.put("isVideo", n.isVideo());
            values.put("Score", score);
            sharedDatabase.insertWithOnConflict("TrackNews", null, values, SQLiteDatabase.CONFLICT_FAIL);


        } catch (Exception e) {
            try {
                sharedDatabase.execSQL("UPDATE TrackNews SET Score = Score+" + score + " WHERE Id=" + n.getId());
            } catch (Exception ee) {

            }
        }

        try {
            ContentValues values = new ContentValues();
            values.put("idsource", n.getSource().getId());
            values.put("namesource", n.getSource().getName());
            values.put("urlsource", n.getSource().getUrl());

            sharedDatabase.insertWithOnConflict("Sources", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
        }
        // The Topics replace writes name, ordre and photo only, so edition becomes null for that
        // topic.
        try {
            ContentValues values = new ContentValues();
            values.put("id", n.getTopic().getId());
            values.put("topicName", n.getTopic().getTitle());
            values.put("ordre", n.getTopic().getOrdre());
            values.put("topicPhoto", n.getTopic().getPhoto());
            sharedDatabase.insertWithOnConflict("Topics", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
        }

    }

    /**
     * Logs the view into TrackNewsX the same way trackNews does, then writes a TopicsGo row for
     * the topic.
     */
    public void trackNewsN(News n, int score) {
        try {
            ContentValues values = new ContentValues();
            values.put("Time", n.getTemps());
            values.put("Source", n.getSource().getId());
            values.put("Topic", n.getTopic().getId());
            values.put("Local", 0);
            values.put("isBreaking", n.isBreaking());
            values.put("isVideo", n.isVideo());
            values.put("Score", score);
            sharedDatabase.insertWithOnConflict("TrackNewsX", null, values, SQLiteDatabase.CONFLICT_FAIL);

        } catch (Exception e) {
            try {
                sharedDatabase.execSQL("UPDATE TrackNewsX SET Score = Score+" + score + " WHERE Id=" + n.getId());
            } catch (Exception ee) {

            }
        }

        try {
            ContentValues values = new ContentValues();
            values.put("idsource", n.getSource().getId());
            values.put("namesource", n.getSource().getName());
            values.put("urlsource", n.getSource().getUrl());

            sharedDatabase.insertWithOnConflict("Sources", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
        }
        try {
            ContentValues values = new ContentValues();
            values.put("id", n.getTopic().getId());
            values.put("topicName", n.getTopic().getTitle());
            values.put("topicPhoto", n.getTopic().getPhoto());
            // A topic whose edition or local is 0 takes the current default from Tools. This lets
            // getAllTopicsWithScoreN's edition and country filters match it.
            values.put("edition", n.getTopic().getEdition() == 0 ? Tools.defaultEdition(context) : n.getTopic().getEdition());
            values.put("country", n.getTopic().getLocal() == 0 ? Tools.defaultLocal(context) : n.getTopic().getLocal());
            values.put("isinterestTopic", n.getTopic().isInterest() ? 1 : 0);
            // The follow flag is copied from FollowingTopicsGo, so insertTopic and this write
            // agree on isfollowedFopic.
            values.put("isfollowedFopic", isTopicFollowedOrUnfollowed(n.getTopic().getId(), true) ? 1 : 0);
            sharedDatabase.insertWithOnConflict("TopicsGo", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the top six sources by summed TrackNews score, leaving out every source listed in
     * FollowingSourcesGo whatever its flag. Sources not cached in Sources drop out too, since the
     * NOT IN test on a null idsource is not true.
     */
    public ArrayList<Source> getAllSourcesWithScore() {
        ArrayList<Source> sources = new ArrayList<>();
        Cursor res = null;
        try {

            res = sharedDatabase.rawQuery("SELECT Source,SUM(Score) as totalscore,* FROM TrackNews LEFT JOIN Sources ON TrackNews.Source=Sources.idsource WHERE Sources.idsource NOT IN (SELECT SourceId FROM FollowingSourcesGo)   GROUP by TrackNews.Source ORDER BY  totalscore DESC limit 6  ", new String[]{});

            while (res.moveToNext()) {

                Source src = new Source();
                src.setType(1);
                src.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("Source"))));
                src.setScore(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("totalscore"))));
                src.setName(res.getString(res.getColumnIndexOrThrow("namesource")));
                sources.add(src);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            res.close();
        }

        return sources;
    }

    /**
     * SUM over no rows yields NULL. parseInt then throws, and the catch returns 0 for a user with
     * no engagements.
     */
    public static int getUserScore(User giver) {
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT SUM(Score) as totalscore FROM TrackEngagement3g WHERE TrackEngagement3g.User= ?", new String[]{String.valueOf(giver.getPublickey())});
            if (res.moveToNext()) {
                return Integer.parseInt(res.getString(res.getColumnIndexOrThrow("totalscore")));
            }
        } catch (Exception ex) {

        } finally {
            if (res != null) {
                res.close();
            }
        }
        return 0;
    }

    /**
     * True when the source id is in BANNEDSOURCES.
     */
    public boolean isSourceBanned(int name) {
        boolean result = false;
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM BANNEDSOURCES WHERE id= " + name, new String[]{});


            if (res.moveToNext()) {
                result = true;
            }
        } finally {
            res.close();
        }
        return result;
    }

    /**
     * Returns banned sources ordered by source id, highest first.
     */
    public ArrayList<Source> bannedSources() {
        ArrayList<Source> sr = new ArrayList<>();
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM BANNEDSOURCES ORDER BY id DESC", new String[]{});
            while (res.moveToNext()) {
                Source s = new Source();
                s.setId(Integer.parseInt(res.getString(res.getColumnIndexOrThrow("id"))));
                s.setName(res.getString(res.getColumnIndexOrThrow("name")));
                s.setUrl(res.getString(res.getColumnIndexOrThrow("url")));
                sr.add(s);
            }
        } finally {
            res.close();
        }
        return sr;
    }

    public void unbanneSource(Source s) {
        sharedDatabase.execSQL("DELETE FROM BANNEDSOURCES WHERE id=" + s.getId());
    }

    /**
     * Checks the Topics table, the one followTopic writes, not FollowingTopicsGo.
     */
    public boolean isTopicFollowed(int topicid) {
        boolean result = false;
        Cursor res = null;
        try {
            res = sharedDatabase.rawQuery("SELECT * FROM Topics WHERE id= " + topicid, new String[]{});
            if (res.moveToNext()) {
                result = true;
            }
        } finally {
            res.close();
        }
        return result;
    }

}
