package com.valdaria.wemixsdk.plugin.unreal.dto;

/**
 * Holds a wallet connection's address, chain id and wallet name as plain fields.
 */
public class ConnectResultDto {
    public String address;
    public int chainId;
    public String wallet;
}
