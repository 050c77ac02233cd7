/*
 * Temperature data set for average values. getType returns avgTemperature, whose JSON key is the
 * same text as TYPE_KEY, available through the static getTypeKey.
 */
package nl.daldevio.android.link.library.link.graph.model.dataset.temperature;

import nl.daldevio.android.link.library.link.graph.model.dataset.base.DataSetValueType;

public class AvgTempDataSetModel extends BaseTempDataSetModel
{
  public static final String TYPE_KEY = "avg_temperature";


  @Override
  public String toString()
  {
    return "AvgTempDataSetModel{ " + super.toString() + " }";
  }

  @Override
  public DataSetValueType getType()
  {
    return DataSetValueType.avgTemperature;
  }

  public static String getTypeKey()
  {
    return TYPE_KEY;
  }
}
