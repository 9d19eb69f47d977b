package com.linecorp.linesdk.api

import android.content.Context
import com.linecorp.linesdk.LineApiResponseCode

/**
 * Stand-in for the LINE API client (LINE's service is not here): logging out answers success.
 */
class LineApiClient internal constructor() {
    fun logout(): LineApiResponseCode = LineApiResponseCode.SUCCESS
}

class LineApiClientBuilder(context: Context, channelId: String) {
    /**
     * Ignores context and channelId; LINE's builder makes its client for that channel.
     */
    fun build(): LineApiClient = LineApiClient()
}
