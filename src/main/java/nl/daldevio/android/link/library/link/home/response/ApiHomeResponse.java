/*
 * Parsed body of the home request: the list of cards and the active preset. Unknown JSON keys are
 * skipped. Every constructor starts preset as LinkPresetEnum.unknown, so it changes only through
 * the three-argument constructor or setPreset.
 */
package nl.daldevio.android.link.library.link.home.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import nl.daldevio.android.link.library.link.card.CardModel;
import nl.daldevio.android.link.library.link.preset.model.LinkPresetEnum;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiHomeResponse {

    public ApiHomeResponse() {
        this.preset = LinkPresetEnum.unknown;
    }

    /**
     * Keeps the given list reference; preset stays unknown with this constructor.
     */
    public ApiHomeResponse(List<CardModel> cards) {
        this.preset = LinkPresetEnum.unknown;;
        this.cards = cards;
    }

    /**
     * Preset is first set to unknown and then overwritten by the argument, so a null argument
     * leaves preset null.
     */
    public ApiHomeResponse(List<CardModel> cards, LinkPresetEnum preset) {
        this.preset = LinkPresetEnum.unknown;;
        this.cards = cards;
        this.preset = preset;
    }

    /**
     * Has no default, so cards is null until it is set, unlike preset.
     */
    private List<CardModel> cards;

    private LinkPresetEnum preset = LinkPresetEnum.unknown;

    public List<CardModel> getCards() {
        return cards;
    }

    public void setCards(List<CardModel> cards) {
        this.cards = cards;
    }

    public LinkPresetEnum getPreset() {
        return preset;
    }

    public void setPreset(LinkPresetEnum preset) {
        this.preset = preset;
    }
}
