package prirolix.backworkout.armsexercise.upperbodyworkout.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each crash's stack trace to a file in the given folder, then hands the crash on to the
 * handler that was the default before this one (which normally ends the process).
 */
public class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final String mDir;
    private final Thread.UncaughtExceptionHandler mPrevious;

    /**
     * Must be created before it is installed, so the previous default handler is kept.
     */
    public CustomizedExceptionHandler(String dir) {
        mDir = dir;
        mPrevious = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Milliseconds keep two crashes within one second in separate files, and Locale.US keeps
        // the digits ASCII.
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US).format(new Date());
        File file = new File(mDir, "crash_" + time + ".txt");
        // A folder that is missing or not writable only loses the log.
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println("Thread: " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (IOException | SecurityException ignored) {
        }

        // With no previous handler, nothing more happens after the log is written.
        if (mPrevious != null) {
            // Called even when writing failed, so the crash still ends as it would without this
            // handler.
            mPrevious.uncaughtException(thread, throwable);
        }
    }
}
