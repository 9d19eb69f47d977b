/*
 * Strategy that maps a BuildType to the host URL string for that build.
 */
package com.valdaria.wmsdk.core.configuration;

import com.valdaria.wmsdk.core.base.WMSDKCore;

public interface HostUrlProvider {
    String getUrl(WMSDKCore.BuildType type);
}
