/*
 * Context helpers for reading the locale, converting dp to pixels, showing toasts, restarting the
 * app and checking connectivity. Where platform APIs differ, they branch on the SDK level.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.extensions

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.TypedValue
import android.widget.Toast
import java.util.Locale
import kotlin.system.exitProcess

/**
 * API 24 and later read the first entry of the locale list; older releases use the deprecated
 * single locale field, which the annotation silences.
 */
@Suppress("DEPRECATION")
fun Context.locale(): Locale {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        resources.configuration.locales[0]
    } else {
        resources.configuration.locale
    }
}

/**
 * Scales by screen density and truncates, e.g. 10 dp at density 2.625 gives 26.25, returned as 26.
 */
fun Context.dp2px(dp: Int): Int{
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
}

fun Context.showMessage(message:String){
    Toast.makeText(this,message,Toast.LENGTH_LONG).show()
}

/**
 * Without the distinct JVM name this overload would have the same JVM signature as the extension
 * above.
 */
@JvmName("showMessageIn")
fun showMessage(context: Context, message: String) = context.showMessage(message)

/**
 * Launches the launcher activity in a fresh task, then ends the process with status 0 so the app
 * starts from a clean state.
 */
fun Context.restart() {
    val packageManager = packageManager
    val intent = packageManager.getLaunchIntentForPackage(packageName)
    val componentName = intent?.component
    val mainIntent = Intent.makeRestartActivityTask(componentName)
    startActivity(mainIntent)
    exitProcess(0)
}

/**
 * On API 29 and later, returns true only for cellular, Wi-Fi or Ethernet transport on the active
 * network; older releases check NetworkInfo.isConnected; every other case returns false.
 */
fun Context.isOnline(): Boolean {
    val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val capabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (capabilities != null) {
            when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    return true
                }
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    return true
                }
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                    return true
                }
            }
        }
    } else {
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
            return true
        }
    }
    return false
}
