/*
 * Hosts four tab screens under a bottom navigation bar and switches between them by hiding the
 * screen shown before and showing the chosen one. Each screen is added once to the frame layout,
 * tagged with its list index as a string. showTag keeps the tag of the visible screen so the next
 * switch can find it. After a recreation, the restored screens are found by these tags and replace
 * the fresh instances. The bar's tab positions call showFragment directly, so the list order must
 * match the order of the bar items.
 */
package com.talviren.ttzc.activity

import android.os.Bundle

import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.base.BaseFragment
import com.talviren.ttzc.R
import com.talviren.ttzc.fragment.DianDaFragment
import com.talviren.ttzc.fragment.XingQuFragment
import com.talviren.ttzc.fragment.YangLaoYuanFragment
import com.talviren.ttzc.fragment.ZiXunFragment

class MainActivity : BaseActivity() {
    /**
     * Tag of the currently shown screen. It starts as "0" before any screen has been added.
     */
    private var showTag = "0"

    private var fragmentList: List<BaseFragment> = listOf(DianDaFragment(), XingQuFragment(),
            YangLaoYuanFragment(),ZiXunFragment())


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the system has restored the tab screens: use them, and the one shown.
        if (savedInstanceState != null) {
            fragmentList = fragmentList.mapIndexed { i, f -> supportFragmentManager.findFragmentByTag("$i") as BaseFragment? ?: f }
            // If no restored screen is visible, indexOfFirst gives -1 and showTag becomes "-1".
            // That matches no tag, so the next switch hides nothing.
            showTag = fragmentList.indexOfFirst { it.isAdded && !it.isHidden }.toString()
        }
        setContentView(R.layout.activity_main)
        // Runs on every creation, including after recreation, so screen 0 is the one shown at
        // start.
        showFragment(0)
        // 底部导航
        findViewById<BottomNavigationBar>(R.id.bottomNavigationBar)
                .addItem(BottomNavigationItem(R.mipmap.nav_xueyuan, "老年学院").setActiveColorResource(R.color.nav_bg_color))
                .addItem(BottomNavigationItem(R.mipmap.nav_xingqu, "兴趣培养").setActiveColorResource(R.color.nav_bg_color))
                .addItem(BottomNavigationItem(R.mipmap.yuan, "养老苑").setActiveColorResource(R.color.nav_bg_color))
                .addItem(BottomNavigationItem(R.mipmap.nav_zixun, "养老资讯").setActiveColorResource(R.color.nav_bg_color))
                .setMode(BottomNavigationBar.MODE_SHIFTING)
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_RIPPLE)
                .initialise()
        // Only a new selection switches screens. Unselect and reselect events do nothing.
        findViewById<BottomNavigationBar>(R.id.bottomNavigationBar).setTabSelectedListener(object : BottomNavigationBar.OnTabSelectedListener {
            override fun onTabSelected(position: Int) {
                showFragment(position)
            }

            override fun onTabUnselected(position: Int) {

            }

            override fun onTabReselected(position: Int) {

            }

        })

    }

    /**
     * The position must be 0 to 3, or the list lookup throws. Screens are added lazily under their
     * index tag, so one screen added earlier is reused rather than added twice.
     */
    fun showFragment(position: Int) {
        val ft = supportFragmentManager.beginTransaction()
        if (!fragmentList[position].isAdded) {
            ft.add(R.id.frameLayout, fragmentList[position], position.toString())
        }
        if (supportFragmentManager.findFragmentByTag(showTag) != null) {
            val preShowFragment = supportFragmentManager.findFragmentByTag(showTag)
            if (preShowFragment.isAdded) {
                ft.hide(supportFragmentManager.findFragmentByTag(showTag))
            }
        }

        ft.show(fragmentList[position])
        showTag = position.toString()

        ft.commit()

    }
}
