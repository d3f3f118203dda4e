package com.beltezo.cloud.compose.coverpicture.custom

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.compose.coverpicture.Loading
import com.beltezo.cloud.compose.coverpicture.model.CloudCoverPictureVM
import com.beltezo.cloud.compose.coverpicture.model.CoverPictureEvent
import com.ixterio.compose.util.ImageLoader

/**
 * 自定义图片上传页 (CloudCoverPictureCropperActivity's content). Stand-in assembled from the page's
 * pieces: ComposableSingletonsCloudCoverPictureCropperScreen (the "取消" / "完成" button texts) and
 * CloudCoverPictureVM (uploadImage, setLoading / loadingState, Confirm closes the page). No crop
 * widget stands in the tree, so the picked picture is shown whole and uploaded as it is.
 */
@Composable
fun CoverPictureCropperUI(vm: CloudCoverPictureVM, pictureUri: Uri) {
    val context = LocalContext.current
    val loading by vm.loadingState.collectAsState()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Image(
                painter = ImageLoader.loadImagePaint(pictureUri),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentScale = ContentScale.Fit
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Confirm leaves the page through the activity's back path.
                TextButton(
                    onClick = { vm.sendEvent(CoverPictureEvent.Confirm) },
                    content = ComposableSingletonsCloudCoverPictureCropperScreen.cancelButtonLambda
                )
                TextButton(
                    enabled = !loading.first,
                    onClick = {
                        val bitmap = context.contentResolver.openInputStream(pictureUri)?.use {
                            BitmapFactory.decodeStream(it)
                        }
                        if (bitmap != null) {
                            vm.setLoading(true, "上传中...")
                            vm.uploadImage(bitmap)
                        }
                    },
                    content = ComposableSingletonsCloudCoverPictureCropperScreen.doneButtonLambda
                )
            }
        }
        if (loading.first) {
            Loading()
        }
    }
}
