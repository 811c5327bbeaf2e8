/*
 * A single Robolectric test walks WarmupActivity through its seven clips. It checks that each clip
 * advances on its own after 20 seconds, that stopping the screen halts the countdown, and that the
 * Next button skips ahead. After the last clip WorkoutActivity opens with the same LEVEL_ID and
 * DAY extras. The second half recreates the screen while it is on clip 7 and expects the workout
 * to start instead of an eighth clip.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WarmupActivityTest {

    private static String text(WarmupActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theClipsRunOneAfterAnotherAndOpenTheWorkout() {
        // Level 1, day 2; the intent that opens the workout later must carry these same numbers.
        Intent intent = WarmupActivity.Companion.getIntent(RuntimeEnvironment.getApplication(), 1, 2);
        ActivityController<WarmupActivity> controller = Robolectric.buildActivity(WarmupActivity.class, intent).setup();
        WarmupActivity activity = controller.get();
        // The counter shows the clip's position out of seven.
        assertEquals("1/7", text(activity, R.id.count_textview));
        assertEquals(activity.getString(R.string.warmup_feet_left), text(activity, R.id.next_exercise_textview));

        // each clip runs 20 seconds, then the next one follows by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("1/7", text(activity, R.id.count_textview));
        // leaving the app stops the clip's countdown; back in the app it runs again from its start
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        controller.start().resume();
        // A countdown that kept running while stopped would have moved to clip 2 at 20 s and clip
        // 3 at 40 s: 5 + 30 + 21 = 56 s in all, so it would read 3/7. Seeing 2/7 shows the
        // countdown did not run while the screen was stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("2/7", text(activity, R.id.count_textview));
        assertEquals(activity.getString(R.string.warmup_feet_right), text(activity, R.id.next_exercise_textview));

        // the button skips ahead; after the seventh clip the workout of the same level and day opens
        for (int i = 3; i <= 7; i++) {
            activity.findViewById(R.id.nextButton).performClick();
        }
        assertEquals("7/7", text(activity, R.id.count_textview));
        assertEquals(activity.getString(R.string.warmup_head_spinning), text(activity, R.id.next_exercise_textview));
        // Reaching clip 7 by button does not yet open the workout.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // 21 seconds is more than clip 7's 20, so the countdown ends and hands over to the
        // workout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        Intent workout = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkoutActivity.class.getName(), workout.getComponent().getClassName());
        assertEquals(1, workout.getIntExtra("LEVEL_ID", 0));
        assertEquals(2, workout.getIntExtra("DAY", 0));
        assertTrue(activity.isFinishing());

        // turned on the seventh clip, the screen opens the workout instead of an eighth clip
        controller = Robolectric.buildActivity(WarmupActivity.class, intent).setup();
        // Six clicks move from clip 1 to clip 7.
        for (int i = 2; i <= 7; i++) {
            controller.get().findViewById(R.id.nextButton).performClick();
        }
        // Recreating the activity restores it on clip 7, and it starts the workout and finishes
        // instead of showing another clip.
        controller.recreate();
        workout = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WorkoutActivity.class.getName(), workout.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }
}
