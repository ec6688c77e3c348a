/*
 * Draws a raw-resource animation inside a restartable composer group, sized by a padding value and
 * tinted with one color blended in SRC_ATOP mode over every layer. DrawButton records whether each
 * of its three inputs changed and skips its body when none did. Otherwise it fills defaulted
 * inputs, builds the color-filter property, loads the composition and passes everything to
 * AnimationView.draw. After closing the group it registers a restart lambda that holds the
 * resolved inputs and re-enters DrawButton through bindButton.
 */
package app.ui.components;

import animationcore.AnimationComposition;
import animationcore.AnimationProperty;

import animations.AnimationView;
import animations.CompositionLoader;
import animations.CompositionResult;
import animations.CompositionSpec;
import animations.DynamicProperties;
import animations.DynamicProperty;
import animations.DynamicPropertyFactory;

import app.nav.ui.NavIcons;

import runtime.Composer;
import runtime.RecomposeScope;
import runtime.UpdateChangedFlags;

import androidx.compose.foundation.layout.t_2;
import androidx.compose.ui.Modifier;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import graphics.Colors;

import material.AppTheme;

import unit.Dp;

public abstract class ActionButton {
    /**
     * In defaults, value 1 marks the modifier as defaulted, 2 the padding and 4 the tint; flags
     * carries the caller's change state, three bits per input.
     */
    public static final void DrawButton( 
            Modifier modifier,
            float padding,
            long tint,
            Composer composer,
            int flags,
            int defaults ) {

        // dirty gathers each input's state in its own slot: the modifier under 0xe, the padding
        // under 0x70 and the tint under 0x380.
        int dirty = flags;
        Composer restartComposer = composer.startRestartGroup( -1763568873);
        int modifierDefault = defaults & 1;
        Modifier modifier2;
        // A defaulted modifier is marked 6. If the caller left the slot empty, the composer's
        // changed check fills it with 4 when changed and 2 when not. A slot the caller already
        // filled is kept.
        if( modifierDefault != 0) {
            dirty = flags | 6;
            modifier2 = modifier;
        } else if( (flags & 0xe) == 0) {
            modifier2 = modifier;
            dirty = (restartComposer.changed( modifier) ? 4 : 2) | flags;
        } else {
            modifier2 = modifier;
        }

        // Padding follows the same scheme three bits higher: 0x30 when defaulted, otherwise 32 or
        // 16.
        int paddingDefault = defaults & 2;
        if( paddingDefault != 0) {
            dirty |= 0x30;
        } else if( (flags & 0x70) == 0) {
            dirty |= restartComposer.changed( padding) ? 32 : 16;
        }

        if( (flags & 0x380) == 0) {
            int tintChanged;
            // A defaulted tint short-circuits the changed check and reports 128, the same value as
            // unchanged.
            if( (defaults & 4) == 0 && restartComposer.changed( tint)) {
                tintChanged = 256;
            } else {
                tintChanged = 128;
            }
            dirty |= tintChanged;
        }

        // Skip when no input changed since the last composition
        if( (dirty & 0x2db) == 146 && restartComposer.getSkipping()) {
            // 0x2db keeps bit 0 plus the lowest and highest bit of each slot, and 146 is 2 + 16 +
            // 128, so only all-unchanged inputs with bit 0 clear can skip. A defaulted 6 masks to
            // 2 and counts as unchanged. Example: a changed modifier gives 4 + 16 + 128 = 148,
            // which masks to 144, so the body runs.
            restartComposer.skipToGroupEnd();
        } else {
            restartComposer.startDefaults();

            // When bit 0 of flags is set, as bindButton passes it, and the composer reports valid
            // defaults, filling is skipped and the values passed in are kept.
            if( (flags & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
            } else {
                if( modifierDefault != 0) {
                    modifier2 = Modifier.Companion;
                }
                if( paddingDefault != 0) {
                    padding = Dp.constructorImpl(50);
                }
                if( (defaults & 4) != 0) {
                    // The default tint is read from the theme colors through this composer; the
                    // default padding above is 50 dp.
                    tint = AppTheme.INSTANCE.getColors( restartComposer, AppTheme.STABILITY).getTint();
                }
            }

            restartComposer.endDefaults();

            // Tints every layer of the animation with the given color
            DynamicProperties properties = DynamicPropertyFactory.rememberProperties( new DynamicProperty[]{
                    DynamicPropertyFactory.rememberProperty( AnimationProperty.COLOR_FILTER,
                            BlendModeColorFilterCompat.createBlendModeColorFilterCompat( Colors.toArgb( tint), BlendModeCompat.SRC_ATOP),
                            new String[]{"**"}, restartComposer, 72)},
                    restartComposer, DynamicProperty.STABILITY);

            // Loads the composition named by NavIcons.actionButtonAnimation as a raw resource;
            // upFrom casts its current value when it is drawn.
            CompositionResult valueAsState = CompositionLoader.rememberComposition( CompositionSpec.RawResource.box( CompositionSpec.RawResource.constructorImpl( NavIcons.actionButtonAnimation)), null, null, null, null, null, restartComposer, 0, 62);

            Modifier sized = t_2.n( modifier2, padding);

            AnimationView.draw( upFrom( valueAsState), sized, false, false, null, 0.0F, Integer.MAX_VALUE, false, false, false, null, false, false,
                    properties, null, null, false, false, null, false, null, restartComposer, 1572872, DynamicProperties.STABILITY << 9, 0, 2088892);
        }

        RecomposeScope scope = restartComposer.endRestartGroup();

        if( scope != null) {
            Modifier capturedModifier = modifier2;
            float capturedPadding = padding;
            long capturedTint = tint;
            // The lambda captures the resolved modifier, padding and tint, so a restart reuses
            // this pass's defaults; flags and defaults go back as first given.
            scope.updateScope( (Function2<Composer, Integer, Unit>) (nextComposer, changed) -> bindButton( capturedModifier, capturedPadding, capturedTint, flags, defaults, nextComposer, (int) changed));
        }
    }

    private static final AnimationComposition upFrom( CompositionResult result) {
        return (AnimationComposition) result.getValue();
    }

    private static final Unit bindButton( Modifier modifier2, float padding, long tint, int flags, int defaults, Composer composer, int composerInt) {
        // ORs 1 into flags before updateChangedFlags, so the restarted call can keep its defaults;
        // composerInt is not used.
        DrawButton( modifier2, padding, tint, composer, UpdateChangedFlags.updateChangedFlags( flags | 1), defaults);
        return Unit.INSTANCE;
    }
}
