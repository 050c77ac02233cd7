/*
 * Maps brush head type strings from JSON to constants, using the Jackson creator below, with
 * Unknown as the fallback.
 */
package nl.daldevio.android.link.library.cleaner.config.brushhead;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

public enum BrushHeadTypeEnum implements Serializable{
	FloatingRoller			("floating_roller"),
	SuctionRoller			("var_frequency_suction"),
	Unknown					("unknown");

	private String brushHeadTypeString;

	private BrushHeadTypeEnum(String brushHeadTypeString) {
		this.brushHeadTypeString = brushHeadTypeString;
	}

	/**
	 * Matching ignores case, so "FLOATING_ROLLER" gives FloatingRoller. A null or unmatched string
	 * returns Unknown, since equalsIgnoreCase is false for null.
	 */
	@JsonCreator
	public static BrushHeadTypeEnum fromString(String brushHeadTypeString) {
		for (BrushHeadTypeEnum type : BrushHeadTypeEnum.values()) {
			if(type.getTypeString().equalsIgnoreCase(brushHeadTypeString)) {
				return type;
			}
		}
		return BrushHeadTypeEnum.Unknown;
    }
	
	public String getTypeString() {
		return this.brushHeadTypeString;
	}
}
