/*
 * Covers the pronunciation review area: a topic's phrase list, searching it, hearting phrases and
 * the per-phrase detail screen. Each test starts on fresh app state with the hub open, and
 * openTopicOne goes from the hub to topic 1. List rows are read through TestSupport.row so that
 * pending rebinds are laid out first. Playback is checked against the data sources TestSupport
 * records, and missing makes one clip fail by registering an exception for its path before the
 * click. Hearts are checked across a finished and reopened screen and across a filtered and
 * cleared search, so they must follow the phrase, not the row position or the screen instance.
 */
package com.LanleLix.TiengNhatCanBan.MyActivityOnTapPhatAm;

import static com.LanleLix.TiengNhatCanBan.TestSupport.assertPlayed;
import static com.LanleLix.TiengNhatCanBan.TestSupport.idle;
import static com.LanleLix.TiengNhatCanBan.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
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

@RunWith(RobolectricTestRunner.class)
public class PronunciationReviewTest {
    ActivityOnTapLuyenPhatAm_Main hub;

    @Before
    public void openHub() throws Exception {
        TestSupport.start();
        hub = Robolectric.buildActivity(ActivityOnTapLuyenPhatAm_Main.class).setup().get();
    }

    private ActivityOnTapTheoChuDe openTopicOne() {
        hub.findViewById(R.id.btn_choice1).performClick();
        // The first idle runs the hub's click handling so that the start is recorded; the second,
        // once the topic screen is set up, lets its list fill.
        idle();
        ActivityOnTapTheoChuDe topic = next(hub, ActivityOnTapTheoChuDe.class);
        idle();
        return topic;
    }

