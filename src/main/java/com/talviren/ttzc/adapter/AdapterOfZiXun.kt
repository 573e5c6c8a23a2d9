/*
 * Binds news rows, putting the thumbnail into an image with a placeholder and the introduction and
 * title into text views.
 */
package com.talviren.ttzc.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talviren.ttzc.R
import com.talviren.ttzc.entity.toggle.ZiXunList

import java.text.SimpleDateFormat
import java.util.Date

class AdapterOfZiXun(data: List<ZiXunList>)
    : BaseQuickAdapter<ZiXunList, BaseViewHolder>(R.layout.item_zixun, data) {
    override fun convert(helper: BaseViewHolder?, item: ZiXunList?) {
        var ivImg=helper!!.getView<ImageView>(R.id.ivImg)
        // Rows with a null thumb cancel the recycled view's load and show the placeholder.
        if (item!!.thumb!=null) {
            val ro = RequestOptions().placeholder(R.mipmap.zhengce)
            Glide.with(mContext).load(item.thumb).apply(ro).into(ivImg)
        } else {
            Glide.with(mContext).clear(ivImg)
            ivImg.setImageResource(R.mipmap.zhengce)
        }
        helper.setText(R.id.tvContent,item.introduce)
        helper.setText(R.id.tvTitle,item.title)
    }

    /**
     * The string is read as epoch milliseconds and shown as a date in the device time zone; for
     * example "0" gives 1970-01-01 in UTC. Non-numeric input throws from toLong.
     */
    fun stampToDate(s:String):String {
        var simpleDateFormat=SimpleDateFormat("yyyy-MM-dd")
        return simpleDateFormat.format(Date(s.toLong()))
    }
}
