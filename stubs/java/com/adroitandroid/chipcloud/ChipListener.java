// Stand-in for ChipCloud's listener (com.adroitandroid:chipcloud, which no registry serves): told
// the index of the chip selected or deselected.
package com.adroitandroid.chipcloud;

public interface ChipListener {
    void chipSelected(int index);

    void chipDeselected(int index);
}
