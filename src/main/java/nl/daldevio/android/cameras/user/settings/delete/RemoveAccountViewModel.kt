/*
 * Keeps the state that the removal steps share: prepared server data, credentials and the one
 * deletion job.
 */
package nl.daldevio.android.cameras.user.settings.delete

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Deferred
import nl.daldevio.android.cameras.io.AccountDeletePrepareResult

class RemoveAccountViewModel : ViewModel() {
  var preparedData: AccountDeletePrepareResult? = null
  var email: String = ""
  var password: String? = null
  var deletion: Deferred<Unit>? = null

  fun isSubscriptionOwner(): Boolean {
    // False when there is no prepared data or no product list.
    return preparedData?.activeSubscriptionProducts?.isNotEmpty() ?: false
  }
}
