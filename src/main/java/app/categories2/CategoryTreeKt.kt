/*
 * Shows a category picker panel: a scrollable tree of categories with an extra "all categories"
 * entry on top, between a title bar and a bottom bar with clear and apply buttons. CategoryPanel
 * keeps the selection and the set of expanded node ids as Compose state. addNodes and addNode walk
 * the tree recursively and emit one lazy list item per visible node, inserting an "all in
 * category" copy as the first child of each expanded parent. Top-level nodes are drawn by
 * CategoryRow and deeper ones by NodeRow, and each row click goes back to one onClick lambda in
 * CategoryPanel that either changes the selection or toggles expansion. Selection changes reach
 * the caller through onSelect, and the apply button hands the current selection to onToggle.
 */
package app.categories2

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import se.talrorio.app.android.R
import app.catalog.CategoryNode
import app.search.CategoriesUiState
import app.ui.findCategoryById
import app.ui.getCategoryIcons
import app.ui.components.Size
import app.ui.components.clickableButton
import app.ui.components.TitleBar
import app.ui.list.DirectionIcon
import app.ui.list.OptionalTextButton
import app.ui.list.ToggleIcon
import app.extensions.customShadow
import app.extensions.highlightParts
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.theme.Dimens
import ui.theme.dividerColor

/**
 * Category panel: a title bar, the expandable category tree and a bottom bar
 * with a button that clears the selection and a button that applies it.
 */
