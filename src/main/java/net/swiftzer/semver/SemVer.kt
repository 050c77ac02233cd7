package net.swiftzer.semver

/**
 * Convenience data class for parsing, representing and comparing a Semantic Version as defined in http://semver.org/
 *
 * Version comparison will follow the rules laid out in the above website, example:
 * 1.0.0-rc.1 < 1.0.0-rc.1.1 < 1.0.0-rc.1.1.1 < 1.0.0-rc.1.2 < 1.0.0-rc.1.11 < 1.0.0-rc.1.200 < 1.0.0-rc.1.abc < 1.0.0-rc.1.perf
 * build metadata is ignored due to it only being for informational purposes and will not take into account comparison
 *
 * @property major Semantic version major component, default is 0
 * @property minor Semantic version minor component, default is 0
 * @property patch Semantic version patch component, default is 0
 * @property preRelease Semantic version pre-release component, identifiers are separated by "."
 *                      A pre-release version has lower precedence than a normal version. Default is null
 * @property buildMetadata Semantic version build metadata component, identifiers are separated by ".". Default is null
 */
data class SemVer(
    val major: Int = 0,
    val minor: Int = 0,
    val patch: Int = 0,
    val preRelease: String? = null,
    val buildMetadata: String? = null
) : Comparable<SemVer> {
    /**
     * Negative components are rejected here, so every constructed instance, including one from
     * parse, has non-negative numbers.
     */
    init {
        require(major >= 0) { "Major version must be a positive number" }
        require(minor >= 0) { "Minor version must be a positive number" }
        require(patch >= 0) { "Patch version must be a positive number" }
        // Pre-release must be one or more dot-separated, non-empty identifiers; an empty
        // identifier such as "rc..1" fails.
        require(preRelease == null || preRelease.matches("[\\dA-z\\-]+(?:\\.[\\dA-z\\-]+)*".toRegex())) { "Pre-release version is not valid" }
        require(buildMetadata == null || buildMetadata.matches("[\\dA-z\\-]+(?:\\.[\\dA-z\\-]+)*".toRegex())) { "Build metadata is not valid" }
    }

    /**
     * Get the string representation of this version, example: 1.2.3-preview.1+build
     *
     * @return The string representation of this version
     */
    override fun toString(): String {
        return buildString {
            append("$major.$minor.$patch")
            if (preRelease != null) {
                append('-')
                append(preRelease)
            }
            if (buildMetadata != null) {
                append('+')
                append(buildMetadata)
            }
        }
    }

    /**
     * Convenience function to check if the version is still in development phase (major == 0) as defined by
     * http://semver.org/#spec-item-4
     *
     * @return true if this version is in initial development phase, false otherwise
     */
    fun isInitialDevelopmentPhase(): Boolean = major == 0

    /**
     * Build metadata never takes part, so 1.0.0+a and 1.0.0+b compare as 0 even though the
     * data-class equals differs.
     */
    override fun compareTo(other: SemVer): Int {
        when {
            major > other.major -> return 1
            major < other.major -> return -1
            minor > other.minor -> return 1
            minor < other.minor -> return -1
            patch > other.patch -> return 1
            patch < other.patch -> return -1
            // Once the numbers tie, a version without pre-release ranks above one with it, so
            // 1.0.0-rc.1 < 1.0.0.
            preRelease == null && other.preRelease == null -> return 0
            preRelease != null && other.preRelease == null -> return -1
            preRelease == null && other.preRelease != null -> return 1
            else -> {
                // Both pre-release strings are non-null in this branch, so the empty-string
                // fallback never applies.
                val thisIdentifiers = (preRelease ?: "").split(".")
                val otherIdentifiers = (other.preRelease ?: "").split(".")
                // Only the identifiers both lists share are compared pairwise here; leftover
                // identifiers are handled after the loop.
                val identifiersRange = 0..(minOf(thisIdentifiers.size, otherIdentifiers.size) - 1)
                for (i in identifiersRange) {
                    if (thisIdentifiers[i] != otherIdentifiers[i]) {
                        val isNumeric1 = thisIdentifiers[i].isNumeric()
                        val isNumeric2 = otherIdentifiers[i].isNumeric()
                        // A numeric identifier always ranks below an alphanumeric one, so rc.1.200
                        // < rc.1.abc.
                        if (isNumeric1 && !isNumeric2) {
                            return -1
                        } else if (!isNumeric1 && isNumeric2) {
                            return 1
                        } else if (!isNumeric1) {
                            // Alphanumeric identifiers compare by String ordering (UTF-16 code
                            // units), so uppercase sorts before lowercase.
                            if (thisIdentifiers[i] > otherIdentifiers[i]) {
                                return 1
                            } else if (thisIdentifiers[i] < otherIdentifiers[i]) {
                                return -1
                            }
                        } else {
                            // Numeric identifiers compare by value, not text, so 11 > 2 even
                            // though "11" < "2" as strings.
                            val thisNumber = thisIdentifiers[i].toBigInteger()
                            val otherNumber = otherIdentifiers[i].toBigInteger()
                            if (thisNumber > otherNumber) {
                                return 1
                            } else if (thisNumber < otherNumber) {
                                return -1
                            }
                        }
                    }
                }
                // This is the shared identifier count. For rc.1 against rc.1.1 it is 2, and the
                // longer list ranks higher.
                val longest = identifiersRange.last + 1
                return when {
                    thisIdentifiers.size == longest && otherIdentifiers.size > longest -> -1
                    thisIdentifiers.size > longest && otherIdentifiers.size == longest -> 1
                    else -> 0
                }
            }
        }
    }

    /**
     * Digits only, with no sign or dot.
     */
    private fun String.isNumeric() = matches("\\d+".toRegex())

    companion object {
        /**
         * Parse a string into a SemVer object
         *
         * @param version String to be parsed, must be a valid SemVer string (see the Regex) otherwise it will throw
         *                IllegalArgument exception
         * @return the parsed SemVer object
         */
        @JvmStatic
        fun parse(version: String): SemVer {
            // Every component is optional, so "" parses as 0.0.0 and "1.2" as 1.2.0. A component
            // too large for Int makes toInt throw NumberFormatException, which is a subclass of
            // IllegalArgumentException.
            val matchResult =
                "(0|[1-9]\\d*)?(?:\\.)?(0|[1-9]\\d*)?(?:\\.)?(0|[1-9]\\d*)?(?:-([\\dA-z\\-]+(?:\\.[\\dA-z\\-]+)*))?(?:\\+([\\dA-z\\-]+(?:\\.[\\dA-z\\-]+)*))?"
                    .toRegex().matchEntire(version)
            if (matchResult != null) {
                // An empty group means the component was absent, so it defaults to 0.
                val major = if (matchResult.groupValues[1].isEmpty()) 0 else matchResult.groupValues[1].toInt()
                val minor = if (matchResult.groupValues[2].isEmpty()) 0 else matchResult.groupValues[2].toInt()
                val patch = if (matchResult.groupValues[3].isEmpty()) 0 else matchResult.groupValues[3].toInt()
                // An absent pre-release or build part becomes null, not "", which keeps toString
                // from adding a stray '-' or '+'.
                val preRelease = if (matchResult.groupValues[4].isEmpty()) null else matchResult.groupValues[4]
                val buildMetadata = if (matchResult.groupValues[5].isEmpty()) null else matchResult.groupValues[5]
                return SemVer(major, minor, patch, preRelease, buildMetadata)
            } else {
                throw IllegalArgumentException("Invalid version string [$version]")
            }
        }
    }
}
