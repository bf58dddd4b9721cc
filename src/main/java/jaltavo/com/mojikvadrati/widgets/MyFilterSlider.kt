/*
 * Wraps a two-thumb range seek bar with a title and a text readout of the chosen range, each
 * number followed by a unit. Styled attributes set the title, unit and steps during construction.
 * setRange fixes the bounds and resets both thumbs to them, while setCurrentRange only moves the
 * thumbs. Each drag updates the readout and passes the unit and both values to
 * onValueChangedListener. valueMax is shared between setRange and the change listener, which uses
 * it to decide when to add the open-ended "+".
 */
package jaltavo.com.mojikvadrati.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.layout_my_filter_slider.view.*
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.MinMaxFloat
import jaltavo.com.mojikvadrati.data.realmObjects.RealmRange

class MyFilterSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {

        val INT_MAX_YEAR = 2000
        val INT_MAX_PRICE = 500000
        val INT_MAX_PRICE_SMALL = 5000
        val INT_MAX_SIZE = 500

        var NAME_SIZE = "sliderSize"
        var NAME_PRICE = "sliderPrice"
        var NAME_YEAR_BUILT = "sliderYearBuilt"
    }

    val MIN_YEAR = 1920f
    val MAX_YEAR = 2010f
    val MAX_PRICE = 500000f
    val MAX_PRICE_SMALL = 4000f
    val MAX_SIZE = 500f
    val MIN = 0f


    /**
     * Whole-number copies of the bounds last passed to setRange, truncated, so a max of 4999.9
     * becomes 4999. valueMax stays 100 until setRange runs.
     */
    var valueMin: Int = 0
    var valueMax = 100
    var currentValue = "\u20ac"

    /**
     * The pattern is chosen once, at first use. An empty unit gives plain digits; otherwise
     * thousands are grouped, so 150000 reads as 150,000 in a comma locale. Changing currentValue
     * later keeps the pattern.
     */
    private val formatter: DecimalFormat by lazy<DecimalFormat> {
        if (currentValue.isEmpty()) {
            DecimalFormat("####")
        } else {
            DecimalFormat("#,###,###")
        }
    }

    var currentGap: Float = 5f
        set(value) {
            field = value
            rangeSeekBar.setGap(value)
        }

    /**
     * The initializer sets only the backing field, so it is the assignment in init that passes
     * steps to the bar.
     */
    var steps: Float = 10f
        set(value) {
            field = value
            rangeSeekBar.setSteps(value)
        }

    var onValueChangedListener: ((currentValue: String, minValue: Float, maxValue: Float) -> Unit)? = null

    var title = ""
        set(value) {
            field = value
            tvTitle.text = value
        }

    init {
        // Inflation must come first, because the title, steps and listener below all reach into
        // the inflated views.
        LayoutInflater.from(context).inflate(R.layout.layout_my_filter_slider, this, true)

        val typedArray: TypedArray =
            getContext().obtainStyledAttributes(attrs, R.styleable.MyFilterSlider, defStyleAttr, 0)


        // Steps default to 10; a missing title or unit keeps the default.
        typedArray.getString(R.styleable.MyFilterSlider_sliderTitle)?.let { title = it }
        typedArray.getString(R.styleable.MyFilterSlider_sliderUnit)?.let { currentValue = it }
        steps = typedArray.getFloat(R.styleable.MyFilterSlider_sliderSteps, 10f)

        typedArray.recycle()


        rangeSeekBar.setOnRangeSeekbarChangeListener(object :
            OnRangeSeekbarChangeListener {

            // Example: with valueMax 500 and thumbs at 0 and 500, the readout is 0€  -  500€+. At
            // 0 and 400 there is no plus.
            override fun valueChanged(minValue: Number, maxValue: Number) {
                // A trailing "+" marks the upper end as open when the slider is at its maximum
                tvSelected.text = if (maxValue.toFloat() >= valueMax) String.format("%s%s  -  %s%s+", formatter.format(minValue), currentValue , formatter.format(maxValue), currentValue) else String.format("%s%s  -  %s%s", formatter.format(minValue), currentValue, formatter.format(maxValue), currentValue)
                onValueChangedListener?.invoke(currentValue, minValue.toFloat(), maxValue.toFloat())
            }

        })


    }

    fun setRange(range: MinMaxFloat?) {
        if (range == null) {
            return
        }
        valueMin = range.min.toInt()
        rangeSeekBar.setMinValue(range.min)
        rangeSeekBar.setMinStartValue(range.min)
        valueMax = range.max.toInt()
        rangeSeekBar.setMaxValue(range.max)
        rangeSeekBar.setMaxStartValue(range.max)
        // apply() follows the setters so the new bounds and start values reach the bar together.
        rangeSeekBar.apply()

        // Both thumbs now sit at the maximum, so this readout always ends with the open-ended
        // plus.
        tvSelected.text = String.format("%s%s  -  %s%s+", formatter.format(range.min), currentValue, formatter.format(range.max), currentValue)
    }

    fun setRange(range: RealmRange?) {
        if (range == null) {
            return
        }
        setRange(MinMaxFloat(range.min, range.max))
    }

    fun setCurrentRange(range: MinMaxFloat?) {
        if (range == null) {
            return
        }

        // Only the thumbs move. The bounds and valueMax keep the values from the last setRange
        // call, and a null range is ignored.
        rangeSeekBar.setMinStartValue(range.min)
        rangeSeekBar.setMaxStartValue(range.max)
        rangeSeekBar.apply()
    }

    fun setCurrentRange(range: RealmRange?) {
        if (range == null) {
            return
        }
        setCurrentRange(MinMaxFloat(range.min, range.max))
    }

}
