/*
 * Defines named groups of transitions. Each constant overrides getEffects to supply its own list,
 * and Shine is currently the only group.
 */
package com.drasarex.scale.CVHECA;

import java.util.ArrayList;

public enum EffectGroup {
    Shine("Shine") {
        @Override
        public ArrayList<Transitions.Transition> getEffects() {
            // A new list is built on every call, so a caller may change the result without
            // affecting later calls.
            ArrayList<Transitions.Transition> effects = new ArrayList<>();
            effects.add(Transitions.Transition.Jalousie_LR);
            effects.add(Transitions.Transition.Jalousie_BT);
            effects.add(Transitions.Transition.RollInTurn_LR);
            effects.add(Transitions.Transition.RollInTurn_RL);
            effects.add(Transitions.Transition.RollInTurn_BT);
            effects.add(Transitions.Transition.RollInTurn_TB);
            effects.add(Transitions.Transition.Roll2D_BT);
            effects.add(Transitions.Transition.Roll2D_TB);
            effects.add(Transitions.Transition.Roll2D_LR);
            effects.add(Transitions.Transition.Roll2D_RL);
            return effects;
        }
    };

    public abstract ArrayList<Transitions.Transition> getEffects();

    /**
     * The display string is accepted but not stored, so no constant keeps its label.
     */
    private EffectGroup(String str) {
    }
}
