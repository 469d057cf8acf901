/*
 * Application that creates one MogoServiceApis bound to itself and exposes itself statically;
 * getInstance returns null until its onCreate has run.
 */
package com.mogo.module.common;

import android.app.Application;

import com.mogo.service.MogoServiceApis;

public class MogoApisHandler extends Application {

    private static MogoApisHandler sInstance;
    private MogoServiceApis mApis;

    @Override
    public void onCreate() {
        super.onCreate();
        mApis = new MogoServiceApis(this);
        sInstance = this;
    }

    public static MogoApisHandler getInstance() {
        return sInstance;
    }

    public MogoServiceApis getApis() {
        return mApis;
    }
}
