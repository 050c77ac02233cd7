/*
 * Jackson-bound holder for the single smoke-lights flag, mapped from its snake_case JSON key, and
 * Serializable so it can pass through Java serialization.
 */
package nl.daldevio.android.link.library.link.safety.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SafetySettingsResponse implements Serializable {

	/**
	 * If the key is missing from the JSON, the primitive keeps its default of false.
	 */
	@JsonProperty("lights_on_when_smoke_detected")
	private boolean lightsOnWhenSmokeDetected;

	public boolean isLightsOnWhenSmokeDetected() {
		return lightsOnWhenSmokeDetected;
	}

	public void setLightsOnWhenSmokeDetected(boolean lightsOnWhenSmokeDetected) {
		this.lightsOnWhenSmokeDetected = lightsOnWhenSmokeDetected;
	}
}
