/*
 * Shows a full-screen media viewer: a horizontal pager of zoomable images and video thumbnails, a
 * page counter in the top-right corner, and a row of thumbnails along the bottom.
 * `MediaPagerScreen` owns the pager state, and its current page drives both the counter and
 * `MediaRow`'s `selectedIndex`. A tap on a thumbnail calls back into the screen, which jumps the
 * pager to that page. That in turn changes `selectedIndex`, and `MediaRow` animates its scroll to
 * the new thumbnail. Closing is only reported through `onPageSelected`. The screen never removes
 * itself.
 */
package app.gallery

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.attachment.EmptyState as EmptyStateView
import app.attachment.EmptyState as ProcessingIndicator
import app.attachment.VideoThumbnail
import app.model.auction.Media
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.extensions.highlightParts
import app.ui.components.ShowPolicy
import app.ui.components.TopBarAction
import app.ui.components.CollapsingNavBarContent
import app.zoom.ZoomableContainer
import app.zoom.rememberZoomState
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.ImageRequest
import kotlinx.coroutines.launch
import ui.theme.Dimens
import ui.theme.ThumbnailBackground
import ui.theme.roundedShape

/**
 * Полноэкранный просмотр медиа: `HorizontalPager` с масштабированием изображений,
 * счётчиком страниц и строкой миниатюр внизу.
 *
 * @param modifier Модификатор, применяемый к верхней панели.
 * @param media Список медиа, которые подлежат отображению.
 * @param initialPage Стартовый индекс страницы.
 * @param onPageSelected Вызывается с текущей страницей при закрытии (кнопка «Назад» или действие верхней панели).
 * @param onItemClick Слушатель клика по видео.
 */
