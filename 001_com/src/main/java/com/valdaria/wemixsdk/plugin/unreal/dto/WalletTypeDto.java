/*
 * Maps a wallet name string to a WalletType once, in the constructor, by exact, case-sensitive
 * comparison, and leaves the result in the public walletType field.
 */
package com.valdaria.wemixsdk.plugin.unreal.dto;

import com.lanririo.dc;

import wallet.type.WalletType;

public class WalletTypeDto {
    public WalletType walletType;


    /**
     * Instance field initializers run before the constructor body, so these names are already set
     * when the constructor compares against them.
     */
    final String PLAY_WALLET = dc.Ə̍ɒȓ(2058986010);
    final String UNA_WALLET = dc.ʔɌɑ͔(2111683539);
    final String WEMIX_WALLET = dc._̔ɑƓʑ(419832888);
    final String METAMASK = dc._͏ʌȍˏ(689573927);


    final String WEMIX_PLAY_APP = dc.ʔɌɑ͔(2111683315);

    public WalletTypeDto(String jsonObjectString) {
        // WEMIX_PLAY_APP and unknown values map to NONE
        if (jsonObjectString.equals(PLAY_WALLET)) {
            walletType = WalletType.PLAY_WALLET;
        } else if (jsonObjectString.equals(UNA_WALLET)) {
            walletType = WalletType.UNA_WALLET;
        } else if (jsonObjectString.equals(WEMIX_WALLET)) {
            walletType = WalletType.WEMIX_WALLET;
        } else if (jsonObjectString.equals(METAMASK)) {
            walletType = WalletType.METAMASK;
        } else {
            walletType = WalletType.NONE;
        }
    }
}
