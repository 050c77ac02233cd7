package nl.daldevio.android.shared.util

/**
 * Checks whether a class on the specified name exists. Useful for detecting optional dependencies.
 *
 * @param name The fully qualified name of the class to check.
 * @return `true` if the class exists, `false` otherwise.
 */
fun classExists(name: String): Boolean = try {
    // Any Throwable, including linkage errors from static initialisation, counts as absent.
    Class.forName(name)
    true
} catch (ignore: Throwable) {
    false
}
