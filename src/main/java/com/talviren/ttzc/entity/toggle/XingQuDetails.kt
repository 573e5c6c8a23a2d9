/*
 * A video entry read by Gson: title, poster and video.
 */
package com.talviren.ttzc.entity.toggle

class XingQuDetails(val title: String, val poster: String, val video: String)
