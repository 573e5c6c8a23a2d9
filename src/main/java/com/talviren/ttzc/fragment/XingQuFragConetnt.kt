/*
 * A pager page listing one group's videos: LazyLoadFragment calls intView once the view exists and
 * lazyLoad the first time the page is visible with a view. The group id comes from the arguments
 * that newInstance sets, and the answer's rows are appended to data, which the list's adapter
 * reads.
 */
package com.talviren.ttzc.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.ttzc.R
import com.talviren.ttzc.adapter.AdapterOfXq
import com.talviren.ttzc.adapter.SpacesItemDecoration
import com.talviren.ttzc.entity.toggle.XingQuDetails
import com.talviren.ttzc.http.MyBaseObserver
import com.talviren.ttzc.http.MyHttpHelper
import kotlinx.android.synthetic.main.fragment_zixun_content.*
import okhttp3.ResponseBody

/**
 * One interest group's videos.
 */
class XingQuFragConetnt : LazyLoadFragment() {
    /** The group id, kept in the arguments so that it outlives a recreation. */
    val mId get() = arguments!!.getInt("mId")
    /**
     * Owned by the fragment, not the view: intView wraps it in a new adapter every time the view
     * is rebuilt.
     */
    private val data: MutableList<XingQuDetails> = ArrayList()

    override fun setContentView(): Int = R.layout.fragment_zixun_content

    override fun intView(view: View?) {
        // The list has no pull to refresh.
        swipeRefreshLayout.isEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(SpacesItemDecoration(10))
        recyclerView.adapter = AdapterOfXq(data)
    }

    override fun lazyLoad() {
        MyHttpHelper.mApi.getHttpData("http://app.example/api/content/videos?id=$mId")
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(object : MyBaseObserver<ResponseBody>() {
                    override fun onHandlerSuccess(value: ResponseBody?) {
                        // A null parse result, as from an empty body, adds nothing.
                        Gson().fromJson<List<XingQuDetails>>(value!!.string(), object : TypeToken<List<XingQuDetails>>() {}.type)?.let {
                            data.addAll(it)
                            // A page whose view is gone shows the rows when its view returns.
                            if (view != null) recyclerView.adapter!!.notifyDataSetChanged()
                        }
                    }
                })
    }

    companion object {
        fun newInstance(id: Int): Fragment {
            val fragment = XingQuFragConetnt()
            // Stored under the same key that mId reads back.
            fragment.arguments = Bundle().apply { putInt("mId", id) }
            return fragment
        }
    }
}