    private static RecyclerView.ViewHolder row(Activity screen, int position) {
        return TestSupport.row(screen.findViewById(R.id.rvdanhsach), position);
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private static void missing(String clip) {
        // The path must match the data source the screen builds exactly, storage folder included,
        // or the exception never fires and the clip plays normally.
        ShadowMediaPlayer.addException(DataSource.toDataSource(TestSupport.storage() + "/HCDV_LanleLixPro/" + clip), new IOException("missing"));
    }

    private static boolean hearted(RecyclerView.ViewHolder row) {
        // True only when the heart button's background was created from R.drawable.love; any other
        // drawable counts as not hearted.
        return shadowOf(row.itemView.findViewById(R.id.btnlove).getBackground()).getCreatedFromResId() == R.drawable.love;
    }

    @Test
    public void topicListsItsPhrasesPlaysThemAndKeepsHeartsAcrossVisits() {
        ActivityOnTapTheoChuDe topic = openTopicOne();
        assertEquals("Chào Hỏi", ((Toolbar) topic.findViewById(R.id.toolba)).getTitle());
        // Rows 1 to 3 hold the phrases with ids 1 to 3, whose clips are cd1_1_f.ogg to
        // cd1_3_f.ogg.
        assertEquals(4, ((RecyclerView) topic.findViewById(R.id.rvdanhsach)).getAdapter().getItemCount());
        RecyclerView.ViewHolder first = row(topic, 1);
        assertEquals("おはようございます", text(first, R.id.tieng));
        assertEquals("ohayou gozaimasu", text(first, R.id.phienam));
        assertEquals("Chào buổi sáng", text(first, R.id.nghia));

        first.itemView.findViewById(R.id.btnphatam).performClick();
        assertPlayed("HCDV_LanleLixPro/cd1_1_f.ogg");
        // A second phrase cuts the first one short; the first row gets its clicks back.
        row(topic, 2).itemView.findViewById(R.id.btnphatam).performClick();
        assertTrue(first.itemView.findViewById(R.id.btnphatam).isClickable());
        // With clip 3 failing to load, its button must not stay disabled after the attempt.
        missing("cd1_3_f.ogg");
        row(topic, 3).itemView.findViewById(R.id.btnphatam).performClick();
        assertTrue(row(topic, 3).itemView.findViewById(R.id.btnphatam).isClickable());

        row(topic, 2).itemView.findViewById(R.id.btnlove).performClick();
        assertEquals("Đã thích", ShadowToast.getTextOfLatestToast());
        // Reopening topic 1 builds a new screen and adapter, so the heart seen on row 2 must come
        // from stored state.
        topic.finish();

        topic = openTopicOne();
        assertTrue(hearted(row(topic, 2)));
        assertTrue(!hearted(row(topic, 1)));
        row(topic, 2).itemView.findViewById(R.id.btnlove).performClick();
        assertEquals("Xóa thích", ShadowToast.getTextOfLatestToast());
        assertTrue(!hearted(row(topic, 2)));
    }

    @Test
    public void searchWithoutAccentsActsOnTheFoundPhrase() {
        ActivityOnTapTheoChuDe topic = openTopicOne();
        SearchView search = (SearchView) ((Toolbar) topic.findViewById(R.id.toolba)).getMenu().findItem(R.id.mnuSeach).getActionView();
        // Without accents, "cam on" still matches "Cảm ơn" and only that phrase, which makes it
        // row 0 of the filtered list.
        search.setQuery("cam on", false);
        assertEquals(1, ((RecyclerView) topic.findViewById(R.id.rvdanhsach)).getAdapter().getItemCount());
        RecyclerView.ViewHolder found = row(topic, 0);
        assertEquals("Cảm ơn", text(found, R.id.nghia));

        found.itemView.findViewById(R.id.btnlove).performClick();
        assertTrue(hearted(row(topic, 0)));
        found.itemView.performClick();
        Intent detail = shadowOf(topic.getApplication()).getNextStartedActivity();
        // Row 0 of the filtered list opens phrase id 3, so the click goes by phrase, not by
        // filtered position.
        assertEquals(3, detail.getIntExtra("id", 0));

        search.setQuery("", false);
        // With the filter cleared, the heart set through filtered row 0 shows on row 3, the same
        // phrase, while row 1 stays unhearted.
        assertTrue(hearted(row(topic, 3)));
        assertTrue(!hearted(row(topic, 1)));
    }

    @Test
    public void detailShowsThePhraseAndWalksTheTopic() {
        ActivityController<ActivityOnTapNoiDungChiTiet> first = Robolectric.buildActivity(ActivityOnTapNoiDungChiTiet.class,
                new Intent().putExtra("id", 1).putExtra("code", 1)).setup();
        Activity screen = first.get();
        assertEquals("おはようございます", TestSupport.text(screen, R.id.tieng));
        assertEquals("ohayou gozaimasu", TestSupport.text(screen, R.id.phienam));
        assertEquals("Chào buổi sáng", TestSupport.text(screen, R.id.nghiatv));
        assertPlayed("HCDV_LanleLixPro/cd1_1_f.ogg");
        // Volume, then the screen leaves and comes back before the clip ends: the buttons work again.
        screen.findViewById(R.id.button_volume).performClick();
        // The next button is disabled while the clip plays; pause and resume must enable it again
        // before the 300 ms clip has ended.
        assertFalse(screen.findViewById(R.id.button_next).isClickable());
        first.pause().resume();
        assertTrue(screen.findViewById(R.id.button_next).isClickable());
        missing("cd1_2_f.ogg");
        // With clip 2 failing to load, pressing volume must leave back clickable.
        Activity second = Robolectric.buildActivity(ActivityOnTapNoiDungChiTiet.class,
                new Intent().putExtra("id", 2).putExtra("code", 1)).setup().get();
        second.findViewById(R.id.button_volume).performClick();
        assertTrue(second.findViewById(R.id.button_back).isClickable());

        screen.findViewById(R.id.button_back).performClick();
        // Phrase 1 is the first, so back only shows a toast; next starts the same screen with id
        // 2.
        assertEquals("Bạn đã tới chữ cái đầu tiên", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.button_next).performClick();
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("id", 0));

        Activity last = Robolectric.buildActivity(ActivityOnTapNoiDungChiTiet.class,
                new Intent().putExtra("id", 3).putExtra("code", 1)).setup().get();
        // id 3 is the last phrase of topic 1, so next only shows a toast.
        last.findViewById(R.id.button_next).performClick();
        assertEquals("Bạn đã tới chữ cái cuối cùng", ShadowToast.getTextOfLatestToast());
    }
}
