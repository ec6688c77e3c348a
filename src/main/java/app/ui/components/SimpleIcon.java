/*
 * Draws the animation from NavIcons.simpleIconAnimation in a restartable composer group whose only
 * input is the modifier, following the same change-tracking steps as IconOnly with its own
 * startRestartGroup number.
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

public abstract class SimpleIcon{
	/**
	 * defaults & 1 marks the modifier as defaulted; flags brings in the caller's change bits.
	 */
	public static final void DrawSimpleIcon(Modifier modifier, Composer composer, int flags, int defaults) {

		int i2 = flags;
		Composer restartComposer = composer.startRestartGroup(1708455806);
		int modifierDefault = defaults & 1;
		Modifier modifier2;

		// i2 holds 6 for a defaulted modifier. Otherwise it gets 4 or 2 from the changed check,
		// when the caller left the 0xe slot empty.
		if (modifierDefault != 0) {
			i2 = flags | 6;
			modifier2 = modifier;

		} else if ((flags & 14) == 0) {
			modifier2 = modifier;
			i2 = (restartComposer.changed(modifier) ? 4 : 2) | flags;
		} else {
			modifier2 = modifier;
		}

		// Skip when no input changed since the last composition
		if ((i2 & 11) == 2 && restartComposer.getSkipping()) {

			// 11 keeps bit 0 plus values 2 and 8 of the modifier slot, so 2 or a defaulted 6 can
			// skip, while a changed 4 masks to 0 and draws.
			restartComposer.skipToGroupEnd();

		} else {
			if (modifierDefault != 0) {
				modifier2 = Modifier.Companion;
			}

			// i2 << 3 & 0x70 moves the modifier's state up one slot for draw, so 4 becomes 32 and
			// 2 becomes 16.
			AnimationView.draw(upFrom(CompositionLoader.rememberComposition(CompositionSpec.RawResource.box(CompositionSpec.RawResource.constructorImpl(NavIcons.simpleIconAnimation)), null, null, null, null, null, restartComposer, 0, 62)), modifier2, false,
					false, null, 0.0F, Integer.MAX_VALUE, false, false, false, null, false, false, null, null, null,
					false, false, null, false, null, restartComposer, i2 << 3 & 0x70 | 0x180008, 0, 0, 2097084);
		}

		RecomposeScope privateVar = restartComposer.endRestartGroup();

		if (privateVar != null) {
			Modifier capturedModifier = modifier2;
			// Captures the resolved modifier for the restart, which enters through bindSimpleIcon
			// with flags ORed with 1.
			privateVar.updateScope((Function2<Composer, Integer, Unit>) (nextComposer, changed) -> bindSimpleIcon(capturedModifier, flags, defaults, nextComposer, (int) changed));
		}
	}

    private static final AnimationComposition upFrom( CompositionResult result) {
        return (AnimationComposition) result.getValue();
    }

    private static final Unit bindSimpleIcon( Modifier modifier2, int flags, int defaults, Composer composer, int composerInt ) {
		DrawSimpleIcon( modifier2, composer, UpdateChangedFlags.updateChangedFlags( flags | 1), defaults);
		return Unit.INSTANCE;
	}
}
