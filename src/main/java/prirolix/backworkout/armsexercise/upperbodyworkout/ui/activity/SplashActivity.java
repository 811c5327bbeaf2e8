package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.SplashActivityViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.AlarmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.BillingManager;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

/**
 * The launcher: arms the daily reminder when the settings have it on, refreshes the subscription
 * flag from the store, then opens the intro on the first run and the main screen on every later one.
 */
public class SplashActivity extends BaseActivity {

    private SplashActivityViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(SplashActivityViewModel.class);
        // The current user's settings are read on every launch, so the reminder is re-armed each
        // time the app starts.
        UserSettings settings = RealmUtils.settingsModel(viewModel.getRealm()).getByUserId(viewModel.getCurrentUser().getId());
        // 1 means the reminder is on. The alarm uses the stored hour and minute.
        if (settings.getNotification() == 1) {
            AlarmUtils.setAlarm(this, settings.getNotificationHour(), settings.getNotificationMinute());
        }
        viewModel.getBillingManager().getBillingEvent().observe(this, new Observer<BillingManager.BILLING_STATE>() {
            @Override
            public void onChanged(BillingManager.BILLING_STATE state) {
                switch (state) {
                    case CONNECTED: {
                        // Connection alone does not move on; only PROCESSED or ERROR opens the
                        // next screen.
                        viewModel.processSubs(viewModel.isGuest());
                        break;
                    }
                    // A billing error does not keep the user out of the app.
                    case PROCESSED:
                    case ERROR: {
                        openNext();
                        break;
                    }
                    default: {
                        // Any other state leaves the splash waiting.
                        break;
                    }
                }
            }
        });
    }

    private void openNext() {
        // A second PROCESSED or ERROR arriving after finish() must not open the next screen again.
        if (isFinishing()) {
            return;
        }
        // The intro marks itself as shown when it is done.
        Class<?> next = Utils.isIntroShown(this) ? MainActivity.class : IntroActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
