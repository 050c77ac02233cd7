/*
 * A read-only bridge entry: Jackson fills the private fields, and only getters are public.
 */
package nl.daldevio.android.link.library.link.integration.hue.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A Hue bridge found in the local network: its id and the IP address to pair it by.
 */
public class LocalHueBridgeModel {

    private String id;

    /**
     * The JSON key differs from the field name.
     */
    @JsonProperty("internalipaddress")
    private String ipAddress;

    public String getId() {
        return id;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
