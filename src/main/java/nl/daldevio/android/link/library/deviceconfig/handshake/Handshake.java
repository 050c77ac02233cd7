/*
 * Read-only result of HandshakeRequest that exposes what the device reports about itself through
 * getters only.
 */
package nl.daldevio.android.link.library.deviceconfig.handshake;

import com.fasterxml.jackson.annotation.JsonProperty;

import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;

/**
 * What a device in configuration mode tells about itself: its type, MAC address and firmware
 * version.
 */
public class Handshake {

    /**
     * This is parsed into the gateway type enum, the same type the schedule mappings take to
     * choose a task class.
     */
    private AuthGatewayTypeEnum type;

    /**
     * The reply's snake-case key mac_address is mapped onto this field.
     */
    @JsonProperty("mac_address")
    private String macAddress;

    private String version;

    public AuthGatewayTypeEnum getType() {
        return type;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getVersion() {
        return version;
    }
}
