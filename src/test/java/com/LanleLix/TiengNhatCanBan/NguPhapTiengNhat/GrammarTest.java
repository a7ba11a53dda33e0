/*
 * Checks both grammar paths from the hub: lesson list to lesson points to detail, and level list
 * to detail. Every list is read through TestSupport.row. tap takes the intent a row click started
 * and builds the named screen from it, so a row that starts the wrong screen fails the test.
 * assertDetail pins the three labelled sections of the detail screen that both paths share.
 */
package com.LanleLix.TiengNhatCanBan.NguPhapTiengNhat;

import static com.LanleLix.TiengNhatCanBan.TestSupport.idle;
import static com.LanleLix.TiengNhatCanBan.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanleLix.TiengNhatCanBan.R;
import com.LanleLix.TiengNhatCanBan.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GrammarTest {
    ActivityNguPhapTiengNhat_Main hub;

    @Before
    public void openHub() throws Exception {
        TestSupport.start();
        hub = Robolectric.buildActivity(ActivityNguPhapTiengNhat_Main.class).setup().get();
    }

    private static RecyclerView.ViewHolder row(Activity screen, int position) {
        // All the list screens here use the same RecyclerView id, so one helper serves them.
        return TestSupport.row(screen.findViewById(R.id.rvDanhSachMonAn), position);
    }

    private static String text(RecyclerView.ViewHolder row) {
        return ((TextView) row.itemView.findViewById(R.id.tieng)).getText().toString();
    }

    /** Taps the row and opens the screen it asked for, as the system would. */
    private static <T extends Activity> T tap(RecyclerView.ViewHolder row, Activity from, Class<T> screen) {
        row.itemView.performClick();
        // If the click started nothing this is null, and the next line fails on it.
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void assertDetail(Activity detail, String pattern, String usage, String example) {
        // Each section is its label, a blank line, then the content; comparing whole strings shows
        // the full text on a mismatch.
        assertEquals("Mẫu Câu: \n\n" + pattern, TestSupport.text(detail, R.id.maucau));
        assertEquals("Cách Dùng: \n\n" + usage, TestSupport.text(detail, R.id.cachdung));
        assertEquals("Ví Dụ: \n\n" + example, TestSupport.text(detail, R.id.vidu));
    }

    @Test
    public void lessonSevenOpensItsGrammarPointsAndTheirDetail() {
        hub.findViewById(R.id.nguphaptiengnhattonghop).performClick();
        ActivityNguPhapTiengNhatTongHop lessons = next(hub, ActivityNguPhapTiengNhatTongHop.class);
        // Row 7 is then expected to show lesson 7.
        assertEquals(51, ((RecyclerView) lessons.findViewById(R.id.rvDanhSachMonAn)).getAdapter().getItemCount());
        RecyclerView.ViewHolder seven = row(lessons, 7);
        assertEquals("7", text(seven));

        ActivityNguPhapTiengNhatTongHopChiTiet points = tap(seven, lessons, ActivityNguPhapTiengNhatTongHopChiTiet.class);
        // Lesson 7 is expected to hold two points; the one at position 1 carries the same pattern
        // text the detail screen shows.
        assertEquals(2, ((RecyclerView) points.findViewById(R.id.rvDanhSachMonAn)).getAdapter().getItemCount());
        RecyclerView.ViewHolder point = row(points, 1);
        assertEquals("N（công cụ）で V ます", text(point));

        assertDetail(tap(point, points, ActivityNguPhapTiengNhatTongHopND.class),
                "N（công cụ）で V ます", "で chỉ phương tiện, công cụ.", "はしで たべます。\nTôi ăn bằng đũa.");
    }

    @Test
    public void aLevelListsItsGrammarPointsAndOpensTheirDetail() {
        hub.findViewById(R.id.nguphaptiengnhattheocapdo).performClick();
        ActivityNguPhapTiengNhatCapDo levels = next(hub, ActivityNguPhapTiengNhatCapDo.class);
        // Before any level is picked, the list already shows points.
        assertEquals("Thể thông thường + から", text(row(levels, 1)));

        levels.findViewById(R.id.n2).performClick();
        // The list change after the n2 click is posted to the looper, so it runs before the
        // adapter count is read.
        idle();
        assertEquals(3, ((RecyclerView) levels.findViewById(R.id.rvDanhSachMonAn)).getAdapter().getItemCount());
        RecyclerView.ViewHolder second = row(levels, 2);
        assertEquals("Thể thông thường + に ちがいない", text(second));

        assertDetail(tap(second, levels, ActivityNguPhapTiengNhatTongHopND.class), "Thể thông thường + に ちがいない",
                "Chắc chắn là...", "あれは かれの くるまに ちがいない。\nKia chắc chắn là xe của anh ấy.");
    }
}
