package com.valdaria.wemixsdk.plugin.unreal.dto;

import java.util.List;

/**
 * A batch of message groups, each with its own memo setting.
 */
public class MessageSignaturesDto {
    public List<MessageSignatureDto> messageSignatures;
}
