/*
 * Holds the weight screen's state: a selected month, the weights fetched from the server for it,
 * and the user's unit settings. The fetch, save and delete calls each return a LiveData that moves
 * from LOADING or SAVING to DONE or ERROR. A successful fetch replaces data, which createMonthData
 * and getLastWeight then read. The month shown by createMonthData depends on month, which move
 * changes, so data should be refetched after each move.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel

import android.app.Application
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData

import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.api.ServiceGenerator
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.getMaxInMonth
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.roundTo
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings
import prirolix.backworkout.armsexercise.upperbodyworkout.models.data.Weight
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils
import prirolix.backworkout.armsexercise.upperbodyworkout.worker.SyncWorker

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class WeightViewModel(application: Application) : BaseViewModel(application)
{
    /**
     * Starts at the current date and time; move changes only the month, so the day and time of day
     * are kept.
     */
    var month = MutableLiveData<Date>()
    var data = listOf<Weight>()
    var settings : UserSettings? = null

    init
    {
        month.value = Date()
        // The settings are read once here; getLastWeight and the fetch conversion dereference them
        // later with !!.
        settings = RealmUtils.settingsModel(realm).getByUserId(currentUser!!.id)
    }

    fun move(diff: Int)
    {
        // Calendar.add rolls the year as needed, so -1 from January gives December of the year
        // before.
        val cal = Calendar.getInstance()
        cal.time = month.value
        cal.add(Calendar.MONTH, diff)
        month.value = cal.time
    }

    fun observerServerWeight(start: String, end: String): LiveData<STATE>
    {
        val service = ServiceGenerator.create(mContext.getString(R.string.service_url), currentUser!!.token!!)

        return liveData {
            emit(STATE.LOADING)
            try
            {
                // timezone offset in seconds
                val offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
                // The local UTC offset in seconds goes to the server with the range; in UTC+2 it
                // is 7200.
                val weights = service.weight(start, end, offset)
                val converted = arrayListOf<Weight>()
                for (weight in weights)
                {
                    // converts the stored value into the unit chosen in the user settings
                    val multi: Double = when
                    {
                        // With settings unit 0, a unit-0 value is kept and any other is divided by
                        // the rate; otherwise a unit-1 value is kept and any other is multiplied
                        // by it.
                        settings?.metric == 0 -> if (weight.metric == 0) 1.0 else 1.0 / Weight.CONVERSION_RATE
                        else -> if (weight.metric == 1) 1.0 else Weight.CONVERSION_RATE
                    }

                    // Multiplying 10.0 by a rate of 2.2 gives 22.0, stored with one decimal and
                    // the settings' unit.
                    val value = (weight.value.toDouble() * multi).roundTo(1)
                    converted.add(Weight(weight.id, settings!!.metric, value, weight.date))
                }
                // data is replaced only after every item has converted; on an exception it keeps
                // its old list.
                data = converted

                emit(STATE.DONE)
            }
            catch (e: Exception)
            {
                Log.e("", "observerServerWeight: " + e.toString())
                emit(STATE.ERROR)
            }
        }
    }

    fun createWeight(weight: Weight): LiveData<STATE>
    {
        // A unit that differs from the settings is saved locally and sent to the server before the
        // weight request is made.
        if (weight.metric != settings?.metric)
        {
            RealmUtils.settingsModel(realm).updateMetric(settings, weight.metric)

            SyncWorker.runJobImmediately(mContext, SyncWorker.SYNC_SETTINGS_SEND)
        }

        val service = ServiceGenerator.create(mContext.getString(R.string.service_url), currentUser!!.token!!)

        return liveData {
            emit(STATE.SAVING)
            try
            {
                // A positive id means an existing record to update; 0 or below means a new one.
                if (weight.id > 0)
                {
                    service.updateWeight(weight, weight.id)
                }
                else
                {
                    service.createWeight(weight)
                }
                emit(STATE.DONE)
            }
            catch (e: Exception)
            {
                Log.e("", "createWeight: " + e.toString())
                emit(STATE.ERROR)
            }
        }
    }

    fun deleteWeight(id: Int): LiveData<STATE>
    {
        val service = ServiceGenerator.create(mContext.getString(R.string.service_url), currentUser!!.token!!)
        return liveData {
            emit(STATE.SAVING)
            try
            {
                service.deleteWeight(id)
                emit(STATE.DONE)
            }
            catch (e: Exception)
            {
                Log.e("", "deleteWeight: " + e.toString())
                emit(STATE.ERROR)
            }
        }
    }

    /**
     * Builds one row per day of the selected month up to now, newest first; a later day gets no
     * row, and every day of a past month gets one.
     */
    fun createMonthData(): List<Weight>
    {
        val items = arrayListOf<Weight>()
        val max = month.value?.getMaxInMonth()!!
        (1..max).forEach { day ->
            val cal = Calendar.getInstance()
            cal.time = month.value
            cal[Calendar.DATE] = day

            if (cal.timeInMillis < Calendar.getInstance().timeInMillis)
            {
                var isFound = false
                for (weight in data)
                {
                    val date = Calendar.getInstance()
                    date.time = weight.date
                    val weightDay = date[Calendar.DATE]
                    // Only the day of the month is compared, and the first match in data is used.
                    if (weightDay == day)
                    {
                        items.add(weight)
                        isFound = true
                        break
                    }
                }

                if (!isFound)
                {
                    // A day with no match gets a row with id 0 and value 0.0.
                    items.add(Weight(0, 0, 0.0, cal.time))
                }
            }
        }

        return items.sortedByDescending { it.date }
    }

    /**
     * Returns the newest positive value dated strictly before date, else the stored user weight in
     * the settings' unit, else 60.0 or 130.0 by unit.
     */
    fun getLastWeight(date: Date): Double
    {
        val last = data.sortedByDescending { it.date }
        for (weight in last)
        {
            val cal = Calendar.getInstance()
            cal.time = weight.date
            if (date.after(weight.date))
            {
                if (weight.value > 0)
                {
                    return weight.value
                }
            }
        }

        if (localUserStat.weight > 0)
        {
            return if (settings!!.metric == 0) localUserStat.weight else localUserStat.weight * Weight.CONVERSION_RATE
        }

        return if (settings!!.metric == 0) 60.0 else 130.0
    }
}
