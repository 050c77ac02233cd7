/*
 * Shows a camera's privacy-mode timers in a list and opens AddScheduleActivity to add or edit one.
 * onCreate finds the camera from the "nabtoId" extra, sets up the toolbar and list, and starts a
 * fetch on an IO-dispatched scope. onResume and onActivityResult each start the fetch again. A
 * successful fetch moves to the main thread, rebuilds scheduleList from the "Timers" JSON array
 * and installs a new adapter. A failed fetch hides the overlay and shows an error dialog.
 */
package nl.daldevio.android.cameras.privacymode

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogError
import nl.daldevio.android.cameras.dialogs.DialogInfo
import nl.daldevio.android.cameras.dialogs.enums.DialogBehavior
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.privacymode.adapters.ScheduleAdapter
import nl.daldevio.android.cameras.privacymode.model.PrivacyScheduleData
import nl.daldevio.android.cameras.ui.HWListItem
import nl.daldevio.android.cameras.ui.ToolbarHelper
import org.json.JSONArray

class PrivacySchedule : CamerasBaseActivity(),
    ScheduleAdapter.ScheduleListListener,
    AppDialog.ButtonListener {

    /**
     * Holds the last dialog shown so that showInfoDialog can dismiss it before adding another.
     */
    private var appDialog: AppDialog? = null;
    /**
     * Replaced with a new list on every successful fetch, so the adapter and the extras sent to
     * AddScheduleActivity use the timers parsed most recently.
     */
    lateinit var scheduleList : ArrayList<PrivacyScheduleData>
    private lateinit var toolbar: Toolbar
    private lateinit var hwAddSchedule: HWListItem
    /**
     * Made visible in onResume and hidden once a list is shown or a fetch fails, so it covers the
     * screen while a fetch is running.
     */
    var flOverlay: FrameLayout? = null
    private var camera: Camera? = null

    //RecyclerViews
    private var recyclerView: RecyclerView? = null
    private val privacyScheduleJob = Job()
    /**
     * Fetches start on the IO dispatcher, and their callbacks post all view work to Main.
     */
    private val privacyScheduleScope: CoroutineScope = CoroutineScope(Dispatchers.IO + privacyScheduleJob)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_schedule)
        // A missing extra becomes an empty id for the camera lookup.
        val cameraNabtoId = intent.getStringExtra("nabtoId") ?: ""
        camera = App.instance?.cameraManager?.getCameraBy(cameraNabtoId)

        toolbar = findViewById(R.id.toolbar)
        ToolbarHelper.setTitle(toolbar, R.string.privacy_mode_schedule)
        toolbar.setNavigationIcon(R.drawable.ic_back_chevron)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        flOverlay = findViewById(R.id.content_frame)
        scheduleList = ArrayList()
        // The result is applied by a coroutine on the main thread, which cannot run until onCreate
        // returns, so recyclerView is assigned by the time it runs.
        privacyScheduleScope.launch { startGetSchedules() }

        hwAddSchedule = findViewById(R.id.hwAddSchedule)
        hwAddSchedule.setOnClickListener { v -> goToAddSchedule() }

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(this)

        // Installs an adapter over the still-empty list so the list area has one before the first
        // fetch ends; this also hides the overlay.
        showScheduleList(scheduleList)

    }


    /**
     * Installs a new ScheduleAdapter over the given list each time instead of updating the
     * existing one, then hides the loading overlay.
     */
    fun showScheduleList(it: ArrayList<PrivacyScheduleData>) {
        Log.d("scheduletime", "it length = " + it)
        recyclerView?.layoutManager = LinearLayoutManager(App.instance!!.applicationContext)
        recyclerView?.setAdapter(ScheduleAdapter(it, App.instance!!.applicationContext, this))
        recyclerView?.adapter?.notifyDataSetChanged()

        flOverlay?.setVisibility(View.GONE)
    }


    //API Calls
    suspend fun startGetSchedules() {
        // onSuccess receives a JSON object that is expected to hold a "Timers" array.
        CameraApi.getPrivacySchedule(

                camera!!,
         onSuccess = {

            GlobalScope.launch(Dispatchers.Main) {

                scheduleList = ArrayList()
                // org.json throws JSONException if "Timers" or any of the three timer keys is
                // missing.
                val timers: JSONArray = it.getJSONArray("Timers")
                for (i in 0 until timers.length()) {
                    val startTime: String = timers.getJSONObject(i).getString("startTime")
                    val stopTime: String = timers.getJSONObject(i).getString("stopTime")
                    val weekDays: String = timers.getJSONObject(i).getString("weekDays")

                    val dayArray: ArrayList<Boolean> = ArrayList()
                    // weekDays is read one character per day, and the constructor takes
                    // dayArray[0] to dayArray[6], so the string needs at least seven characters;
                    // for example "1000001" makes the first and seventh flags true. Any characters
                    // after the seventh are parsed but not used.
                    for (day in weekDays.indices){
                        val weekdayBoolean = getWeekdayBoolean(weekDays, day)
                        dayArray.add(weekdayBoolean)
                        Log.d("scheduletime", "weekdays = " + getWeekdayBoolean(weekDays, day))
                    }
                    val schedule = PrivacyScheduleData(startTime, stopTime, dayArray[0], dayArray[1], dayArray[2], dayArray[3], dayArray[4], dayArray[5], dayArray[6])
                    Log.d("scheduletime", "schedule = " + schedule)
                    scheduleList.add(schedule)
                }
                showScheduleList(scheduleList)

            }
        }, onFailure = { error: NabtoRequestError? ->
            GlobalScope.launch(Dispatchers.Main) {
                // If error is null, the dialog gets an empty message.
                flOverlay?.visibility = View.GONE
                Log.d("scheduletime", "failed get schedules error = " + error?.errorMessage())
                showErrorDialog(error?.errorMessage() ?: "")
            }
        }
        )
    }

    fun showErrorDialog(message: String) {
        // Returns early because a fragment transaction cannot be run on a destroyed activity.
        if (isDestroyed) {
            return
        }
        flOverlay?.visibility = View.GONE
        val dialog: DialogError = DialogError.newInstance(
                getString(R.string.add_camera_something_wrong),
                message,
                1
        )
        // Uses commitAllowingStateLoss so the dialog still appears if instance state was already
        // saved. The back-stack entry lets Back remove the dialog.
        supportFragmentManager.beginTransaction()
                .addToBackStack("app_dialog")
                .replace(android.R.id.content, dialog)
                .commitAllowingStateLoss()
        appDialog = dialog
    }


    /**
     * Returns true only when the character at position is '1'; any other character, such as '0',
     * gives false.
     */
    fun getWeekdayBoolean(weekdays: String, position: Int): Boolean {

        if (weekdays[position].toString() == "1") {
            return true
        }

        return false
    }

    private fun goToAddSchedule() {
        // With 28 or more timers the add screen is not opened; a maximum-timers info dialog is
        // shown instead.
        if (scheduleList.size < 28) {
            val intent = Intent(this, AddScheduleActivity::class.java)
            val bundle = Bundle()
            bundle.putString("nabtoId", camera!!.nabtoId)
            // Passes the current list so the add screen receives the existing timers.
            bundle.putSerializable("list", scheduleList)
            intent.putExtras(bundle)

            startActivity(intent)
            overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
        } else {
            val title = getString(R.string.privacy_mode_maximum_timers)
            val message = getString(R.string.privacy_mode_maximum_timers_subtitle)
            showInfoDialog(title, message, DialogBehavior.MAX_TIMERS.identifier)
        }
    }

    private fun showInfoDialog(title: String, subtitle: String, identifier: Int) {
        // Dismisses the previous dialog first, because this one is added on top instead of
        // replacing it.
        appDialog?.dismissDialog()
        val dialog: DialogInfo = DialogInfo.newInstance(title, subtitle, identifier)
        supportFragmentManager.beginTransaction().addToBackStack("app_dialog").add(android.R.id.content, dialog).commit()
        dialog.setButtonListener(this)
        // The Back button does not close this dialog.
        dialog.setAllowsBackButtonInteraction(false)
        appDialog = dialog
    }

    //Overrides
    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate, so on first launch two fetches are started.
        // Each one rebuilds the list when it finishes.
        flOverlay?.setVisibility(View.VISIBLE)
        privacyScheduleScope.launch {
            startGetSchedules()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads the timers whenever any started activity returns a result.
        privacyScheduleScope.launch {
            startGetSchedules()
        }
    }

    override fun finish() {
        super.finish()
        // Reverses the slide animation used when opening the add/edit screen.
        overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
    }


    //ScheduleListListener
    override fun onItemClick(weekArray: PrivacyScheduleData) {
        Log.d("scheduletime", "on itemclick = " + weekArray.startTime)
        val intent = Intent(this, AddScheduleActivity::class.java)
        val bundle = Bundle()
        // For editing, the tapped timer is also passed under "data", along with the extras the add
        // path sends.
        bundle.putSerializable("data", weekArray)
        bundle.putString("nabtoId", camera!!.nabtoId)
        bundle.putSerializable("list", scheduleList)
        intent.putExtras(bundle)

        startActivity(intent)
        overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
    }


    //ButtonListener
    override fun cancelButtonTapped(identifier: Int) {}
    /**
     * Neither button of the info dialog triggers any action.
     */
    override fun yesButtonTapped(identifier: Int) {}
}
