/*
 * The final onViewClick forwards each click that passed the one-second filter to onSafeClick.
 */
package com.seasun.common.ui;

import android.view.View;

/** BaseClickListener whose screens implement onSafeClick. */
public abstract class OnSafeClickListener extends BaseClickListener {

    @Override
    protected final void onViewClick(View v) {
        onSafeClick(v);
    }

    protected abstract void onSafeClick(View v);
}
