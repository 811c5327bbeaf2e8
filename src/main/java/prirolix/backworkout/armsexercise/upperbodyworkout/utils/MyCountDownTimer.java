package prirolix.backworkout.armsexercise.upperbodyworkout.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count-down on the main thread: onTick right away and then every interval until the time is
 * up, then onFinish. Unlike a one-shot timer, start() may be called again (also after it
 * finished) to run the same length from the beginning.
 */
public abstract class MyCountDownTimer {

    private final long mMillisInFuture;
    private final long mInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private long mStopTime;
    /**
     * True until start, so a step that runs without a start does nothing.
     */
    private boolean mCancelled = true;
    /**
     * Counts the starts, so a step can tell that onTick restarted the timer.
     */
    private int mRun;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            // elapsedRealtime keeps counting in deep sleep and ignores changes to the wall clock.
            long millisLeft = mStopTime - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                // Marked done before onFinish, so onFinish may call start again.
                mCancelled = true;
                onFinish();
                return;
            }

            // Taken before onTick, so a start inside onTick can be detected.
            int run = mRun;
            long tickStart = SystemClock.elapsedRealtime();
            onTick(millisLeft);
            // onTick may have cancelled or restarted the timer.
            if (mCancelled || run != mRun) {
                return;
            }
            long tickDuration = SystemClock.elapsedRealtime() - tickStart;

            // For example, with 400 ms left and a 50 ms tick, the end comes 350 ms later.
            long delay;
            if (millisLeft < mInterval) {
                // Less than one interval left: wait for the end without another tick.
                delay = Math.max(0, millisLeft - tickDuration);
            } else {
                // With an interval of 1000, a 150 ms tick waits 850 ms; a 2300 ms tick gives
                // -1300, which becomes 700.
                delay = mInterval - tickDuration;
                // A tick slower than the interval skips the missed ticks.
                while (delay < 0) {
                    delay += mInterval;
                }
            }
            mHandler.postDelayed(this, delay);
        }
    };

    public MyCountDownTimer(long millisInFuture, long interval) {
        mMillisInFuture = millisInFuture;
        mInterval = interval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Starts from the full length, dropping any run in progress.
     */
    public final void start() {
        // Removes any pending step first, so two steps never run at once.
        mHandler.removeCallbacks(mStep);
        mCancelled = false;
        mRun++;
        mStopTime = SystemClock.elapsedRealtime() + mMillisInFuture;
        // Posted rather than called, so the first onTick runs on the main thread after start
        // returns.
        mHandler.post(mStep);
    }

    /**
     * Stops without calling onFinish.
     */
    public final void cancel() {
        mCancelled = true;
        mHandler.removeCallbacks(mStep);
    }
}
