/*
 * Lays out the floating window's buttons in a three-column grid. It clears every child's
 * placement, sizes the rows for the flagged buttons plus the primary one, and places the primary,
 * subtitle and title buttons in that order.
 */
package app.ui.actions

import android.view.View
import android.widget.GridLayout
import com.fennetix.elvilio.client.app.ui.FloatingWindow
import com.fennetix.elvilio.client.app.ui.widget.FloatingWindowButton

class FloatingWindowGridUpdate(private val window: FloatingWindow) {
    suspend operator fun invoke(flagsVal: Array<Boolean>, ltrVal: Boolean) {
        val grid = window.binding.valueLabel as
                GridLayout
        for (i in 0 until grid.childCount) {
            val child = grid.getChildAt(i) ?: throw IndexOutOfBoundsException()
            child.visibility = View.GONE
            (child.layoutParams as GridLayout.LayoutParams).columnSpec =
                GridLayout.spec(0)
            (child.layoutParams as GridLayout.LayoutParams).rowSpec =
                GridLayout.spec(0)
        }
        val visible = flagsVal.count { it }
        // The primary button is always shown in addition to the flagged ones
        val rows = (visible + 3) / 3
        (window.binding.valueLabel as GridLayout).columnCount = 3
        (window.binding.valueLabel as GridLayout).rowCount = rows
        // The same counter object goes to every placeInGrid call, so any state it keeps carries
        // from one button to the next.
        val placeCounter = kotlin.jvm.internal.Ref.IntRef()
        FloatingWindow.placeInGrid(ltrVal, placeCounter, true, window.binding.primaryButton as FloatingWindowButton)
        // flagsVal needs at least two entries: index 0 decides the subtitle button and index 1 the
        // title button.
        FloatingWindow.placeInGrid(ltrVal, placeCounter, flagsVal[0], window.binding.subtitleLabel as FloatingWindowButton)
        FloatingWindow.placeInGrid(ltrVal, placeCounter, flagsVal[1], window.binding.titleLabel as FloatingWindowButton)
    }
}
