/*
 * Models a smoke detector device read from JSON by Jackson, with a SmokeStateModel as its state
 * and the time of its last test. The type annotation picks the subclass from the existing "type"
 * property, leaves that property readable on the object, and falls back to this class when no
 * subtype matches. Unknown JSON fields are ignored.
 */
package nl.daldevio.android.link.library.link.device.model.smoke.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.response.SectionDateTimeDeserializer;

import org.joda.time.DateTime;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        defaultImpl = SmokeDetectorModel.class,
        visible = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SmokeDetectorModel extends DeviceModel<SmokeStateModel> implements Serializable {

    public static final String SMOKE_DETECTOR_KEY = "sw_smoke_detector";

    /**
     * Filled from the "last_test" JSON field, which is parsed by SectionDateTimeDeserializer
     * rather than Jackson's default date handling.
     */
    @JsonProperty("last_test")
    @JsonDeserialize(using = SectionDateTimeDeserializer.class)
    private DateTime lastTested;

    @Override
    public DeviceTypeEnum getType() {
        // Always reports the smoke detector type, whatever value the JSON "type" field held.
        return DeviceTypeEnum.SWSmokeDetector;
    }

    public DateTime getLastTested() {
        return lastTested;
    }

    public void setLastTested(DateTime lastTested) {
        this.lastTested = lastTested;
    }
}
