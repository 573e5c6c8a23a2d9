/*
 * Adds row taps to a RecyclerView: a single click listener is set on each child as it attaches,
 * turns the tapped view into its adapter position, and forwards that to the listener registered
 * last.
 */
package com.talviren.commonlib.weight.recycleview

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Passes a tap on a row of the RecyclerView to the listener, with the row's position.
 */
class RvItemClickSupport private constructor(private val recyclerView: RecyclerView) {

    interface OnItemClickListener {
        fun onItemClicked(recyclerView: RecyclerView, position: Int, v: View)
    }

    private var listener: OnItemClickListener? = null

    private val onClick = View.OnClickListener { v ->
        val position = recyclerView.getChildAdapterPosition(v)
        // Taps on a row without an adapter position, such as one pending a data change, are
        // dropped.
        if (position != RecyclerView.NO_POSITION) listener?.onItemClicked(recyclerView, position, v)
    }

    init {
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                view.setOnClickListener(onClick)
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
    }

    /**
     * Returns this so addTo(...).setOnItemClickListener(...) can be chained.
     */
    fun setOnItemClickListener(listener: OnItemClickListener): RvItemClickSupport {
        this.listener = listener
        return this
    }

    companion object {
        fun addTo(recyclerView: RecyclerView) = RvItemClickSupport(recyclerView)
    }
}
