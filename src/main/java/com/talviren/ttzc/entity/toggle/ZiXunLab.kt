/*
 * A news category read by Gson: its id and name.
 */
package com.talviren.ttzc.entity.toggle

class ZiXunLab(val catid: String, val catname: String)
