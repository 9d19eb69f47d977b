/*
 * Holds a reply's txId, data and optional error. The field names match the JSON keys Gson maps
 * when NativeSender parses a reply.
 */
package com.valdaria.wemixsdk.plugin.unreal.communicator;

import auth.error.ErrorCode;

public class SendMessage {
    public String txId;
    public String data;
    public String error;

    public SendMessage(String txId, String data, ErrorCode errorCode) {
        this.txId = txId;
        this.data = data;
        // For example, code 5 with message "fail" gives {"code":5, "message":"fail"}. Without an
        // ErrorCode, error stays null.
        if (errorCode != null) {
            this.error = "{\"code\":" + errorCode.getCode() + ", \"message\":\"" + errorCode.getMessage() + "\"}";
            System.out.println("[WemixSDK] Android SendMessage error : " + this.error);
        }
    }
}
