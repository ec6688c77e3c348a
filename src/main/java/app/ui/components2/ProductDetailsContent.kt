/*
 * Renders a product's detail section in Compose by turning nullable inputs into label/value lists
 * and passing them to shared layout pieces. showProductDetails stacks a heading, an optional
 * title, highlighted pairs, field groups, an optional trailer block and an optional footnote. Each
 * optional part brings its own spacer, so a missing part leaves no gap. The private builders read
 * localized labels from a Context and return plain lists, which the composables cache with
 * remember keyed on their inputs. Both showProductDetails and showTrailer choose one or two group
 * columns from the window width class and lay out pairs through showFieldRows.
 */
package app.ui.components2

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.attachment.IconText as IconHeading
import app.attachment.IconText
import app.attachment.SectionsList
import app.attachment.ConditionRow as renderHeaderValueRow
import app.model.auction.Capabilities
import app.model.auction.ProductField
import app.model.auction.ProductFieldGroup
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.Dimens

/**
 * Lays out a list of key-value pairs in a flowing row, two per line, with equal weights.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun showFieldRows(
    modifier: Modifier = Modifier,
    items: List<Pair<String, String>>
) {
    // Caps each row at two items. Every item gets weight 1f, so the items placed in a row share
    // its width equally.
    FlowRow(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(Dimens.small),
        maxItemsInEachRow = 2
    ) {
        // Destructures each Pair into label and value in list order, so pairs fill the rows left
        // to right, two per row.
        items.forEach { (label, value) ->
            renderHeaderValueRow(
                modifier = Modifier.weight(1f),
                name = label,
                value = value
            )
        }
    }
}

/**
 * Main product detail content: header, optional title, highlighted fields,
 * attribute groups, optional trailer section and footnote.
 */
@Composable
fun showProductDetails(
    modifier: Modifier = Modifier,
    maxWidth: WindowWidthSizeClass,
    title: String?,
    brand: String?,
    model: String?,
    footnote: String?,
    highlightedProductFields: List<ProductField>,
    productFieldGroups: List<ProductFieldGroup>,
    trailer: Capabilities?
) {
    Column(modifier = modifier) {
        IconText(
            icon = painterResource(AppIcons.productDetailsIcon),
            text = stringResource(ResourceIds.productDetailsTitle)
        )

        // A null or empty title renders nothing, not even its spacer.
        title?.takeIf { it.isNotEmpty() }?.let { name ->
            Spacer(modifier = Modifier.height(Dimens.small))
            Text(text = name, style = MaterialTheme.typography.bodyLarge)
        }

        // The Context is read here because LocalContext can only be read during composition, while
        // the builder it feeds is an ordinary function.
        val context = LocalContext.current
        // The pairs are rebuilt only when brand, model or the field list change by equality, so
        // recompositions with equal inputs skip the getString calls.
        val highlightedFields = remember(brand, model, highlightedProductFields) {
            buildHighlightedFields(context, brand, model, highlightedProductFields)
        }
        if (highlightedFields.isNotEmpty()) {
            Spacer(modifier = Modifier.height(Dimens.medium))
            showFieldRows(modifier = Modifier.fillMaxWidth(), items = highlightedFields)
        }

        // Groups get two columns when the width class is above Compact, that is Medium or
        // Expanded, and one column otherwise.
        if (productFieldGroups.isNotEmpty()) {
            Spacer(modifier = Modifier.height(Dimens.medium))
            SectionsList(
                modifier = Modifier.fillMaxWidth(),
                sections = productFieldGroups,
                columns = if (maxWidth > WindowWidthSizeClass.Compact) 2 else 1
            )
        }

        // The trailer block appears only for a non-null Capabilities, after a large gap.
        trailer?.let { trailerInfo ->
            Spacer(modifier = Modifier.height(Dimens.large))
            showTrailer(
                modifier = Modifier.fillMaxWidth(),
                trailer = trailerInfo,
                maxWidth = maxWidth
            )
        }

        // Only null is checked here, so an empty footnote string still produces the divider and
        // both spacers.
        footnote?.let { text ->
            Spacer(modifier = Modifier.height(Dimens.large))
            HorizontalDivider()
            Spacer(modifier = Modifier.height(Dimens.large))
            Text(text = text, style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 20.sp))
        }
    }
}

/**
 * Renders trailer-specific content: headline, optional description, fields list,
 * grouped attributes, and footnote.
 */
