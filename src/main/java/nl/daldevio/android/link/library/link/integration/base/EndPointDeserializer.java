/*
 * Turns endpoint JSON into an EndpointModel, first rewriting the top-level "type" field from
 * values in the metadata. deserialize reads the whole object as a tree, copies its metadata into a
 * string map, patches "type", binds the tree with a freshly configured mapper, and then attaches
 * the raw metadata map. objectMapper builds that mapper again on every call.
 */
package nl.daldevio.android.link.library.link.integration.base;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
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
import java.util.HashMap;
import java.util.TimeZone;

import nl.daldevio.android.link.library.link.automation.model.action.ActionModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.response.SectionDateTimeDeserializer;

import org.joda.time.DateTime;

/**
 * json deserializer for endpoints with extended metadata
 */
public class EndPointDeserializer extends StdDeserializer<EndpointModel> {

    private static final String TAG = EndPointDeserializer.class.getSimpleName();

    public EndPointDeserializer() {
        super(ActionModel.class);
    }

    /**
     * A new mapper is built on each call, so one deserialize can configure two of them. Only
     * fields of any access level are auto-detected, unknown properties are ignored, enums are read
     * and written by their toString, dates use UTC, and Joda DateTime values go through
     * SectionDateTimeDeserializer.
     */
    public ObjectMapper objectMapper() {
        ObjectMapper mapper = new ObjectMapper();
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
    public EndpointModel deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

        // Reading the whole object as a tree lets "type" be changed before binding.
        JsonNode node = jp.readValueAsTree();

        HashMap<String, String> metaData = null;

        try {

            if (node.has("metadata")) {
                // Every metadata value must convert to a string. If conversion throws, the catch
                // below logs it, metaData stays null and the type rewrites that follow are
                // skipped.
                metaData = objectMapper().convertValue(node.get("metadata"), new TypeReference<HashMap<String, String>>() {
                });
            }

            String deviceFamily = null;
            if (node.has("metadata") && node.get("metadata").has("device_family")) {
                // textValue() returns null for a node that is not text, so a numeric or object
                // device_family is ignored.
                deviceFamily = node.get("metadata").get("device_family").textValue();
            }

            // A non-empty family replaces the top-level "type".
            if (deviceFamily != null && deviceFamily.length() > 0) {
                ((ObjectNode) node).put("type", deviceFamily);
                Log.v(TAG, "adjusted device type smartswitch device data model " + deviceFamily);
            }

            String deviceType = null;
            if (node.has("metadata") && node.get("metadata").has("device_type")) {
                deviceType = node.get("metadata").get("device_type").textValue();

            }

            // This runs after the family rewrite, so it wins. For example, family "X" with a
            // device_type that fromString maps to SmartSwitch leaves "type" as the device_type
            // text. Other device types leave "type" alone.
            if (deviceType != null && DeviceTypeEnum.fromString(deviceType) == DeviceTypeEnum.SmartSwitch) {
                ((ObjectNode) node).put("type", deviceType);
                Log.v(TAG, "adjusted device type smartswitch device data model " + deviceType);
            }


        } catch (Exception e) {
            Log.e(TAG, "error parsing", e);
        }

        // This call sits outside the try, so binding errors are not caught and reach the caller.
        EndpointModel endpointModel = objectMapper().treeToValue(node, EndpointModel.class);

        // metadata is also reserved key in device model, need to assign to link specific property
        endpointModel.setMetaDataForLink(metaData);

        return endpointModel;
    }
}
