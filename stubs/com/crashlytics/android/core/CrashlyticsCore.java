/*
 * Stand-in for the Crashlytics core kit (not served, and its service is gone): takes its
 * "disabled" setting; it reports nothing.
 */
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {

    public static class Builder {
        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
