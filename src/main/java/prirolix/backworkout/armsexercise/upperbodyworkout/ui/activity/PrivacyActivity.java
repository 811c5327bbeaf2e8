/*
 * Shows the privacy policy by loading an address from string resources into a WebView.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

public class PrivacyActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.privacy_policy);
        setContentView(R.layout.activity_privacy);
        mWebView = findViewById(R.id.privacy_view);
        // The page address is a string resource, so it can change without changing code.
        mWebView.loadUrl(getString(R.string.privacy_url));
    }
}
