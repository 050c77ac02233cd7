/*
 * Entry whose value is a Double, created by DoubleDataSetModel; it adds a wrapped toString.
 */
package nl.daldevio.android.link.library.link.graph.model.dataset.base.entry;

import java.io.Serializable;

public class DoubleValueEntryModel extends DataSetEntryModel<Double> implements Serializable
{
  @Override
  public String toString()
  {
    return "DoubleValueEntryModel{ " + super.toString() + " }";
  }
}
