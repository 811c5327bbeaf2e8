package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.ad.AdManager
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.visibleOrGone
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.dialog.DialogYesNoFragment
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.WarmupViewModel
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.MyCountDownTimer
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils
import kotlinx.android.synthetic.main.activity_warmup.*
import kotlin.math.roundToInt

class WarmupActivity : BaseActivity() {
    /**
     * Holds the running countdown for the current exercise, or null once it has finished. onPause
     * cancels it but keeps the reference, so onResume can start it again.
     */
    private var mTimer: MyCountDownTimer? = null

    companion object {
        const val LEVEL_ID = "LEVEL_ID"
        const val DAY = "DAY"

        /**
         * finishWorkout reads both extras. A day of 0 makes the activity just close, with no
         * workout started after the warmup.
         */
        fun getIntent(context: Context, levelId: Int, day: Int) =
            Intent(context, WarmupActivity::class.java).apply {
                putExtra(LEVEL_ID, levelId)
                putExtra(DAY, day)
            }
    }

    lateinit var viewModel: WarmupViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_warmup)
        // Keeps the screen awake while the timed exercise videos play, with no user touches
        // needed.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        viewModel = ViewModelProvider(this).get(WarmupViewModel::class.java)

        // Shows the first exercise straight away and starts its countdown.
        nextWarmup()

        nextButton.setOnClickListener {
            // warmUpIndex already points past the exercise on screen, because nextWarmup
            // increments it after showing one. With 3 exercises, the index is 3 while the third is
            // shown, so a tap then finishes the warmup.
            if (viewModel.warmUpIndex < viewModel.warmUpExercises.size) {
                nextWarmup()
            } else {
                finishWorkout()
            }
        }
    }

    private fun nextWarmup() {
        if (viewModel.warmUpIndex >= viewModel.warmUpExercises.size) {
            finishWorkout()
            return
        }

        // The name from getWarmup is used twice: here to find a raw video resource, and below to
        // find a string resource with the same name.
        val videoID = baseContext.resources.getIdentifier(viewModel.getWarmup(), "raw", baseContext.packageName)
        val uri = "android.resource://" + baseContext.packageName + "/" + videoID
        // From Android O onward, videoView plays with AUDIOFOCUS_NONE so it does not take audio
        // focus. setAudioFocusRequest exists only on that API level, so older devices use
        // mutedVideoView instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            videoView.visibleOrGone(true)
            mutedVideoView.visibleOrGone(false)

            videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
            videoView.setVideoURI(Uri.parse(uri))
            // Places the video surface on top, with a transparent pixel format.
            videoView.setZOrderOnTop(true)
            videoView.holder.setFormat(PixelFormat.TRANSPARENT)
            // Playback starts only once the video is prepared, and then loops until the next
            // exercise replaces the URI.
            videoView.setOnPreparedListener { mp ->
                videoView.start()

                mp.isLooping = true
            }
        } else {
            mutedVideoView.visibleOrGone(true)
            videoView.visibleOrGone(false)

            mutedVideoView.setVideoURI(Uri.parse(uri))
            mutedVideoView.setZOrderOnTop(true)
            mutedVideoView.holder.setFormat(PixelFormat.TRANSPARENT)
            mutedVideoView.setOnPreparedListener { mp ->
                mutedVideoView.start()

                mp.isLooping = true
            }
        }
        next_exercise_textview.text = baseContext.getString(
            baseContext.resources.getIdentifier(
                viewModel.getWarmup(), "string",
                baseContext.packageName
            )
        )

        // The progress bar starts full, at the timeout in seconds, and counts down to match the
        // timer text.
        val seconds = viewModel.warmUpTimeout
        progressbar_timer.max = seconds
        progressbar_timer.progress = seconds
        textview_timer.text = seconds.toString()
        startTimer()

        // The increment comes after both getWarmup calls. The counter is therefore 1-based: the
        // first exercise shows "1/N".
        viewModel.warmUpIndex++

        count_textview.text =
                "${viewModel.warmUpIndex}/${viewModel.warmUpExercises.size}"
    }

    private fun startTimer() {
        progressbar_timer.visibility = View.VISIBLE
        // Cancels any earlier countdown, so a manual Next tap does not leave two timers running.
        mTimer?.cancel()
        mTimer = object : MyCountDownTimer((viewModel.warmUpTimeout * 1000).toLong(), 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // A timeout of 30 gives a first tick near 29990 ms, which rounds to 30 and shows
                // 29. At about 1000 ms left the result is 0, and the bar is hidden instead.
                val secondsLeft = (millisUntilFinished / 1000F).roundToInt() - 1
                if (secondsLeft > 0) {
                    textview_timer.text = secondsLeft.toString()
                    progressbar_timer.progress = secondsLeft
                } else {
                    progressbar_timer.visibility = View.INVISIBLE
                }
            }

            override fun onFinish() {
                // Cleared first, so onResume has no finished timer to restart. Simulating the tap
                // then either advances to the next exercise or finishes.
                mTimer = null
                nextButton.callOnClick()
            }
        }.also { it.start() }
    }

    override fun onResume() {
        super.onResume()
        // A countdown stopped by onPause runs again from its start.
        mTimer?.start()
    }

    override fun onPause() {
        mTimer?.cancel()
        super.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow goes through the same confirmation dialog as the back key.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * super is never called, so the activity only closes when the user confirms with Yes.
     */
    override fun onBackPressed() {
        val dialog = DialogYesNoFragment.newInstance(baseContext.getString(R.string.are_you_sure_you_want_to_finish))
        dialog.show(supportFragmentManager, "DialogYesNoFragment")
        dialog.setEventListener(object : DialogYesNoFragment.EventListener {
            override fun onYes() {
                // An interstitial is shown through IntermediaryActivity only when ads are not
                // removed and one is already loaded. Both paths close this activity.
                if (!Utils.isAdRemoved(baseContext) && AdManager.interstitialAd?.isLoaded == true) {
                    startActivity(IntermediaryActivity.getIntent(baseContext))
                    finish()
                } else {
                    finish()
                }
            }

            // Choosing No or dismissing the dialog does nothing, so the warmup stays on screen.
            override fun onNo() {

            }

            override fun onDismiss() {

            }
        })
    }

    fun finishWorkout() {
        // Without extras these default to level 1 and day 0, and day 0 closes the activity without
        // starting WorkoutActivity.
        val levelID = intent.getIntExtra(LEVEL_ID, 1)
        val day = intent.getIntExtra(DAY, 0)
        if (day == 0) {
            finish()
        } else
            startActivity(WorkoutActivity.getIntent(
                baseContext, levelID, day
            )).also { finish() }
    }
}
