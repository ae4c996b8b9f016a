package com.example.hmo.bns;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.example.hmo.bns.data.DBS;
import com.facebook.AccessTokenManager;
import com.google.firebase.FirebaseApp;
import java.io.File;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.StandIn;

/** Base of the job tests: the backend stand-in answers from a data folder that each test writes. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Before
    public void startStandIn() throws Exception {
        freshDatabase();
        freshPops();
        freshFacebookLogin();
        StandIn.start(data.getRoot());
        startHost();
    }

    /**
     * Each test starts on a new device, but DBS keeps its open database (and singleton) in static
     * fields that outlive a test: they are closed and cleared so that DBS opens the new data folder.
     */
    private static void freshDatabase() throws Exception {
        for (String name : new String[] {"sharedDatabase", "mInstance"}) {
            Field field = DBS.class.getDeclaredField(name);
            field.setAccessible(true);
            if (field.get(null) instanceof SQLiteDatabase) ((SQLiteDatabase) field.get(null)).close();
            field.set(null, null);
        }
    }

    /**
     * The Facebook SDK keeps its login (AccessTokenManager) and the receivers of its token changes
     * (LocalBroadcastManager, holding every screen's AccessTokenTracker) in static fields: they are
     * cleared so that each test starts logged out of Facebook and only its own screens hear a login.
     */
    private static void freshFacebookLogin() throws Exception {
        for (Class<?> holder : new Class<?>[] {AccessTokenManager.class, LocalBroadcastManager.class}) {
            for (Field field : holder.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == holder) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * The device as Android sets it up before any screen: the content providers that the manifest
     * declares are started, and Google Play services (not on this host) can't be bound.
     */
    public static void startHost() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /**
     * The app's pops (pops, bnsingup) are one instance per process (their getInstance()), kept in a
     * static DialogFragment field: each test starts a new process, so those fields are cleared.
     */
    private static void freshPops() throws Exception {
        for (String pack : new String[] {"pops", "bnsingup"}) {
            File[] classes = new File("target/classes/com/example/hmo/bns/" + pack).listFiles();
            for (File file : classes) {
                if (!file.getName().endsWith(".class") || file.getName().contains("$")) continue;
                String name = "com.example.hmo.bns." + pack + "." + file.getName().replace(".class", "");
                for (Field field : Class.forName(name, false, DBS.class.getClassLoader()).getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType().getSimpleName().equals("DialogFragment")) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }

    /** A FirebaseApp lives on in the JVM: the next test starts without one again. */
    @After
    public void stopStandIn() {
        StandIn.stop();
        for (FirebaseApp made : FirebaseApp.getApps(RuntimeEnvironment.getApplication())) made.delete();
    }

    /** The reply to endpoint path (relative to /data/gen03/), sent as it is. */
    protected void reply(String path, String body) throws Exception {
        write(path, body);
    }

    /** The reply to a call that decrypts it (isSSL true): sent encrypted with the request's key. */
    protected void replyEncrypted(String path, String body) throws Exception {
        write(path + ".enc", body);
    }

    private void write(String path, String body) throws Exception {
        write(path, body.getBytes(StandardCharsets.UTF_8));
    }

    private File write(String path, byte[] body) throws Exception {
        File file = new File(data.getRoot(), path);
        file.getParentFile().mkdirs();
        return Files.write(file.toPath(), body).toFile();
    }

    /** A picture in the data folder at path, which the stand-in serves; returns its URL. */
    protected String picture(String path) throws Exception {
        return picture(path, 24);
    }

    /** A square picture side pixels wide in the data folder at path, which the stand-in serves; returns its URL. */
    protected String picture(String path, int side) throws Exception {
        pictureFile(path, side);
        return "https://cdn1.newsfeed.example/" + path;
    }

    /** A picture written at path in the data folder. */
    protected File pictureFile(String path) throws Exception {
        return pictureFile(path, 24);
    }

    private File pictureFile(String path, int side) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return write(path, png.toByteArray());
    }

    /** The last request that reached path (relative to /data/gen03/), waiting for it. */
    protected static StandIn.Request request(String path) {
        StandIn.Request[] found = new StandIn.Request[1];
        waitUntil(() -> {
            for (StandIn.Request r : StandIn.requests()) {
                if (r.path.endsWith("/" + path)) found[0] = r;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The screen that screen starts (waiting for it; a permission request is no screen), created and shown as Android would. */
    protected static Activity next(Activity screen) throws Exception {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null && started[0].getComponent() != null);
        return Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName())
                .asSubclass(Activity.class), started[0]).setup().get();
    }

    /** The texts that a screen shows, each in brackets. */
    public static String shown(Activity screen) {
        return shown(screen.getWindow().getDecorView());
    }

    /** The texts that a dialog shows, each in brackets. */
    public static String shown(Dialog dialog) {
        return shown(dialog.getWindow().getDecorView());
    }

    /** The texts that a view shows (it and the views inside it, each with room on the screen), each in brackets. */
    public static String shown(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown() || view.isLaidOut() && (view.getWidth() == 0 || view.getHeight() == 0)) return; // laid out with no room: not seen
        if (view instanceof TextView && ((TextView) view).length() > 0) out.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Taps view as a person does, once the screen is drawn: only a view that is shown, has a width
     * and a height, lies on the screen (scrolled to) and shows a word or a picture (it or a view
     * inside it).
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.getGlobalVisibleRect(new Rect())) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true); // scrolls to it
            shadowOf(Looper.getMainLooper()).idle();
        }
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        boolean onScreen = view.getGlobalVisibleRect(new Rect()), shows = showsSomething(view);
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || !onScreen || !shows) {
            fail(name + " can't be seen: shown " + view.isShown() + ", " + view.getWidth() + "x" + view.getHeight()
                    + ", on screen " + onScreen + ", shows a word or picture " + shows);
        }
        view.performClick();
    }

    private static boolean showsSomething(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && (((TextView) view).length() > 0 || ((TextView) view).getHint() != null)) return true;
        if (view instanceof CompoundButton || view instanceof ImageView && ((ImageView) view).getDrawable() != null) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsSomething(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Runs the main looper for millis, so that late results (or none) have come. */
    protected static void settle(long millis) {
        long settled = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > settled);
    }

    /** Runs the main looper (AsyncTasks post their results to it) until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }
}
