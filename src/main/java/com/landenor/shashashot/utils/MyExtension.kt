/*
 * Converts between Int and Boolean: any nonzero Int is true, and true converts back to 1.
 */
package com.landenor.shashashot.utils

fun Int.toBoolean() : Boolean {
    return this != 0
}

fun Boolean.toInt() : Int {
    return if (this) 1 else 0
}
