package app.graphics

/**
 * Loads the "androidx.graphics.path" native library once, when the class is first initialized.
 */
abstract class PathNativeLoader {
    /**
     * The companion's init runs once per class load, so the library is loaded before first use.
     */
    private companion object {
        init {
            System.loadLibrary("androidx.graphics.path")
        }
    }
}
