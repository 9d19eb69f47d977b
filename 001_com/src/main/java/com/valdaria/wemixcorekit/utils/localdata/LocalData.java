/*
 * Describes a stored item by its save name and whether it reports itself as secure.
 */
package com.valdaria.wemixcorekit.utils.localdata;

public interface LocalData {
    boolean isSecure();
    String getSaveName();
}
