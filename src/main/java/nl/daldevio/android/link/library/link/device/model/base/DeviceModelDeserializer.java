/*
 * Turns device JSON into DeviceModel objects in two stages: it rewrites the tree's "type" field in
 * place, then binds the tree with a newly built mapper. Both Jackson entry points read the whole
 * value as a tree and pass it to deserialize(JsonNode). That method applies four remapping steps
 * in a fixed order, and each step reads the "type" left by the steps before it. Any exception
 * during remapping is logged, and binding goes ahead with the type the node holds at that moment.
 */
package nl.daldevio.android.link.library.link.device.model.base;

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
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.datatype.joda.JodaModule;

import java.io.IOException;
import java.util.TimeZone;

import nl.daldevio.android.link.library.link.device.response.SectionDateTimeDeserializer;

import org.joda.time.DateTime;

public class DeviceModelDeserializer extends StdDeserializer<DeviceModel> {

	private final static String TAG = DeviceModelDeserializer.class.getSimpleName();

	public DeviceModelDeserializer() {
		super(DeviceModel.class);
	}


	/**
	 * Builds a new mapper on every call. It binds through fields of any visibility and ignores
	 * other accessors, skips unknown properties, uses UTC, and handles enums by their toString
	 * text.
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

		// DateTime values are read with SectionDateTimeDeserializer instead of the Joda module's
		// default.
		JodaModule jodaModule = new JodaModule();
		jodaModule.addDeserializer(DateTime.class, new SectionDateTimeDeserializer());
		mapper.registerModule(jodaModule);

		JodaModule ourModule = new JodaModule();
		ourModule.addSerializer(DeviceTypeEnum.class, new CustomDeviceTypeSerializer());
		mapper.registerModule(jodaModule);

		return mapper;
	}

	@Override
	public DeviceModel deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
		JsonNode node = jp.readValueAsTree();
		DeviceModel deviceModel = deserialize(node);
		return deviceModel;
	}

	@Override
	public DeviceModel deserializeWithType(JsonParser p, DeserializationContext ctxt, TypeDeserializer typeDeserializer) throws IOException {
		JsonNode node = p.getCodec().readTree(p);

		return deserialize(node);
	}

	public DeviceModel deserialize(JsonNode node) throws IOException {

		// remap to actual device type

		try {
			String dt = null;

			// Only a web_device node (any case) takes metadata.device_type. An exception thrown
			// here skips every later step.
			if (node.has("metadata") && node.has("type") && "web_device".equalsIgnoreCase(node.get("type").textValue())) {
				// old integration brand devices
				dt = node.get("metadata").get("device_type").textValue();
			}

			// An empty or absent value leaves the type unchanged. A node that is not an ObjectNode
			// throws on the cast, which ends remapping.
			if (dt != null && dt.length() > 0) {
				((ObjectNode) node).put("type", dt);
				Log.v(TAG, "adjusted json old integration device " + dt);
			}

			dt = null;

			// This runs after the web_device step, so a device_family overrides the type set
			// there.
			if (node.has("metadata") && node.get("metadata").has("device_family")) {
				// smartswitch type devices
				dt = node.get("metadata").get("device_family").textValue();
			}

			if (dt != null && dt.length() > 0) {
				((ObjectNode) node).put("type", dt);
				Log.v(TAG, "adjusted device type smartswitch device " + dt);
			}

			dt = null;

			// Example: type "hw_chime" with model "SH890403" resolves the model to Siren, whose
			// super type is Chime, so the type becomes "SH890403". An unlisted model resolves to
			// Unknown and leaves the type as it is.
			if (node.has("type") && DeviceTypeEnum.Chime.equals(DeviceTypeEnum.fromString(node.get("type").textValue()))) {
				if (node.has("model") && DeviceTypeEnum.fromString(node.get("model").textValue()).isDescendantOf(DeviceTypeEnum.Chime)) {
					dt = node.get("model").textValue();
					// set the device type to the sub type
					Log.d(TAG, "device chime model " + DeviceTypeEnum.fromString(dt) + " is a subtype of " + DeviceTypeEnum.Chime);
					((ObjectNode) node).put("type", DeviceTypeEnum.fromString(node.get("model").textValue()).getType());
				}
			}

			// For example, model "rf868_mesh_co_detector_siterwell" turns type
			// "sw_mesh_smoke_detector" into "sw_mesh_co_detector".
			if (node.has("type") && DeviceTypeEnum.SWMeshSmokeDetector.getType().equalsIgnoreCase(node.get("type").textValue())
					&& node.get("model") != null &&
					(DeviceTypeEnum.fromString(node.get("model").textValue()) == DeviceTypeEnum.SwMeshCoDetector
							|| DeviceTypeEnum.fromString(node.get("model").textValue()) == DeviceTypeEnum.SWKingDunSmokeDetector)) {
				((ObjectNode) node).put("type", DeviceTypeEnum.fromString(node.get("model").textValue()).getType());
			}
		} catch (Exception e) {
			Log.e(TAG, "error parsing", e);
			// continue
		}
		// This line and the binding below sit outside the try, so their exceptions reach the
		// caller.
		Log.d(TAG, "parsing type text " + node.get("type").textValue() + " as " + DeviceTypeEnum.fromString(node.get("type").textValue()));
		return objectMapper().treeToValue(node, DeviceModel.class);
	}
}
