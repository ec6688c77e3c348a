package app.nav.ui

import se.talrorio.app.android.R

/**
 * The raw resources the screens play, by role. Each is a placeholder animation in res/raw.
 */
object RawResources {
    @JvmField val placeholderAnimation = R.raw.placeholder_animation
    @JvmField val bid_animation = R.raw.bid_animation
}
