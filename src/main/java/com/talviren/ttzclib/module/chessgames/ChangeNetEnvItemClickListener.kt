/*
 * Turns a tap on a server-line row into a confirm dialog naming that line's url; the answer goes
 * to ChangeNetEnvConfirmListener with the tapped entry.
 */
package com.talviren.ttzclib.module.chessgames

import android.support.v7.widget.RecyclerView
import android.view.View
import com.talviren.commonlib.weight.dialog.DialogCancelConfirm
import com.talviren.commonlib.weight.recycleview.RvItemClickSupport

/**
 * A tap on a line asks to confirm the switch to it.
 */
internal class ChangeNetEnvItemClickListener(private val activity: ChangeNetEnvActivity) : RvItemClickSupport.OnItemClickListener {

    override fun onItemClicked(recyclerView: RecyclerView, position: Int, v: View) {
        // position must index mDataList the way the adapter's rows do.
        val bean = activity.mDataList[position]
        DialogCancelConfirm(activity, "切换到线路 ${bean.url}？切换将重启应用", ChangeNetEnvConfirmListener(activity, bean)).show()
    }
}
