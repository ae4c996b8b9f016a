/*
 * Decides whether an incoming push payload, given as a string map, should be shown, and records
 * what was shown so that later decisions can be throttled. canGetThisNotification combines user
 * settings, language and country checks, topic, source and city filters, and the wait from
 * canHeJustGetAnotherNotif. That wait uses the time, source and breaking flag that
 * saveNewNotification stores in default shared preferences. updateFirebaseForNotification copies
 * remote wait values into the same preferences, where canHeJustGetAnotherNotif falls back to them.
 */
package com.example.hmo.bns.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.SmartNotification;
import com.example.hmo.bns.tools.Tools;

import java.util.Map;

import org.joda.time.DateTime;

public class NotificationsManager {



    /**
     * All conditions must hold and are checked left to right, so a later check, including the
     * preference reads in canHeJustGetAnotherNotif, runs only when earlier ones pass. The type,
     * langue and country entries are parsed outside any try, so a missing or non-numeric value
     * throws to the caller. The payload's newsid must also differ from the one Tools.getNewsNotif
     * returns.
     */
    public static boolean canGetThisNotification(final Context context, Map<String, String> map)
    {
        if(Setting.checkSetting(Integer.parseInt(map.get("type")),context,true)
                && !Setting.checkSetting(6,context,false)
                && canHeJustGetAnotherNotif(context,map)
                && doesHeAllowThisTopicAndSourceAndLocal(context,map)
                && Integer.parseInt(map.get("langue"))==Tools.defaultEdition(context)
                && Integer.parseInt(map.get("country"))==Tools.defaultLocal(context)
                && !String.valueOf(Tools.getNewsNotif(context)).equals(map.get("newsid")))
        {
            return true;
        }

        return false;
    }




    public static boolean canHeJustGetAnotherNotif(final Context context, Map<String, String> map)
    {
        int breakingstate=0;
        //if the notification is outstanding then he can get it immediately
        try
        {
            // A missing or non-numeric breakingstate leaves it at 0; a value of 2 or more skips
            // all waiting.
            breakingstate=Integer.parseInt(map.get("breakingstate"));
            if(breakingstate>1)
            {
                return true;
            }
        }
        catch (Exception e)
        {

        }


        try {
            SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(context);
            long unixTime = System.currentTimeMillis() / 1000L;

            int breakingminnotifwait;
            int regularminnotifwait;
            // When the remote value keyed by Tools.newForYou is yes, the waits come from the
            // remote newforyou_ keys; otherwise they come from preferences. Either way minutes
            // become seconds, so the stored defaults give a breaking wait of 30*60 = 1800 and a
            // regular wait of 90*60 = 5400.
            if(FirebaseValues.getValue(Tools.newForYou(context),context).equals("yes"))
            {
                breakingminnotifwait=Integer.parseInt(FirebaseValues.getValue("newforyou_minTimeForBreaking",context))*60;
                regularminnotifwait=Integer.parseInt(FirebaseValues.getValue("newforyou_minTimeForRegular",context))*60;
            }
            else
            {
                breakingminnotifwait=sharedPreferences.getInt("minTimeForBreaking",30)*60;
                regularminnotifwait=sharedPreferences.getInt("minTimeForRegular",90)*60;
            }


            // Instant halves both waits and curated doubles them: a regular wait of 5400 becomes
            // 2700 or 10800.
            if(Tools.getNotificationFrequency(context).equals("instant"))
            {
                breakingminnotifwait=breakingminnotifwait/2;
                regularminnotifwait=regularminnotifwait/2;
            }
            else if(Tools.getNotificationFrequency(context).equals("curated"))
            {
                breakingminnotifwait=breakingminnotifwait*2;
                regularminnotifwait=regularminnotifwait*2;
            }


            int notif_type=Integer.parseInt(map.get("type"));
            // saveNewNotification writes this as unix seconds. It is 0 when nothing has been saved
            // yet, which lets the first notification pass the wait check.
            int lastNotifTime=sharedPreferences.getInt("lastNotifTime",0);
            int lastNotifSource=sharedPreferences.getInt("lastNotifSource",0);
            boolean isLastOutstanding=sharedPreferences.getBoolean("isLastNotifBreaking",false);
            int notifwait;

            // Type 101 is the type saveNewNotification records as isLastNotifBreaking. Such a
            // notification passes without waiting if it comes from the last notification's source
            // with breakingstate 1 (higher values returned earlier). It also passes if the last
            // notification was not of this type.
            if(notif_type==101)
            {
                notifwait=breakingminnotifwait;
                if (lastNotifSource==Integer.parseInt(map.get("sourceid")) && breakingstate>0)
                {
                    return true;
                }

                //get the notification if the last notification is not outstanding
                if(!isLastOutstanding)
                {
                    return true;
                }
            }
            else
            {
                 notifwait=regularminnotifwait;
            }


            // Passes only strictly after the wait: with lastNotifTime 1000 and a wait of 1800,
            // second 2800 fails and 2801 passes.
            if((unixTime-(lastNotifTime+notifwait))>0)
            {
                return true;
            }


        }
        catch (Exception e)
        {

        }
        // Reached when the wait has not elapsed or when any step above threw, such as a missing
        // type or sourceid, so a failure blocks the notification.
        return false;
    }


