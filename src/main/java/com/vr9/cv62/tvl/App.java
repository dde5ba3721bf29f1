/*
 * Sets up the BFYConfig and utilcode Utils libraries with the application once, when the process
 * starts.
 */
package com.vr9.cv62.tvl;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.raldator.zh.bafenyilib.config.BFYConfig;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BFYConfig.init(this);
        Utils.init(this);
    }
}
