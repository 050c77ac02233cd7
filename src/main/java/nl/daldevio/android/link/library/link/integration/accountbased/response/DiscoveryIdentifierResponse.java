/*
 * Keeps every JSON property it reads and writes them all back, whatever their names.
 */
package nl.daldevio.android.link.library.link.integration.accountbased.response;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the gateway discovered for a device identifier. It is sent back unchanged to pair the web
 * endpoints (PairWebEndPointRequest), so every property is kept as it came.
 */
public class DiscoveryIdentifierResponse {

    /**
     * Keeps insertion order, so the properties go back out in the order they arrived.
     */
    private final Map<String, Object> properties = new LinkedHashMap<>();

    @JsonAnyGetter
    public Map<String, Object> getProperties() {
        return properties;
    }

    @JsonAnySetter
    public void setProperty(String name, Object value) {
        // A repeated name replaces the earlier value.
        properties.put(name, value);
    }
}