@Composable
fun MediaPagerScreen(
    modifier: Modifier = Modifier,
    media: List<Media>,
    initialPage: Int,
    onPageSelected: (Int) -> Unit = {},
    onItemClick: (Media.Video) -> Unit = {}
) {
    // The page count is read from `media.size` through the lambda, so pages follow the list as it
    // is passed in. `initialPage` only matters when the state is first created.
    val pagerState = rememberPagerState(initialPage = initialPage) { media.size }
    val coroutineScope = rememberCoroutineScope()

    val topBarBackground = Color.Black.copy(alpha = 0.4f)
    val topBarHeight = 80.dp

    // Системная кнопка «Назад» закрывает просмотр, передавая текущую страницу
    BackHandler {
        // The back press is only reported, together with the current page; the caller decides
        // whether to close. While this composable is in composition, the system back action does
        // nothing else.
        onPageSelected(pagerState.currentPage)
    }

    // The top bar is always shown and translucent over the black content. Status-bar padding is
    // applied by the inner `Box` instead, so the bar is not offset twice.
    CollapsingNavBarContent(
        modifier = modifier,
        navigationAction = TopBarAction(
            iconPainter = painterResource(id = AppIcons.ic_close),
            contentDescription = stringResource(id = ResourceIds.close),
            onClick = { onPageSelected(pagerState.currentPage) }
        ),
        showPolicy = ShowPolicy.Always,
        contentColor = Color.White,
        containerColor = topBarBackground,
        applyStatusBarPadding = false
    ) {
        // Bottom-centre alignment places `MediaRow` at the bottom edge. The full-size counter
        // `Box` overlays the same area.
        Box(
            modifier = Modifier
                .background(Color.Black)
                .statusBarsPadding()
                .navigationBarsPadding()
                .fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The bottom content padding equals the height given to `MediaRow`, so pages end above
            // the thumbnail row. One page on each side stays composed, which is why pages other
            // than the visible one also react to page changes.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = topBarHeight),
                beyondViewportPageCount = 1
            ) { page ->
                val zoomState = rememberZoomState()

                // Any `Media` subtype other than image or video renders an empty page.
                when (val mediaItem = media[page]) {
                    is Media.Image -> {
                        // This flag is per page and starts false. It turns true only in
                        // `onSuccess`, so a page whose image failed or is still loading cannot be
                        // zoomed.
                        var zoomingEnabled by remember { mutableStateOf(false) }

                        // При смене страницы сбрасываем масштаб
                        DisposableEffect(pagerState.currentPage) {
                            // The effect is keyed on `currentPage`, so every composed page, not
                            // only the one being left, resets its zoom each time the current page
                            // changes. The reset also runs when a page leaves composition.
                            onDispose {
                                // The reset is launched in the screen-level scope, because it runs
                                // during disposal and needs a scope that outlives the page.
                                coroutineScope.launch {
                                    zoomState.changeScale(0f, Offset(0f, 0f))
                                }
                            }
                        }

                        ZoomableContainer(
                            modifier = Modifier.clip(RectangleShape),
                            zoomState = zoomState,
                            zoomEnabled = zoomingEnabled
                        ) {
                            val imageRequest = ImageRequest.Builder(LocalContext.current)
                                .data(mediaItem.url)
                                .crossfade(true)
                                .build()

                            // The image keeps a 4:3 frame. Loading shows a spinner, and a failed
                            // load shows the empty-state view.
                            SubcomposeAsyncImage(
                                model = imageRequest,
                                contentDescription = null,
                                modifier = Modifier
                                    .aspectRatio(4f / 3f)
                                    .fillMaxSize(),
                                loading = { CircularProgressIndicator() },
                                success = { SubcomposeAsyncImageContent() },
                                error = { EmptyStateView() },
                                // Масштабирование включается только после загрузки изображения
                                onSuccess = { zoomingEnabled = true }
                            )
                        }
                    }

                    is Media.Video -> {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Box {
                                VideoThumbnail(
                                    modifier = Modifier
                                        .aspectRatio(4f / 3f)
                                        .fillMaxSize(),
                                    video = mediaItem,
                                    onPlay = { onItemClick(mediaItem) }
                                )
                                // Only videos flagged `isMain` get the overlay, drawn in the
                                // bottom-end corner of the thumbnail.
                                if (mediaItem.isMain) {
                                    ProcessingIndicator(
                                        Modifier
                                            .padding(Dimens.DEFAULT_SPACING)
                                            .align(Alignment.BottomEnd)
                                    )
                                }
                            }
                        }
                    }

                    else -> {}
                }
            }

            // Счётчик страниц в правом верхнем углу
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopEnd
            ) {
                // The outer padding acts as a margin from the screen edges. The inner padding
                // spaces the text inside the rounded translucent background.
                Box(
                    modifier = Modifier
                        .padding(horizontal = Dimens.MEDIUM_SPACING, vertical = Dimens.SMALL_SPACING)
                        .background(topBarBackground, MaterialTheme.shapes.roundedShape)
                        .padding(horizontal = Dimens.MEDIUM_SPACING, vertical = Dimens.DEFAULT_SPACING)
                ) {
                    // The counter is one-based. For the third of five items the string resource
                    // gets 3 and 5, and the text "3" is passed to `highlightParts`.
                    Text(
                        text = (
                            stringResource(
                                ResourceIds.page_counter,
                                pagerState.currentPage + 1,
                                media.size
                            )).highlightParts(
                            (pagerState.currentPage + 1).toString()
                        ),
                        color = Color.White,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }

            // The row is highlighted from the pager's current page. `initialPage` is passed
            // separately so the row can make its first scroll without animation.
            MediaRow(
                modifier = Modifier
                    .background(topBarBackground)
                    .fillMaxWidth()
                    .height(topBarHeight),
                media = media,
                selectedIndex = pagerState.currentPage,
                initialIndex = initialPage,
                onPageClick = { index ->
                    coroutineScope.launch {
                        // The pager jumps to the tapped page without animation. The resulting
                        // change of `currentPage` then makes `MediaRow` animate its own scroll.
                        pagerState.scrollToPage(index)
                    }
                }
            )
        }
    }
}

/** Отображает строку с миниатюрами медиа и прокручивает её к выбранному элементу.
 * Первая прокрутка к стартовой миниатюре выполняется без анимации, последующие — с анимацией.
 *
 * @param modifier Модификатор для применения к строке.
 * @param media Список медиа для отображения (изображения и видео).
 * @param selectedIndex Индекс выбранного медиа: выделяется рамкой, остальные миниатюры полупрозрачны.
 * @param initialIndex Стартовый индекс, к которому строка прокручивается при первом показе.
 * @param onPageClick Колбэк, вызывается с индексом при нажатии на миниатюру.
 */
