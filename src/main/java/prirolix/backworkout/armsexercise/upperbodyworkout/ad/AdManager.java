package prirolix.backworkout.armsexercise.upperbodyworkout.ad;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    /**
     * The interstitial loaded by createInterstitialAd; none is loaded here.
     */
    public static InterstitialAd interstitialAd;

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

    /**
     * The native ad view for that location; null while no ad has loaded.
     */
    public View getNativeAdView(int adLocation) {
        return null;
    }

    public AdSize getAdSize() {
        return AdSize.BANNER;
    }

    public void update(AdView adView) {

    }
}
