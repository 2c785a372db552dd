package com.seasun.common.ui;

/** OnSafeClickListener under the name some screens use. */
public abstract class SafeClickListener extends OnSafeClickListener {
}
