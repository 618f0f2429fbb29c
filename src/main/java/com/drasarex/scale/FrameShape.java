package com.drasarex.scale;

import com.drasarex.scale.CVHECA.EffectGroup;
import com.drasarex.scale.CVHECA.Transitions.Transition;
import com.viddy.photovideomaker.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The editor's themes, listed by ThemeListAdapter: each has a thumbnail, its music (a raw
 * resource) and the transitions FrameRenderService uses in turn, one per pair of pictures.
 */
public enum FrameShape {
    HORIZONTAL_RECT(R.drawable.theme_horizontal_rect, R.raw.theme_music) {
        @Override
        public ArrayList<Transition> getTransitions() {
            return EffectGroup.Shine.getEffects();
        }
    },
    VERTICAL_RECT(R.drawable.theme_vertical_rect, R.raw.theme_music) {
        @Override
        public ArrayList<Transition> getTransitions() {
            return new ArrayList<>(Arrays.asList(Transition.Roll2D_TB, Transition.RollInTurn_LR,
                    Transition.Jalousie_BT, Transition.Roll2D_RL));
        }
    };

    private final int thumbnail;
    private final int musicResId;

    FrameShape(int thumbnail, int musicResId) {
        this.thumbnail = thumbnail;
        this.musicResId = musicResId;
    }

    public abstract ArrayList<Transition> getTransitions();

    public int getThumbnail() {
        return thumbnail;
    }

    public int getMusicResId() {
        return musicResId;
    }
}