@Composable
fun CategoryPanel(
    state: CategoriesUiState,
    mode: Int = state.resultCount,
    selected: CategoryNode?,
    onSelect: (CategoryNode?) -> Unit = {},
    onToggle: (CategoryNode?) -> Unit = {},
    onAction: () -> Unit = {},
) {

    // Scope bound to this composition; scroll animations launched from click handlers are
    // cancelled when the panel leaves the composition.
    val coroutineScope = rememberCoroutineScope()

    // Last selected item in the category panel.
    var selectedCategory by remember { mutableStateOf(selected) }

    // Reports every change of the selection.
    LaunchedEffect(selectedCategory) {
        // Also runs on first composition, so onSelect receives the initial selection too, and
        // again after every change, including the clear button setting it to null.
        onSelect(selectedCategory)
    }

    // Read here because the remember block below does not allow composable calls such as
    // stringResource.
    val allCategoriesLabel = stringResource(R.string.all_categories)

    // The category tree with the "all categories" node (id -123) on top.
    val categories by remember(state.nodes) {
        // Rebuilt only when state.nodes changes; the extra node takes state.totalItemCount as its
        // count.
        val list = state.nodes.toMutableList()
        // Index 0 puts the -123 node first; that id is checked in the click handler (maps to a
        // null selection), in isSelected and in CategoryRow (shows the count).
        list.add(
            0,
            CategoryNode(
                -123,
                allCategoriesLabel,
                allCategoriesLabel,
                level = 0,
                itemCount = state.totalItemCount,
                icon = null
            )
        )
        mutableStateOf(list.toList())
    }

    // Ids of the expanded nodes.
    val expandedItemsIds = remember { mutableStateListOf<Int>() }

    // Shared by the LazyColumn, the reveal effect below, the expand click and the clear button.
    val lazyListState = rememberLazyListState()

    // Recomputes only when selectedCategory switches between null and non-null, which drives the
    // clear button's visibility.
    val hasSelection by remember { derivedStateOf { selectedCategory != null } }

    // Expands the ancestors of the selected category and scrolls to the expanded nodes.
    LaunchedEffect(categories) {
        // With no selection, nothing is revealed and the expansion stays as it was.
        val category = selectedCategory ?: return@LaunchedEffect
        // Adds the ancestors and the node itself without duplicates; a selected leaf's own id adds
        // no rows, because addNode only emits children for nodes that have some.
        category.ancestorIds.forEach { if (it !in expandedItemsIds) expandedItemsIds.add(it) }
        if (category.id !in expandedItemsIds) expandedItemsIds.add(category.id)
        // The index is the position within categories; scrollToItem calls run one after another,
        // so the last match wins, e.g. with entries 2 and 5 expanded the list scrolls to 2 and
        // then to 5.
        categories.forEachIndexed { index, item ->
            if (expandedItemsIds.contains(item.id)) {
                lazyListState.scrollToItem(index)
            }
        }
    }

    Surface(
        color = MaterialTheme.colorScheme.background,
        contentColor = MaterialTheme.colorScheme.onSecondaryContainer
    ) {
        // Takes 90% of the available height; the list gets whatever the title bar and bottom bar
        // leave through weight(1f).
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.9f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Surface(
                shadowElevation = 3.dp,
                color = MaterialTheme.colorScheme.background,
                contentColor = MaterialTheme.colorScheme.onSecondaryContainer
            ) {
                // The close icon only calls onAction; it does not change the selection or call
                // onToggle.
                TitleBar(
                    modifier = Modifier.fillMaxWidth(),
                    icon = painterResource(R.drawable.ic_close),
                    title = stringResource(R.string.categories_title),
                    onIconClick = onAction
                )
            }
            // 52 dp is the fixed height of a CategoryRow; after a node is expanded the list
            // scrolls down by this much.
            val scrollOffset = with(LocalDensity.current) { 52.dp.toPx() }
            // Passed to addNode, which is not composable and so reads its label through resources.
            val context = LocalContext.current
            // Renders the items in the lazyColumn.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .nestedScroll(rememberNestedScrollInteropConnection()),
                state = lazyListState
            ) {
                // Expansion and selection are read through the lambdas, so changes to
                // expandedItemsIds or selectedCategory update the rows.
                addNodes(
                    context, categories,
                    isExpanded = { node -> expandedItemsIds.contains(node.id) },
                    isSelected = { node ->
                        if (selectedCategory != null) {
                            // The !! is needed because a delegated var cannot be smart-cast after
                            // the null check. The synthetic "all in" copy shares its parent's id,
                            // so it shows as selected whenever its parent is.
                            selectedCategory!!.id == node.id
                        } else {
                            // With no selection, the -123 row is marked selected.
                            node.id == -123
                        }
                    },
                    onClick = { node ->
                        if (node.children.isEmpty()) {
                            // Leaf click: -123 clears the selection; a node whose id equals its
                            // parentId is the copy made by addNode, so the real category is looked
                            // up in state.nodes; any other leaf is selected as is. Example:
                            // expanding node 7 adds a copy with id 7 and parentId 7, and clicking
                            // it selects node 7 itself.
                            selectedCategory =
                                if (node.id == -123) null
                                else if (node.id == node.parentId) findCategoryById(
                                    node.id, state.nodes
                                )
                                else node
                        } else if (expandedItemsIds.contains(node.id)) {
                            // Only this id is removed; descendants keep their ids, so they show
                            // expanded again when this node is reopened.
                            expandedItemsIds.remove(node.id)
                        } else {
                            expandedItemsIds.add(node.id)
                            // Runs in the composition scope, so the click handler returns at once;
                            // after 100 ms the list moves by one CategoryRow height.
                            coroutineScope.launch {
                                delay(100)
                                lazyListState.animateScrollBy(scrollOffset)
                            }
                        }
                    }
                )
            }
            Surface(modifier = Modifier.customShadow()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(Dimens.spacingM),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Shown only while something is selected.
                    AnimatedVisibility(visible = hasSelection) {
                        // Clearing also collapses every node, and the null selection reaches the
                        // caller through the onSelect effect rather than directly.
                        OptionalTextButton(
                            modifier = Modifier.padding(end = Dimens.spacingM),
                            onClick = {
                                expandedItemsIds.clear()
                                selectedCategory = null
                                coroutineScope.launch {
                                    lazyListState.animateScrollToItem(0)
                                }
                            }
                        )
                    }
                    // Disabled while the result count is loading; passes the current selection,
                    // which may be null, to onToggle.
                    clickableButton(
                        modifier = Modifier.weight(1f),
                        size = Size.LARGE,
                        enabled = !state.isLoadingResultCount,
                        onClick = { onToggle(selectedCategory) },
                        isLoading = false
                    ) {
                        // mode, which defaults to state.resultCount, fills the label's
                        // placeholder, and its text is also passed to highlightParts.
                        Text(
                            stringResource(R.string.show_items_count, mode).highlightParts(
                                mode.toString()
                            )
                        )
                    }
                }
            }
        }
    }
}

/**
 * Adds a tree node to the list and, when it is expanded, its children.
 */
fun LazyListScope.addNode(
    context: Context,
    node: CategoryNode,
    isExpanded: (CategoryNode) -> Boolean,
    isSelected: (CategoryNode) -> Boolean,
    onClick: (CategoryNode) -> Unit,
) {
    // One item per node: level 0 goes to CategoryRow with icon and divider, deeper levels go to
    // NodeRow with indentation.
    item {
        Row {
            if (node.level == 0) {
                CategoryRow(
                    node = node,
                    isExpanded = isExpanded,
                    isSelected = isSelected,
                    onClick = { onClick(it) })
            } else {
                NodeRow(
                    node = node,
                    isExpanded = isExpanded,
                    isSelected = isSelected,
                    onClick = { onClick(it) })
            }
        }
    }
    // Children are emitted only for expanded nodes, so the list grows and shrinks as ids enter and
    // leave the expanded set; an expanded node without children adds nothing.
    if (isExpanded(node)) {
        // Copied so the extra entry can be inserted without changing node.children.
        val children = node.children.toMutableList()
        if (children.isNotEmpty()) {
            // First child entry selects the expanded category itself.
            val name = context.resources.getString(R.string.all_in_category, node.name.lowercase())
            // The copy keeps node's id and sets parentId to that same id, which is how the click
            // handler recognises it; level + 1 indents it like a child, and empty children make it
            // a leaf.
            children.add(
                0, node.copy(
                    name = name,
                    children = emptyList(),
                    ancestorIds = node.ancestorIds,
                    parentId = node.id,
                    level = node.level + 1
                )
            )
        }
        // The recursion continues only into expanded descendants.
        addNodes(context, children, isExpanded, isSelected, onClick)
    }
}

