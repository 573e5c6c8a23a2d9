package com.talviren.ttzc.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.ttzc.R
import com.talviren.ttzc.activity.ZiXunDetailsActivity
import com.talviren.ttzc.adapter.AdapterOfZiXun
import com.talviren.ttzc.adapter.SpacesItemDecoration
import com.talviren.ttzc.entity.toggle.ZiXunList
import com.talviren.ttzc.http.MyBaseObserver
import com.talviren.ttzc.http.MyHttpHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_zixun_content.*
import okhttp3.ResponseBody

class ZiXunFragConetnt : LazyLoadFragment(){

    override fun setContentView(): Int = R.layout.fragment_zixun_content

    override fun intView(view: View?) {
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        recyclerView.addItemDecoration(SpacesItemDecoration(10))
        adapter = AdapterOfZiXun(data)
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The page number is increased before the request, so updateUi sees the new page and
            // appends.
            page++
            getHttpData()
        }, recyclerView)
        adapter.setOnItemClickListener { adapter, view, position ->
            val ziXunList = adapter.getItem(position) as ZiXunList
            ZiXunDetailsActivity.start(context!!, ziXunList.itemid)
        }
        recyclerView.adapter = adapter
        swipeRefreshLayout.setOnRefreshListener {
            // Resetting to 1 makes updateUi clear the list when the response arrives.
            page = 1
            getHttpData()
        }
    }

    override fun lazyLoad() {
        getHttpData()
    }
    /**
     * This is the category id, kept in the arguments by newInstance so that it outlives a
     * recreation, and it is sent with every page request.
     */
    val mId: String get() = arguments?.getString("mId") ?: ""
    var page = 1
    val data: MutableList<ZiXunList> = ArrayList()
    lateinit var adapter: AdapterOfZiXun
    private fun getHttpData() {
        val url = "http://api.yuneb.com/api/app.interface.php?siteid=46445"
        MyHttpHelper.mApi.getZiXunList(url,mId,page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(object : MyBaseObserver<ResponseBody>(){
                    override fun onHandlerSuccess(t: ResponseBody?) {
                        val res = t!!.string()
                        val gson = Gson()
                        // Gson returns null for an empty body; the ?.let then skips it. An empty
                        // list also leaves the shown rows unchanged.
                        gson.fromJson<List<ZiXunList>>(res,object : TypeToken<List<ZiXunList>>(){}.type)?.let {
                            if(it.isNotEmpty()) {
                                updateUi(it)
                            }
                        }
                    }
                    override fun onError(e: Throwable) {
                        // The failed page is asked again on retry.
                        if(adapter.isLoading) {
                            page--
                            adapter.loadMoreFail()
                        }
                        super.onError(e)
                    }
                    override fun onFinal() {
                        super.onFinal()
                        // A load-more that brought no rows was the last page.
                        if(adapter.isLoading) adapter.loadMoreEnd()
                        // The refresh spinner is cleared here rather than in updateUi, so
                        // responses that never reach updateUi also stop it. A response after the
                        // view is gone has no spinner to clear.
                        if(view != null && swipeRefreshLayout.isRefreshing) swipeRefreshLayout.isRefreshing = false
                    }
                })
    }

    private fun updateUi( ziXunLists: List<ZiXunList>?) {
        // Page 1 also re-enables load-more that an earlier last page switched off.
        if(adapter.isLoading || page == 1) adapter.loadMoreComplete()
        // A batch of fewer than 10 items is taken as the last page, and load-more is switched off.
        if(ziXunLists!!.size<10) adapter.loadMoreEnd()
        // Page 1 means a first load or a pull-to-refresh, so the old rows are dropped and the list
        // is replaced; later pages are appended.
        if(page==1) data.clear()
        data.addAll(ziXunLists)
        adapter.notifyDataSetChanged()
    }

    companion object {

        fun newInstance(id: String): Fragment {
            val fragment = ZiXunFragConetnt()
            fragment.arguments = Bundle().apply { putString("mId", id) }
            return fragment
        }
    }


}
