/*
 * Maps the language codes used in JSON to enum constants, writing each constant back as its code
 * and reading unmatched codes as Unknown.
 */
package nl.daldevio.android.link.library.easyonline.v1.contacts.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum LanguageEnum implements Serializable {
	Dutch("nl"),
	English("en"),
	French("fr"),
	Unknown("unknown");

	private String statusKey;

	private LanguageEnum(String status){
		statusKey = status;
	}

	@JsonCreator
	public static LanguageEnum fromString(String charSequence) {
		// Matching ignores case, so "EN" gives English. Null or any unlisted code falls through to
		// Unknown rather than failing.
		for (LanguageEnum b : LanguageEnum.values()) {
			if (b.getType().equalsIgnoreCase(charSequence)) {
				return b;
			}
		}
		return Unknown;
	}

	@JsonValue
	final String statusKey() { return statusKey; }

	public String getType() {
		return statusKey;
	}
}
