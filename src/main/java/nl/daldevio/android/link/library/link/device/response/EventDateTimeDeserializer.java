/*
 * Jackson deserializer that turns event timestamp text into a Joda DateTime in UTC. It tries a
 * plain pattern first and then the same pattern with a trailing zone offset. It yields null when
 * neither pattern matches.
 */
package nl.daldevio.android.link.library.link.device.response;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class EventDateTimeDeserializer extends JsonDeserializer<DateTime> {
    @Override
    public DateTime deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        DateTime dt;
        try {
            // Text without an offset is read as UTC wall time. Trailing characters such as an
            // offset make this parse throw, which leads to the fallback.
            dt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZoneUTC()
                    .parseDateTime(jp.getText());
        } catch (IllegalArgumentException e) {
            try {
                // The parsed offset sets the instant, and the result is then expressed in UTC.
                dt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss Z").withZoneUTC()
                        .parseDateTime(jp.getText());
            } catch (IllegalArgumentException ee) {
                // Unparseable text becomes a null timestamp rather than a mapping error.
                dt = null;
            }
        }
        return dt;
    }
}
