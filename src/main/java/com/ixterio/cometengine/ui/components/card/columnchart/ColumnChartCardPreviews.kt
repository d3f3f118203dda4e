package com.ixterio.cometengine.ui.components.card.columnchart

import android.content.res.Configuration
import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.ui.components.preview.isPreviewEnabled
import com.ixterio.cometengine.ui.screen.LocalHideMoney
import unnamed.ColumnChartData
import unnamed.CulEngineThemeColors
import unnamed.XAxisData

@Preview @Preview(uiMode = Configuration.UI_MODE_NIGHT_YES) @Composable
fun ColumnChartCardPreview() = CulPreviewTheme { ColumnChartCard(
    data = ColumnChartData(
        listOf(
            XAxisData(
                "2025-03",
                1000f,
                "2300"
            ),
            XAxisData(
                "2025-02",
                2000f,
                "3000"
            ),
            XAxisData(
                "2025-01",
                3000f,
                "4000"
            )
        )
    )
) }

@Preview @Preview(uiMode = Configuration.UI_MODE_NIGHT_YES) @Composable
fun ColumnChartCardPreview2() = CulPreviewTheme { ColumnChartCard(
    data = ColumnChartData(
        listOf(
            XAxisData(
                "2025-09",
                1000f,
                "2300"
            ),
            XAxisData(
                "2025-08",
                2000f,
                "3000"
            ),
            XAxisData(
                "2025-07",
                3000f,
                "4000"
            ),
            XAxisData(
                "2025-06",
                1000f,
                "5000"
            ),
            XAxisData(
                "2025-05",
                4000f,
                "5300"
            ),
            XAxisData(
                "2025-04",
                5000f,
                "5500"
            ),
            XAxisData(
                "2025-03",
                6000f,
                "5600"
            ),
            XAxisData(
                "2025-02",
                7000f,
                "6700"
            ),
            XAxisData(
                "2025-01",
                7500f,
                "6800"
            ),
            XAxisData(
                "2024-12",
                2000f,
                "6800"
            ),
            XAxisData(
                "2024-11",
                1000f,
                "6800"
            )
        )
    )
) }

@Preview @Preview(uiMode = Configuration.UI_MODE_NIGHT_YES) @Composable
fun ColumnChartCardPreview3() = CulPreviewTheme { ColumnChartCard(
    data = ColumnChartData(
        listOf(
            XAxisData(
                "2025-09",
                1000f,
                "03/06"
            ),
            XAxisData(
                "2025-08",
                2000f,
                "07/05"
            ),
            XAxisData(
                "2025-07",
                3000f,
                "11/05"
            ),
            XAxisData(
                "2025-06",
                1000f,
                "03/07"
            ),
            XAxisData(
                "2025-05",
                4000f,
                "07/07"
            ),
            XAxisData(
                "2025-04",
                5000f,
                "11/07"
            ),
            XAxisData(
                "2025-03",
                6000f,
                "03/08"
            ),
            XAxisData(
                "2025-02",
                7000f,
                "07/08"
            ),
            XAxisData(
                "2025-01",
                7500f,
                "11/08"
            ),
            XAxisData(
                "2024-12",
                2000f,
                "03/09"
            ),
            XAxisData(
                "2024-11",
                1000f,
                "07/09"
            )
        )
    )
) }

/**
 * Mixed negative and positive values put columns on both sides of the zero line.
 */
@Preview @Preview(uiMode = Configuration.UI_MODE_NIGHT_YES) @Composable
fun ColumnChartCardPreview4() = CulPreviewTheme { ColumnChartCard(
    data = ColumnChartData(
        listOf(
            XAxisData(
                "000868",
                -143f,
                "03/07"
            ),
            XAxisData(
                "515880",
                124f,
                "03/08"
            )
        )
    )
) }

/**
 * All values are null.
 */
@Preview @Preview(uiMode = Configuration.UI_MODE_NIGHT_YES) @Composable
fun ColumnChartCardPreview5() = CulPreviewTheme { ColumnChartCard(
    data = ColumnChartData(
        listOf(
            XAxisData(
                "000868",
                null,
                "03/07"
            ),
            XAxisData(
                "515880",
                null,
                "03/08"
            )
        )
    )
) }
