package com.valdaria.wemixsdk.plugin.unreal.dto;

import java.util.List;

/**
 * The play wallet's signatures, in the order of the signed items.
 */
public class WPSignResultDto {
    /**
     * Index i holds the signature for item i of the request.
     */
    public List<String> signatures;
}