@Composable
fun showTrailer(
    modifier: Modifier = Modifier,
    trailer: Capabilities,
    maxWidth: WindowWidthSizeClass
) {
    Column(modifier = modifier) {
        val context = LocalContext.current
        val headline = stringResource(ResourceIds.trailerTitle)
        // IconHeading is IconText under an import alias; this call also passes a primary tint.
        IconHeading(
            icon = painterResource(AppIcons.trailerIcon),
            text = headline,
            tint = MaterialTheme.colorScheme.primary
        )
        Spacer(modifier = Modifier.height(Dimens.extraSmall))

        // The description and its trailing spacer appear together, and only when the description
        // is non-null.
        trailer.description
            ?.let {
                Text(
                    text = it,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(modifier = Modifier.height(Dimens.extraSmall))
            }

        // Cached per trailer value, so recomposing with an equal Capabilities does not rebuild the
        // pairs.
        val fields = remember(trailer) { buildTrailerFields(context, trailer) }
        if (fields.isNotEmpty()) {
            showFieldRows(modifier = Modifier.fillMaxWidth(), items = fields)
            Spacer(modifier = Modifier.height(Dimens.medium))
        }

        // This list always holds exactly one group, even when no measurement is set. The column
        // count follows the same width rule as the main content.
        val groups = remember(trailer) { buildProductFieldGroups(context, trailer) }
        if (groups.isNotEmpty()) {
            SectionsList(
                sections = groups,
                columns = if (maxWidth > WindowWidthSizeClass.Compact) 2 else 1
            )
        }

        // The trailer footnote uses plain bodyMedium, without the 20sp line height given to the
        // main footnote.
        trailer.footnote?.let { footnote ->
            Spacer(modifier = Modifier.height(Dimens.large))
            Text(text = footnote, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * Builds highlighted key-value pairs for brand, model and the product fields;
 * a missing brand or model gets a placeholder value.
 */
private fun buildHighlightedFields(
    context: Context,
    brand: String?,
    model: String?,
    productFields: List<ProductField>
): List<Pair<String, String>> = buildList {
    // Brand and model always produce an entry and fall back to the missing-value text, so the
    // result has at least two pairs. For example, a null brand, model "X1" and no fields give
    // [brand label to placeholder, model label to "X1"].
    if (brand != null) add(context.getString(ResourceIds.brandLabel) to brand)
    else add(context.getString(ResourceIds.brandLabel) to context.getString(ResourceIds.missingValueText))
    if (model != null) add(context.getString(ResourceIds.modelLabel) to model)
    else add(context.getString(ResourceIds.modelLabel) to context.getString(ResourceIds.missingValueText))
    // Product fields come after brand and model in their given order, and their keys are used as
    // labels without lookup.
    productFields.forEach {
        add(it.key to it.value)
    }
}

/**
 * Builds the single attribute group shown for the trailer.
 */
private fun buildProductFieldGroups(
    context: Context,
    capabilities: Capabilities
): List<ProductFieldGroup> {
    val groupTitle = context.getString(ResourceIds.trailerSpecsTitle)
    // Each value is added only when non-null, in this fixed order. For example, with only length
    // and color set, the group has two fields with length first.
    val fields = buildList {
        capabilities.length?.let { add(ProductField(context.getString(ResourceIds.lengthLabel), it)) }
        capabilities.width?.let { add(ProductField(context.getString(ResourceIds.widthLabel), it)) }
        capabilities.height?.let { add(ProductField(context.getString(ResourceIds.heightLabel), it)) }
        capabilities.emptyWeight?.let { add(ProductField(context.getString(ResourceIds.emptyWeightLabel), it)) }
        capabilities.grossWeight?.let { add(ProductField(context.getString(ResourceIds.grossWeightLabel), it)) }
        capabilities.payload?.let { add(ProductField(context.getString(ResourceIds.payloadLabel), it)) }
        capabilities.axleCount?.let { add(ProductField(context.getString(ResourceIds.axleCountLabel), it)) }
        capabilities.brakes?.let { add(ProductField(context.getString(ResourceIds.brakesLabel), it)) }
        capabilities.hitch?.let { add(ProductField(context.getString(ResourceIds.hitchLabel), it)) }
        capabilities.floor?.let { add(ProductField(context.getString(ResourceIds.floorLabel), it)) }
        capabilities.suspension?.let { add(ProductField(context.getString(ResourceIds.suspensionLabel), it)) }
        capabilities.tires?.let { add(ProductField(context.getString(ResourceIds.tiresLabel), it)) }
        capabilities.color?.let { add(ProductField(context.getString(ResourceIds.colorLabel), it)) }
    }
    // Wraps the fields in a single titled group even when the field list is empty.
    return listOf(ProductFieldGroup(title = groupTitle, fields = fields))
}

/**
 * Builds the trailer's highlighted key-value pairs.
 */
private fun buildTrailerFields(
    context: Context,
    trailer: Capabilities
): List<Pair<String, String>> = buildList {
    // Each of the four properties yields a pair only when non-null, so the result has zero to four
    // entries in this order.
    trailer.manufacturer?.let { add(context.getString(ResourceIds.trailerManufacturerLabel) to it) }
    trailer.modelName?.let { add(context.getString(ResourceIds.trailerModelLabel) to it) }
    trailer.year?.let { add(context.getString(ResourceIds.trailerYearLabel) to it) }
    trailer.trailerType?.let { add(context.getString(ResourceIds.trailerTypeLabel) to it) }
}
