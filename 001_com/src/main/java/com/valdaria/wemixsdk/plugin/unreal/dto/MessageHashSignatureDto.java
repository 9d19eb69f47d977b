package com.valdaria.wemixsdk.plugin.unreal.dto;

/**
 * Pairs one hash with its MemoOptionDto memo settings.
 */
public class MessageHashSignatureDto {
    public String hash;
    public MemoOptionDto memo;
}
