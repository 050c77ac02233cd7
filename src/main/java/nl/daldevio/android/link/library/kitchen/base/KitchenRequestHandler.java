/*
 * Static entry point for kitchen device operations. Each method builds one request object from its
 * arguments and adds it to the main request queue, then returns at once. Results arrive later
 * through the given listener or error listener. Scheduled tasks can be listed for all devices or
 * per device, created, edited and deleted. Firmware version and timezone settings can be read, and
 * the timezone can be set. A static initializer configures the shared object mapper to skip null
 * fields, which affects every user of that mapper.
 */
package nl.daldevio.android.link.library.kitchen.base;

import com.android.volley.Response;
import com.fasterxml.jackson.annotation.JsonInclude;

import nl.daldevio.android.link.library.base.CloudConnection;
import nl.daldevio.android.link.library.base.CloudRequestQueue;
import nl.daldevio.android.link.library.base.LibObjectMapper;
import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.cleaner.timezone.response.TimeZoneResponse;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;
import nl.daldevio.android.link.library.kitchen.device.DeviceSettings;
import nl.daldevio.android.link.library.kitchen.device.version.KitchenVersion;
import nl.daldevio.android.link.library.kitchen.firmware.FirmwareVersionGetRequest;
import nl.daldevio.android.link.library.kitchen.schedule.model.ScheduleTaskModel;
import nl.daldevio.android.link.library.kitchen.schedule.requests.ScheduleTaskCreateRequest;
import nl.daldevio.android.link.library.kitchen.schedule.requests.ScheduleTaskDeleteRequest;
import nl.daldevio.android.link.library.kitchen.schedule.requests.ScheduleTaskEditRequest;
import nl.daldevio.android.link.library.kitchen.schedule.requests.ScheduleTasksAllDevicesGetRequest;
import nl.daldevio.android.link.library.kitchen.schedule.requests.ScheduleTasksPerDeviceGetRequest;
import nl.daldevio.android.link.library.kitchen.timezone.TimezoneGetRequest;
import nl.daldevio.android.link.library.kitchen.timezone.TimezoneSetRequest;

import org.joda.time.DateTimeZone;

public class KitchenRequestHandler {

    /**
     * The queue is looked up once, when the class loads, and every method here reuses that same
     * reference.
     */
    private static CloudRequestQueue queue = CloudConnection.getRequestQueue();
    private static CloudRequestQueue alwaysRetryQue = CloudConnection.getThirdRequestQueue();

    static {
        // This changes the mapper singleton from LibObjectMapper.getInstance, so anything
        // serialized through it omits null-valued fields instead of writing null. It runs once, on
        // the class's first use.
        LibObjectMapper.getInstance().setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }

    /**
     * Lists tasks across all devices behind a gateway. The identifier and gateway type are passed
     * to the request alongside the connection, and the callback receives an array.
     */
    public static void getScheduleTasksAllDevices(String gatewayIdentifier, AuthGatewayTypeEnum gatewayType, GatewayConnection gatewayConnection, Response.Listener<ScheduleTaskModel[]> callback, Response.ErrorListener errorListener) {
        ScheduleTasksAllDevicesGetRequest getAllDevices = new ScheduleTasksAllDevicesGetRequest(gatewayIdentifier, gatewayType, gatewayConnection, callback, errorListener);
        queue.addToRequestQueue(getAllDevices);
    }

    /**
     * Unlike the all-devices variant, this takes no identifier or type, so the request builds
     * everything from the connection alone.
     */
    public static void getScheduleTasksPerDevice(GatewayConnection gatewayConnection, Response.Listener<ScheduleTaskModel[]> callback, Response.ErrorListener errorListener) {
        ScheduleTasksPerDeviceGetRequest getPerDevice = new ScheduleTasksPerDeviceGetRequest(gatewayConnection, callback, errorListener);
        queue.addToRequestQueue(getPerDevice);
    }

    /**
     * Edit and create both hand the whole model to the request, and each callback receives a
     * single ScheduleTaskModel.
     */
    public static void editScheduleTask(AuthGatewayTypeEnum gatewayType, GatewayConnection gatewayConnection, ScheduleTaskModel scheduleTaskModel, Response.Listener<ScheduleTaskModel> callback, Response.ErrorListener errorListener) {
        ScheduleTaskEditRequest putTask = new ScheduleTaskEditRequest(gatewayType, gatewayConnection, scheduleTaskModel, callback, errorListener);
        queue.addToRequestQueue(putTask);
    }

    public static void createScheduleTask(AuthGatewayTypeEnum gatewayType, GatewayConnection gatewayConnection, ScheduleTaskModel scheduleTaskModel, Response.Listener<ScheduleTaskModel> callback, Response.ErrorListener errorListener) {
        ScheduleTaskCreateRequest postTask = new ScheduleTaskCreateRequest(gatewayType, gatewayConnection, scheduleTaskModel, callback, errorListener);
        queue.addToRequestQueue(postTask);
    }

    /**
     * Deletion goes by uuid, and the listener is untyped, so its argument is whatever the delete
     * request yields.
     */
    public static void deleteScheduleTask(AuthGatewayTypeEnum gatewayType, GatewayConnection gatewayConnection, String uuid, Response.Listener callback, Response.ErrorListener errorListener) {
        ScheduleTaskDeleteRequest deleteRequest = new ScheduleTaskDeleteRequest(gatewayType, gatewayConnection, uuid, callback, errorListener);
        queue.addToRequestQueue(deleteRequest);
    }

    /**
     * The firmware information is delivered to the callback as a KitchenVersion.
     */
    public static void getFirmwareVersion(GatewayConnection gatewayConnection, Response.Listener<KitchenVersion> callback, Response.ErrorListener errorListener) {
        FirmwareVersionGetRequest getVersion = new FirmwareVersionGetRequest(gatewayConnection, callback, errorListener);
        queue.addToRequestQueue(getVersion);
    }

    /**
     * Reading yields DeviceSettings, while setting yields TimeZoneResponse, so the two callbacks
     * take different types.
     */
    public static void getTimezoneSettings(GatewayConnection gatewayConnection, Response.Listener<DeviceSettings> callback, Response.ErrorListener errorListener) {
        TimezoneGetRequest getTimezone = new TimezoneGetRequest(gatewayConnection, callback, errorListener);
        queue.addToRequestQueue(getTimezone);
    }

    /**
     * The Joda DateTimeZone is passed straight to the request, which turns it into the body it
     * sends.
     */
    public static void setTimezoneSettings(GatewayConnection gatewayConnection, DateTimeZone dateTimeZone, Response.Listener<TimeZoneResponse> callback, Response.ErrorListener errorListener) {
        TimezoneSetRequest postTimezone = new TimezoneSetRequest(gatewayConnection, dateTimeZone, callback, errorListener);
        queue.addToRequestQueue(postTimezone);
    }

}
