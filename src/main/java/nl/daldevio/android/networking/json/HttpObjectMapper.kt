/*
 * Shared Jackson mapper with the Kotlin module registered. Unknown JSON fields are ignored, and
 * unrecognised enum values map to the enum's declared default.
 */
package nl.daldevio.android.networking.json

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule

object HttpObjectMapper : ObjectMapper() {
    init {
        registerKotlinModule()
        disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
    }
}
