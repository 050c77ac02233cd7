/*
 * Holds the online service's device listing for an account and offers filtered views of it.
 * Jackson fills the devices array with model subclasses chosen by each entry's type. The
 * getDevices overloads filter that array by enum type and the two category methods filter it by
 * interface. getGateways turns the models of one type into connection objects carrying the
 * caller's challenge and link. Every filter keeps array order, skips null entries and returns an
 * empty result when nothing matches.
 */
package nl.daldevio.android.link.library.easyonline.v1.gateway.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.climate.device.ClimateDevice;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayModel;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;
import nl.daldevio.android.link.library.kitchen.device.KitchenDevice;

public class EasyOnlineDevicesResponse {

    public int account_id;

    /**
     * Bound to the JSON key link_challenge although the field name differs.
     */
    @JsonProperty(value = "link_challenge")
    private String deviceLinkChallenge;
    private AuthGatewayModel[] devices;

    public AuthGatewayModel[] getDevices() {
        return devices;
    }

    public void setDevices(AuthGatewayModel[] devices) {
        this.devices = devices;
    }


    /**
     * Returns the models whose type equals firsItem; a null filter or null devices gives an empty
     * array, and models with a null type never match.
     */
    public AuthGatewayModel[] getDevices(AuthGatewayTypeEnum firsItem) {
        List<AuthGatewayModel> items = new ArrayList<>();
        if ((devices != null) && firsItem != null) {
            for (AuthGatewayModel authorization : devices) {
                if ((authorization != null) && firsItem == authorization.getType()) {
                    items.add(authorization);
                }
            }
        }
        return items.toArray(new AuthGatewayModel[0]);
    }

    public AuthGatewayModel[] getDevices(AuthGatewayTypeEnum[] firsItem) {
        // Wraps the array as a list view and delegates, so a null array also gives an empty
        // result.
        return getDevices(firsItem != null ? Arrays.asList(firsItem) : null);
    }

    public AuthGatewayModel[] getDevices(List<AuthGatewayTypeEnum> firsItem) {
        List<AuthGatewayModel> items = new ArrayList<>();
        if ((devices != null) && firsItem != null) {
            for (AuthGatewayModel authorization : devices) {
                // contains uses equals, so repeating a type in the filter list does not repeat
                // models in the result.
                if ((authorization != null) && firsItem.contains(authorization.type)) {
                    items.add(authorization);
                }
            }
        }
        return items.toArray(new AuthGatewayModel[0]);
    }

    public AuthGatewayModel[] getClimateDevices() {
        List<AuthGatewayModel> items = new ArrayList<>();
        if ((devices != null)) {
            for (AuthGatewayModel authorization : devices) {
                // Selection depends on the runtime class Jackson built: only subclasses
                // implementing ClimateDevice pass, so base and token models never do.
                if (authorization instanceof ClimateDevice) {
                    items.add(authorization);
                }
            }
        }
        return items.toArray(new AuthGatewayModel[0]);
    }

    public AuthGatewayModel[] getKitchenDevices() {
        List<AuthGatewayModel> items = new ArrayList<>();
        if ((devices != null)) {
            for (AuthGatewayModel authorization : devices) {
                // Same selection as the climate filter, but for classes implementing
                // KitchenDevice.
                if (authorization instanceof KitchenDevice) {
                    items.add(authorization);
                }
            }
        }
        return items.toArray(new AuthGatewayModel[0]);
    }

    public int getAccountId() {
        return account_id;
    }

    public void setAccountId(int account_id) {
        this.account_id = account_id;
    }

    public String getDeviceLinkChallenge() {
        return deviceLinkChallenge;
    }

    public void setDeviceLinkChallenge(String deviceLinkChallenge) {
        this.deviceLinkChallenge = deviceLinkChallenge;
    }

    /**
     * Builds one connection per model matching gatewayType, passing the shared challenge and link
     * with that model's identifier, name and endpoint, and null as the last argument; a null
     * gatewayType yields an empty list.
     */
    public List<GatewayConnection> getGateways(String challenge, String deviceLink, AuthGatewayTypeEnum gatewayType) {
        List<GatewayConnection> connections = new ArrayList<>();
        AuthGatewayModel[] models = getDevices(gatewayType);
        for (AuthGatewayModel model : models) {
            connections.add(new GatewayConnection(challenge, deviceLink, model.getIdentifier(), model.getName(), model.getEndpoint(), null));
        }
        return connections;
    }

    public GatewayConnection[] getGatewaysInArray(String challenge, String deviceLink, AuthGatewayTypeEnum gatewayType) {
        // Gives the same connections as getGateways, copied into an array.
        List<GatewayConnection> gateways = getGateways(challenge, deviceLink, gatewayType);
        return gateways.toArray(new GatewayConnection[0]);
    }

    @Override
    public String toString() {
        return "EasyOnlineDevicesResponse{" +
                "devices=" + Arrays.toString(devices) +
                ", account_id=" + account_id +
                ", link_challenge=" + deviceLinkChallenge +
                '}';
    }
}
