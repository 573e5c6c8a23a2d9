/*
 * Gson type token that keeps the List<XingQuTabBean> element type at runtime.
 */
package com.talviren.ttzc.fragment

import com.google.gson.reflect.TypeToken
import com.talviren.ttzc.entity.toggle.XingQuTabBean

class XingQuTabListType internal constructor() : TypeToken<List<XingQuTabBean>>()
