/*
 * Builds and shows the app's MyDialog variants: text entry, loading, error and success. Each
 * method chains MyDialog setters, which return the same dialog, then calls show() last so the
 * dialog is fully configured before it appears. The shown dialog is returned so the caller can
 * dismiss it or read its state later. Headlines and button labels come from string resources,
 * except the success headline, which the caller supplies.
 */
package jaltavo.com.mojikvadrati.helpers

import android.content.Context
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.widgets.MyDialog

object MyDialogHelper {


    /**
     * The hint is passed to setUserRequiredToEnterText. Both button listeners may be null, and
     * both buttons are still added.
     */
    fun showEnterTextDialog(
        context: Context,
        hint: String,
        positiveButtonListener: MyDialog.OnDialogButtonPressed?,
        negativeButtonListener: MyDialog.OnDialogButtonPressed?
    ): MyDialog {
        return MyDialog(context, true)
            .setHeadline(context.getString(R.string.enter_name_of_filter))
            .setUserRequiredToEnterText(hint)
            .setPositiveButton(context.getString(R.string.save), positiveButtonListener)
            .setNegativeButton(context.getString(R.string.cancel), negativeButtonListener)
            .apply { show() }
    }

    fun showLoadingDialog(
        context: Context,
        message: String? = null
    ): MyDialog {
         // Built with false as the second MyDialog argument, unlike the text-entry and error
         // dialogs. No button is set here, so closing the dialog is left to the caller through the
         // returned instance.
         return MyDialog(context, false)
            .setHeadline(context.getString(R.string.please_wait))
            .setProgressBar()
             .apply {
                // The body is set only when a message is given, so the default null shows just the
                // headline and progress bar.
                if (message != null) this.setBody(message)
            }
            .apply { show() }
    }

    fun showErrorDialog(
        context: Context,
        text: String,
        positiveButtonListener: MyDialog.OnDialogButtonPressed? = null
    ): MyDialog {
         // The OK button is always added, even when positiveButtonListener is left at its default
         // of null.
         return MyDialog(context, true)
            .setIcon(R.drawable.ic_crash_grey)
            .setHeadline(context.getString(R.string.oops))
            .setBody(text)
            .setPositiveButton(context.getString(R.string.ok), positiveButtonListener)
            .apply { show() }
    }

    fun showSuccessDialog(
        context: Context,
        headline: String,
        message: String,
        dismissHandler: MyDialog.OnDialogButtonPressed? = null
    ): MyDialog {
        return MyDialog(context, false)
            .setIcon(R.drawable.ic_checkmark_pink)
            .setHeadline(headline)
            .setBody(message)
            .apply {
                // Without a dismissHandler the dialog gets no button at all, so only the caller
                // can close it.
                if (dismissHandler != null) this.setPositiveButton(
                    context.getString(R.string.ok),
                    dismissHandler
                )
            }
            .apply { show() }
    }
}
