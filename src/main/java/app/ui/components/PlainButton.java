/*
 * Draws the animation from NavIcons.plainButtonAnimation inside a restartable composer group,
 * passing the modifier and a padding value through t_2.n. DrawPlainButton records whether either
 * input changed and skips the draw when neither did. Otherwise it fills defaulted inputs and
 * draws. No defaults block is opened here, so defaults are filled on every pass that is not
 * skipped. The restart lambda re-enters through bindPlainButton with the resolved values.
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

import androidx.compose.foundation.layout.t_2;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import unit.Dp;

public abstract class PlainButton {
    /**
     * defaults & 1 marks the modifier as defaulted and defaults & 2 the padding.
     */
    public static final void DrawPlainButton(
            Modifier modifier,
            float padding,
            Composer composer,
            int flags,
            int defaults ) {

        // dirty holds the modifier's state under 0xe and the padding's under 0x70: 6 or 0x30 when
        // defaulted, 4 or 32 when changed, 2 or 16 when not.
        int dirty = flags;
        Composer restartComposer = composer.startRestartGroup( -1275430998);
        int modifierDefault = defaults & 1;
        Modifier modifier2;
        if( modifierDefault != 0) {
            dirty = flags | 6;
            modifier2 = modifier;
        } else if( (flags & 14) == 0) {
            modifier2 = modifier;
            dirty = (restartComposer.changed( modifier) ? 4 : 2) | flags;
        } else {
            modifier2 = modifier;
        }

        int paddingDefault = defaults & 2;
        if( paddingDefault != 0) {
            dirty |= 0x30;
        } else if( (flags & 0x70) == 0) {
            dirty |= restartComposer.changed( padding) ? 32 : 16;
        }

        // Skip when no input changed since the last composition
        if( (dirty & 0x5b) == 18 && restartComposer.getSkipping()) {
            // 0x5b keeps bit 0 plus the lowest and highest bit of both slots, and 18 is 2 + 16, so
            // only two unchanged inputs with bit 0 clear can skip. A changed padding gives 2 + 32,
            // which masks to 2, not 18, so it draws.
            restartComposer.skipToGroupEnd();

        } else {
            if( modifierDefault != 0) {
                modifier2 = Modifier.Companion;
            }

            // The default padding is 24 dp.
            if( paddingDefault != 0) {
                padding = Dp.constructorImpl(24);
            }

            CompositionResult valueAsState = CompositionLoader.rememberComposition( CompositionSpec.RawResource.box( CompositionSpec.RawResource.constructorImpl( NavIcons.plainButtonAnimation)), null, null, null, null, null, restartComposer, 0, 0x3e);

            Modifier sized = t_2.n( modifier2, padding);

            AnimationView.draw( upFrom( valueAsState), sized, false, false, null, 0.0F, Integer.MAX_VALUE, false, false, false, null, false, false,
                    null, null, null, false, false, null, false, null, restartComposer, 1572872, 0, 0, 2097084);
        }

        RecomposeScope scope = restartComposer.endRestartGroup();

        if( scope != null) {
            Modifier capturedModifier = modifier2;
            float capturedPadding = padding;
            // Captures the resolved modifier and padding, so a restart draws with this pass's
            // values.
            scope.updateScope( (Function2<Composer, Integer, Unit>) (nextComposer, changed) -> bindPlainButton( capturedModifier, capturedPadding, flags, defaults, nextComposer, (int) changed));
        }
    }

    private static final AnimationComposition upFrom( CompositionResult result) {
        return (AnimationComposition) result.getValue();
    }

    private static final Unit bindPlainButton( Modifier modifier2, float padding, int flags, int defaults, Composer composer, int composerInt ) {
        // ORs 1 into flags before updateChangedFlags; composerInt is not used.
        DrawPlainButton( modifier2, padding, composer, UpdateChangedFlags.updateChangedFlags( flags | 1), defaults);
        return Unit.INSTANCE;
    }
}
