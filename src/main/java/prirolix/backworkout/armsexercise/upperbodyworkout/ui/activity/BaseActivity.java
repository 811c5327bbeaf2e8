package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import prirolix.backworkout.armsexercise.upperbodyworkout.utils.LocaleUtils;

/**
 * Shows every screen in the language chosen in the settings, and goes back on the action bar's Up.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context base) {
        // The locale is applied here, before onCreate, so every resource the activity loads is in
        // the chosen language.
        super.attachBaseContext(LocaleUtils.wrap(base));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts exactly like Back and returns to the previous screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
