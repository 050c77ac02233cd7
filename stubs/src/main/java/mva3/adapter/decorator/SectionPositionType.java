// Stand-in for MultiViewAdapter's SectionPositionType (mva3), written from its callers in this project.
package mva3.adapter.decorator;

/**
 * Where the section holding an item sits in the adapter: FIRST when it is the first section at every
 * nesting level, LAST when it is the last one at every level (a lone section counts as LAST), else MIDDLE.
 */
public enum SectionPositionType {
    FIRST, MIDDLE, LAST
}
