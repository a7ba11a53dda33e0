/*
 * Checks the online lesson area. Each hub button opens a loading screen that fetches a lesson zip,
 * unpacks it into external storage and opens a WebView page on the unpacked HTML. That work is
 * waited for with runUntil until the progress text or a toast shows the step reached, and the
 * looper is then advanced for the hand-off to the page. SERVED is the folder the served zips come
 * from, so a test can copy one into storage or hide one. Other tests place files in storage first,
 * to check the paths that skip the download or meet a broken zip.
 */
package com.LanleLix.TiengNhatCanBan.WebLanleLix;

import static com.LanleLix.TiengNhatCanBan.TestSupport.idle;
import static com.LanleLix.TiengNhatCanBan.TestSupport.next;
import static com.LanleLix.TiengNhatCanBan.TestSupport.runUntil;
import static com.LanleLix.TiengNhatCanBan.TestSupport.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.webkit.WebView;
import android.widget.TextView;

import com.LanleLix.TiengNhatCanBan.BangChuCai.ActivityHocBangChuCaiHiragana;
import com.LanleLix.TiengNhatCanBan.R;
import com.LanleLix.TiengNhatCanBan.TestSupport;
import com.LanleLix.TiengNhatCanBan.ads.ToastBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Needs the content server stand-in (stubs/content-server/serve.py) answering on port 443. */
@RunWith(RobolectricTestRunner.class)
public class WebLessonsTest {
    /**
     * Relative to the working directory the tests run in.
     */
    static final File SERVED = new File("target/content-server/A_Data/A_DuLieuUngDung_Online");
    ActivityLuyenTapTiengNhat_Main hub;

    @Before
    public void openHub() throws Exception {
        TestSupport.start();
        hub = Robolectric.buildActivity(ActivityLuyenTapTiengNhat_Main.class).setup().get();
    }

    /** Presses the lesson button, lets the download and the unzip run, and opens the page. */
    private <T extends Activity> T download(int button, Class<? extends Activity> screen, Class<T> page) throws Exception {
        hub.findViewById(button).performClick();
        idle();
        Activity loading = next(hub, screen);
        TextView progress = loading.findViewById(R.id.textViewProgressOne);
        // An exact match on the unpack message, since earlier texts are download progress; the 2
        // seconds after it cover the unpack and the start of the page.
        runUntil(() -> progress.getText().toString().equals("Đang giải nén..."));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Fails if the loading screen has not started the page by then.
        return next(loading, page);
    }

    private static String loaded(Activity page) {
        // The last URL handed to the WebView, not what it rendered.
        return shadowOf((WebView) page.findViewById(R.id.webviewm)).getLastLoadedUrl();
    }

