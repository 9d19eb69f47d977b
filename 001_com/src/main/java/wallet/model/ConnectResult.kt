package wallet.model

import wallet.type.WalletInfo

/** What the wallet page answered to a connect: address, wallet and chain, as a WalletInfo. */
typealias ConnectResult = WalletInfo
