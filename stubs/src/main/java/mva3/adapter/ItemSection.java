// Stand-in for MultiViewAdapter's ItemSection (mva3), written from its callers in this project.
package mva3.adapter;

/**
 * A section of one item; it is empty once the item is removed (or when built with null).
 */
public class ItemSection<M> extends Section {

    private M item;

    public ItemSection(M item) {
        this.item = item;
    }

    @Override
    int getCount() {
        return item == null ? 0 : 1;
    }

    @Override
    Object getItem(int position) {
        if (position != 0 || item == null) throw new IndexOutOfBoundsException("position " + position);
        return item;
    }

    @Override
    boolean removeItem(int position) {
        if (position != 0 || item == null) return false;
        item = null;
        return true;
    }

    @Override
    boolean move(int from, int to) {
        return false;
    }
}
