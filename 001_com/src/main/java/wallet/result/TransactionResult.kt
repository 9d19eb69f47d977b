package wallet.result

/** A signing result as the SDK hands it on: signature, raw transaction and the signed data as JSON. */
data class TransactionResult(
    val signature: String = "",
    val rawTx: String = "",
    val rawData: String = ""
)
