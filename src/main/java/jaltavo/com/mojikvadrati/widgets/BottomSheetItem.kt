/*
 * Defines a row view with an icon and a title. When tapped, it runs an optional callback and then
 * dismisses the bottom sheet fragment it was linked to. The layout is inflated in init, so the
 * secondary constructor can fill in the icon and title afterwards. Whoever adds the item sets the
 * fragment link.
 */
package jaltavo.com.mojikvadrati.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import jaltavo.com.mojikvadrati.R

/**
 * BottomSheetItem to display drawable and string resource as a bottom sheet item.
 */
class BottomSheetItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set only through the secondary constructor. When the item is built from XML this stays null,
     * and a tap only dismisses the sheet.
     */
    private var onBottomSheetListener: OnBottomSheetListener? = null

    var bottomSheetDialogFragment: BottomSheetDialogFragment? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_bottom_sheet, this, true)
        // The listener runs before dismiss, so its work happens while the sheet is still attached.
        findViewById<ConstraintLayout>(R.id.rootLayout).setOnClickListener {
            onBottomSheetListener?.onClick()
            bottomSheetDialogFragment?.dismiss()
        }
    }

    /**
     * drawable is a resource id passed to setImageResource. The call to this(context) runs init
     * first, so the views already exist when they are looked up.
     */
    constructor(context: Context, drawable: Int, title: String, onBottomSheetListener: OnBottomSheetListener? = null) : this(context) {
        this.onBottomSheetListener = onBottomSheetListener
        findViewById<ImageView>(R.id.iconImageView).setImageResource(drawable)
        findViewById<TextView>(R.id.titleTextView).text = title
    }

    interface OnBottomSheetListener {
        fun onClick()
    }
}
