package com.pritaro.ui.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.SCThemeHolder

/**
 * A centred dialog card: a title, the caller's message and two buttons side by side (the first
 * a plain choice, the second the highlighted one).
 */
@Composable
fun NewTextDialog(
    message: @Composable () -> Unit,
    title: String = "",
    firstButtonText: String,
    secondButtonText: String,
    onFirstButtonClick: () -> Unit,
    onSecondButtonClick: () -> Unit
) {
    val colors = SCThemeHolder.colors
    Column(
        modifier = Modifier
            .width(280.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(colors.background.card),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (title.isNotEmpty()) {
            Text(
                text = title,
                color = colors.text.primary,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(top = 24.dp, start = 20.dp, end = 20.dp)
            )
        }
        Box(modifier = Modifier.padding(20.dp)) { message() }
        Divider(color = colors.divider.primary)
        Row(modifier = Modifier.fillMaxWidth().height(50.dp), horizontalArrangement = Arrangement.Center) {
            DialogButton(firstButtonText, colors.text.secondary, onFirstButtonClick, Modifier.weight(1f))
            Divider(color = colors.divider.primary, modifier = Modifier.width(1.dp).height(50.dp))
            DialogButton(secondButtonText, colors.text.highlight, onSecondButtonClick, Modifier.weight(1f))
        }
    }
}

@Composable
private fun DialogButton(text: String, color: androidx.compose.ui.graphics.Color, onClick: () -> Unit, modifier: Modifier) {
    Box(modifier = modifier.height(50.dp).clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        Text(text = text, color = color, fontSize = 16.sp)
    }
}
