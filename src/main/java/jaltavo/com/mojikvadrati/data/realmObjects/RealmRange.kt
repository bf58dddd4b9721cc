/*
 * Persists a labelled min-max range with a unit suffix in Realm and renders it as text.
 */
package jaltavo.com.mojikvadrati.data.realmObjects

import io.realm.RealmObject
import jaltavo.com.mojikvadrati.data.MinMaxFloat
import java.text.DecimalFormat

open class RealmRange() : RealmObject() {
    var text: String = ""
    var currentValue: String = ""
    var min: Float = 0f
    var max: Float = 0f

    /**
     * The suffix defaults to the euro sign; Realm itself uses the no-arg primary constructor.
     */
    constructor(text: String, min: Float, max: Float, value: String = "€") : this() {
        this.text = text
        this.currentValue = value
        this.min = min
        this.max = max
    }

    constructor(text: String, minMaxFloat: MinMaxFloat, value: String = "€") : this() {
        this.text = text
        this.currentValue = value
        this.min = minMaxFloat.min
        this.max = minMaxFloat.max
    }

    /**
     * The bounds are truncated toward zero, so min 1.7 and max 2500.9 give "1-2500".
     */
    val string: String get() {
        return "${min.toInt()}-${max.toInt()}"
    }

    val stringFormatted: String get() {
        // An empty suffix drops digit grouping and leaves a trailing space. With "€", min 1000 and
        // max 250000 give "1,000-250,000 €", using the default locale's separator.
        val decimalFormat = if (currentValue.isEmpty()) DecimalFormat("####") else DecimalFormat("#,###,###")
        return String.format("%s-%s %s", decimalFormat.format(min), decimalFormat.format(max), currentValue)
    }
}
