/*
 * Extends the downloader service only to report how many store keys it holds, which, with the
 * empty array, is always zero.
 */
package com.valdaria.nightcrowsglobal;

import downloader.DownloaderService;

/**
 * The game's expansion file download service. The store's licence check needs a store key (the
 * public key of the game's store listing); this build holds none, and none is made.
 */
public class OBBDownloaderService extends DownloaderService {

    private static final String[] storeKeys = {};

    public static int getStoreKeyCount() {
        return storeKeys.length;
    }
}
