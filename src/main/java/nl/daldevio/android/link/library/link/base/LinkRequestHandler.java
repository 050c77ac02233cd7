/*
 * Static entry point for gateway operations: each public method packs a GatewayConnection, the
 * call's arguments and a pair of Volley callbacks into one request object and adds it to a shared
 * CloudRequestQueue. Every method except setGeofenceStatus uses the queue held in queue; that one
 * uses alwaysRetryQue and also hands the built request back. Apart from that returned request,
 * nothing comes back to the caller directly, so data and failures arrive only through the
 * Response.Listener and Response.ErrorListener passed in. Class initialization fetches both queues
 * and then registers Jackson modules on the LibObjectMapper singleton, so those registrations
 * exist before any method here builds a request.
 */
package nl.daldevio.android.link.library.link.base;

import com.android.volley.Response;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;

import nl.daldevio.android.link.library.base.CloudConnection;
import nl.daldevio.android.link.library.base.CloudRequestQueue;
import nl.daldevio.android.link.library.base.LibObjectMapper;
import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.easyonline.v1.notification.request.NotificationUpdateTargetRequest;
import nl.daldevio.android.link.library.link.automation.model.action.DeviceActionModelDeserializer;
import nl.daldevio.android.link.library.link.automation.model.action.device.DeviceActionModel;
import nl.daldevio.android.link.library.link.automation.model.autosleep.AutoSleepModel;
import nl.daldevio.android.link.library.link.automation.model.task.TaskDeviceTypeDeserializer;
import nl.daldevio.android.link.library.link.automation.model.task.TaskModelV19;
import nl.daldevio.android.link.library.link.automation.request.CreateAutomationTaskV19Request;
import nl.daldevio.android.link.library.link.automation.request.DeleteAutomationTaskV19Request;
import nl.daldevio.android.link.library.link.automation.request.EditAutoSleepV19Request;
import nl.daldevio.android.link.library.link.automation.request.EditAutomationTaskV19Request;
import nl.daldevio.android.link.library.link.automation.request.GetAutomationTasksV19Request;
import nl.daldevio.android.link.library.link.contact.model.ReceiverModel;
import nl.daldevio.android.link.library.link.contact.request.ReceiverEditRequest;
import nl.daldevio.android.link.library.link.contact.request.ReceiverGetRequest;
import nl.daldevio.android.link.library.link.contact.request.ReceiverPushRegisterRequest;
import nl.daldevio.android.link.library.link.contact.request.ReceiverRemoveRequest;
import nl.daldevio.android.link.library.link.contact.request.ReceiverUpdateTargetRequest;
import nl.daldevio.android.link.library.link.contact.request.ReceiversGetRequest;
import nl.daldevio.android.link.library.link.contact.request.v4.ReceiverAddRequestV4;
import nl.daldevio.android.link.library.link.contact.request.v5.ReceiverAddRequestV5;
import nl.daldevio.android.link.library.link.contact.response.ReceiverPushRegisterResponse;
import nl.daldevio.android.link.library.link.core.request.CoreRequest;
import nl.daldevio.android.link.library.link.core.response.CoreResponse;
import nl.daldevio.android.link.library.link.device.model.base.CustomDeviceTypeSerializer;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModelDeserializer;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateModel;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateStatus;
import nl.daldevio.android.link.library.link.device.model.chime.request.ChimeConnectPushButtonRequest;
import nl.daldevio.android.link.library.link.device.model.dimmer.DimmerSocketModel;
import nl.daldevio.android.link.library.link.device.model.dimmer.DimmerSocketStateModel;
import nl.daldevio.android.link.library.link.device.model.energy.EnergySwitchModel;
import nl.daldevio.android.link.library.link.device.model.energy.EnergySwitchStateModel;
import nl.daldevio.android.link.library.link.device.model.hueswitch.HueSwitchModel;
import nl.daldevio.android.link.library.link.device.model.integration.hue.HueBridgeModel;
import nl.daldevio.android.link.library.link.device.model.led.base.LedMultiChLightModel;
import nl.daldevio.android.link.library.link.device.model.led.base.LedSingleChLightModel;
import nl.daldevio.android.link.library.link.device.model.led.base.state.LedMultiChStateModel;
import nl.daldevio.android.link.library.link.device.model.led.base.state.LedSingleChStateModel;
import nl.daldevio.android.link.library.link.device.model.scene.SceneDeviceModel;
import nl.daldevio.android.link.library.link.device.request.AddSceneRequest;
import nl.daldevio.android.link.library.link.device.request.CoKillSwitchRequest;
import nl.daldevio.android.link.library.link.device.request.DeviceConnectRequest;
import nl.daldevio.android.link.library.link.device.request.DeviceDetailsRequest;
import nl.daldevio.android.link.library.link.device.request.DeviceEditRequest;
import nl.daldevio.android.link.library.link.device.request.DeviceGetRequest;
import nl.daldevio.android.link.library.link.device.request.DeviceNameEditRequest;
import nl.daldevio.android.link.library.link.device.request.DeviceRemoveRequest;
import nl.daldevio.android.link.library.link.device.request.DimmerActionRequest;
import nl.daldevio.android.link.library.link.device.request.EnergySwitchActionRequest;
import nl.daldevio.android.link.library.link.device.request.LampActionRequest;
import nl.daldevio.android.link.library.link.device.request.ListDevicesRequest;
import nl.daldevio.android.link.library.link.device.request.SmokeSkipTestRequest;
import nl.daldevio.android.link.library.link.device.request.StopActionRequest;
import nl.daldevio.android.link.library.link.device.request.SwitchActionRequest;
import nl.daldevio.android.link.library.link.device.request.v3.DeviceEventsRequest;
import nl.daldevio.android.link.library.link.device.response.DeviceRemoveResponse;
import nl.daldevio.android.link.library.link.device.response.v1.DeviceDetailsResponse;
import nl.daldevio.android.link.library.link.device.response.v3.DeviceDetailsResponseV3;
import nl.daldevio.android.link.library.link.device.response.v3.DeviceHistoryEventV3;
import nl.daldevio.android.link.library.link.emergency.model.InformDelayEnum;
import nl.daldevio.android.link.library.link.emergency.request.EmergencyTestSmsRequest;
import nl.daldevio.android.link.library.link.emergency.request.GetInformDelayRequest;
import nl.daldevio.android.link.library.link.emergency.request.SetInformDelayRequest;
import nl.daldevio.android.link.library.link.emergency.response.GetInformDelayResponse;
import nl.daldevio.android.link.library.link.geo.request.GeofenceEventRequest;
import nl.daldevio.android.link.library.link.geo.request.GeofenceToggleRequest;
import nl.daldevio.android.link.library.link.geo.response.GeofenceStatusModel;
import nl.daldevio.android.link.library.link.graph.model.graph.Last24HourGraphModel;
import nl.daldevio.android.link.library.link.graph.request.Last24HoursGraphRequest;
import nl.daldevio.android.link.library.link.handshake.model.HandshakeModel;
import nl.daldevio.android.link.library.link.handshake.request.HandshakeRequest;
import nl.daldevio.android.link.library.link.home.request.ApiHomeRequest;
import nl.daldevio.android.link.library.link.home.response.ApiHomeResponse;
import nl.daldevio.android.link.library.link.info.LinkInfo;
import nl.daldevio.android.link.library.link.info.request.LinkInfoRequest;
import nl.daldevio.android.link.library.link.info.request.LinkLocationEditRequest;
import nl.daldevio.android.link.library.link.integration.accountbased.request.CheckIntegrationAccountRequest;
import nl.daldevio.android.link.library.link.integration.accountbased.request.DiscoveryIdentifierRequest;
import nl.daldevio.android.link.library.link.integration.accountbased.request.DiscoveryIntegrationRequest;
import nl.daldevio.android.link.library.link.integration.accountbased.request.PairWebEndPointRequest;
import nl.daldevio.android.link.library.link.integration.accountbased.request.RevokeAccountRequest;
import nl.daldevio.android.link.library.link.integration.accountbased.response.CheckAuthorizedAccountResponse;
import nl.daldevio.android.link.library.link.integration.accountbased.response.DiscoveryIdentifierResponse;
import nl.daldevio.android.link.library.link.integration.accountbased.response.DiscoveryIntegrationResponse;
import nl.daldevio.android.link.library.link.integration.accountbased.response.RevokedAccountResponse;
import nl.daldevio.android.link.library.link.integration.base.BridgeModel;
import nl.daldevio.android.link.library.link.integration.base.EndPointDeserializer;
import nl.daldevio.android.link.library.link.integration.base.EndpointModel;
import nl.daldevio.android.link.library.link.integration.hue.request.DisconnectHueBridgeRequest;
import nl.daldevio.android.link.library.link.integration.hue.request.DiscoverHueBridgeRequest;
import nl.daldevio.android.link.library.link.integration.hue.request.ListHueBridgesRequest;
import nl.daldevio.android.link.library.link.integration.hue.request.PairHueBridgeRequest;
import nl.daldevio.android.link.library.link.integration.hue.request.SetHueDevicesRequest;
import nl.daldevio.android.link.library.link.integration.hue.response.LocalHueBridgeModel;
import nl.daldevio.android.link.library.link.integration.smartswitch.request.ListSmartSwitchesRequest;
import nl.daldevio.android.link.library.link.integration.smartswitch.request.SetSmartSwitchDevicesRequest;
import nl.daldevio.android.link.library.link.integration.smartswitch.response.ListSmartSwitchesResponse;
import nl.daldevio.android.link.library.link.notification.autosleep.action.NotificationAutoSleepActionEnum;
import nl.daldevio.android.link.library.link.notification.base.action.NotificationEmergencyContactsActionEnum;
import nl.daldevio.android.link.library.link.notification.request.NotificationAutoSleepActionRequest;
import nl.daldevio.android.link.library.link.notification.request.NotificationEmergencyContactsActionRequest;
import nl.daldevio.android.link.library.link.notification.request.NotificationSecurityActionRequest;
import nl.daldevio.android.link.library.link.notification.security.action.NotificationSecurityActionEnum;
import nl.daldevio.android.link.library.link.optical.OpticalSettingRequest;
import nl.daldevio.android.link.library.link.preset.model.LinkPresetEnum;
import nl.daldevio.android.link.library.link.preset.request.LinkPresetGetRequest;
import nl.daldevio.android.link.library.link.preset.request.LinkPresetSetRequest;
import nl.daldevio.android.link.library.link.preventive.request.PreventiveSettingsRequest;
import nl.daldevio.android.link.library.link.reset.request.LinkResetRequest;
import nl.daldevio.android.link.library.link.reset.response.LinkResetResponse;
import nl.daldevio.android.link.library.link.room.model.RoomModel;
import nl.daldevio.android.link.library.link.room.request.RoomCreateRequest;
import nl.daldevio.android.link.library.link.room.request.RoomDetailRequest;
import nl.daldevio.android.link.library.link.room.request.RoomNameEditRequest;
import nl.daldevio.android.link.library.link.room.request.RoomRemoveRequest;
import nl.daldevio.android.link.library.link.room.request.RoomsListRequest;
import nl.daldevio.android.link.library.link.room.response.RoomDetailsResponse;
import nl.daldevio.android.link.library.link.safety.request.GetSafetySettingsRequest;
import nl.daldevio.android.link.library.link.safety.request.SetSafetySettingsRequest;
import nl.daldevio.android.link.library.link.safety.response.SafetySettingsResponse;
import nl.daldevio.android.link.library.link.security.request.SecuritySettingsRequest;
import nl.daldevio.android.link.library.link.security.request.SetAlarmDelayRequest;
import nl.daldevio.android.link.library.link.shop.model.ShopItemModel;
import nl.daldevio.android.link.library.link.shop.request.ShopItemsRequest;
import nl.daldevio.android.link.library.link.timer.model.TimerTaskModel;
import nl.daldevio.android.link.library.link.timer.request.DeviceTimersGetRequest;
import nl.daldevio.android.link.library.link.timer.request.TimerCreateRequest;
import nl.daldevio.android.link.library.link.timer.request.TimerEditRequest;
import nl.daldevio.android.link.library.link.timer.request.TimerGetRequest;
import nl.daldevio.android.link.library.link.timer.request.TimerRemoveRequest;
import nl.daldevio.android.link.library.link.update.request.ForceDownloadRequest;
import nl.daldevio.android.link.library.link.update.request.StartUpdateRequest;
import nl.daldevio.android.link.library.link.update.request.UpdateInfoRequest;
import nl.daldevio.android.link.library.link.update.response.StartUpdateResponse;
import nl.daldevio.android.link.library.link.update.response.UpdateInfoResponse;
import nl.daldevio.android.link.library.link.user.User;
import nl.daldevio.android.link.library.link.user.request.UserInfoGetRequest;
import nl.daldevio.android.link.library.link.user.request.UserListRequest;
import nl.daldevio.android.link.library.link.user.request.notifications.UserAutoSleepNotificationSetRequest;
import nl.daldevio.android.link.library.link.user.request.notifications.UserGeofenceNotificationSetRequest;
import nl.daldevio.android.link.library.link.user.request.notifications.UserPreventiveLightingNotificationSetRequest;
import nl.daldevio.android.link.library.link.user.request.notifications.UserPushButtonToggleSetRequest;

