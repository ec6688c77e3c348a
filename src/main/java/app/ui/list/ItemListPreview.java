/*
 * Composable body that renders ItemList with sample search suggestions: a text suggestion, then a
 * category suggestion carrying numeric fields and a slug, then the same text suggestion again, so
 * the list holds a duplicate entry. The other arguments are null, and drawing is skipped under the
 * mask-11 check.
 */
package app.ui.list;

import app.search.SearchSuggestion;

import H7.s_2;

import U.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ItemListPreview implements Function2 {
    public static final ItemListPreview INSTANCE = new ItemListPreview();

    public final void invoke(Composer composer, int $changed) {
        if (($changed & 11) != 2 || !composer.v()) {
            ItemListScreenKt.ItemList(null,
                    s_2.p(new SearchSuggestion[]{new SearchSuggestion.TextSuggestion(0, "John dere"),
                    new SearchSuggestion.CategorySuggestion(0, "Entreprenad / Grävmaskiner", 1, 55, "contract-works"),
                    new SearchSuggestion.TextSuggestion(0, "John dere")}), null, null, null, composer, 0, 29);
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
