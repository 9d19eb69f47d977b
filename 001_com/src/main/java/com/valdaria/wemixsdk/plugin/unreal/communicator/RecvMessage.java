/*
 * Plain public fields; any field absent from the engine's JSON is left null.
 */
package com.valdaria.wemixsdk.plugin.unreal.communicator;

/**
 * Request envelope from the engine, parsed from JSON by NativeReceiver.
 */
public class RecvMessage {
    public String scheme;
    public String txId;
    public String data;
}
