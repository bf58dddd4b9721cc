/*
 * A view that switches between a loading state and two kinds of error state: a tap-to-retry error
 * with an image and message, and a button error with an optional description and button icon. Each
 * show method makes the root visible and sets the visibility of each child one by one. hide and
 * hideWithFadeOut set the root to GONE. A tap on the layout asks the listener whether to switch to
 * the loading state.
 */
package jaltavo.com.mojikvadrati.widgets

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.layout_error.view.*
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.MyError

class MyErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var listener: OnErrorListener? = null

    fun setListener(listener: OnErrorListener?) {
        this.listener = listener
    }

    interface OnErrorListener {
        fun onErrorLayoutClick(): Boolean
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_error, this, true)
        // Only the layout-wide tap is wired here; the button's listener is set on each call of the
        // button variant of showError.
        layoutError.setOnClickListener { onClick() }
    }

    private fun onClick() {
        // With no listener this is null, which does not equal true, so the view stays as it is.
        val shouldShowLoadingState = listener?.onErrorLayoutClick()
        if (shouldShowLoadingState == true) {
            showLoadingState()
        }
    }

    fun showError(error: MyError) {
        val errorImage = R.drawable.ic_crash_grey
        // Codes -1 and 0 map to fixed string resources for an unknown problem and a missing
        // connection. Any other code shows the error's own message; for example, code 404 displays
        // error.message.
        when (error.code) {
            -1 -> showError(errorImage, context.getString(R.string.error_unknown_problem))
            0 -> showError(errorImage, context.getString(R.string.error_no_internet_connection))
            else -> showError(errorImage, error.message)
        }
    }

    /**
     * Hides every text, image and button child and shows only the progress bar.
     */
    fun showLoadingState() {

        showErrorState()


        showErrorMessageTitle(false)
        showErrorMessageDescription(false)
        showErrorImage(false)

        showProgressBar(true)

        showButton(false)
        showButtonImage(false)
    }

    fun showError(image: Int?, error: String) {

        showErrorState()
        // A tap retries, also after the button state below switched taps off.
        layoutError.isClickable = true


        showProgressBar(false)

        tvErrorMessage?.text = error

        showErrorMessageTitle(true)

        // Hidden first, so an image from an earlier state does not stay on screen when image is
        // null.
        showErrorImage(false)
        if (image != null) {
            ivError?.setImageResource(image)
            showErrorImage(true)
        }


    }

    fun showError(
        error: String, image: Int?, buttonName: String,
        imageButton: Int? = null, errorDescription: String? = null, errorButtonListener: () -> Unit
    ) {

        showErrorState()


        showProgressBar(false)

        // Taps on the layout are switched off and its background removed, so only the button
        // reacts in this state.
        layoutError.isClickable = false
        layoutError.isFocusable = false
        layoutError.background = null
        tvButtonName?.text = buttonName

        tvErrorMessage?.text = error

        showButton(true)
        showErrorMessageTitle(true)

        // The description and the button image are set and shown only when a value is passed.
        if (errorDescription != null) {
            tvErrorMessageDescription?.text = errorDescription
            showErrorMessageDescription(true)
        }

        if (image != null) {
            showErrorImage(true)
            ivError?.setImageResource(image)

        }

        if (imageButton != null) {
            showButtonImage(true)
            ivIcon.setImageResource(imageButton)
        }

        // Each call replaces the previous button listener.
        tvErrorButton.setOnClickListener { errorButtonListener() }
    }

    fun hide() {
        visibility = GONE
    }

    fun hideWithFadeOut() {
        // Fades alpha to 0 over 500 ms before the view is removed from layout.
        animate()
            .alpha(0f)
            .setDuration(500)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator) {
                }

                // Removing the listeners stops this end handler from running at the end of later
                // animations on this view. Resetting alpha to 1 makes the next show method display
                // the view fully opaque.
                override fun onAnimationEnd(animator: Animator) {
                    animator.removeAllListeners()
                    visibility = GONE
                    alpha = 1.0f
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationStart(p0: Animator) {
                }
            })
    }

    private fun showProgressBar(show: Boolean) {
        progressBar?.visibility = if (show) VISIBLE else GONE
    }

    private fun showButton(show: Boolean) {
        tvErrorButton?.visibility = if (show) VISIBLE else GONE
    }

    private fun showErrorMessageDescription(show: Boolean) {
        tvErrorMessageDescription?.visibility = if (show) VISIBLE else GONE
    }

    private fun showButtonImage(show: Boolean) {
        ivIcon?.visibility = if (show) VISIBLE else GONE
    }

    private fun showErrorMessageTitle(show: Boolean) {
        tvErrorMessage?.visibility = if (show) VISIBLE else GONE
    }

    private fun showErrorImage(show: Boolean) {
        ivError?.visibility = if (show) VISIBLE else GONE
    }

    /**
     * Shared by every show method; it sets only the root view's visibility.
     */
    private fun showErrorState() {
        visibility = VISIBLE
    }

}
