package com.talviren.ssczlib.module.usercenter.adapter

import android.content.Context

import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.BettingRecordResp

/**
 * Describe:投注记录适配器
 */
class BettingRecordAdapter(context: Context, dataList: List<BettingRecordResp.BetLogBean.HeaderBean>) :
        CommonAdapter<BettingRecordResp.BetLogBean.HeaderBean>(context, dataList) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.s_item_betting_record
    }

    override fun convert(holder: CommonViewHolder, t: BettingRecordResp.BetLogBean.HeaderBean, position: Int) {
        holder.setTvText(R.id.tvNum, t.period)  //期号
        holder.setTvText(R.id.tvName, t.item)   //类型名称
        holder.setTvText(R.id.tvPrice, t.money) //投注金额
        holder.setTvText(R.id.tvOdds, t.rate)   //赔率
        holder.setTvText(R.id.tvIsGold, t.hit)  //中奖状态
        holder.setTvText(R.id.tvGoldMoney, t.hit_money) //中奖金额

        // Only the last space-separated piece of t.rt is shown as the bet time, so "a b" shows "b".
        // Without a space the whole string is shown, and split never returns an empty list.
        val split = t.rt.split(" ")

        holder.setTvText(R.id.tvTime,split[split.size -1]) //投注时间
    }
}
