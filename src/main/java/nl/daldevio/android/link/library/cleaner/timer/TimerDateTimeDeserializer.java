/*
 * Jackson deserializer for one DateTime value. It takes the token text, trims it and parses it
 * with Joda's ISO parser, keeping the offset written in the text. Blank or unparseable text maps
 * to null.
 */
package nl.daldevio.android.link.library.cleaner.timer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

import java.io.IOException;

/**
 * Reads the moment a cleaner timer runs ("executesAt"), an ISO 8601 timestamp such as
 * "2020-05-01T10:15:00+02:00", keeping its offset. Empty or unreadable text gives null (no time
 * set) instead of failing the whole reply.
 */
public class TimerDateTimeDeserializer extends JsonDeserializer<DateTime> {

    @Override
    public DateTime deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        String text = jp.getText();
        // Whitespace-only text counts as empty and gives null.
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            // withOffsetParsed keeps +02:00 in the result instead of converting to the device's
            // time zone. Text that Joda rejects throws IllegalArgumentException, which is caught
            // below.
            return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(text.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
