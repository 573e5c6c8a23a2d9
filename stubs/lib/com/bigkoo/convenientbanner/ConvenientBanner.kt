// Stand-in for ConvenientBanner (not served): only what the app calls.
package com.bigkoo.convenientbanner

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.bigkoo.convenientbanner.listener.OnPageChangeListener

/**
 * Pages side by side in a snapping RecyclerView, with a row of indicator icons below. Every page
 * change, by a swipe or by turning, reaches the listener's onPageSelected.
 */
class ConvenientBanner<T>(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val pager = RecyclerView(context)
    private val indicator = LinearLayout(context)
    private var pages: List<T> = emptyList()
    private var indicatorIcons = IntArray(0)
    private var listener: OnPageChangeListener? = null
    private var current = 0
    private val turning = object : Runnable {
        override fun run() {
            // Turning jumps from the last page back to the first, since this stub's adapter holds
            // exactly pages.size items; the ConvenientBanner library loops by default, giving its
            // adapter more items than there are pages.
            val next = (current + 1) % pages.size
            pager.scrollToPosition(next)
            select(next)
            postDelayed(this, TURNING_MS)
        }
    }

    init {
        pager.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(pager)
        pager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                listener?.onScrollStateChanged(recyclerView, newState)
                val shown = (pager.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                if (newState == RecyclerView.SCROLL_STATE_IDLE && shown >= 0 && shown != current) select(shown)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                listener?.onScrolled(recyclerView, dx, dy)
            }
        })
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    fun setOnPageChangeListener(listener: OnPageChangeListener): ConvenientBanner<T> {
        this.listener = listener
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun setPages(creator: CBViewHolderCreator, data: List<T>): ConvenientBanner<T> {
        pages = data
        pager.adapter = object : RecyclerView.Adapter<Holder<T>>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    creator.createHolder(LayoutInflater.from(context).inflate(creator.getLayoutId(), parent, false)) as Holder<T>

            override fun onBindViewHolder(holder: Holder<T>, position: Int) = holder.updateUI(pages[position])

            override fun getItemCount() = pages.size
        }
        select(0)
        return this
    }

    /**
     * icons[0] marks the other pages, icons[1] the current one.
     */
    fun setPageIndicator(icons: IntArray): ConvenientBanner<T> {
        indicatorIcons = icons
        indicator.removeAllViews()
        pages.forEach { indicator.addView(ImageView(context)) }
        select(current)
        return this
    }

    fun startTurning(): ConvenientBanner<T> {
        removeCallbacks(turning)
        // In this stub a touch does not pause turning; the library stops turning when a touch goes
        // down and starts it again on release.
        postDelayed(turning, TURNING_MS)
        return this
    }

    private fun select(index: Int) {
        current = index
        for (i in 0 until indicator.childCount) {
            (indicator.getChildAt(i) as ImageView).setImageResource(indicatorIcons[if (i == index) 1 else 0])
        }
        listener?.onPageSelected(index)
    }

    companion object {
        const val TURNING_MS = 3000L
    }
}
