/*
 * Security system card that keeps all the parent's data and differs only in reporting the
 * ExpandedSecuritySystem type.
 */
package nl.daldevio.android.link.library.link.home.model.card;

import nl.daldevio.android.link.library.link.card.CardTypeEnum;

public class InternalExpandedSecuritySystemCardModel extends SecuritySystemCardModel
{
    public static final String TYPE_KEY = "expanded_security_system";

    public InternalExpandedSecuritySystemCardModel()
    {
    }

    /**
     * Copies the preset, the delay settings and the parent state from a security system card.
     */
    public InternalExpandedSecuritySystemCardModel(SecuritySystemCardModel model)
    {
        super(model);
    }

    @Override
    public CardTypeEnum getType()
    {
        return CardTypeEnum.ExpandedSecuritySystem;
    }
}
