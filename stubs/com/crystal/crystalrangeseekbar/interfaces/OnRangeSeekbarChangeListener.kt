// Stands in for com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener, which is
// not served: told the two thumb values whenever they change.
package com.crystal.crystalrangeseekbar.interfaces

interface OnRangeSeekbarChangeListener {
    fun valueChanged(minValue: Number, maxValue: Number)
}
