/*
 * Models a mesh smoke detector. It reuses every field and the state handling of
 * SmokeDetectorModel, and adds only its device type, SWMeshSmokeDetector. Its JSON subtype is
 * resolved from the existing "type" property, falling back to this class itself.
 */
package nl.daldevio.android.link.library.link.device.model.meshsmoke.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.smoke.base.SmokeDetectorModel;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true,
        defaultImpl = MeshSmokeDetectorModel.class
)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MeshSmokeDetectorModel extends SmokeDetectorModel{

    public static final String MESH_SMOKE_DETECTOR_KEY = "sw_mesh_smoke_detector";

    public MeshSmokeDetectorModel() {
        super();
    }

    @Override
    public DeviceTypeEnum getType() {
        return DeviceTypeEnum.SWMeshSmokeDetector;
    }

}
