package com.talviren.ttzclib.entity.http

/**
 * The toggle server's answer: data is JSON text, read by CompanyUtils.toggle2Json.
 */
class ToggleResource(val code: Int, val data: String)
