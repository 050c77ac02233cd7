// Stand-in for MultiViewAdapter's NestedSection (mva3), written from its callers in this project.
package mva3.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mva3.adapter.decorator.SectionPositionType;

/**
 * A section made of child sections, shown one after the other. The list is read live (the hw.ui code
 * adds to it by reflection on the field name "sections"), so counts are never cached.
 */
public class NestedSection extends Section {

    private final ArrayList<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
    }

    void removeAllSections() {
        sections.clear();
    }

    @Override
    int getCount() {
        int count = 0;
        for (Section section : sections) count += section.getCount();
        return count;
    }

    /** Index of the child holding position, or -1; offsets[0] gets that child's first position. */
    private int childAt(int position, int[] offsets) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            int count = sections.get(i).getCount();
            if (position >= start && position < start + count) {
                offsets[0] = start;
                return i;
            }
            start += count;
        }
        return -1;
    }

    private Section child(int position, int[] offsets) {
        int index = childAt(position, offsets);
        if (index < 0) throw new IndexOutOfBoundsException("position " + position + " of " + getCount());
        return sections.get(index);
    }

    @Override
    Object getItem(int position) {
        int[] start = new int[1];
        Section section = child(position, start);
        return section.getItem(position - start[0]);
    }

    @Override
    boolean removeItem(int position) {
        int[] start = new int[1];
        Section section = child(position, start);
        return section.removeItem(position - start[0]);
    }

    /**
     * Inside one child the child moves it; between two children that hold one item each, the two
     * children swap places.
     */
    @Override
    boolean move(int from, int to) {
        int[] fromStart = new int[1];
        int[] toStart = new int[1];
        int fromIndex = childAt(from, fromStart);
        int toIndex = childAt(to, toStart);
        if (fromIndex < 0 || toIndex < 0) return false;
        if (fromIndex == toIndex) {
            return sections.get(fromIndex).move(from - fromStart[0], to - fromStart[0]);
        }
        if (sections.get(fromIndex).getCount() != 1 || sections.get(toIndex).getCount() != 1) return false;
        Section moved = sections.remove(fromIndex);
        sections.add(toIndex, moved);
        return true;
    }

    @Override
    int getPositionType(int position, RecyclerView.LayoutManager layoutManager) {
        int[] start = new int[1];
        Section section = child(position, start);
        return section.getPositionType(position - start[0], layoutManager);
    }

    SectionPositionType getSectionPositionType(int position) {
        boolean first = true;
        boolean last = true;
        NestedSection level = this;
        while (true) {
            int[] start = new int[1];
            int index = level.childAt(position, start);
            if (index < 0) return SectionPositionType.MIDDLE;
            first &= index == 0;
            last &= index == level.sections.size() - 1;
            Section section = level.sections.get(index);
            if (!(section instanceof NestedSection)) break;
            position -= start[0];
            level = (NestedSection) section;
        }
        return last ? SectionPositionType.LAST : first ? SectionPositionType.FIRST : SectionPositionType.MIDDLE;
    }
}
