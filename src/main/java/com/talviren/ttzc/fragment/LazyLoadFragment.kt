package com.talviren.ttzc.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talviren.commonlib.base.BaseFragment

/**
 * A ViewPager page that loads its data once, the first time it is visible.
 */
abstract class LazyLoadFragment : BaseFragment() {
    private var loaded = false

    abstract fun setContentView(): Int

    /**
     * Called once the view exists, so the synthetic view properties can be read.
     */
    abstract fun intView(view: View?)

    abstract fun lazyLoad()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(setContentView(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        intView(view)
        tryLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        tryLoad()
    }

    private fun tryLoad() {
        if (!loaded && userVisibleHint && view != null) {
            loaded = true
            lazyLoad()
        }
    }
}
