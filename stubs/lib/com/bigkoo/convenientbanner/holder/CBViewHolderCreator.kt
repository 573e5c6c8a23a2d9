// Stand-in for ConvenientBanner's CBViewHolderCreator (not served): only what the app calls.
package com.bigkoo.convenientbanner.holder

import android.view.View

interface CBViewHolderCreator {
    fun createHolder(itemView: View?): Holder<*>

    fun getLayoutId(): Int
}
