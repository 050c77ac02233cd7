/*
 * Writes a DeviceTypeEnum as a JSON string. It turns the enum's type string back into a
 * DeviceModel through the shared JacksonRequest mapper, then picks the output name from the class
 * that comes back. For that class check to work, DeviceModel's subtype table must map the type
 * string to the expected class. A null enum writes nothing, and an IOException is logged and
 * swallowed rather than thrown.
 */
package nl.daldevio.android.link.library.link.device.model.base;

import android.util.Log;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import nl.daldevio.android.link.library.base.request.JacksonRequest;
import nl.daldevio.android.link.library.link.device.model.base.integration.IntegrationDeviceModel;
import nl.daldevio.android.link.library.link.device.model.chime.ChimeModel;
import nl.daldevio.android.link.library.link.device.model.kingdunsmoke.KingDunSmokeDetectorModel;
import nl.daldevio.android.link.library.link.device.model.meshcodetector.MeshCoDetectorModel;

public class CustomDeviceTypeSerializer extends StdSerializer<DeviceTypeEnum> {

    private final String TAG = CustomDeviceTypeSerializer.class.getSimpleName();

    public CustomDeviceTypeSerializer(Class<DeviceTypeEnum> t) {
        super(t);
    }

    public CustomDeviceTypeSerializer() {
        // Jackson builds serializers named in @JsonSerialize(using = ...) through a no-argument
        // constructor, so this one must stay.
        this(null);
    }

    @Override
    public void serialize(DeviceTypeEnum deviceTypeEnum, JsonGenerator generator, SerializerProvider provider) {
        try {
            if (deviceTypeEnum != null) {
                // The one-field JSON goes through DeviceModel's subtype table. An unlisted name
                // falls back to DeviceModel itself, which fails every check below and is written
                // unchanged.
                DeviceModel model = JacksonRequest.mapper.readValue("{\"type\":\"" + deviceTypeEnum.getType() + "\"}", DeviceModel.class);

                if (model instanceof IntegrationDeviceModel) {
                    generator.writeString("web_device");
                } else if (model instanceof ChimeModel) {
                    generator.writeString("hw_chime");
                } else if (model instanceof MeshCoDetectorModel || model instanceof KingDunSmokeDetectorModel) {
                    generator.writeString("sw_mesh_smoke_detector");
                } else {
                    generator.writeString(deviceTypeEnum.getType());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "IOException: " + e);
        }
    }
}
