/*
 * Holds one preventive on/off window read from JSON: the "on" and "off" instants as Joda DateTime
 * values, their "localOn"/"localOff" text forms, and a status parsed through
 * PreventiveInfoStatusEnum. It is a plain mutable bean. Equality and hashing use only the two
 * instants and the status, so the text forms never affect comparison.
 */
package nl.daldevio.android.link.library.link.automation.model.preventive;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.joda.time.DateTime;

public class PreventiveInfo implements Serializable
{
    @JsonProperty("on")
    private DateTime          onTime;

    @JsonProperty("off")
    private DateTime          offTime;

    /**
     * Text form of the on time, kept beside onTime. Nothing here checks it against that value, and
     * it plays no part in equals, hashCode or toString.
     */
    @JsonProperty("localOn")
    private String            onStringTime;

    @JsonProperty("localOff")
    private String            offStringTime;

    /**
     * Has no JSON annotation, so it maps to a "status" property and is read through
     * PreventiveInfoStatusEnum.fromString, which turns unknown text into Unknown.
     */
    private PreventiveInfoStatusEnum status;

    /**
     * Compares field by field and handles nulls: two null onTimes match, but a null and a non-null
     * do not. Joda DateTime.equals also compares chronology and zone, so the same instant given in
     * two zones counts as unequal.
     */
    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof PreventiveInfo))
        {
            return false;
        }

        final PreventiveInfo that = (PreventiveInfo) o;

        if (getOnTime() != null ? !getOnTime().equals(that.getOnTime()) : that.getOnTime() != null)
        {
            return false;
        }
        if (getOffTime() != null ? !getOffTime().equals(that.getOffTime()) : that.getOffTime() != null)
        {
            return false;
        }
        return getStatus() == that.getStatus();
    }

    /**
     * Mixes the same three fields as equals with the usual 31 multiplier, counting null as 0, so
     * equal objects get equal hashes.
     */
    @Override
    public int hashCode()
    {
        int result = getOnTime() != null ? getOnTime().hashCode() : 0;
        result = 31 * result + (getOffTime() != null ? getOffTime().hashCode() : 0);
        result = 31 * result + (getStatus() != null ? getStatus().hashCode() : 0);
        return result;
    }

    public DateTime getOnTime()
    {
        return onTime;
    }

    public void setOnTime(final DateTime onTime)
    {
        this.onTime = onTime;
    }

    public DateTime getOffTime()
    {
        return offTime;
    }

    public void setOffTime(final DateTime offTime)
    {
        this.offTime = offTime;
    }

    public String getOnStringTime()
    {
        return onStringTime;
    }

    public void setOnStringTime(final String onStringTime)
    {
        this.onStringTime = onStringTime;
    }

    public String getOffStringTime()
    {
        return offStringTime;
    }

    public void setOffStringTime(final String offStringTime)
    {
        this.offStringTime = offStringTime;
    }

    public PreventiveInfoStatusEnum getStatus()
    {
        return status;
    }

    public void setStatus(final PreventiveInfoStatusEnum status)
    {
        this.status = status;
    }

    @Override
    public String toString()
    {
        return "PreventiveInfo{" +
                "onTime=" + onTime +
                ", offTime=" + offTime +
                ", status=" + status +
                '}';
    }
}
