package com.talviren.ttzclib.module.chessgames.adapter

import android.content.Context
import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.http.Link

/**
 * A row per server line: its address and its ping, or a mark when the ping failed.
 */
class ChangeNetEnvAdapter(context: Context, dataList: List<Link>) : CommonAdapter<Link>(context, dataList) {

    override fun getLayoutId(viewType: Int) = R.layout.item_net_env_line

    override fun convert(holder: CommonViewHolder, t: Link, position: Int) {
        holder.setTvText(R.id.tvUrl, t.url)
        holder.setTvText(R.id.tvPing, if (t.isOnError) "✕" else if (t.needPing) "${t.ping}ms" else "")
    }
}
