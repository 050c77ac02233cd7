/*
 * Starts or finishes an activity and overrides its window transition with slide animations:
 * opening slides the new screen in from the right, and finishing slides it back out to the right.
 * The delayed overloads post the same call 200 ms later. The plain overloads call
 * overridePendingTransition straight after startActivity or finish, because the override only
 * applies to the transition that was just requested.
 */
package nl.daldevio.android.hw.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import nl.daldevio.android.hw.ui.R
import kotlin.reflect.KClass

class ActivityUtils {
    companion object {
        fun openFromRight(delayed : Boolean = false, source : Activity, intent : Intent) {
            if(delayed) {
                // Handler() binds to the calling thread's Looper, so the delayed form must be
                // called from a thread that has one, typically the main thread.
                Handler().postDelayed({ openFromRight(source, intent) }, 200L)
            } else {
                openFromRight(source, intent)
            }
        }

        fun openFromRight(source : Activity, intent : Intent) {
            source.startActivity(intent)
            source.overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
        }

        fun openFromRight(delayed : Boolean = false, source : Activity, activityClass : KClass<out Activity>) {
            if(delayed) {
                Handler().postDelayed({ openFromRight(source, activityClass) }, 200L)
            } else {
                openFromRight(source, activityClass)
            }
        }

        fun openFromRight(source : Activity, activityClass : KClass<out Activity>) {
            source.startActivity(Intent(source, activityClass.java))
            source.overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
        }

        fun finishToLeft(source : Activity) {
            source.finish()
            source.overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
        }
    }
}
