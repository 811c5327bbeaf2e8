/*
 * Asks the user to pick an integer from a bounded range in a bottom sheet with a NumberPicker. The
 * question, bounds and starting value come from the arguments set by newInstance and are read when
 * the view is created. onViewCreated configures the picker. The OK button reports the current
 * picker value through onYes and dismisses. Cancelling the dialog reports onCancel instead.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import prirolix.backworkout.armsexercise.upperbodyworkout.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.dialog_number_picker.view.*

class DialogNumberPickerFragment:BottomSheetDialogFragment() {
    private var eventListener:EventListener? = null

    private var question:String? = ""
    private var min = 0
    private var max = 0
    private var value = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Arguments are read here, not in onCreate, so they are reloaded each time the view is
        // recreated.
        question = requireArguments().getString("question")
        min = requireArguments().getInt("min")
        max = requireArguments().getInt("max")
        value = requireArguments().getInt("value")
        return inflater.inflate(R.layout.dialog_number_picker,container,false)
    }
    // Fires only when the dialog is cancelled, by back press or touching outside, not on the
    // dismiss() in the OK handler, so a confirmed pick yields only onYes.
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        eventListener?.onCancel()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().infoView.text = this.question

        requireView().numberPicker.maxValue = this.max
        requireView().numberPicker.minValue = this.min
        // Set after both bounds so the starting value is applied against the new range.
        requireView().numberPicker.value = this.value
        // Stops the wheel from scrolling past max back around to min.
        requireView().numberPicker.wrapSelectorWheel = false

        requireView().okButtonView.setOnClickListener {
            // Reads the picker's live value at click time, not the stored value field, which still
            // holds the starting value.
            val pickedValue = requireView().numberPicker.value
            eventListener?.onYes(pickedValue)
            dismiss()
        }
    }
    fun setEventListener(eventListener: EventListener){
        this.eventListener = eventListener
    }

    interface EventListener{
        fun onYes(value:Int)
        fun onCancel()
    }
    companion object {
        const val TAG = "DialogEnterNumberFragment"
        fun newInstance(question:String,min:Int,max:Int,value:Int): DialogNumberPickerFragment{
            val instance = DialogNumberPickerFragment()
            val args = Bundle()
            args.putString("question",question)
            args.putInt("min",min)
            args.putInt("max",max)
            args.putInt("value",value)
            instance.arguments = args
            return instance
        }

    }
}
