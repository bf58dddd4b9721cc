/*
 * Sets up app-wide services once when the process starts. It stores the application context,
 * initializes preferences and Firebase, installs a default Realm configuration, registers a
 * default font through ViewPump and configures the rating prompt.
 */
package jaltavo.com.mojikvadrati

import android.app.Application
import android.content.Context

import com.google.firebase.FirebaseApp
import com.kobakei.ratethisapp.RateThisApp

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.realm.Realm
import io.realm.RealmConfiguration

import jaltavo.com.mojikvadrati.data.preferences.Preferences
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCodeRegisterList

class MyApplication : Application() {
    companion object{
        /**
         * Readable from anywhere through the companion, but only after onCreate has assigned it;
         * an earlier read throws UninitializedPropertyAccessException.
         */
        lateinit var appContext: Context
            private set
    }

    override fun onCreate(){
        // The context is assigned before Preferences.init, which receives it.
        super.onCreate()

        //for getting app Context from any place in code
        appContext = applicationContext

        //For Preferences
        Preferences.init(appContext = appContext)

        //for Firebase
        FirebaseApp.initializeApp(this)


        //for Realm
        Realm.init(this)
        // On a schema change the stored database is deleted instead of migrated, and each new
        // database starts with one empty RealmCodeRegisterList.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .initialData { realm ->
                    realm.createObject(RealmCodeRegisterList::class.java)
                }
                .allowWritesOnUiThread(true)
                .allowQueriesOnUiThread(true)
                .build())

        //Fonts
        ViewPump.init(ViewPump.builder()
                .addInterceptor(CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Montserrat-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build())


        //For rating the app
        val config = RateThisApp.Config(3, 5)
        config.setTitle(R.string.rating_my_own_title)
        config.setMessage(R.string.rating_my_own_message)
        config.setYesButtonText(R.string.rating_my_own_rate)
        config.setNoButtonText(R.string.rating_my_own_thanks)
        config.setCancelButtonText(R.string.rating_my_own_cancel)

        // The dialog texts set above must be in the config before it is passed to init.
        RateThisApp.init(config)
    }

}
