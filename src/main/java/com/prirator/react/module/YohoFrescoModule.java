package com.prirator.react.module;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.fresco.FrescoModule;

/**
 * React Native's Fresco module for the app: the application already starts Fresco with its own
 * pipeline (FrescoManager.init), so the module keeps that one instead of initializing Fresco again
 * with React Native's default config.
 */
public class YohoFrescoModule extends FrescoModule {

    public YohoFrescoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        if (!Fresco.hasBeenInitialized()) {
            super.initialize();
        }
    }
}
