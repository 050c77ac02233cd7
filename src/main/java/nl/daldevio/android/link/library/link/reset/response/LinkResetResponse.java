/*
 * Unknown JSON fields are ignored, so any reply body maps onto this empty type.
 */
package nl.daldevio.android.link.library.link.reset.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LinkResetResponse
{

}
