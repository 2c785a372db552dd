package com.seasun.common.ui;

/** BaseClickListener under the name some screens use. */
public abstract class ClickListener extends BaseClickListener {
}
