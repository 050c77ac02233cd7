/*
 * Static entry point for climate device calls: each method builds one request type from its
 * arguments and adds it to the shared request queue. Replies arrive later through the given
 * listener or error listener. Loading the class also sets the shared object mapper to leave out
 * null fields, which affects every serialization through that mapper from then on. No method
 * returns a value or waits for a reply.
 */
package nl.daldevio.android.link.library.climate.base;

import com.android.volley.Response;
import com.fasterxml.jackson.annotation.JsonInclude;

import nl.daldevio.android.link.library.base.CloudConnection;
import nl.daldevio.android.link.library.base.CloudRequestQueue;
import nl.daldevio.android.link.library.base.LibObjectMapper;
import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.cleaner.timezone.response.TimeZoneResponse;
import nl.daldevio.android.link.library.climate.device.DeviceSettings;
import nl.daldevio.android.link.library.climate.device.version.ClimateVersion;
import nl.daldevio.android.link.library.climate.firmware.FirmwareVersionGetRequest;
import nl.daldevio.android.link.library.climate.schedule.model.ScheduleTaskModel;
import nl.daldevio.android.link.library.climate.schedule.requests.ScheduleTaskCreateRequest;
import nl.daldevio.android.link.library.climate.schedule.requests.ScheduleTaskDeleteRequest;
import nl.daldevio.android.link.library.climate.schedule.requests.ScheduleTaskEditRequest;
import nl.daldevio.android.link.library.climate.schedule.requests.ScheduleTasksAllDevicesGetRequest;
import nl.daldevio.android.link.library.climate.schedule.requests.ScheduleTasksPerDeviceGetRequest;
import nl.daldevio.android.link.library.climate.timezone.TimezoneGetRequest;
import nl.daldevio.android.link.library.climate.timezone.TimezoneSetRequest;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;

import org.joda.time.DateTimeZone;

public class ClimateRequestHandler {

  /**
   * Taken once at class load and reused for every call below.
   */
  private static CloudRequestQueue queue = CloudConnection.getRequestQueue();
  private static CloudRequestQueue alwaysRetryQue = CloudConnection.getThirdRequestQueue();

  static {
    // The mapper is a shared singleton, so once this class is first used, null fields are dropped
    // from all JSON it writes, not only from climate requests.
    LibObjectMapper.getInstance().setSerializationInclusion(JsonInclude.Include.NON_NULL);
  }

  // -- REQUESTS BELOW -------------------------------------------------------------------------------------
  public static void getScheduleTasksAllDevices(String accountToken, AuthGatewayTypeEnum gatewayType, GatewayConnection gatewayConnection, Response.Listener<ScheduleTaskModel[]> listener, Response.ErrorListener errorListener) {
    // Unlike the per-device call, this one also passes an account token along with the gateway
    // connection.
    ScheduleTasksAllDevicesGetRequest request = new ScheduleTasksAllDevicesGetRequest(accountToken, gatewayType, gatewayConnection, listener, errorListener);
    queue.addToRequestQueue(request);
  }

  public static void getScheduleTasksPerDevice(AuthGatewayTypeEnum gatewayType, GatewayConnection gatewayConnection, Response.Listener<ScheduleTaskModel[]> listener, Response.ErrorListener errorListener) {
    // Lists tasks through the given gateway connection only, with no account token.
    ScheduleTasksPerDeviceGetRequest request = new ScheduleTasksPerDeviceGetRequest(gatewayType, gatewayConnection, listener, errorListener);
    queue.addToRequestQueue(request);
  }

  public static void editScheduleTask(AuthGatewayTypeEnum gatewayType, GatewayConnection gatewayConnection, ScheduleTaskModel scheduleTask, Response.Listener<ScheduleTaskModel> listener, Response.ErrorListener errorListener) {
    // Sends the changed task; the listener receives the reply parsed as a ScheduleTaskModel.
    ScheduleTaskEditRequest request = new ScheduleTaskEditRequest(gatewayType, gatewayConnection, scheduleTask, listener, errorListener);
    queue.addToRequestQueue(request);
  }

  public static void createScheduleTask(AuthGatewayTypeEnum gatewayType, GatewayConnection gatewayConnection, ScheduleTaskModel scheduleTask, Response.Listener<ScheduleTaskModel> listener, Response.ErrorListener errorListener) {
    // Sends the new task; the listener receives the reply parsed as a ScheduleTaskModel.
    ScheduleTaskCreateRequest request = new ScheduleTaskCreateRequest(gatewayType, gatewayConnection, scheduleTask, listener, errorListener);
    queue.addToRequestQueue(request);
  }

  public static void deleteScheduleTask(AuthGatewayTypeEnum gatewayType, GatewayConnection gatewayConnection, String scheduleTaskId, Response.Listener listener, Response.ErrorListener errorListener) {
    // The task is identified by its id alone; the raw listener type leaves the reply type
    // unchecked.
    ScheduleTaskDeleteRequest request = new ScheduleTaskDeleteRequest(gatewayType, gatewayConnection, scheduleTaskId, listener, errorListener);
    queue.addToRequestQueue(request);
  }

  public static void getFirmwareVersion(AuthGatewayTypeEnum gatewayType, GatewayConnection gatewayConnection, Response.Listener<ClimateVersion> listener, Response.ErrorListener errorListener) {
    // The reply is parsed into ClimateVersion.
    FirmwareVersionGetRequest request = new FirmwareVersionGetRequest(gatewayType, gatewayConnection, listener, errorListener);
    queue.addToRequestQueue(request);
  }

  public static void getTimezoneSettings(AuthGatewayTypeEnum gatewayType, GatewayConnection gatewayConnection, Response.Listener<DeviceSettings> listener, Response.ErrorListener errorListener) {
    // The reply is parsed into DeviceSettings, while the setter below replies with the cleaner
    // TimeZoneResponse type.
    TimezoneGetRequest request = new TimezoneGetRequest(gatewayType, gatewayConnection, listener, errorListener);
    queue.addToRequestQueue(request);
  }

  public static void setTimezoneSettings(AuthGatewayTypeEnum gatewayType, GatewayConnection gatewayConnection, DateTimeZone timeZone, Response.Listener<TimeZoneResponse> listener, Response.ErrorListener errorListener) {
    // Sends the Joda zone; unlike the getter, this call's listener receives a TimeZoneResponse.
    TimezoneSetRequest request = new TimezoneSetRequest(gatewayType, gatewayConnection, timeZone, listener, errorListener);
    queue.addToRequestQueue(request);
  }
}
