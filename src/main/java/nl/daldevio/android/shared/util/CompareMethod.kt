package nl.daldevio.android.shared.util

/**
 * Method to use when comparing two [SemVer] instances.
 */
enum class CompareMethod {

    /**
     * Compares only major and minor, so 1.2.0 and 1.2.9 are equal.
     */
    MajorMinor,
    MajorMinorPatch,
    /**
     * Uses the library's own equality and ordering, including pre-release parts.
     */
    Full

}
