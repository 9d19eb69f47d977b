/*
 * Reads platform.url once, when the object is first used, with a local default. Each host is that
 * URL plus a path named for its build type, and apiUriDomains is a path to append to a host.
 */
package com.valdaria.wmsdk.core.network

/**
 * The platform's host for each build type and the paths the core SDK calls on it. The hosts come
 * from the setting platform.url (a system property), which points at the platform server.
 */
object ApiEndpoints {
    private val platformUrl: String = System.getProperty("platform.url", "http://localhost:18080")

    enum class HostUrls(val uri: String) {
        urlHostDev("$platformUrl/dev"),
        urlHostStaging("$platformUrl/staging"),
        urlHostProduction("$platformUrl/production"),
        urlHostAlpha("$platformUrl/alpha")
    }

    enum class ApiUris(val uri: String) {
        apiUriDomains("/v1/domains")
    }
}
