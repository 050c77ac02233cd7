/*
 * Base of every card Jackson builds from the gateway's JSON. The "type" property chooses the
 * subclass, and because the type information is visible and an existing property, it is then also
 * bound to the type field through setType, where CardTypeEnum turns the string into a constant.
 * Subclasses add their own fields on top of the three kept here and use the copy constructor to
 * carry these three over. equals and hashCode cover only these three fields and require the exact
 * same class, so two cards of different subclasses are never equal.
 */
package nl.daldevio.android.link.library.link.card;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.cards.UpdateDeviceFirmwareCardModel;
import nl.daldevio.android.link.library.link.device.model.contact.card.DoorWindowCardModel;
import nl.daldevio.android.link.library.link.device.model.contact.card.InternalExpandedDoorWindowCardModel;
import nl.daldevio.android.link.library.link.device.model.led.base.card.InternalExpandedPreventiveLightingCardModel;
import nl.daldevio.android.link.library.link.device.model.led.base.card.PreventiveLightingCardModel;
import nl.daldevio.android.link.library.link.device.model.meshcodetector.card.InternalExpandedMultipleCoDetectorCardModel;
import nl.daldevio.android.link.library.link.device.model.meshcodetector.card.MultipleCoDetectorCardModel;
import nl.daldevio.android.link.library.link.device.model.smoke.card.InternalExpandedMultipleSmokeCardModel;
import nl.daldevio.android.link.library.link.device.model.smoke.card.MultipleSmokeCardModel;
import nl.daldevio.android.link.library.link.device.model.thermo.card.InternalMultipleExpandedThermoCardModel;
import nl.daldevio.android.link.library.link.device.model.thermo.card.MultipleThermoCardModel;
import nl.daldevio.android.link.library.link.device.model.water.card.InternalExpandedMultipleWaterCardModel;
import nl.daldevio.android.link.library.link.device.model.water.card.MultipleWaterCardModel;
import nl.daldevio.android.link.library.link.home.model.card.FirmwareUpdateCardModel;
import nl.daldevio.android.link.library.link.home.model.card.InternalAddDevicesModel;
import nl.daldevio.android.link.library.link.home.model.card.InternalConnectionErrorCardModel;
import nl.daldevio.android.link.library.link.home.model.card.InternalExpandedSecuritySystemCardModel;
import nl.daldevio.android.link.library.link.home.model.card.InternalLoadingCardModel;
import nl.daldevio.android.link.library.link.home.model.card.InternalUnknownCardModel;
import nl.daldevio.android.link.library.link.home.model.card.InternalUnregisteredReceiverCardModel;
import nl.daldevio.android.link.library.link.home.model.card.SecuritySystemCardModel;
import nl.daldevio.android.link.library.link.home.model.card.notificationerror.InternalNotificationErrorCardModel;
import nl.daldevio.android.link.library.link.home.model.card.presetchanged.PresetChangedCardModel;
import nl.daldevio.android.link.library.link.home.model.card.upcomingtimers.UpcomingTimersCardModel;

/**
 * A card of the home or detail screen. Jackson picks the subclass from the "type" property (each
 * subclass's TYPE_KEY); an unknown type gives an InternalUnknownCardModel.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", defaultImpl = InternalUnknownCardModel.class, visible = true)
@JsonSubTypes(value = {
        @JsonSubTypes.Type(value = DoorWindowCardModel.class, name = DoorWindowCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = FirmwareUpdateCardModel.class, name = FirmwareUpdateCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = InternalAddDevicesModel.class, name = InternalAddDevicesModel.TYPE_KEY),
        @JsonSubTypes.Type(value = InternalConnectionErrorCardModel.class, name = InternalConnectionErrorCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = InternalExpandedDoorWindowCardModel.class, name = InternalExpandedDoorWindowCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = InternalExpandedMultipleCoDetectorCardModel.class, name = InternalExpandedMultipleCoDetectorCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = InternalExpandedMultipleSmokeCardModel.class, name = InternalExpandedMultipleSmokeCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = InternalExpandedMultipleWaterCardModel.class, name = InternalExpandedMultipleWaterCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = InternalExpandedPreventiveLightingCardModel.class, name = InternalExpandedPreventiveLightingCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = InternalExpandedSecuritySystemCardModel.class, name = InternalExpandedSecuritySystemCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = InternalLoadingCardModel.class, name = InternalLoadingCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = InternalMultipleExpandedThermoCardModel.class, name = InternalMultipleExpandedThermoCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = InternalNotificationErrorCardModel.class, name = InternalNotificationErrorCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = InternalUnknownCardModel.class, name = InternalUnknownCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = InternalUnregisteredReceiverCardModel.class, name = InternalUnregisteredReceiverCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = MultipleCoDetectorCardModel.class, name = MultipleCoDetectorCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = MultipleSmokeCardModel.class, name = MultipleSmokeCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = MultipleThermoCardModel.class, name = MultipleThermoCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = MultipleWaterCardModel.class, name = MultipleWaterCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = PresetChangedCardModel.class, name = PresetChangedCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = PreventiveLightingCardModel.class, name = PreventiveLightingCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = SecuritySystemCardModel.class, name = SecuritySystemCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = UpcomingTimersCardModel.class, name = UpcomingTimersCardModel.TYPE_KEY),
        @JsonSubTypes.Type(value = UpdateDeviceFirmwareCardModel.class, name = UpdateDeviceFirmwareCardModel.TYPE_KEY)
})
public abstract class CardModel implements Serializable {

    // Holds the constant for the "type" string. A string that no constant matches is stored as
    // CardTypeEnum.Unknown, while the subclass chosen for it falls back to
    // InternalUnknownCardModel.
    private CardTypeEnum type;
    // equals compares this with ==, so two levels count as equal only when they are the same
    // instance.
    private CardLevel level;
    // May be null; equals treats two null statuses as equal, and hashCode counts a null status as
    // 0.
    private String status;

    // Leaves all three fields null until the setters fill them.
    public CardModel() {
    }

    // Copies the three references as they are and creates no new objects. other must not be null,
    // or the field reads throw a NullPointerException.
    public CardModel(CardModel other) {
        type = other.type;
        level = other.level;
        status = other.status;
    }

    public CardTypeEnum getType() {
        return type;
    }

    // Jackson also calls this setter with the visible "type" property, after it has used the same
    // string to pick the subclass.
    public void setType(CardTypeEnum type) {
        this.type = type;
    }

    public CardLevel getLevel() {
        return level;
    }

    public void setLevel(CardLevel level) {
        this.level = level;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a door-window card and a smoke card with equal
        // type, level and status are still unequal. Fields that the subclasses add take no part in
        // this comparison.
        if (o == null || getClass() != o.getClass()) return false;
        CardModel that = (CardModel) o;
        // Compares type and level by identity and status by value, where null matches only null.
        // Statuses "on" and "on" match; "on" and null do not.
        return getType() == that.getType() && level == that.level
                && (status != null ? status.equals(that.status) : that.status == null);
    }

    @Override
    public int hashCode() {
        // The usual 31-step mix over the same three fields that equals uses, so equal cards give
        // equal hashes; a null field adds 0.
        int result = getType() != null ? getType().hashCode() : 0;
        result = 31 * result + (level != null ? level.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        // Worked example: with type and level null and status "a", the result is 31 × (31 × 0 + 0)
        // + 97 = 97, which is the hash of "a".
        return result;
    }
}
