package result

/** The account that the play wallet connected. */
data class AddressResult(val address: String = "")
