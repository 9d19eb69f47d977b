/*
 * Treats a Long's 64 bits as unsigned for ordering and decimal text; value -1 sorts above 1 and
 * prints as 18446744073709551615.
 */
package app.unsigned

@JvmInline
value class ULong(val value: Long): Comparable<ULong> {

    override operator fun compareTo(other: ULong): Int {
        val thisValue: Long = this.value
        val otherValue: Long = other.value
        return java.lang.Long.compareUnsigned(thisValue, otherValue)
    }

    public override fun toString(): String  = java.lang.Long.toUnsignedString(value, 10)

    companion object
}
