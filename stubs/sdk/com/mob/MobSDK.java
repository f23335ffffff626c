package com.mob;

import android.content.Context;

/**
 * Stand-in for Mob's SDK entry point (the SMS sign-in service can't be had): the SMS stand-in
 * (cn.smssdk.SMSSDK) needs no app key, so init has nothing to set up.
 */
public class MobSDK {

    public static void init(Context context, String appKey, String appSecret) {
    }
}
