package result

/** The play wallet's signatures, one for each signed item, in order. */
data class SignatureListResult(val signatures: List<String>)
