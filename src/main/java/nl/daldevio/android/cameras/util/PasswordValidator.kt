package nl.daldevio.android.cameras.util

/**
 * Checks a camera password the user chose: at least MIN_LENGTH characters, all of them from the
 * set CameraPasswordInputFilter allows (as add_camera_use_own_pass_des tells the user).
 * PasswordGenerator's passwords always pass.
 */
object PasswordValidator {
    private const val MIN_LENGTH = 8

    fun validate(password: String): Boolean {
        return password.length >= MIN_LENGTH &&
                password.all { CameraPasswordInputFilter.ALLOWED_CHARS.contains(it) }
    }
}
