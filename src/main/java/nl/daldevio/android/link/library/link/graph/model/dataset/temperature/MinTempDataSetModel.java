/*
 * Temperature data set for minimum values. getType returns minTemperature, whose JSON key is the
 * same text as TYPE_KEY, available through the static getTypeKey.
 */
package nl.daldevio.android.link.library.link.graph.model.dataset.temperature;

import nl.daldevio.android.link.library.link.graph.model.dataset.base.DataSetValueType;

public class MinTempDataSetModel extends BaseTempDataSetModel
{
  public static final String TYPE_KEY = "min_temperature";


  @Override
  public DataSetValueType getType()
  {
    return DataSetValueType.minTemperature;
  }

  @Override
  public String toString()
  {
    return "MinTempDataSetModel{ " + super.toString() + " }";
  }

  public static String getTypeKey()
  {
    return TYPE_KEY;
  }
}
