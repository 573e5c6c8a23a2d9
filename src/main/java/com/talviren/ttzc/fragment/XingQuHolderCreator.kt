/*
 * Gives the banner its page layout and wraps each page view in a LocalImageHolderView, which shows
 * one image per page.
 */
package com.talviren.ttzc.fragment

import android.view.View
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.talviren.ttzc.R
import com.talviren.ttzc.adapter.LocalImageHolderView

class XingQuHolderCreator internal constructor() : CBViewHolderCreator {
    override fun createHolder(itemView: View?): LocalImageHolderView {
        return LocalImageHolderView(itemView)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_photoview
    }
}
