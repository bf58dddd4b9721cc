/*
 * Runs the app's startup sequence on the splash screen and then hands off to MainActivity.
 * onCreate asks Play for an immediate update; whether that is taken, declined or fails,
 * continueWithTheApp then registers an anonymous user with its Firebase token if needed, compares
 * the stored code-register version with the server's, and downloads registers when they differ.
 * Progress is kept in UserPreferences flags and in the version stored through RealmHelper, so a
 * later launch resumes where this one stopped. Most failures fall through to the next step, but a
 * failed registration or register download closes the activity.
 */
package jaltavo.com.mojikvadrati.views

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.NonNull
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.RealmHelper
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters.CodeRegisterData
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters.CodeRegistersVersionCheckResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.user.UserRegister
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.user.UserTokenResponse
import jaltavo.com.mojikvadrati.data.preferences.UserPreferences
import jaltavo.com.mojikvadrati.network.codeRegisters.clients.CodeRegistersClient
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.UserClient
import jaltavo.com.mojikvadrati.views.main.MainActivity

class SplashActivity : BaseActivity() {

    companion object {
        /**
         * Read from the launching intent and forwarded unchanged to MainActivity.
         */
        const val KEY_OPEN_FOR_ME = "forMeFragment"
        /**
         * Every update flow uses this code, so onActivityResult handles them the same way.
         */
        private const val REQUEST_CODE_UPDATE = 17362
    }

    /**
     * Assigned in checkCurrentAppVersion from onCreate, which always runs before onResume reads
     * it.
     */
    private lateinit var appUpdateManager: AppUpdateManager

    private val codeRegisterClient: CodeRegistersClient by lazy {
        CodeRegistersClient()
    }

    private val userClient: UserClient by lazy {
        UserClient()
    }

    private val userPreferences: UserPreferences by lazy {
        UserPreferences()
    }

