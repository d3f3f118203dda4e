/*
 * Wraps the invite-member network calls and builds the invite QR code bitmaps. Each suspend query
 * moves its API call onto Dispatchers.IO and returns the result unchanged, so any exception from
 * an API reaches the caller. generateTargetQrCode picks a logo and frames it on a background with
 * drawLogoOnBackground. It then hands the framed logo to generateQrCode or QrCodeUtils, which
 * paint it at the centre of the code. The logo is the caller's bitmap, or else the current book's
 * cover, or else the book's suite drawable. The three API clients are created lazily the first
 * time they are used.
 */
package com.beltezo.cloud.ui.invite.repository

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmapOrNull
import coil.request.ImageRequest
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.beltezo.cloud.R
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.api.YunRoleApi
import java.util.Hashtable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.CloudAccountBook
import unnamed.AccountBookManager
import retrofit2.Response
import unnamed.AppContextHolder
import unnamed.AppContextHolder3
import unnamed.BaseResponse
import unnamed.ImageLoaderProvider
import unnamed.QrCodeEncoder
import unnamed.QrCodeUtils
import unnamed.RoundedCornersTransformation3
import unnamed.SuiteBgHelper
import unnamed.dipToPx
import unnamed.dimensionToPx
import unnamed.toBitmap

class InviteMemberRepository {

    /**
     * Built on first access through a synchronized lazy, so every call on this repository shares
     * one client.
     */
    private val inviteApi: MemberInvite by lazy { MemberInvite.create() }

    private val bookApi: CloudBookApi by lazy { CloudBookApi.create() }

    private val roleApi: YunRoleApi by lazy { YunRoleApi.getApi() }


    /**
     * Suspends the caller while the request runs on the IO pool; a failed request throws here and
     * nothing is caught.
     */
    suspend fun getBookManagerMembers(): MemberInvite.BookManagerMember = withContext(Dispatchers.IO) {
        inviteApi.getBookManagerMembers()
    }

    suspend fun createInviteLink(inviteInfoV5: MemberInvite.InvitorInfoV5): MemberInvite.BookInviteMessage = withContext(Dispatchers.IO) {
        inviteApi.createInviteLinkV5(inviteInfoV5)
    }

    suspend fun queryBookRoleList(): List<YunRoleApi.RoleAndPermissionBody> = withContext(Dispatchers.IO) {
        roleApi.queryBookRoleExcludeBookOwnerList()
    }

    suspend fun queryDefaultRole(): YunRoleApi.RoleInfo = withContext(Dispatchers.IO) {
        roleApi.getDefaultRole()
    }

    suspend fun acceptInvite(acceptInviteBody: MemberInvite.AcceptInviteBody): MemberInvite.AcceptInviteResponse = withContext(Dispatchers.IO) {
        inviteApi.acceptInvite(acceptInviteBody)
    }

    suspend fun checkExistInBook(inviteCode: String): MemberInvite.ExistInBook = withContext(Dispatchers.IO) {
        inviteApi.checkExistInBook(inviteCode)
    }

    suspend fun queryCurBookInfo(): CloudAccountBook = withContext(Dispatchers.IO) {
        bookApi.queryCurBookInfo()
    }

    suspend fun getInvitationInfo(inviteCode: String): MemberInvite.InviteInfo = withContext(Dispatchers.IO) {
        inviteApi.getInvitationInfoV5(inviteCode)
    }

    suspend fun queryInviteRoleList(bookId: String): List<MemberInvite.SimpleRoleInfo> = withContext(Dispatchers.IO) {
        inviteApi.queryInviteRoleList(bookId)
    }

    suspend fun queryByRoleCode(inviteCode: String, roleCode: String): MemberInvite.SimpleRoleInfo = withContext(Dispatchers.IO) {
        inviteApi.queryByRoleCode(inviteCode, roleCode)
    }

    suspend fun queryAppletJumpCode(): MemberInvite.Code = withContext(Dispatchers.IO) {
        inviteApi.getAppletJumpCode()
    }

    suspend fun generateInviteRoleCodes(): MemberInvite.InviteRoleCode = withContext(Dispatchers.IO) {
        inviteApi.generateInviteRoleCodes()
    }

