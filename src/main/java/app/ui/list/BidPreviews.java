/*
 * Holds two composable lambdas created once at class load under fixed keys with tracking off, one
 * for the bid icon body and one for a sort panel body; only the icon lambda has a getter.
 */
package app.ui.list;

import c0.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class BidPreviews {
    public static final BidPreviews INSTANCE = new BidPreviews();
    public static Function2 bidIconContent = ComposableLambdaKt.composableLambdaInstance(1394057572, false, BidIconPreview.INSTANCE);
    public static Function2 bidTextContent = ComposableLambdaKt.composableLambdaInstance(990226479, false, BidTextPreview.INSTANCE);

    public final Function2 getBidIconContent() {
        return bidIconContent;
    }
}
