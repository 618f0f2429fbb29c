/*
 * Paints black rectangles onto a new, initially transparent ARGB bitmap for each call. The painted
 * rectangles are the part of the frame that the chosen transition covers at the given step. A step
 * becomes a progress fraction against MaskGrid.steps. Jalousie and RollInTurn kinds paint one
 * rectangle per strip in a loop. Roll2D kinds paint a single rectangle after that loop.
 */
package com.drasarex.scale.CVHECA;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.drasarex.scale.transitions.effects.masks.MaskTransition;
import com.drasarex.scale.video.MaskGrid;

/**
 * The transitions that EffectGroup hands out. Each one covers more of the frame at each step, and
 * the last step (MaskGrid.steps - 1) covers it all.
 */
public class Transitions {

    public enum Transition implements MaskTransition {
        Jalousie_LR, Jalousie_BT,
        RollInTurn_LR, RollInTurn_RL, RollInTurn_BT, RollInTurn_TB,
        Roll2D_BT, Roll2D_TB, Roll2D_LR, Roll2D_RL;

        /** Slats of the blinds, strips of the rolls. */
        static final int STRIPS = 10;

        @Override
        public Bitmap getMask(int width, int height, int step) {
            Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mask);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            // Clamped to 1 so that a step beyond the last one still yields a fully covered mask
            // and not an overdrawn one.
            float progress = Math.min(1f, (step + 1) / MaskGrid.steps);
            float slatW = width / (float) STRIPS;
            float slatH = height / (float) STRIPS;
            for (int i = 0; i < STRIPS; i++) {
                // a strip's own progress when the strips roll in one after another
                float turn = Math.max(0f, Math.min(1f, progress * STRIPS - i));
                // j mirrors i (i = 0 gives j = 9), so the RL and BT variants fill strips from the
                // far edge first.
                int j = STRIPS - 1 - i;
                switch (this) {
                    case Jalousie_LR:
                        // All ten slats open at once, each growing rightward from its own left
                        // edge by progress times the slat width.
                        canvas.drawRect(i * slatW, 0, i * slatW + slatW * progress, height, paint);
                        break;
                    case Jalousie_BT:
                        // Each slat grows upward from its bottom edge, so the blinds open together
                        // from below.
                        canvas.drawRect(0, (i + 1) * slatH - slatH * progress, width, (i + 1) * slatH, paint);
                        break;
                    case RollInTurn_LR:
                        // Strips fill in turn: at progress 0.35, turn is 1 for strips 0 to 2, 0.5
                        // for strip 3 and 0 from strip 4 on.
                        canvas.drawRect(i * slatW, 0, (i + 1) * slatW, height * turn, paint);
                        break;
                    case RollInTurn_RL:
                        canvas.drawRect(j * slatW, 0, (j + 1) * slatW, height * turn, paint);
                        break;
                    case RollInTurn_BT:
                        canvas.drawRect(0, j * slatH, width * turn, (j + 1) * slatH, paint);
                        break;
                    case RollInTurn_TB:
                        canvas.drawRect(0, i * slatH, width * turn, (i + 1) * slatH, paint);
                        break;
                    // Roll2D kinds paint nothing per strip; they are handled by the second switch
                    // below.
                    default:
                        break;
                }
            }
            // Only Roll2D kinds match here; Jalousie and RollInTurn kinds fall through to default.
            switch (this) {
                case Roll2D_BT:
                    // Grows upward from the bottom edge, so at progress 0.25 the lowest quarter is
                    // covered.
                    canvas.drawRect(0, height * (1f - progress), width, height, paint);
                    break;
                case Roll2D_TB:
                    canvas.drawRect(0, 0, width, height * progress, paint);
                    break;
                case Roll2D_LR:
                    canvas.drawRect(0, 0, width * progress, height, paint);
                    break;
                case Roll2D_RL:
                    canvas.drawRect(width * (1f - progress), 0, width, height, paint);
                    break;
                default:
                    break;
            }
            return mask;
        }
    }
}
