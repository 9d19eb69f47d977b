/*
 * Maps wallet names to enum entries and back. Each entry carries its name string, and fromString
 * finds an entry by comparing names one after another.
 */
package wallet.type

/**
 * The wallets the SDK can connect to. value is the wallet's name as the wallet page answers it and
 * as a restored session stores it.
 */
enum class WalletType(val value: String) {
    NONE("none"),
    PLAY_WALLET("playwallet"),
    UNA_WALLET("una"),
    WEMIX_WALLET("wemixwallet"),
    METAMASK("metamask"),
    WEMIX_PLAY_APP("wemixplayapp");

    /**
     * Matching is exact and case-sensitive: fromString("una") gives UNA_WALLET, but "Una" gives
     * NONE.
     */
    companion object {
        /** The type whose value is the given name; NONE for any other name. */
        @JvmStatic
        fun fromString(value: String): WalletType = entries.firstOrNull { it.value == value } ?: NONE
    }
}
