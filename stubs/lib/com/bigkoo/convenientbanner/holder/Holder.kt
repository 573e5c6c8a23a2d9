// Stand-in for ConvenientBanner's Holder (not served): only what the app calls.
package com.bigkoo.convenientbanner.holder

import android.support.v7.widget.RecyclerView
import android.view.View

abstract class Holder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun updateUI(data: T)
}
