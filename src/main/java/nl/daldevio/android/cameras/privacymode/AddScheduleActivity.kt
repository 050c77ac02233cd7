/*
 * Lets the user create or edit a privacy schedule for one camera: a start and end time picked in
 * quarter hours, plus a set of weekdays. onCreate reads the camera id, the existing schedule list
 * and, when editing, the schedule being changed from the intent. It then wires four
 * NumberPickerViews and seven day toggle buttons to the day flags and time strings. Save checks
 * that a day is chosen and that the same schedule is not already in the list, then sends it with
 * CameraApi.setPrivacySchedule on an IO coroutine; when editing, the old schedule is sent first
 * with "d", and only that call's success triggers the "a" call for the new one. Network callbacks
 * return to the main thread to finish the activity or show an error dialog, and leaving an edited
 * schedule with unsaved changes asks for confirmation first.
 */
package nl.daldevio.android.cameras.privacymode

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import cn.carbswang.android.numberpickerview.library.NumberPickerView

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
import nl.daldevio.android.cameras.dialogs.DialogTwoButtons
import nl.daldevio.android.cameras.dialogs.enums.DialogBehavior
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.privacymode.model.PrivacyScheduleData

/**
 * Registers itself as the button listener of each info and two-button dialog it shows, so dialog
 * taps come back through yesButtonTapped and cancelButtonTapped.
 */
class AddScheduleActivity : CamerasBaseActivity(), AppDialog.ButtonListener {

    /**
     * Looked up in onCreate from the "nabtoId" extra and stays null if the manager finds no match;
     * both network calls dereference it with !!.
     */
    var camera: Camera? = null
    var flOverlay: FrameLayout? = null
    private lateinit var timepicker_starthour: NumberPickerView
    private lateinit var timepicker_startminute: NumberPickerView
    private lateinit var timepicker_endhour: NumberPickerView
    private lateinit var timepicker_endminute: NumberPickerView

    /**
     * Picker indexes of a loaded schedule. They stay 0 for a new schedule, and become -1 when a
     * loaded value is not in hours or minutes, in which case that picker is left at its default
     * position.
     */
    private var currentStartHourIndex = 0
    private var currentStartMinuteIndex = 0
    private var currentEndHourIndex = 0
    private var currentEndMinuteIndex = 0

    private var toolbar: Toolbar? = null

    private var appDialog: AppDialog? = null
    /**
     * Assigned only when the intent carries a "list" extra; checkIfIsDuplicate reads it on every
     * save, so saving relies on the caller having passed it.
     */
    private lateinit var timerList: ArrayList<PrivacyScheduleData>
    /**
     * Non-null only when editing; it is the reference for change detection on back and supplies
     * the times and days sent in the delete call.
     */
    private var previousTimerData: PrivacyScheduleData? = null

    /**
     * Current selection per weekday, all on by default for a new schedule; initWeek keeps each
     * flag and its button's look in step.
     */
    private var isMonday: Boolean = true
    private var isTuesday: Boolean = true
    private var isWednesday: Boolean = true
    private var isThursday: Boolean = true
    private var isFriday: Boolean = true
    private var isSaturday: Boolean = true
    private var isSunday: Boolean = true

    private lateinit var monday: Button
    private lateinit var tuesday: Button
    private lateinit var wednesday: Button
    private lateinit var thursday: Button
    private lateinit var friday: Button
    private lateinit var saturday: Button
    private lateinit var sunday: Button

    /**
     * Two-digit strings updated by the picker listeners; they feed only the unchanged-check on
     * back, while save reads the picker positions directly.
     */
    var startHour: String = "00"
    var startMinute: String = "00"

    var endHour: String = "00"
    var endMinute: String = "00"

    /**
     * Eight entries, with the four quarter-hour values repeated; indexOf in onCreate returns the
     * first match, so a loaded minute maps to an index in 0..3.
     */
    private val minutes = arrayOf(
        "00", "15", "30", "45",
        "00", "15", "30", "45"
    )

