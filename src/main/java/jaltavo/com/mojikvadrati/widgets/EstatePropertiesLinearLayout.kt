/*
 * Builds property groups from a list. For each EstatePropertyItem, a label TextView and a
 * horizontal RecyclerView of that item's values are appended to containerProperties of the
 * inflated layout. initItems only appends, so calling it twice duplicates every group, and an
 * empty list adds nothing.
 */
package jaltavo.com.mojikvadrati.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.github.inflationx.calligraphy3.CalligraphyUtils

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details.EstatePropertyItem
import jaltavo.com.mojikvadrati.helpers.ItemOffsetDecoration
import jaltavo.com.mojikvadrati.views.estate.adapters.EstatePropertiesAdapter
import jaltavo.com.mojikvadrati.views.estate.enums.EnumOrientationType

/**
 * EstatePropertiesLinearLayout extends ConstraintLayout
 * to display as a property line.
 *
 */
class EstatePropertiesLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_details_properties, this, true)
    }

    fun initItems(propertyList: List<EstatePropertyItem>) {
        // Converts dp to pixels and rounds to the nearest pixel. At density 2.0, 16 dp becomes (32
        // + 0.5).toInt() = 32 px, and 4 dp becomes 8 px.
        val scale = resources.displayMetrics.density
        val paddingHorizontal = (16 * scale + 0.5f).toInt()
        val paddingVertical = (4 * scale + 0.5f).toInt()

        for (item in propertyList) {
            val textView = TextView(context).apply {
                text = item.text
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                // The top padding of 4 is in raw pixels and is not scaled by density, unlike the
                // left padding.
                setPadding(paddingHorizontal, 4, 0, 0)
                setTextColor(ContextCompat.getColor(context, R.color.black))
            }
            // Loads the font from the assets path and replaces the TextView's typeface after the
            // TextView is built.
            CalligraphyUtils.applyFontToTextView(context, textView, "fonts/Montserrat-SemiBold.ttf")
            // Each group gets its own adapter, fed a mutable copy of the item's values.
            val adapter = EstatePropertiesAdapter(item.value.toMutableList(), EnumOrientationType.HORIZONTAL)
            val recyclerView = RecyclerView(context).apply {
                setPadding(paddingHorizontal, paddingVertical, 0, 0)
                // With clipping off, rows scroll into the left padding instead of being cut at its
                // edge.
                clipToPadding = false
                // The items are not reversed.
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                addItemDecoration(ItemOffsetDecoration(context, R.dimen.padding_grid))
                // Tells the RecyclerView that adapter content changes do not change its own size.
                setHasFixedSize(true)
                this.adapter = adapter
            }
            // The label is added before its list, so in the container each label directly precedes
            // its values.
            findViewById<LinearLayout>(R.id.containerProperties).addView(textView)
            findViewById<LinearLayout>(R.id.containerProperties).addView(recyclerView)
        }
    }
}
