package com.fennetix.elvilio.keyguard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.hypot
import kotlin.math.min

/**
 * The lock screen's 3x3 pattern pad: a drag through the dots draws the pattern, and lifting the finger hands the
 * visited cells to the [OnPatternListener]. A disabled pad ignores touches.
 */
class LockPatternView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /** A dot of the pad; [index] is row * 3 + column. */
    data class Cell(val row: Int, val column: Int) {
        val index: Int get() = row * 3 + column
    }

    /** Receives the pattern as it is drawn. */
    interface OnPatternListener {
        fun onPatternStart()
        fun onPatternCleared()
        fun onPatternCellAdded(pattern: List<Cell>)
        fun onPatternDetected(pattern: List<Cell>)
    }

    private var listener: OnPatternListener? = null
    private val pattern = ArrayList<Cell>()
    private val visited = Array(3) { BooleanArray(3) }
    private var inProgress = false
    private var touchX = 0f
    private var touchY = 0f

    private val density = resources.displayMetrics.density
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF000000.toInt() }
    private val pathPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF067AFF.toInt()
        strokeWidth = 4f * density
        strokeCap = Paint.Cap.ROUND
    }

    fun setOnPatternListener(listener: OnPatternListener?) {
        this.listener = listener
    }

    /** Forgets the drawn pattern. */
    fun clearPattern() {
        pattern.clear()
        visited.forEach { it.fill(false) }
        inProgress = false
        invalidate()
    }

    private val cellWidth: Float get() = (width - paddingLeft - paddingRight) / 3f
    private val cellHeight: Float get() = (height - paddingTop - paddingBottom) / 3f

    private fun centerX(column: Int) = paddingLeft + cellWidth * column + cellWidth / 2f
    private fun centerY(row: Int) = paddingTop + cellHeight * row + cellHeight / 2f

    /** The not yet visited cell whose dot area holds this point, if any. */
    private fun hitCell(x: Float, y: Float): Cell? {
        val hitRadius = min(cellWidth, cellHeight) * 0.35f
        for (row in 0 until 3) {
            for (column in 0 until 3) {
                if (!visited[row][column] && hypot(x - centerX(column), y - centerY(row)) <= hitRadius) {
                    return Cell(row, column)
                }
            }
        }
        return null
    }

    private fun addCell(cell: Cell) {
        visited[cell.row][cell.column] = true
        pattern.add(cell)
        listener?.onPatternCellAdded(ArrayList(pattern))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        touchX = event.x
        touchY = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                clearPattern()
                val cell = hitCell(touchX, touchY)
                if (cell != null) {
                    inProgress = true
                    listener?.onPatternStart()
                    addCell(cell)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val cell = hitCell(touchX, touchY)
                if (cell != null) {
                    if (!inProgress) {
                        inProgress = true
                        listener?.onPatternStart()
                    }
                    addCell(cell)
                }
            }
            MotionEvent.ACTION_UP -> {
                if (inProgress && pattern.isNotEmpty()) {
                    inProgress = false
                    listener?.onPatternDetected(ArrayList(pattern))
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                if (inProgress) {
                    clearPattern()
                    listener?.onPatternCleared()
                }
            }
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 1 until pattern.size) {
            val from = pattern[i - 1]
            val to = pattern[i]
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), pathPaint)
        }
        if (inProgress && pattern.isNotEmpty()) {
            val last = pattern[pattern.size - 1]
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, pathPaint)
        }
        val dotRadius = 6f * density
        for (row in 0 until 3) {
            for (column in 0 until 3) {
                val radius = if (visited[row][column]) dotRadius * 1.5f else dotRadius
                canvas.drawCircle(centerX(column), centerY(row), radius, dotPaint)
            }
        }
    }
}
