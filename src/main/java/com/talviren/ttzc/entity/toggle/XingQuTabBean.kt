/*
 * A group read by Gson: id picks its videos, title labels its tab.
 */
package com.talviren.ttzc.entity.toggle

class XingQuTabBean(val id: Int, val title: String)
