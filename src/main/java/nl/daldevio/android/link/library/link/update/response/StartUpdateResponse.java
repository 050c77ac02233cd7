/*
 * Empty response type: Jackson accepts any JSON object into it and drops every field.
 */
package nl.daldevio.android.link.library.link.update.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartUpdateResponse {
}
