/*
 * Turns the single JSON string written by AerofryerPresetConfigSerializer back into an
 * AerofryerPresetConfig by splitting it on commas and parsing the first five parts as integers. It
 * always returns a config object: any parsing error is logged and swallowed, and fields not yet
 * set stay null.
 */
package nl.daldevio.android.link.library.kitchen.device.state;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

public class AerofryerPresetConfigDeserializer extends StdDeserializer<AerofryerPresetConfig> {
    private static final String TAG = AerofryerPresetConfigDeserializer.class.getSimpleName();

    public AerofryerPresetConfigDeserializer() {
        super(AerofryerPresetConfig.class);
    }


    @Override
    public AerofryerPresetConfig deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
        AerofryerPresetConfig aerofryerPresetConfig = new AerofryerPresetConfig();

        // asText gives the text of a string node and the digits of a numeric node; for a container
        // node it gives an empty string, which the length check below turns into an all-null
        // config.
        JsonNode node = jsonParser.readValueAsTree();
        try {
            String presetConfig = node.asText();
            Log.d(TAG, "PresetConfig: " + presetConfig);
            if (presetConfig != null && presetConfig.length() > 0) {
                // String.split drops trailing empty parts, so "1,2,,," yields two parts and fails
                // at the third index, while an empty middle part makes Integer.valueOf throw.
                // Parts after the fifth are ignored. For example, "12,190,null,5,70" gives 12,
                // 190, null, 5 and 70.
                final String[] stringsArray = presetConfig.split(",");

                Log.w(TAG, "strings array " + stringsArray);
                // Fields are set in order, so a failure at part 3 keeps targetTime and
                // targetTemperature and leaves the rest null. A "null" part (the serializer's text
                // for a missing field) reads as null.
                aerofryerPresetConfig.setTargetTime(parsePart(stringsArray[0]));
                aerofryerPresetConfig.setTargetTemperature(parsePart(stringsArray[1]));
                aerofryerPresetConfig.setEnableKeepWarm(parsePart(stringsArray[2]));
                aerofryerPresetConfig.setKeepWarmTime(parsePart(stringsArray[3]));
                aerofryerPresetConfig.setKeepWarmTemperature(parsePart(stringsArray[4]));
            }
        } catch (Exception e) {
            Log.e(TAG, "error parsing", e);
        }
        return aerofryerPresetConfig;
    }

    private static Integer parsePart(String part) {
        // Integer.valueOf takes an optional sign and decimal digits only, so surrounding spaces or
        // a number outside the int range throw NumberFormatException, which deserialize catches.
        return "null".equals(part) ? null : Integer.valueOf(part);
    }
}