    /**
     * Null when the extra is missing or is not a Boolean; showMainActivity passes it on either
     * way.
     */
    private val shouldOpenForMe: Boolean?  by lazy {
        intent?.extras?.get(KEY_OPEN_FOR_ME) as? Boolean
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result code, including a cancelled update, continues startup, so declining the
        // update never blocks the app.
        if (requestCode == REQUEST_CODE_UPDATE) {
            continueWithTheApp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        checkCurrentAppVersion()
    }

    override fun onResume() {
        super.onResume()

        // Picks up an immediate update that is already in progress, for example after the user
        // left the update screen and came back.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info: AppUpdateInfo ->
            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, this, REQUEST_CODE_UPDATE)
            }
        }
    }

    private fun continueWithTheApp() {
        // The flag is true once the token step has finished, so registration runs only until that
        // happens.
        if (userPreferences.loggedInAnonymous) {
            checkCurrentApiVersion()
        } else {
            registerNewAnonymousUser()
        }
    }

    /**
     * Entry point of the chain: exactly one of requestUpdate or continueWithTheApp follows a
     * successful update check.
     */
    private fun checkCurrentAppVersion() {

        appUpdateManager = AppUpdateManagerFactory.create(this)
        // Only an available update that may run as IMMEDIATE starts the flow; a flexible-only
        // update is skipped and startup continues.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { result ->
            if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                requestUpdate(result)
            } else {
                continueWithTheApp()
            }
        }
        // If the Play check fails, the message is printed and startup goes on as if no update
        // existed.
        appUpdateManager.appUpdateInfo.addOnFailureListener { error -> println(error.message) ; continueWithTheApp() }
    }

    /**
     * The result arrives in onActivityResult under REQUEST_CODE_UPDATE.
     */
    private  fun requestUpdate(appUpdateInfo: AppUpdateInfo) {
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            AppUpdateType.IMMEDIATE,
            this,
            REQUEST_CODE_UPDATE
        )
    }

    /**
     * Final gate before MainActivity, reached both from continueWithTheApp and from the end of
     * registration.
     */
    private fun checkCurrentApiVersion() {
        codeRegisterClient.getApiVersion(this, object : NetworkHandlers.CodeRegistersVersionHandler {

            override fun onLoaded(response: CodeRegistersVersionCheckResponse) {
                val serverApiVersion = response.data
                val clientApiVersion = RealmHelper.instance.getCodeRegisterVersion()

                // For example, nothing stored on first run, or a stored "3" against a server "4",
                // triggers a reload; equal versions go straight to MainActivity.
                if (clientApiVersion == null || serverApiVersion != clientApiVersion) {

                    RealmHelper.instance.cleanDataBase()
                    RealmHelper.instance.createCodeRegisterList()
                    // The server version is stored before the download, so getCodeRegisters must
                    // clean the database on failure to force a reload next launch.
                    RealmHelper.instance.setCurrentVersion(serverApiVersion)

                    getCodeRegisters(RealmHelper.instance)
                } else {
                    showMainActivity()
                }

            }

            override fun onFailure(error: MyError) {
                // With no version answer, the app opens with whatever registers are already
                // stored.
                showMainActivity()
            }

        })
    }

    private fun registerNewAnonymousUser() {
        userClient.registerNewUser(this, object : NetworkHandlers.UserRegisterHandler {
            override fun onLoaded(response: UserRegister) {
                // The new user's id is carried through the token steps and stored only once a
                // token outcome is known.
                getRegistrationToken(response.userRegisterData.id)
            }

            override fun onFailure(error: MyError) {
                Toast.makeText(baseContext, error.message, Toast.LENGTH_SHORT).show()
                // Leaving the flag false makes the next launch try registration again.
                userPreferences.loggedInAnonymous = false
                finish()
            }

        })
    }

    private fun getRegistrationToken(userID: String) {

        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(
            object : OnCompleteListener<InstanceIdResult?> {

                override fun onComplete(@NonNull task: Task<InstanceIdResult?>) {
                    // Without a token the user still counts as logged in, as with a rejected
                    // token, and notifications stay off.
                    if (!task.isSuccessful || task.result?.token == null) {
                        userPreferences.userID = userID
                        userPreferences.notificationsEnabled = false
                        userPreferences.loggedInAnonymous = true
                        checkCurrentApiVersion()
                        return
                    }

                    // Get new Instance ID token
                    val token = task.result?.token
                    // Always true here because the null case returned above; sendTokenToServer
                    // then sets the login flags.
                    if (token != null) {
                        userPreferences.fcmToken = token
                        sendTokenToServer(userID, token)
                    }
                }
            })
    }

    private fun sendTokenToServer (userID: String, token: String) {
        // Stored before the call so the id is kept whether the server accepts the token or not.
        userPreferences.userID = userID
        userClient.sendNewToken(this, userID, token, object : NetworkHandlers.UserTokenHandler {
            override fun onLoaded(response: UserTokenResponse) {
                // Notifications are enabled only when the server accepted the token.
                userPreferences.notificationsEnabled = true
                userPreferences.loggedInAnonymous = true
                checkCurrentApiVersion()
            }

            override fun onFailure(error: MyError) {
                // A rejected token still logs the user in, just without notifications.
                userPreferences.notificationsEnabled = false
                userPreferences.loggedInAnonymous = true
                checkCurrentApiVersion()
            }

        })
    }

    internal
    fun getCodeRegisters(codeRepositories: RealmHelper) {
        codeRegisterClient.getLatestCodeRegisters(this, object : NetworkHandlers.CodeRegistersLoadedHandler {
            override fun onLoaded(body: CodeRegisterData) {
                // saveCodeRegisters reports through a callback; only a successful save leads on to
                // MainActivity.
                codeRepositories.saveCodeRegisters(body) { success: Boolean ->
                    if(success) {
                        showMainActivity()
                    } else {
                        // A failed save shows a toast and repeats the whole download, with no
                        // limit on attempts.
                        Toast.makeText(baseContext, getString(R.string.settings_error_something_went_wrong), Toast.LENGTH_SHORT).show()
                        // try again
                        getCodeRegisters(codeRepositories)
                    }
                }
            }

            // The registers were already wiped; without a stored version the next launch
            // downloads them again.
            override fun onFailure(error: MyError) {
                Toast.makeText(baseContext, error.message, Toast.LENGTH_SHORT).show()
                // The user sees the error message, then the splash closes without opening
                // MainActivity.
                codeRepositories.cleanDataBase()
                finish()
            }

        })

    }

    internal
    fun showMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // Forwards the same key so MainActivity can decide whether to open the for-me screen.
        intent.putExtra(KEY_OPEN_FOR_ME, shouldOpenForMe)
        startActivity(intent)
        // Removes the splash from the back stack, so Back from MainActivity does not return here.
        finish()
    }

}
