/*
 * A news list row read by Gson; only thumb may be null.
 */
package com.talviren.ttzc.entity.toggle

class ZiXunList(val itemid: String, val title: String, val introduce: String, val thumb: String?)
