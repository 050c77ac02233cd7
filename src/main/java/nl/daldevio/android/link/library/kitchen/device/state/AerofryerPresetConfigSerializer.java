/*
 * Writes an AerofryerPresetConfig as one JSON string of its five fields joined with commas, in the
 * order the deserializer reads them. For example, 12, 190, null, 5 and 70 become
 * "12,190,null,5,70".
 */
package nl.daldevio.android.link.library.kitchen.device.state;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

public class AerofryerPresetConfigSerializer extends StdSerializer<AerofryerPresetConfig> {

    private final String TAG = AerofryerPresetConfigSerializer.class.getSimpleName();

    public AerofryerPresetConfigSerializer(Class<AerofryerPresetConfig> t) {
        super(t);
    }


    public AerofryerPresetConfigSerializer() {
        this(null);
    }

    @Override
    public void serialize(AerofryerPresetConfig aerofryerPresetConfig, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) {
        // A null config writes nothing. An IOException from the generator is logged and not
        // rethrown, so the caller sees no failure.
        if(aerofryerPresetConfig != null){
            try{
                // String.valueOf turns a null field into the text "null", which the deserializer
                // reads back as null.
                String[] presetConfig = {
                        String.valueOf(aerofryerPresetConfig.getTargetTime()),
                        String.valueOf(aerofryerPresetConfig.getTargetTemperature()),
                        String.valueOf(aerofryerPresetConfig.getEnableKeepWarm()),
                        String.valueOf(aerofryerPresetConfig.getKeepWarmTime()),
                        String.valueOf(aerofryerPresetConfig.getKeepWarmTemperature())
                };
                jsonGenerator.writeString(TextUtils.join(",",presetConfig));
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG,"IOException: " + e);
            }
        }
    }
}
