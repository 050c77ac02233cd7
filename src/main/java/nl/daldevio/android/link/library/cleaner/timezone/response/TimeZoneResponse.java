/*
 * Jackson target for the cleaner settings reply; the "timezone" JSON field is bound to a Joda
 * DateTimeZone.
 */
package nl.daldevio.android.link.library.cleaner.timezone.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.joda.time.DateTimeZone;

public class TimeZoneResponse {

  @JsonProperty("timezone")
  DateTimeZone timeZone;

  public DateTimeZone getTimeZone() {
    return timeZone;
  }

  public void setTimeZone(DateTimeZone timeZone) {
    this.timeZone = timeZone;
  }


}
