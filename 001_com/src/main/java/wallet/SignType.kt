/*
 * Lists the two kinds of content that a wallet signing request carries.
 */
package wallet

/** What a signing request holds; value names it in the request body. */
enum class SignType(val value: String) {
    Message("message"),
    Transaction("transaction")
}
