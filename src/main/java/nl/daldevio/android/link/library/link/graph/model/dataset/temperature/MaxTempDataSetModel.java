/*
 * Temperature data set for maximum values. getType returns maxTemperature, whose JSON key is the
 * same text as TYPE_KEY, available through the static getTypeKey.
 */
package nl.daldevio.android.link.library.link.graph.model.dataset.temperature;

import nl.daldevio.android.link.library.link.graph.model.dataset.base.DataSetValueType;

public class MaxTempDataSetModel extends BaseTempDataSetModel
{
  public static final String TYPE_KEY = "max_temperature";


  @Override
  public String toString()
  {
    return "MaxTempDataSetModel{ " + super.toString() + " }";
  }

  @Override
  public DataSetValueType getType()
  {
    return DataSetValueType.maxTemperature;
  }


  public static String getTypeKey()
  {
    return TYPE_KEY;
  }
}