    /**
     * Passes only when isTopicFollowed and isSourceFollowedById both return false and
     * City.canGetThisCity returns true. A missing or non-numeric field sends control to the catch,
     * which lets the notification through.
     */
    public static boolean doesHeAllowThisTopicAndSourceAndLocal(final Context context, Map<String, String> map)
    {


        try {
            int topic_id=Integer.parseInt(map.get("topicnews"));
            int local=Integer.parseInt(map.get("localcity"));
            int isLocalTopic=Integer.parseInt(map.get("onlylocal"));
            int sourceid=Integer.parseInt(map.get("sourceid"));

            return !Topic.isTopicFollowed(context,topic_id,false) && !Source.isSourceFollowedById(context, sourceid, false) && City.canGetThisCity(context,local,isLocalTopic);
        }
        catch (Exception e)
        {
            return true;
        }
    }


    /**
     * Returns false from 23:00 through 06:59 in the device's default time zone and true from 07:00
     * to 22:59; any exception also yields true.
     */
    public static boolean isTimeOkayHours(final Context context)
    {
        try {
            SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(context);

            int sleepingStartTime=7;
            int sleepingstoptime=23;

            DateTime dateTime= new DateTime();

            if (dateTime.getHourOfDay()<sleepingStartTime || dateTime.getHourOfDay()>=sleepingstoptime)
            {
                return false;
            }

        }
        catch (Exception e)
        {

        }


        return true;
    }


    /**
     * States 0, 1 and 2 select the remote keys mute_state0 to mute_state2, and a value of yes
     * there makes the result false; any exception yields true.
     */
    public static boolean isBnStateSound(final Context context,int bnstate)
    {


        try {
            String value="";
            if(bnstate==0)
            {
                 value="mute_state0";
            }
            else if(bnstate==1)
            {
                value="mute_state1";
            }
            else if(bnstate==2)
            {
                value="mute_state2";
            }

            if(FirebaseValues.getValue(value,context).equals("yes"))
            {
                return false;
            }

        }
        catch (Exception e)
        {

        }

        return true;

    }




    /**
     * Stores the current unix seconds, the source id and whether the type is 101, which
     * canHeJustGetAnotherNotif reads next time. commit runs last, so a missing or non-numeric
     * sourceid or type throws first, and none of the three values is saved.
     */
    public static void saveNewNotification(final Context context,Map<String, String> map)
    {

        try {
            SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor= sharedPreferences.edit();
            long unixTime = System.currentTimeMillis() / 1000L;
            editor.putInt("lastNotifTime",(int)unixTime);
            editor.putInt("lastNotifSource",Integer.parseInt(map.get("sourceid")));
            editor.putBoolean("isLastNotifBreaking",Integer.parseInt(map.get("type"))==101);
            editor.commit();

        }
        catch (Exception e)
        {

        }
    }

    /**
     * Copies four remote integers into preferences under the same keys. minTimeForBreaking and
     * minTimeForRegular are the minute values canHeJustGetAnotherNotif uses when new-for-you is
     * off. If any value fails to parse, commit is skipped and all four keep their previous stored
     * values.
     */
    public static void updateFirebaseForNotification(final Context context)
    {

        try {
            SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor= sharedPreferences.edit();
            editor.putInt("minSleepingTime",Integer.parseInt(FirebaseValues.getValue("minSleepingTime",context)));
            editor.putInt("maxSleepingTime",Integer.parseInt(FirebaseValues.getValue("maxSleepingTime",context)));
            editor.putInt("minTimeForBreaking",Integer.parseInt(FirebaseValues.getValue("minTimeForBreaking",context)));
            editor.putInt("minTimeForRegular",Integer.parseInt(FirebaseValues.getValue("minTimeForRegular",context)));
            editor.commit();

        }
        catch (Exception e)
        {

        }
    }


    /**
     * A time under 1800 is refused and one above 21600 is accepted. Between them, bounds included,
     * the score is (0.33*5 + 0.33*2 + 0.33*10*3)*100/47 = 1221/47, about 25.98. That is not above
     * 50, so the result is false.
     */
    public static boolean canGetSmartNotification(SmartNotification smartNotification)
    {

        if(smartNotification.getTime()<1800)
        {
            return false;
        }
        else if(smartNotification.getTime()>21600)
        {
            return true;
        }



        double score=(getTopicScore(1)*5 + getSourceScore(1)*2 + getCityScore(1)*10 + getBreakingScore(1)*10 + getBreakingStateScore(1)*10)*100/(47);

        if(score>50)
        {
            return true;
        }

        return false;



    }


    private static double getTopicScore(int state)
    {
        return 0.33;
    }

    private static double getSourceScore(int state)
    {
        return 0.33;
    }

    private static double getCityScore(int state)
    {
        return 0.33;
    }

    private static double getBreakingScore(int state)
    {
        return 0.33;
    }

    /**
     * Weighted by 10 in canGetSmartNotification, like the city and breaking scores; every score
     * helper returns 0.33 for any state.
     */
    private static double getBreakingStateScore(int state)
    {
        return 0.33;
    }




}
