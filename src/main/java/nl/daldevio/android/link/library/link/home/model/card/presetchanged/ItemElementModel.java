/*
 * Base type for item rows in a preset-changed card; Jackson picks the concrete class from the JSON
 * "type" value.
 */
package nl.daldevio.android.link.library.link.home.model.card.presetchanged;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Jackson reads the existing "type" property to choose the class: "receiver" gives
 * ItemReceiverElementModel, "timer" gives ItemTimerElementModel, and any other value falls back to
 * this base class; visible = true also stores the value in the type field.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", defaultImpl = ItemElementModel.class, visible = true)
@JsonSubTypes(value = {
        @JsonSubTypes.Type(value = ItemReceiverElementModel.class, name = "receiver"),
        @JsonSubTypes.Type(value = ItemTimerElementModel.class, name = "timer")
})
public class ItemElementModel {

    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "RowElement{" +
                "type='" + type + '\'' +
                '}';
    }
}
