/*
 * Draws a centred row of dots, one per page of the first ViewPager among its parent's children,
 * with the dot at selection opaque and the rest half transparent. Attaching to the window adds an
 * adapter-change listener to that pager, and detaching removes it. The listener moves one
 * DataSetObserver from the old adapter to the new one, so both an adapter swap and a change in
 * page count redraw. The selected page is set only from outside, through selection.
 */
package jaltavo.com.mojikvadrati.widgets

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.core.view.children
import androidx.viewpager.widget.ViewPager

/**
 * PagerIndicator draws one dot for each page of the ViewPager beside it in the same parent,
 * with the dot at selection filled white.
 */
class PagerIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    var selection = 0
        set(value) {
            // No range check: a value outside 0 until count leaves every dot dimmed.
            field = value
            invalidate()
        }

    private val radius = 4 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Searched on each access, not kept. It is null without a parent ViewGroup or a ViewPager
     * sibling, and then no listener is added and nothing is drawn.
     */
    private val viewPager: ViewPager?
        get() = (parent as? ViewGroup)?.children?.firstOrNull { it is ViewPager } as ViewPager?

    private val pagesObserver = object : DataSetObserver() {
        override fun onChanged() = invalidate()
    }

    private val adapterChangeListener = ViewPager.OnAdapterChangeListener { _, oldAdapter, newAdapter ->
        oldAdapter?.unregisterDataSetObserver(pagesObserver)
        newAdapter?.registerDataSetObserver(pagesObserver)
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewPager?.addOnAdapterChangeListener(adapterChangeListener)
    }

    override fun onDetachedFromWindow() {
        viewPager?.removeOnAdapterChangeListener(adapterChangeListener)
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is all the parent offers, so a change in the number of pages only redraws.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize((radius * 2).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val count = viewPager?.adapter?.count ?: 0
        val step = radius * 3
        // Centres the row. With width 200, radius 8 and 3 pages, step is 24 and startX is (200 -
        // 48) / 2 = 76, so the dots sit at 76, 100 and 124. With 0 pages the loop draws nothing.
        val startX = (width - step * (count - 1)) / 2
        for (position in 0 until count) {
            paint.color = if (position == selection) Color.WHITE else Color.argb(128, 255, 255, 255)
            canvas.drawCircle(startX + step * position, height / 2f, radius, paint)
        }
    }
}
