package wallet.model

import wallet.type.WalletType

/** What the wallet page answered to a connect: address, wallet and chain. */
data class ConnectResult(
    val address: String = "",
    val walletType: WalletType = WalletType.NONE,
    val chainId: Int = 0
)