    @Test
    public void eachLessonDownloadsUnzipsAndOpensItsPage() throws Exception {
        // Each entry is the HTML path under storage, in the same order as the downloads below.
        String[][] lessons = {{"HocChuKatakana/katakana.html"}, {"HocKanjiMoiNgay/index.html"}, {"MauCauTiengNhat/giaotiep.html"},
                {"TiengNhatCoBan/index.html"}, {"TuVungTiengNhat/vocab.html"}};
        // The five downloads run one after another from the same hub, leaving all five lessons
        // side by side in storage.
        Activity[] pages = {
                download(R.id.hockata, ActivityHocChuKatakana.class, ActivityHocChuKatakanaND.class),
                download(R.id.hockanji, ActivityHocKanjiMoiNgay.class, ActivityHocKanjiMoiNgayND.class),
                download(R.id.maucau, ActivityMauCauTiengNhat.class, ActivityMauCauTiengNhatND.class),
                download(R.id.tiengnhatcoban, ActivityTiengNhatCoBan.class, ActivityTiengNhatCoBanND.class),
                download(R.id.tuvung, ActivityTuVungTiengNhat.class, ActivityTuVungTiengNhatND.class)};
        for (int i = 0; i < pages.length; i++) {
            assertTrue(new File(storage(), lessons[i][0]).isFile());
            assertEquals("file://" + storage() + "/" + lessons[i][0], loaded(pages[i]));
        }

        // The page's script reaches the bridge under the name android; calling showToast directly
        // checks the bridge without running any script.
        ToastBridge bridge = (ToastBridge) shadowOf((WebView) pages[0].findViewById(R.id.webviewm)).getJavascriptInterface("android");
        bridge.showToast("ア là a");
        assertEquals("ア là a", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void progressReadsMegabytesAndALessonOnStorageOpensAtOnce() throws Exception {
        List<String> shown = new ArrayList<>();
        // onActivityPostCreated runs after onCreate, so the progress view already exists and the
        // watcher sees every text including the first; activities without that view are skipped.
        hub.getApplication().registerActivityLifecycleCallbacks(new EmptyLifecycleCallbacks() {
            @Override
            public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
                TextView progress = activity.findViewById(R.id.textViewProgressOne);
                if (progress == null) {
                    return;
                }
                progress.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Records the whole new text on every change, in order.
                        shown.add(s.toString());
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        });
        hub.findViewById(R.id.hockanji).performClick();
        idle();
        next(hub, ActivityHocKanjiMoiNgay.class);
        runUntil(() -> shown.contains("Đang giải nén..."));
        // The first progress text is expected to show zero of zero megabytes with two decimals.
        assertTrue(shown.toString(), shown.get(0).matches("Đang Tải: 0\\.00Mb/0\\.00Mb"));

        File page = new File(storage(), "HocChuKatakana/katakana.html");
        // With the lesson's HTML already in storage, the katakana loading screen is expected to
        // finish at once and open the page without a download.
        page.getParentFile().mkdirs();
        Files.writeString(page.toPath(), "<p>ア</p>");
        hub.findViewById(R.id.hockata).performClick();
        idle();
        Activity loading = next(hub, ActivityHocChuKatakana.class);
        assertTrue(loading.isFinishing());
        assertEquals("file://" + page, loaded(next(loading, ActivityHocChuKatakanaND.class)));
    }

    @Test
    public void aZipLeftOnStorageIsUnpackedAndABrokenOneIsDroppedWithAnError() throws Exception {
        // With the zip already in storage only the looper is advanced, with no runUntil, so it is
        // expected to be unpacked without a download.
        Files.copy(new File(SERVED, "TuVungTiengNhat.zip").toPath(), new File(storage(), "TuVungTiengNhat.zip").toPath());
        hub.findViewById(R.id.tuvung).performClick();
        idle();
        Activity loading = next(hub, ActivityTuVungTiengNhat.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(new File(storage(), "TuVungTiengNhat/vocab.html").isFile());
        assertEquals("file://" + storage() + "/TuVungTiengNhat/vocab.html", loaded(next(loading, ActivityTuVungTiengNhatND.class)));

        byte[] whole = Files.readAllBytes(new File(SERVED, "HocKanjiMoiNgay.zip").toPath());
        File broken = new File(storage(), "HocKanjiMoiNgay.zip");
        // The first half of a valid zip cannot be unpacked; the test expects an "Error" toast and
        // the partial file deleted.
        Files.write(broken.toPath(), Arrays.copyOf(whole, whole.length / 2));
        hub.findViewById(R.id.hockanji).performClick();
        idle();
        next(hub, ActivityHocKanjiMoiNgay.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertFalse(broken.exists());
    }

    @Test
    public void aZipTheServerLacksToastsError() throws Exception {
        File zip = new File(SERVED, "TuVungTiengNhat.zip");
        File hidden = new File(SERVED, "TuVungTiengNhat.zip.hidden");
        // The rename fails if the zip is not in the served folder; while it is renamed, the server
        // has no zip by that name.
        assertTrue("content server not started", zip.renameTo(hidden));
        try {
            hub.findViewById(R.id.tuvung).performClick();
            idle();
            next(hub, ActivityTuVungTiengNhat.class);
            runUntil(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored even when the test fails, so later tests can still download it.
            hidden.renameTo(zip);
        }
    }

    @Test
    public void hiraganaButtonOpensTheHiraganaTable() throws Exception {
        hub.findViewById(R.id.hochira).performClick();
        idle();
        next(hub, ActivityHocBangChuCaiHiragana.class);
    }

    /**
     * No-op versions of the callbacks that have no default body, so the listener above overrides
     * only onActivityPostCreated, which is a default method.
     */
    abstract static class EmptyLifecycleCallbacks implements android.app.Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }
}
