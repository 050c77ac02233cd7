/*
 * Backs the Cache contract with an Android SparseIntArray, which maps int keys to int values
 * without boxing; each method delegates directly.
 */
package mva3.adapter.internal;

import android.util.SparseIntArray;

public class SparseIntArrayCache implements Cache {

    private final SparseIntArray cache = new SparseIntArray();

    @Override
    public void append(int key, int value) {
        cache.append(key, value);
    }

    @Override
    public int get(int key, int greaterThan) {
        // SparseIntArray.get returns its second argument when the key is absent.
        return cache.get(key, greaterThan);
    }

    @Override
    public void clear() {
        cache.clear();
    }

}