    private val hours = arrayOf(
        "00", "01", "02", "03", "04", "05",
        "06", "07", "08", "09", "10", "11",
        "12", "13", "14", "15", "16", "17",
        "18", "19", "20", "21", "22", "23"
    )

    /**
     * Cleared when a "data" extra is present; decides whether save adds directly or deletes the
     * old schedule first, and whether the bin icon is shown.
     */
    private var isNewSchedule: Boolean = true

    private lateinit var saveButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_schedule)

        val nabtoId = intent.getStringExtra("nabtoId") ?: ""

        camera = App.instance?.cameraManager?.getCameraBy(nabtoId)

        flOverlay = findViewById(R.id.content_frame)

        timepicker_starthour = findViewById(R.id.time_picker_start_hour)
        timepicker_startminute = findViewById(R.id.time_picker_start_minute)

        timepicker_endhour = findViewById(R.id.time_picker_end_hour)
        timepicker_endminute = findViewById(R.id.time_picker_end_minute)

        if ((intent.getSerializableExtra("list")) != null) {
            timerList = intent.getSerializableExtra("list") as ArrayList<PrivacyScheduleData>
        }

        if ((intent.getSerializableExtra("data")) != null) {
            val data = intent.getSerializableExtra("data") as PrivacyScheduleData
            previousTimerData = data
            val startTime = data.startTime
            // Times are read as four-character HHMM strings: "0730" gives startHour "07" and
            // startMinute "30"; a string shorter than four characters throws here.
            startHour = "" + startTime[0] + startTime[1]
            startMinute = "" + startTime[2] + startTime[3]

            val endTime = data.endTime
            endHour = "" + endTime[0] + endTime[1]
            endMinute = "" + endTime[2] + endTime[3]

            isMonday = data.monday
            isTuesday = data.tuesday
            isWednesday = data.wednesday
            isThursday = data.thursday
            isFriday = data.friday
            isSaturday = data.saturday
            isSunday = data.sunday

            isNewSchedule = false

            // indexOf returns -1 for a value not in the arrays, and the >= 0 guards before setting
            // each picker skip that case.
            currentStartHourIndex = hours.asList().indexOf(startHour)
            currentStartMinuteIndex = minutes.asList().indexOf(startMinute)
            currentEndHourIndex = hours.asList().indexOf(endHour)
            currentEndMinuteIndex = minutes.asList().indexOf(endMinute)

        }

        monday = findViewById(R.id.button1)
        tuesday = findViewById(R.id.button2)
        wednesday = findViewById(R.id.button3)
        thursday = findViewById(R.id.button4)
        friday = findViewById(R.id.button5)
        saturday = findViewById(R.id.button6)
        sunday = findViewById(R.id.button7)

        saveButton = findViewById(R.id.btnSave)

        // initWeek returns its flag unchanged, so these lines only paint each button to match the
        // loaded or default state.
        isMonday = initWeek(monday, isMonday)
        isTuesday = initWeek(tuesday, isTuesday)
        isWednesday = initWeek(wednesday, isWednesday)
        isThursday = initWeek(thursday, isThursday)
        isFriday = initWeek(friday, isFriday)
        isSaturday = initWeek(saturday, isSaturday)
        isSunday = initWeek(sunday, isSunday)

        // Each click flips the flag and repaints the button through initWeek, which returns the
        // new value to store.
        monday.setOnClickListener {
            if (!isMonday) {
                isMonday = initWeek(monday, true)
            } else {
                isMonday = initWeek(monday, false)
            }

        }

        tuesday.setOnClickListener {
            if (!isTuesday) {
                isTuesday = initWeek(tuesday, true)
            } else {
                isTuesday = initWeek(tuesday, false)
            }
        }

        wednesday.setOnClickListener {
            if (!isWednesday) {
                isWednesday = initWeek(wednesday, true)
            } else {
                isWednesday = initWeek(wednesday, false)
            }
        }

        thursday.setOnClickListener {
            if (!isThursday) {
                isThursday = initWeek(thursday, true)
            } else {
                isThursday = initWeek(thursday, false)
            }
        }

        friday.setOnClickListener {
            if (!isFriday) {
                isFriday = initWeek(friday, true)
            } else {
                isFriday = initWeek(friday, false)
            }
        }

        saturday.setOnClickListener {
            if (!isSaturday) {
                isSaturday = initWeek(saturday, true)
            } else {
                isSaturday = initWeek(saturday, false)
            }
        }

        sunday.setOnClickListener {
            if (!isSunday) {
                isSunday = initWeek(sunday, true)
            } else {
                isSunday = initWeek(sunday, false)
            }
        }

        // The picker works on indexes 0..23 with hours as labels; the listener turns the new index
        // back into its two-digit string.
        timepicker_starthour.setDisplayedValues(hours)
        timepicker_starthour.setFadingEdgeLength(0)
        timepicker_starthour.minValue = 0
        timepicker_starthour.maxValue = (hours.size - 1)
        timepicker_starthour.setOnValueChangedListener { numberPickerView: NumberPickerView, oldIndex: Int,
                                                         newIndex: Int ->
            startHour = hours[newIndex]
        }
        // For a new schedule the index is still 0, so the picker is set to "00".
        if (currentStartHourIndex >= 0) {
            timepicker_starthour.value = currentStartHourIndex
        }

        // Same setup for minutes, over the eight-entry array with indexes 0..7.
        timepicker_startminute.setDisplayedValues(minutes)
        timepicker_startminute.setFadingEdgeLength(0)
        timepicker_startminute.minValue = 0
        timepicker_startminute.maxValue = (minutes.size - 1)
        timepicker_startminute.setOnValueChangedListener { numberPickerView: NumberPickerView, oldIndex: Int,
                                                           newIndex: Int ->
            startMinute = minutes[newIndex]
        }
        if (currentStartMinuteIndex >= 0) {
            timepicker_startminute.value = currentStartMinuteIndex
        }

        timepicker_endhour.setDisplayedValues(hours)
        timepicker_endhour.setFadingEdgeLength(0)
        timepicker_endhour.minValue = 0
        timepicker_endhour.maxValue = (hours.size - 1)
        timepicker_endhour.setOnValueChangedListener { numberPickerView: NumberPickerView, oldIndex: Int,
                                                       newIndex: Int ->
            endHour = hours[newIndex]
        }
        if (currentEndHourIndex >= 0) {
            timepicker_endhour.value = currentEndHourIndex
        }

        timepicker_endminute.setDisplayedValues(minutes)
        timepicker_endminute.setFadingEdgeLength(0)
        timepicker_endminute.minValue = 0
        timepicker_endminute.maxValue = (minutes.size - 1)
        timepicker_endminute.setOnValueChangedListener { numberPickerView: NumberPickerView, oldIndex: Int,
                                                         newIndex: Int ->
            endMinute = minutes[newIndex]
        }
        if (currentEndMinuteIndex >= 0) {
            timepicker_endminute.value = currentEndMinuteIndex
        }

        saveButton.setOnClickListener {
            // With no day selected nothing is sent and an info dialog asks the user to pick one.
            if (!isMonday && !isTuesday && !isWednesday && !isThursday && !isFriday && !isSaturday && !isSunday) {
                showInfoDialog(getString(R.string.privacy_mode_select_a_day), "", DialogBehavior.SELECT_A_DAY.identifier)
            } else {
                // The overlay is shown while the request runs; showErrorDialog hides it again,
                // while success finishes the activity.
                flOverlay?.visibility = View.VISIBLE

                // The Monday-to-Sunday order defines the positions in the week string: Monday to
                // Friday selected gives "1111100".
                val weekarray = ArrayList<Boolean>()
                weekarray.add(isMonday)
                weekarray.add(isTuesday)
                weekarray.add(isWednesday)
                weekarray.add(isThursday)
                weekarray.add(isFriday)
                weekarray.add(isSaturday)
                weekarray.add(isSunday)

                Log.d("scheduletime", "start save = " + hours[timepicker_starthour.value] + minutes[timepicker_startminute.value])
                Log.d("scheduletime", "end save = " + hours[timepicker_endhour.value] + minutes[timepicker_endminute.value])
                Log.d("scheduletime", "weekarray = " + generateWeekString(weekarray))

                // Times are built from picker positions: start hour index 7 and minute index 2
                // give "0730".
                val schedule = PrivacyScheduleData(
                    hours[timepicker_starthour.value] + minutes[timepicker_startminute.value],
                    hours[timepicker_endhour.value] + minutes[timepicker_endminute.value],
                    isMonday,
                    isTuesday,
                    isWednesday,
                    isThursday,
                    isFriday,
                    isSaturday,
                    isSunday
                )

                // Both branches reject an exact match from timerList before any network call is
                // made.
                if (isNewSchedule) {
                    if (!checkIfIsDuplicate(schedule))
                        addScheduleActivityScope.launch { startAddPrivacySchedule(generateWeekString(weekarray)) }
                    else
                        showInfoDialog(getString(R.string.privacy_mode_timer_already_exists), "", DialogBehavior.SELECT_A_DAY.identifier)
                } else {
                    // An edited schedule is replaced: the old one is deleted first, then the new one is added
                    if (!checkIfIsDuplicate(schedule))
                        addScheduleActivityScope.launch { startDeletePrivacySchedule(generateWeekString(weekarray), true) }
                    else
                        showInfoDialog(getString(R.string.privacy_mode_timer_already_exists), "", DialogBehavior.SELECT_A_DAY.identifier)
                }
            }
        }
        setHeaderButtons()
    }

    /**
     * Only the back key while editing is intercepted; new schedules fall straight through to the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val previousDate = previousTimerData
        if (keyCode == KeyEvent.KEYCODE_BACK && previousDate != null) {
            // Concatenating the picker strings gives HHMM form, so "07" + "30" is compared with
            // "0730"; if any day or time differs, the discard dialog is shown and false reports
            // the key as unhandled.
            if (isMonday == previousDate.monday && isTuesday == previousDate.tuesday
                && isWednesday == previousDate.wednesday && isThursday == previousDate.thursday && isFriday == previousDate.friday
                && isSaturday == previousDate.saturday && isSunday == previousDate.sunday &&
                startHour + startMinute == previousDate.startTime && endHour + endMinute == previousDate.endTime) {
                    Log.d("scheduletime", "no dialog needed because values are the same")
                (super.onBackPressed())
            } else {
                showTwoButtonDialog(getString(R.string.privacy_mode_discard), "", DialogBehavior.DISCARD_CHANGES.identifier)
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Linear scan; a match needs all seven day flags and both time strings equal, so the same
     * times on different days are not a duplicate. An empty list returns false.
     */
    private fun checkIfIsDuplicate(schedule: PrivacyScheduleData): Boolean {
        for (data in timerList) {
            if (data.monday == schedule.monday && data.tuesday == schedule.tuesday && data.wednesday ==
                schedule.wednesday && data.thursday == schedule.thursday && data.friday == schedule.friday
                && data.saturday == schedule.saturday && data.sunday == schedule.sunday &&
                data.startTime == schedule.startTime && data.endTime == schedule.endTime
            )
                return true
        }
        return false
    }

    /**
     * Maps each flag to "1" or "0" in list order, one character per entry.
     */
    fun generateWeekString(weekArray: ArrayList<Boolean>) : String {
        var weekString = ""
        for (day: Boolean in weekArray) {
            weekString += if (day)
                "1"
            else
                "0"
        }
        return weekString
    }

    /**
     * Can run from network callbacks, possibly after the activity is gone, hence the isDestroyed
     * check; commitAllowingStateLoss avoids a throw once state has been saved. Unlike the other
     * dialogs this one replaces the content and no button listener is set on it here.
     */
    fun showErrorDialog(message: String) {
        if (!isDestroyed) {
            flOverlay?.visibility = View.GONE
            val dialog = DialogError.newInstance(
                getString(R.string.add_camera_something_wrong),
                message,
                1
            )

            supportFragmentManager
                .beginTransaction()
                .addToBackStack("app_dialog")
                .replace(android.R.id.content, dialog)
                .commitAllowingStateLoss()

            appDialog = dialog
        }
    }

    /**
     * Reads the pickers when the coroutine runs, so the values sent are those shown at that
     * moment. Callbacks hop to Dispatchers.Main through GlobalScope because finish and dialogs
     * touch the UI; those launches are not tied to addScheduleActivityJob.
     */
    suspend fun startAddPrivacySchedule(weekdays: String) {
        CameraApi.setPrivacySchedule(
            this.camera!!,
            hours[timepicker_starthour.value] + minutes[timepicker_startminute.value],
            hours[timepicker_endhour.value] + minutes[timepicker_endminute.value],
            weekdays,
            "a",
            onSuccess = { _ -> GlobalScope.launch(Dispatchers.Main) { finish() } },
            onFailure = { error -> GlobalScope.launch(Dispatchers.Main) { showErrorDialog(error.toString()) } }
        )
    }

    /**
     * Requires previousTimerData, so it is only usable when editing. The old times and days are
     * sent with "d"; the weekdays argument is only passed on to the follow-up add. A failed delete
     * shows the error dialog and nothing is added.
     */
    suspend fun startDeletePrivacySchedule(weekdays: String, addShedule: Boolean) {
        val previousWeekDays = ArrayList<Boolean>()
        previousWeekDays.add(previousTimerData!!.monday)
        previousWeekDays.add(previousTimerData!!.tuesday)
        previousWeekDays.add(previousTimerData!!.wednesday)
        previousWeekDays.add(previousTimerData!!.thursday)
        previousWeekDays.add(previousTimerData!!.friday)
        previousWeekDays.add(previousTimerData!!.saturday)
        previousWeekDays.add(previousTimerData!!.sunday)

        CameraApi.setPrivacySchedule(
            this.camera!!,
            previousTimerData!!.startTime,
            previousTimerData!!.endTime,
            generateWeekString(previousWeekDays),
            "d",
            onSuccess = { _ ->
                GlobalScope.launch(Dispatchers.Main) {
                    // Runs on the main thread, so with addShedule true the add request is started
                    // from a main-thread coroutine, only after the delete succeeded.
                    if (addShedule) startAddPrivacySchedule(weekdays) else finish()
                }
            },
            onFailure = { error -> GlobalScope.launch(Dispatchers.Main) { showErrorDialog(error.toString()) } }
        )
    }

    /**
     * Sets the active or inactive background and text color and returns the flag, so callers
     * assign state and look in one line.
     */
    private fun initWeek(button: Button, day: Boolean): Boolean {
        return if (day) {
            button.background = ContextCompat.getDrawable(this, R.drawable.roundbutton)
            button.setTextColor(ContextCompat.getColor(this, R.color.white))
            true
        } else {
            button.background = ContextCompat.getDrawable(this, R.drawable.roundbutton_inactive)
            button.setTextColor(ContextCompat.getColor(this, R.color.black))
            false
        }
    }

    /**
     * Any open dialog is dismissed first so appDialog tracks only one. Uses add with a back stack
     * entry and a plain commit, and disables the back button inside the dialog.
     */
    private fun showInfoDialog(title: String, subtitle: String, identifier: Int) {
        appDialog?.dismissDialog()

        val dialog = DialogInfo.newInstance(
            title,
            subtitle,
            identifier
        )

        supportFragmentManager
            .beginTransaction()
            .addToBackStack("app_dialog")
            .add(android.R.id.content, dialog)
            .commit()
        dialog.setButtonListener(this)
        dialog.setAllowsBackButtonInteraction(false)

        appDialog = dialog
    }

    /**
     * Same pattern as showInfoDialog; its yes button reaches yesButtonTapped with the identifier
     * given here.
     */
    private fun showTwoButtonDialog(title: String, subtitle: String, identifier: Int) {
        appDialog?.dismissDialog()

        val dialog = DialogTwoButtons.newInstance(
            title,
            subtitle,
            identifier
        )

        supportFragmentManager
            .beginTransaction()
            .addToBackStack("app_dialog")
            .add(android.R.id.content, dialog)
            .commit()
        dialog.setButtonListener(this)
        dialog.setAllowsBackButtonInteraction(false)

        appDialog = dialog
    }

    /**
     * Only the discard dialog acts here; the info dialogs' buttons lead to no action in this
     * class.
     */
    override fun yesButtonTapped(identifier: Int) {
        if (identifier == DialogBehavior.DISCARD_CHANGES.identifier)
            onBackPressed()
    }

    override fun cancelButtonTapped(identifier: Int) {
    }

    /**
     * Sets the title and back arrow, and turns the info icon into a bin that stays visible only
     * when editing.
     */
    private fun setHeaderButtons() {
        val ivInfo = findViewById<ImageView>(R.id.ivInfo)
        ivInfo.setImageResource(R.drawable.ic_bin)

        val txtTitle: TextView = findViewById(R.id.txtTitle)
        val headerBackButton: ImageView = findViewById(R.id.ivBack)

        // Same change check as onKeyDown: new schedules and unchanged edits go straight back,
        // changed edits ask first.
        headerBackButton.setOnClickListener {
            val previousDate = previousTimerData

            if (previousDate != null) {
                if (isMonday == previousDate.monday && isTuesday == previousDate.tuesday
                    && isWednesday == previousDate.wednesday && isThursday == previousDate.thursday
                    && isFriday == previousDate.friday && isSaturday == previousDate.saturday
                    && isSunday == previousDate.sunday && startHour + startMinute == previousDate.startTime
                    && endHour + endMinute == previousDate.endTime)
                    onBackPressed()
                else
                    showTwoButtonDialog(getString(R.string.privacy_mode_discard), "", DialogBehavior.DISCARD_CHANGES.identifier)
            }
            else {
                onBackPressed()
            }
        }

        txtTitle.text = getString(R.string.privacy_mode_schedule_title)

        if (!isNewSchedule) {
            // The array is captured once here, but startDeletePrivacySchedule with false does not
            // use its weekdays argument.
            val weekArray = ArrayList<Boolean>()
            weekArray.add(isMonday)
            weekArray.add(isTuesday)
            weekArray.add(isWednesday)
            weekArray.add(isThursday)
            weekArray.add(isFriday)
            weekArray.add(isSaturday)
            weekArray.add(isSunday)

            // The bin icon deletes the existing schedule without adding a new one
            ivInfo.setOnClickListener {
                addScheduleActivityScope.launch { startDeletePrivacySchedule(generateWeekString(weekArray), false) }
            }
        } else {
            ivInfo.visibility = View.GONE
        }
    }

    /**
     * Every finish, including those from success callbacks, adds the slide-out-to-right
     * transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right
        )
    }

    /**
     * The scope runs on IO with its own Job; property initializers run during construction, so it
     * exists before onCreate sets the listeners that launch on it.
     */
    private val addScheduleActivityJob = Job()
    private val addScheduleActivityScope = CoroutineScope(Dispatchers.IO + addScheduleActivityJob)
}
