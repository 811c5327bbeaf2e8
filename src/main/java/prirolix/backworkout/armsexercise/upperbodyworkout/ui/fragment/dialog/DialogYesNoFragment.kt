/*
 * Shows a yes/no question as a bottom sheet and reports the user's choice to one optional
 * listener. The question text comes only from the arguments that newInstance builds, and
 * onViewCreated puts it into the layout. Each button first calls its own listener method and then
 * dismisses the sheet, and onDismiss then calls the listener's onDismiss. So a button press
 * reaches the listener twice, and closing the sheet any other way reaches it only through
 * onDismiss.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import prirolix.backworkout.armsexercise.upperbodyworkout.R

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DialogYesNoFragment : BottomSheetDialogFragment() {
    private var question: String? = ""
    private var eventListener: EventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was made without arguments, so instances must
        // come from newInstance.
        question = requireArguments().getString("question")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_yesno, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (eventListener != null) {
            eventListener!!.onDismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textView = requireView().findViewById<TextView>(R.id.infoView)
        textView.text = question
        val premiumButton = requireView().findViewById<Button>(R.id.premiumButtonView)
        // This button answers "yes" and the next one answers "no". With no listener set, either
        // button just closes the sheet.
        premiumButton.setOnClickListener {
            if (eventListener != null) {
                eventListener!!.onYes()
            }
            dismiss()
        }
        val waitButton = requireView().findViewById<Button>(R.id.waitButtonView)
        waitButton.setOnClickListener {
            if (eventListener != null) {
                eventListener!!.onNo()
            }
            dismiss()
        }
    }

    interface EventListener {
        fun onYes()
        fun onNo()
        fun onDismiss()
    }

    /**
     * The listener is a plain field and is not saved in the arguments, so a recreated fragment has
     * none until this is called again.
     */
    fun setEventListener(listener: EventListener) {
        eventListener = listener
    }

    companion object {
        const val TAG = "DialogYesNoFragment"
        fun newInstance(question: String): DialogYesNoFragment {
            val frag = DialogYesNoFragment()
            val args = Bundle()
            args.putString("question", question)
            frag.arguments = args
            return frag
        }
    }
}
