package app.support.tasks;

import android.content.Context;

/**
 * A task bound to a context. Its one caller, FrameRenderService, runs it when rendering has ended
 * and hands it no work, so run() has nothing to do.
 */
public class ContextTask {

    public static ContextTask with(Context context) {
        return new ContextTask();
    }

    public void run() {
    }
}
