package com.ds.sm.a;

import android.support.v4.view.ViewPager;

import com.ds.sm.b.DialogListener;

/**
 * The session details page's listener: its tabs' page changes, its exit dialog's button
 * (DialogListener) and the progress of its video download, as the number of files done.
 */
public interface ButtonClickListener extends ViewPager.OnPageChangeListener, DialogListener {
    void onDownloadProgress(int percent);
}
