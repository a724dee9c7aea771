// Stands in for com.mob.MobSDK, the share service's initialiser: a no-op.
package com.mob;

import android.content.Context;

public final class MobSDK {

    private MobSDK() {
    }

    public static void init(Context context) {
    }
}
