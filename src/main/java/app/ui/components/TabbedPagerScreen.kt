/*
 * Shows a row of icon-and-title tabs above a horizontal pager, with one PagerState linking the
 * two. Tapping a tab animates the pager to that index, and swiping the pager changes currentPage,
 * which recolors the tabs and moves the indicator. The page count is read from tabs.size through a
 * lambda, and pageContent draws each page by its index. Each change of the current page is
 * reported through onPageChange, including the initial page on first composition.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import ui.theme.PrimaryColor
import ui.theme.SurfaceColor
import ui.theme.TabSelectedColor
import ui.theme.TabUnselectedColor

@Composable
fun TabbedPager(
    modifier: Modifier = Modifier,
    initialPage: Int = 0,
    onPageChange: (Int) -> Unit = {},
    tabs: List<TabPage>,
    pageContent: @Composable PagerScope.(Int) -> Unit
) {
    // initialPage only seeds the state when it is first remembered; passing a different
    // initialPage on a later recomposition does not move the pager.
    val state = rememberPagerState(initialPage = initialPage, pageCount = { tabs.size })

    // Click handlers are not suspend contexts, so this composition-bound scope runs
    // animateScrollToPage; its coroutines are cancelled when TabbedPager leaves the composition.
    val scope = rememberCoroutineScope()
    val selectedTab = state.currentPage

    // Report the current page whenever it changes
    LaunchedEffect(selectedTab) {
        // The effect restarts whenever selectedTab changes, so swiping from page 0 to page 1 calls
        // onPageChange(1), and the first composition reports initialPage.
        onPageChange(state.currentPage)
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(SurfaceColor)
    ) {

        TabRow(
            selectedTabIndex = selectedTab,
            backgroundColor = SurfaceColor,
            contentColor = PrimaryColor,
            indicator = { tabPositions ->
                if (state.currentPage < tabPositions.size) {
                    // The guard skips the indicator when currentPage has no tab position, for
                    // example when tabs shrinks from 3 to 2 while currentPage is still 2, where
                    // tabPositions[2] would throw.
                    TabRowDefaults.Indicator(
                        modifier = Modifier.tabIndicatorOffset(tabPositions[state.currentPage]),
                        height = 4.dp,
                        color = PrimaryColor
                    )
                }
            },
            divider = { MyVerticalDivider() }
        ) {
            tabs.forEachIndexed { index, page ->
                val selected = state.currentPage == index
                Tab(
                    selected = selected,
                    onClick = {
                        scope.launch {
                            // Selection follows state.currentPage, so the tapped tab highlights as
                            // the pager's current page reaches index rather than at the moment of
                            // the tap.
                            state.animateScrollToPage(index)
                        }
                    },
                    modifier = Modifier
                        .background(SurfaceColor)
                        .height(46.dp),
                    text = {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Icon and title take the same selected or unselected color, so a tab
                            // changes color as one unit.
                            Icon(
                                page.iconPainter,
                                null,
                                modifier = Modifier.size(16.dp),
                                tint = if (selected) TabSelectedColor else TabUnselectedColor
                            )
                            Spacer(Modifier.width(5.dp))
                            // The title is kept to one line with an ellipsis so that long titles
                            // are cut off instead of wrapping inside the fixed 46dp tab height.
                            Text(
                                page.title,
                                color = if (selected) TabSelectedColor else TabUnselectedColor,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.body2
                            )
                        }
                    },
                )
            }
        }
        // The pager shares state with the TabRow, and fillMaxSize inside the Column gives it the
        // height left below the tabs.
        HorizontalPager(
            state = state,
            modifier = Modifier.fillMaxSize(),
            pageContent = pageContent
        )
    }
}
