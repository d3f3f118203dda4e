package unnamed

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import coil.size.Size
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The theme cards' background (ThemeSelectActivityV12): the thumbnail is blurred, cut to the card and rounded. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoundedCornersTransformation2Test {
    @Test
    fun cardBackgroundIsTheBlurredThumbnailAtCardSize() = runBlocking {
        val thumbnail = Bitmap.createBitmap(60, 10, Bitmap.Config.ARGB_8888)
        thumbnail.setPixels(IntArray(600) { if (it % 60 < 30) Color.BLACK else Color.WHITE }, 0, 60, 0, 0, 60, 10)
        val card = RoundedCornersTransformation2(20, 10, 2f).transform(thumbnail, Size(20, 10))
        assertEquals(20, card.width)
        assertEquals(10, card.height)
        // blurred in place (the blur may reuse the thumbnail): the black/white edge is soft
        assertNotEquals(Color.BLACK, thumbnail.getPixel(29, 5))
        assertNotEquals(Color.WHITE, thumbnail.getPixel(30, 5))
    }
}
