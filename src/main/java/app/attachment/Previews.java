/*
 * Creates three composable lambda instances in its static initializer. Each one wraps one preview
 * singleton under a fixed key, with false as the second argument.
 */
package app.attachment;

import composable.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

/**
 * Holds the composable lambdas of the attachment previews.
 */
public final class Previews {
    public static final Previews INSTANCE = new Previews();
    public static Function2 filePreview;
    public static Function2 folderPreview;
    /**
     * longNamePreview has no getter, so callers read the public static field directly. All three
     * fields are non-final, and the getters return their current values.
     */
    public static Function2 longNamePreview;

    static {
        filePreview = ComposableLambdaKt.composableLambdaInstance(183358482, false, FilePreview.INSTANCE);
        folderPreview = ComposableLambdaKt.composableLambdaInstance(844334450, false, FolderPreview.INSTANCE);
        longNamePreview = ComposableLambdaKt.composableLambdaInstance(-160824454, false, LongNamePreview.INSTANCE);
    }

    public Previews() {
    }

    public final Function2 getFilePreview() {
        return filePreview;
    }

    public final Function2 getFolderPreview() {
        return folderPreview;
    }
}
