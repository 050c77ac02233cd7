/*
 * Holds one raw data point from JSON: an array of Double readings and a timestamp, both filled
 * through the bean setters. The timestamp setter hands its parsing to the nested deserializer,
 * which reads a text count of seconds into a UTC DateTime.
 */
package nl.daldevio.android.link.library.link.graph.model.dataset.base;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ApiRawDataElement
{

 
  private Double[] values;

 
  private DateTime timestamp;



  public Double[] getValues()
  {
    return values;
  }

  public void setValues(final Double[] values)
  {
    this.values = values;
  }

  public DateTime getTimestamp()
  {
    return timestamp;
  }

  /**
   * Jackson uses the nested deserializer for this property instead of its default DateTime
   * handling.
   */
  @JsonDeserialize(using = DateTimeSerializer.class)
  public void setTimestamp(final DateTime timestamp)
  {
    this.timestamp = timestamp;
  }

  @Override
  public String toString()
  {
    return "ApiRawDataElement{" +
        "values=" + Arrays.toString(values) +
        ", timestamp=" + timestamp +
        '}';
  }


  public static class DateTimeSerializer extends JsonDeserializer<DateTime>
  {
    @Override
    public DateTime deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException
    {
      DateTime dateTime = null;
      try
      {
        String longString = jsonParser.getText();
        // The text is read as whole seconds and scaled to milliseconds. For example, "1500"
        // becomes 1500000 ms, 25 minutes after the epoch in UTC. Fractional or non-numeric text
        // throws here.
        long dateTimeLong = Long.valueOf(longString) * 1000;
        dateTime = new DateTime(dateTimeLong, DateTimeZone.UTC);
      }
      catch (Exception e)
      {
        // an unparseable timestamp yields null
      }

      return dateTime;
    }
  }
}
