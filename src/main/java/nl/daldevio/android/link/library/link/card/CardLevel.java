/*
 * Maps card level text to constants in both directions through Jackson: fromString reads the text
 * and getKey writes it.
 */
package nl.daldevio.android.link.library.link.card;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * How prominent a card is; read from the card's "level" ("important", "normal").
 */
public enum CardLevel {
    Important("important"),
    Normal("normal"),
    Unknown("unknown");

    private final String key;

    CardLevel(String key) {
        this.key = key;
    }

    @JsonCreator
    public static CardLevel fromString(String value) {
        for (CardLevel level : values()) {
            // Case is ignored, so "IMPORTANT" gives Important, and a null value matches nothing.
            if (level.key.equalsIgnoreCase(value)) return level;
        }
        // Any other text falls back to Unknown instead of failing.
        return Unknown;
    }

    @JsonValue
    public String getKey() {
        return key;
    }
}
