// Stand-in written for this project for Google's native ad templates NativeTemplateStyle: carries
// no styling, because the stand-in TemplateView shows nothing.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {
    NativeTemplateStyle() {
    }

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
