/*
 * Background WorkManager job that decides whether to post a news notification, then fetches the
 * news and shows it. doWork reads a cap from FirebaseValues and takes one of two paths chosen by a
 * remote "yes" flag: the interest path requires matching app-usage history from DBS, a
 * worker-notification count under MAX_NOTIF and more than 1800 s since the last one, while the
 * other path only requires more than 9000 s since the last local notification. Either path starts
 * an AsyncTask that loads a News through DAOG2 into the shared news field, and onPostExecute
 * passes it to sendNotification. That method records counters, builds the tap intent, loads the
 * image with Glide and hands everything to notificationEngine, which picks a channel variant from
 * user settings and posts.
 */
package com.example.hmo.bns.tools;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.DayUsage;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.NotificationsManager;
import com.example.hmo.bns.models.Setting;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Calendar;

public class NotificationWorker extends Worker {

    public NotificationWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);

        this.context = appContext;
    }

    /**
     * Threshold compared against DayUsage.getDuration(); an hour whose recorded usage reaches it
     * counts as a good moment to notify.
     */
    public static final int MIN_DURATION = 5;

    private final Context context;

    private static final String WORK_RESULT = "work_result";

    /**
     * Written by whichever AsyncTask runs, on its background thread, and read in its
     * onPostExecute; DAOG2 may leave it null, which the post-fetch check handles.
     */
    private News news = new News();

    /**
     * News id handed to the DAOG2 fetch; only the interest path in doWork sets it, from
     * Tools.getNewsNotif, before starting the task.
     */
    private int idnews = 0;

    /**
     * Cap on the running total of worker notifications; doWork overwrites it on each run from the
     * remote "max_interest_notif" value, falling back to 6 when that value does not parse.
     */
    public int MAX_NOTIF = 6;

    /**
     * Records the news as the latest notified one, then derives the title, tap intent, sound and
     * vibration, and posts through notificationEngine once Glide has either produced the picture
     * or failed.
     */
    private void sendNotification(News params) {
        String title = "";
        String id = "0";
        int typeNotif = 0;
        String image = "";
        String channelTitl = "";
        int notifId = 0;
        String category = "";

        // Bookkeeping runs before anything is shown: the news id, the current time and the
        // incremented total are stored even if posting fails later, and an exception anywhere here
        // returns without notifying.
        try {

            title = params.getTitle();
            id = String.valueOf(params.getId());
            typeNotif = params.getTypenotif();
            image = params.getImage();

            channelTitl = getApplicationContext().getResources().getString(R.string.breaking_news_notif);

            // Type 100 titles the notification as trending and 102 as "for you"; every other type
            // uses the breaking-news title.
            if(typeNotif == 100){
                category = getApplicationContext().getResources().getString(R.string.trending_news_channel);
            }
            else if(typeNotif == 102){
                category = getApplicationContext().getResources().getString(R.string.for_you);
            }
            else{
                category = channelTitl;
            }

            Tools.setNewsNotif(getApplicationContext(), Integer.parseInt(id));
            Tools.setTimeWorkerNotif(getApplicationContext());
            Tools.incrementTotalWorkerNotif(getApplicationContext());


        }catch (Exception ex){
            return;
        }

        try{
            // Used as the PendingIntent request code. PendingIntents that differ only in extras
            // are treated as the same one, so a distinct code per news id keeps taps on different
            // notifications apart. If parsing fails the code stays 0.
            notifId = Integer.parseInt(id);
        }
        catch (Exception ex){}

        PendingIntent pendingIntent = null;

        try{

            // From API 31 every PendingIntent must state its mutability, so FLAG_MUTABLE is given
            // there; earlier versions use FLAG_UPDATE_CURRENT, which replaces the extras of an
            // existing matching PendingIntent.
            if (Build.VERSION.SDK_INT >= 31) {

                // An id of "0" means no specific article, so the tap opens the dashboard;
                // otherwise Tools.classTogo chooses the screen, and the whole News travels in the
                // "news" extra.
                if (!id.equals("0")) {
                    Intent resultIntent = null;

                    resultIntent = new Intent(getApplicationContext(), Tools.classTogo(params));

                    resultIntent.putExtra("id", id);
                    resultIntent.putExtra("notification", "ok");
                    resultIntent.putExtra("news", params);
                    resultIntent.putExtra("style", "no");
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    pendingIntent = PendingIntent.getActivity(getApplicationContext(), notifId, resultIntent, PendingIntent.FLAG_MUTABLE);
                } else {
                    Intent resultIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                    resultIntent.putExtra("notification", "ok");
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(getApplicationContext(), notifId, resultIntent, PendingIntent.FLAG_MUTABLE);
                }
            }
            else{

                if (!id.equals("0")) {
                    Intent resultIntent = null;

                    resultIntent = new Intent(getApplicationContext(), Tools.classTogo(params));

                    resultIntent.putExtra("id", id);
                    resultIntent.putExtra("notification", "ok");
                    resultIntent.putExtra("news", params);
                    resultIntent.putExtra("style", "no");
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    pendingIntent = PendingIntent.getActivity(getApplicationContext(), notifId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    Intent resultIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                    resultIntent.putExtra("notification", "ok");
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(getApplicationContext(), notifId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }


        }
        catch (Exception ex){
            // The notification is still posted, just with no tap action.
            pendingIntent = null;
        }

        //channels

        try {

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


            // Type 101 swaps the default notification sound for a sound resource inside the app
            // package; if building that URI throws, the default sound stays.
            if(typeNotif == 101){
                try {
                    soundUri = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689473");
                }
                catch (Exception ex){}
            }

            // Android reads this as alternating off and on times in milliseconds: wait 300,
            // vibrate 300, pause 300, vibrate 300, pause 300.
            long[] vibration = new long[]{300L, 300L, 300L,300L,300L};

            // Becomes the user-visible channel name on API 26 and later; only type 100 gets its
            // own name.
            String channelName = getApplicationContext().getResources().getString(R.string.breaking_news_channel);

            if(typeNotif == 100){
                channelName = getApplicationContext().getResources().getString(R.string.trending_news_channel);
            }
            else if(typeNotif == 102){
                category = getApplicationContext().getResources().getString(R.string.for_you);
            }

            try {

                // The anonymous Glide target can only capture effectively final variables, so each
                // value is copied once here.
                Uri finalSoundUri = soundUri;
                String finalCategory = category;
                String finalChannelName = channelName;
                long[] finalVibration = vibration;
                String finalTitle = title;
                int finalTypeNotif = typeNotif;
                PendingIntent finalPendingIntent = pendingIntent;
                // Glide loads the image asynchronously into a CustomTarget; the notification is
                // posted from its callbacks, with the bitmap when it is ready and without one when
                // the load fails or is cleared.
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(image)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                // The type is passed both as the notification id and as the
                                // channel type, so a new notification of one type replaces the
                                // previous one of that type.
                                notificationEngine(true, finalTypeNotif, finalChannelName, finalTypeNotif, finalCategory, finalTitle, resource, "", finalSoundUri, finalVibration, R.drawable.notificon, finalPendingIntent);

                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                                notificationEngine(true, finalTypeNotif, finalChannelName, finalTypeNotif, finalCategory, finalTitle, null, "", finalSoundUri, finalVibration, R.drawable.notificon, finalPendingIntent);

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);

                                notificationEngine(true, finalTypeNotif, finalChannelName, finalTypeNotif, finalCategory, finalTitle, null, "", finalSoundUri, finalVibration, R.drawable.notificon, finalPendingIntent);


                            }
                        });

            }
            catch (Exception ex){
                // Reached when starting the Glide request throws; the notification goes out as
                // text only.
                notificationEngine(true, typeNotif, channelName, typeNotif, category, title, null, "", soundUri, vibration, R.drawable.notificon, pendingIntent);
            }



        }
        catch (Exception ex){}
    }


    /**
     * Task used by the interest path: fetches through DAOG2.getNotifNewsV2 off the main thread,
     * then posts and runs the one-time cleanup in onPostExecute.
     */
    private  class loadingNewsTaskV2 extends AsyncTask<String, Integer, String> {

        private Boolean error = false;

        @Override
        protected String doInBackground(String... params) {

            try{
                news = DAOG2.getNotifNewsV2(getApplicationContext(), idnews);
            }
            catch (Exception exception){
                error = true;
                exception.printStackTrace();
            }

            return null;
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Posts only a fetched News with a positive id and a non-empty title.
            if(news != null && news.getId() > 0 && !news.getTitle().isEmpty()){
                sendNotification(news);
            }

            try{
                // One-time cleanup: the flag is set only after deleteworkerfcm returns, so if that
                // call throws, the cleanup is retried on the next run.
                if(!Tools.isfcmdeleted(getApplicationContext())){
                    DAOG2.deleteworkerfcm(getApplicationContext());

                    Tools.setdeletefcm(getApplicationContext(), true);
                }
            }
            catch (Exception ex){}


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }


    /**
     * Same flow as loadingNewsTaskV2, except that it fetches through DAOG2.getNotifNews and is
     * started by the path that does not check usage history.
     */
    private  class loadingNewsTask extends AsyncTask<String, Integer, String> {

        private Boolean error = false;

        @Override
        protected String doInBackground(String... params) {

            try{
                news = DAOG2.getNotifNews(getApplicationContext(), idnews);
            }
            catch (Exception exception){
                error = true;
            }

            return null;
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(news != null && news.getId() > 0 && !news.getTitle().isEmpty()){
                sendNotification(news);
            }

            try{
                if(!Tools.isfcmdeleted(getApplicationContext())){
                    DAOG2.deleteworkerfcm(getApplicationContext());

                    Tools.setdeletefcm(getApplicationContext(), true);
                }
            }
            catch (Exception ex){}


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }


    /**
     * Decides whether to notify and returns success as soon as a fetch task has been started, so
     * the notification itself may appear after the job has finished. The lint suppression covers
     * starting AsyncTasks from this worker thread.
     */
    @SuppressLint("WrongThread")
    @NonNull
    @Override
    public Result doWork() {

        try {

            try {

                MAX_NOTIF = Integer.parseInt(FirebaseValues.getValue("max_interest_notif", getApplicationContext()));

            }
            catch (Exception ex){
                MAX_NOTIF = 6;
            }

            final Calendar c = Calendar.getInstance();


            int dayOfWeek = DateUtils.getDayOfWeek(c);
            int hourDay = DateUtils.getHour(c);



            // Current time in epoch seconds, the same unit as the stored notification timestamps
            // it is compared against.
            int nowSeconds = (int) (c.getTime().getTime() / 1000);

            Tools.getFirstInstallApp(getApplicationContext()).longValue();
            // The remote flag's key comes from Tools.notifInterest; any value other than "yes"
            // selects the time-only path.
            if (FirebaseValues.getValue(Tools.notifInterest(getApplicationContext()), getApplicationContext()).equals("yes")) {


                Calendar startTime = Calendar.getInstance();
                // The install time is stored in seconds; multiplying by 1000L keeps the arithmetic
                // in long so the millisecond value cannot overflow int.
                startTime.setTimeInMillis(Tools.getFirstInstallApp(getApplicationContext()) * 1000L);
                Calendar now = Calendar.getInstance();

                int lastTimeNotification = Tools.gettimeworkernotif(getApplicationContext());
                idnews = Tools.getNewsNotif(getApplicationContext());

                long dayDiff = DateUtils.daysBetween(startTime, now);
                boolean sendNotif = false;

                // During the first 7 days after install, the earlier days of the current calendar
                // week are scanned at the current hour. DAY_OF_WEEK runs from 1 (Sunday) to 7, so
                // on a Wednesday (4) the loop checks Tuesday, Monday and Sunday, and on a Sunday
                // it checks nothing and no notification is sent.
                if( dayDiff < 7 ){

                    int today = now.get(Calendar.DAY_OF_WEEK);

                    sendNotif = false;

                    Calendar calendar = Calendar.getInstance();

                    for(int i= today -1; i > 0; i--){
                        calendar.add(Calendar.DATE, -1);
                        int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
                        DayUsage dayUsage = DBS.getDayTimeUsage(dayWeek, now.get(Calendar.HOUR_OF_DAY));
                        if(dayWeek != today){
                            if(dayUsage != null){
                                // A day qualifies only if its recorded usage starts at the current
                                // hour and lasts at least MIN_DURATION; the first qualifying day
                                // stops the scan.
                                if(dayUsage.getHourStart() == now.get(Calendar.HOUR_OF_DAY)){
                                    if(dayUsage.getDuration() >= MIN_DURATION){
                                        sendNotif = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                }
                else{
                    // After the first week, a single lookup of the best recorded usage for this
                    // weekday and hour decides.
                    DayUsage dayUsage = DBS.getBestTime(dayOfWeek, hourDay);

                    if(dayUsage != null){
                        if(dayUsage.getDuration() >= MIN_DURATION){
                            sendNotif = true;
                        }
                    }

                }


                boolean canSendInterest = false;

                if(Tools.gettotalworkernotif(getApplicationContext()) < MAX_NOTIF){
                    canSendInterest = true;
                }
                else{
                    canSendInterest = false;
                }

                // All of these must hold: the total is under the cap, the usage check passed, and
                // more than 1800 s (30 minutes) have passed since the last worker notification.
                // Setting 6, off by default, blocks the fetch entirely.
                if (canSendInterest && sendNotif && (nowSeconds - lastTimeNotification) > 1800) {

                    if(!Setting.checkSetting(6, getApplicationContext(), false)) {
                        loadingNewsTaskV2 thread = new loadingNewsTaskV2();
                        thread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }
                }

            } else {

                int lastTimeNotification = 0;
                // If reading the timestamp fails it stays 0, so the elapsed time is the whole
                // epoch and the check below passes.
                try {
                    lastTimeNotification = Tools.gettimelocalnotif(getApplicationContext());
                }
                catch (Exception ex){}

                // More than 9000 s (2.5 hours) must have passed since the last local notification.
                if ((nowSeconds - lastTimeNotification) > 9000) {

                    if(!Setting.checkSetting(6, getApplicationContext(), false)) {
                        loadingNewsTask thread = new loadingNewsTask();
                        thread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }

                }
            }


            Data outputData = new Data.Builder()
                    .putString(WORK_RESULT, "Jobs Finished")
                    .build();

            return Result.success(outputData);


        } catch (Exception throwable) {
            throwable.printStackTrace();

        }

        try{

            // Runs only when the main block threw, because its success path returns earlier. The
            // topic joins the default edition and locale, for example edition "us" with locale
            // "en" gives "topic_us_en".
            if(Tools.fcmSubscribeTopics(getApplicationContext())) {
                FirebaseMessaging.getInstance().subscribeToTopic("topic_" + Tools.defaultEdition(getApplicationContext()) + "_" + Tools.defaultLocal(getApplicationContext()) );
            }
        }
        catch (Exception ex){}

        return null;
    }

    /**
     * Builds and posts one notification. position is the notification id, typenotifstr is the
     * channel's display name and typenotif selects both the channel id and the per-type setting
     * checked before posting.
     */
    public void notificationEngine(boolean alert, int position, String typenotifstr, int typenotif, String catego, String msg, Bitmap bitmap, String track, Uri soundUri, long[] vibration, int icon, PendingIntent pendingIntent)
    {

        Boolean notifVibration = Setting.checkSetting(30, getApplicationContext(), true);
        Boolean timeok = NotificationsManager.isTimeOkayHours(getApplicationContext());
        Boolean notifSound = Setting.checkSetting(14, getApplicationContext(), true);

        // A channel's sound and vibration cannot change once it has been created, so each
        // combination gets its own id. For example, type 100 with vibration and sound both off
        // becomes "my_channel_100_no_vib_no_sound".
        String uniqueID = "my_channel_"+ typenotif;

        // Outside the allowed hours, the sleep variant replaces the sound with an app resource and
        // uses no vibration, and the vibration and sound settings are not consulted.
        if(!timeok ){
            uniqueID = uniqueID + "_sleep";
            typenotifstr = typenotifstr + " (Sleeping)";
            soundUri = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689474");
            // A pattern holding only a 0 ms initial delay contains no vibration segment.
            vibration = new long[]{0L};
        }
        else{

            if(!notifVibration){
                uniqueID = uniqueID + "_no_vib";
                typenotifstr = typenotifstr + " (No Vibration)";
                vibration = new long[]{0L};
            }

            if(!notifSound){
                try {
                    soundUri = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689474");
                    uniqueID = uniqueID + "_no_sound";
                    typenotifstr = typenotifstr + " (No Sound)";
                }
                catch (Exception ex){}
            }

        }


        NotificationCompat.Builder notificationBuilder = null;

        // Priority and vibration here apply below API 26; from 26 on, the channel's importance and
        // settings govern instead.
        notificationBuilder =  new NotificationCompat.Builder(getApplicationContext(), uniqueID)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle(catego)
                .setContentText(msg)
                .setTicker(msg)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                .setAutoCancel(true)
                .setLargeIcon(null)
                .setSmallIcon(icon)
                .setSound(soundUri)
                .setLights(Color.RED,3000,3000)
                .setVibrate(vibration)
                .setContentIntent(pendingIntent);

        // Setting 15, on by default, allows the big-picture style when a bitmap exists; otherwise,
        // or if setting that style throws, the full message is shown as expanding text.
        if(Setting.checkSetting(15, getApplicationContext(), true)){
            boolean isok = false;
            if(bitmap != null ) {

                try {

                    notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                            .setSummaryText(msg));

                    isok = true;
                }
                catch (Exception ex){}

            }

            if(!isok) {
                NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
                notiStyle.bigText(msg);
                notificationBuilder.setStyle(notiStyle);
            }
        }
        else{
            NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
            notiStyle.bigText(msg);
            notificationBuilder.setStyle(notiStyle);
        }

        NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);


        // The channel is created on every post. For an id that already exists, the system keeps
        // its original sound and vibration, which is why the variants above use separate ids.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = null;
            AudioAttributes audioAttributes = null;
            int importance = NotificationManager.IMPORTANCE_HIGH;

            audioAttributes  = new AudioAttributes.Builder()
                    // Set the use of notification.
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    // Set the content
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();


            notificationChannel = new NotificationChannel(uniqueID, typenotifstr, importance);
            // The suffixed name, such as "(No Sound)", lets users tell the variants apart in
            // system settings.
            notificationChannel.setDescription("");

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);

            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(vibration);

            notificationChannel.setSound(soundUri, audioAttributes);

            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        Notification notification = notificationBuilder.build();
        // The per-type setting uses the notification type as its setting id, for example 100, and
        // defaults to on; setting 6, off by default, suppresses posting here as well.
        if(Setting.checkSetting(typenotif, getApplicationContext(), true) && !Setting.checkSetting(6, getApplicationContext(), false)) {
            try {
                mNotificationManager.notify(position, notification);
            } catch (Exception ex) {
            }
        }

    }


}
