/*
 * A row holder whose setTvText looks up the TextView by id on every call before setting its text.
 */
package com.talviren.commonlib.weight.recycleview

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setTvText(id: Int, text: CharSequence?) {
        itemView.findViewById<TextView>(id).text = text
    }
}
