package nl.daldevio.android.cameras.util

import java.security.MessageDigest
import nl.daldevio.android.cameras.network.ByteToHex

/**
 * Hashes and the hex transport encoding of camera parameters (names, passwords, SSIDs, URLs).
 * Hex is lower case, two digits per UTF-8 byte.
 */
object StringUtils {

    /**
     * The account password as the cloud expects it: SHA-1 of the typed text, in hex.
     */
    fun sha1String(value: String): String {
        return digest("SHA-1", value)
    }

    /**
     * The camera password on the wire: SHA-256 of nabtoId + plain password, in hex.
     */
    fun sha256String(value: String): String {
        return digest("SHA-256", value)
    }

    fun toHex(value: String): String {
        return value.toByteArray(Charsets.UTF_8).joinToString(separator = "", transform = ByteToHex)
    }

    /**
     * Decodes what toHex encodes; upper or lower case digits are accepted.
     */
    fun stringFromHex(hex: String): String {
        val bytes = ByteArray(hex.length / 2) { index ->
            hex.substring(index * 2, index * 2 + 2).toInt(16).toByte()
        }
        return String(bytes, Charsets.UTF_8)
    }

    /**
     * The camera reports an IPv4 address as a number with the first octet in the lowest byte.
     */
    fun getIpAddressFromInt(value: Long): String {
        return (0 until 4).joinToString(".") { octet -> ((value shr (octet * 8)) and 0xff).toString() }
    }

    /**
     * Firmware versions compared part by part, numerically where both parts are numbers, so
     * "10.0" is above "2.0"; a missing part counts as 0.
     */
    fun compareVersions(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrNull(i) ?: "0"
            val y = pb.getOrNull(i) ?: "0"
            val xi = x.toIntOrNull()
            val yi = y.toIntOrNull()
            val c = if (xi != null && yi != null) xi.compareTo(yi) else x.compareTo(y)
            if (c != 0) return c
        }
        return 0
    }

    private fun digest(algorithm: String, value: String): String {
        val hash = MessageDigest.getInstance(algorithm).digest(value.toByteArray(Charsets.UTF_8))
        return hash.joinToString(separator = "", transform = ByteToHex)
    }
}
