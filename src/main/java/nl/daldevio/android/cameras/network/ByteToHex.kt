/*
 * Formats one byte as two lowercase hex digits; -1 gives "ff".
 */
package nl.daldevio.android.cameras.network

object ByteToHex : ((Byte) -> CharSequence) {
    override fun invoke(byte: Byte): CharSequence {
        return java.lang.String.format("%02x", byte)
    }
}
