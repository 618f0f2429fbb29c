// Replacement written for this project for CrystalRangeSeekbar (com.crystal:crystalrangeseekbar,
// not served by the registry): told the selected range whenever it changes.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
