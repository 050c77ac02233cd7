/*
 * Parses versions from text with SemVer.parse and checks the isNewerThan and isOlderThan
 * extensions under two CompareMethod values.
 */
package nl.daldevio.android.shared.util

import net.swiftzer.semver.SemVer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Version comparison by major, minor and patch. */
class SemanticVersionTest {

    private fun v(text: String) = SemVer.parse(text)

    @Test
    fun patchCountsWithMajorMinorPatchOnly() {
        assertTrue(v("1.2.3").isNewerThan(v("1.2.1"), CompareMethod.MajorMinorPatch))
        assertTrue(v("1.2.1").isOlderThan(v("1.2.3"), CompareMethod.MajorMinorPatch))
        // MajorMinor disregards the patch: 1.2.3 and 1.2.1 both count as 1.2, so 1.2.3 is not
        // newer.
        assertFalse(v("1.2.3").isNewerThan(v("1.2.1"), CompareMethod.MajorMinor))
    }

    @Test
    fun aHigherMajorOrMinorWinsOverAnyPatch() {
        assertTrue(v("1.3.0").isNewerThan(v("1.2.9"), CompareMethod.MajorMinorPatch))
        assertTrue(v("2.0.0").isNewerThan(v("1.9.9"), CompareMethod.MajorMinorPatch))
        // The patch only matters when major and minor are equal, so 1.2.9 is not newer than 1.3.0
        // despite its higher patch.
        assertFalse(v("1.2.9").isNewerThan(v("1.3.0"), CompareMethod.MajorMinorPatch))
    }
}
