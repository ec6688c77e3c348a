/*
 * Draws the animation from NavIcons.iconOnlyAnimation inside a restartable composer group whose
 * only input is the modifier. DrawIconOnly records whether the modifier changed and skips the draw
 * when it did not and the composer allows skipping. Otherwise it replaces a defaulted modifier
 * with Modifier.Companion and calls AnimationView.draw. The restart lambda re-enters through
 * bindIconOnly with the resolved modifier.
 */
package app.ui.components;

import animationcore.AnimationComposition;

import animations.AnimationView;
import animations.CompositionLoader;
import animations.CompositionResult;
import animations.CompositionSpec;

import app.nav.ui.NavIcons;

import runtime.Composer;
import runtime.RecomposeScope;
import runtime.UpdateChangedFlags;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class IconOnly {

    /**
     * defaults & 1 marks the modifier as defaulted.
     */
    public static final void DrawIconOnly(
            Modifier modifier,
            Composer composer,
            int flags,
            int defaults) {

        int composerInt = flags;
        Composer restartComposer = composer.startRestartGroup( 118287678);
        int modifierDefault = defaults & 1;
        Modifier modifierEmpty;

        // A defaulted modifier is marked 6. Otherwise the composer's changed check gives 4 or 2,
        // unless the caller already filled the 0xe slot.
        if( modifierDefault != 0) {
            composerInt = flags | 6;
            modifierEmpty  = modifier;

        } else if( (flags & 14) == 0) {
            modifierEmpty  = modifier;
            composerInt = (restartComposer.changed( modifier) ? 4 : 2) | flags;
        } else {
            modifierEmpty  = modifier;
        }

        // Skip when no input changed since the last composition
        if( (composerInt & 11) == 2 && restartComposer.getSkipping()) {

            // The 11 mask keeps bit 0 plus values 2 and 8 of the modifier slot, so both 2 and a
            // defaulted 6 can skip, while a changed 4 masks to 0 and draws.
            restartComposer.skipToGroupEnd();

        } else {
            if( modifierDefault != 0) {
                modifierEmpty  = Modifier.Companion;
            }

            // composerInt << 3 & 0x70 moves the modifier's state into the second slot, matching
            // draw's second argument; for example, a changed 4 becomes 32.
            AnimationView.draw( upFrom( CompositionLoader.rememberComposition( CompositionSpec.RawResource.box( CompositionSpec.RawResource.constructorImpl( NavIcons.iconOnlyAnimation)), null, null, null, null, null, restartComposer, 0, 62)), modifierEmpty, false,
                    false, null, 0.0F, Integer.MAX_VALUE, false, false, false, null, false, false, null, null, null,
                    false, false, null, false, null, restartComposer, composerInt << 3 & 0x70 | 0x180008, 0, 0, 2097084);

        }

        RecomposeScope valueCapture = restartComposer.endRestartGroup();

        if( valueCapture != null) {
            Modifier capturedModifier = modifierEmpty;
            // Only the resolved modifier is captured; flags and defaults go back unchanged.
            valueCapture.updateScope( (Function2<Composer, Integer, Unit>) (nextComposer, changed) -> bindIconOnly( capturedModifier, flags, defaults, nextComposer, (int) changed));
        }
    }

    private static final AnimationComposition upFrom( CompositionResult result) {
        return (AnimationComposition) result.getValue();
    }

    private static final Unit bindIconOnly( Modifier modifier2, int flags, int defaults, Composer composer, int composerInt ) {
        DrawIconOnly( modifier2, composer, UpdateChangedFlags.updateChangedFlags( flags | 1), defaults);
        return Unit.INSTANCE;
    }
}
