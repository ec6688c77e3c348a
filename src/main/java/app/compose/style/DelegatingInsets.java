package app.compose.style;

import U.h1_2;
import U.r0_2;

import Z0.d_2;
import Z0.t_2;

import w.h0_2;

/**
 * Each method reads the current delegate on every call, so a setDelegate takes effect from the
 * next call onward.
 */
public final class DelegatingInsets implements h0_2 {
    private final r0_2 delegate;

    public DelegatingInsets(h0_2 insets) {
        // The insets are wrapped in an r0_2 holder rather than kept in a plain field.
        this.delegate = h1_2.f(insets, null, 2, null);
    }

    @Override
    public int a(d_2 density, t_2 layoutDirection) {
        return getDelegate().a(density, layoutDirection);
    }

    @Override
    public int b(d_2 density, t_2 layoutDirection) {
        return getDelegate().b(density, layoutDirection);
    }

    @Override
    public int c(d_2 density) {
        return getDelegate().c(density);
    }

    @Override
    public int d(d_2 density) {
        return getDelegate().d(density);
    }

    public final h0_2 getDelegate() {
        // The stored value is cast back to h0_2 on every read.
        return (h0_2) this.delegate.getValue();
    }

    public final void setDelegate(h0_2 insets) {
        this.delegate.setValue(insets);
    }
}
