/*
 * Hosts the main screen: checkable navigation items swap the training list, achievements,
 * statistics and settings fragments into one container. Buttons lead to sharing, the exercise
 * list, SubActivity, a social profile, sign-in and sign-out. MainViewModel is created in onCreate
 * and used by the click handlers and by onResume; when it cannot be created, a blocking database
 * error dialog is shown instead. onCreate syncs unless the screen was opened from an alarm, and it
 * shows the daily bonus; onResume shows at most one of the rating and sign-in prompts.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Checkable;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import java.util.List;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.ad.AdManager;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.ActivityMainBinding;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.AchievementsFragment;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.MainFragment;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.SettingsFragment;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.StatisticsFragment;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.MainViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import com.yarolegovich.lovelydialog.LovelyStandardDialog;

/**
 * UI controller class used to navigate between main fragment with list of workouts, achievements, statistics and settings.
 *
 * On resume check if rating dialog or sign in dialog need to be shown.
 *
 * Show daily bonus on application opening if it was not got before.
 *
 * @see AchievementsFragment
 * @see StatisticsFragment
 * @see SettingsFragment
 * @see MainFragment
 */

public class MainActivity extends BaseActivity {
    public static final int NOTIFICATION_ID = 1;

    /**
     * The navigation item that is currently checked; the click listener unchecks it before
     * checking the tapped item, so only one item is checked at a time.
     */
    private Checkable selectedItem = null;
    private MainViewModel viewModel;

    /**
     * Builds an intent back to this screen; with FLAG_ACTIVITY_CLEAR_TOP, an existing instance in
     * the task is brought forward and the activities above it are closed, rather than a second
     * copy being stacked.
     */
    public static Intent getIntent(Context c) {
        Intent intent = new Intent(c, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Replaces whatever fragment is in the container; commitAllowingStateLoss does not throw when
     * it runs after the state was saved, but such a change can be lost if the activity is later
     * restored.
     */
    private void updateFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment).commitAllowingStateLoss();
    }

