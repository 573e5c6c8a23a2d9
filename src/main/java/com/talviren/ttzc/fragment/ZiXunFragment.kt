/*
 * Fetches the category list once the view exists, parses the JSON body into ZiXunLab rows, and
 * builds one ZiXunFragConetnt page per category in a ViewPager tied to the tab strip. The request
 * is scheduled with RxSchedulers.io_main and bound to the fragment's DESTROY event. The labs and
 * idAndLab fields are refilled together before setupViewPager reads them. An empty list leaves the
 * pager without an adapter.
 */
package com.talviren.ttzc.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.ttzc.R
import com.talviren.ttzc.adapter.BaseFragmentAdapter
import com.talviren.ttzc.entity.toggle.ZiXunLab
import com.talviren.ttzc.http.MyBaseObserver
import com.talviren.ttzc.http.MyHttpHelper
import kotlinx.android.synthetic.main.fragment_zixun.*
import okhttp3.ResponseBody

class ZiXunFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_zixun, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request starts only after the view exists because addLabs ends in setupViewPager,
        // which uses viewpager and tabs.
        getLabs()
    }



    private fun getLabs() {
        val url = "http://api.yuneb.com/api/app.interface.php?siteid=46445"
        MyHttpHelper.mApi.getZiXunLab(url)
                .compose(RxSchedulers.io_main())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(object : MyBaseObserver<ResponseBody>(){
                    override fun onHandlerSuccess(t: ResponseBody?) {
                        val res = t!!.string()
                        val gson = Gson()
                        gson.fromJson<List<ZiXunLab>>(res,object : TypeToken<List<ZiXunLab>>(){}.type)?.let {
                            if(it.isNotEmpty()) {
                                addLabs(it)
                            }
                        }
                    }
                })
    }

    val labs: MutableList<String> = ArrayList()
    /**
     * This map is keyed by category name, so a duplicate name overwrites the earlier id, and both
     * tabs then get the later id.
     */
    val idAndLab: MutableMap<String,String> = LinkedHashMap()
    private fun addLabs(ziXunLabs: List<ZiXunLab>?) {
        // Both fields are cleared first, so a later response replaces the tabs instead of adding
        // to them.
        labs.clear()
        idAndLab.clear()
        ziXunLabs!!.forEach {
            labs.add(it.catname)
            idAndLab[it.catname] = it.catid
        }
        setupViewPager()
    }

    private fun setupViewPager() {
        val fragments = ArrayList<Fragment>()
        for (lab in labs) {
            val id = idAndLab[lab]
            // The !! holds because every name in labs was put into idAndLab in the same loop.
            fragments.add(ZiXunFragConetnt.newInstance(id!!))
        }
        //关联ViewPager
        viewpager.adapter = BaseFragmentAdapter(childFragmentManager, fragments,labs)
        //关联TabLayout和ViewPager
        tabs.setTabTextColors(resources.getColor(R.color.gray), resources.getColor(R.color.white))
        tabs.setBackgroundColor(resources.getColor(R.color.tab_bg_color))
        tabs.setupWithViewPager(viewpager)
    }
}
