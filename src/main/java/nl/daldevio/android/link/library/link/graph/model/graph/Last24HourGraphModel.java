/*
 * Graph model bound to the last-24 period; getPeriod returns GraphPeriodEnum.last24, and the class
 * adds no state of its own.
 */
package nl.daldevio.android.link.library.link.graph.model.graph;

import nl.daldevio.android.link.library.link.graph.model.graph.base.GraphModel;
import nl.daldevio.android.link.library.link.graph.model.graph.base.GraphPeriodEnum;

public class Last24HourGraphModel extends GraphModel
{
  @Override
  public GraphPeriodEnum getPeriod()
  {
    return GraphPeriodEnum.last24;
  }
}
