/*
 * Shows a bottom sheet with an optional header image, optional question text, two buttons and a
 * container where the host can insert any view. newInstance packs the question and the image and
 * button-text resource ids into the fragment arguments, onCreate reads them back, and
 * onViewCreated applies them and wires the buttons to the listener. After the first layout pass
 * the sheet is forced fully expanded. setView and setEventListener are called by the host, and
 * setView only works while the fragment's view exists.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.visibleOrGone
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.dialog_custom_view.view.*

class DialogCustomViewFragment:BottomSheetDialogFragment() {
    private var eventListener:EventListener? = null

    // Nullable because Bundle.getString returns String? even though newInstance always stores a
    // non-null question.
    private var question:String? = ""
    // For this id and the two button-text ids, 0 means keep whatever the layout already shows,
    // since onViewCreated applies only positive ids.
    private  var imageId = 0
    private var leftButtonTextId = 0
    private var rightButtonTextId = 0
    // Only the right button honours this; when false the sheet stays open after onOk and the host
    // must call dismiss itself.
    var autoDismiss = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without going through newInstance.
        question = requireArguments().getString("question")
        imageId = requireArguments().getInt("imageId")
        leftButtonTextId = requireArguments().getInt("leftButtonTextId")
        rightButtonTextId = requireArguments().getInt("rightButtonTextId")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_custom_view,container,false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(imageId>0){
            requireView().headerImageView.setImageResource(imageId)
        }

        if(leftButtonTextId>0){
            requireView().waitButtonView.text = context?.getText(leftButtonTextId)
        }

        if(rightButtonTextId>0){
            requireView().premiumButtonView.text = context?.getText(rightButtonTextId)
        }

        requireView().infoView.text = this.question
        // Hides the text view when the question is null or empty, so the layout closes the gap.
        requireView().infoView.visibleOrGone(this.question.isNullOrEmpty().not())

        // The right button reports onOk, then dismisses only if autoDismiss is set.
        requireView().premiumButtonView.setOnClickListener {
            eventListener?.onOk()
            if(autoDismiss) dismiss()
        }
        // The left button always dismisses after onCancel, regardless of autoDismiss.
        requireView().waitButtonView.setOnClickListener {
            eventListener?.onCancel()
            dismiss()
        }

        // Runs after layout, once the dialog's bottom sheet container exists; the listener removes
        // itself on the first call, so expanding happens once.
        view.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Acquire bottom sheet dialog & behavior
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The cast and the following !! throw if the fragment is not showing as a
                // BottomSheetDialog.
                val bottomSheetDialog = dialog as BottomSheetDialog?
                val bottomSheet = bottomSheetDialog!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                val behavior = BottomSheetBehavior.from(bottomSheet!!)

                // Expand the sheet fully
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                // With zero peek height, no partially visible collapsed state remains, so the
                // sheet opens at full height.
                behavior.setPeekHeight(0);
            }
        })
    }

    // Appends to the customView container, and each call adds another child; requireView throws
    // IllegalStateException if called before onCreateView returns or after the view is destroyed.
    fun setView(view: View) {
        requireView().customView.addView(view)
    }
    fun setEventListener(eventListener: EventListener){
        this.eventListener = eventListener
    }

    interface EventListener{
        fun onOk()
        fun onCancel()
    }
    companion object {
        const val TAG = "DialogCustomViewFragment"
        /**
         * Lets Java callers omit rightButtonTextId, which then defaults to 0 and leaves the
         * layout's text.
         */
        @JvmOverloads
        fun newInstance(question:String,    imageId: Int, leftButtonTextId: Int, rightButtonTextId: Int = 0): DialogCustomViewFragment{
            val instance = DialogCustomViewFragment()
            val args = Bundle()
            args.putString("question",question)
            args.putInt("imageId",imageId)
            args.putInt("leftButtonTextId",leftButtonTextId)
            args.putInt("rightButtonTextId",rightButtonTextId)
            instance.arguments = args
            return instance
        }

        /**
         * All ids 0, so the image and both button labels stay as defined in the layout.
         */
        fun newInstance(question:String): DialogCustomViewFragment{
            return newInstance(question,0, 0, 0)
        }

    }
}
