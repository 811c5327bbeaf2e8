package prirolix.backworkout.armsexercise.upperbodyworkout.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Loads one short raw sound and plays it on demand. The listener hears when the sound is ready;
 * added as an observer, it frees the sound when its owner is destroyed.
 */
public class SoundPoolListener implements DefaultLifecycleObserver {

    public interface OnLoadCompleteListener {
        void onLoadComplete();
    }

    private SoundPool mSoundPool;
    private final int mSoundId;
    private boolean mLoaded;

    public SoundPoolListener(Context context, final OnLoadCompleteListener listener, @RawRes int soundRes) {
        // At most one stream plays at a time. A second play while the sound still sounds takes the
        // place of the first instead of overlapping it.
        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        // The callback checks mSoundPool, so a load that finishes after onDestroy neither sets
        // mLoaded nor calls the listener.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Status 0 is success; a failed load leaves the sound silent and never reports.
                if (status == 0 && mSoundPool != null) {
                    mLoaded = true;
                    listener.onLoadComplete();
                }
            }
        });
        // The id is usable only once the load reports success, which is why play waits for
        // mLoaded.
        mSoundId = mSoundPool.load(context, soundRes, 1);
    }

    /**
     * Does nothing before the sound has loaded or after release.
     */
    public void play() {
        if (mLoaded && mSoundPool != null) {
            mSoundPool.play(mSoundId, 1f, 1f, 1, 0, 1f);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Removing itself means the owner's lifecycle no longer holds this observer after
        // destruction.
        owner.getLifecycle().removeObserver(this);
        if (mSoundPool != null) {
            mSoundPool.release();
            // Set to null so that play and a second onDestroy do nothing after release.
            mSoundPool = null;
        }
    }
}
