package com.valdaria.wemixsdk.plugin.unreal.dto;

import java.util.List;

/**
 * Several message strings that share one memo setting.
 */
public class MessageSignatureDto {
    public List<String> messages;
    public MemoOptionDto memo;
}
