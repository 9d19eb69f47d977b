package com.valdaria.wemixsdk.plugin.unreal.dto;

/**
 * Pairs one transaction hash with its memo settings.
 */
public class TransactionSignatureDto {
    public String hash;
    public MemoOptionDto memo;
}
