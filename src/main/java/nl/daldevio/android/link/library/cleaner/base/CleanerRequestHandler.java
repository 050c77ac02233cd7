/*
 * Static entry points for cleaner commands and queries. Each method builds one request from the
 * given GatewayConnection and arguments, adds it to a queue shared by the whole class, and returns
 * at once. Results and failures arrive later through the listener and error listener passed in;
 * nothing is returned or kept here. The queue is fetched once, when the class is first loaded, so
 * CloudConnection must be able to hand out its request queue by then.
 */
package nl.daldevio.android.link.library.cleaner.base;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.CloudConnection;
import nl.daldevio.android.link.library.base.CloudRequestQueue;
import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.cleaner.config.sound.CleanerSetSoundModeRequest;
import nl.daldevio.android.link.library.cleaner.config.sound.SoundModeEnum;
import nl.daldevio.android.link.library.cleaner.control.activity.ActivityEnum;
import nl.daldevio.android.link.library.cleaner.control.activity.CleanerActivityRequest;
import nl.daldevio.android.link.library.cleaner.control.move.CleanerMoveRequest;
import nl.daldevio.android.link.library.cleaner.control.move.MoveEnum;
import nl.daldevio.android.link.library.cleaner.control.program.CleanerProgramRequest;
import nl.daldevio.android.link.library.cleaner.control.program.ProgramEnum;
import nl.daldevio.android.link.library.cleaner.schedule.model.CleanerScheduleItem;
import nl.daldevio.android.link.library.cleaner.schedule.request.GetScheduleRequest;
import nl.daldevio.android.link.library.cleaner.schedule.request.SetDayScheduleRequest;
import nl.daldevio.android.link.library.cleaner.status.model.base.CleanerModel;
import nl.daldevio.android.link.library.cleaner.status.request.GetCleanerRequest;
import nl.daldevio.android.link.library.cleaner.timer.model.TimerModel;
import nl.daldevio.android.link.library.cleaner.timer.request.GetTimerRequest;
import nl.daldevio.android.link.library.cleaner.timer.request.SetTimerRequest;
import nl.daldevio.android.link.library.cleaner.timezone.request.GetTimeZoneRequest;
import nl.daldevio.android.link.library.cleaner.timezone.request.SetTimeZoneRequest;
import nl.daldevio.android.link.library.cleaner.timezone.response.TimeZoneResponse;
import nl.daldevio.android.link.library.cleaner.version.CleanerVersionInfoRequest;
import nl.daldevio.android.link.library.cleaner.version.VersionInfo;

import org.joda.time.DateTimeZone;

public class CleanerRequestHandler {
	
	/**
	 * Read from CloudConnection.getRequestQueue() at class initialisation and kept for the life of
	 * the class. The token refresh in CleanerJsonRequest uses the secondary queue instead.
	 */
	private static CloudRequestQueue queue = CloudConnection.getRequestQueue();
	
	/**
	 * The listener is raw, so the type of the parsed reply is not checked at compile time. The
	 * program and sound-mode methods below take raw listeners in the same way.
	 */
	public static void moveCleaner(GatewayConnection gatewayConnection, MoveEnum moveEnum, Response.Listener listener, Response.ErrorListener errorListener) {
		CleanerMoveRequest request = new CleanerMoveRequest(gatewayConnection, moveEnum, listener, errorListener);
		queue.addToRequestQueue(request);
	}
	
	/**
	 * Sends the chosen ActivityEnum; the listener receives a CleanerModel, the same type
	 * getCleaner delivers.
	 */
	public static void setCleanerActivity(GatewayConnection gatewayConnection, ActivityEnum activityEnum, Response.Listener<CleanerModel> listener, Response.ErrorListener errorListener) {
		CleanerActivityRequest request = new CleanerActivityRequest(gatewayConnection, activityEnum, listener, errorListener);
		queue.addToRequestQueue(request);
	}
	
