// Stands in for com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar, which is not served:
// a bar between a min and a max value with two thumbs the user drags, snapped to steps and kept at
// least gap apart.
package com.crystal.crystalrangeseekbar.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * In this stub the range, steps and gap come only from the setters, since the view's own XML
 * attributes in attrs are never read. The library instead takes values such as min_value and
 * max_value from the layout.
 */
class CrystalRangeSeekbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var minValue = 0f
    private var maxValue = 100f
    private var minStartValue = minValue
    private var maxStartValue = maxValue
    private var steps = 0f
    private var gap = 0f
    private var selectedMinValue = minValue
    private var selectedMaxValue = maxValue
    private var draggingMin = true
    private var onRangeSeekbarChangeListener: OnRangeSeekbarChangeListener? = null
    private val thumbRadius = 12 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = thumbRadius / 2 }

    fun setMinValue(minValue: Float) {
        this.minValue = minValue
    }

    fun setMaxValue(maxValue: Float) {
        this.maxValue = maxValue
    }

    fun setMinStartValue(minStartValue: Float) {
        this.minStartValue = minStartValue
    }

    fun setMaxStartValue(maxStartValue: Float) {
        this.maxStartValue = maxStartValue
    }

    fun setSteps(steps: Float) {
        this.steps = steps
    }

    fun setGap(gap: Float) {
        this.gap = gap
    }

    fun setOnRangeSeekbarChangeListener(onRangeSeekbarChangeListener: OnRangeSeekbarChangeListener) {
        this.onRangeSeekbarChangeListener = onRangeSeekbarChangeListener
    }

    /**
     * Moves the thumbs to the start values, within min and max, and tells the listener.
     */
    fun apply() {
        selectedMinValue = minStartValue.coerceIn(minValue, maxValue)
        selectedMaxValue = maxStartValue.coerceIn(selectedMinValue, maxValue)
        valuesChanged()
    }

    private fun valuesChanged() {
        onRangeSeekbarChangeListener?.valueChanged(selectedMinValue, selectedMaxValue)
        invalidate()
    }

    private fun xOf(value: Float) =
        thumbRadius + (width - 2 * thumbRadius) * if (maxValue > minValue) (value - minValue) / (maxValue - minValue) else 0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize((3 * thumbRadius).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        paint.color = Color.LTGRAY
        canvas.drawLine(thumbRadius, y, width - thumbRadius, y, paint)
        paint.color = Color.BLUE
        canvas.drawLine(xOf(selectedMinValue), y, xOf(selectedMaxValue), y, paint)
        canvas.drawCircle(xOf(selectedMinValue), y, thumbRadius, paint)
        canvas.drawCircle(xOf(selectedMaxValue), y, thumbRadius, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || width <= 2 * thumbRadius) {
            return false
        }
        val fraction = ((event.x - thumbRadius) / (width - 2 * thumbRadius)).coerceIn(0f, 1f)
        var value = minValue + fraction * (maxValue - minValue)
        if (steps > 0) {
            value = (minValue + ((value - minValue) / steps).roundToInt() * steps).coerceAtMost(maxValue)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The nearer thumb is dragged; when they meet, the side of the touch decides.
                draggingMin = abs(value - selectedMinValue) < abs(value - selectedMaxValue) ||
                        (selectedMinValue == selectedMaxValue && value < selectedMinValue)
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> Unit
            else -> return true
        }
        if (draggingMin) {
            selectedMinValue = value.coerceIn(minValue, maxOf(minValue, selectedMaxValue - gap))
        } else {
            selectedMaxValue = value.coerceIn(minOf(maxValue, selectedMinValue + gap), maxValue)
        }
        valuesChanged()
        return true
    }
}
