/*
 * Checks that code registers saved through RealmHelper are read back by its picker queries. The
 * test empties the database, creates the register list, saves parsed JSON, then runs the main
 * looper so the save callback arrives before any query is made.
 */
package jaltavo.com.mojikvadrati.data

import android.os.Looper
import com.google.gson.Gson
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters.CodeRegisterData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RealmHelperTest {

    /**
     * Two trees: a criterion with id 4 whose first option has one nested option, and locations
     * three levels deep (region, city, district).
     */
    private val codeRegisters = """{"criteria":{"Vrsta":{"id":"4","text":"Vrsta","option":{
        "1":{"id":"1","text":"Stanovanje","option":{"101":{"id":"101","text":"Garsonjera"}}},
        "2":{"id":"2","text":"Hiša"}}}},
        "location":{"1":{"id":"1","text":"Osrednjeslovenska","position":"1","option":{
        "101":{"id":"101","text":"Ljubljana","position":"1","option":{"1011":{"id":"1011","text":"Center","position":"1"}}}}}}}"""

    @Test
    fun savedCodeRegistersAreReadBackByThePickers() {
        val helper = RealmHelper.instance
        helper.cleanDataBase()
        helper.createCodeRegisterList()
        var saved: Boolean? = null
        helper.saveCodeRegisters(Gson().fromJson(codeRegisters, CodeRegisterData::class.java)) { saved = it }
        // The save reports through a callback on the main looper; without idling, saved would
        // still be null.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, saved)
        assertEquals(listOf("Stanovanje", "Hiša"), helper.getCriteriaOptions(4).map { it.text })
        // With arguments 0 and 1, the helper is expected to return the options nested under
        // "Stanovanje".
        assertEquals(listOf("Garsonjera"), helper.getCriteriaOptions(0, 1).map { it.text })
        val region = helper.getLocationsFromParent(0).single()
        // The region has a child city, so it is expected to be marked as a parent.
        assertTrue(region.isParent)
        assertEquals("Ljubljana", helper.getLocationsFromParent(0, 1).single().text)
        assertEquals(listOf("Center"), helper.getOptionsFromLocation(helper.getLocationsFromParent(0, 1).single()).map { it.text })
    }
}
