/*
 * A crop option that always supplies RectangleShape. Equality, hashing and display rest only on id
 * and title, so two options with the same id and title compare equal.
 */
package unnamed

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

@Immutable
class RectCropShape(
    private val id: Int,
    private val title: String,
) : ShapeProvider {
    override val shape: Shape = RectangleShape

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RectCropShape) return false

        if (id != other.id) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "RectCropShape(id=$id, title=$title)"
    }
}
