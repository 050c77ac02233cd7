/*
 * Describes an account as exchanged with the API; Jackson leaves null fields such as a missing
 * numeric id out of serialized JSON.
 */
package nl.daldevio.android.cameras.io

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_NULL)
data class AccountDetails(
    @Deprecated("Numeric account ID's should be replaced by UUID's. Contact API team if numeric ID's are still required in an API.")
    val id: Int?,
    @JsonProperty("account_uuid")
    val uuid: String,
    val name: String,
)