    /**
     * Forwards each result to every attached fragment, so a fragment that handles the request code
     * sees it even when the activity received the result; each fragment has to ignore codes it did
     * not ask for.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActivityMainBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        // If the view model cannot be created, a non-cancelable database error dialog is shown and
        // viewModel stays null; the sync and the dialogs of onResume are then skipped.
        try {
            viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        } catch (Exception e) {
            new LovelyStandardDialog(this)
                    .setTopColorRes(R.color.colorPrimary)
                    .setButtonsColorRes(R.color.colorPrimary)
                    .setIcon(R.drawable.ic_info_outline_white_36dp)
                    .setCancelable(false)
                    .setMessage(R.string.database_error)
                    .show();
        }

        Intent intent = getIntent();
        if (intent != null) {
            // A start from an alarm (the IS_ALARM extra is true) clears all notifications shown by
            // the app and skips the sync; any other start syncs when a view model exists.
            boolean isOpeningByAlarm = intent.getBooleanExtra("IS_ALARM", false);
            if (isOpeningByAlarm) {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancelAll();
            } else if (viewModel != null) {
                viewModel.sync();
            }
        }

        setSupportActionBar(binding.tb);
        // Training is the starting tab, which matches the MainFragment added below.
        this.selectedItem = binding.actionTraining;
        this.selectedItem.setChecked(true);
        View.OnClickListener navigationClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem.setChecked(false);
                Checkable newSelectedItem = (Checkable) v;
                newSelectedItem.setChecked(true);
                selectedItem = newSelectedItem;
                // Each tab change makes the sign-in or the sign-out button visible, depending on
                // guest state.
                if (viewModel.isGuest()) {
                    binding.signInButton.setVisibility(View.VISIBLE);
                } else {
                    binding.signOutButton.setVisibility(View.VISIBLE);
                }
                // Each tab gets a fresh fragment instance; an id that is not listed leaves the
                // container unchanged.
                switch (v.getId()) {
                    case R.id.action_achievements: {
                        updateFragment(new AchievementsFragment());
                        break;
                    }
                    case R.id.action_history: {
                        updateFragment(new StatisticsFragment());
                        break;
                    }
                    case R.id.action_settings: {
                        updateFragment(new SettingsFragment());
                        break;
                    }
                    case R.id.action_training: {
                        updateFragment(new MainFragment());
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        };
        binding.actionTraining.setOnClickListener(navigationClickListener);
        binding.actionAchievements.setOnClickListener(navigationClickListener);
        binding.actionHistory.setOnClickListener(navigationClickListener);
        binding.actionSettings.setOnClickListener(navigationClickListener);
        // Runs on every creation, including recreation after a configuration change, so the
        // training list replaces any restored fragment and matches the training tab checked above.
        updateFragment(new MainFragment());

        binding.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // %1s and %2s are minimum field widths, not argument positions; when each string
                // is at least that long, the result is the store prefix followed directly by the
                // package name.
                String textToSend = getString(R.string.intro_app_short) + " " + getString(R.string.app_name) + ": " + String.format("%1s%2s", getString(R.string.playstore), getPackageName());
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.checkout_this_app), getString(R.string.app_name)));
                sendIntent.putExtra(Intent.EXTRA_TEXT, textToSend);
                sendIntent.setType("text/plain");
                // The chooser asks the user to pick a sharing app each time instead of using a
                // saved default.
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)));
            }
        });
        binding.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ExercisesActivity.class);
                startActivity(intent);
            }
        });
        binding.promoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SubActivity.class);
                startActivity(intent);
            }
        });
        try {
            // A true result from handleBonus opens the daily bonus dialog with the fixed amount 20
            // inserted into the localized text; any exception here, including one thrown when
            // viewModel is null, ends in the same database error dialog.
            if (viewModel.handleBonus()) {
                int money = 20;
                new LovelyStandardDialog(this)
                        .setTopColorRes(R.color.colorPrimary)
                        .setButtonsColorRes(R.color.colorPrimary)
                        .setIcon(R.drawable.ic_card_giftcard_white_36dp)
                        .setMessage(String.format(Utils.getCurrentLocale(getBaseContext()), getString(R.string.daily_bonus), money))
                        .setPositiveButton(android.R.string.yes, null)
                        .show();
            }
        } catch (Exception e) {
            new LovelyStandardDialog(this)
                    .setTopColorRes(R.color.colorPrimary)
                    .setButtonsColorRes(R.color.colorPrimary)
                    .setIcon(R.drawable.ic_info_outline_white_36dp)
                    .setCancelable(false)
                    .setMessage(R.string.database_error)
                    .show();
        }
        binding.instaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the intent restricted to the app package first; if nothing there handles
                // it, the same URL is opened by any viewer, and if that also fails, a short
                // message is shown.
                Intent instagramIntent = new Intent(Intent.ACTION_VIEW);
                instagramIntent.setPackage("com.instagram.android");

                instagramIntent.setData(Uri.parse("https://www.instagram.com/example_profile"));
                try {
                    startActivity(instagramIntent);
                } catch (ActivityNotFoundException e) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_profile")));
                    } catch (ActivityNotFoundException e2) {
                        Utils.showMessage(getBaseContext(), "Instagram app not found");
                    }
                }
            }
        });
        // Both native ad slots are refreshed only while ads have not been removed.
        if (!Utils.isAdRemoved(this)) {
            AdManager.getInstance(getBaseContext()).updateNativeAd(R.string.native_advanced_own);
            AdManager.getInstance(getBaseContext()).updateNativeAd(R.string.native_advanced_level);
        }
        // With a view model, exactly one of the two account buttons is visible, chosen by guest
        // state; without one, both keep their layout visibility.
        if (viewModel != null) {
            binding.signInButton.setVisibility(viewModel.isGuest() ? View.VISIBLE : View.GONE);
            binding.signOutButton.setVisibility(viewModel.isGuest() ? View.GONE : View.VISIBLE);
        }
        binding.signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SignInActivity.getIntent(MainActivity.this, SignInActivity.FROM_MAIN));
            }
        });

        binding.signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When data is not yet synced, the user is warned first: OK keeps the session, and
                // only the Sign out button goes on.
                if (viewModel.notSynced()) {
                    new LovelyStandardDialog(MainActivity.this)
                            .setTopColorRes(R.color.colorPrimary)
                            .setButtonsColorRes(R.color.colorPrimary)
                            .setIcon(R.drawable.ic_info_outline_white_36dp)
                            .setMessage(getString(R.string.sync_in_progress))
                            .setPositiveButton(android.R.string.ok, null)
                            .setNegativeButton(R.string.sign_out, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getBaseContext(), MainActivity.class);
                                    // NEW_TASK together with CLEAR_TASK discards the whole back
                                    // stack and starts a fresh MainActivity as its root; signOut
                                    // is called after that start is requested.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    viewModel.signOut();
                                }
                            })
                            .show();
                } else {
                    // Already synced, so signing out happens at once in the same way.
                    Intent intent = new Intent(getBaseContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    viewModel.signOut();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a view model, which happens when its creation failed in onCreate, no prompt is
        // shown.
        if (viewModel == null) {
            return;
        }
        // The rating prompt has priority, and the sign-in prompt is considered only when it is not
        // due, so at most one dialog opens per resume; each flag is cleared before its dialog is
        // shown, whatever the user then picks.
        if (viewModel.showRatingDialog()) {
            viewModel.setRatingDialogShow(false);
            new LovelyStandardDialog(this)
                    .setTopColorRes(R.color.colorPrimary)
                    .setButtonsColorRes(R.color.colorPrimaryDark)
                    .setIcon(R.drawable.ic_star_white_36dp)
                    .setTitle(R.string.rate_the_app)
                    .setMessage(R.string.rate_the_app_description)
                    .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The app is marked as rated before the store is opened, so it stays
                            // marked even when no app handles the market URI and only a message
                            // appears.
                            Utils.markRated(getBaseContext(), true);
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getBaseContext().getPackageName())));
                            } catch (ActivityNotFoundException ex) {
                                Utils.showMessage(getBaseContext(), getString(R.string.no_google_play));
                            }
                        }
                    })
                    .setNegativeButton(R.string.later, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Later raises the rating attempt count kept by the view model.
                            viewModel.increaseRatingAttempt();
                        }
                    })
                    .show();
        } else if (viewModel.showSignInDialog()) {
            viewModel.setSignInShow(false);
            new LovelyStandardDialog(this)
                    .setTopColorRes(R.color.colorPrimary)
                    .setButtonsColorRes(R.color.colorPrimaryDark)
                    .setIcon(R.drawable.ic_cloud_white_36dp)
                    .setMessage(R.string.you_can_sign_in_to_save)
                    .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(SignInActivity.getIntent(MainActivity.this, SignInActivity.FROM_MAIN));
                        }
                    })
                    .setNegativeButton(R.string.later, new View.OnClickListener() {
                        // Later only closes the dialog; the sign-in flag was already cleared
                        // before showing it.
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();
        }
    }
}
