/*
 * Restricts typed or pasted text to the characters in ALLOWED_CHARS. An insertion containing even
 * one other character is dropped whole.
 */
package nl.daldevio.android.cameras.util

import android.text.InputFilter
import android.text.Spanned

class CameraPasswordInputFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        // Empty source, such as a deletion, skips the check and passes through.
        if (source.isNotEmpty()) {
            var sourceIsAllowed = true
            // Every character of source is checked, not only the range from start to end.
            for (char in source) {
                sourceIsAllowed = sourceIsAllowed &&
                        ALLOWED_CHARS.contains(char)
            }
            if (!sourceIsAllowed) {
                // Returning "" discards the whole chunk: pasting "ab#c" inserts nothing at all.
                return ""
            }
        }
        return source
    }

    companion object {
        const val ALLOWED_CHARS =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789\$-_.+!*(),"
    }
}
