// Stand-in for ConvenientBanner's OnPageChangeListener (not served): only what the app calls.
package com.bigkoo.convenientbanner.listener

import android.support.v7.widget.RecyclerView

interface OnPageChangeListener {
    fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int)

    fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int)

    fun onPageSelected(index: Int)
}
