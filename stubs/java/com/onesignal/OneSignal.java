// Stand-in written for this project for the OneSignal push SDK (3.x init API): the real SDK needs a
// OneSignal app id and Google Play services / Firebase Cloud Messaging, so this one registers
// nothing and no notification ever arrives.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        Builder() {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        /** Does nothing: there is no push service to register with. */
        public void init() {
        }
    }
}
