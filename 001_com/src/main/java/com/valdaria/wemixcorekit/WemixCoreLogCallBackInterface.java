/*
 * Callback that receives one log text together with its severity level.
 */
package com.valdaria.wemixcorekit;

public interface WemixCoreLogCallBackInterface {
    void invoke(String log, WemixCoreLogType logType);
}
