/*
 * Binds each XingQuDetails row: it loads the poster into the background image, sets the title, and
 * opens PlayVideoActivity with the row's video and title when the play icon is tapped.
 */
package com.talviren.ttzc.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talviren.ttzc.R
import com.talviren.ttzc.activity.PlayVideoActivity
import com.talviren.ttzc.entity.toggle.XingQuDetails

class AdapterOfXq(data:List<XingQuDetails>)
    : BaseQuickAdapter<XingQuDetails, BaseViewHolder>(R.layout.item_xingqu_details,data)
{
    override fun convert(helper: BaseViewHolder?, item: XingQuDetails?) {
        var ivImgBg =helper!!.getView<ImageView>(R.id.ivImgBg)
        Glide.with(mContext)
                .load(item!!.poster)
                .into(ivImgBg)

        helper.setText(R.id.tvTitle,item.title)
        var ivPlay=helper.getView<ImageView>(R.id.ivPlay)
        // The listener is set again on every bind, so a recycled row plays its current item.
        ivPlay.setOnClickListener {
            PlayVideoActivity.start(mContext,item.video,item.title)
        }
    }
}
