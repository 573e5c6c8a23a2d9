/*
 * Adds a small yellow square at a random spot inside the layout on each addSinglePoint call;
 * nothing here removes them.
 */
package com.talviren.ttzclib.weight.radarview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import java.util.Random

/**
 * Points at random places over the radar, one per line that answered.
 */
class RandomTextView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val random = Random()

    fun addSinglePoint() {
        val size = 16
        val lp = LayoutParams(size, size)
        // max(..., 1) keeps nextInt's bound positive when the view is under 17 px or not yet laid
        // out.
        lp.leftMargin = random.nextInt(Math.max(width - size, 1))
        lp.topMargin = random.nextInt(Math.max(height - size, 1))
        addView(View(context).apply { setBackgroundColor(Color.YELLOW) }, lp)
    }
}
