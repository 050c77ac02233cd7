/*
 * An empty Jackson target: any JSON object maps to it, and all its fields are ignored.
 */
package nl.daldevio.android.link.library.link.contact.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReceiverPushRegisterResponse {

}
