/*
 * Maps unit strings from JSON to enum constants. Jackson calls fromString, which compares the
 * string case-insensitively with each constant's keys and falls back to unknown.
 */
package nl.daldevio.android.link.library.link.graph.model.dataset.base;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

public enum DataSetUnitEnum implements Serializable
{
  temperature("temperature"),
  unknown("unknown");

  private String[] typeString;

  DataSetUnitEnum()
  {

  }

  DataSetUnitEnum(String... typeString)
  {
    this.typeString = typeString;
  }

  public String[] getStatusKeys()
  {
    return this.typeString;
  }

  @JsonCreator
  public static DataSetUnitEnum fromString(final String type)
  {
    for (DataSetUnitEnum dsue : DataSetUnitEnum.values())
    {
      for (String s : dsue.getStatusKeys())
      {
        // equalsIgnoreCase is false for a null type, so a null input also ends at unknown.
        if (s.equalsIgnoreCase(type))
        {
          return dsue;
        }
      }
    }
    return unknown;
  }
}
