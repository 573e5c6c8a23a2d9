// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (not served): only what the app calls.
package com.chad.library.adapter.base

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Rows of layoutResId over data, bound by convert. With a load-more listener, showing the last row
 * asks for more, unless a load is running or loadMoreEnd said there is no more, until loadMoreComplete.
 */
abstract class BaseQuickAdapter<T, K : BaseViewHolder>(private val layoutResId: Int, private val data: List<T>) :
        RecyclerView.Adapter<K>() {

    fun interface OnItemClickListener {
        fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    fun interface RequestLoadMoreListener {
        fun onLoadMoreRequested()
    }

    protected lateinit var mContext: Context
    private var onItemClickListener: OnItemClickListener? = null
    private var loadMoreListener: RequestLoadMoreListener? = null
    private var recyclerView: RecyclerView? = null
    private var loadMoreEnd = false
    var isLoading = false
        private set

    protected abstract fun convert(helper: K?, item: T?)

    fun getItem(position: Int): T? = data.getOrNull(position)

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun setOnLoadMoreListener(listener: RequestLoadMoreListener, recyclerView: RecyclerView) {
        loadMoreListener = listener
        this.recyclerView = recyclerView
    }

    fun loadMoreComplete() {
        isLoading = false
        loadMoreEnd = false
    }

    /** This stand-in has no retry row: the next showing of the last row asks again. */
    fun loadMoreFail() {
        isLoading = false
    }

    fun loadMoreEnd() {
        isLoading = false
        loadMoreEnd = true
    }

    override fun getItemCount() = data.size

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        mContext = parent.context
        val holder = BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false)) as K
        holder.itemView.setOnClickListener {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(this, it, position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: K, position: Int) {
        convert(holder, data[position])
        val listener = loadMoreListener ?: return
        if (position == data.size - 1 && !isLoading && !loadMoreEnd) {
            isLoading = true
            // Asked after this layout pass, since the request changes the list.
            recyclerView!!.post { listener.onLoadMoreRequested() }
        }
    }
}