public class LinkRequestHandler {

    /**
     * Queue that receives nearly every request built in this class. Java initializes static fields
     * in textual order before running the static block, so both queues are fetched before the
     * mapper modules are registered. The reference is taken once at class initialization and never
     * reassigned anywhere in this class.
     */
    private static CloudRequestQueue queue = CloudConnection.getRequestQueue();
    /**
     * Second queue, obtained from CloudConnection.getThirdRequestQueue(). setGeofenceStatus is its
     * only user here, so whatever this queue does differently applies to geofence status events
     * alone.
     */
    private static CloudRequestQueue alwaysRetryQue = CloudConnection.getThirdRequestQueue();

    static {
        // Each registration wraps one custom serializer or deserializer in its own SimpleModule
        // and registers it on the process-wide LibObjectMapper instance. The block runs once, when
        // the class is first initialized, and that happens before the body of the first static
        // method called here executes. Code that reads these types through the mapper therefore
        // only sees these handlers once this class has been initialized.
        SimpleModule devices = new SimpleModule();
        devices.addDeserializer(DeviceModel.class, new DeviceModelDeserializer());
        LibObjectMapper.getInstance().registerModule(devices);

        // Unlike the other four modules, this one adds a serializer, so it changes how
        // DeviceTypeEnum values are written through the mapper, not how responses are read.
        SimpleModule devices_enum = new SimpleModule();
        devices_enum.addSerializer(DeviceTypeEnum.class, new CustomDeviceTypeSerializer());
        LibObjectMapper.getInstance().registerModule(devices_enum);

        SimpleModule deviceActions = new SimpleModule();
        deviceActions.addDeserializer(DeviceActionModel.class, new DeviceActionModelDeserializer());
        LibObjectMapper.getInstance().registerModule(deviceActions);

        // TaskModelV19 is the result type of the V19 automation methods below (an array from
        // getAutomationTasksV19, a single task from edit, create and remove), and reading it
        // through the mapper is routed through TaskDeviceTypeDeserializer.
        SimpleModule tasks = new SimpleModule();
        tasks.addDeserializer(TaskModelV19.class, new TaskDeviceTypeDeserializer());
        LibObjectMapper.getInstance().registerModule(tasks);

		// EndpointModel values decode through EndPointDeserializer.
		SimpleModule endpoints = new SimpleModule();
		endpoints.addDeserializer(EndpointModel.class, new EndPointDeserializer());
		// EndpointModel is also the element type of the endpoint list that setSmartSwitchesDevices
		// hands to its request.
		LibObjectMapper.getInstance().registerModule(endpoints);
    }

