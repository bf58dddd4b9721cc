/*
 * Holds a pair of mutable float bounds.
 */
package jaltavo.com.mojikvadrati.data

data class MinMaxFloat(var min:Float,var max:Float)
