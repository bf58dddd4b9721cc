/*
 * Shows a fixed title and body, chosen by the EnumTypeInfo in the starting Intent, and makes links
 * in the body clickable. getIntent stores the enum under KEY_TYPE_INFO. onCreate inflates the
 * layout, and initRightText then reads the enum and fills both TextViews.
 */
package jaltavo.com.mojikvadrati.views.main.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.util.Linkify
import android.widget.ImageView
import android.widget.TextView

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.views.BaseActivity

class InfoActivity : BaseActivity() {
    companion object {
        /**
         * Use this to start the activity, because typeInfo needs the extra to be present.
         */
        fun getIntent(context: Context?, type: EnumTypeInfo) = Intent(context, InfoActivity::class.java).apply {
            this.putExtra(KEY_TYPE_INFO, type)
        }

        const val KEY_TYPE_INFO = "typeEstates"
    }

    /**
     * Read lazily on first use in initRightText, after setContentView. The enum travels as a
     * Serializable extra.
     */
    private val typeInfo: EnumTypeInfo by lazy { intent?.extras?.get(KEY_TYPE_INFO) as EnumTypeInfo }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
        initRightText()
    }

    private fun initRightText() {
        // Covers both enum values, so adding a value needs a new branch here.
        when (typeInfo) {
            EnumTypeInfo.ADS -> showAdsText()
            EnumTypeInfo.HELP_AND_INFO -> showHelpAndInfoText()
        }
    }

    private fun showHelpAndInfoText() {
        findViewById<TextView>(R.id.tvTitle).setText(R.string.info_title_help_and_info)
        findViewById<TextView>(R.id.tvText).setText(R.string.info_help_and_info)
        // Runs after setText so that the finished string is scanned. Linkify.ALL turns web URLs,
        // email addresses and phone numbers into links.
        Linkify.addLinks(findViewById<TextView>(R.id.tvText), Linkify.ALL)
    }

    private fun showAdsText() {
        findViewById<TextView>(R.id.tvTitle).setText(R.string.info_title_ads)
        findViewById<TextView>(R.id.tvText).setText(R.string.info_ads)
        Linkify.addLinks(findViewById<TextView>(R.id.tvText), Linkify.ALL)
    }

}
