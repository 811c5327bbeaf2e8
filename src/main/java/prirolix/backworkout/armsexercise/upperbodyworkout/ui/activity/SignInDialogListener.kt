package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity

import android.content.Intent

import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.dialog.DialogYesNoFragment

// "Делегат", указывающий что с диалогом (переход к аунтификации) делать если было нажатие на "Да"
class SignInDialogListener(private val activity: MyTrainingActivity): DialogYesNoFragment.EventListener {
    /**
     * Only "Yes" acts, by opening the sign-in screen; "No" and dismissing do nothing.
     */
    override fun onYes() {
        val intent = Intent(activity.baseContext, SignInActivity::class.java)
        activity.startActivity(intent)
    }

    override fun onNo() {

    }

    override fun onDismiss() {

    }
}
