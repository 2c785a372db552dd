/*
 * Builds a plain dialog whose only content is a TextView showing the eg_new_agreement_tips string,
 * padded by 16 dp on each side; at density 2.0 that is 32 px.
 */
package com.welrevio.client.sdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;

/** Tells the player to accept the user agreement before logging in. */
public class TipDialog extends Dialog {

    public TipDialog(Context context) {
        super(context);
        TextView text = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(RIdUtils.INSTANCE.getString(context, "eg_new_agreement_tips"));
        setContentView(text);
    }
}
