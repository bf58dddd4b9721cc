/*
 * Builds a dialog in two phases. First, chained setters store the title, body, buttons, icon,
 * progress bar and text entry in fields. Then onCreate, which runs when the dialog is first shown,
 * inflates the layout and renders only the parts that were configured. Both button taps end in the
 * shared onClick, which dismisses the dialog and calls the matching listener; that listener can
 * read typed text through getEnteredText.
 */
package jaltavo.com.mojikvadrati.widgets

import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.layout_dialog.*
import jaltavo.com.mojikvadrati.R

/**
 * isDismissible controls both cancelling with the back button and cancelling by touching outside
 * the dialog.
 */
class MyDialog(context: Context, private var isDismissible: Boolean = false) : Dialog(context, R.style.alert_dialog), View.OnClickListener {

    private var negativeClickListener: MyDialog.OnDialogButtonPressed? = null
    private var positiveClickListener: MyDialog.OnDialogButtonPressed? = null


    private var hint: String = ""
    private var showProgressBar: Boolean = false
    private var showEditText: Boolean = false
    private var titleText: String = ""
    private var messageText: String = ""
    private var positiveButtonText: String = ""
    private var negativeButtonText: String = ""
    private var iconID: Int? = null

    interface OnDialogButtonPressed {
        fun onClick(myDialog: MyDialog)
    }

    /**
     * Both buttons reach this method because showPositiveButton and showNegativeButton register
     * the dialog itself as their click listener. The dialog is dismissed before the chosen
     * listener is called.
     */
    override fun onClick(v: View?) {

        dismiss()

        if (v == btnPositive) {
            positiveClickListener?.onClick(this)
        } else if (v == btnNegative) {

            negativeClickListener?.onClick(this)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog)


        // renderUI is called only from here, so setters called after the dialog has been created
        // do not change what is shown.
        renderUI()


        this.setCancelable(isDismissible)
        this.setCanceledOnTouchOutside(isDismissible)

    }

    /**
     * Each element is filled in only when it was configured. A button given empty text is skipped,
     * so it also gets no click handler.
     */
    private fun renderUI() {
        if (titleText.isNotEmpty()) showTitle()
        if (messageText.isNotEmpty()) showMessage()
        if (positiveButtonText.isNotEmpty()) showPositiveButton()
        if (negativeButtonText.isNotEmpty()) showNegativeButton()
        if (iconID != null) showIcon()
        if (showProgressBar) showProgressBar()
        if (showEditText) showEditText()
    }


    fun setIcon(iconID: Int?): MyDialog {
        this.iconID = iconID
        return this
    }

    fun setHeadline(title: String): MyDialog {
        this.titleText = title
        return this
    }

    fun setBody(message: String): MyDialog {
        this.messageText = message
        return this
    }

    fun setPositiveButton(message: String, listener: MyDialog.OnDialogButtonPressed?): MyDialog {
        this.positiveButtonText = message
        positiveClickListener = listener
        return this
    }

    fun setNegativeButton(message: String, listener: MyDialog.OnDialogButtonPressed?): MyDialog {
        this.negativeButtonText = message
        negativeClickListener = listener
        return this
    }

    /**
     * Besides storing the hint, this makes the edit field visible and raises the soft keyboard
     * when the dialog renders.
     */
    fun setUserRequiredToEnterText(hint: String): MyDialog {
        this.showEditText = true
        this.hint = hint
        return this
    }

    fun showKeyboard() {
            etEnter?.requestFocus()
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }



    fun setProgressBar(): MyDialog {
        this.showProgressBar = true
        return this
    }



    private fun showTitle() {
        tvTitle?.visibility = View.VISIBLE
        tvTitle?.text = titleText
    }

    private fun showMessage() {
        tvMessage?.visibility = View.VISIBLE
        tvMessage?.text = messageText
    }

    private fun showIcon() {
        ivIcon?.visibility = View.VISIBLE
        iconID?.let{ivIcon?.setImageResource(it)}
    }

    private fun showPositiveButton() {
        btnPositive?.visibility = View.VISIBLE
        btnPositive?.text = positiveButtonText
        btnPositive?.setOnClickListener(this)
    }

    private fun showNegativeButton() {
        btnNegative?.visibility = View.VISIBLE
        btnNegative?.text = negativeButtonText
        btnNegative?.setOnClickListener(this)
    }


    private fun showEditText() {
        etEnter?.visibility = View.VISIBLE
        etEnter?.hint = hint
        showKeyboard()

    }

    private fun showProgressBar() {

        // mutate gives this progress bar its own drawable state, so the tint does not spread to
        // other views that share the same drawable.
        val progressBarDrawable = progressBarDialog.indeterminateDrawable.mutate()
        progressBarDrawable.setColorFilter(ContextCompat.getColor(context, R.color.colorAccentPrimary), PorterDuff.Mode.SRC_IN)
        progressBarDialog.progressDrawable = progressBarDrawable


        progressBarDialog?.visibility = View.VISIBLE
    }


    /**
     * Intended to be called from a button listener, after dismiss, when the edit field still holds
     * the typed text.
     */
    fun getEnteredText(): String {
        return etEnter?.text.toString()
    }

}
