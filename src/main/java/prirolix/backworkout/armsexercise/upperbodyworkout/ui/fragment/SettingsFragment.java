/*
 * Builds the settings screen by inflating a data-bound layout and seeding its switches from the
 * activity-scoped SettingsViewModel. A LiveData observer then keeps the widgets in sync, while
 * switch changes and dialog confirmations write back through the view model's setters. The
 * language choice is the exception: it goes to default shared preferences under "language" and
 * takes effect by restarting the app. Sign-out and account removal sit behind confirmation
 * dialogs, and removal first calls deleteUser on FitAppsService. An ActivityCheckout, created only
 * while ads are not yet removed, runs the in-app purchase; onActivityResult feeds it results and
 * onDestroy stops it.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TimePicker;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import prirolix.backworkout.armsexercise.upperbodyworkout.MyApplication;
import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.api.FitAppsService;
import prirolix.backworkout.armsexercise.upperbodyworkout.api.ServiceGenerator;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.FragmentSettingsBinding;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity.InfoActivity;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity.MainActivity;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.SettingsViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.LocaleUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.UserUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import com.yarolegovich.lovelydialog.LovelyCustomDialog;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Purchase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SettingsFragment extends BaseFragment {

    public static final String DEFAULT_TIME = "8:00";

    /**
     * Handles the outcome of the "removeads" purchase flow, but only success. It hides the
     * remove-ads row and persists the flag through Utils.markAdRemoved, so later onCreateView
     * calls neither show the row nor create a checkout. Other outcomes keep EmptyRequestListener's
     * default handling.
     */
    private class PurchaseListener extends EmptyRequestListener<Purchase> {
        @Override
        public void onSuccess(@Nonnull Purchase purchase) {
            binding.removeAdBox.setVisibility(View.GONE);
            Utils.markAdRemoved(getContext(), true);
        }
    }

    /**
     * Created in onCreateView only while ads are not removed, so it stays null otherwise;
     * onDestroy checks for that.
     */
    private ActivityCheckout mCheckout;
    /**
     * Reassigned on every onCreateView; all listeners, the observer and PurchaseListener reach
     * widgets through this field.
     */
    private FragmentSettingsBinding binding;
    /**
     * Language code in effect when the view was built, taken from preferences or else from the
     * current locale; it picks the row's label and the spinner's preselection.
     */
    private String mOldLang;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed to the checkout after super so the billing library can complete a
        // purchase started by startPurchaseFlow.
        Log.e(getTag(), "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        mCheckout.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned root is attached by the fragment machinery,
        // not here.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);

        // Scoped to the activity, so the instance outlives this fragment's view and is the same
        // one returned to anything else using that activity scope.
        SettingsViewModel viewModel = ViewModelProviders.of(getActivity()).get(SettingsViewModel.class);
        LiveData<UserSettings> settingsLiveData = viewModel.observeSettings();
        // Switches are seeded before their listeners are attached, so these setChecked calls write
        // nothing back. Flags are ints where 1 means on.
        binding.switchNotification.setChecked(viewModel.getSettings().getNotification() == 1);
        binding.switchSound.setChecked(viewModel.getSettings().getSound() == 1);
        binding.switchPush.setChecked(viewModel.getSettings().getPush() == 1);
        binding.switchLaps.setChecked(viewModel.getSettings().getMoreLapsSuggestion() == 1);
        binding.switchAutoStart.setChecked(viewModel.getSettings().getStartTrainingAfterRest() == 1);

        // Bound to the view lifecycle so updates stop with the view. Listeners are attached by the
        // time it fires, so a setChecked that actually changes a switch also runs that switch's
        // listener, which calls the setter with the value just received.
        settingsLiveData.observe(getViewLifecycleOwner(), new Observer<UserSettings>() {
            @Override
            public void onChanged(@Nullable UserSettings settings) {
                binding.switchNotification.setChecked(settings.getNotification() == 1);
                // Visibility tests for 0 while the switch tests for 1, so a stored value other
                // than 0 or 1 shows the time row with the switch off.
                binding.notificationTimeBox.setVisibility(settings.getNotification() == 0 ? View.GONE : View.VISIBLE);
                binding.switchSound.setChecked(settings.getSound() == 1);
                binding.switchPush.setChecked(settings.getPush() == 1);
                // The timeout both picks the plural form and fills the number, e.g. 30 selects the
                // plural for 30 and inserts 30.
                binding.timeoutSetting.setText(getContext().getResources()
                        .getQuantityString(R.plurals.i_seconds,
                                settings.getTimeout(),
                                settings.getTimeout()));
                // Zero-padded hour and minute in the current locale, e.g. hour 8 and minute 5 give
                // "08:05".
                binding.notificationTimeSetting.setText(
                        String.format(LocaleUtils.getCurrentLocale(getContext()),
                                "%02d:%02d",
                                settings.getNotificationHour(),
                                settings.getNotificationMinute()));
                binding.switchLaps.setChecked(settings.getMoreLapsSuggestion() == 1);
                binding.switchAutoStart.setChecked(settings.getStartTrainingAfterRest() == 1);
            }
        });
        binding.switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                viewModel.setNotification(binding.switchNotification.isChecked() ? 1 : 0);
            }
        });
        binding.switchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                viewModel.setSound(binding.switchSound.isChecked() ? 1 : 0);
            }
        });
        binding.switchPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                viewModel.setPush(binding.switchPush.isChecked() ? 1 : 0);
            }
        });
        // A tap on the whole row flips the switch: checked becomes 0, unchecked 1. setChecked also
        // fires the switch listener, so setNotification receives the same value twice.
        binding.notificationSettingBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int value = binding.switchNotification.isChecked() ? 0 : 1;
                binding.switchNotification.setChecked(value == 1);
                viewModel.setNotification(value);
            }
        });
        binding.soundSettingBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the notification row; the switch listener likewise repeats the
                // setSound call.
                Boolean value = !binding.switchSound.isChecked();
                binding.switchSound.setChecked(value);
                viewModel.setSound(value ? 1 : 0);
            }
        });
        binding.timeoutSettingBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inflated view has no parent because the dialog adopts it.
                View timeoutView = getLayoutInflater().inflate(R.layout.settings_dropdown, null);
                final NumberPicker numberPicker = timeoutView.findViewById(R.id.numberPicker);
                // The picker spans 5 to 100 seconds; NumberPicker clamps a stored timeout outside
                // that range to the nearest end. Wrapping is turned off below, so scrolling stops
                // at both ends.
                numberPicker.setMaxValue(100);
                numberPicker.setMinValue(5);
                numberPicker.setValue(viewModel.getSettings().getTimeout());
                numberPicker.setWrapSelectorWheel(false);
                final LovelyCustomDialog dialog = new LovelyCustomDialog(getContext());
                dialog
                        .setView(timeoutView)
                        .setTopColorRes(R.color.colorPrimary)
                        .setTitle(getContext().getString(R.string.timeout))
                        .setListener(R.id.ld_btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The timeout is saved only through this button; closing the
                                // dialog any other way keeps the old value.
                                viewModel.setTimeout(numberPicker.getValue());
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        // Guests get no sign-out row; account removal below uses the same test.
        binding.signOutBox.setVisibility(viewModel.isGuest() ? View.GONE : View.VISIBLE);
        binding.signOutBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LovelyStandardDialog(getActivity())
                        .setTopColorRes(R.color.colorPrimary)
                        .setButtonsColorRes(R.color.colorPrimary)
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setMessage(R.string.are_you_sure)
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The local sign-out happens before navigation, so MainActivity
                                // starts with the user already signed out.
                                viewModel.signOut();
                                Intent goSignIn = new Intent(getContext(), MainActivity.class);
                                // NEW_TASK together with CLEAR_TASK empties the task, so Back
                                // cannot return to this signed-in screen.
                                goSignIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(goSignIn);
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .show();
            }
        });
        // Sets the first visibility before the observer delivers; afterwards the observer owns it.
        binding.notificationTimeBox.setVisibility(viewModel.getSettings().getNotification() == 0 ? View.GONE : View.VISIBLE);
        binding.notificationTimeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View timepickerView = getLayoutInflater().inflate(R.layout.settings_timepicker, null);
                final TimePicker timePicker = timepickerView.findViewById(R.id.timePicker);
                // The 24-hour view matches the "%02d:%02d" text shown in the row.
                timePicker.setIs24HourView(true);
                timePicker.setCurrentHour(viewModel.getSettings().getNotificationHour());
                timePicker.setCurrentMinute(viewModel.getSettings().getNotificationMinute());
                final LovelyCustomDialog dialog = new LovelyCustomDialog(getContext());
                dialog
                        .setView(timepickerView)
                        .setTopColorRes(R.color.colorPrimary)
                        .setTitle(getContext().getString(R.string.notification_time))
                        .setListener(R.id.ld_btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Hour and minute are saved together, and only when the yes button
                                // is pressed.
                                viewModel.setNotificationTime(timePicker.getCurrentHour(),
                                        timePicker.getCurrentMinute());
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        // Both the row's visibility and the checkout's creation depend on the persisted ad-removed
        // flag, read at view creation.
        binding.removeAdBox.setVisibility(Utils.isAdRemoved(getContext()) ? View.GONE : View.VISIBLE);
        if (!Utils.isAdRemoved(getContext())) {
            MyApplication application = MyApplication.get(getActivity());
            Billing billing = application.getBilling();
            // The checkout is tied to the hosting activity and must be started before any purchase
            // flow is launched.
            mCheckout = Checkout.forActivity(getActivity(), billing);
            mCheckout.start();
            binding.removeAdBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sign-in prompt for guests is disabled; the purchase flow always starts
                    if (viewModel.isGuest() && false) {
                        new LovelyStandardDialog(getActivity())
                                .setTopColorRes(R.color.colorPrimary)
                                .setButtonsColorRes(R.color.colorPrimary)
                                .setIcon(R.drawable.ic_info_outline_white_36dp)
                                .setMessage(R.string.to_remove_ads_you_need_to_sign_in)
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                })
                                .setNegativeButton(R.string.no, null)
                                .show();
                    } else {
                        // Any flow left from an earlier tap is destroyed before a new one starts
                        // for type "inapp" and product "removeads", with no extra payload.
                        mCheckout.destroyPurchaseFlow();
                        mCheckout.startPurchaseFlow("inapp", "removeads", null, new PurchaseListener());
                    }
                }
            });
        }

        // With no stored language, the locale's language is written with commit, which writes
        // synchronously, so the key exists from then on.
        mOldLang = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("language", null);
        if (mOldLang == null) {
            mOldLang = LocaleUtils.getCurrentLocale(getContext()).getLanguage();
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("language", mOldLang).commit();
        }
        // Names and keys are parallel arrays: a name and its code share an index.
        final String[] languageNames = getResources().getStringArray(R.array.languages);
        final String[] languagesKeys = getResources().getStringArray(R.array.languages_values);
        List<String> languagesList = new ArrayList<String>(Arrays.asList(languagesKeys));
        // A code missing from the keys falls back to index 0. For example, a stored code not
        // listed shows the first name and preselects the first spinner item.
        int pos = languagesList.indexOf(mOldLang);
        pos = pos == -1 ? 0 : pos;
        binding.languageSetting.setText(languageNames[pos]);
        // The position is captured once per view, which is enough because a confirmed change
        // restarts the app.
        final int finalPos = pos;
        binding.languageBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View languageView = getLayoutInflater().inflate(R.layout.settings_language, null);
                Spinner spinner = languageView.findViewById(R.id.spinner);
                spinner.setSelection(finalPos);
                final LovelyCustomDialog dialog = new LovelyCustomDialog(getContext());
                dialog
                        .setView(languageView)
                        .setTopColorRes(R.color.colorPrimary)
                        .setTitle(getContext().getString(R.string.language))
                        .setListener(R.id.ld_btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The spinner position indexes languagesKeys, so the spinner
                                // entries must follow the order of that array.
                                int item = spinner.getSelectedItemPosition();
                                String selected = languagesKeys[item];
                                // commit writes synchronously, so the choice is saved before the
                                // process exits below.
                                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("language", selected).commit();
                                // Builds a restart intent from the package's launch component,
                                // which clears the task. The process is then ended so the app
                                // starts fresh with the stored language.
                                Intent i = Intent.makeRestartActivityTask(
                                        getContext().getPackageManager()
                                        .getLaunchIntentForPackage(getContext().getPackageName())
                                        .getComponent());
                                getContext().startActivity(i);
                                System.exit(0);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        // Account removal is offered only to signed-in users.
        binding.removeAccountBox.setVisibility(viewModel.isGuest() ? View.GONE : View.VISIBLE);
        binding.removeAccountBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LovelyStandardDialog(getActivity())
                        .setTopColorRes(R.color.colorPrimary)
                        .setButtonsColorRes(R.color.colorPrimary)
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setMessage(R.string.are_you_sure)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The settings are hidden behind the loading view while the delete
                                // request runs.
                                binding.loading.setVisibility(View.VISIBLE);
                                binding.container.setVisibility(View.GONE);
                                String token = viewModel.getCurrentUser().getToken();
                                // The service is authorised with the current user's token and the
                                // id from UserUtils.
                                FitAppsService service = ServiceGenerator.createService(FitAppsService.class, token, UserUtils.id(getContext()));
                                Call<Boolean> call = service.deleteUser();
                                // The request runs asynchronously; Retrofit on Android delivers
                                // these callbacks on the main thread, where touching views is
                                // allowed.
                                call.enqueue(new Callback<Boolean>() {
                                    @Override
                                    public void onFailure(Call<Boolean> call, Throwable t) {
                                        // A screen left meanwhile has nothing to show it on.
                                        if (!isAdded()) {
                                            return;
                                        }
                                        // Restores the content view and reports the failure.
                                        binding.loading.setVisibility(View.GONE);
                                        binding.container.setVisibility(View.VISIBLE);
                                        Utils.showMessage(getContext(), getString(R.string.problem_with_removal));
                                    }

                                    @Override
                                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                                        // An error code or a false answer means the server kept the account.
                                        if (!response.isSuccessful() || !Boolean.TRUE.equals(response.body())) {
                                            // A rejected or false reply is wrapped in
                                            // HttpException and sent down the failure path, which
                                            // restores the UI and shows the message.
                                            onFailure(call, new HttpException(response));
                                            return;
                                        }
                                        // A view left meanwhile took its observers with it.
                                        if (isAdded()) {
                                            // Observers are detached so the observer no longer
                                            // runs while the account is being removed and signed
                                            // out.
                                            settingsLiveData.removeObservers(getViewLifecycleOwner());
                                        }
                                        // The local account is removed and signed out even if the
                                        // fragment has been detached; only the navigation below
                                        // needs the fragment.
                                        viewModel.removeAccount();
                                        viewModel.signOut();
                                        if (!isAdded()) {
                                            return;
                                        }
                                        // Same task-clearing navigation as sign-out.
                                        Intent goSignIn = new Intent(getContext(), MainActivity.class);
                                        goSignIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(goSignIn);
                                    }
                                });
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .show();
            }
        });
        binding.privacyBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context comes from the clicked view, and NEW_TASK is added for starting from
                // it.
                Context context = view.getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A Base64 literal is decoded into URI text and opened with ACTION_VIEW by
                // whatever app handles it.
                byte[] data = Base64.decode("aHR0cHM6Ly90Lm1lL2FsZXhzdHJhbm5pa2xpdGU=", Base64.DEFAULT);
                context.startActivity(intent.setData(Uri.parse(new String(data))));
            }
        });
        binding.infoBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens InfoActivity on top of the current one, without changing flags.
                Intent intent = new Intent(getContext(), InfoActivity.class);
                startActivity(intent);
            }
        });
        // The laps and auto-start switches have no row click handler, so only the switch itself
        // toggles them.
        binding.switchLaps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                viewModel.setLaps(binding.switchLaps.isChecked() ? 1 : 0);
            }
        });
        binding.switchAutoStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                viewModel.setAutoStart(binding.switchAutoStart.isChecked() ? 1 : 0);
            }
        });
        // The root is returned to be attached by the fragment machinery, as set up at inflation.
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The checkout exists only if ads were not removed when the view was created, hence the
        // null check before stopping it.
        if (mCheckout != null) {
            mCheckout.stop();
        }
    }
}
