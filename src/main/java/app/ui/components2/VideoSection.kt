/*
 * Lays out the video section in one of two arrangements, chosen by window width class: side by
 * side on wide windows, stacked on narrower ones. Both show the empty-state view, an upload
 * caption, a thumbnail of the given video and a decorative image tinted with the theme. The
 * caller's onClick is the only callback. The two layouts differ in which thumbnail callbacks
 * receive it and in the thumbnail's shape.
 */
package app.ui.components2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.attachment.EmptyState as EmptyStateView
import app.attachment.VideoThumbnail
import app.model.auction.Media
import se.talrorio.app.android.R
import ui.theme.Dimens
import ui.theme.mediumShape

/**
 * onClick defaults to a lambda calling doNothing, so taps have no effect unless the caller
 * supplies a handler.
 */
@Composable
fun Content(
    modifier: Modifier = Modifier,
    video: Media.Video,
    onClick: () -> Unit = { doNothing() },
    widthClass: WindowWidthSizeClass
) {
    when {
        // Width size classes compare by size, so only classes larger than Medium, such as
        // Expanded, take this branch. Compact and Medium fall through to the stacked layout.
        widthClass > WindowWidthSizeClass.Medium -> {
            // Both children take weight 1f after the 30 dp gap, so they split the remaining width
            // evenly. An 830 dp row gives each 400 dp.
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.spacedBy(30.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        EmptyStateView()
                        // The y offset moves only where the image is drawn, 10 dp below the row's
                        // bottom, and leaves the row's measured height unchanged.
                        Image(
                            painter = painterResource(R.drawable.video_header_image),
                            contentDescription = null,
                            modifier = Modifier
                                .width(58.dp)
                                .offset(y = 10.dp),
                            contentScale = ContentScale.FillWidth,
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
                        )
                    }
                    Spacer(modifier = Modifier.height(Dimens.sectionSpacing))
                    Text(
                        text = stringResource(id = R.string.video_upload_caption),
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
                // An aspect ratio of 1.78 sets the height from the width: a 400 dp wide thumbnail
                // is about 225 dp tall. Here the same onClick handles both play and remove.
                VideoThumbnail(
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(1.78f),
                    video = video,
                    onPlay = onClick,
                    onRemove = onClick,
                )
            }
        }

        else -> {
            Column(
                modifier = modifier,
            ) {
                EmptyStateView()
                Spacer(modifier = Modifier.height(Dimens.sectionSpacing))
                Text(
                    text = stringResource(id = R.string.video_upload_caption),
                    style = MaterialTheme.typography.bodyLarge
                )
                Spacer(modifier = Modifier.height(Dimens.itemSpacing))
                // The thumbnail's weight gives it all the width that the 48 dp tall side image
                // does not take.
                Row {
                    // Here onClick reaches only onRemove, and the thumbnail uses the theme's
                    // mediumShape.
                    VideoThumbnail(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1.78f),
                        video = video,
                        shape = MaterialTheme.shapes.mediumShape,
                        onRemove = onClick,
                    )
                    // At 6 dp the image gains 12 dp of total width from padding and is drawn 6 dp
                    // higher, without changing the row's height.
                    val iconInset = 6.dp
                    Image(
                        painter = painterResource(R.drawable.video_side_image),
                        contentDescription = null,
                        // Moves the icon up by the same amount as its horizontal padding
                        modifier = Modifier
                            .height(48.dp)
                            .padding(horizontal = iconInset)
                            .offset(y = -iconInset),
                        contentScale = ContentScale.FillHeight,
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
                    )
                }
            }
        }
    }
}

private fun doNothing() = Unit
