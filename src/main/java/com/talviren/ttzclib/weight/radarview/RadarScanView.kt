/*
 * Draws three concentric rings and a radius line whose angle a self-reposting runnable advances;
 * start and stop only add and remove that runnable.
 */
package com.talviren.ttzclib.weight.radarview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Rings with a line sweeping round them while start() is in force.
 */
class RadarScanView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GREEN
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }
    private var angle = 0f
    private val sweep = object : Runnable {
        override fun run() {
            // 6 degrees every 30 ms: a full turn takes 60 steps, about 1.8 seconds.
            angle = (angle + 6) % 360
            invalidate()
            postDelayed(this, 30)
        }
    }

    fun start() {
        // Removing first keeps a second start() from running two sweeps at double speed.
        removeCallbacks(sweep)
        post(sweep)
    }

    fun stop() {
        removeCallbacks(sweep)
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // The 2 px inset keeps the outer ring's 3 px stroke inside the view; the rings sit at r/3,
        // 2r/3 and r.
        val r = Math.min(cx, cy) - 2
        for (i in 1..3) canvas.drawCircle(cx, cy, r * i / 3, paint)
        val rad = Math.toRadians(angle.toDouble())
        canvas.drawLine(cx, cy, cx + r * Math.cos(rad).toFloat(), cy + r * Math.sin(rad).toFloat(), paint)
    }
}
