package com.talviren.ttzclib.entity.http

/**
 * A server line. With every parameter defaulted there is a no-argument constructor, so Gson keeps
 * needPing's default of true. ping is in ms, negative when it failed.
 */
class Link(var url: String = "", var needPing: Boolean = true, var ping: Int = 0, var isOnError: Boolean = false)
