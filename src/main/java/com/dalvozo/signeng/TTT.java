/*
 * A static key-value setter whose empty body leaves every call without effect.
 */
package com.dalvozo.signeng;

import android.content.Context;

class TTT {

    // Intentionally does nothing.
    public static void set(Context context, String key, String value) {
    }
}
