/*
 * Holds the account, its active subscription products and the allowed verification methods before
 * deletion.
 */
package nl.daldevio.android.cameras.io

data class AccountDeletePrepareResult(
        val accountUuid: String,
        val accountEmail: String,
        val activeSubscriptionProducts: List<String>,
        val verificationMethods: List<String>
)
