/*
 * Carries the result of the link setup call. Its fields are matched by name to JSON keys, with
 * "package" read into a DevicePackage, and unknown keys are ignored instead of failing the
 * mapping. It exposes getters only.
 */
package nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys that the server adds later will not break deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LinkSetupResponse {

    String password;
    String endpoint;
    String token;
    String identifier;

    @JsonProperty("package")
     DevicePackage pack;

    public String getPassword() {
        return password;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getToken() {
        return token;
    }

    public String getIdentifier() {
        return identifier;
    }

    public DevicePackage getPack() {
        return pack;
    }

    /**
     * The output lists all five fields as they are stored.
     */
    @Override
    public String toString() {
        return "LinkSetupResponse{" +
                "password='" + password + '\'' +
                ", endpoint='" + endpoint + '\'' +
                ", token='" + token + '\'' +
                ", identifier='" + identifier + '\'' +
                ", pack=" + pack +
                '}';
    }
}
