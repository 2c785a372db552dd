/*
 * Turns a server or network result code into text for the user by looking up a string resource by
 * name at run time.
 */
package com.welrevio.client.utils;

import android.content.Context;

/**
 * The message of a result code of the SG server or of the network (eg_state_code_&lt;code&gt;, n for a
 * minus sign: eg_state_code_n4 for -4); a code with no message of its own gets the general one with
 * the code.
 */
public class StateCodeUtil {

    public static String getStringByCode(Context context, int code) {
        String name = "eg_state_code_" + (code < 0 ? "n" + (-code) : String.valueOf(code));
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id != 0) {
            return context.getString(id);
        }
        // getIdentifier returns 0 when no resource has the built name, and the general message
        // then gets the code as its format argument.
        int unknown = context.getResources().getIdentifier("eg_state_code_unknown", "string", context.getPackageName());
        return context.getString(unknown, code);
    }
}
