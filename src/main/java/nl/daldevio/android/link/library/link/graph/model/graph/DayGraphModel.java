/*
 * Graph model bound to the day period; getPeriod returns GraphPeriodEnum.day, and the class adds
 * no state of its own.
 */
package nl.daldevio.android.link.library.link.graph.model.graph;

import nl.daldevio.android.link.library.link.graph.model.graph.base.GraphModel;
import nl.daldevio.android.link.library.link.graph.model.graph.base.GraphPeriodEnum;

public class DayGraphModel extends GraphModel
{

  @Override
  public GraphPeriodEnum getPeriod()
  {
    return GraphPeriodEnum.day;
  }
}
