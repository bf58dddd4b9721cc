package jaltavo.com.mojikvadrati.views.main.home.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.views.BaseActivity

/**
 * HomeMoreActivity
 *
 * so users can see more about estates (existing estates, new estates per new building...)
 * fragment -> HomeMoreFragment
 */
class HomeMoreActivity: BaseActivity() {

    companion object {
        const val KEY_HOME_TYPE = "typeEstates"
        const val KEY_NEW_BUILDINGS = "newBuildings"

        fun getIntent(context: Context, type: HomeType, newBuildingID: String? = null): Intent {
            val intent = Intent(context, HomeMoreActivity::class.java)
            intent.putExtra(KEY_HOME_TYPE, type)
            // The id extra is added only when one is given; otherwise newBuildingID reads as null.
            newBuildingID?.let { intent.putExtra(KEY_NEW_BUILDINGS, it) }
            return intent
        }
    }

    /**
     * get necessary data passed to this activity in extras (to know which data want to fetch from
     * server to show)
     */
    private val estateType : HomeType by lazy {
        // Unchecked cast: if the intent lacks KEY_HOME_TYPE, the null fails the cast on first
        // access, so start this activity only through getIntent. Being lazy, the extra is read
        // once and then kept.
        intent?.extras?.get(KEY_HOME_TYPE) as HomeType
    }
    private val newBuildingID : String? get() = intent?.extras?.getString(KEY_NEW_BUILDINGS)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_more)
        showHomeMoreFragment()
    }

    /**
     * show HomeMoreFragment with custom data (get data from extras in HomeMoreFragment to show
     * correct data from server)
     */
    private fun showHomeMoreFragment() {
        // get organized data about estates to load specific estates from server
        val fragment = HomeMoreFragment.getInstance(estateType, newBuildingID)

        // This runs on every onCreate, recreation included, so any fragment restored from saved
        // state is replaced by a new one built from the same extras.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, fragment.javaClass.simpleName)
            .commit()
    }
}
