package wallet.model

/** A signature from the wallet page, with the raw transaction when it signed one. */
data class SignResult(
    val signature: String = "",
    val rawTx: String = ""
)
