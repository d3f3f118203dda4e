/*
 * Renders one transaction row: icon, date, content, amount, subtitle, tags, description and
 * attached photos, all pushed in through setters. bindTransData and setImages both refill
 * imagePaths and choose between a single photo view, loaded with a Coil request, and a photo grid.
 * The click listeners wired in init open PhotoPreviewActivity with those paths, and the extras
 * depend on whether setImages has ever run. setExpanded hides the photos and the tag, so the photo
 * and tag setters must run after it to show them again. For transfers, "A->B" text is shortened
 * and an icon is put between the two names.
 */
package com.beltezo.biz.supertrans.v12.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import coil.request.ImageRequest
import coil.size.Scale

import com.beltezo.biz.addtrans.activity.PhotoPreviewActivity
import com.beltezo.helper.ImageHelper
import com.beltezo.trans.R
import com.beltezo.trans.databinding.SuperTransItemDetailViewBinding
import com.beltezo.widget.PhotoGridViewCoil

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.LinkTouchMovementMethod
import unnamed.PhotoFileManager
import unnamed.ScaleToMaxSideTransformation
import unnamed.TextLinkifier
import unnamed.TransactionListItem
import unnamed.dimensionToPx

class TransItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object {
        private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
    }

    /**
     * Inflated with attachToParent true, so the layout's children become children of this
     * FrameLayout. Property initializers run in declaration order before the init block, so the
     * binding exists when setupListeners wires its views.
     */
    private var binding: SuperTransItemDetailViewBinding = SuperTransItemDetailViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Starts true. updateTagVisibility reads it, and the photo label is shown only while it is
     * true.
     */
    private var expanded = true

    /**
     * Set to true only in setImages and never reset. After that, both click listeners send photo
     * type 3 instead of 2 for the rest of the view's life.
     */
    private var imagesSet = false
    
    /**
     * Paths sent by the single-photo click listener. bindTransData and setImages clear and refill
     * it, but an empty input leaves the old contents in place.
     */
    private val imagePaths = ArrayList<String>()

    init {
        setupListeners()
    }

    /**
     * Both branches hide the photo views and the tag. When expanded is true, the description is
     * capped at one line and the tag is single-line. When false, the description has no line limit
     * and the photo label is hidden as well.
     */
    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        binding.photoImageView.visibility = GONE
        binding.photoGridView.visibility = GONE
        binding.tagTv.visibility = GONE
        if (expanded) {
            binding.transDescTv.maxLines = 1
            binding.tagTv.isSingleLine = true
        } else {
            binding.transDescTv.maxLines = Int.MAX_VALUE
            binding.tagTv.isSingleLine = false
            binding.photoLabelImageView.visibility = GONE
        }
    }

    fun setIcon(id: Int) {
        binding.transIconImageView.setImageResource(id)
    }

    fun setIcon(drawable: Drawable) {
        binding.transIconImageView.setImageDrawable(drawable)
    }

    fun setSealingAccountTag(newTag: String) {
        binding.sealingAccountTagButton.text = newTag
    }

    fun setDayTime(dayTime: String?) {
        binding.upDateTv.text = dayTime
    }

    /**
     * INVISIBLE rather than GONE keeps the date column's space, so the rest of the row does not
     * shift sideways.
     */
    fun setShowDate(showDate: Boolean) {
        if (showDate) {
            binding.upDateTv.visibility = VISIBLE
            binding.downDateTv.visibility = VISIBLE
        } else {
            binding.upDateTv.visibility = INVISIBLE
            binding.downDateTv.visibility = INVISIBLE
        }
    }

    fun setWeekTime(weekTime: String?) {
        binding.downDateTv.text = weekTime
    }

    fun setTransContent(transContent: String?) {
        this.binding.transContentTv.text = transContent
    }

    /**
     * When centered, the content is pinned top and bottom to the middle guideline, which centres
     * it on that line. When not centered, its bottom sits on the guideline, so it lies above it.
     * The modifier icon is anchored below the tag only if the tag is visible at call time, so
     * setTagString should be called first.
     */
    fun setTransContentCenterVertical(centerVertical: Boolean) {
        val layoutParams = binding.transContentLayout.layoutParams as ConstraintLayout.LayoutParams
        val modifierLp = binding.transModifierImageView.layoutParams as ConstraintLayout.LayoutParams
        if (centerVertical) {
            layoutParams.topToTop = R.id.middle_guide_line
            layoutParams.bottomToBottom = R.id.middle_guide_line
            layoutParams.bottomToTop = NO_ID
            if (binding.tagTv.visibility == VISIBLE) {
                modifierLp.topToBottom = binding.tagTv.id
            } else {
                modifierLp.topToBottom = binding.transContentLayout.id
            }
        } else {
            layoutParams.bottomToBottom = NO_ID
            layoutParams.topToTop = NO_ID
            layoutParams.bottomToTop = R.id.middle_guide_line
            modifierLp.topToBottom = binding.tagTv.id
        }
        // Reassigning the mutated params requests a new layout so that the constraint changes take
        // effect.
        binding.transContentLayout.layoutParams = layoutParams
        binding.transModifierImageView.layoutParams = modifierLp
    }

    fun setTransContentColor(color: Int) {
        binding.transContentTv.setTextColor(color)
    }

    /**
     * A null argument leaves the previous text in place. Only the first two pieces of the split
     * are used, so "A->B->C" shows only A and B. Any exception while building the span falls back
     * to the raw text.
     */
    fun setTransferContent(transferContent: String?) {
        if (transferContent != null) {
            if (transferContent.contains("->")) {
                try {
                    val accountNames = truncateNames(transferContent.split("->"))
                    // Example: "Cash->Bank" gives the title "Cash ", which buildPrefixSpan turns
                    // into "Cash ." with the dot drawn as the transfer icon. Appending " Bank"
                    // yields "Cash [icon] Bank".
                    val spannable = buildPrefixSpan(context, accountNames[0] + " ")
                    spannable.append(" " + accountNames[1])
                    binding.transContentTv.text = spannable
                } catch (e: Exception) {
                    binding.transContentTv.text = transferContent
                }
            } else {
                binding.transContentTv.text = transferContent
            }
        }
    }

    fun setAmountMoney(amount: String?) {
        binding.amountTv.text = amount
    }

    fun setAmountColor(color: Int) {
        binding.amountTv.setTextColor(color)
    }

    /**
     * This and setConversionStr both drive costRemainTv, so whichever is called last decides its
     * text and visibility.
     */
    fun setSubtitle(remark: String?, show: Boolean) {
        if (show) {
            binding.costRemainTv.visibility = VISIBLE
        } else {
            binding.costRemainTv.visibility = GONE
        }
        binding.costRemainTv.text = remark
    }

    fun setConversionStr(conversionStr: String?) {
        if (TextUtils.isEmpty(conversionStr)) {
            binding.costRemainTv.visibility = GONE
        } else {
            binding.costRemainTv.visibility = VISIBLE
        }
        binding.costRemainTv.text = conversionStr
    }

    /**
     * Despite the name, this toggles redDotImageView.
     */
    fun setDividerVisible(visible: Boolean) {
        if (visible) {
            binding.redDotImageView.visibility = VISIBLE
        } else {
            binding.redDotImageView.visibility = GONE
        }
    }

    fun updateTagVisibility(imagePath: String?) {
        if (!TextUtils.isEmpty(imagePath) && expanded) {
            binding.photoLabelImageView.visibility = VISIBLE
        } else {
            binding.photoLabelImageView.visibility = GONE
        }
    }

    /**
     * An empty string only hides the view, and the previous text stays set on it.
     */
    fun setNoteText(text: String) {
        if (text.isEmpty()) {
            binding.errorMsgTv.visibility = GONE
        } else {
            binding.errorMsgTv.text = text
            binding.errorMsgTv.visibility = VISIBLE
        }
    }

    fun setDescription(description: String, linkText: Boolean) {
        if (TextUtils.isEmpty(description)) {
            binding.transDescTv.visibility = GONE
        } else {
            binding.transDescTv.visibility = VISIBLE
            // The link path installs a movement method, so taps on the linked spans are handled by
            // LinkTouchMovementMethod.
            if (linkText) {
                val spannable = TextLinkifier.buildLinkedText(context, description)
                binding.transDescTv.text = spannable
                binding.transDescTv.movementMethod = LinkTouchMovementMethod(context)
            } else {
                binding.transDescTv.text = description
            }
        }
    }

    fun bindTransData(transData: TransactionListItem) {
        // secondaryText wins whenever it is non-empty. Either text is a comma-separated list of
        // photo keys.
        val path = if (!TextUtils.isEmpty(transData.secondaryText)) {
            transData.secondaryText
        } else {
            transData.primaryText
        }
        if (TextUtils.isEmpty(path)) {
            binding.photoImageView.visibility = GONE
            binding.photoGridView.visibility = GONE
        } else {
            imagePaths.clear()
            // The file manager is scoped to the transaction's account book when there is one, so
            // keys resolve inside that book's storage.
            val mgr = if (transData.transaction.accountBookVo != null) {
                PhotoFileManager.getInstance(transData.transaction.accountBookVo)
            } else {
                PhotoFileManager.getInstance()
            }
            // The non-null assertion cannot fail here, because the empty check above already
            // covered null. Example: "a.jpg,group1/b.jpg" gives two keys and takes the grid
            // branch.
            val replacePath = path!!.split(",")
            // Paths starting with "group" without a local copy are loaded from the server
            replacePath.forEach { key ->
                if (key.startsWith("group") && !File(mgr.getExistingBaseDir(key)).exists()) {
                    // A key starting with "group" whose local file is missing is turned into a
                    // remote URL. Every other key keeps its local path, even if that file is
                    // missing.
                    imagePaths.add(ImageHelper.resolveImageUrl(key))
                } else {
                    imagePaths.add(mgr.getExistingBaseDir(key))
                }
            }
            if (replacePath.size == 1) {
                binding.photoImageView.visibility = VISIBLE
                binding.photoGridView.visibility = GONE
                // Repeats the same resolution as the loop above, so firstPath always equals
                // imagePaths[0].
                val firstPath = if (replacePath[0].startsWith("group") && !File(mgr.getExistingBaseDir(replacePath[0])).exists()) {
                    ImageHelper.resolveImageUrl(replacePath[0])
                } else {
                    mgr.getExistingBaseDir(replacePath[0])
                }
                // 177 converted by dimensionToPx becomes the longest side the transformation
                // allows, and both the loaded image and its preview size are bounded by it.
                val wh = context.dimensionToPx(177F)
                ImageLoader3.imageLoader(binding.photoImageView.context).enqueue(
                    ImageRequest.Builder(binding.photoImageView.context)
                        .data(firstPath)
                        .error(R.drawable.show_trans_img_error)
                        .placeholder(R.drawable.show_trans_img_error)
                        .transformations(ScaleToMaxSideTransformation(wh))
                        .target(binding.photoImageView)
                        .build()
                )
            } else {
                binding.photoImageView.visibility = GONE
                binding.photoGridView.visibility = VISIBLE
                val pathList = ArrayList<PhotoGridViewCoil.PhotoItem>()
                replacePath.forEach {key ->
                    if (key.startsWith("group") && !File(mgr.getExistingBaseDir(key)).exists()) {
                        val uri = Uri.parse(ImageHelper.resolveImageUrl(key))
                        pathList.add(PhotoGridViewCoil.PhotoItem("", uri, -1, false))
                    } else {
                        val uri = Uri.parse("file://${mgr.getExistingBaseDir(key)}")
                        pathList.add(PhotoGridViewCoil.PhotoItem("", uri, -1, false))
                    }
                }
                binding.photoGridView.setPhotos(pathList)
            }
        }
    }

    private fun setupListeners() {
        // Always opens the preview at position 0 with whatever imagePaths currently holds.
        binding.photoImageView.setOnClickListener {
            val intent = Intent(context, PhotoPreviewActivity::class.java)
            intent.putStringArrayListExtra("extra_path_list", imagePaths)
            intent.putExtra("extra_only_look", true)
            intent.putExtra("extra_item_position", 0)
            intent.putExtra("extra_photo_type", if (imagesSet) 3 else 2)
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // throws, so the flag is added in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        binding.photoGridView.setOnItemClickListener(object : PhotoGridViewCoil.OnItemClickListener2 {
            override fun onItemClick(
                position: Int,
                item: PhotoGridViewCoil.PhotoItem,
                allPhotos: List<PhotoGridViewCoil.PhotoItem>
            ) {
                // Rebuilds the preview list from the grid's own items rather than imagePaths. A
                // String rawData, the original image from setImages, is preferred; otherwise the
                // content URI string is used.
                val list = ArrayList<String>()
                for (photo in allPhotos) {
                    if (photo.rawData != null) {
                        list.add((photo.rawData as? String) ?: "${photo.contentUri}")
                    } else {
                        photo.contentUri?.let { list.add(it.toString()) }
                    }
                }
                val intent = Intent(context, PhotoPreviewActivity::class.java)
                intent.putStringArrayListExtra("extra_path_list", list)
                intent.putExtra("extra_only_look", true)
                intent.putExtra("extra_item_position", position)
                intent.putExtra("extra_photo_type", if (imagesSet) 3 else 2)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        })
    }

    /**
     * smallImages are the thumbnails shown in the row, and orginalImages, when given, are what the
     * preview receives. An empty smallImages hides both views but still marks imagesSet.
     */
    fun setImages(smallImages: List<String>, orginalImages: List<String>? = null) {
        this.imagesSet = true
        if (smallImages.isEmpty()) {
            binding.photoImageView.visibility = GONE
            binding.photoGridView.visibility = GONE
        } else {
            imagePaths.clear()
            if (orginalImages != null) {
                imagePaths.addAll(orginalImages)
            } else {
                imagePaths.addAll(smallImages)
            }
            // The single-or-grid choice counts imagePaths, which holds the originals when they are
            // given, not the thumbnails.
            if (imagePaths.size == 1) {
                binding.photoImageView.visibility = VISIBLE
                binding.photoGridView.visibility = GONE
                // Requests a square size with Scale.FILL, then scales the result so that its
                // longest side fits wh.
                val wh = context.dimensionToPx(177F)
                ImageLoader3.imageLoader(binding.photoImageView.context).enqueue(
                    ImageRequest.Builder(binding.photoImageView.context)
                        .data(smallImages[0])
                        .target(binding.photoImageView)
                        .error(R.drawable.show_trans_img_error)
                        .placeholder(R.drawable.show_trans_img_error)
                        .size(wh, wh)
                        .scale(Scale.FILL)
                        .transformations(ScaleToMaxSideTransformation(wh))
                        .build()
                )
            } else {
                binding.photoImageView.visibility = GONE
                binding.photoGridView.visibility = VISIBLE
                val pathList = ArrayList<PhotoGridViewCoil.PhotoItem>()
                if (orginalImages == null) {
                    imagePaths.forEach {
                        pathList.add(PhotoGridViewCoil.PhotoItem("", Uri.parse(it), -1, false, rawData = null))
                    }
                } else {
                    // Pairs each original with the thumbnail at the same index, so smallImages
                    // must be at least as long as orginalImages, or the index runs out of bounds.
                    var i = 0
                    imagePaths.forEach {
                        pathList.add(PhotoGridViewCoil.PhotoItem("", Uri.parse(smallImages[i++]), -1, false, rawData = it))
                    }
                }
                binding.photoGridView.setPhotos(pathList)
            }
        }
    }

    fun getIconIv(): ImageView = binding.transIconImageView

    /**
     * Keeps the two names within about 10 characters in total. "Cash"+"SavingsAccount" (4+14)
     * leaves 6 for the second, giving "Saving..". "ABCDEFGH"+"XYZW" gives "ABCDEF..". Two long
     * names are cut to 5 and 4 characters. Each cut falls inside its name because the total
     * exceeds 10.
     */
    private fun truncateNames(accountNames: List<String>): ArrayList<String> {
        val nameList = ArrayList<String>(4)
        var name1 = accountNames[0]
        var name2 = accountNames[1]
        if (name1.length + name2.length > 10) {
            var totalLength = 10
            if (name1.length <= 5) {
                totalLength -= name1.length
                name2 = name2.substring(0, totalLength) + ".."
            } else if (name2.length < 5) {
                totalLength -= name2.length
                name1 = name1.substring(0, totalLength) + ".."
            } else {
                name1 = name1.substring(0, 5) + ".."
                name2 = name2.substring(0, 4) + ".."
            }
        }
        nameList.add(name1)
        nameList.add(name2)
        return nameList
    }

    /**
     * Returns title plus "." with the title coloured. The dot is the placeholder that the icon
     * span draws over.
     */
    private fun buildPrefixSpan(context: Context, title: String): SpannableStringBuilder {
        // [title].
        val stringBuilder = SpannableStringBuilder(title).append(".")

        // Span1  颜色
        val span = ForegroundColorSpan(Color.parseColor("#312F2C"))
        // INCLUSIVE_EXCLUSIVE means text inserted at the start of the title takes the colour,
        // while text inserted right after it does not.
        stringBuilder.setSpan(span, 0, title.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        //Span2  Drawable
        var drawableId = R.drawable.icon_super_trans_item_transfer_v12
        var drawable = context.resources.getDrawable(drawableId)
        // An ImageSpan needs bounds before it can draw, so the drawable's intrinsic size is used.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
        // The span covers only the appended dot at index title.length, replacing that single
        // character with the transfer icon.
        stringBuilder.setSpan(imageSpan, title.length, title.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return stringBuilder
    }

    /**
     * A null or empty tag hides the view and leaves its old text.
     */
    fun setTagString(tag: SpannableStringBuilder?) {
        if (TextUtils.isEmpty(tag)) {
            binding.tagTv.visibility = GONE
        } else {
            binding.tagTv.visibility = VISIBLE
            binding.tagTv.text = tag
        }
    }
}
