/*
 * Shows a modal bottom sheet that lists caller-supplied item views and then a close item. Callers
 * pass the items through newInstance before the sheet is shown, and the fragment keeps them in a
 * plain property. onCreateDialog paints the dialog window's background. onCreateView inflates the
 * container layout, and onViewCreated then adds each item to the LinearLayout with id container.
 * Each item is linked to this fragment so that tapping it dismisses the sheet.
 */
package jaltavo.com.mojikvadrati.widgets

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import jaltavo.com.mojikvadrati.R

/**
 * BottomSheetFragment to display a set of bottom sheet items.
 */
class BottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * The vararg array is copied into a new mutable list, so later changes to the caller's
         * array are not seen.
         */
        fun newInstance(vararg items: BottomSheetItem): BottomSheetFragment {
            val fragment =
                BottomSheetFragment()
            fragment.bottomSheetItems = items.toMutableList()
            return fragment
        }

        /**
         * The caller's list reference is stored as is, so any change to it before the view is
         * created shows up in the sheet.
         */
        fun newInstance(items: List<BottomSheetItem>): BottomSheetFragment {
            val fragment =
                BottomSheetFragment()
            fragment.bottomSheetItems = items
            return fragment
        }
    }

    /**
     * Null means no caller items, in which case the sheet holds only the close item.
     */
    var bottomSheetItems: List<BottomSheetItem>? = null

    /**
     * The superclass builds the dialog, and its window background is replaced before the dialog is
     * returned.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        setWhiteNavigationBar(dialog)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpBottomSheetItems()
    }

    /**
     * Runs from onViewCreated, so view is non-null here. An item view can have only one parent, so
     * adding the same item to a second sheet makes addView throw.
     */
    private fun setUpBottomSheetItems() {
        bottomSheetItems?.let {
            for (item in it) {
                // The back-reference lets the item's own click handler dismiss this sheet after it
                // runs its listener.
                item.bottomSheetDialogFragment = this
                view!!.findViewById<LinearLayout>(R.id.container).addView(item)
            }
        }

        // Always add the close action item at the end of the list
        view!!.findViewById<LinearLayout>(R.id.container).addView(BottomSheetItem(context!!, R.drawable.ic_close, getString(R.string.bottom_sheet_close), object : BottomSheetItem.OnBottomSheetListener {
            // The close item has no fragment link, so its dismissal comes only from this callback.
            override fun onClick() {
                dismiss()
            }
        }))
    }

    /**
     * Acts only on API 27 and above. It builds a two-layer background: a first layer with no fill
     * colour, and a white rectangle pushed down by the display height. With heightPixels 1920, the
     * white layer starts 1920 pixels from the top, so white shows only where the window extends
     * past that height.
     */
    private fun setWhiteNavigationBar(dialog: Dialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            val window = dialog.window
            if (window != null) {
                val metrics = DisplayMetrics()

                window.windowManager.defaultDisplay.getMetrics(metrics)
                val colorDrawable = GradientDrawable()

                colorDrawable.shape = GradientDrawable.RECTANGLE
                colorDrawable.setColor(Color.WHITE)
                val dimDrawable = GradientDrawable()
                val navigationBarDrawable = LayerDrawable(arrayOf<Drawable>(dimDrawable, colorDrawable))

                // Layer index 1 is the white rectangle; the unfilled layer keeps no inset.
                navigationBarDrawable.setLayerInsetTop(1, metrics.heightPixels)

                window.setBackgroundDrawable(navigationBarDrawable)
            }
        }
    }
}
