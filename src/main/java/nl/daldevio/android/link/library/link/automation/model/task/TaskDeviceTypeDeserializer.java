/*
 * Reads a task JSON object as a tree and may rewrite its device_type from the nested
 * device_metadata. It then binds the tree to TaskModelV19 with a separately configured mapper, so
 * the subtype list on that class picks the concrete task class. The rewrite has to come before
 * binding, because the type id is read from device_type.
 */
package nl.daldevio.android.link.library.link.automation.model.task;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.datatype.joda.JodaModule;

import java.io.IOException;
import java.util.TimeZone;

import nl.daldevio.android.link.library.link.device.response.SectionDateTimeDeserializer;

import org.joda.time.DateTime;

public class TaskDeviceTypeDeserializer extends StdDeserializer<TaskModelV19> {

    private static final String TAG = TaskDeviceTypeDeserializer.class.getSimpleName();

    public TaskDeviceTypeDeserializer() {
        super(TaskModelV19.class);
    }

    /**
     * Builds a new mapper on every call. Only fields are auto-detected, unknown properties are
     * ignored, and dates are written as ISO text with zone id in UTC. Enums go through toString in
     * both directions, and Joda DateTime values are read by SectionDateTimeDeserializer.
     */
    public ObjectMapper objectMapper() {

        // customizing object mapper in how feature type is used
        final ObjectMapper mapper = new ObjectMapper();

        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(MapperFeature.DEFAULT_VIEW_INCLUSION, true);
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        mapper.setTimeZone(TimeZone.getTimeZone("UTC"));
        mapper.configure(SerializationFeature.WRITE_DATES_WITH_ZONE_ID, true);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        mapper.enable(SerializationFeature.WRITE_ENUMS_USING_TO_STRING);
        mapper.enable(DeserializationFeature.READ_ENUMS_USING_TO_STRING);

        JodaModule module = new JodaModule();
        module.addDeserializer(DateTime.class, new SectionDateTimeDeserializer());
        mapper.registerModule(module);

        return mapper;
    }

    @Override
    public TaskModelV19 deserialize(JsonParser parser, DeserializationContext context) throws IOException {

        JsonNode root = parser.readValueAsTree();

        try {

            String overruleDeviceType = null;
            // Only a "web_device" task takes its type from device_metadata.device_type. For
            // example, {"device_type":"web_device","device_metadata":{"device_type":"hw_dimmer"}}
            // becomes "hw_dimmer" and binds to DimmerSocketTask. If the top-level device_type is
            // missing, this line throws, and both rewrites are skipped.
            if (root.has("device_metadata") && "web_device".equalsIgnoreCase(root.get("device_type").textValue())) {
                overruleDeviceType = root.get("device_metadata").get("device_type").textValue();
            }
            // textValue gives null for a non-text node, so this check skips both null and empty
            // values.
            if (overruleDeviceType != null && overruleDeviceType.length() > 0) {
                ((ObjectNode) root).put("device_type", overruleDeviceType);
                Log.v(TAG, "adjusted json integration device action for " + overruleDeviceType);
            }

            String overruleDeviceFamily = null;
            // A device_family is applied second, whatever the original device_type was, so it wins
            // over the web_device rewrite. For example, "on_off" binds as SwitchTask.
            if (root.has("device_metadata") && root.get("device_metadata").has("device_family")) {
                overruleDeviceFamily = root.get("device_metadata").get("device_family").textValue();
            }
            if (overruleDeviceFamily != null && overruleDeviceFamily.length() > 0) {
                ((ObjectNode) root).put("device_type", overruleDeviceFamily);
                Log.v(TAG, "adjusted device type smartswitch device " + overruleDeviceFamily);
            }
        } catch (Exception ex) {
            // Any failure here, including the ObjectNode cast on a non-object root, is only
            // logged. Binding still goes ahead with whatever edits were made before it.
            Log.e(TAG, "error parsing", ex);
        }

        // Binds to the base class so its subtype list chooses the class. A name that is not listed
        // yields a plain TaskModelV19.
        return objectMapper().treeToValue(root, TaskModelV19.class);
    }


}