/**
 * Adds the given nodes, each followed by its expanded subtree, to the list.
 */
fun LazyListScope.addNodes(
    context: Context,
    nodes: List<CategoryNode>,
    isExpanded: (CategoryNode) -> Boolean,
    isSelected: (CategoryNode) -> Boolean,
    onClick: (CategoryNode) -> Unit,
) {
    // Keeps the order of nodes and emits each node's expanded subtree right after it, giving a
    // depth-first list.
    for (node in nodes) {
        addNode(context, node, isExpanded, isSelected, onClick)
    }
}

/**
 * Displays a nested node in a row, indented by its level.
 */
@Composable
fun NodeRow(
    node: CategoryNode,
    isExpanded: (CategoryNode) -> Boolean,
    isSelected: (CategoryNode) -> Boolean,
    onClick: (CategoryNode) -> Unit = {}
) {
    // The whole 42 dp row is clickable; start padding is 12 dp plus 20 dp per level beyond 1, e.g.
    // level 1 gives 12 dp, level 2 gives 32 dp and level 3 gives 52 dp.
    Row(
        modifier = Modifier
            .clickable {
                onClick(node)
            }
            .height(42.dp)
            .padding(start = 12.dp + 20.dp * (node.level - 1), end = 16.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The name is followed by the count in parentheses, drawn in the smaller labelMedium
            // span.
            val text = buildAnnotatedString {
                append(node.name)
                withStyle(MaterialTheme.typography.labelMedium.toSpanStyle()) {
                    append(" (${node.itemCount})")
                }
            }
            // Parents use titleMedium and leaves use bodyMedium; the synthetic "all in" entry is a
            // leaf.
            val style = if (node.children.isNotEmpty()) {
                MaterialTheme.typography.titleMedium
            } else {
                MaterialTheme.typography.bodyMedium
            }
            Text(
                text = text,
                color = MaterialTheme.colorScheme.primary,
                style = style.copy(lineHeight = 22.sp)
            )
        }
        Spacer(modifier = Modifier.width(Dimens.spacingM))
        // Parents show their expansion state, leaves their selection state.
        if (node.children.isNotEmpty()) {
            ToggleIcon(checked = isExpanded(node))
        } else {
            DirectionIcon(
                modifier = Modifier.padding(end = 2.dp),
                isAscending = isSelected(node),
            )
        }
    }
}

/**
 * Displays a top-level category in a row.
 */
@Composable
fun CategoryRow(
    node: CategoryNode,
    isExpanded: (CategoryNode) -> Boolean,
    isSelected: (CategoryNode) -> Boolean,
    onClick: (CategoryNode) -> Unit = {}
) {
    Column {
        Row(
            modifier = Modifier
                .clickable {
                    onClick(node)
                }
                .height(52.dp)
                .padding(start = 12.dp, top = 5.dp, end = 16.dp, bottom = 5.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // If the lookup yields null, neither the icon nor its spacer is drawn.
            val icon = getCategoryIcons()[node.icon]
            if (node.level == 0 && icon != null) {
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = MaterialTheme.colorScheme.surfaceTint
                )
                Spacer(modifier = Modifier.width(Dimens.spacingS))
            }
            // The "all categories" node also shows its item count.
            val isAllCategories = node.id == -123
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Top-level categories use titleLarge; the -123 row uses the smaller titleMedium
                // and adds its count.
                Text(
                    text = node.name,
                    style = if (isAllCategories) MaterialTheme.typography.titleMedium
                    else MaterialTheme.typography.titleLarge,
                    color = MaterialTheme.colorScheme.primary
                )
                if (isAllCategories) {
                    Spacer(modifier = Modifier.width(Dimens.spacingXs))
                    Text(
                        text = "(${node.itemCount})",
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
            Spacer(modifier = Modifier.width(Dimens.spacingM))
            // Same trailing icon rule as NodeRow.
            if (node.children.isNotEmpty()) {
                ToggleIcon(checked = isExpanded(node))
            } else {
                DirectionIcon(
                    modifier = Modifier.padding(end = 2.dp),
                    isAscending = isSelected(node),
                )
            }
        }
        // Drawn under every top-level row, inset by spacingM on both sides.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = Dimens.spacingM),
            color = MaterialTheme.colorScheme.dividerColor
        )
    }
}
