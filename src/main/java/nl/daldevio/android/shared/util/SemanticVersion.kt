/*
 * Compares SemVer values at a chosen precision; older is derived from newer and equal.
 */
package nl.daldevio.android.shared.util

import net.swiftzer.semver.SemVer

infix fun SemVer.equalsBase(base: SemVer): Boolean {
    return isEqualTo(base, CompareMethod.MajorMinorPatch)
}

fun SemVer.isEqualTo(rhs: SemVer, method: CompareMethod): Boolean {
    return when (method) {
        CompareMethod.MajorMinor -> major == rhs.major && minor == rhs.minor
        CompareMethod.MajorMinorPatch -> major == rhs.major && minor == rhs.minor && patch == rhs.patch
        CompareMethod.Full -> this == rhs
    }
}

fun SemVer.isNewerThan(rhs: SemVer, method: CompareMethod): Boolean {
    return when (method) {
        // Negates "not newer": 2.3 against 2.5 has equal majors and minor 3 <= 5, so false.
        CompareMethod.MajorMinor ->
            !(major <= rhs.major
                && (major != rhs.major || minor <= rhs.minor))
        CompareMethod.MajorMinorPatch ->
            !(major <= rhs.major
                && (major != rhs.major || minor <= rhs.minor)
                && (major != rhs.major || minor != rhs.minor || patch <= rhs.patch))
        // Full precision uses the library's compareTo and counts only a result of exactly 1 as
        // newer.
        CompareMethod.Full -> compareTo(rhs) == 1
    }
}

/**
 * Older means neither newer nor equal, e.g. 1.2.9 against 1.3.0 under MajorMinor.
 */
fun SemVer.isOlderThan(rhs: SemVer, method: CompareMethod): Boolean {
    return !isNewerThan(rhs, method) && !isEqualTo(rhs, method)
}
