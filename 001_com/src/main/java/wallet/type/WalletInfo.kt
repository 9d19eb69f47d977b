package wallet.type

/** A wallet connection as the SDK reports it; empty, NONE and 0 when there is none. */
data class WalletInfo(
    val address: String = "",
    val walletType: WalletType = WalletType.NONE,
    val chainId: Int = 0
)
