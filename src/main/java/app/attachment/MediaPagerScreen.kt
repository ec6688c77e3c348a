/*
 * Shows auction media in a horizontally swipeable pager with a page counter drawn over its
 * bottom-start corner. Each page picks its content from the media item's type: images load
 * asynchronously with a crossfade, and videos show a thumbnail. Taps on the container, and a
 * video's play action, report the pager's current page through onPageChange, while a video's
 * remove action passes that video to onMediaClick. The caller owns pagerState, and its page count
 * must not exceed media.size, because each page indexes media directly.
 */
package app.attachment

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import se.talrorio.app.android.R
import app.model.auction.Media
import app.extensions.highlightParts
import ui.theme.Dimens
import ui.theme.indicatorContainerColor
import ui.theme.indicatorContentColor
import ui.theme.indicatorTextStyle
import ui.theme.ThumbnailBackground as mediaBackground
import ui.theme.roundedShape

/**
 * Both callbacks default to no-ops, so callers can omit either one.
 */
@Composable
fun PagerContent(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    media: List<Media>,
    onPageChange: (Int) -> Unit = {},
    onMediaClick: (Media.Video) -> Unit = {},
) {
    Box(
        modifier = modifier
            .background(MaterialTheme.colorScheme.background)
            .clickable(onClickLabel = stringResource(R.string.media_click_label)) {
                // Reports the page currently on screen, not a page worked out from where the tap
                // landed.
                onPageChange(pagerState.currentPage)
            },
        contentAlignment = Alignment.BottomStart,
    ) {
        // Keeps up to three pages composed on each side of the visible one, so neighbouring images
        // start loading before they are swiped into view.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
            beyondViewportPageCount = 3,
        ) { page ->
            val mediaAtPage = media[page]
            when (mediaAtPage) {
                is Media.Image -> {
                    // A 4:3 frame with Crop fills the page and trims the edges of images with
                    // other proportions; loading and error states come from the shared content
                    // slot.
                    SubcomposeAsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(mediaAtPage.url)
                            .crossfade(true)
                            .build(),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.aspectRatio(4f / 3f),
                        content = ImageLoadingSingletons.imageLoadingContent,
                    )
                }

                is Media.Video -> {
                    Box {
                        // Play reports the current page in the same way as a tap on the container;
                        // remove hands this specific video to onMediaClick.
                        VideoThumbnail(
                            video = mediaAtPage,
                            onPlay = { onPageChange(pagerState.currentPage) },
                            onRemove = { onMediaClick(mediaAtPage) },
                            modifier = Modifier
                                .aspectRatio(4f / 3f)
                                .background(mediaBackground),
                        )
                        // Only videos marked isMain get the EmptyState overlay, padded into the
                        // thumbnail's bottom-end corner.
                        if (mediaAtPage.isMain) {
                            EmptyState(
                                modifier = Modifier
                                    .padding(Dimens.medium)
                                    .align(Alignment.BottomEnd),
                            )
                        }
                    }
                }
            }
        }

        // Declared after the pager, so it draws on top of it; the parent's BottomStart alignment
        // places it at the bottom-left corner.
        Box(
            modifier = Modifier
                // Only the top-end corner stays rounded.
                .clip(
                    MaterialTheme.shapes.roundedShape.copy(
                        topStart = CornerSize(0.dp),
                        bottomEnd = CornerSize(0.dp),
                        bottomStart = CornerSize(0.dp),
                    )
                )
                .background(MaterialTheme.colorScheme.indicatorContainerColor)
                .padding(horizontal = 8.dp, vertical = 4.dp),
        ) {
            // On page index 1 of 5 items, the string is formatted with 2 and 5, and "2" is passed
            // to highlightParts to emphasise the current page number within that text.
            Text(
                text = listOf(
                    stringResource(
                        R.string.media_page_indicator,
                        pagerState.currentPage + 1,
                        media.size
                    ),
                    (pagerState.currentPage + 1).toString()
                ).let { (text, part) -> text.highlightParts(part) },
                color = MaterialTheme.colorScheme.indicatorContentColor,
                style = MaterialTheme.typography.indicatorTextStyle,
            )
        }
    }
}
