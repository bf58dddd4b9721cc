/*
 * Builds a settings screen from rows added to one SettingsGroup and handles their taps: starting
 * other screens, sharing, opening a web page and toggling notifications. The notification toggle
 * sends either the stored FCM token or "-1" through UserClient. The server's reply, not the
 * switch, decides what is saved in UserPreferences.notificationsEnabled. onResume copies that
 * saved value back onto the switch, so the row shows the outcome when the user returns to the
 * screen.
 */
package jaltavo.com.mojikvadrati.views.main.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.user.UserTokenResponse
import jaltavo.com.mojikvadrati.data.preferences.UserPreferences
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.UserClient
import jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate.EstateAddNewActivity
import jaltavo.com.mojikvadrati.widgets.SettingsGroup
import jaltavo.com.mojikvadrati.widgets.SettingsItem

class SettingsFragment : Fragment() {
    /**
     * Set in initSettings from the notification row and read in onResume. onViewCreated runs
     * before onResume, so it is assigned by then.
     */
    private lateinit var notificationSettings: SettingsItem
    private val userPreferences: UserPreferences by lazy { UserPreferences() }
    private val userClient: UserClient by lazy { UserClient() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_more, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSettings()
    }

    override fun onResume() {
        super.onResume()
        // Skips syncing the switch unless the fragment is added, not hidden and its view is shown.
        if (!isVisible) return

        notificationSettings.isChecked = userPreferences.notificationsEnabled
    }

    private fun initSettings() {
        // Rows appear in the order they are added here, and every block looks up the same settings
        // container.
        view!!.findViewById<SettingsGroup>(R.id.settings)
            .addSettings(R.drawable.ic_home_light, getString(R.string.settings_add_estate)) {
                showAddNewEstate()
            }

        // This overload takes the saved flag as the initial state and returns the row, which is
        // kept for onResume.
        view!!.findViewById<SettingsGroup>(R.id.settings)
            .addSettings(R.drawable.ic_notifications, getString(R.string.notifications), userPreferences.notificationsEnabled) { _, isChecked ->
                enableNotifications(isChecked)
            }.also {
                notificationSettings = it
            }

        view!!.findViewById<SettingsGroup>(R.id.settings)
            .addSettings(R.drawable.ic_share, getString(R.string.share_with_friends)) {
                showShareIntent()
            }

        view!!.findViewById<SettingsGroup>(R.id.settings)
            .addSettings(R.drawable.ic_web, getString(R.string.settings_webpage)) {
                showWebPage()
            }

        view!!.findViewById<SettingsGroup>(R.id.settings)
            .addSettings(R.drawable.ic_ads, getString(R.string.settings_ads)) {
                showAdsActivity()
            }

        view!!.findViewById<SettingsGroup>(R.id.settings)
            .addSettings(R.drawable.ic_help, getString(R.string.settings_help_and_info)) {
                showHelpAndInfo()
            }
    }

    private fun enableNotifications(isChecked: Boolean) {
        // Enabling registers the stored token for this user again. Disabling sends the literal
        // "-1" in place of a token.
        if (isChecked) {
            sendTokenToServer(userPreferences.userID, userPreferences.fcmToken)
        } else {
            sendTokenToServer(userPreferences.userID, "-1")
        }
    }

    private fun sendTokenToServer(userID: String, token: String) {
        userClient.sendNewToken(this, userID, token, object : NetworkHandlers.UserTokenHandler {
            override fun onLoaded(response: UserTokenResponse) {
                // A reply with a non-null instanceIDToken counts as enabled, so the saved flag
                // follows what the server stored rather than isChecked.
                val hasToken = response.data.instanceIDToken != null
                userPreferences.notificationsEnabled = hasToken
            }

            override fun onFailure(error: MyError) {
                // Any failure saves notifications as disabled, even when the user was turning them
                // on. The switch keeps its position until the next onResume.
                userPreferences.notificationsEnabled = false
                Toast.makeText(context, R.string.settings_error_something_went_wrong, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun showAdsActivity() {
        startActivity(InfoActivity.getIntent(context, EnumTypeInfo.ADS))
    }

    private fun showHelpAndInfo() {
        startActivity(InfoActivity.getIntent(context, EnumTypeInfo.HELP_AND_INFO))
    }

    private fun showAddNewEstate() {
        // Goes through context?, so nothing starts when the fragment is detached.
        context?.startActivity(Intent(context, EstateAddNewActivity::class.java))
    }

    private fun showWebPage() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://estates.example/")))
    }

    private fun showShareIntent() {
        // Builds a plain-text ACTION_SEND and starts it in one apply block, with no chooser around
        // it.
        Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, "Nova aplikacija, za iskanje nepremi\u010dnin: https://play.google.com/store/apps/details?id=jaltavo.com.mojikvadrati")
            type = "text/plain"
            startActivity(this)
        }
    }
}