    /**
     * Removes one device by its numeric id. The success listener is typed for a
     * DeviceRemoveResponse, and the method returns nothing, so callers must react inside result or
     * error.
     */
    public static void removeDevice(GatewayConnection connection, int id, Response.Listener<DeviceRemoveResponse> result, Response.ErrorListener error){
        DeviceRemoveRequest request = new DeviceRemoveRequest(connection, id, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * headToken and the receiver id go into ReceiverUpdateTargetRequest in that order. Here the id
     * is a String, while requestReceiver and removeReceiver take an int. The listener is typed
     * Object, so no specific response model is promised.
     */
    public static void updateTargetReceiver(GatewayConnection connection, String headToken, String id,  Response.Listener<Object> result, Response.ErrorListener error){
        ReceiverUpdateTargetRequest request = new ReceiverUpdateTargetRequest(connection, headToken, id, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * The three Strings are forwarded in the order type, token, id. Because all three share one
     * type, swapping them still compiles, and the request then gets each value in the wrong role.
     */
    public static void registerNotificationReceiver(GatewayConnection connection, String type, String token, String id, Response.Listener<ReceiverPushRegisterResponse> result, Response.ErrorListener error){
        ReceiverPushRegisterRequest request = new ReceiverPushRegisterRequest(connection, type, token, id, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Adds a receiver through the V4 request. addReceiverV5 below is the variant that also carries
     * a subscribe flag.
     */
    public static void addReceiver(GatewayConnection connection, ReceiverModel receiver, Response.Listener<Object> result, Response.ErrorListener error){
        ReceiverAddRequestV4 request = new ReceiverAddRequestV4(connection, receiver, result, error );
        queue.addToRequestQueue(request);
    }

	/**
	 * Same flow as addReceiver, except that it builds ReceiverAddRequestV5 and forwards subscribe
	 * as well. The listener is still typed Object.
	 */
	public static void addReceiverV5(GatewayConnection connection, ReceiverModel receiver, boolean subscribe, Response.Listener<Object> result, Response.ErrorListener error){
		ReceiverAddRequestV5 request = new ReceiverAddRequestV5(connection, receiver, subscribe, result, error );
		queue.addToRequestQueue(request);
	}

    /**
     * Fetches the home cards through ApiHomeRequest, and the decoded ApiHomeResponse reaches
     * result.
     */
    public static void requestCards(GatewayConnection connection, Response.Listener<ApiHomeResponse> result, Response.ErrorListener error){
        ApiHomeRequest request = new ApiHomeRequest(connection, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * First of two setLampState overloads, chosen at compile time from the static types of result
     * and state. A LedSingleChStateModel with a LedSingleChLightModel listener lands here, and a
     * multi-channel pair lands in the next overload. A mixed pair matches neither and doesn't
     * compile. LampActionRequest takes result right after connection, while DimmerActionRequest
     * and EnergySwitchActionRequest take it after state.
     */
    public static void setLampState(GatewayConnection connection, Response.Listener<LedSingleChLightModel> result, int id, LedSingleChStateModel state, Response.ErrorListener error) {
        LampActionRequest request = new LampActionRequest(connection, result, id, state, error);

        queue.addToRequestQueue(request);
    }

    /**
     * Multi-channel overload with the same flow: a LedMultiChStateModel goes out and a
     * LedMultiChLightModel comes back to result.
     */
    public static void setLampState(GatewayConnection connection, Response.Listener<LedMultiChLightModel> result, int id, LedMultiChStateModel state, Response.ErrorListener error) {
        LampActionRequest request = new LampActionRequest(connection, result, id, state, error);
        queue.addToRequestQueue(request);
    }

    /**
     * The public signature lists result before id and state, matching setLampState, but
     * DimmerActionRequest expects id, state, result. The reordering happens here, so callers keep
     * one argument order across the lamp, dimmer and energy switch setters.
     */
    public static void setDimmerState(GatewayConnection connection, Response.Listener<DimmerSocketModel> result, int id, DimmerSocketStateModel state, Response.ErrorListener error) {
        DimmerActionRequest request = new DimmerActionRequest(connection, id, state, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Same reordering as setDimmerState: id and state go ahead of result in the
     * EnergySwitchActionRequest constructor. The listener receives an EnergySwitchModel.
     */
    public static void setEnergySwitchState(GatewayConnection connection, Response.Listener<EnergySwitchModel> result, int id, EnergySwitchStateModel state, Response.ErrorListener error) {
        EnergySwitchActionRequest request = new EnergySwitchActionRequest(connection, id, state, result, error);
        queue.addToRequestQueue(request);

    }

    /**
     * Builds a StopActionRequest for a single device. The raw Listener type leaves the payload
     * unchecked, so result receives whatever the request delivers as a plain Object, and a wrong
     * cast in the caller fails only at run time.
     */
    public static void doStopDeviceAction(GatewayConnection connection, int deviceId, Response.Listener result, Response.ErrorListener error) {
        StopActionRequest request = new StopActionRequest(connection, deviceId, result, error );
        queue.addToRequestQueue(request);
    }

    /**
     * Connects a device identified by its type and serial number. The result is typed as the base
     * DeviceModel, so a caller that needs a concrete model has to check the runtime class of what
     * arrives.
     */
    public static void connectDevice(GatewayConnection connection, DeviceTypeEnum type, String serialnumber, Response.Listener<DeviceModel> result, Response.ErrorListener error){
        DeviceConnectRequest request = new DeviceConnectRequest(connection, type, serialnumber, result, error );
        queue.addToRequestQueue(request);
    }

    /**
     * Fetches one device by id as a base DeviceModel. getDeviceDetails and getDeviceDetailsV3 take
     * the same id but deliver different response types.
     */
    public static void getDevice(GatewayConnection connection, int id, Response.Listener<DeviceModel> result, Response.ErrorListener error){
        DeviceGetRequest request = new DeviceGetRequest(connection, id, result, error );
        queue.addToRequestQueue(request);
    }

    /**
     * Uses the imported DeviceDetailsRequest and delivers a DeviceDetailsResponse from the
     * response.v1 package.
     */
    public static void getDeviceDetails(GatewayConnection connection, int id, Response.Listener<DeviceDetailsResponse> result, Response.ErrorListener error){
        DeviceDetailsRequest request = new DeviceDetailsRequest(connection, id, result, error );
        queue.addToRequestQueue(request);
    }

	/**
	 * The v3 request has the same simple name as the imported DeviceDetailsRequest, and Java
	 * cannot import two types with one simple name, so it is written fully qualified here. Its
	 * result type is DeviceDetailsResponseV3.
	 */
	public static void getDeviceDetailsV3(GatewayConnection connection, int id, Response.Listener<DeviceDetailsResponseV3> result, Response.ErrorListener error){
		nl.daldevio.android.link.library.link.device.request.v3.DeviceDetailsRequest request = new nl.daldevio.android.link.library.link.device.request.v3.DeviceDetailsRequest(connection, id, result, error );
		queue.addToRequestQueue(request);
	}

	/**
     * Historical device events recorded by Link
     */
    public static void getDeviceEvents(GatewayConnection connection, int deviceId, Response.Listener<DeviceHistoryEventV3[]> result, Response.ErrorListener error) {
        DeviceEventsRequest request = new DeviceEventsRequest(connection, deviceId, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Adds daysAgo to the overload above, and the value goes unchanged into the
     * DeviceEventsRequest constructor. No range check happens here, so zero or negative values
     * reach the request as given. Both overloads deliver an array of DeviceHistoryEventV3.
     */
    public static void getDeviceEvents(GatewayConnection connection, int deviceId, int daysAgo, Response.Listener<DeviceHistoryEventV3[]> result, Response.ErrorListener error) {
        DeviceEventsRequest request = new DeviceEventsRequest(connection, deviceId, daysAgo, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Lists the devices as a DeviceModel array, with every element typed as the base class.
     */
    public static void getListDevices(GatewayConnection connection, Response.Listener<DeviceModel[]> result, Response.ErrorListener error){
        ListDevicesRequest request = new ListDevicesRequest(connection, result, error );
        queue.addToRequestQueue(request);
    }

    /**
     * Sends a whole DeviceModel. editDeviceName below changes only the name and needs just the id.
     */
    public static void editDevice(GatewayConnection connection, DeviceModel deviceModel, Response.Listener<DeviceModel> result, Response.ErrorListener error){
        DeviceEditRequest request = new DeviceEditRequest(connection, deviceModel, result, error );
        queue.addToRequestQueue(request);
    }

    /**
     * Builds and queues the reset straight away; there is no confirmation step in this method, so
     * any guarding must happen in the caller. The LinkResetResponse reaches result.
     */
    public static void resetLink(GatewayConnection connection, Response.Listener<LinkResetResponse> result, Response.ErrorListener error) {
        LinkResetRequest request = new LinkResetRequest(connection, result, error );
        queue.addToRequestQueue(request);
    }


    /**
     * Queries firmware update information. forceDownload delivers the same UpdateInfoResponse
     * type.
     */
    public static void getFirmwareUpdateInfo(GatewayConnection connection, Response.Listener<UpdateInfoResponse> result, Response.ErrorListener error){
        UpdateInfoRequest request = new UpdateInfoRequest(connection, result, error );
        queue.addToRequestQueue(request);
    }


    /**
     * This overload leaves out early_access and uses the StartUpdateRequest constructor without
     * it. The next overload forwards the flag.
     */
    public static void startFirmwareUpdate( GatewayConnection connection, String username, Response.Listener<StartUpdateResponse> result, Response.ErrorListener error){
        StartUpdateRequest request = new StartUpdateRequest(connection, username, result, error );
        queue.addToRequestQueue(request);
    }

    /**
     * Puts early_access in front of username. Which StartUpdateRequest constructor runs is decided
     * at compile time by whether the flag is supplied.
     */
    public static void startFirmwareUpdate( GatewayConnection connection, boolean early_access, String username, Response.Listener<StartUpdateResponse> result, Response.ErrorListener error){
        StartUpdateRequest request = new StartUpdateRequest(connection, early_access, username, result, error );
        queue.addToRequestQueue(request);
    }

    /**
     * Requests a handshake, and the decoded HandshakeModel arrives in result.
     */
    public static void requestHandshake(GatewayConnection connection, Response.Listener<HandshakeModel> result, Response.ErrorListener error){
        HandshakeRequest request = new HandshakeRequest(connection, result, error );
        queue.addToRequestQueue(request);

    }

    /**
     * Lists the rooms as a RoomModel array. requestRoom gives a RoomDetailsResponse for a single
     * id instead.
     */
    public static void requestRooms(GatewayConnection connection, Response.Listener<RoomModel[]> result, Response.ErrorListener error){
        RoomsListRequest request = new RoomsListRequest(connection, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Fetches one room by roomId. The result type is RoomDetailsResponse, not the RoomModel that
     * createNewRoom and editRoomName deliver.
     */
    public static void requestRoom(GatewayConnection connection, int roomId, Response.Listener<RoomDetailsResponse> result, Response.ErrorListener error){
        RoomDetailRequest request = new RoomDetailRequest(connection, roomId, result, error);
        queue.addToRequestQueue(request);

    }

    /**
     * Lists the receivers as a ReceiverModel array.
     */
    public static void requestReceivers(GatewayConnection connection, Response.Listener<ReceiverModel[]> result, Response.ErrorListener error){
        ReceiversGetRequest request = new ReceiversGetRequest(connection, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Fetches one receiver by its int id as a ReceiverModel.
     */
    public static void requestReceiver(GatewayConnection connection, int receiverId, Response.Listener<ReceiverModel> result, Response.ErrorListener error){
        ReceiverGetRequest request = new ReceiverGetRequest(connection, receiverId, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Sends the whole ReceiverModel and gets a ReceiverModel back in result.
     */
    public static void editReceiver(GatewayConnection connection, ReceiverModel receiverModel, Response.Listener<ReceiverModel> result, Response.ErrorListener error){
        ReceiverEditRequest request = new ReceiverEditRequest(connection, receiverModel, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Removes a receiver by its int id. The listener is typed Object, so no response model is
     * promised.
     */
    public static void removeReceiver(GatewayConnection connection, int receiverId, Response.Listener<Object> result, Response.ErrorListener error){
        ReceiverRemoveRequest request = new ReceiverRemoveRequest(connection, receiverId, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Sets the preset from the enum value. getPreset reads it back as a LinkPresetEnum, while this
     * setter's listener is typed Object.
     */
    public static void setPreset(GatewayConnection connection, LinkPresetEnum preset, Response.Listener<Object> result, Response.ErrorListener error){
        LinkPresetSetRequest request = new LinkPresetSetRequest(connection, preset, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Builds the same TimerGetRequest, with the same arguments, as getTimerTask further down, so
     * the two names lead to the same request.
     */
    public static void requestTimer(GatewayConnection connection, int timerId, Response.Listener<TimerTaskModel> result, Response.ErrorListener error){
        TimerGetRequest request = new TimerGetRequest(connection, timerId, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Sends a full TimerTaskModel and expects one back in result, just as editTimer does; only the
     * request type differs.
     */
    public static void createTimer(GatewayConnection connection, TimerTaskModel timerTaskModel, Response.Listener<TimerTaskModel> result, Response.ErrorListener error){
        TimerCreateRequest request = new TimerCreateRequest(connection, timerTaskModel, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Edits a timer by sending the whole TimerTaskModel rather than single fields.
     */
    public static void editTimer(GatewayConnection connection, TimerTaskModel timerTaskModel, Response.Listener<TimerTaskModel> result, Response.ErrorListener error){
        TimerEditRequest request = new TimerEditRequest(connection, timerTaskModel, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Removes a timer by id. The listener is raw, so its payload reaches the caller as an
     * unchecked Object.
     */
    public static void removeTimer(GatewayConnection connection, int timerId, Response.Listener result, Response.ErrorListener error){
        TimerRemoveRequest request = new TimerRemoveRequest(connection, timerId, result, error);
        queue.addToRequestQueue(request);
    }
    /**
     * Fetches the shop items as a ShopItemModel array.
     */
    public static void getShopItems(GatewayConnection connection, Response.Listener<ShopItemModel[]> result, Response.ErrorListener error) {
        ShopItemsRequest request = new ShopItemsRequest(connection, result, error);
        queue.addToRequestQueue(request);

    }

    /**
     * Requests the last-24-hours graph data for one device, delivered as a Last24HourGraphModel.
     */
    public static void requestLast24HourGraphs(GatewayConnection connection, int deviceId, Response.Listener<Last24HourGraphModel> result, Response.ErrorListener error){
        Last24HoursGraphRequest request = new Last24HoursGraphRequest(connection, deviceId, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * The listener is typed Void, and the only value of that type is null, so on success result
     * can only be called with null; the call itself is the signal.
     */
    public static void requestSmokeSkipTest(GatewayConnection connection, int deviceId, Response.Listener<Void> result, Response.ErrorListener error){
        SmokeSkipTestRequest request = new SmokeSkipTestRequest(connection, deviceId, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Requests the core data through CoreRequest and delivers a CoreResponse.
     */
    public static void requestCoreResponse(GatewayConnection connection, Response.Listener<CoreResponse> result, Response.ErrorListener error){
        CoreRequest request = new CoreRequest(connection, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Overload that creates a room from its name alone. Calling createNewRoom with a literal null
     * as the second argument is ambiguous between the String and RoomModel overloads and doesn't
     * compile.
     */
    public static void createNewRoom(GatewayConnection connection, String roomName, Response.Listener<RoomModel> result, Response.ErrorListener error){
        RoomCreateRequest request = new RoomCreateRequest(connection, roomName, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Overload that sends a full RoomModel. It uses the RoomCreateRequest constructor taking a
     * model instead of a name.
     */
    public static void createNewRoom(GatewayConnection connection, RoomModel roomModel, Response.Listener<RoomModel> result, Response.ErrorListener error){
        RoomCreateRequest request = new RoomCreateRequest(connection, roomModel, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Removes a room by roomId. The listener is typed Object.
     */
    public static void removeRoom(GatewayConnection connection, int roomId, Response.Listener<Object> result, Response.ErrorListener error){
        RoomRemoveRequest request = new RoomRemoveRequest(connection, roomId, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Renames the room with the given id and expects the updated RoomModel in result.
     */
    public static void editRoomName(GatewayConnection connection, int id, String roomName, Response.Listener<RoomModel> result, Response.ErrorListener error){
        RoomNameEditRequest request = new RoomNameEditRequest(connection, id, roomName, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * This forceDownload overload leaves out earlyAccess. The next one forwards it ahead of
     * firmwareVersion, and both deliver an UpdateInfoResponse.
     */
    public static void forceDownload(GatewayConnection connection, String firmwareVersion, Response.Listener<UpdateInfoResponse> result, Response.ErrorListener error) {
        ForceDownloadRequest request = new ForceDownloadRequest(connection, firmwareVersion, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * The early-access overload; the flag goes to ForceDownloadRequest in front of
     * firmwareVersion.
     */
    public static void forceDownload(GatewayConnection connection, boolean earlyAccess, String firmwareVersion, Response.Listener<UpdateInfoResponse> result, Response.ErrorListener error) {
        ForceDownloadRequest request = new ForceDownloadRequest(connection, earlyAccess, firmwareVersion, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Changes only the name of the device with deviceId and expects the updated DeviceModel back.
     */
    public static void editDeviceName(GatewayConnection connection, int deviceId, String deviceName, Response.Listener<DeviceModel> result, Response.ErrorListener error) {
        DeviceNameEditRequest request = new DeviceNameEditRequest(connection, deviceId, deviceName, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Uses NotificationUpdateTargetRequest from the easyonline notification package, not the
     * ReceiverUpdateTargetRequest behind updateTargetReceiver. The four Strings are forwarded in
     * the order notificationToken, apiToken, Ip, receiverId, and since they share one type, a swap
     * compiles silently.
     */
    public static void updateNotificationReceiver(GatewayConnection connection, String notificationToken, String apiToken, String Ip, String receiverId, Response.Listener result, Response.ErrorListener error ) {
        NotificationUpdateTargetRequest request = new NotificationUpdateTargetRequest(connection, notificationToken, apiToken, Ip, receiverId, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * The settings map uses Integer keys and Boolean values and is passed to
     * PreventiveSettingsRequest as given. editSecuritySettings, editOpticalSettings and
     * coKillSwitch take the same map shape but each goes to its own request type.
     */
    public static void editPreventiveSettings(GatewayConnection connection, Map<Integer, Boolean> settings, Response.Listener result, Response.ErrorListener error){
        PreventiveSettingsRequest request = new PreventiveSettingsRequest(connection, settings, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Same map shape as editPreventiveSettings, sent through SecuritySettingsRequest.
     */
    public static void editSecuritySettings(GatewayConnection connection, Map<Integer, Boolean> settings, Response.Listener result, Response.ErrorListener error){
        SecuritySettingsRequest request = new SecuritySettingsRequest(connection, settings, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Same map shape again, sent through OpticalSettingRequest.
     */
    public static void editOpticalSettings(GatewayConnection connection, Map<Integer, Boolean> settings, Response.Listener result, Response.ErrorListener error){
        OpticalSettingRequest request = new OpticalSettingRequest(connection, settings, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * targetSensors maps each Integer key to a list of Integer values and is handed unchanged to
     * ChimeConnectPushButtonRequest.
     */
    public static void chimeConnectPushButton(GatewayConnection connection, Map<Integer, List<Integer>> targetSensors, Response.Listener result, Response.ErrorListener error) {
        ChimeConnectPushButtonRequest request = new ChimeConnectPushButtonRequest(connection, targetSensors, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Same request and arguments as requestTimer; both are kept as separate entry points.
     */
    public static void getTimerTask(GatewayConnection connection, int timerTaskId, Response.Listener<TimerTaskModel> result, Response.ErrorListener error ) {
        TimerGetRequest request = new TimerGetRequest(connection, timerTaskId, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Lists all timers of one device as a TimerTaskModel array, looked up by deviceId rather than
     * by timer id.
     */
    public static void getDeviceTimerTasks(GatewayConnection connection, int deviceId, Response.Listener<TimerTaskModel[]> result, Response.ErrorListener error ) {
        DeviceTimersGetRequest request = new DeviceTimersGetRequest(connection, deviceId, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Forwards a free-form action String together with an enum type. Only the enum restricts its
     * value at compile time, so the String reaches the request unchecked.
     */
    public static void sendEmergencyContactAction(GatewayConnection connection, String action, NotificationEmergencyContactsActionEnum type, Response.Listener response, Response.ErrorListener error) {
        NotificationEmergencyContactsActionRequest request = new NotificationEmergencyContactsActionRequest(connection, action, type, response, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Reads the current inform delay, delivered as a GetInformDelayResponse. setInformDelay writes
     * it using the enum.
     */
    public static void getInformDelay(GatewayConnection connection, Response.Listener<GetInformDelayResponse> result, Response.ErrorListener error) {
        GetInformDelayRequest request = new GetInformDelayRequest(connection, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Because delay is an InformDelayEnum, only the values that enum declares can be sent.
     */
    public static void setInformDelay(GatewayConnection connection, InformDelayEnum delay, Response.Listener response, Response.ErrorListener error) {
        SetInformDelayRequest request = new SetInformDelayRequest(connection, delay, response, error);
        queue.addToRequestQueue(request);
    }

    /**
     * delay is a boxed Integer, so a null can be passed, and it reaches SetAlarmDelayRequest
     * unchanged because no check happens here.
     */
    public static void setAlarmDelay(GatewayConnection connection, Integer delay, Response.Listener response, Response.ErrorListener error) {
        SetAlarmDelayRequest request = new SetAlarmDelayRequest(connection, delay, response, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Triggers the emergency test SMS request. It takes no arguments beyond the connection and the
     * listeners.
     */
    public static void emergencyTestSmsRequest(GatewayConnection connection, Response.Listener response, Response.ErrorListener error) {
        EmergencyTestSmsRequest request = new EmergencyTestSmsRequest(connection, response, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Each of these user notification setters forwards a single boolean to its own request type.
     * This one targets preventive lighting notifications.
     */
    public static void setUserPreventiveLighting(GatewayConnection connection, boolean enableNotifications, Response.Listener response, Response.ErrorListener error) {
        UserPreventiveLightingNotificationSetRequest request = new UserPreventiveLightingNotificationSetRequest(connection, enableNotifications, response, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Same single-boolean shape, sent through UserGeofenceNotificationSetRequest. toggleGeofencing
     * further down is a different call that also needs a user UUID.
     */
    public static void setGeofenceNotifications(GatewayConnection connection, boolean enableNotifications, Response.Listener response, Response.ErrorListener error) {
        UserGeofenceNotificationSetRequest request = new UserGeofenceNotificationSetRequest(connection, enableNotifications, response, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Same single-boolean shape, sent through UserAutoSleepNotificationSetRequest.
     */
    public static void setAutoSleepNotification(GatewayConnection connection, boolean enableNotifications, Response.Listener response, Response.ErrorListener error) {
        UserAutoSleepNotificationSetRequest request = new UserAutoSleepNotificationSetRequest(connection, enableNotifications, response, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Reads the preset back as a LinkPresetEnum, the same type setPreset sends.
     */
    public static void getPreset(GatewayConnection connection,   Response.Listener<LinkPresetEnum> response, Response.ErrorListener error) {
        LinkPresetGetRequest request = new LinkPresetGetRequest(connection, response, error);
        queue.addToRequestQueue(request);
    }

    //////////////////// AUTOMATION V19 //////////////////////////
    public static void getAutomationTasksV19(GatewayConnection connection, Response.Listener<TaskModelV19[]> result, Response.ErrorListener error) {
        GetAutomationTasksV19Request request = new GetAutomationTasksV19Request(connection, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Sends the whole updated task and expects the stored TaskModelV19 back.
     */
    public static void editAutomationTaskV19(GatewayConnection connection, TaskModelV19 updatedTask, Response.Listener<TaskModelV19> result, Response.ErrorListener error) {
        EditAutomationTaskV19Request request = new EditAutomationTaskV19Request(connection, updatedTask, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Creates a task from a full TaskModelV19. It has the same shape as editAutomationTaskV19 but
     * uses a different request type.
     */
    public static void createAutomationTaskV19(GatewayConnection connection, TaskModelV19 task, Response.Listener<TaskModelV19> result, Response.ErrorListener error) {
        CreateAutomationTaskV19Request request = new CreateAutomationTaskV19Request(connection, task, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Deletes a task by id. The listener is still typed TaskModelV19, so a response for the
     * removed task is expected rather than an empty one.
     */
    public static void removeAutomationTaskV19(GatewayConnection connection, int id, Response.Listener<TaskModelV19> result, Response.ErrorListener error) {
        DeleteAutomationTaskV19Request request = new DeleteAutomationTaskV19Request(connection, id, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Auto-sleep has its own model and request, separate from the general task calls above, and
     * returns the updated AutoSleepModel.
     */
    public static void editAutoSleepTaskV19(GatewayConnection connection, AutoSleepModel updatedAutoSleep, Response.Listener<AutoSleepModel> result, Response.ErrorListener error) {
        EditAutoSleepV19Request request = new EditAutoSleepV19Request(connection, updatedAutoSleep, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Sends one auto-sleep action from NotificationAutoSleepActionEnum. The raw listener leaves
     * the payload untyped.
     */
    public static void doAutoSleepAction(GatewayConnection connection, NotificationAutoSleepActionEnum action, Response.Listener response, Response.ErrorListener error) {
        NotificationAutoSleepActionRequest request = new NotificationAutoSleepActionRequest(connection, action, response, error);
        queue.addToRequestQueue(request);
    }

    /**
     * pinCode is forwarded as given next to the action enum; no validation happens here.
     */
    public static void doSecurityAction(GatewayConnection connection, NotificationSecurityActionEnum action,  String pinCode, Response.Listener response, Response.ErrorListener error) {
        NotificationSecurityActionRequest request = new NotificationSecurityActionRequest(connection, action, pinCode, response, error);
        queue.addToRequestQueue(request);
    }

    /**
     * The only method that uses alwaysRetryQue instead of queue, and the only one that returns its
     * request, so the caller keeps a reference to the exact object that was queued.
     */
    public static GeofenceEventRequest setGeofenceStatus(GatewayConnection connection, GeofenceStatusModel status, Response.Listener response, Response.ErrorListener error) {
        GeofenceEventRequest request = new GeofenceEventRequest(connection, status, response, error);
        alwaysRetryQue.addToRequestQueue(request);
        return request;
    }

    /**
     * Fetches the gateway information as a LinkInfo.
     */
    public static void getLinkInfo(GatewayConnection connection, Response.Listener<LinkInfo> result, Response.ErrorListener error) {
        LinkInfoRequest request = new LinkInfoRequest(connection, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Fetches the current user as a User.
     */
    public static void getUserInfo(GatewayConnection connection, Response.Listener<User> result, Response.ErrorListener error) {
        UserInfoGetRequest request = new UserInfoGetRequest(connection, result, error);
        queue.addToRequestQueue(request);
    }


    /**
     * Needs the user's UUID along with the flag and returns the updated User.
     * setGeofenceNotifications, by contrast, only forwards a boolean.
     */
    public static void toggleGeofencing(GatewayConnection connection, String userUuid, boolean geofencingEnabled, Response.Listener<User> response, Response.ErrorListener error) {
        GeofenceToggleRequest request = new GeofenceToggleRequest(connection, userUuid, geofencingEnabled, response, error);
        queue.addToRequestQueue(request);

    }


    /**
     * This setLinkLocation overload sends only coordinates. The boxed Doubles may be null and are
     * passed through unchecked.
     */
    public static void setLinkLocation(GatewayConnection connection, Double latitude, Double longitude, Response.Listener result, Response.ErrorListener error) {
        LinkLocationEditRequest request = new LinkLocationEditRequest(connection, latitude, longitude, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Adds a name after the coordinates and uses the LinkLocationEditRequest constructor that
     * takes it.
     */
    public static void setLinkLocation(GatewayConnection connection, Double latitude, Double longitude, String name, Response.Listener result, Response.ErrorListener error) {
        LinkLocationEditRequest request = new LinkLocationEditRequest(connection, latitude, longitude, name, result, error);
        queue.addToRequestQueue(request);
    }

    //////// WEB INTEGRATIONS
    public static void discoveryIntegration(GatewayConnection connection, DeviceTypeEnum type, Response.Listener<DiscoveryIntegrationResponse> result, Response.ErrorListener error) {
        // Starts discovery for an account-based integration selected by DeviceTypeEnum, which is
        // also the type the serializer registered above writes through the mapper.
        DiscoveryIntegrationRequest request = new DiscoveryIntegrationRequest(connection, type, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Narrows discovery to one identifier of the given integration type. Its
     * DiscoveryIdentifierResponse is what pairWebEndPoint takes as input.
     */
    public static void discoveryIdentifier(GatewayConnection connection, DeviceTypeEnum type, String identifier, Response.Listener<DiscoveryIdentifierResponse> result, Response.ErrorListener error) {
        DiscoveryIdentifierRequest request = new DiscoveryIdentifierRequest(connection, type, identifier, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Checks whether an account for the given integration type is authorized and delivers a
     * CheckAuthorizedAccountResponse.
     */
    public static void checkIntegrationAccount(GatewayConnection connection, DeviceTypeEnum type, Response.Listener<CheckAuthorizedAccountResponse> result, Response.ErrorListener error) {
        CheckIntegrationAccountRequest request = new CheckIntegrationAccountRequest(connection, type, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Revokes the account of the given integration type and delivers a RevokedAccountResponse.
     */
    public static void revokeIntegrationAccount(GatewayConnection connection, DeviceTypeEnum type, Response.Listener<RevokedAccountResponse> result, Response.ErrorListener error) {
        RevokeAccountRequest request = new RevokeAccountRequest(connection, type, result, error);
        queue.addToRequestQueue(request);
    }

    /**
     * Takes the DiscoveryIdentifierResponse from discoveryIdentifier as its input, so that call
     * has to finish before this one can be made. The listener is raw.
     */
    public static void pairWebEndPoint(GatewayConnection connection, DiscoveryIdentifierResponse discovery, Response.Listener result, Response.ErrorListener error) {
        PairWebEndPointRequest request = new PairWebEndPointRequest(connection, discovery, result, error );
        queue.addToRequestQueue(request);
    }

    /**
     * Builds and queues the request inline, as do the methods that follow. The users arrive as a
     * User array.
     */
    public static void getUserList(GatewayConnection connection, Response.Listener<User[]> result, Response.ErrorListener error) {
        queue.addToRequestQueue(new UserListRequest(connection, result, error));
    }

    /**
     * Sends a SceneDeviceModel and expects one back in result.
     */
    public static void addScene(GatewayConnection connection, SceneDeviceModel model, Response.Listener<SceneDeviceModel> result, Response.ErrorListener error) {
        queue.addToRequestQueue(new AddSceneRequest(connection, model, result, error));
    }

    // HUE AND SMART SWITCH INTEGRATIONS
    public static void discoverHueBridges(GatewayConnection connection, Response.Listener<LocalHueBridgeModel[]> result, Response.ErrorListener error) {
        // Delivers LocalHueBridgeModel entries, a different type from the HueBridgeModel entries
        // listHueBridges delivers.
        queue.addToRequestQueue(new DiscoverHueBridgeRequest(connection, result, error));
    }

    public static void listHueBridges(GatewayConnection connection, Response.Listener<HueBridgeModel[]> result, Response.ErrorListener error) {
        // Lists bridges as HueBridgeModel entries, the same type pairHueBridge delivers for one
        // bridge.
        queue.addToRequestQueue(new ListHueBridgesRequest(connection, result, error));
    }

    public static void pairHueBridge(GatewayConnection connection, InetAddress ip, Response.Listener<HueBridgeModel> result, Response.ErrorListener error) {
        // Pairs a bridge by its InetAddress. Because the parameter is an InetAddress rather than a
        // String, the caller resolves or parses the address before this call.
        queue.addToRequestQueue(new PairHueBridgeRequest(connection, ip, result, error));
    }

    public static void setHueDevices(GatewayConnection connection, String uuid, String apiToken, boolean doReactivateDevices, Response.Listener<Object> result, Response.ErrorListener error) {
        // Forwards the bridge uuid, an apiToken and the reactivation flag unchanged. The listener
        // is typed Object.
        queue.addToRequestQueue(new SetHueDevicesRequest(connection, uuid, apiToken, doReactivateDevices, result, error));
    }

    public static void disconnectHueBridge(GatewayConnection connection, String uuid, Response.Listener<Object> result, Response.ErrorListener error) {
        // Disconnects the bridge identified by uuid. The listener is typed Object.
        queue.addToRequestQueue(new DisconnectHueBridgeRequest(connection, uuid, result, error));
    }

    public static void listSmartSwitches(GatewayConnection connection, Response.Listener<ListSmartSwitchesResponse> result, Response.ErrorListener error) {
        // Lists the smart switches as a single ListSmartSwitchesResponse rather than an array.
        queue.addToRequestQueue(new ListSmartSwitchesRequest(connection, result, error));
    }

	public static void setSmartSwitchesDevices(GatewayConnection connection, List<BridgeModel> bridges, List<EndpointModel> endpoints, Response.Listener result, Response.ErrorListener error) {
		// Sends both lists together in one request. The listener is raw.
		queue.addToRequestQueue(new SetSmartSwitchDevicesRequest(connection, bridges, endpoints, result, error));
	}

    public static void setPushbuttonNotification(GatewayConnection connection, boolean enableNotification, Response.Listener response, Response.ErrorListener error) {
        // Another single-boolean user setting, sent through UserPushButtonToggleSetRequest.
        UserPushButtonToggleSetRequest request = new UserPushButtonToggleSetRequest(connection, enableNotification, response, error);
        queue.addToRequestQueue(request);
    }


    public static void setSafetySettings(GatewayConnection connection, boolean enableNotification, Response.Listener<SafetySettingsResponse> response, Response.ErrorListener error) {
        // Writes the safety setting from one boolean and gets the resulting
        // SafetySettingsResponse, the same type getSafetySettings delivers.
        SetSafetySettingsRequest request = new SetSafetySettingsRequest(connection, enableNotification, response, error);
        queue.addToRequestQueue(request);
    }

    public static void getSafetySettings(GatewayConnection connection, Response.Listener<SafetySettingsResponse> response, Response.ErrorListener error) {
        // Reads the safety settings as a SafetySettingsResponse.
        GetSafetySettingsRequest request = new GetSafetySettingsRequest(connection, response, error);
        queue.addToRequestQueue(request);
    }

	public static void doIntegrationDeviceAction(GatewayConnection connection, int deviceId, SwitchStateStatus newState, Response.Listener result, Response.ErrorListener error) {
		// Passes deviceId before newState, the same order as doHueSwitchDeviceAction, which
		// differs from doSwitchDeviceAction. The raw listener leaves the payload untyped.
		queue.addToRequestQueue(new SwitchActionRequest(connection, deviceId, newState, result, error));
	}

    /**
     * newState comes before deviceId here, so this resolves to a different SwitchActionRequest
     * constructor than the integration and Hue variants; the listener gets the switch's state.
     */
    public static void doSwitchDeviceAction(GatewayConnection connection, int deviceId, SwitchStateStatus newState, Response.Listener<SwitchStateModel>  result, Response.ErrorListener error) {
        queue.addToRequestQueue(new SwitchActionRequest(connection, newState, deviceId, result, error));
    }

	public static void doHueSwitchDeviceAction(GatewayConnection connection, int deviceId, SwitchStateStatus newState, Response.Listener<HueSwitchModel> result, Response.ErrorListener error) {
		// Same SwitchActionRequest argument order as doIntegrationDeviceAction, but with a
		// HueSwitchModel listener, so the result reaches the caller typed for a Hue switch.
		queue.addToRequestQueue(new SwitchActionRequest(connection, deviceId, newState, result, error));
	}

	public static void coKillSwitch(GatewayConnection connection, Map<Integer, Boolean> settings, Response.Listener result, Response.ErrorListener error) {
		// Same Integer-to-Boolean map shape as the edit*Settings methods, sent through
		// CoKillSwitchRequest with a raw listener.
		queue.addToRequestQueue(new CoKillSwitchRequest(connection, settings, result, error));
	}
}
