package com.fennetix.elvilio.client.app.ui.widget

import com.fennetix.elvilio.client.app.R

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import app.auth2.AnimationUpdateListener

class OpenClawAnimatedBorderView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    val paint: Paint = Paint(1)
    val bounds: RectF
    val rotationMatrix: Matrix
    var gradient: SweepGradient? = null
    val strokeWidth: Float
    val cornerRadius: Float
    val animator: ValueAnimator
    var angle: Float = 0.0f
    var running: Boolean = false

    /**
     * Spins only while running and shown. Each start continues from the current angle, so an angle
     * of 90 animates 90 to 450 with no jump back to 0.
     */
    fun updateAnimation() {
        val isRunning = this.running
        val valueAnimator = this.animator
        if (isRunning && this.isShown) {
            // The isStarted check keeps an animator that is already going from resetting.
            if (!valueAnimator.isStarted) {
                val angle = this.angle
                valueAnimator.setFloatValues(angle, angle + 360.0f)
                valueAnimator.start()
            }
        } else {
            valueAnimator.cancel()
        }
    }

   final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.updateAnimation()
    }

   /**
    * Cancelled before detaching, so no update arrives after the view leaves the window.
    */
   final override fun onDetachedFromWindow() {
        this.animator.cancel()
        super.onDetachedFromWindow()
    }

   final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val shader = this.gradient
        // The gradient is null until the first size change, so nothing is drawn before layout.
        if (shader == null) {
            return
        } else {
            val matrix = this.rotationMatrix
            val width = getWidth()
            val heightF = this.getHeight()
            val pivotXF = width / 2.0f
            val pivotYF = heightF / 2.0f
            // Only the gradient rotates around the center. The rounded rect itself stays fixed.
            matrix.setRotate(this.angle, pivotXF, pivotYF)
            shader.setLocalMatrix(matrix)
            val paint = this.paint
            paint.setShader(shader)
            val bounds = this.bounds
            val radius = this.cornerRadius
            canvas.drawRoundRect(bounds, radius, radius, paint)
        }
    }

   final override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // The stroke is centered on the path. A stroke of 4 gives an inset of 2, which keeps the
        // whole stroke inside the view.
        val inset = this.strokeWidth / 2.0f
        val bounds = this.bounds
        bounds.set(inset, inset, width - inset, height - inset)
        val cx = width / 2.0f
        val cy = height / 2.0f
        // The first and last colors match, so the sweep shows no seam where 360 wraps to 0.
        val colors = intArrayOf(
            android.graphics.Color.rgb(255, 138, 61),
            android.graphics.Color.rgb(122, 54, 255),
            android.graphics.Color.rgb(176, 54, 255),
            android.graphics.Color.rgb(255, 138, 61)
        )
        this.gradient = SweepGradient(cx, cy, colors, null)
    }

   final override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        this.updateAnimation()
    }

    fun setAnimationRunning(running: Boolean) {
        if (this.running == running) {
             return
        }
        this.running = running
        this.updateAnimation()
    }

    init {
        paint.setStyle(Paint.Style.STROKE)
        paint.setStrokeCap(Paint.Cap.ROUND)
        paint.setStrokeJoin(Paint.Join.ROUND)
        bounds = RectF()
        rotationMatrix = Matrix()
        strokeWidth = context.resources.getDimension(R.dimen.floating_content_border_stroke_width)
        cornerRadius =resources.getDimension(R.dimen.floating_content_border_corner_radius)
        animator = ValueAnimator.ofFloat(0.0f, 360.0f)
        // One turn takes 1200 ms. A count of -1 repeats forever, and linear timing keeps the speed
        // even.
        animator.setDuration(1200L)
        animator.setRepeatCount(-1)
        animator.setInterpolator(LinearInterpolator())
        animator.addUpdateListener(AnimationUpdateListener(2, this))
        paint.setStrokeWidth(strokeWidth)
        setWillNotDraw(false)
        setClickable(false)
        setFocusable(false)
    }
}
