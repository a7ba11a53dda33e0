/*
 * Tests the app from its launcher under Robolectric, resetting shared state before each test. The
 * first test checks that onCreate prepares the database, saves a rendered screenshot of the
 * launcher and walks all six section buttons. The second checks that the five section hubs leave
 * no timer running after they are destroyed. The third needs the content server to answer, and
 * checks that the first start puts every clip the database names into HCDV_LanleLixPro under
 * storage.
 */
package com.LanleLix.TiengNhatCanBan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.LanleLix.TiengNhatCanBan.BangChuCai.Activity_LuyenBangChuCai_Main;
import com.LanleLix.TiengNhatCanBan.LanleLixQuaVideo.Activity_VideoLanleLixThatDe;
import com.LanleLix.TiengNhatCanBan.MyActivityGameLuyenTap.ActivityChoiceGame_Main;
import com.LanleLix.TiengNhatCanBan.MyActivityOnTapPhatAm.ActivityOnTapLuyenPhatAm_Main;
import com.LanleLix.TiengNhatCanBan.NguPhapTiengNhat.ActivityNguPhapTiengNhat_Main;
import com.LanleLix.TiengNhatCanBan.WebLanleLix.ActivityLuyenTapTiengNhat_Main;
import com.LanleLix.TiengNhatCanBan.ads.AssetDatabaseHelper;
import com.LanleLix.TiengNhatCanBan.ads.Question;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The start: the launcher run as the phone would run it. Also writes target/launcher.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {
    @Before
    public void freshProcess() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void startPreparesDatabaseAndOpensHubs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Reading 46 letters from category "2" shows that onCreate prepared the database before
        // the test reads it.
        assertEquals(46, AssetDatabaseHelper.getInstance(activity).getLettersByCategory("2").size());

        View root = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw paint real pixels, so the PNG written to target/ shows
        // the actual launcher; the target directory must already exist.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/launcher.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Object[][] hubs = {{R.id.bangchucai, Activity_LuyenBangChuCai_Main.class}, {R.id.luyentiengnhat, ActivityLuyenTapTiengNhat_Main.class},
                {R.id.nguphap, ActivityNguPhapTiengNhat_Main.class}, {R.id.ontap, ActivityOnTapLuyenPhatAm_Main.class},
                {R.id.game, ActivityChoiceGame_Main.class}, {R.id.video, Activity_VideoLanleLixThatDe.class}};
        for (Object[] hub : hubs) {
            activity.findViewById((Integer) hub[0]).performClick();
            // The looper is drained after every click because MainActivity starts a hub only from
            // the interstitial's dismissal callback.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // hub its own click started.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) hub[1]).getName(), next.getComponent().getClassName());
        }
        assertTrue(new File("target/launcher.png").length() > 0);
    }

    @Test
    public void hubSlideTimersEndWithTheirScreens() throws Exception {
        TestSupport.start();
        // The video screen is left out, and each hub goes through its full lifecycle to destroy.
        for (Class<? extends android.app.Activity> hub : java.util.List.of(Activity_LuyenBangChuCai_Main.class, ActivityLuyenTapTiengNhat_Main.class,
                ActivityNguPhapTiengNhat_Main.class, ActivityOnTapLuyenPhatAm_Main.class, ActivityChoiceGame_Main.class)) {
            Robolectric.buildActivity(hub).setup().pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        // After 100 simulated seconds, Duration.ZERO means the main queue holds no task, so no hub
        // left a repeating timer behind.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** Needs the content server stand-in (stubs/content-server/serve.py) answering on port 443. */
    @Test
    public void firstStartPutsTheClipsOfTheDatabaseOnStorage() throws Exception {
        // Creating the launcher alone starts the download; no button is pressed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AssetDatabaseHelper db = AssetDatabaseHelper.getInstance(activity);
        File clips = new File(TestSupport.storage(), "HCDV_LanleLixPro");
        // Waits until n.mp3 has been unpacked before checking the other clips.
        TestSupport.runUntil(() -> new File(clips, "n.mp3").isFile());
        for (String category : new String[]{"2", "3"}) {
            for (Question letter : db.getLettersByCategory(category)) {
                // Every letter in categories "2" and "3" must have a non-empty audio name + ".mp3"
                // file.
                assertTrue(letter.getAudioName(), new File(clips, letter.getAudioName() + ".mp3").length() > 0);
            }
        }
        for (int topic = 1; topic <= 18; topic++) {
            for (Question word : db.getWordsByTopic(String.valueOf(topic))) {
                // Every word in topics 1 to 18 must have a non-empty audio name + "_f.ogg" file.
                assertTrue(word.getAudioName(), new File(clips, word.getAudioName() + "_f.ogg").length() > 0);
            }
        }
    }
}
