/*
 * Wraps a ByteArray as a collection of UByte, converting on each read and write while the stored
 * bits stay unchanged. Reads and writes go straight to the wrapped array, and each iterator walks
 * it by its own index.
 */
package app.unsigned

import com.lanririo.dc

@JvmInline
value class UByteArray(private val array: ByteArray): Collection<UByte> {

    /**
     * Zero-filled, so every element first reads as 0u.
     */
    constructor(size: Int) : this(ByteArray(size))

    /**
     * The bits are reinterpreted, so stored byte -1 reads as 255u.
     */
    operator fun get(index: Int): UByte = array[index].toUByte()

    operator fun set(index: Int, value: UByte) {
        array[index] = value.toByte()
    }

    override val size get() = array.size
    /**
     * The element is turned back into a byte, so 200u matches stored -56.
     */
    override fun contains(element: UByte): Boolean = array.contains(element.toByte())

    override fun containsAll(elements: Collection<UByte>): Boolean {
        // Elements of another type can arrive through unchecked casts; they are never contained
        return (elements as Collection<*>).all { it is UByte && array.contains(it.toByte()) }

    }

    override fun isEmpty(): Boolean = array.isEmpty()

    override fun iterator(): Iterator<UByte> = ArrayIterator(array)

    /**
     * Contents print as signed bytes, so 255u shows as -1.
     */
    override fun toString(): String = dc.`Ǎ̏̎ɏ`(1408208341) + array.contentToString() + ")"

    private class ArrayIterator(private val array: ByteArray) : Iterator<UByte> {
        private var index = 0

        override fun hasNext(): Boolean = index < array.size
        override fun next(): UByte {
            // After the last element this throws, with the size as its message.
            if (index < array.size) return array[index++].toUByte()
            throw NoSuchElementException(index.toString())
        }
    }


}
