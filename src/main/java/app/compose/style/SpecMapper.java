/*
 * Maps a transition object to one of the AnimationSpecs specs by testing its runtime type against
 * four classes in a fixed order. For enter, every recognized type maps to fadeSpec. For exit, f_2
 * maps to scaleSpec and the other three map to slideSpec.
 */
package app.compose.style;

import q.i_2;

import v.b_2;
import v.d_2;
import v.f_2;
import v.h_2;
import v.m_2;

final class SpecMapper {
    public static final SpecMapper INSTANCE = new SpecMapper();

    private SpecMapper() {
    }

    public final i_2 toEnterSpec(h_2 transition) {
        if (transition instanceof m_2.b_2) {
            return AnimationSpecs.getFadeSpec();
        }
        if (transition instanceof b_2) {
            return AnimationSpecs.getFadeSpec();
        }
        if (transition instanceof f_2) {
            return AnimationSpecs.getFadeSpec();
        }
        if (transition instanceof d_2) {
            return AnimationSpecs.getFadeSpec();
        }
        // A null transition or any unrecognized type yields null, which sends
        // AnimationSpecs.animate down its direct, spec-less path.
        return null;
    }

    public final i_2 toExitSpec(h_2 transition) {
        if (transition instanceof m_2.b_2) {
            return AnimationSpecs.getSlideSpec();
        }
        if (transition instanceof b_2) {
            return AnimationSpecs.getSlideSpec();
        }
        if (transition instanceof f_2) {
            return AnimationSpecs.getScaleSpec();
        }
        if (transition instanceof d_2) {
            return AnimationSpecs.getSlideSpec();
        }
        return null;
    }
}
