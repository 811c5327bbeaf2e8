package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import android.os.Bundle;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

/**
 * Shows the app's name and a short text about the app, opened from the settings' info row.
 */
public class InfoActivity extends BaseActivity {

    /**
     * Nothing is bound here; the layout alone carries the app's name and the text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
    }
}
