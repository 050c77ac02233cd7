/*
 * Lists the states of an account deletion; Jackson reads and writes each one under its lowercase
 * JSON name, such as "pending".
 */
package nl.daldevio.android.cameras.io

import com.fasterxml.jackson.annotation.JsonProperty

enum class AccountDeletionStatus {
    @JsonProperty("created")
    Created,
    @JsonProperty("pending")
    Pending,
    @JsonProperty("complete")
    Complete
}
