/*
 * Takes WalletClient's current address, wallet type and chain id into a new WalletInfo on each
 * call.
 */
package wallet.type

import wallet.session.WalletClient

/** The current connection of whichever wallet is connected. */
internal object WalletInfoProvider {
    fun getWalletInfo(): WalletInfo =
        WalletInfo(WalletClient.connectedAddress, WalletClient.walletType, WalletClient.chainId)
}
