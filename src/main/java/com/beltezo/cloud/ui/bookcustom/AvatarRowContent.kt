/*
 * Draws overlapping 27 dp circular avatars offset by 6 dp. The size argument, not the list length,
 * picks between a capped row ending in a count bubble and showing every icon or a placeholder.
 */
package com.beltezo.cloud.ui.bookcustom

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.zenlanix.lib.base.R
import com.ixterio.compose.components.OverlayRow
import com.ixterio.compose.components.CircleWithText
import com.ixterio.compose.components.ImgWithCircleBorder

class AvatarRowContent(private val size:Int,private val maxAvatarAmount:Int,private val avatarIcons:List<String>) {
        @Composable
        operator fun invoke() {
            OverlayRow(offset = 6.dp) {
                // With size 8 and maxAvatarAmount 4, three icons are drawn, then a circle reading
                // "8"; avatarIcons needs at least maxAvatarAmount - 1 entries here.
                if (size > maxAvatarAmount) {
                    // 超出上限时只显示前 maxAvatarAmount - 1 个头像，最后一位显示总数
                    for (i in 0 until maxAvatarAmount - 1) {
                        ImgWithCircleBorder(imgData = avatarIcons[i], size = 27.dp)
                    }
                    CircleWithText(text = size.toString(), size = 27.dp)
                } else {
                    // An empty list within the cap shows the not-logged-in head drawable.
                    if (avatarIcons.isEmpty()){
                        ImgWithCircleBorder(imgData = R.drawable.not_login_head_icon, size = 27.dp)
                    }else{
                        for (path in avatarIcons) {
                            ImgWithCircleBorder(imgData = path, size = 27.dp)
                        }
                    }
                }
            }
        }
    }
