/*
 * Holds the method, URL, body, optional headers and attempt limit for one network request, and
 * renders all of them in toString.
 */
package com.valdaria.wmsdk.core.network

import com.valdaria.wmsdk.core.network.NetworkManager.HttpMethod
import com.lanririo.dc

class RequestInfo {
    companion object {
        const val DEFAULT_REQUEST_COUNT = 1
    }

    var httpMethod = HttpMethod.POST
    var baseUrl = ""
    var body = ""
    var headers: MutableMap<String, String>? = null

    /**
     * Stays at one attempt unless the second constructor receives an explicit count.
     */
    var maxRequestCount = DEFAULT_REQUEST_COUNT

    constructor(
        httpMethod : HttpMethod,
        baseUrl: String,
        body: String,
        headers: MutableMap<String, String>?
    ) {
        this.httpMethod = httpMethod
        this.baseUrl = baseUrl
        this.body = body
        if (null != headers) {
            this.headers = headers
        }
    }

    /**
     * A call with four arguments resolves to the first constructor, because Kotlin prefers the
     * overload that needs no default values. Both constructors leave headers null when none are
     * given.
     */
    constructor(
        httpMethod : HttpMethod,
        baseUrl: String,
        body: String,
        headers: MutableMap<String, String>?,
        maxRequestCount: Int = DEFAULT_REQUEST_COUNT
    ) {
        this.httpMethod = httpMethod
        this.baseUrl = baseUrl
        this.body = body
        this.maxRequestCount = maxRequestCount
        if (null != headers) {
            this.headers = headers
        }
    }

    override fun toString(): String {
        return dc.`_̍Ǔ͍ƌ`(1828153990) + httpMethod + dc.`ʏƓɎ͌`(-1448447036) + baseUrl + dc.`_̔ɑƓʑ`(421222768) +
            headers + dc.`_ƑʎǍ`(-196808095) + body + dc.`_̍Ǔ͍ƌ`(1828154166) + maxRequestCount
    }
}
