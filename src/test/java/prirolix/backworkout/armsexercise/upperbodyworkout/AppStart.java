/*
 * A Robolectric test that follows the launch chain one activity at a time. Each started intent is
 * built into a visible activity, the main looper is drained, and the activity's shown texts are
 * recorded before the next started activity is taken. The intro is tapped through in place and the
 * final screen is drawn into a bitmap. The backend is stopped before the asserts check the screen
 * order and the main screen's texts.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.FitAppsServer;

import prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity.IntroActivity;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher does, under Robolectric: starts the backend stand-in, resolves the LAUNCHER intent from the manifest,
 * starts that activity, follows every activity it starts (tapping through the first-run intro as a
 * person would), prints each screen's visible texts and saves the last screen as target/app-start.png.
 * Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void launcherReachesMainScreenWithProgrammes() throws Exception {
        // Started before the first activity so requests made during launch have a server to reach.
        FitAppsServer server = TestMyApplication.startBackend();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        List<String> screens = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, post-create and resume. visible attaches the window, which
            // the visibility checks in collectTexts and the drawing in savePng need.
            activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            // Runs the tasks posted to the main thread so the screen is settled before its texts
            // are read. It also ensures that an activity started from a posted task is recorded
            // before the next intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            screens.add(type.getSimpleName());
            // Overwritten each round, so the assertion sees only the last screen's texts.
            texts = printScreen(activity);
            if (activity instanceof IntroActivity) {
                tapThroughIntro(activity);
            }
            // Takes the first activity this screen started, or null when it started none, which
            // ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        File png = new File("target/app-start.png");
        savePng(activity, png);
        System.out.println("Saved the last screen to " + png.getAbsolutePath());
        server.stop();

        assertEquals(Arrays.asList("SplashActivity", "IntroActivity", "MainActivity"), screens);
        assertTrue(activity instanceof MainActivity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Easy", "Medium")));
    }

    /**
     * Next on every slide, then Done, printing each slide.
     */
    private static void tapThroughIntro(Activity intro) {
        View next = intro.findViewById(com.github.paolorotolo.appintro.R.id.next);
        View done = intro.findViewById(com.github.paolorotolo.appintro.R.id.done);
        // Stops only once Done is visible, so the number of slides need not be known.
        while (done.getVisibility() != View.VISIBLE) {
            next.performClick();
            // Lets the pager's slide animation finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            printScreen(intro);
        }
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> printScreen(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        return texts;
    }

    /**
     * Texts of the text views that are shown and at least partly on screen.
     */
    private static void collectTexts(View view, List<String> texts) {
        // A view that is not shown hides its whole subtree, and getGlobalVisibleRect is false for
        // views fully off screen, such as pager slides beside the current one.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void savePng(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the qualifiers give a 360 by 640 dp
        // screen at density 2, which is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates target/ under the working directory when it is missing.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
