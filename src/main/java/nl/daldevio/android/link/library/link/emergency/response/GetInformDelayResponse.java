/*
 * Holds the reply of GetInformDelayRequest: Jackson fills the delay mode from "handling" through
 * InformDelayEnum.fromString and the delay length from "delay_seconds", and equality compares both
 * fields.
 */
package nl.daldevio.android.link.library.link.emergency.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.emergency.model.InformDelayEnum;

public class GetInformDelayResponse implements Serializable {
    @JsonProperty("handling")
    private InformDelayEnum informDelaySetting;


    /**
     * Stays 0 when the reply has no "delay_seconds" field.
     */
    @JsonProperty("delay_seconds")
    private int delaySeconds;

    public InformDelayEnum getInformDelaySetting() {
        return informDelaySetting;
    }

    public void setInformDelaySetting(InformDelayEnum informDelaySetting) {
        this.informDelaySetting = informDelaySetting;
    }

    public int getDelaySeconds() {
        return delaySeconds;
    }

    public void setDelaySeconds(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof GetInformDelayResponse))
            return false;

        GetInformDelayResponse that = (GetInformDelayResponse) o;

        if (getDelaySeconds() != that.getDelaySeconds())
            return false;
        // Enum constants are singletons, so an identity comparison is exact and also treats two
        // null settings as equal.
        return getInformDelaySetting() == that.getInformDelaySetting();
    }

    @Override
    public int hashCode() {
        // A null setting hashes as 0, which keeps hashCode consistent with equals treating two
        // nulls as equal.
        int result = getInformDelaySetting() != null ? getInformDelaySetting().hashCode() : 0;
        result = 31 * result + getDelaySeconds();
        return result;
    }
}
