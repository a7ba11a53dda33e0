/*
 * Shared fixture for the Robolectric tests: it gives each test fresh app state, records every clip
 * handed to a media player, and supplies helpers for reading views, list rows and started screens.
 * A test calls start, or reset alone, before building any screen. start relies on reset having
 * cleared the singletons, so that the database and interstitial manager are set up again against
 * this test's application. played is filled by the media-info provider that reset installs, and
 * the two play assertions read only its last entry.
 */
package com.LanleLix.TiengNhatCanBan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.LanleLix.TiengNhatCanBan.ads.AssetDatabaseHelper;
import com.LanleLix.TiengNhatCanBan.ads.InterstitialAdManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Plays the phone: a fresh app process with storage mounted and a player that takes any clip. */
public final class TestSupport {
    /** Every data source handed to a MediaPlayer since start(), in order. */
    static final List<DataSource> played = new ArrayList<>();

    /**
     * No instances; every member is static.
     */
    private TestSupport() {
    }

    /** A new process: no singletons of the last one, storage mounted, a player for any clip. */
    public static void reset() throws Exception {
        for (Class<?> singleton : new Class<?>[]{AssetDatabaseHelper.class, InterstitialAdManager.class}) {
            // Sets each class's static field named instance back to null; getDeclaredField throws
            // if a class has no such field.
            java.lang.reflect.Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // Storage is reported as mounted, so code that checks its state finds it usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        played.clear();
        // Every clip, raw sound or file, is accepted and recorded; MediaInfo(300, 0) gives it a
        // 300 ms duration and no preparation delay, so it ends after 300 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
    }

    /** A new process past the launcher's start-up: database copied, interstitials loaded. */
    public static void start() throws Exception {
        reset();
        // Runs the database copy and the interstitial set-up directly, then idles so their posted
        // tasks finish before a test builds a screen.
        AssetDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).prepareDatabase();
        InterstitialAdManager.getInstance().init(RuntimeEnvironment.getApplication());
        idle();
    }

    /** Fails unless the last clip handed to a player was this file under the storage folder. */
    public static void assertPlayed(String file) {
        // Only the latest source counts: after playing A then B, the check passes for B and fails
        // for A.
        if (played.isEmpty() || !played.get(played.size() - 1).equals(DataSource.toDataSource(storage() + "/" + file))) {
            throw new AssertionError("expected " + file + " to be played last");
        }
    }

    /** Fails unless the last clip handed to a player was this raw resource. */
    public static void assertPlayedSound(int rawId) {
        // Raw resources are compared as an android.resource URI built from the package name and
        // the numeric id, so only that exact form matches.
        String source = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + rawId;
        if (played.isEmpty() || !played.get(played.size() - 1).equals(DataSource.toDataSource(source))) {
            throw new AssertionError("expected raw sound " + rawId + " to be played last");
        }
    }

    /** The row at this position once the list has laid out its pending changes in place. */
    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A changed row is rebound on the next frame, in place rather than behind an animation.
        list.setItemAnimator(null);
        idle();
        // measure(0, 0) is unspecified in both directions, and the 480 by 8000 layout binds rows
        // down to that height; a row that was not laid out comes back as null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 8000);
        return list.findViewHolderForAdapterPosition(position);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String storage() {
        return ContextCompat.getExternalFilesDirs(RuntimeEnvironment.getApplication(), null)[0].getAbsolutePath();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs main-looper tasks one by one, waiting for worker threads, until the condition holds. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // A 20-second wall-clock limit; main-looper tasks run one at a time so the condition is
        // rechecked after each, and when the looper is empty a 10 ms sleep gives worker threads
        // time to post more.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                Thread.sleep(10);
            }
        }
    }

    /** Starts the activity that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Also fails when nothing was started; getNextStartedActivity consumes the intent, so a
        // later call sees the next one.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
        }
        // Building from the captured intent passes its extras through, and setup takes the screen
        // to resumed and visible.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
