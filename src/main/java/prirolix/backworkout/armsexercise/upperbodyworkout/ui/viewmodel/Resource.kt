/*
 * Wraps a value with a STATE and an optional message. success maps to DONE and loading to LOADING,
 * and only error sets a non-null message. The out variance lets Resource<Sub> serve where
 * Resource<Super> is expected.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel

data class Resource<out T>(
        val status: STATE,
        val data: T?,
        val message: String?
) {
    companion object {

        fun <T> success(data: T?): Resource<T> {
            return Resource(STATE.DONE, data, null)
        }

        fun <T> error(data: T?, message: String): Resource<T> {
            return Resource(STATE.ERROR, data, message)
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(STATE.LOADING, data, null)
        }
    }
}