	/**
	 * Sends the chosen ProgramEnum; as with moveCleaner, the raw listener gets whatever the
	 * request parses.
	 */
	public static void setCleanerProgram(GatewayConnection gatewayConnection, ProgramEnum programEnum, Response.Listener listener, Response.ErrorListener errorListener) {
		CleanerProgramRequest request = new CleanerProgramRequest(gatewayConnection, programEnum, listener, errorListener);
		queue.addToRequestQueue(request);
	}	
	
	/**
	 * Sends the chosen SoundModeEnum, again through a raw listener.
	 */
	public static void setCleanerSoundMode(GatewayConnection gatewayConnection, SoundModeEnum soundModeEnum, Response.Listener listener, Response.ErrorListener errorListener) {
		CleanerSetSoundModeRequest request = new CleanerSetSoundModeRequest(gatewayConnection, soundModeEnum, listener, errorListener);
		queue.addToRequestQueue(request);
	}

	/**
	 * Queries the cleaner; the reply reaches the listener as a CleanerModel.
	 */
	public static void getCleaner(GatewayConnection gatewayConnection, Response.Listener<CleanerModel> listener, Response.ErrorListener errorListener) {
		GetCleanerRequest request = new GetCleanerRequest(gatewayConnection, listener, errorListener);
		queue.addToRequestQueue(request);
	}
	
	/**
	 * The reply reaches the listener as a VersionInfo.
	 */
	public static void getCleanerVersion(GatewayConnection gatewayConnection, Response.Listener<VersionInfo> listener, Response.ErrorListener errorListener) {
		CleanerVersionInfoRequest getVersionRequest = new CleanerVersionInfoRequest(gatewayConnection, listener, errorListener);
		queue.addToRequestQueue(getVersionRequest);
	}

	
	/**
	 * Delivers the whole schedule as an array of CleanerScheduleItem. The setter below sends one
	 * item and gets one item back.
	 */
	public static void getCleanerSchedule(GatewayConnection gatewayConnection, Response.Listener<CleanerScheduleItem[]> listener, Response.ErrorListener errorListener) {
		GetScheduleRequest request = new GetScheduleRequest(gatewayConnection, listener, errorListener);
		queue.addToRequestQueue(request);
	}	

	/**
	 * Sends a single schedule item; the listener receives the single item parsed from the reply.
	 */
	public static void setCleanerScheduleItem(GatewayConnection gatewayConnection, CleanerScheduleItem scheduleItem, Response.Listener<CleanerScheduleItem> listener, Response.ErrorListener errorListener) {
		SetDayScheduleRequest request = new SetDayScheduleRequest(gatewayConnection, scheduleItem, listener, errorListener);
		queue.addToRequestQueue(request);
	}

	
	/**
	 * Sends a TimerModel and receives a TimerModel back, the same type getCleanerTimer yields.
	 */
	public static void setCleanerTimer(GatewayConnection gatewayConnection, TimerModel timer, Response.Listener<TimerModel> listener, Response.ErrorListener errorListener) {
		SetTimerRequest request = new SetTimerRequest(gatewayConnection, timer, listener, errorListener);
		queue.addToRequestQueue(request);
	}
	
	public static void getCleanerTimer(GatewayConnection gatewayConnection, Response.Listener<TimerModel> listener, Response.ErrorListener errorListener) {
		GetTimerRequest request = new GetTimerRequest(gatewayConnection, listener, errorListener);
		queue.addToRequestQueue(request);
	}
	
	
	/**
	 * Takes a Joda DateTimeZone, but both this setter and the getter below deliver a
	 * TimeZoneResponse rather than a DateTimeZone.
	 */
	public static void setCleanerTimezone(GatewayConnection gatewayConnection, DateTimeZone timeZone, Response.Listener<TimeZoneResponse> listener, Response.ErrorListener errorListener) {
		SetTimeZoneRequest request = new SetTimeZoneRequest(gatewayConnection, timeZone, listener, errorListener);
		queue.addToRequestQueue(request);
	}

	
	public static void getCleanerTimezone(GatewayConnection gatewayConnection, Response.Listener<TimeZoneResponse> listener, Response.ErrorListener errorListener) {
		GetTimeZoneRequest request = new GetTimeZoneRequest(gatewayConnection, listener, errorListener);
		queue.addToRequestQueue(request);
	}	
	
}
