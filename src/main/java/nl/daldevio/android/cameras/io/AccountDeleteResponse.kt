/*
 * Holds the outcome of a deletion request: its identifier, status, timing, completion and dry-run
 * flags.
 */
package nl.daldevio.android.cameras.io

data class AccountDeleteResponse(
        val identifier: String,
        val status: AccountDeletionStatus,
        val accountUuid: String,
        val requestedAt: String,
        val isComplete: Boolean,
        val isDryRun: Boolean,
        val requestLocation: String
)
