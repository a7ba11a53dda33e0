/*
 * Plays lessons in the video screen under Robolectric, reached through the launcher's video
 * button. It checks the lesson list, the selected-row highlight, the wrap from the last lesson
 * back to the first, keeping the playback position across recreation, and the two-step back from
 * fullscreen. Each screen is checked through the shadow of its VideoView.
 */
package com.LanleLix.TiengNhatCanBan.LanleLixQuaVideo;

import static com.LanleLix.TiengNhatCanBan.TestSupport.idle;
import static com.LanleLix.TiengNhatCanBan.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanleLix.TiengNhatCanBan.MainActivity;
import com.LanleLix.TiengNhatCanBan.R;
import com.LanleLix.TiengNhatCanBan.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoLessonsTest {
    /**
     * Runs queued main-thread work first so the screen has set its video path before it is read.
     */
    private static ShadowVideoView video(Activity_VideoLanleLixThatDe screen) {
        idle();
        return shadowOf((VideoView) screen.findViewById(R.id.videoView));
    }

    private static RecyclerView.ViewHolder row(Activity_VideoLanleLixThatDe screen, int position) {
        return TestSupport.row(screen.findViewById(R.id.recyclerView), position);
    }

    /**
     * Reads the colour of the row's R.id.linew view; the cast fails if that background is not a
     * plain colour.
     */
    private static int background(RecyclerView.ViewHolder row) {
        return ((ColorDrawable) row.itemView.findViewById(R.id.linew).getBackground()).getColor();
    }

    @Test
    public void playsTheChosenLessonAndMovesOnAtTheEnd() throws Exception {
        TestSupport.start();
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        launcher.findViewById(R.id.video).performClick();
        idle();
        Activity_VideoLanleLixThatDe screen = next(launcher, Activity_VideoLanleLixThatDe.class);
        String first = video(screen).getVideoPath();
        // Only a prefix and one fragment of the first lesson's path are checked.
        assertTrue(first, first.startsWith("https://onedrive.live.com/download?") && first.contains("%21518"));
        ViewGroup controller = screen.findViewById(R.id.media_controller);
        // Child 0 of the controller shows the current lesson's title.
        assertEquals("Bài 1. Giới thiệu khái quát về Nhật Bản", ((TextView) controller.getChildAt(0)).getText().toString());

        // Clicking row 3 restarts the screen with "positionbaihat" 3 and finishes the old one,
        // rather than switching lessons in place.
        row(screen, 3).itemView.performClick();
        Intent third = shadowOf(screen).getNextStartedActivity();
        assertEquals(3, third.getIntExtra("positionbaihat", -1));
        assertTrue(screen.isFinishing());
        screen = Robolectric.buildActivity(Activity_VideoLanleLixThatDe.class, third).setup().get();
        assertTrue(video(screen).getVideoPath().contains("%21549"));
        // The playing row is tinted translucent black and the other rows stay white.
        assertEquals(Color.parseColor("#32000000"), background(row(screen, 3)));
        assertEquals(Color.WHITE, background(row(screen, 2)));

        Activity_VideoLanleLixThatDe last = Robolectric.buildActivity(Activity_VideoLanleLixThatDe.class,
                new Intent().putExtra("positionbaihat", 35)).setup().get();
        // Completing lesson 35, the last position, starts the screen again at position 0.
        video(last).getOnCompletionListener().onCompletion(null);
        assertEquals(0, shadowOf(last).getNextStartedActivity().getIntExtra("positionbaihat", -1));
    }

    @Test
    public void aRecreatedScreenGoesOnFromWhereThePlayerWas() {
        org.robolectric.android.controller.ActivityController<Activity_VideoLanleLixThatDe> controller =
                Robolectric.buildActivity(Activity_VideoLanleLixThatDe.class).setup();
        ((VideoView) controller.get().findViewById(R.id.videoView)).seekTo(42000);
        controller.recreate();
        assertEquals(42000, ((VideoView) controller.get().findViewById(R.id.videoView)).getCurrentPosition());
    }

    @Test
    public void backLeavesFullscreenFirstThenCloses() {
        Activity_VideoLanleLixThatDe screen = Robolectric.buildActivity(Activity_VideoLanleLixThatDe.class).setup().get();
        idle();
        ViewGroup box = screen.findViewById(R.id.video_layout);
        int height = box.getLayoutParams().height;
        ViewGroup controller = screen.findViewById(R.id.media_controller);
        // Child 2 of the controller switches to fullscreen, which stretches the video box to
        // MATCH_PARENT.
        controller.getChildAt(2).performClick();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, box.getLayoutParams().height);

        // The first back only restores the saved box height and keeps the screen open; the second
        // back closes it.
        screen.onBackPressed();
        assertEquals(height, box.getLayoutParams().height);
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
