/*
 * Marks a preventive lighting card as its expanded form: it keeps all the data and behaviour of
 * PreventiveLightingCardModel and changes only the card type it reports.
 */
package nl.daldevio.android.link.library.link.device.model.led.base.card;

import nl.daldevio.android.link.library.link.card.CardTypeEnum;

public class InternalExpandedPreventiveLightingCardModel extends PreventiveLightingCardModel {
    private static final String TAG = "InternalExpandedPreventiveLightingCardModel";
    public static final String TYPE_KEY = "expanded_preventive_lighting";

    public InternalExpandedPreventiveLightingCardModel() {
    }

    /**
     * The parent copy constructor does all the copying, so both cards share the same
     * AutomationInfo object.
     */
    public InternalExpandedPreventiveLightingCardModel(PreventiveLightingCardModel preventiveLightingCardModel) {
        super(preventiveLightingCardModel);
    }

    @Override
    public CardTypeEnum getType() {
        return CardTypeEnum.ExpandedPreventiveLightingCard;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only instances of this class pass, so an expanded card never equals a plain preventive
        // lighting card when equals is called on the expanded one.
        if (!(o instanceof InternalExpandedPreventiveLightingCardModel)) {
            return false;
        }

        if (!super.equals(o)) return false;

        InternalExpandedPreventiveLightingCardModel that = (InternalExpandedPreventiveLightingCardModel) o;

        return getAutomation() != null ? getAutomation().equals(that.getAutomation()) : that.getAutomation() == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Same formula as the parent, which already folded in the automation, so it is mixed in
        // twice.
        result = 31 * result + (getAutomation() != null ? getAutomation().hashCode() : 0);
        return result;
    }
}
