package com.rs.calculator.everyday.util

/** Finds the item of a horizontal strip nearest to its centre line. */
object CenterItemUtils {
    /** An item's adapter position and its distance from the centre line. */
    class CenterViewItem(val position: Int, val difference: Int)

    /** The item with the smallest distance; the first of equals. */
    @JvmStatic
    fun getMinDifferItem(items: List<CenterViewItem>): CenterViewItem = items.minByOrNull { it.difference }!!
}
