/*
 * Mutable pair of an index and a label; count is public, but the constructor leaves it at 0.
 */
package com.kj.tvserial.model;

public class IndexedLabel {
    public int index, count;
    public String label;

    public IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }
}
