/*
 * Drives the three multiple-choice quizzes and the pronunciation drill end to end from the game
 * hub under Robolectric. openHub starts each test on fresh app state and builds word-to-meaning
 * and meaning-to-word maps from all eighteen topics, so a test can work out the right answer from
 * whatever a quiz screen shows. playQuiz follows one quiz through a right answer, a wrong one, an
 * interrupted one, an abandoned one and the last one. Each next question screen is rebuilt from
 * the intent the previous one started, and the run ends on the result screen's chart.
 */
package com.LanleLix.TiengNhatCanBan.MyActivityGameLuyenTap;

import static com.LanleLix.TiengNhatCanBan.TestSupport.assertPlayed;
import static com.LanleLix.TiengNhatCanBan.TestSupport.assertPlayedSound;
import static com.LanleLix.TiengNhatCanBan.TestSupport.idle;
import static com.LanleLix.TiengNhatCanBan.TestSupport.next;
import static com.LanleLix.TiengNhatCanBan.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.LanleLix.TiengNhatCanBan.R;
import com.LanleLix.TiengNhatCanBan.TestSupport;
import com.LanleLix.TiengNhatCanBan.ads.AssetDatabaseHelper;
import com.LanleLix.TiengNhatCanBan.ads.Question;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /**
     * Each row pairs an option's clickable view (index 0) with the view holding its answer text
     * (index 1); answer clicks the first and rightOption reads the second.
     */
    static final int[][] OPTIONS = {{R.id.bt_traloi_a, R.id.bt_traloi_a1}, {R.id.bt_traloi_b, R.id.bt_traloi_b1},
            {R.id.bt_traloi_c, R.id.bt_traloi_c1}, {R.id.bt_traloi_d, R.id.bt_traloi_d1}};
    ActivityChoiceGame_Main hub;
    final List<Question> words = new ArrayList<>();
    /**
     * Keyed by word, so if two entries share a word the later topic's meaning wins; wordFor
     * likewise keeps the last word when two words share a meaning.
     */
    final Map<String, String> meaningOf = new HashMap<>();
    final Map<String, String> wordFor = new HashMap<>();

    @Before
    public void openHub() throws Exception {
        TestSupport.start();
        hub = Robolectric.buildActivity(ActivityChoiceGame_Main.class).setup().get();
        // Topic keys are the strings "1" to "18", and their words land in words in topic order.
        for (int topic = 1; topic <= 18; topic++) {
            words.addAll(AssetDatabaseHelper.getInstance(hub).getWordsByTopic(String.valueOf(topic)));
        }
        for (Question word : words) {
            meaningOf.put(word.getWord(), word.getMeaning());
            wordFor.put(word.getMeaning(), word.getWord());
        }
    }

    /** The option whose main text is the right answer; it must be among the four. */
    private static int rightOption(Activity quiz, String answer) {
        for (int i = 0; i < OPTIONS.length; i++) {
            // Exact text comparison from index 0 upward, so if the answer appears on two options
            // the lower index is returned.
            if (text(quiz, OPTIONS[i][1]).equals(answer)) {
                return i;
            }
        }
        throw new AssertionError(answer + " is not among the options");
    }

    /** Answers, waits out the pause and the interstitial, and returns where the game went next. */
    private static Intent answer(Activity quiz, int option) {
        quiz.findViewById(OPTIONS[option][0]).performClick();
        // Three seconds of looper time cover the delayed hand-off after a click; the extra idle
        // runs any tasks those delayed tasks posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        idle();
        // Null when the quiz started nothing, which the back-button case relies on.
        return shadowOf(quiz).getNextStartedActivity();
    }

    private <T extends Activity> void playQuiz(int button, Class<T> game, Function<Activity, String> rightAnswer) {
        hub.findViewById(button).performClick();
        idle();
        T quiz = next(hub, game);
        assertEquals("Câu 1", text(quiz, R.id.tv_cauhoi));
        int right = rightOption(quiz, rightAnswer.apply(quiz));
        Intent second = answer(quiz, right);
        assertPlayedSound(R.raw.dung);
        // After a right answer, the chosen option's text is expected to be black.
        assertEquals(Color.BLACK, ((TextView) quiz.findViewById(OPTIONS[right][1])).getCurrentTextColor());
        assertEquals(game.getName(), second.getComponent().getClassName());
        // The default of 0 makes a missing extra fail; after question 1 answered right the counts
        // are expected to be 2 and 1.
        assertEquals(2, second.getIntExtra("cauhoithu", 0));
        assertEquals(1, second.getIntExtra("socaudung", 0));

        // Built from the started intent so its extras reach the new screen, as the system would
        // deliver them.
        quiz = Robolectric.buildActivity(game, second).setup().get();
        // Adding one modulo four always picks a different option, so the answer is wrong; for
        // example right option 3 wraps to 0.
        Intent third = answer(quiz, (rightOption(quiz, rightAnswer.apply(quiz)) + 1) % 4);
        assertPlayedSound(R.raw.sai);
        assertEquals(3, third.getIntExtra("cauhoithu", 0));
        // The wrong answer moves cauhoithu on to 3 but leaves socaudung at 1.
        assertEquals(1, third.getIntExtra("socaudung", 0));

        // Left before answering and come back to, the question still moves on.
        ActivityController<T> away = Robolectric.buildActivity(game, second).setup();
        // A second copy of question 2 goes through the whole leave-and-return lifecycle before any
        // answer is given.
        quiz = away.pause().stop().restart().resume().get();
        assertEquals(game.getName(), answer(quiz, rightOption(quiz, rightAnswer.apply(quiz))).getComponent().getClassName());

        // Answered, then closed with the on-screen back button during the pause: the game stops.
        quiz = Robolectric.buildActivity(game, second).setup().get();
        // Option 0 is clicked and then back, before the delay runs out; answer clicks again and
        // waits, and no next screen may have been started.
        quiz.findViewById(OPTIONS[0][0]).performClick();
        quiz.findViewById(R.id.button_back).performClick();
        assertNull(answer(quiz, 0));

        // Question 30 with 20 right is the last one: a right answer gives 21 right and 30 - 21 = 9
        // wrong, so the result screen opens instead of question 31.
        quiz = Robolectric.buildActivity(game, new Intent().putExtra("cauhoithu", 30).putExtra("socaudung", 20)).setup().get();
        Intent result = answer(quiz, rightOption(quiz, rightAnswer.apply(quiz)));
        assertEquals(ActivityKetQuaGame.class.getName(), result.getComponent().getClassName());
        ActivityKetQuaGame screen = Robolectric.buildActivity(ActivityKetQuaGame.class, result).setup().get();
        assertEquals("Số câu đúng: 21 câu", text(screen, R.id.socaudung));
        assertEquals("Số câu sai: 9 câu", text(screen, R.id.socausai));

        // Right answers are the slice clockwise from the top (252 of 360 degrees), wrong ones the rest.
        View chart = screen.findViewById(R.id.chart);
        // Sixty percent across at mid-height is right of centre, 90 degrees clockwise from the
        // top, which falls inside the 0 to 252 degree slice.
        tap(chart, chart.getWidth() * 0.6f, chart.getHeight() / 2f);
        assertEquals("Số câu đúng: 21.0", ShadowToast.getTextOfLatestToast());
        // Slightly left of and above the centre; on a square chart that is about 333 degrees
        // clockwise from the top, past 252, so it lands in the wrong-answer slice.
        tap(chart, chart.getWidth() * 0.45f, chart.getHeight() * 0.4f);
        assertEquals("Số câu sai: 9.0", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A down and an up at the same point 50 ms apart, with no meta state, which the chart reads as
     * a tap.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void listeningQuizPlaysThirtyQuestionsToTheResult() {
        // In the listening quiz the question text is itself the right option's text.
        playQuiz(R.id.hira, ActivityPlayGameNgheVaDoan.class, quiz -> text(quiz, R.id.tv_noidungcauhoi));
    }

    @Test
    public void listeningQuizStillSoundsAfterLeavingAndComingBack() {
        ActivityController<ActivityPlayGameNgheVaDoan> away = Robolectric.buildActivity(ActivityPlayGameNgheVaDoan.class).setup();
        // The screen is left and resumed before any idle; two seconds of looper time then let its
        // start-up tasks run before the icon is tapped.
        away.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View sound = away.get().findViewById(R.id.img_amthanh);
        sound.performClick();
        // While its clip plays, the sound icon is expected to be disabled.
        assertFalse(sound.isClickable());
    }

    @Test
    public void japaneseToVietnameseQuizPlaysThirtyQuestionsToTheResult() {
        // The question shows a word and the right option shows its meaning; the next test maps the
        // other way through wordFor.
        playQuiz(R.id.kata, ActivityPlayGameDichSangViet.class, quiz -> meaningOf.get(text(quiz, R.id.tv_noidungcauhoi)));
    }

    @Test
    public void vietnameseToJapaneseQuizPlaysThirtyQuestionsToTheResult() {
        playQuiz(R.id.luyentap, ActivityPlayGameDichVietSang.class, quiz -> wordFor.get(text(quiz, R.id.tv_noidungcauhoi)));
    }

    @Test
    public void drillShowsOnlyWordsOfTheTickedTopics() {
        hub.findViewById(R.id.luyenphatam).performClick();
        idle();
        ActivityGameLuyenPhatAm drill = next(hub, ActivityGameLuyenPhatAm.class);
        drill.findViewById(R.id.startt).performClick();
        // Start with no topic ticked only shows a toast, and the drill does not begin.
        assertEquals("Bạn cần chọn một chủ đề bất kỳ...", ShadowToast.getTextOfLatestToast());

        drill.findViewById(R.id.checkbox8).performClick();
        drill.findViewById(R.id.startt).performClick();
        for (int i = 0; i < 6; i++) {
            // The first word is expected after 500 ms and each later one after another 6 seconds;
            // every word shown must be one of checkbox8's two words, with its own meaning beside
            // it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 0 ? 500 : 6000));
            String word = text(drill, R.id.tieng);
            assertTrue(word, word.equals("いただきます") || word.equals("おいしい"));
            assertEquals(meaningOf.get(word), text(drill, R.id.nghiatv));
        }
        // The last clip played must be the audio of the word still on screen, named from
        // getAudioName plus the _f.ogg suffix.
        for (Question word : words) {
            if (word.getWord().equals(text(drill, R.id.tieng))) {
                assertPlayed("HCDV_LanleLixPro/" + word.getAudioName() + "_f.ogg");
            }
        }
    }
}
