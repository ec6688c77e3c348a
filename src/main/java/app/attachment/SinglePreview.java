/*
 * Wraps SinglePreviewContent.INSTANCE once, in the static initializer, as the composable lambda
 * that getContent returns.
 */
package app.attachment;

import composable.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

/**
 * Holds the composable lambda of {@link SinglePreviewContent}.
 */
public final class SinglePreview {
    public static final SinglePreview INSTANCE = new SinglePreview();
    /**
     * The field is not final, so getContent returns whatever value was last assigned.
     */
    public static Function2 content;

    static {
        content = ComposableLambdaKt.composableLambdaInstance(-1054221454, false, SinglePreviewContent.INSTANCE);
    }

    public SinglePreview() {
    }

    public final Function2 getContent() {
        return content;
    }
}
