// Stand-in for MultiViewAdapter's MultiViewAdapter (mva3), written from its callers in this project.
package mva3.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mva3.adapter.decorator.Decorator;
import mva3.adapter.decorator.SectionPositionType;

/**
 * Adapter over a list of sections: each item is shown by the first registered binder that can bind it
 * (the binder's index is the view type), and decorated by that binder's decorators once
 * {@link #getItemDecoration()} is added to the RecyclerView.
 */
public class MultiViewAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private final NestedSection root = new NestedSection();
    private final List<ItemBinder<?, ?>> itemBinders = new ArrayList<>();
    private RecyclerView.ItemDecoration itemDecoration;

    public MultiViewAdapter() {
    }

    public void registerItemBinders(ItemBinder<?, ?>... binders) {
        Collections.addAll(itemBinders, binders);
    }

    public void addSection(Section section) {
        int start = getItemCount();
        root.addSection(section);
        int count = section.getCount();
        if (count > 0) notifyItemRangeInserted(start, count);
    }

    public void removeAllSections() {
        int count = getItemCount();
        root.removeAllSections();
        if (count > 0) notifyItemRangeRemoved(0, count);
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        if (itemDecoration == null) itemDecoration = new Decoration();
        return itemDecoration;
    }

    /** The edges of its own section that the item touches: Decorator.TOP, BOTTOM, LEFT, RIGHT bits. */
    public int getPositionType(RecyclerView parent, int adapterPosition) {
        return root.getPositionType(adapterPosition, parent.getLayoutManager());
    }

    public SectionPositionType getSectionPositionType(int adapterPosition) {
        return root.getSectionPositionType(adapterPosition);
    }

    /** Drag result from ItemTouchCallback. */
    public void onMove(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition == toPosition) return;
        if (root.move(fromPosition, toPosition)) notifyItemMoved(fromPosition, toPosition);
    }

    /** Swipe result from ItemTouchCallback. */
    public void onItemDismiss(int position) {
        if (position < 0 || position >= getItemCount()) return;
        if (root.removeItem(position)) notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return root.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = root.getItem(position);
        for (int i = 0; i < itemBinders.size(); i++) {
            if (itemBinders.get(i).canBindData(item)) return i;
        }
        throw new IllegalStateException("No ItemBinder registered for " + item);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return itemBinders.get(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        binder(holder).bindViewHolder(holder, root.getItem(position));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            binder(holder).bindViewHolder(holder, root.getItem(position), payloads);
        }
    }

    @SuppressWarnings("unchecked")
    private ItemBinder<Object, ItemViewHolder<Object>> binder(ItemViewHolder<?> holder) {
        return (ItemBinder<Object, ItemViewHolder<Object>>) itemBinders.get(holder.getItemViewType());
    }

    private List<Decorator> decoratorsAt(int position) {
        if (position == RecyclerView.NO_POSITION || position >= getItemCount()) return Collections.emptyList();
        return itemBinders.get(getItemViewType(position)).getDecorators();
    }

    /** Runs the decorators of each item's binder. */
    private final class Decoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            for (Decorator decorator : decoratorsAt(position)) {
                decorator.getItemOffsets(outRect, view, parent, state, position);
            }
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                for (Decorator decorator : decoratorsAt(position)) {
                    decorator.onDraw(canvas, parent, state, child, position);
                }
            }
        }
    }
}
