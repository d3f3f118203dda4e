package com.beltezo.cloud.ui.robot.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.R
import com.pritaro.ui.controls.Tag
import com.pritaro.ui.controls.TagSize
import com.pritaro.ui.controls.TagStyle
import com.ixterio.compose.util.ImageLoader

/**
 * The tag of a template's robot job: the robot's round logo ([tagUrl], the default robot logo when
 * it is missing or fails) before a [label] tag of the given size and style.
 */
@Composable
fun RobotJobTag(label: String, tagUrl: String?, tagSize: TagSize, tagStyle: TagStyle) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = ImageLoader.loadImagePaint(tagUrl, R.drawable.logo_robot, R.drawable.logo_robot),
            contentDescription = null,
            modifier = Modifier.size(tagSize.height).clip(CircleShape)
        )
        Spacer(modifier = Modifier.width(2.dp))
        Tag(label, tagSize, tagStyle)
    }
}
