package com.ds.sm.view;

/**
 * The row chosen in an ActionSheet (from 0), or its closing (isCancel when by the cancel row).
 */
public interface ActionSheetListener {
    void onSheetItemSelected(ActionSheet actionSheet, int index);

    void onSheetDismissed(ActionSheet actionSheet, boolean isCancel);
}
