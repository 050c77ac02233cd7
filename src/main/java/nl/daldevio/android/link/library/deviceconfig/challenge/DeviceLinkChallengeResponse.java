/*
 * Read-only holder for the device's reply to ChallengeRequest. It has getters only, so the JSON
 * mapper fills it and callers do not build it.
 */
package nl.daldevio.android.link.library.deviceconfig.challenge;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The device's answer to the account's link challenge, with its MAC address; both go to the cloud
 * with the challenge to link the device.
 */
public class DeviceLinkChallengeResponse {

    private String response;

    /**
     * The reply uses the snake-case key mac_address, which is mapped onto this field.
     */
    @JsonProperty("mac_address")
    private String macAddress;

    public String getResponse() {
        return response;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
