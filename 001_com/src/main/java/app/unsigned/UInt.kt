package app.unsigned

@JvmInline
value class UInt(val value: Int): Comparable<UInt> {

    /**
     * Raw bits are signed; Int.compareTo would rank -1, printed 4294967295, below 1.
     */
    override operator fun compareTo(other: UInt): Int {
        val thisValue: Int = this.value
        val otherValue: Int = other.value
        return Integer.compareUnsigned(thisValue, otherValue)
    }

    // Widened to long so the value prints without a sign
    public override fun toString(): String  = (value.toLong() and 0xFFFFFFFFL).toString()

    companion object
}
