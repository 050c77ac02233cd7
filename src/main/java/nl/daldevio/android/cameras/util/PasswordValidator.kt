package nl.daldevio.android.cameras.util

/**
 * Checks a camera password the user chose: at least MIN_LENGTH characters, all of them from the
 * set CameraPasswordInputFilter allows, with a lower-case letter, an upper-case letter and a
 * digit. PasswordGenerator's passwords always pass.
 */
object PasswordValidator {
    private const val MIN_LENGTH = 8

    fun validate(password: String): Boolean {
        return password.length >= MIN_LENGTH &&
                password.all { CameraPasswordInputFilter.ALLOWED_CHARS.contains(it) } &&
                password.any { it in 'a'..'z' } &&
                password.any { it in 'A'..'Z' } &&
                password.any { it in '0'..'9' }
    }
}
