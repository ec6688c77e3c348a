/*
 * Turns a string into a QR code painter for Compose. The encoding and the pixel filling run in a
 * coroutine keyed on the content value and write the finished bitmap into remembered state. The
 * painter is rebuilt whenever that state changes, and a transparent placeholder is shown until the
 * first bitmap is ready.
 */
package app.bankid.qr

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun rememberQrCodePainter(content: String, size: Dp = 150.dp, margin: Dp = 0.dp) : Painter {

    val density = LocalDensity.current
    // The pixel size depends on screen density: for example, the default 150 dp at density 2.0
    // gives 300 px per side.
    val sizePx = with(density) { size.roundToPx() }
    val marginPx = with(density) { margin.roundToPx() }

    val bitmap = remember { mutableStateOf<Bitmap?>(null) }

    LaunchedEffect(content) {
        // Encoding and the per-pixel loop run on the default dispatcher so that they stay off the
        // main thread.
        launch(Dispatchers.Default) {
            val bitmapMatrix = try {
                QRCodeWriter().encode(
                    content,
                    BarcodeFormat.QR_CODE,
                    sizePx, sizePx,
                    mapOf(EncodeHintType.MARGIN to marginPx)
                )
            } catch (e: WriterException) {
                // A failed encode continues with a null matrix, which produces a sizePx square
                // filled entirely with white below.
                null
            }

            // The loop takes its dimensions from the matrix rather than from sizePx, because the
            // encoder's output size is what gets indexed.
            val matrixWidth = bitmapMatrix?.width ?: sizePx
            val matrixHeight = bitmapMatrix?.height ?: sizePx
            val newBitmap = Bitmap.createBitmap(
                matrixWidth,
                matrixHeight,
                Bitmap.Config.ARGB_8888
            )
            for (x in 0 until matrixWidth) {
                for (y in 0 until matrixHeight) {
                    val shouldColorPixel = bitmapMatrix?.get(x, y) ?: false
                    val pixelColor = if (shouldColorPixel) Color.Black else Color.White
                    newBitmap.setPixel(x, y, pixelColor.toArgb())
                }
            }
            bitmap.value = newBitmap
        }
    }

    // Convert the updated bitmap to a BitmapPainter. Lets composition framework update the painter when the returned
    // bitmap changes state.
    return remember(bitmap.value) {
        val bitmapValue: Bitmap = bitmap.value
            ?: Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888).apply {
                eraseColor(Color.Transparent.toArgb())
            }

        BitmapPainter(bitmapValue.asImageBitmap())
    }
}
