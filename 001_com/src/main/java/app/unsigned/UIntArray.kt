/*
 * Wraps an IntArray as a collection of this package's UInt, storing each element's raw Int. Reads
 * and writes go straight to the wrapped array, and each iterator walks it by its own index.
 */
package app.unsigned

import com.lanririo.dc

@JvmInline
value class UIntArray(private val array: IntArray): Collection<UInt> {

    /**
     * Zero-filled, so every element starts as a UInt holding 0.
     */
    constructor(size: Int) : this(IntArray(size))

    operator fun get(index: Int): UInt = UInt(array[index])

    operator fun set(index: Int, value: UInt) {
        array[index] = value.value
    }

    override val size get() = array.size
    /**
     * Compares raw Int bits, so the match is exact whatever the sign.
     */
    override fun contains(element: UInt): Boolean = array.contains(element.value)

    override fun containsAll(elements: Collection<UInt>): Boolean {
        // Elements of another type can arrive through unchecked casts; they are never contained
        return (elements as Collection<*>).all { it is UInt && array.contains(it.value) }

    }

    override fun isEmpty(): Boolean = array.isEmpty()

    override fun iterator(): Iterator<UInt> = ArrayIterator(array)

    /**
     * Contents print as signed Ints, so a UInt holding -1 shows as -1, not 4294967295.
     */
    override fun toString(): String = dc.`_̍Ǔ͍ƌ`(1828013446) + array.contentToString() + ")"

    private class ArrayIterator(private val array: IntArray) : Iterator<UInt> {
        private var index = 0

        override fun hasNext(): Boolean = index < array.size
        override fun next(): UInt {
            // After the last element this throws, with the size as its message.
            if (index < array.size) return UInt(array[index++])
            throw NoSuchElementException(index.toString())
        }
    }


}
