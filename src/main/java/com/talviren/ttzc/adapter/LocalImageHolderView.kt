package com.talviren.ttzc.adapter

import android.view.View
import android.widget.ImageView
import com.bigkoo.convenientbanner.holder.Holder

/**
 * A banner page: item_photoview's ImageView shows a local image resource.
 */
class LocalImageHolderView(itemView: View?) : Holder<Int>(itemView!!) {
    override fun updateUI(data: Int) {
        (itemView as ImageView).setImageResource(data)
    }
}
