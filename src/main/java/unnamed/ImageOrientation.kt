package unnamed

/**
 *
 * @Description 图片相关的类
 */

/**
 * 图片的方向
 * @param isFlipped     是否镜像
 * @param rotationDegrees   旋转角度
 */
class ImageOrientation(val isFlipped: Boolean, val rotationDegrees: Int) {

    companion object {
        /** 默认方向，即没有镜像和旋转 */
        val DEFAULT = ImageOrientation(false, 0)
    }
}