    //二维码高清设置
    @Suppress("DEPRECATION")
    fun generateQrCode(text: String, size: Int, logo: Bitmap?, logoW: Int, logoH: Int): Bitmap? {
        val qrCodeBitmap: Bitmap?
        try {
            // UTF-8 lets non-ASCII text be encoded, the margin keeps a one-module quiet zone, and
            // level M lets the code still scan with its centre hidden under the logo.
            val hints = Hashtable<EncodeHintType, Any>()
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            hints[EncodeHintType.MARGIN] = "1" //边框距
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.M
            val writer = QrCodeEncoder()
            val bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, size, size, hints)
            val width = bitMatrix.width //矩阵宽度
            val height = bitMatrix.height //矩阵高度
            // The logo centre comes from the matrix size, while the pixel loop below uses size.
            // With a 300 matrix and a 90x120 logo, the rect spans x 105..195 and y 90..210.
            val halfW = width / 2
            val halfH = height / 2

            // A null logo throws NullPointerException, which the WriterException catch does not
            // handle. Only encoding failures return null.
            val logoBitmap = Bitmap.createScaledBitmap(logo!!, logoW, logoH, false)
            // Integer halves drop odd pixels: logoW 31 gives 15, so the logo is drawn 30 wide.
            val halfLogoW = logoW / 2
            val halfLogoH = logoH / 2

            // Row-major buffer indexed y*size+x; -0x1000000 is opaque black (0xFF000000) for set
            // modules and -0x1 is opaque white.
            val pixels = IntArray(size * size)
            for (y in 0 until size) {
                for (x in 0 until size) {
                    if (bitMatrix[x, y]) {
                        pixels[y * size + x] = -0x1000000
                    } else {
                        pixels[y * size + x] = -0x1
                    }
                }
            }
            qrCodeBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888) //生成二维码
            // The modules go into a separate bitmap first, so they can be drawn onto the result
            // before the logo and the logo ends up on top.
            val tmpBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            tmpBitmap.setPixels(pixels, 0, size, 0, 0, size, size)
            val logoRect = RectF((halfW - halfLogoW).toFloat(), (halfH - halfLogoH).toFloat(), (halfW + halfLogoW).toFloat(), (halfH + halfLogoH).toFloat())

            val canvas = Canvas(qrCodeBitmap)
            canvas.drawBitmap(tmpBitmap, 0f, 0f, null)
            // With a null source rect, the whole scaled logo is stretched into logoRect.
            canvas.drawBitmap(logoBitmap, null, logoRect, null)

