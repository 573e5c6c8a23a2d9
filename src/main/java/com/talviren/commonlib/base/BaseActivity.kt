/*
 * Every activity built on this class joins ActManager's list in onCreate and leaves it in
 * onDestroy, so the list holds only live activities; titleRightBtnClick does nothing unless
 * overridden.
 */
package com.talviren.commonlib.base

import android.os.Bundle
import android.view.View
import com.talviren.commonlib.utils.ActManager
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

open class BaseActivity : RxAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActManager.getAppManager().addActivity(this)
    }

    override fun onDestroy() {
        ActManager.getAppManager().removeActivity(this)
        super.onDestroy()
    }

    /**
     * Reached from the right button of a title bar.
     */
    open fun titleRightBtnClick(view: View) {}
}