@Composable
fun MediaRow(
    modifier:      Modifier          = Modifier,
    media: List<Media>,
    selectedIndex:        Int,
    initialIndex:         Int,
    onPageClick:    (Int) -> Unit  = { _ -> }
) {
    // Saveable so the flag survives recreation. After recreation the initial jump is not repeated
    // and every later scroll is animated.
    var isAutoScrolledToCol by rememberSaveable { mutableStateOf(false) }

    // Both widths are in pixels and are 0 until the first layout pass. `thumbnailWidth` is
    // overwritten by every measured item, so it holds the width of whichever thumbnail was
    // measured last.
    var lazyRowWidth by remember { mutableIntStateOf(0) }
    var thumbnailWidth by remember { mutableIntStateOf(0) }

    val defaultSpaceBetweenItems = Dimens.DEFAULT_SPACING
    val density = LocalDensity.current
    // The item spacing is converted to whole pixels so it can be added to the pixel offset below.
    val defaultSpaceBetweenItemsPx = with(density) { defaultSpaceBetweenItems.toPx().toInt() }
    val listState = rememberLazyListState()

    // The effect restarts on every change of `selectedIndex`, cancelling any scroll still running.
    // The offset moves the item back by half the row width minus half a thumbnail, then adds one
    // spacing. For example, with a 1080 px row, 200 px thumbnails and 24 px spacing: -(540 - 100)
    // + 24 = -416. Index 0 uses offset 0 and stays at the leading edge. Before layout both widths
    // are 0, so the offset is just the spacing.
    LaunchedEffect(selectedIndex) {
        // Смещение, при котором выбранная миниатюра оказывается по центру строки
        val scrollOffset = if (selectedIndex != 0) {
            -(lazyRowWidth / 2 - thumbnailWidth / 2) + defaultSpaceBetweenItemsPx
        } else 0

        // The jump happens only once, and only while the selection still equals the start index.
        // Any other selection, including every later return to `initialIndex`, is animated.
        if (!isAutoScrolledToCol && selectedIndex == initialIndex) {
            listState.scrollToItem(initialIndex, scrollOffset)
            isAutoScrolledToCol = true
        } else {
            listState.animateScrollToItem(selectedIndex, scrollOffset)
        }
    }

    // The size callback keeps `lazyRowWidth` current for the centering offset. Centred spaced
    // arrangement groups thumbnails in the middle when they do not fill the row.
    LazyRow(
        modifier = modifier
            .onSizeChanged { size ->
                lazyRowWidth = size.width
            },
        state = listState,
        contentPadding = PaddingValues(defaultSpaceBetweenItems),
        horizontalArrangement = Arrangement.spacedBy(
            space = defaultSpaceBetweenItems,
            alignment = Alignment.CenterHorizontally
        )
    ){

        // Items are keyed by position only, so each thumbnail's tap reports its index in `media`.
        items(media.size) { index ->
            val imageObj = media[index]

            // Every thumbnail reports its width and shares the same 4:3 ratio within the row's
            // fixed height. The selected one gets a 2 dp white border, and the rest are drawn at
            // 40% opacity.
            val border = Modifier
                .onSizeChanged { size ->
                    thumbnailWidth = size.width
                }
                .clickable {
                    onPageClick(index)
                }
                .aspectRatio(4f / 3f)
                .background(ThumbnailBackground)
                .then(
                    if (selectedIndex == index) {
                        Modifier.border(2.dp, Color.White)
                    } else Modifier.alpha(0.4f)
                )

            Box(modifier = border) {
                when (imageObj) {
                    is Media.Image -> {
                        // Images load their `thumbnailUrl` here, while the pager loads `url`.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(imageObj.thumbnailUrl)
                                .crossfade(true)
                                .build(),
                            contentDescription = stringResource(ResourceIds.media_thumbnail),
                            modifier = modifier.fillMaxSize()
                        )
                    }
                    is Media.Video -> {
                        // Videos are drawn with rounded corners and no play callback, so a tap
                        // falls through to the thumbnail's click handler.
                        VideoThumbnail(
                            modifier = modifier.fillMaxSize(),
                            video = imageObj,
                            shape = RoundedCornerShape(20.dp),
                        )
                    }
                    else -> {}
                }
            }
        }
    }
}
