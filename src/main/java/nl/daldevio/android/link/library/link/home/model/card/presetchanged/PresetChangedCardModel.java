/*
 * Card model for a preset change, carrying the new preset and the list of affected items. Each
 * item may be a base row or a receiver or timer subtype, chosen by ItemElementModel's type
 * mapping. The data holder is an inner class, so each of its instances is tied to an enclosing
 * card instance.
 */
package nl.daldevio.android.link.library.link.home.model.card.presetchanged;

import java.util.ArrayList;

import nl.daldevio.android.link.library.link.card.CardModel;
import nl.daldevio.android.link.library.link.preset.model.LinkPresetEnum;

public class PresetChangedCardModel extends CardModel {

    public static final String TYPE_KEY = "preset_changed";

    private ApiPresetChangedData data;

    public ApiPresetChangedData getData() {
        return data;
    }

    public void setData(ApiPresetChangedData data) {
        this.data = data;
    }

    /**
     * Field defaults mean an unfilled payload gives an empty item list rather than null, and
     * LinkPresetEnum.unknown rather than null.
     */
    public class ApiPresetChangedData {
        private ArrayList<ItemElementModel> items = new ArrayList<>();
        private LinkPresetEnum preset = LinkPresetEnum.unknown;

        public LinkPresetEnum getPreset() {
            return preset;
        }

        public void setPreset(LinkPresetEnum preset) {
            this.preset = preset;
        }

        public ArrayList<ItemElementModel> getItems() {
            return items;
        }

        /**
         * Stores the list reference as given; passing null makes getItems return null.
         */
        public void setItems(ArrayList<ItemElementModel> items) {
            this.items = items;
        }

        @Override
        public String toString() {
            return "ApiPresetChangedData{" +
                    "items=" + items +
                    ", preset=" + preset +
                    '}';
        }
    }

    /**
     * Per-instance label holding the class name, readable and replaceable through getTAG and
     * setTAG.
     */
    private String TAG = "PresetChangedCardModel";

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }
}
