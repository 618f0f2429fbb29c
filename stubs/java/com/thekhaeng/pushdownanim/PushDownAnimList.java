// Replacement written for this project for PushDownAnim (com.github.thekhaeng:pushdown-anim-click,
// not served by the registry): the same settings applied to several views at once.
package com.thekhaeng.pushdownanim;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PushDownAnimList {
    private final List<PushDownAnim> pushDownList = new ArrayList<>();

    PushDownAnimList(View... views) {
        for (View view : views) {
            pushDownList.add(PushDownAnim.setPushDownAnimTo(view));
        }
    }

    public PushDownAnimList setScale(float scale) {
        for (PushDownAnim pushDown : pushDownList) {
            pushDown.setScale(scale);
        }
        return this;
    }

    public PushDownAnimList setDurationPush(long duration) {
        for (PushDownAnim pushDown : pushDownList) {
            pushDown.setDurationPush(duration);
        }
        return this;
    }

    public PushDownAnimList setDurationRelease(long duration) {
        for (PushDownAnim pushDown : pushDownList) {
            pushDown.setDurationRelease(duration);
        }
        return this;
    }

    public PushDownAnimList setOnClickListener(View.OnClickListener listener) {
        for (PushDownAnim pushDown : pushDownList) {
            pushDown.setOnClickListener(listener);
        }
        return this;
    }
}
