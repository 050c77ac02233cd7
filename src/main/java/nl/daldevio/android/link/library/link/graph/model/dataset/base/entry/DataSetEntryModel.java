/*
 * A serializable pair filled through setters, with V fixed by the data set that uses it.
 */
package nl.daldevio.android.link.library.link.graph.model.dataset.base.entry;

import org.joda.time.DateTime;

import java.io.Serializable;

/**
 * One point of a graph data set: a moment and its value (null when the gateway has none).
 */
public class DataSetEntryModel<V> implements Serializable {

    private DateTime timestamp;
    /**
     * Typed only by V, so toString prints whatever V's own toString gives, or "null" when the
     * point has no value.
     */
    private V value;

    public DataSetEntryModel() {
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(DateTime timestamp) {
        this.timestamp = timestamp;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "timestamp=" + timestamp + ", value=" + value;
    }
}
