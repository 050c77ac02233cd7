/*
 * Asks whether the camera may use this device's time zone and reports the choice to a
 * TimeZoneResponse. Next sends true with the default zone ID, and Later sends false with null;
 * both show the progress overlay first. onResume disables the back button while this step is
 * shown. The listener is set through setTimeZoneResponse, and while it is null a tap only shows
 * progress.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import java.util.Calendar
import java.util.TimeZone

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.addcamera.interfaces.ToggleBackBehaviourListener
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.util.Utils

class AdhocTimeZoneFragment : AddCameraBaseFragment() {

    private val TAG = AdhocTimeZoneFragment::class.java.simpleName

    private var btnNext: Button? = null
    private var btnLater: Button? = null
    /**
     * Stays null until setTimeZoneResponse is called.
     */
    private var timeZoneResponse: TimeZoneResponse? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_timezone, container, false)
        progressOverlay = view.findViewById(R.id.progressOverlay)

        btnNext = view.findViewById(R.id.btnNext)
        if (null != btnNext) btnNext?.setOnClickListener {
            showProgressDialog()
            // The location getter runs at click time, so it reports the zone current at the tap.
            timeZoneResponse?.acceptedLocationSharing(true, location)
        }

        btnLater = view.findViewById(R.id.btnLater)
        if (null != btnLater) btnLater!!.setOnClickListener {
            showProgressDialog()
            timeZoneResponse?.acceptedLocationSharing(false, null)
        }

        return view
    }

    override fun onResume() {
        super.onResume()

        Utils.closeKeyboard(App.instance!!.applicationContext, view)
        val listener: ToggleBackBehaviourListener? = activity as? ToggleBackBehaviourListener
        // Back is turned off here, unlike the password step, which turns it on.
        listener?.enableBackButton(false)
    }

    interface TimeZoneResponse {
        fun acceptedLocationSharing(share: Boolean, timeZone: String?)
    }

    fun getTimeZoneResponse(): TimeZoneResponse? {
        return timeZoneResponse
    }

    fun setTimeZoneResponse(timeZoneResponse: TimeZoneResponse?) {
        this.timeZoneResponse = timeZoneResponse
    }

    /**
     * Reads the ID of the default zone through a Calendar, for example "Asia/Tokyo", and returns
     * "Europe/Amsterdam" only when that ID is null or empty.
     */
    private val location: String
        get() {
            val cal = Calendar.getInstance(TimeZone.getDefault())
            return if (cal.timeZone.id != null && cal.timeZone.id != "") {
                cal.timeZone.id
            } else {
                "Europe/Amsterdam"
            }
        }

    companion object {
        // Factory method
        fun newInstance(nabtoId: String, usedPassword: String, cameraName: String): AdhocTimeZoneFragment {
            val fragment = AdhocTimeZoneFragment()

            val args = Bundle()
            args.putString("nabtoId", nabtoId)
            args.putString("usedPassword", usedPassword)
            args.putString("cameraName", cameraName)

            fragment.arguments = args
            return fragment
        }
    }
}
