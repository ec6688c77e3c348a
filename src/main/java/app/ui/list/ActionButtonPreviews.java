/*
 * Holds two composable lambdas built once at class load, each wrapping a singleton body under a
 * fixed key with tracking off: the action icon body and an item list filled with sample
 * suggestions.
 */
package app.ui.list;

import c0.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ActionButtonPreviews {
    public static final ActionButtonPreviews INSTANCE = new ActionButtonPreviews();
    public static Function2 iconContent = ComposableLambdaKt.composableLambdaInstance(248563314, false, ActionButtonPreview.INSTANCE);
    public static Function2 listContent = ComposableLambdaKt.composableLambdaInstance(-661604719, false, ItemListPreview.INSTANCE);

    public final Function2 getIconContent() {
        return iconContent;
    }
}
