/*
 * One news item's details read by Gson: title, thumbnail, content.
 */
package com.talviren.ttzc.entity.toggle

class ZiXunDetails(val title: String, val thumb: String, val content: String)