            return qrCodeBitmap
        } catch (e: WriterException) {
            // Encoding failed, for example because the text is too long for a QR code; callers get
            // null instead of a bitmap.
            return null
        }
    }

    /**
     * 合并Logo和背景图
     * @param logo     要合并的Logo Bitmap对象
     * @param logoWidth Logo的原始宽度
     * @param logoHeight Logo的原始高度
     * @param margin    Logo与背景图的边距
     * @return 合并后的Bitmap对象
     */
    private fun drawLogoOnBackground(logo: Bitmap, logoWidth: Int, logoHeight: Int, margin: Int): Bitmap {
        // Frame size is the logo plus the margin on each side: a 30x40 logo with margin 3 gives a
        // 36x46 bitmap.
        val w = logoWidth + margin * 2
        val h = logoHeight + margin * 2
        val bgBitmap = ContextCompat.getDrawable(AppContextHolder.context, R.drawable.invite_qrcode_logo_bg).toBitmap
        val newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBitmap)

        val bgRect = RectF(0f, 0f, w.toFloat(), h.toFloat())
        // The logo is inset by the margin on every side and scaled to logoWidth x logoHeight
        // whatever its own size, so the background shows only as a border.
        val logoRect = RectF((margin).toFloat(), margin.toFloat(), (w - margin).toFloat(), (h - margin).toFloat())
        canvas.drawBitmap(bgBitmap, null, bgRect, null)
        canvas.drawBitmap(logo, null, logoRect, null)
        return newBitmap
    }

    suspend fun generateTargetQrCode(
        url: String, imgSize: Float,
        logoWidthDefault: Float?, logoHeightDefault: Float?, logoBitmap: Bitmap?,
        logoPadding: Float?
    ): Bitmap? {
        // The current book supplies both the cover URL and the fallback drawable.
        val bookInfo = AccountBookManager.getInstance().getCurrentBook()
        // Null sizes fall back to 30 and 40, and all sizes are turned into pixels before any
        // drawing.
        val finalLogoWidth = AppContextHolder.context.dimensionToPx(logoWidthDefault ?: 30f)
        val finalLogoHeight = AppContextHolder.context.dimensionToPx(logoHeightDefault ?: 40f)
        val finalSize = AppContextHolder.context.dimensionToPx(imgSize)
        //设置图片和二维码边距
        val finalImgMargin = AppContextHolder.context.dimensionToPx(logoPadding ?: 3f)
        val bookImgCorner1 = AppContextHolder3.context.dipToPx(1.5f)
        val bookImgCorner2 = AppContextHolder3.context.dipToPx(5f)
        // The cover is loaded only when no logo is passed in. It is requested already rounded and
        // sized to the logo box, and a failed load gives a null drawable and so a null bitmap.
        val finalLogoBitmap = logoBitmap ?: kotlin.run {
            //加载账本默认logo头像（没有的时候）
            val loader = ImageLoaderProvider.imageLoader(AppContextHolder.context)
            val request = ImageRequest.Builder(AppContextHolder.context)
                .data(bookInfo.accountBookCover)
                .transformations(
                    RoundedCornersTransformation3(
                        bookImgCorner1.toFloat(), bookImgCorner2.toFloat(),
                    )
                )
                .size(finalLogoWidth, finalLogoHeight)
                .build()
            val result = loader.execute(request).drawable
            result?.toBitmapOrNull()
        }
        if (finalLogoBitmap != null) {
            val finalLogoBgBitmap = drawLogoOnBackground(finalLogoBitmap, finalLogoWidth, finalLogoHeight, finalImgMargin)
            // Here the framed bitmap, margin included, is scaled into the bare logo size inside
            // generateQrCode.
            return generateQrCode(url, finalSize, finalLogoBgBitmap, finalLogoWidth, finalLogoHeight)
        } else {
            //加载账本默认的Logo图片（封面加载失败时）
            val bookDefaultLogoBitmap = BitmapFactory.decodeResource(
                AppContextHolder.context.resources,
                SuiteBgHelper.getSuiteDrawableId(bookInfo)
            )
            // decodeResource returns null when the resource cannot be decoded, and then the method
            // returns null with no QR code.
            if (bookDefaultLogoBitmap != null) {
                val finalLogoBgBitmap = drawLogoOnBackground(bookDefaultLogoBitmap, finalLogoWidth, finalLogoHeight, finalImgMargin)
                // This path passes the framed size, logo plus margin on both sides: 30 + 2*3 = 36
                // wide.
                val finalLogoBgWidth = finalLogoWidth + finalImgMargin * 2
                val finalLogoBgHeight = finalLogoHeight + finalImgMargin * 2
                return QrCodeUtils.createQrWithLogo(
                    url,
                    finalSize,
                    finalLogoBgBitmap,
                    finalLogoBgWidth,
                    finalLogoBgHeight
                )
            }
            return null
        }
    }

    suspend fun queryNewBookUsers(): MemberInvite.NewBookUserResponse = withContext(Dispatchers.IO) {
        inviteApi.queryNewBookUsers()
    }

    /**
     * Returns the raw Retrofit response, so the caller has to check the HTTP status and body
     * itself.
     */
    suspend fun confirmNewBookUsers(): Response<BaseResponse> = withContext(Dispatchers.IO) {
        inviteApi.confirmNewBookUsers()
    }

    /**
     * Also a raw response; the hurry-up data is sent as given.
     */
    suspend fun hurryUpReview(hurryUpData: MemberInvite.HurryUpData): Response<BaseResponse> = withContext(Dispatchers.IO) {
        inviteApi.hurryUpReview(hurryUpData)
    }
}
