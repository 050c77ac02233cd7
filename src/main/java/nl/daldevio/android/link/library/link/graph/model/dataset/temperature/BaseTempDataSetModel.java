/*
 * Shared parent of the min, max and average temperature data sets, adding a wrapped toString.
 */
package nl.daldevio.android.link.library.link.graph.model.dataset.temperature;

import nl.daldevio.android.link.library.link.graph.model.dataset.base.DoubleDataSetModel;

public abstract class BaseTempDataSetModel extends DoubleDataSetModel
{
  @Override
  public String toString()
  {
    return "BaseTempDataSetModel{ " + super.toString() + " }";
  }
}
