package com.valdaria.wemixsdk.plugin.unreal.dto;

/**
 * A signing result: the signature, plus the raw transaction or the raw data.
 */
public class SignResultDto {
    public String signature;
    public String rawTx;
    public String rawData;
}
