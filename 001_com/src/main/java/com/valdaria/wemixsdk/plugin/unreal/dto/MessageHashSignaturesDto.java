package com.valdaria.wemixsdk.plugin.unreal.dto;

import java.util.List;

/**
 * A batch of hash-and-memo items, kept in list order.
 */
public class MessageHashSignaturesDto {
    public List<MessageHashSignatureDto> messageHashSignatures;
}
