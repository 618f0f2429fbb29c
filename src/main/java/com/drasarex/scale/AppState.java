/*
 * Process-wide mutable state: the feed language and the adapter position of the video in view.
 */
package com.drasarex.scale;

public class AppState {
    public static String language;
    public static int currentPosition = 0;
}
