// Stands in for com.kobakei.ratethisapp.RateThisApp, which is not served: counts launches from the
// install date and, once both thresholds have passed, asks the user to rate the app in the store.
package com.kobakei.ratethisapp

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import java.util.concurrent.TimeUnit

object RateThisApp {
    private const val PREFERENCES = "RateThisApp"
    private const val KEY_INSTALL_DATE = "install_date"
    private const val KEY_LAUNCH_TIMES = "launch_times"
    private const val KEY_OPT_OUT = "opt_out"

    class Config(val installDays: Int, val launchTimes: Int) {
        /**
         * In this stub an id left at 0 is passed to AlertDialog.Builder as it is. The library
         * instead uses its own default texts for any title, message or button id that was not set.
         */
        @StringRes internal var titleId = 0
        @StringRes internal var messageId = 0
        @StringRes internal var yesButtonId = 0
        @StringRes internal var noButtonId = 0
        @StringRes internal var cancelButtonId = 0

        fun setTitle(@StringRes titleId: Int) {
            this.titleId = titleId
        }

        fun setMessage(@StringRes messageId: Int) {
            this.messageId = messageId
        }

        fun setYesButtonText(@StringRes yesButtonId: Int) {
            this.yesButtonId = yesButtonId
        }

        fun setNoButtonText(@StringRes noButtonId: Int) {
            this.noButtonId = noButtonId
        }

        fun setCancelButtonText(@StringRes cancelButtonId: Int) {
            this.cancelButtonId = cancelButtonId
        }
    }

    private lateinit var config: Config

    @JvmStatic
    fun init(config: Config) {
        this.config = config
    }

    /**
     * Call once per launch: the first call records the install date, every call counts a launch.
     */
    @JvmStatic
    fun onCreate(context: Context) {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        preferences.edit()
            .putLong(KEY_INSTALL_DATE, preferences.getLong(KEY_INSTALL_DATE, System.currentTimeMillis()))
            .putInt(KEY_LAUNCH_TIMES, preferences.getInt(KEY_LAUNCH_TIMES, 0) + 1)
            .apply()
    }

    @JvmStatic
    fun showRateDialogIfNeeded(context: Context): Boolean {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val installDate = preferences.getLong(KEY_INSTALL_DATE, System.currentTimeMillis())
        val needed = !preferences.getBoolean(KEY_OPT_OUT, false) &&
                preferences.getInt(KEY_LAUNCH_TIMES, 0) >= config.launchTimes &&
                System.currentTimeMillis() - installDate >= TimeUnit.DAYS.toMillis(config.installDays.toLong())
        if (needed) {
            showRateDialog(context)
        }
        return needed
    }

    /**
     * Rate opens the store page and "no" stop asking for good; "later" (or cancelling) counts days and
     * launches again from now.
     */
    private fun showRateDialog(context: Context) {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val later = { preferences.edit().remove(KEY_INSTALL_DATE).remove(KEY_LAUNCH_TIMES).apply() }
        AlertDialog.Builder(context)
            .setTitle(config.titleId)
            .setMessage(config.messageId)
            .setPositiveButton(config.yesButtonId) { _, _ ->
                preferences.edit().putBoolean(KEY_OPT_OUT, true).apply()
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
            }
            .setNegativeButton(config.noButtonId) { _, _ -> preferences.edit().putBoolean(KEY_OPT_OUT, true).apply() }
            .setNeutralButton(config.cancelButtonId) { _, _ -> later() }
            .setOnCancelListener { later() }
            .show()
    }
}
