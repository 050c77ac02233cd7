/*
 * Starts the walkthrough activity and records each opened walkthrough id in a string set in the
 * default shared preferences. hasWalkthroughBeenSeen reads that set, so openWalkthrough can skip a
 * show-once walkthrough.
 */
package nl.daldevio.android.hw.ui.walkthrough

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager

object WalkthroughUtil {

    @JvmStatic
    fun openWalkthrough(activity: Activity, walkthrough: WalkthroughModel) {
        // Walkthroughs without checkDisplayOnlyOnce open every time but are still recorded.
        if (walkthrough.checkDisplayOnlyOnce && hasWalkthroughBeenSeen(activity, walkthrough.id)) return
        val intent = Intent(activity, WalkthroughActivity::class.java)
        intent.putExtra("walkthrough_to_show", walkthrough)
        // The id is stored right after starting the activity, not when the user finishes it.
        activity.startActivityForResult(intent, 572)
        // The set returned by getStringSet must not be modified, so work on a copy
        val stringSet = LinkedHashSet(PreferenceManager.getDefaultSharedPreferences(activity)
            .getStringSet("walkthroughs", LinkedHashSet())!!)
        stringSet.add(walkthrough.id)
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putStringSet("walkthroughs", stringSet).apply()
    }

    @JvmStatic
    fun hasWalkthroughBeenSeen(context: Context, id: String): Boolean {
        val stringSet = PreferenceManager.getDefaultSharedPreferences(context)
            .getStringSet("walkthroughs", LinkedHashSet())
        // A missing set falls back to an empty one, so unknown ids return false.
        return stringSet!!.contains(id)
    }

}
