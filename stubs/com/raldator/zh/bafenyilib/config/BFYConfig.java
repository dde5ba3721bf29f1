// Stand-in for the maker's config holder (library com.raldator.zh.bafenyilib, not served):
// keeps the Application that the app's own Application class hands it.
package com.raldator.zh.bafenyilib.config;

import android.app.Application;

public class BFYConfig {

    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
