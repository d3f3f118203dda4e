package unnamed

import androidx.compose.ui.graphics.Color

// Colour of a price in the feature-open bar: the price colour of the premium detail page (#EBA05E).
val PriceTextColor = Color(0xFFEBA05E)
