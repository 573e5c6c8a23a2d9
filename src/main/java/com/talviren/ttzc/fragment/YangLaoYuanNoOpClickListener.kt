/*
 * Click listener that consumes a tap and does nothing else.
 */
package com.talviren.ttzc.fragment

import android.view.View

object YangLaoYuanNoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
