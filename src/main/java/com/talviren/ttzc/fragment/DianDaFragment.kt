/*
 * Fetches the group list as soon as the view exists and turns it into a ViewPager of
 * XingQuFragConetnt pages with one tab per group. The call runs on the IO pool and answers on the
 * main thread, and it is disposed when the view is destroyed, so an answer arriving after that is
 * dropped instead of touching views that are gone.
 */
package com.talviren.ttzc.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.ttzc.R
import com.talviren.ttzc.adapter.BaseFragmentAdapter
import com.talviren.ttzc.entity.toggle.XingQuTabBean
import com.talviren.ttzc.http.MyBaseObserver
import com.talviren.ttzc.http.MyHttpHelper
import kotlinx.android.synthetic.main.fragment_zixun.*
import okhttp3.ResponseBody

/**
 * 老年学院: the course groups as tabs, each with its videos.
 */
class DianDaFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_zixun, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MyHttpHelper.mApi.getHttpData("http://app.example/api/content/groups?id=1")
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(object : MyBaseObserver<ResponseBody>() {
                    override fun onHandlerSuccess(value: ResponseBody?) {
                        // Gson reads the body as a List of XingQuTabBean through
                        // XingQuTabListType's type; a null result, as from an empty body, leaves
                        // the screen without tabs.
                        val groups: List<XingQuTabBean>? = Gson().fromJson(value!!.string(), XingQuTabListType().getType())
                        if (groups != null) setupViewPager(groups)
                    }
                })
    }

    private fun setupViewPager(groups: List<XingQuTabBean>) {
        // Pages and titles are mapped from the same list in the same order, so tab i shows group
        // i's videos.
        val fragments = groups.map { XingQuFragConetnt.newInstance(it.id) }.toMutableList<Fragment>()
        viewpager.adapter = BaseFragmentAdapter(childFragmentManager, fragments, groups.map { it.title })
        tabs.setTabTextColors(resources.getColor(R.color.gray), resources.getColor(R.color.white))
        tabs.setBackgroundColor(resources.getColor(R.color.tab_bg_color))
        tabs.setupWithViewPager(viewpager)
    }
}
