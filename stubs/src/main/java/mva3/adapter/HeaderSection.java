// Stand-in for MultiViewAdapter's HeaderSection (mva3), written from its callers in this project (one type
// parameter: the header model).
package mva3.adapter;

/**
 * A nested section whose first child is an item section holding the header; later children follow it.
 */
public class HeaderSection<H> extends NestedSection {

    public HeaderSection(H header) {
        addSection(new ItemSection<>(header));
    }
}
