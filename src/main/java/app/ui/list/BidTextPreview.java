/*
 * Composable body that shows the sort panel with HIGHEST_BID as the chosen sort, passing null,
 * zero or false for the other arguments, and skips drawing under the same mask-11 check as the
 * icon bodies.
 */
package app.ui.list;

import app.catalog.AuctionSort;

import U.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class BidTextPreview implements Function2 {
    public static final BidTextPreview INSTANCE = new BidTextPreview();

    public final void invoke(Composer composer, int $changed) {
        if (($changed & 11) != 2 || !composer.v()) {
            SortComponentsKt.sortPanel(null, AuctionSort.HIGHEST_BID, 0, 0, false, null, null, composer, 48, 125);
        } else {
            composer.D();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
