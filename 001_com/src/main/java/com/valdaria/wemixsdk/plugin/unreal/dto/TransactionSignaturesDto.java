package com.valdaria.wemixsdk.plugin.unreal.dto;

import java.util.List;

/**
 * A batch of transaction hash items, each carrying its own memo setting.
 */
public class TransactionSignaturesDto {
    public List<TransactionSignatureDto> transactionSignatures;
}
