/*
 * Wraps a replaceable WindowInsets and forwards all four edge queries to whichever instance is
 * current. The holder is Compose snapshot state with structural equality, so a setDelegate call
 * with an equal insets value is not recorded as a change. A different value is seen by any later
 * read through getDelegate.
 */
package app.compose.style;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

public final class DelegatingInsets implements WindowInsets {
    private final MutableState<WindowInsets> delegate;

    public DelegatingInsets(WindowInsets insets) {
        // The insets are wrapped in a MutableState holder rather than kept in a plain field.
        this.delegate = SnapshotStateKt.mutableStateOf(insets, SnapshotStateKt.structuralEqualityPolicy());
    }

    @Override
    public int getLeft(Density density, LayoutDirection layoutDirection) {
        return getDelegate().getLeft(density, layoutDirection);
    }

    @Override
    public int getRight(Density density, LayoutDirection layoutDirection) {
        return getDelegate().getRight(density, layoutDirection);
    }

    @Override
    public int getTop(Density density) {
        return getDelegate().getTop(density);
    }

    @Override
    public int getBottom(Density density) {
        return getDelegate().getBottom(density);
    }

    /**
     * All four getters read through here, so each edge query uses the most recently set insets.
     */
    public final WindowInsets getDelegate() {
        return this.delegate.getValue();
    }

    public final void setDelegate(WindowInsets insets) {
        this.delegate.setValue(insets);
    }
}
