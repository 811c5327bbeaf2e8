/*
 * Shows a bottom sheet with an info message, an optional title and a single button. newInstance
 * stores both strings in the arguments, onCreate reads them, and onViewCreated binds them, hiding
 * the title when it is empty. The listener receives onOk when the button is pressed and onDismiss
 * whenever the dialog closes. A button press therefore produces onOk followed by onDismiss.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.visibleOrGone
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.dialog_info.view.*

class DialogInfoFragment:BottomSheetDialogFragment() {
    private var eventListener:EventListener? = null


    private var info:String? = ""
    private var title:String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        info = requireArguments().getString("info")
        title = requireArguments().getString("title")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_info,container,false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().infoView.text = this.info

        requireView().titleView.text = this.title
        // The !! relies on newInstance taking a non-null title, so the argument is always a
        // string.
        if(this.title!!.isEmpty()) requireView().titleView.visibleOrGone(false)

        // onOk is called before dismiss, so it always precedes the onDismiss callback.
        requireView().premiumButtonView.setOnClickListener {
            eventListener?.onOk()
            dismiss()
        }
    }

    fun setEventListener(eventListener: EventListener){
        this.eventListener = eventListener
    }

    // Called on every way the dialog closes, whether from the button, the back press or a swipe
    // down.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        eventListener?.onDismiss()
    }
    interface EventListener{
        fun onOk()
        fun onDismiss()
    }
    companion object {
        const val TAG = "DialogInfoFragment"
        fun newInstance(info:String,title:String): DialogInfoFragment{
            val instance = DialogInfoFragment()
            val args = Bundle()
            args.putString("info",info)
            args.putString("title",title)
            instance.arguments = args
            return instance
        }

    }
}
