/*
 * Generates a 12-character password with exactly three characters from each of four sets:
 * lowercase, uppercase, digits and special characters. The characters are then shuffled with
 * SecureRandom.
 */
package nl.daldevio.android.cameras.util

import java.security.SecureRandom
import kotlin.random.asKotlinRandom

class PasswordGenerator {
    companion object {
        // Cryptographically strong source, since the result is used as a password
        private val secureRandom = SecureRandom()

        fun generate(): String {
            // Each (0..2) range is inclusive and runs three times, so the four loops add 3 × 4 =
            // 12 characters.
            val result = mutableListOf<String>()
            (0..2).forEach { _ ->
                result.add(pickRandomCharacter(LOWER_CASE))
            }
            (0..2).forEach { _ ->
                result.add(pickRandomCharacter(UPPER_CASE))
            }
            (0..2).forEach { _ ->
                result.add(pickRandomCharacter(NUMBERS))
            }
            (0..2).forEach { _ ->
                result.add(pickRandomCharacter(SPECIAL_CHARACTERS))
            }
            // Without the shuffle, the password would always start with three lowercase letters
            // and end with three special characters.
            result.shuffle(secureRandom)
            // The list always holds 12 entries, so reduce never meets an empty list.
            return result.reduce { acc, s -> acc + s }
        }

        private fun pickRandomCharacter(characters: String): String {
            // asKotlinRandom adapts the shared SecureRandom for Kotlin's CharSequence.random.
            return characters.random(secureRandom.asKotlinRandom()).toString()
        }

        private const val LOWER_CASE = "abcdefghijklmnopqrstuvwxyz"
        private const val UPPER_CASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
        private const val NUMBERS = "0123456789"
        /**
         * Every character here is also in CameraPasswordInputFilter.ALLOWED_CHARS, so generated
         * passwords pass that filter.
         */
        private const val SPECIAL_CHARACTERS = "$-_.+!*(),"
    }
}
