package nl.daldevio.android.link.library.link.device.model.energy;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceState;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that represents the Energy Switch state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnergySwitchStateModel extends DeviceState implements Serializable {
    
    private static final String TAG = "EnergySwitchStateModel";
    
    /**
     * Status of the switch
     */
    private SwitchStateStatus status;
    
    /**
     * Energy information
     */
    private EnergyValueModel energy;
    
    
    /**
     * Dummy constructor for Jackson to work
     */
    public EnergySwitchStateModel() {
    }
    
    /**
     * Copy constructor
     *
     * @param stateModel the switch state model to copy
     */
    public EnergySwitchStateModel(EnergySwitchStateModel stateModel) {
        // A null source leaves both status and energy null instead of throwing.
        if (stateModel != null) {
            status = stateModel.status;
            // Energy is copied into a new value only when the source energy is set; a null
            // source energy stays null in the copy.
            energy = stateModel.energy != null ? new EnergyValueModel(stateModel.energy) : null;
        }
    }
    
    /**
     * Constructor withg the state
     *
     * @param status the state of the switch
     */
    public EnergySwitchStateModel(SwitchStateStatus status) {
        this.status = status;
    }
    
    /**
     * Get the switch state
     *
     * @return the switch state
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public SwitchStateStatus getStatus() {
        return status;
    }
    
    /**
     * Set the status
     *
     * @param status the switch state
     */
    public void setStatus(SwitchStateStatus status) {
        this.status = status;
    }
    
    /**
     * Get the energy information
     *
     * @return the energy information
     */
    @JsonIgnore
    public EnergyValueModel getEnergy() {
        // Ignored on output, so Jackson never writes energy; only setEnergy is used when reading.
        return energy;
    }
    
    /**
     * Set the value
     *
     * @param energy the energy information
     */
    @JsonProperty
    public void setEnergy(EnergyValueModel energy) {
        this.energy = energy;
    }
    
    /**
     * Builds the JSON by hand: null status or energy is left out, and a JSONException is logged
     * and a partly filled object is returned.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (status != null) {
                // Writes the status type string, not the enum name.
                jsonObject.put("status", getStatus().getType());
            }
            if (energy != null) {
                jsonObject.put("energy", energy.toJSONObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof EnergySwitchStateModel)) { return false; }
        // Base-class fields must match too, so two states with equal status and energy can still
        // differ.
        if (!super.equals(o)) { return false; }
        
        EnergySwitchStateModel that = (EnergySwitchStateModel) o;
        
        if (energy != null ? !energy.equals(that.energy) : that.energy != null) { return false; }
        // Reference comparison is enough because the status values are compared as single shared
        // constants.
        return getStatus() == that.getStatus();
        
    }
    
    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Status and energy are mixed in the same fields equals checks, so equal states give equal
        // hashes.
        result = 31 * result + (getStatus() != null ? getStatus().hashCode() : 0);
        result = 31 * result + (energy != null ? energy.hashCode() : 0);
        return result;
    }
    
    @Override
    public String toString() {
        return "EnergySwitchStateModel{" +
               "status=" + status +
               ", energy=" + energy +
               '}';
    }
    
    /**
     * Inner class that represents the values of an {@link EnergySwitchModel}.
     */
    public class EnergyValueModel implements Serializable {
        
        /**
         * Boxed Doubles let a missing reading stay null instead of becoming 0.0.
         */
        private Double voltage;
        private Double amperage;
        private Double wattage;
        
        /**
         * Dummy constructor for jackson
         */
        public EnergyValueModel() {
        }
        
        /**
         * Copy constructor
         *
         * @param energyValueModel the value to copy
         */
        public EnergyValueModel(EnergyValueModel energyValueModel) {
            if (energyValueModel != null) {
                // Double is immutable, so sharing the boxed value gives an independent copy.
                voltage = energyValueModel.voltage != null ? energyValueModel.getVoltage() : null;
                amperage = energyValueModel.amperage != null ? energyValueModel.getAmperage() : null;
                wattage = energyValueModel.wattage != null ? energyValueModel.getWattage() : null;
            }
        }
        
        /**
         * Get the voltage
         *
         * @return the voltage
         */
        public Double getVoltage() {
            return voltage;
        }
        
        /**
         * Set the voltage
         *
         * @param voltage the voltage
         */
        public void setVoltage(Double voltage) {
            this.voltage = voltage;
        }
        
        /**
         * Get the amperage
         *
         * @return the amperage
         */
        public Double getAmperage() {
            return amperage;
        }
        
        /**
         * Set the amperage
         *
         * @param amperage the amperage
         */
        public void setAmperage(Double amperage) {
            this.amperage = amperage;
        }
        
        /**
         * Get the wattage
         *
         * @return the wattage
         */
        public Double getWattage() {
            return wattage;
        }
        
        /**
         * Set the wattage
         *
         * @param wattage the wattage
         */
        public void setWattage(Double wattage) {
            this.wattage = wattage;
        }
        
        /**
         * Return a JSON representation of this value
         *
         * @return the JSON object
         *
         * @throws JSONException if the json cannot be build
         */
        public JSONObject toJSONObject() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            // Null readings are passed to put, which leaves the key absent rather than writing a
            // JSON null.
            jsonObject.put("voltage", getVoltage());
            jsonObject.put("amperage", getAmperage());
            jsonObject.put("wattage", getWattage());
            return jsonObject;
        }
        
        /**
         * Check it two objects are equal.
         *
         * @param o the compared object
         *
         * @return true if both are equal
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof EnergyValueModel)) return false;
            
            EnergyValueModel that = (EnergyValueModel) o;
            
            // Double.equals compares bit patterns, so NaN equals NaN and 0.0 differs from -0.0.
            if (getVoltage() != null ?
                !getVoltage().equals(that.getVoltage()) :
                that.getVoltage() != null) {
                return false;
            }
            if (getAmperage() != null ?
                !getAmperage().equals(that.getAmperage()) :
                that.getAmperage() != null) {
                return false;
            }
            return getWattage() != null ?
                   getWattage().equals(that.getWattage()) :
                   that.getWattage() == null;
            
        }
        
        /**
         * Get the hashcode of the object
         *
         * @return The hashcode of the object
         */
        @Override
        public int hashCode() {
            // Each null reading adds 0, matching equals treating two nulls as equal.
            int result = getVoltage() != null ? getVoltage().hashCode() : 0;
            result = 31 * result + (getAmperage() != null ? getAmperage().hashCode() : 0);
            result = 31 * result + (getWattage() != null ? getWattage().hashCode() : 0);
            return result;
        }

    }
    
}
