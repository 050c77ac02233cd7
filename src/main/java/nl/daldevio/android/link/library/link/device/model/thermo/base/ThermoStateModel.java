/*
 * Holds a thermometer's state: a nullable temperature and humidity on top of the sensor state of
 * its parent. equals and hashCode both start from the parent's result and then fold in the two
 * readings. Two nulls count as equal, so equal states always hash alike.
 */
package nl.daldevio.android.link.library.link.device.model.thermo.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.SensorStateModel;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThermoStateModel extends SensorStateModel implements Serializable {

    private Double temperature;

    private Double humidity;

    public Double getTemperature() {
        return temperature;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public Double getHumidity() {
        return humidity;
    }

    public void setHumidity(Double humidity) {
        this.humidity = humidity;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ThermoStateModel{");
        builder.append("temperature=");
        builder.append(temperature);
        builder.append(", humidity=");
        builder.append(humidity);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ThermoStateModel))
            return false;
        if (!super.equals(obj))
            return false;
        ThermoStateModel other = (ThermoStateModel) obj;
        // Compares the readings null-safely with Double.equals. That method treats 0.0 and -0.0 as
        // different and NaN as equal to NaN, unlike ==.
        if (this.getTemperature() == null) {
            if (other.getTemperature() != null)
                return false;
        } else if (!this.getTemperature().equals(other.getTemperature()))
            return false;
        if (this.getHumidity() == null) {
            if (other.getHumidity() != null)
                return false;
        } else if (!this.getHumidity().equals(other.getHumidity()))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // A null reading contributes 0. With parent hash h and both readings null, the result is
        // 31*(31*h+0)+0 = 961*h.
        result = prime * result + ((this.getTemperature() == null) ? 0 : this.getTemperature().hashCode());
        result = prime * result + ((this.getHumidity() == null) ? 0 : this.getHumidity().hashCode());
        return result;
    }
}
