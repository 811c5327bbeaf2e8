package prirolix.backworkout.armsexercise.upperbodyworkout.ad;

import android.content.Context;

public class AdManager {

    private Context context;

    private AdManager(Context context) {
        this.context = context;
    }

    /**
     * Returns a new instance on every call, so no state is shared between callers.
     */
    public static AdManager getInstance(Context context) {
        return new AdManager(context);
    }

    public void updateNativeAd(int adLocation) {

    }

    public void createInterstitialAd() {

    }

    public void updateVideoAd() {

    }
}
