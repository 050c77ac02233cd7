/*
 * Builds one ObjectMapper lazily under the class lock. Every caller shares this instance, so a
 * module or setting added by one caller affects all parsing.
 */
package nl.daldevio.android.link.library.base;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.joda.JodaModule;

/**
 * The one Jackson mapper of the library (JacksonRequest.mapper is this instance): Joda dates, and
 * properties the models don't know are skipped.
 */
public class LibObjectMapper {

    private static ObjectMapper instance;

    /**
     * Synchronized so that threads racing on first use still get the single, fully configured
     * instance.
     */
    public static synchronized ObjectMapper getInstance() {
        if (instance == null) {
            instance = new ObjectMapper();
            instance.registerModule(new JodaModule());
            instance.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }
        return instance;
    }
}
