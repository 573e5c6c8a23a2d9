/*
 * Base adapter over a fixed list: subclasses name a layout per view type and fill each row in
 * convert, and the item count is the list's size.
 */
package com.talviren.commonlib.weight.recycleview

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * A RecyclerView adapter over a list: each row inflates getLayoutId(viewType) and is bound by convert.
 */
abstract class CommonAdapter<T>(protected val context: Context, protected val dataList: List<T>) :
        RecyclerView.Adapter<CommonViewHolder>() {

    abstract fun getLayoutId(viewType: Int): Int

    abstract fun convert(holder: CommonViewHolder, t: T, position: Int)

    /**
     * The parent is passed so the row's layout params apply, but it is not attached, since
     * RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CommonViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false))

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        // The list is read at bind time, so changes to it show after a notify call.
        convert(holder, dataList[position], position)
    }

    override fun getItemCount() = dataList.size
}
