/*
 * Holds the ten arguments of a BidFeeSummary.updateBidSummary call and repeats that call each time
 * invoke runs, adding the composer and an Integer flag.
 */
package app.attachment;

import runtime.Composer;

import app.model2.Percentage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlaceholderWrapper implements Function2 {
    public final int id;
    public final Percentage percentage;
    public final String label;
    public final String amount;
    public final String currency;
    public final String note;
    public final String hint;
    public final Function0 onClick;
    /**
     * Unlike the other wrappers in this package there is no defaultFlags field, so
     * updateBidSummary receives only these two ints before the composer.
     */
    public final int changed;
    public final int changed1;

    public PlaceholderWrapper(int id, Percentage percentage, String label, String amount,
                              String currency, String note, String hint, Function0 onClick, int changed, int changed1) {
        this.id = id;
        this.percentage = percentage;
        this.label = label;
        this.amount = amount;
        this.currency = currency;
        this.note = note;
        this.hint = hint;
        this.onClick = onClick;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composer, Object changedValue) {
        // Whatever updateBidSummary returns is handed back unchanged.
        return BidFeeSummary.updateBidSummary(id, percentage, label, amount, currency, note, hint, onClick,
                changed, changed1, (Composer) composer, (Integer) changedValue);
    }
}
