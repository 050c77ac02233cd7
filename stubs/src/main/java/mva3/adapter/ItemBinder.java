// Stand-in for MultiViewAdapter's ItemBinder (mva3), written from its callers in this project.
package mva3.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import mva3.adapter.decorator.Decorator;

/**
 * Creates and binds the view holders of the items it accepts (canBindData); its decorators decorate those
 * items.
 */
public abstract class ItemBinder<M, VH extends ItemViewHolder<M>> {

    private final List<Decorator> decorators = new ArrayList<>();

    public ItemBinder() {
    }

    public abstract VH createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(VH holder, M item);

    /** Partial rebind with payloads; a full bind unless overridden. */
    public void bindViewHolder(VH holder, M item, List<Object> payloads) {
        bindViewHolder(holder, item);
    }

    public abstract boolean canBindData(Object item);

    public void addDecorator(Decorator decorator) {
        decorators.add(decorator);
    }

    protected View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    List<Decorator> getDecorators() {
        return decorators;
    }
}
