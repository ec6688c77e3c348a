/*
 * IconButton asks the composer whether its icon id and click handler changed since the last pass.
 * Unless it can skip, it renders DialogHostKt.ShowDialog with CardSamples' card content. Either
 * way it hands the restart scope a lambda that re-enters IconButton through IconButtonUpdate.
 */
package app.attachment;

import app.ui.components.DialogHostKt;

import runtime.Composer;
import runtime.RecomposeScope;
import runtime.UpdateChangedFlags;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Shows the dialog host for an icon id with {@link CardSamples} content; the click handler defaults to a no-op.
 */
public abstract class IconButtonHost {

    public static final void IconButton(int iconId, Function0<Unit> onClick,
                                      Composer composer, int changed, int defaultFlags) {
        Composer current = composer.startRestartGroup(-1215853384);
        // Change flags: bits 1-3 describe iconId, bits 4-6 describe onClick.
        int dirty = changed;
        if ((defaultFlags & 1) != 0) {
            dirty |= 6;
        } else if ((changed & 14) == 0) {
            dirty |= current.changed(iconId) ? 4 : 2;
        }
        if ((defaultFlags & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= current.changedInstance(onClick) ? 32 : 16;
        }
        if ((dirty & 91) == 18 && current.getSkipping()) {
            current.skipToGroupEnd();
        } else {
            // The no-op replaces onClick only on the rendering path and only when defaultFlags bit
            // 1 says onClick was omitted, so ShowDialog never receives the omitted value in that
            // case.
            if ((defaultFlags & 2) != 0) {
                onClick = () -> emptyAction();
            }

            DialogHostKt.ShowDialog(iconId, onClick, CardSamples.INSTANCE.getCardContent(),
                    current, 384 | (dirty & 14) | (dirty & 112));
        }
        RecomposeScope scope = current.endRestartGroup();
        if (scope != null) {
            Function0<Unit> onClickCopy = onClick;
            scope.updateScope((Function2<Composer, Integer, Unit>) (composer2, changedFlags) -> IconButtonUpdate(iconId, onClickCopy, changed, defaultFlags, composer2, changedFlags));
        }
    }

    private static Unit emptyAction() {
        return Unit.INSTANCE;
    }

    private static Unit IconButtonUpdate(int iconId, Function0<Unit> onClick,
                                       int changed, int defaultFlags, Composer composer, int changedFlags) {
        IconButton(iconId, onClick, composer, UpdateChangedFlags.updateChangedFlags(changed | 1), defaultFlags);
        return Unit.INSTANCE;
    }
}
