/*
 * Snaps a fling to the item next to the one currently snapped, one step in the fling's direction.
 * The result is clamped to the valid item range.
 */
package jaltavo.com.mojikvadrati.helpers

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * This [androidx.recyclerview.widget.SnapHelper] only supports snapping to one element.
 *
 */
class RecyclerViewSnapHelper : LinearSnapHelper() {

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager?,
        velocityX: Int,
        velocityY: Int
    ): Int {
        val centerView: View = findSnapView(layoutManager!!) ?: return RecyclerView.NO_POSITION
        val position = layoutManager.getPosition(centerView)
        var targetPosition = RecyclerView.NO_POSITION

        if (layoutManager.canScrollHorizontally())
            // A negative velocity moves back one item; zero or positive moves forward. For
            // example, a snapped position of 3 with velocityX -500 gives 2. When both axes scroll,
            // the vertical check runs second and wins.
            targetPosition = if (velocityX < 0) position - 1 else position + 1
        if (layoutManager.canScrollVertically())
            targetPosition = if (velocityY < 0) position - 1 else position + 1

        val firstItem = 0
        val lastItem = layoutManager.itemCount - 1
        // Clamps to 0 to itemCount-1. At the last item 9 of 10, a forward fling gives 10 and is
        // clamped to 9. With zero items, lastItem is -1, so the result is -1, which equals
        // NO_POSITION.
        targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem))

        return targetPosition
    }
}
