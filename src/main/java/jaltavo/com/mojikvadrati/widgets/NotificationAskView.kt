/*
 * Inflates a prompt with two buttons and reports the user's answer through
 * onEnableNotificationsListener: true to turn notifications on, false for not now. If no listener
 * is set, taps do nothing.
 */
package jaltavo.com.mojikvadrati.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.layout_notification_ask_view.view.*
import jaltavo.com.mojikvadrati.R

class NotificationAskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The listener is called on every tap, so repeated taps deliver repeated answers.
     */
    var onEnableNotificationsListener: ((enable: Boolean) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_notification_ask_view, this, true)

        btnTurnOnNotifications.setOnClickListener {
            onEnableNotificationsListener?.invoke(true)
        }

        btnNotNow.setOnClickListener {
            onEnableNotificationsListener?.invoke(false)
        }
    }
}
