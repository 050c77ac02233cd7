/*
 * Turns JSON for a device action into a DeviceActionModel subclass. It first rewrites entries
 * whose device_type is "web_device", so that the real type inside device_metadata drives subtype
 * selection. The rewritten tree is then bound by a separately configured ObjectMapper, built fresh
 * on each call, which resolves the subtype from DeviceActionModel's device_type table.
 */
package nl.daldevio.android.link.library.link.automation.model.action;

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

import nl.daldevio.android.link.library.link.automation.model.action.device.DeviceActionModel;
import nl.daldevio.android.link.library.link.device.response.SectionDateTimeDeserializer;

import org.joda.time.DateTime;

public class DeviceActionModelDeserializer extends StdDeserializer<DeviceActionModel> {

    private static final String TAG = "DeviceActionModelDeserializer";

    public DeviceActionModelDeserializer() {
        super( ActionModel.class );
    }

    /**
     * Builds a new mapper per call that binds through fields only, with getters and setters
     * hidden, so annotated fields such as device_id are the binding points. Unknown properties are
     * ignored, dates use UTC, enums go through toString, and Joda DateTime values use
     * SectionDateTimeDeserializer.
     */
    public ObjectMapper objectMapper() {
        ObjectMapper mapper = new ObjectMapper();
        //configure Object mapper for unknown properties. make it use default view, but when it provides view acts as include all
        mapper.configure( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false );
        mapper.configure( MapperFeature.DEFAULT_VIEW_INCLUSION, true );
        mapper.configure( SerializationFeature.FAIL_ON_EMPTY_BEANS, false );
        mapper.setVisibility( PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE );
        mapper.setVisibility( PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY );
        mapper.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
        mapper.configure( SerializationFeature.WRITE_DATES_WITH_ZONE_ID, true );
        mapper.configure( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false );
        mapper.disable( SerializationFeature.WRITE_DATES_AS_TIMESTAMPS );
        mapper.enable( SerializationFeature.WRITE_ENUMS_USING_TO_STRING );
        mapper.enable( DeserializationFeature.READ_ENUMS_USING_TO_STRING );
        JodaModule module = new JodaModule();
        module.addDeserializer( DateTime.class, new SectionDateTimeDeserializer() );
        mapper.registerModule( module );
        return mapper;
    }

    @Override
    public DeviceActionModel deserialize( JsonParser jp, DeserializationContext ctxt ) throws IOException {
        // Reading the whole value as a tree lets device_type be rewritten before any type decision
        // is made.
        JsonNode node = jp.readValueAsTree();

        try {
            String deviceType = null;

            // Both node.get calls can return null, and the cast below fails for a non-object node;
            // any such exception is only logged and the tree is bound unchanged.
            if ( node.has( "device_metadata" ) && "web_device".equalsIgnoreCase( node.get("device_type").textValue() ) ) {
                deviceType = node.get("device_metadata").get("device_type").textValue();
            }

            // Example: {"device_type":"web_device","device_metadata":{"device_type":"hw_dimmer"}}
            // becomes device_type "hw_dimmer" and binds to DimmerSocketDeviceAction; a null or
            // empty inner type leaves the node as it was.
            if ( null != deviceType && deviceType.length() > 0 ) {
                (( ObjectNode ) node).put( "device_type", deviceType );
                Log.v( TAG, "adjusted json integration device action for " + deviceType );
            }
        }
        catch ( Exception e ) {
            Log.e( TAG, "error parsing", e);
        }

        // Binding the tree as DeviceActionModel applies its device_type subtype table; a name
        // missing from it gives a plain DeviceActionModel.
        return objectMapper().treeToValue( node, DeviceActionModel.class );
    }
}
