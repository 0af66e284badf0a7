package com.bigkoo.pickerview.model;

/**
 * Stand-in for Android-PickerView's item text (com.bigkoo.pickerview, not served): an item of the
 * option picker that gives its own text.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
