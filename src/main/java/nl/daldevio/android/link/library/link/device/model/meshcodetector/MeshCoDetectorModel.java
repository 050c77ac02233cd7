/*
 * Describes a mesh carbon monoxide detector for JSON mapping by Jackson. Its state is a
 * MeshCoStateModel, given as the type argument to DeviceModel. It adds one field of its own, the
 * time of the last test, read from "last_test". getType always reports SwMeshCoDetector, whatever
 * the JSON "type" value says.
 */
package nl.daldevio.android.link.library.link.device.model.meshcodetector;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.response.SectionDateTimeDeserializer;

import org.joda.time.DateTime;

/**
 * The subtype name is read from the existing "type" property, which stays visible so it is also
 * bound to the model. When no subtype is resolved, this class is used itself.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true,
        defaultImpl = MeshCoDetectorModel.class
)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MeshCoDetectorModel extends DeviceModel<MeshCoStateModel> implements Serializable {

    public static final String MESH_CO_DETECTOR_KEY = "sw_mesh_co_detector";


    /**
     * Parsed into a Joda DateTime by SectionDateTimeDeserializer, and left null when the key is
     * absent.
     */
    @JsonProperty(value = "last_test")
    @JsonDeserialize(using = SectionDateTimeDeserializer.class)
    private DateTime lastTested;

    public MeshCoDetectorModel() {
        super();
    }

    public DateTime getLastTested() {
        return lastTested;
    }

    public void setLastTested(DateTime lastTested) {
        this.lastTested = lastTested;
    }

    @Override
    public DeviceTypeEnum getType() {
        return DeviceTypeEnum.SwMeshCoDetector;
    }
}
