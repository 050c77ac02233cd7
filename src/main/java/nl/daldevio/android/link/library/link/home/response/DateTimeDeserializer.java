/*
 * Turns a JSON text value into a Joda DateTime expressed in the default time zone.
 */
package nl.daldevio.android.link.library.link.home.response;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeDeserializer extends JsonDeserializer<DateTime> {

    @Override
    public DateTime deserialize(JsonParser jp,
                                DeserializationContext ctxt) throws IOException {
        // Expects text matching yyyy-MM-dd HH:mm:ss followed by an offset such as +0200; text that
        // does not match makes parseDateTime throw IllegalArgumentException.
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss Z");
        DateTime d = formatter.parseDateTime(jp.getText());

        // Changes the zone but keeps the instant: 12:00 with offset +0000 becomes 14:00 where the
        // default zone is two hours ahead.
        return d.toDateTime(DateTimeZone.forTimeZone(DateTimeZone.getDefault().toTimeZone()));
    }
}
