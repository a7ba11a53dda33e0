/*
 * Drives the letters section under Robolectric from its hub. It checks the katakana and hiragana
 * tables, the one-letter detail screens with their previous and next buttons, the timed drill and
 * the counting-rules page. Time moves only when the main looper is advanced by idle or idleFor, so
 * each assertion follows an explicit step of simulated time. The clip checks expect paths inside
 * the HCDV_LanleLixPro folder that the launcher unpacks. Every test starts from TestSupport.start
 * and builds a fresh hub.
 */
package com.LanleLix.TiengNhatCanBan.BangChuCai;

import static com.LanleLix.TiengNhatCanBan.TestSupport.idle;
import static com.LanleLix.TiengNhatCanBan.TestSupport.next;
import static com.LanleLix.TiengNhatCanBan.TestSupport.text;
import static com.LanleLix.TiengNhatCanBan.TestSupport.assertPlayed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanleLix.TiengNhatCanBan.R;
import com.LanleLix.TiengNhatCanBan.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LettersTest {
    /**
     * split("") yields one string per character, 46 entries in all, and is used only to test
     * membership.
     */
    static final List<String> KATAKANA = Arrays.asList("アイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワヲン".split(""));
    Activity_LuyenBangChuCai_Main hub;

    @Before
    public void openHub() throws Exception {
        TestSupport.start();
        hub = Robolectric.buildActivity(Activity_LuyenBangChuCai_Main.class).setup().get();
    }

    /**
     * Clicks a hub button and runs queued main-thread work before asking TestSupport.next for the
     * started screen.
     */
    private <T extends android.app.Activity> T press(int button, Class<T> screen) {
        hub.findViewById(button).performClick();
        idle();
        return next(hub, screen);
    }

    @Test
    public void tablesShowTheirCategoryPlayOnTapAndOpenDetailOnLongPress() throws Exception {
        ActivityHocBangChuCaiKatakana kata = press(R.id.kata, ActivityHocBangChuCaiKatakana.class);
        RecyclerView grid = kata.findViewById(R.id.rvDanhSachMonAn);
        // 47 is the header plus 46 letters. カ sits at adapter position 6 because position 0 is the
        // header and カ is the sixth katakana, at index 5 in KATAKANA.
        assertEquals(47, grid.getAdapter().getItemCount());
        assertEquals("カ", ((TextView) grid.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.tieng)).getText().toString());

        ActivityHocBangChuCaiHiragana hira = press(R.id.hira, ActivityHocBangChuCaiHiragana.class);
        grid = hira.findViewById(R.id.rvDanhSachMonAn);
        assertEquals(47, grid.getAdapter().getItemCount());
        RecyclerView.ViewHolder ka = grid.findViewHolderForAdapterPosition(6);
        assertEquals("か", ((TextView) ka.itemView.findViewById(R.id.tieng)).getText().toString());
        // Hiragana cells also show the reading, here "ka", under R.id.phienam.
        assertEquals("ka", ((TextView) ka.itemView.findViewById(R.id.phienam)).getText().toString());

        ka.itemView.performClick();
        assertPlayed("HCDV_LanleLixPro/ka.mp3");
        // The adapter's player is private, so it is read by reflection to inspect its state once
        // playback ends.
        java.lang.reflect.Field field = HiraganaAdapter.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(grid.getAdapter());
        // After one simulated second the cell must be clickable again, and the player must be in
        // END, meaning it has been released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ka.itemView.isClickable());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        ka.itemView.performLongClick();
        Intent detail = shadowOf(hira.getApplication()).getNextStartedActivity();
        assertEquals(ActivityChuCaiChiTietHiragana.class.getName(), detail.getComponent().getClassName());
        // The detail id equals the adapter position, 6, so detail ids start at 1 with the first
        // letter.
        assertEquals(6, detail.getIntExtra("id", 0));
        // The detail screen built from that intent shows the same letter and plays its clip when
        // it opens.
        ActivityChuCaiChiTietHiragana screen = Robolectric.buildActivity(ActivityChuCaiChiTietHiragana.class, detail).setup().get();
        assertEquals("か", text(screen, R.id.tieng));
        assertPlayed("HCDV_LanleLixPro/ka.mp3");
    }

    @Test
    public void detailWalksTheListWithToastsAtBothEnds() {
        Intent first = new Intent().putExtra("id", 1);
        ActivityChuCaiChiTietKatakana screen = Robolectric.buildActivity(ActivityChuCaiChiTietKatakana.class, first).setup().get();
        assertEquals("ア", text(screen, R.id.tieng));
        screen.findViewById(R.id.button_back).performClick();
        // At id 1, back starts nothing and only shows the first-letter toast.
        assertEquals("Bạn đã tới chữ cái đầu tiên", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.button_next).performClick();
        // Next opens a new detail screen with id + 1 and finishes the current one, rather than
        // updating it in place.
        Intent second = shadowOf(screen).getNextStartedActivity();
        assertEquals(2, second.getIntExtra("id", 0));
        assertTrue(screen.isFinishing());
        assertEquals("イ", text(Robolectric.buildActivity(ActivityChuCaiChiTietKatakana.class, second).setup().get(), R.id.tieng));

        // The finishing first screen still answers the volume button and plays a.mp3.
        screen.findViewById(R.id.button_volume).performClick();
        assertPlayed("HCDV_LanleLixPro/a.mp3");

        // Id 46 is the last katakana, ン, where next only shows the last-letter toast.
        ActivityChuCaiChiTietKatakana last = Robolectric.buildActivity(ActivityChuCaiChiTietKatakana.class, new Intent().putExtra("id", 46)).setup().get();
        assertEquals("ン", text(last, R.id.tieng));
        last.findViewById(R.id.button_next).performClick();
        assertEquals("Bạn đã tới chữ cái cuối cùng", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailButtonsComeBackWhenTheClipIsCutShortOrMissing() {
        ActivityController<ActivityChuCaiChiTietHiragana> controller =
                Robolectric.buildActivity(ActivityChuCaiChiTietHiragana.class, new Intent().putExtra("id", 6)).setup();
        ActivityChuCaiChiTietHiragana screen = controller.get();
        screen.findViewById(R.id.button_volume).performClick();
        // While the clip plays, the navigation buttons are not clickable.
        assertFalse(screen.findViewById(R.id.button_next).isClickable());
        // Pausing and resuming must bring the buttons back even though the clip was cut short.
        controller.pause().resume();
        assertTrue(screen.findViewById(R.id.button_next).isClickable());
        assertTrue(screen.findViewById(R.id.button_volume).isClickable());

        // Makes setting this clip path throw, so the missing-clip path must still leave the
        // buttons clickable.
        ShadowMediaPlayer.addException(DataSource.toDataSource(TestSupport.storage() + "/HCDV_LanleLixPro/ka.mp3"), new IOException("missing"));
        ActivityChuCaiChiTietKatakana kata = Robolectric.buildActivity(ActivityChuCaiChiTietKatakana.class, new Intent().putExtra("id", 6)).setup().get();
        kata.findViewById(R.id.button_volume).performClick();
        assertTrue(kata.findViewById(R.id.button_back).isClickable());
    }

    @Test
    public void drillShowsLettersOfTheTickedTable() {
        ActivityLuyenTapBangChuCai drill = press(R.id.luyentap, ActivityLuyenTapBangChuCai.class);
        drill.findViewById(R.id.startt).performClick();
        // With an empty seconds field, the seconds are checked before the table ticks.
        assertEquals("Bạn cần nhập thời gian số giây..", ShadowToast.getTextOfLatestToast());

        ((TextView) drill.findViewById(R.id.thoigian)).setText("2");
        drill.findViewById(R.id.startt).performClick();
        assertEquals("Bạn cần chọn bảng chữ cái..", ShadowToast.getTextOfLatestToast());

        drill.findViewById(R.id.checboxkata).performClick();
        drill.findViewById(R.id.startt).performClick();
        for (int i = 0; i < 5; i++) {
            // The first letter appears after 500 ms, then one every 2000 ms for the "2" seconds
            // entered; each must be a katakana.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 0 ? 500 : 2000));
            assertTrue(text(drill, R.id.tieng), KATAKANA.contains(text(drill, R.id.tieng)));
        }
        // The shown reading names the clip, so the latest letter's reading plus ".mp3" must have
        // been played.
        assertPlayed("HCDV_LanleLixPro/" + text(drill, R.id.phienam) + ".mp3");

        // Unticks katakana and ticks hiragana, so only hiragana letters can follow.
        drill.findViewById(R.id.checboxkata).performClick();
        drill.findViewById(R.id.checboxhira).performClick();
        drill.findViewById(R.id.startt).performClick();
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 0 ? 500 : 2000));
            String letter = text(drill, R.id.tieng);
            // Checks that the code point falls between ぁ and ん, which covers the hiragana letters.
            assertTrue(letter, letter.codePointAt(0) >= 'ぁ' && letter.codePointAt(0) <= 'ん');
        }
    }

    @Test
    public void drillRefusesZeroSecondsDrawsFromBothTicksAndReleasesEachLettersPlayer() {
        ActivityLuyenTapBangChuCai drill = press(R.id.luyentap, ActivityLuyenTapBangChuCai.class);
        ((TextView) drill.findViewById(R.id.thoigian)).setText("0");
        drill.findViewById(R.id.checboxhira).performClick();
        drill.findViewById(R.id.startt).performClick();
        // "0" is refused with the same toast as an empty field, even with a table ticked.
        assertEquals("Bạn cần nhập thời gian số giây..", ShadowToast.getTextOfLatestToast());

        ((TextView) drill.findViewById(R.id.thoigian)).setText("1");
        drill.findViewById(R.id.checboxkata).performClick();
        drill.findViewById(R.id.startt).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MediaPlayer first = drill.player;
        boolean hiragana = false, katakana = false;
        // Forty draws at one per second make it near certain that both ticked tables appear.
        for (int i = 0; i < 40; i++) {
            String letter = text(drill, R.id.tieng);
            hiragana |= letter.codePointAt(0) >= 'ぁ' && letter.codePointAt(0) <= 'ん';
            katakana |= KATAKANA.contains(letter);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        assertTrue(hiragana && katakana);
        // The player of the first letter must be released once later letters take over.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void countingRulesLoadTheBundledPage() {
        ActivityNguyenTacSoDem rules = press(R.id.sodem, ActivityNguyenTacSoDem.class);
        assertEquals("file:///android_asset/number.html", shadowOf((android.webkit.WebView) rules.findViewById(R.id.wvtruyen)).getLastLoadedUrl());
        rules.findViewById(R.id.zoomin).performClick();
        // One zoom-in press must leave the page's text zoom at 340.
        assertEquals(340, ((android.webkit.WebView) rules.findViewById(R.id.wvtruyen)).getSettings().getTextZoom());
    }
}
