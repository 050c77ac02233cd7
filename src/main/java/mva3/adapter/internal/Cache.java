/*
 * Contract for an int-keyed store of int values that can append entries, look up a key with a
 * second int argument, and be cleared.
 */
package mva3.adapter.internal;

public interface Cache {

    void append(int key, int value);

    int get(int key, int greaterThan);

    void clear();
}
