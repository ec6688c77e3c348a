/*
 * Shows a video as a cropped preview image with a play icon centred on top. The preview comes from
 * the video's thumbnailUrl when isMain is set, and from its imageUrl otherwise. When a file video
 * has no such URL, a frame is decoded from the video's own url instead. The whole box can take
 * onRemove as a click handler, and the play icon can take onPlay.
 */
package app.attachment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.decode.VideoFrameDecoder
import coil.request.ImageRequest
import app.model.auction.Media
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import ui.theme.ThumbnailBackground as ImagePlaceholderColor

@Composable
fun VideoThumbnail(
    modifier: Modifier = Modifier,
    video: Media.Video,
    isMain: Boolean = false,
    shape: Shape = RectangleShape,
    size: Dp = 50.dp,
    onPlay: (() -> Unit)? = null,
    onRemove: (() -> Unit)? = null,
) {
    // The when has no else branch, so both video kinds are handled explicitly. For either kind,
    // isMain = true picks thumbnailUrl and false picks imageUrl, and the result may be null.
    val thumbnail = when (video) {
        is Media.Video.Youtube -> if (isMain) video.thumbnailUrl else video.imageUrl
        is Media.Video.File -> if (isMain) video.thumbnailUrl else video.imageUrl
    }
    // onRemove goes to letIfNotNull with a block that makes the whole box clickable, thumbnail and
    // play icon included.
    Box(
        modifier = modifier.letIfNotNull(onRemove) { h -> clickable { h() } },
        contentAlignment = Alignment.Center,
    ) {
        // Clip comes before background, so the placeholder colour follows the given shape. Both
        // image branches share this modifier and fill the box.
        val imageModifier = Modifier
            .fillMaxSize()
            .clip(shape)
            .background(ImagePlaceholderColor)
        // Only a file video falls back to frame decoding. A YouTube video with a null thumbnail
        // reaches AsyncImage with null data.
        if (video is Media.Video.File && thumbnail == null) {
            // No thumbnail available: decode a frame from the video itself.
            val context = LocalContext.current
            // The VideoFrameDecoder factory lets this loader read a frame out of a video source,
            // which a default image load would not do.
            val imageLoader = ImageLoader.Builder(context).components { add(VideoFrameDecoder.Factory()) }
                .build()
            Image(
                modifier = imageModifier,
                painter = rememberAsyncImagePainter(video.url, imageLoader),
                contentDescription = null,
                contentScale = ContentScale.Crop,
            )
        } else {
            // crossfade(true) fades the loaded image in over the placeholder background.
            AsyncImage(
                modifier = imageModifier,
                model = ImageRequest.Builder(LocalContext.current).data(thumbnail).crossfade(true)
                    .build(),
                contentDescription = null,
                contentScale = ContentScale.Crop,
            )
        }
        // The size parameter (50dp by default) sets only the play icon; the preview fills the box.
        // Clipping to a circle before the click modifier keeps the clickable area round.
        Image(
            modifier = Modifier.clip(CircleShape).let { modifier ->
                modifier.letIfNotNull(onPlay) { h -> clickable { h() } }
            }.size(size),
            painter = painterResource(AppIcons.STATE_FILLED_PLAY),
            contentDescription = stringResource(ResourceIds.playVideoDescription),
        )
    }
}
