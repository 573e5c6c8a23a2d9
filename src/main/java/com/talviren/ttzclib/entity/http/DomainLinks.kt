package com.talviren.ttzclib.entity.http

/**
 * line and def each hold the JSON text of a list of Link.
 */
class DomainLinks(private val line: String, private val def: String) {
    fun getLine() = line

    fun getDef() = def
}
