package app.scope

import android.content.ComponentCallbacks

// Components that carry their own container resolve the scope through it; all others use the shared one.
fun ComponentCallbacks.getScope(): xa.a_2 {
    // Only ma.a_2 components resolve through their own container.
    return if (this is ma.a_2) {
        this.b().d().b()
    } else {
        // Every other component falls back to the shared na.b_2 instance.
        na.b_2.get().d().b()
    }
}
