/*
 * Plain fields with no defaults: absent booleans read false, and absent strings and the wallet
 * list read null.
 */
package com.valdaria.wemixsdk.plugin.unreal.dto;

import java.util.List;

/**
 * The engine's configuration for wemix://initialize.
 */
public class ConfigurationDto {
    public String wemixHost;
    public String webBaseUrl;
    public boolean isDebug;
    public boolean isLogging;
    public boolean isDarkMode;
    public List<String> supportWallet;
}
