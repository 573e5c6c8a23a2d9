/*
 * Pages through a list of fragments, with a title taken from a parallel list at the same index.
 */
package com.talviren.ttzc.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import java.util.ArrayList

class BaseFragmentAdapter(fm: FragmentManager,fragmentList:MutableList<Fragment>,
                          val mTitles:List<String>)
    : FragmentPagerAdapter(fm)
{
    private var fragmentList=fragmentList

    /**
     * Appends to the same list the constructor received, so the caller's list grows too.
     */
    fun add(fragment: Fragment) {
        if (isEmpty()) {
            fragmentList = ArrayList()
        }
        fragmentList.add(fragment)
    }
    override fun getItem(position:Int)  = if (isEmpty()) null else fragmentList[position]

    override  fun getCount() = if (isEmpty()) 0 else fragmentList.size

    fun isEmpty() =fragmentList == null

    /**
     * mTitles needs an entry for each fragment position, or this throws IndexOutOfBoundsException.
     */
    override fun getPageTitle(position:Int) = mTitles[position]
}
