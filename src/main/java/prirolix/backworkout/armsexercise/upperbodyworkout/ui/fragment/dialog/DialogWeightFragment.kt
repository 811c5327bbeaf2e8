/*
 * A bottom sheet for picking a weight as a whole part plus one tenth digit, in kilograms (metric
 * 0) or pounds (metric 1). newInstance packs the starting values into arguments, onCreate copies
 * them into fields, and onViewCreated shows them and wires the controls. Holding plus or minus
 * posts a repeating runnable on handler that calls inc or dec. Switching units converts the value
 * in place through Weight.CONVERSION_RATE. OK and Cancel report through the listener given to
 * setEventListener and then dismiss, so the listener must be set before the user presses a button.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.dialog

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.visibleOrGone
import prirolix.backworkout.armsexercise.upperbodyworkout.models.data.Weight
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.dialog_weight_view.*

class DialogWeightFragment : BottomSheetDialogFragment() {
    // Callbacks to the host; onOk gets the unit flag and both parts exactly as they stand when OK
    // is pressed.
    interface EventListener {
        fun onOk(metric: Int, integerPart: Int, decimalPart: Int)
        fun onCancel()
        fun onDismiss()
    }

    companion object {
        const val TAG = "DialogWeightFragment"

        /**
         * Starting values go into the arguments bundle under the same keys that onCreate reads
         * back.
         */
        fun newInstance(metric: Int, integerPart: Int, decimalPart: Int, message: Boolean): DialogWeightFragment {
            val fragment = DialogWeightFragment()
            fragment.arguments = Bundle().apply {
                putInt("metric", metric)
                putInt("integerPart", integerPart)
                putInt("decimalPart", decimalPart)
                putBoolean("message", message)
            }
            return fragment
        }

        /**
         * Mutable limits shared by every instance; 220 * 2 gives a pound ceiling of 440 for the
         * whole part.
         */
        var MIN_INTEGER = 10
        var MAX_INTEGER = 200
        var MAX_INTEGER_LBS = 220 * 2
        var MAX_DECIMAL = 9
        var MIN_DECIMAL = 0
    }

    // Runs both repeat runnables and is the handler that removeCallbacks later stops.
    val handler = Handler()
    // Rectangle taken from the dialog's root view at press time; MOVE events falling outside it
    // end the repeat.
    var boundaries: Rect? = null
    // One flag shared by plus and minus, so while one button is repeating, a press on the other
    // starts nothing.
    var ongoing: Boolean = false

    // Repeats the step every 100 ms while the button is held
    var ongoingRunnable: Runnable = object : Runnable {
        override fun run() {
            Log.d(TAG, "ongoingRunnablePlus: ")
            inc()
            handler.postDelayed(this, 100)
        }
    }

    // Mirrors the plus runnable: calls dec and posts itself again until its callbacks are removed.
    var ongoingRunnableMinus: Runnable = object : Runnable {
        override fun run() {
            dec()
            handler.postDelayed(this, 100)
        }
    }

    private var eventListener: EventListener? = null
    private var metric: Int = 0
    private var integerPart: Int = 0
    private var decimalPart: Int = 0
    private var message: Boolean = false

    // Changes whichever part is selected. Rolling 75.9 up makes decimalPart 10, so the value
    // carries to 76.0; at 200.9 kg the whole part is at getMax(), so the tenth stays at 9.
    fun inc() {
        if (integerPartView.isSelected) {
            // The integer part only goes up while it is below getMax(), so it never passes the
            // maximum for the current unit; one converted below MIN_INTEGER can come back up.
            if (integerPart < getMax()) integerPartView.text = (++integerPart).toString()
            return
        }

        if (++decimalPart > MAX_DECIMAL) {
            if (integerPart < getMax()) {
                decimalPart = MIN_DECIMAL
                integerPartView.text = (++integerPart).toString()
            } else decimalPart = MAX_DECIMAL
        }
        decimalPartView.text = decimalPart.toString()
    }

    // Starting from 10.0, the tenth would drop to -1, but the whole part is not above MIN_INTEGER,
    // so the tenth is clamped back to 0 and the value stays at 10.0.
    fun dec() {
        if (integerPartView.isSelected) {
            // The integer part only goes down while it is above MIN_INTEGER, also from above getMax().
            if (integerPart > MIN_INTEGER) integerPartView.text = (--integerPart).toString()
            return
        }

        if (--decimalPart < MIN_DECIMAL) {
            if (integerPart > MIN_INTEGER) {
                decimalPart = MAX_DECIMAL
                integerPartView.text = (--integerPart).toString()
            } else decimalPart = MIN_DECIMAL
        }
        decimalPartView.text = decimalPart.toString()
    }

    // Ceiling for the whole part: 200 for kilograms and 440 for pounds.
    fun getMax(): Int = if (metric == 0) MAX_INTEGER else MAX_INTEGER_LBS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without arguments, so newInstance is
        // the way to build it.
        metric = requireArguments().getInt("metric")
        integerPart = requireArguments().getInt("integerPart")
        decimalPart = requireArguments().getInt("decimalPart")
        message = requireArguments().getBoolean("message")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_weight_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only metric 0 selects kg; any other value shows lbs as selected.
        kgView.isSelected = metric == 0
        lbsView.isSelected = metric == 1
        integerPartView.text = integerPart.toString()
        decimalPartView.text = decimalPart.toString()
        messageView.visibleOrGone(message)
        kgView.setOnClickListener {
            if (!kgView.isSelected) {
                metric = 0
                kgView.isSelected = true
                lbsView.isSelected = false

                // 1 kg = 2.20462 lbs
                val value = "$integerPart.$decimalPart".toDouble()
                val result = value / Weight.CONVERSION_RATE
                integerPart = result.toInt()
                // The tenth is truncated the same way, and the converted whole part is not clamped
                // to MIN_INTEGER or getMax().
                decimalPart = ((result - integerPart) * 10).toInt()
                integerPartView.text = integerPart.toString()
                decimalPartView.text = decimalPart.toString()
            }
        }
        lbsView.setOnClickListener {
            if (!lbsView.isSelected) {
                metric = 1
                kgView.isSelected = false
                lbsView.isSelected = true

                // Same conversion in the other direction, multiplying by the rate.
                val value = "$integerPart.$decimalPart".toDouble()
                val result = value * Weight.CONVERSION_RATE
                integerPart = result.toInt()
                decimalPart = ((result - integerPart) * 10).toInt()
                integerPartView.text = integerPart.toString()
                decimalPartView.text = decimalPart.toString()
            }
        }
        plusButton.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (!ongoing) {
                    boundaries = Rect(view.left, view.top, view.right, view.bottom)
                    handler.post(ongoingRunnable)
                    ongoing = true
                }
            }

            if (event.action == MotionEvent.ACTION_UP
                || event.action == MotionEvent.ACTION_CANCEL
            ) {
                ongoing = false
                handler.removeCallbacks(ongoingRunnable)
            }

            if (event.action == MotionEvent.ACTION_MOVE) {
                // Touch position is turned into parent coordinates by adding the button's left and
                // top to the event's offset inside the button.
                if (!boundaries!!.contains(
                        v.left + event.x.toInt(),
                        v.top + event.y.toInt()
                    )
                ) {
                    ongoing = false
                    handler.removeCallbacks(ongoingRunnable)
                }
            }
            // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture (MOVE,
            // UP, CANCEL) coming to this listener.
            true
        }
        // Same hold logic as plus but drives ongoingRunnableMinus. Because ongoing is shared,
        // releasing this button also clears the flag.
        minusButton.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (!ongoing) {
                    boundaries = Rect(view.left, view.top, view.right, view.bottom)
                    handler.post(ongoingRunnableMinus)
                    ongoing = true
                }
            }

            if (event.action == MotionEvent.ACTION_UP
                || event.action == MotionEvent.ACTION_CANCEL
            ) {
                ongoing = false
                handler.removeCallbacks(ongoingRunnableMinus)
            }

            if (event.action == MotionEvent.ACTION_MOVE) {
                if (!boundaries!!.contains(
                        v.left + event.x.toInt(),
                        v.top + event.y.toInt()
                    )
                ) {
                    ongoing = false
                    handler.removeCallbacks(ongoingRunnableMinus)
                }
            }
            true
        }
        okButtonView.setOnClickListener {
            // Sends the values as they are at the moment OK is pressed; dismissing afterwards also
            // fires onDismiss below.
            eventListener?.onOk(metric, integerPart, decimalPart)
            dismiss()
        }
        cancelButtonView.setOnClickListener {
            eventListener?.onCancel()
            dismiss()
        }
        // Tapping a part chooses which one inc and dec change and enlarges it.
        integerPartView.setOnClickListener {
            integerPartView.isSelected = true
            decimalPartView.isSelected = false
            integerPartView.textSize = 58f
            decimalPartView.textSize = 33f
        }
        decimalPartView.setOnClickListener {
            integerPartView.isSelected = false
            decimalPartView.isSelected = true
            decimalPartView.textSize = 58f
            integerPartView.textSize = 33f
        }
        // The whole part starts out selected, so plus and minus change it until the tenth is
        // tapped; its text size stays as the layout sets it.
        integerPartView.isSelected = true
    }

    // The listener is held only in this field, not in the arguments, so it has to be set again on
    // a recreated fragment.
    fun setEventListener(listener: EventListener) {
        this.eventListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including right after onOk or onCancel.
        eventListener?.onDismiss()
    }
}
