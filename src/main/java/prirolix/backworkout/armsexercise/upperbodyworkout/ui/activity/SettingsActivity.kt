/*
 * Shows the user's settings from SettingsViewModel and writes each change back through it.
 * onCreate first fills the switches from viewModel.settings, then observes the LiveData from
 * observeSettings so later changes refresh the switches, labels and the notification-time row.
 * Switches and row clicks call the view model's setters, while the timeout, notification time,
 * language and account removal rows open dialog fragments and act only in their confirm callbacks.
 * The language is stored in default shared preferences under "language", and choosing one restarts
 * the app. Account removal calls the deleteUser service and, on success, signs out and clears the
 * task back to MainActivity.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.TimePicker

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.api.ServiceGenerator
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.restart
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.dialog.DialogCustomViewFragment
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.dialog.DialogNumberPickerFragment
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.dialog.DialogYesNoFragment
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.SettingsViewModel
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.LocaleUtils
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils

import com.onesignal.OneSignal

import kotlinx.android.synthetic.main.activity_settings.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class SettingsActivity : BaseActivity() {
    /**
     * Language code found in preferences when the screen is created, or the current locale's
     * language if none was stored; it only decides which language is shown and preselected.
     */
    private var mOldLang: String? = null

    lateinit var viewModel: SettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // ViewModelProvider(this) scopes the view model to this activity, so the same instance
        // survives configuration changes.
        viewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
        // Kept in a local because the account removal callback later removes this screen's
        // observers from it.
        val data = viewModel.observeSettings()
        // Settings are stored as ints where only 1 means on; settings is read after
        // observeSettings() and asserted non-null, so a null here throws.
        switchNotification.isChecked = viewModel.settings!!.notification == 1
        switchSound.isChecked = viewModel.settings!!.sound == 1
        switchPush.isChecked = viewModel.settings!!.push == 1
        switchLaps.isChecked = viewModel.settings!!.moreLapsSuggestion == 1
        switchAutoStart.isChecked = viewModel.settings!!.startTrainingAfterRest == 1


        // Each emission rewrites every switch; a switch whose value actually changes fires its
        // check listener below, which passes that value back to the view model.
        data!!.observe(this, object : Observer<UserSettings>
        {
            override fun onChanged(settings: UserSettings)
            {
                switchNotification.isChecked = settings.notification == 1
                // Only a notification value of 0 hides the time row; any other value shows it.
                notificationTimeBox.visibility = if (settings.notification == 0) View.GONE else View.VISIBLE
                switchSound.isChecked = settings.sound == 1
                switchPush.isChecked = settings.push == 1
                // timeout is used both to pick the plural form and as the format argument.
                timeoutSetting.text = baseContext.resources.getQuantityString(R.plurals.i_seconds, settings.timeout, settings.timeout)
                // %02d pads each part to two digits, e.g. hour 7 and minute 5 give "07:05".
                notificationTimeSetting.text = String.format(LocaleUtils.getCurrentLocale(baseContext), "%02d:%02d", settings.notificationHour, settings.notificationMinute)
                switchLaps.isChecked = settings.moreLapsSuggestion == 1
                switchAutoStart.isChecked = settings.startTrainingAfterRest == 1
            }
        })

        switchNotification.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener
        {
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean)
            {
                // Stores 1 or 0 from the switch's state after the change.
                viewModel.setNotification(if (switchNotification.isChecked) 1 else 0)
            }
        })
        switchSound.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener
        {
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean)
            {
                viewModel.setSound(if (switchSound.isChecked) 1 else 0)
            }
        })
        switchPush.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener
        {
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean)
            {
                viewModel.setPush(if (switchPush.isChecked) 1 else 0)

                // Besides saving the setting, the OneSignal push subscription follows the switch.
                OneSignal.setSubscription(switchPush.isChecked)
            }
        })

        notificationSettingBox.setOnClickListener(object: View.OnClickListener
        {
            override fun onClick(p0: View?)
            {
                // Tapping the row flips the switch, e.g. off becomes 1. Changing isChecked also
                // fires the switch listener, which passes the same value to setNotification.
                val onOff = if (!switchNotification.isChecked) 1 else 0
                switchNotification.isChecked = onOff == 1
                viewModel.setNotification(onOff)
            }
        })

        soundSettingBox.setOnClickListener(object: View.OnClickListener
        {
            override fun onClick(p0: View?)
            {
                val onOff = if (!switchSound.isChecked) 1 else 0
                switchSound.isChecked = onOff == 1
                viewModel.setSound(onOff)
            }
        })

        timeoutSettingBox.setOnClickListener(object: View.OnClickListener
        {
            override fun onClick(p0: View?)
            {
                // Picker range is 5 to 100, starting at the current timeout; the value is saved
                // only through onYes, and cancelling changes nothing.
                val dlg = DialogNumberPickerFragment.newInstance(baseContext.getString(R.string.timeout),
                    5, 100, viewModel.settings!!.timeout)
                dlg.show(supportFragmentManager, "DialogEnterNumberFragment")

                dlg.setEventListener(object: DialogNumberPickerFragment.EventListener
                {
                    override fun onCancel() {}
                    override fun onYes(number: Int)
                    {
                        viewModel.setTimeout(number)
                    }
                })
            }
        })

        // Initial visibility from the seeded settings, before the observer runs.
        notificationTimeBox.visibility = if (viewModel.settings!!.notification == 0) View.GONE else View.VISIBLE

        notificationTimeBox.setOnClickListener(object: View.OnClickListener
        {
            override fun onClick(p0: View?)
            {
                // Inflated without a parent because the view is handed to the dialog below.
                val view = layoutInflater.inflate(R.layout.settings_timepicker, null)

                val timePicker = view.findViewById(R.id.timePicker) as TimePicker
                // 24-hour mode keeps the hour in 0 to 23, matching the stored notificationHour and
                // the "%02d:%02d" label.
                timePicker.setIs24HourView(true)

                timePicker.currentHour = viewModel.settings!!.notificationHour
                timePicker.currentMinute = viewModel.settings!!.notificationMinute

                val dlg = DialogCustomViewFragment.newInstance(baseContext.getString(R.string.notification_time))
                // showNow commits the fragment transaction at once, so the fragment is already
                // added when setView hands it the picker view.
                dlg.showNow(supportFragmentManager, "DialogCustomViewFragment")
                dlg.setView(view)

                dlg.setEventListener(object: DialogCustomViewFragment.EventListener
                {
                    override fun onCancel() {}
                    override fun onOk()
                    {
                        // The time is read from the picker only on OK, so cancelling leaves the
                        // setting unchanged.
                        viewModel.setNotificationTime(timePicker.currentHour, timePicker.currentMinute)
                    }
                })
            }
        })

        // On the first visit the current locale's language is stored with commit(), which writes
        // synchronously, so later reads find a value.
        mOldLang = PreferenceManager.getDefaultSharedPreferences(baseContext).getString("language", null)
        if (mOldLang == null) {
            mOldLang = LocaleUtils.getCurrentLocale(baseContext).language
            PreferenceManager.getDefaultSharedPreferences(baseContext).edit().putString("language", mOldLang).commit()
        }

        val languages = resources.getStringArray(R.array.languages)
        val languagesKeys = resources.getStringArray(R.array.languages_values)

        // languages and languages_values are parallel arrays: the same index gives a display name
        // and its key. A stored code not among the keys gives -1 and falls back to the first
        // entry.
        var languagePosition = languagesKeys.indexOf(mOldLang)
        if (languagePosition == -1) languagePosition = 0

        languageSetting.text = languages[languagePosition]

        languageBox.setOnClickListener(object: View.OnClickListener
        {
            override fun onClick(p0: View?)
            {
                val view = layoutInflater.inflate(R.layout.settings_language, null)
                val spinner = view.findViewById(R.id.spinner) as Spinner

                val adapter = ArrayAdapter.createFromResource(baseContext,
                    R.array.languages, R.layout.spinner_item)
                adapter.setDropDownViewResource(R.layout.spinner_item)
                spinner.adapter = adapter
                // languagePosition is captured once at creation; after choosing a language the
                // activity is restarted, so it is recomputed then.
                spinner.setSelection(languagePosition)

                val dlg = DialogCustomViewFragment.newInstance(baseContext.getString(R.string.language))
                dlg.showNow(supportFragmentManager, "DialogCustomViewFragment")
                dlg.setView(view)

                dlg.setEventListener(object: DialogCustomViewFragment.EventListener
                {
                    override fun onCancel() {}
                    override fun onOk() {
                        // The spinner lists R.array.languages, so its position indexes the
                        // matching key in languagesKeys.
                        val key = languagesKeys[spinner.selectedItemPosition]

                        // commit() finishes the write before the restart, so the restarted app
                        // reads the new key.
                        PreferenceManager.getDefaultSharedPreferences(baseContext).edit().putString("language", key).commit()

                        // Restart so the newly chosen language is applied
                        baseContext.restart()
                    }
                })
            }
        })

        // Guests get no account removal row.
        removeAccountBox.visibility = if (viewModel.isGuest) View.GONE else View.VISIBLE

        removeAccountBox.setOnClickListener(object: View.OnClickListener
        {
            override fun onClick(p0: View?)
            {
                val dlg = DialogYesNoFragment.newInstance(baseContext.getString(R.string.are_you_sure))
                dlg.show(supportFragmentManager, "DialogYesNoFragment")

                dlg.setEventListener(object : DialogYesNoFragment.EventListener
                {
                    override fun onDismiss() {}
                    override fun onYes()
                    {
                        // The form is hidden behind the loading view while the delete request
                        // runs.
                        loading.visibility = View.VISIBLE
                        container.visibility = View.GONE

                        val url = getString(R.string.service_url)
                        // Both currentUser and its token are asserted non-null; a missing one
                        // throws before any request is made.
                        val service = ServiceGenerator.create(url, viewModel.currentUser!!.token!!)

                        service.deleteUser().enqueue(object : Callback<Boolean> {
                            override fun onResponse(call: Call<Boolean>, response: Response<Boolean>)
                            {
                                // An error code or a false answer means the server kept the account.
                                if (!response.isSuccessful || response.body() != true) {
                                    // Routing through onFailure reuses its error handling, which
                                    // restores the form and shows a message.
                                    onFailure(call, HttpException(response))
                                    return
                                }
                                // Observers are removed first, so later emissions while the
                                // account is removed and signed out no longer update this screen.
                                data.removeObservers(this@SettingsActivity)
                                viewModel.removeAccount()
                                viewModel.signOut()

                                val intent = Intent(baseContext, MainActivity::class.java)
                                // NEW_TASK with CLEAR_TASK removes every activity in the task,
                                // this one included, so Back cannot return to settings.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(intent)
                            }

                            override fun onFailure(call: Call<Boolean>, t: Throwable)
                            {
                                // The form is shown again so the user can retry the removal.
                                loading.visibility = View.GONE
                                container.visibility = View.VISIBLE

                                Utils.showMessage(baseContext, getString(R.string.problem_with_removal))
                            }
                        })
                    }

                    override fun onNo() {}
                })
            }
        })

        privacyBox.setOnClickListener(object: View.OnClickListener
        {
            override fun onClick(p0: View?)
            {
                val intent = Intent(baseContext, PrivacyActivity::class.java)
                startActivity(intent)
            }
        })

        infoBox.setOnClickListener(object: View.OnClickListener
        {
            override fun onClick(p0: View?)
            {
                val intent = Intent(baseContext, InfoActivity::class.java)
                startActivity(intent)
            }
        })

        switchLaps.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener
        {
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean)
            {
                // Stores 1 or 0 for the laps suggestion from the switch's new state.
                viewModel.setLaps(if (switchLaps.isChecked) 1 else 0)
            }
        })

        switchAutoStart.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener
        {
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean)
            {
                // Stores 1 or 0 for starting training after rest from the switch's new state.
                viewModel.setAutoStart(if (switchAutoStart.isChecked) 1 else 0)
            }
        })
    }
}
