package com.ixterio.cometengine.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.RenderMode
import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCancellationBehavior
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieAnimatable

/**
 * LottieAnimation mới thay đổi state(isPlaying sau khi animate phải quay về false)
 * cho nên muốn saveable nó thì phải dùng thêm 1 state riêng để so sánh. Nếu như sau khi kết
 * thúc mà mình không logic gì đó cho nó kết thúc thì nó sẽ animation lại lần nữa (nó có tính năng
 * refresh state nếu sau khi onActivity lại đươc)
 */
@Composable
fun LottieAnimationWithSaveable(
    composition: LottieComposition?,
    iterations: Int = 1,
    speed: Float = 1f,
    clipSpec: LottieClipSpec? = null,
    outlineMasksAndMattes: Boolean = false,
    applyOpacityToLayers: Boolean = false,
    enableMergePaths: Boolean = false,
    renderMode: RenderMode = RenderMode.AUTOMATIC,
    dynamicProperties: LottieDynamicProperties? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    continueFromPreviousAnimate: Boolean = false,
    cancellationBehavior: LottieCancellationBehavior =
        LottieCancellationBehavior.Immediately,
    modifier: Modifier = Modifier,
) {
    val anim: LottieAnimatable = rememberLottieAnimatable()
    // Saved across recreation, unlike anim, whose progress starts again from 0 when the screen is
    // rebuilt. The branches below compare the two to tell a restored, already finished animation
    // from a fresh one.
    val isAtEnded: MutableState<Boolean> = rememberSaveable { mutableStateOf(false) }
    val currentProgress: MutableState<Float> = rememberSaveable { mutableStateOf(0f) }

    // Once playback has stopped at a non-zero progress, mark it ended so the effect below never
    // starts it again.
    if (anim.progress != 0f && anim.isAtEnd && !anim.isPlaying) {
        /**
         * - TH1: Nó chạy đến cuối rồi mà vẫn còn progress trả về 1f -> set end -> hiển thị progress nó luôn
         * - TH2: Nó chạy đến cuối rồi mà vẫn còn progress trả về 0f -> Kế tiếp sẽ xét TH1
         */
        isAtEnded.value = true
    } else if (anim.progress == 0f && currentProgress.value != 0f) {

        /**
         * TH3: Ban đầu nó chưa chạy nhưng đã có currentProgress sẵn -> set end (1f) -> hiển thị progress = 1f
         * TH4: Nó chưa chạy và chưa có currentProgress sẵn -> Kế tiếp sẽ xét TH5
         */
        isAtEnded.value = true
    } else {
        // Only reached while not ended, so currentProgress always holds the last live progress to
        // compare against after a restore.
        currentProgress.value = anim.progress
    }

    /**
     * Bắt đầu chuẩn bị play cho anim:
     * - composition: Nếu là null LaunchedEffect sẽ đợi đến khi có giá trị, isAtEnded
     * - Tương tự với (chơi từ đầu thì update state này) speed và clipSpec
     */
    LaunchedEffect(composition, isAtEnded.value, speed, clipSpec) {

        // The effect restarts when isAtEnded flips to true; returning here keeps a finished
        // animation from replaying.
        if (isAtEnded.value) {
            /**
             * Đừng để giá trị này vào đầu LaunchedEffect vì khi nó khởi tạo ban đầu là chạy
             * phát đầu tiên luôn. Mà điều kiện của nó là chuẩn bị chạy -> nếu isAtEnded
             * lại là true thì nó sẽ lỡ chạy 1 lần hoạt cảnh trước_complete.
             *
             * TH1: Nó sẽ xét phần nội suy TH2, TH4 ban đầu (xét isAtEnded 0f) và dừng LaunchedEffect
             * nên lỡ hoạt cảnh trước đó sau khi recreate thì progress sẽ chạy đến 1f. Rồi phải chờ nó
             * xét TH etc để nó xoá thực sự.
             */
            return@LaunchedEffect
        }

        // Starting from anim.progress resumes from the current frame instead of rewinding to 0.
        anim.animate(
            composition = composition,

            /**
             * Chỉ có duy nhất 1 lần nếu như: Bắt đầu từ 0 đến 1, hoặc bắt đầu 1 to 0
             */
            iterations = iterations,
            speed = speed,

            /**
             * initialProgress=anim.progress khá hợp lí, nó sẽ bắt đầu
             * chạy từ chỗ đang dừng.
             */
            initialProgress = anim.progress,
            clipSpec = clipSpec,
            continueFromPreviousAnimate = continueFromPreviousAnimate,
            cancellationBehavior = cancellationBehavior,
        )
    }

    // Keyed on the state object, not its value; the lambda reads isAtEnded.value on each call, so
    // it sees later updates without being recreated. Forcing 1f shows the last frame even when
    // anim.progress is back at 0 after recreation.
    val progressCallback = remember(isAtEnded, anim) {
        {
            if (isAtEnded.value) {
                1f
            } else {
                anim.progress
            }
        }
    }

    LottieAnimation(
        composition = composition,
        progress = progressCallback,
        modifier = modifier,
        outlineMasksAndMattes = outlineMasksAndMattes,
        applyOpacityToLayers = applyOpacityToLayers,
        enableMergePaths = enableMergePaths,
        renderMode = renderMode,
        dynamicProperties = dynamicProperties,
        alignment = alignment,
        contentScale = contentScale,
    )
}
