/*
 * Builds the Compose rows and cards for settings and feature lists, colored from AppTheme.
 * BaseCard puts click handling on a Box inside a plain Material Card. BasePremiumFeaturesCard
 * gives that card a fixed 72dp height and puts a one-line subtitle under a caller slot. The
 * PremiumFeaturesCard variants fill that slot with icon text, overlapping avatars or a progress
 * bar, and some are wrapped in a Badge that shows only for a non-blank badgeTitle.
 * FunctionItemCardWithTitle(Layout) stacks an optional title and list items, with dividers between
 * them, inside a non-clickable BaseCard, while BananaItemWithSubTitle and SimpleItem draw
 * full-width surface rows that end in an arrow.
 */
package com.ixterio.compose.components

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.SCThemeProvider
import com.ixterio.compose.R
import com.ixterio.compose.util.ImageLoader
import unnamed.AppTheme
import com.pritaro.ui.utils.adaptiveColor

//统一框架标题，不带头像
@Composable
fun BananaItemWithSubTitle(
  onClick: (() -> Unit)? = null,
  text: String,
  textSuffix: String,
  subText: String? = null,
  rightIconHintText: String? = null,
  imgData: Any? = null,
  imgWidth: Dp = 24.dp,
  imgHeight: Dp = 24.dp,
  isShowPlaceholderImage: Boolean = false
) {
  // The row is 56dp tall, or 64dp when subText is non-empty, so the second text line fits.
  val settingCardHeight = 56.dp
  val defaultRightToLeftPadding = 12.dp
  // Gap between the left icon and text block and the flexible spacer that follows it.
  val defaultRightToLeft = 24.dp
  // The whole row takes the click, with indication null so no ripple is drawn. When onClick is
  // null the row still takes taps, but a tap invokes nothing.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .height(
        if (subText.isNullOrEmpty()) {
          settingCardHeight
        } else {
          settingCardHeight + 8.dp
        }
      )
      .background(color = AppTheme.colors.background.surface)
      .clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = { onClick?.invoke() }
      ),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
  ) {
    // The left block fills the row height so its own vertical centering uses the full 56dp or
    // 64dp.
    BananaSubscriptionSubItem(
      modifier = Modifier
        .fillMaxHeight()
        .padding(
          start = 16.dp,
          end = defaultRightToLeft
        ),
      imgWidth = imgWidth,
      imgHeight = imgHeight,
      imgData = imgData,
      text = text,
      textSuffix = textSuffix,
      subText = subText,
      isShowPlaceholderImage = isShowPlaceholderImage
    )
    // The weighted spacer takes all leftover width, pushing the hint text and arrow against the
    // end edge.
    Spacer(modifier = Modifier.weight(1f))
    // The hint text is shown only when given; an empty string still adds a Text here.
    if (rightIconHintText != null) {
      Text(
        text = rightIconHintText,
        color = AppTheme.colors.text.secondary,
        fontSize = 12.sp
      )
    }

    // This image is laid out in every case, with only its data switched, so its slot (4dp start
    // padding, which is 12/3, plus a 12dp image and 12dp end padding, 28dp in all) is reserved.
    // The hint text therefore sits at the same offset whether or not the row is clickable.
    Image(
      painter = ImageLoader.loadImagePaint(
        data = if (onClick != null) R.drawable.icon_right_arrow else Color.Transparent
      ),
      contentDescription = null,
      modifier = Modifier
        .padding(
          start = defaultRightToLeftPadding / 3,
          end = defaultRightToLeftPadding
        )
        .size(
          defaultRightToLeftPadding
        ),
      colorFilter = ColorFilter.tint(
        color = AppTheme.colors.icon.arrow
      )
    )
  }
}

//正常副标题+标签
@Composable
fun BananaSubscriptionSubItem(
  modifier: Modifier = Modifier,
  imgWidth: Dp,
  imgHeight: Dp,
  imgData: Any? = null,
  text: String,
  textStyle: TextStyle = titleTextStyle(),
  textSuffix: String,
  textSuffixStyle: TextStyle = TextStyle(
    fontSize = 10.sp,
    color = AppTheme.colors.text.primary
  ),
  subText: String? = null,
  subTextStyle: TextStyle = TextStyle(
    fontSize = 12.sp,
    color = AppTheme.colors.text.secondary
  ),
  isShowPlaceholderImage: Boolean = false
) {
  // The painter is requested on every composition, including when imgData is null; its result is
  // drawn only in the non-null branch below.
  val painter = ImageLoader.loadImagePaint(
    data = imgData
  )
  Row(
    modifier = modifier,
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.Center,
  ) {
    // There are three cases. An image is drawn tinted with icon.tint. With no image but the
    // placeholder flag set, a blank spacer of imgWidth keeps the text aligned with rows that have
    // icons. With neither, the text starts right after the caller's padding.
    if (imgData != null) {
      Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier.size(
          width = imgWidth,
          height = imgHeight
        ),
        colorFilter = ColorFilter.tint(
          color = AppTheme.colors.icon.tint
        )
      )
    } else if (isShowPlaceholderImage) {
      Spacer(modifier = Modifier.width(imgWidth))
    }
    // The 8dp start padding separates the text from the icon or placeholder. It applies even when
    // neither is drawn.
    Column(
      modifier = Modifier
        .fillMaxHeight()
        .padding(start = 8.dp),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.Start
    ) {
      Row(
        verticalAlignment = Alignment.CenterVertically
      ) {
        // The title has no line limit here; only the subtitle below is cut to one line.
        Text(
          text = text,
          style = textStyle
        )
        Spacer(modifier = Modifier.width(4.dp))
        // The suffix is padded with a space on each side and boxed to 16dp. The 1dp top padding
        // comes before background and border in the chain, so both are drawn in the lower 15dp.
        // The fill and the 1dp outline share the same 4dp rounded shape, and the border is drawn
        // over the fill.
        Text(
          text = " $textSuffix ",
          modifier = Modifier
            .height(16.dp)
            .padding(top = 1.dp)
            .background(
              color = adaptiveColor(Color(0xFFFEFAF6)),
              shape = RoundedCornerShape(4.dp)
            )
            .border(
              width = 1.dp, color = adaptiveColor(Color(0xFFFCF0E5)),
              shape = RoundedCornerShape(4.dp)
            ),
          textAlign = TextAlign.Center,
          style = textSuffixStyle
        )
      }
      // The subtitle line and its 2dp gap appear only for a non-empty subText, matching the height
      // rule in BananaItemWithSubTitle.
      if (!subText.isNullOrEmpty()) {
        Spacer(modifier = Modifier.height(2.dp))
        Text(
          text = subText,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
          style = subTextStyle
        )
      }
    }
  }
}

/**
 * Renders the item in a light preview and a night-mode preview, each inside SCThemeProvider, with
 * no image and no subtitle.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Preview(showBackground = true, backgroundColor = 0xFF17181E, uiMode = UI_MODE_NIGHT_YES)
@Composable
fun BananaSubscriptionSubItemPreview() {
  SCThemeProvider {
    BananaSubscriptionSubItem(
      imgWidth = 24.dp,
      imgHeight = 24.dp,
      text = "高级模式",
      textSuffix = "已开启"
    )
  }
}

@ExperimentalMaterialApi
@Composable
fun BaseCard(
  modifier: Modifier = Modifier,
  elevation: Dp = 0.dp,
  shape: Shape = RoundedCornerShape(12.dp),
  border: BorderStroke? = null,
  enabled: Boolean = true,
  indication: Indication? = null,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  backgroundColor: Color = AppTheme.colors.background.surface,
  onClick: () -> Unit,
  content: @Composable () -> Unit
) {
  // Card with onClick always draws its own ripple, so the click and the given indication (none
  // when null) go on a box inside a plain Card, whose shape clips the indication.
  Card(
    modifier = modifier,
    shape = shape,
    backgroundColor = backgroundColor,
    border = border,
    elevation = elevation
  ) {
    // With propagateMinConstraints the card's minimum size reaches the content. For example,
    // BasePremiumFeaturesCard's fixed 72dp height becomes the content's minimum height, so its
    // vertically centered Column spans the card. When enabled is false, the click is switched off
    // entirely.
    Box(
      modifier = Modifier.clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = onClick
      ),
      propagateMinConstraints = true
    ) {
      content()
    }
  }
}

@ExperimentalMaterialApi
@Composable
fun BasePremiumFeaturesCard(
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  subTitle: String,
  subStyle: TextStyle = subTextStyle(),
  margin: Dp = 8.dp,
  elevation: Dp = 0.dp,
  shape: Shape = RoundedCornerShape(12.dp),
  indication: Indication? = null,
  border: BorderStroke? = null,
  content: @Composable () -> Unit
) {
  // The 72dp height and full width are chained after the caller's modifier, so a height the caller
  // already set takes precedence.
  BaseCard(
    modifier = modifier
      .height(72.dp)
      .fillMaxWidth(),
    elevation = elevation,
    shape = shape,
    indication = indication,
    onClick = onClick,
    border = border
  ) {
    // Caller content comes first, then the subtitle, spaced by margin (8dp by default). The pair
    // is centered vertically and inset 16dp from the start.
    Column(
      modifier = Modifier.padding(
        start = 16.dp
      ),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.Start
    ) {
      content()
      Text(text = subTitle,
        modifier = Modifier.padding(top = margin),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = subStyle)
    }
  }
}

@ExperimentalMaterialApi
@Composable
fun SimpleItemCard(
  modifier: Modifier = Modifier,
  text: String,
  onClick: () -> Unit,
  indication: Indication? = null,
  textStyle: TextStyle = TextStyle(
    fontSize = 14.sp,
    color = AppTheme.colors.text.title
  )
){
  // The card uses BaseCard's defaults: a 12dp rounded shape, no elevation and the surface color.
  BaseCard(
    modifier = modifier,
    indication = indication,
    onClick = onClick
  ) {
    // The text is centered in a fixed 56dp full-width box, so the card's height does not depend on
    // the text size.
    Box(modifier = Modifier
      .fillMaxWidth()
      .height(56.dp),
      contentAlignment = Alignment.Center){
      Text(text = text,style = textStyle)
    }
  }
}

//Item简单无边框框架
@Composable
fun SimpleItem(
  modifier: Modifier = Modifier,
  title: String,
  imgData: Any,
  subTitle: String = "",
  imgWidth: Dp = 24.dp,
  imgHeight: Dp = 24.dp
){
  // The caller's modifier is chained after the fixed 56dp height and surface background, so caller
  // padding shrinks the content inside the row and does not grow the row.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .height(56.dp)
      .background(AppTheme.colors.background.surface)
      .then(modifier),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically
  ) {
    // With SpaceBetween, the icon and title sit at the start and the subtitle and arrow group sits
    // at the end.
    TextWithLeftIcon(
      modifier = Modifier.padding(start = 16.dp),
      imgWidth = imgWidth,
      imgHeight = imgHeight,
      imgData = imgData,
      text = title
    )
    Row(
      modifier = Modifier.fillMaxHeight(),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Start
    ) {
      if (subTitle.isNotEmpty()) {
        Text(
          text = subTitle,
          style = subTextStyle()
        )
        // A 2dp gap separates the subtitle from the arrow; it is added only when a subtitle is
        // shown.
        Spacer(modifier = Modifier
            .fillMaxHeight()
            .width(2.dp)
        )
      }
      // The arrow is loaded directly as an image resource with no tint and no fixed size, unlike
      // the ImageLoader and tint path used elsewhere in this file.
      Image(
        bitmap = ImageBitmap.imageResource(id = R.drawable.icon_right_arrow),
        contentDescription = null,
        modifier = Modifier.padding(end = 12.dp)
      )
    }
  }
}

@ExperimentalMaterialApi
@Composable
fun PremiumFeaturesCard(
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  mainTitle: String,
  subTitle: String,
  imgData: Any,
  mainStyle: TextStyle = mainTextStyle(),
  subStyle: TextStyle = subTextStyle(),
  indication: Indication? = null
) {
  // These positional arguments map in order to onClick, modifier, subTitle and subStyle of
  // BasePremiumFeaturesCard. margin, elevation, shape and border take their defaults, so
  // reordering those parameters would silently rebind the arguments.
  BasePremiumFeaturesCard(
    onClick,
    modifier,
    subTitle,
    subStyle,
    indication = indication
  ) {
    TextWithLeftIcon(
      imgData = imgData,
      imgWidth = 24.dp,
      imgHeight = 24.dp,
      text = mainTitle,
      textStyle = mainStyle
    )
  }
}

// 付费功能卡片组件
@ExperimentalMaterialApi
@Composable
fun PremiumFeaturesCardBadge(
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  mainTitle: String,
  subTitle: String,
  imgData: Any,
  badgeTitle: String = "",
  mainStyle: TextStyle = mainTextStyle(),
  subStyle: TextStyle = subTextStyle(),
  indication: Indication? = null
) {
  // With the default empty badgeTitle, visible is false, so the card appears without a badge.
  Badge(
    text = badgeTitle,
    width = 120.dp,
    visible = badgeTitle.isNotBlank(),
    paddingBottom = 2.dp,
    offsetX = (-10).dp
  ) {
    BasePremiumFeaturesCard(
      onClick,
      modifier,
      subTitle,
      subStyle,
      indication = indication
    ) {
      TextWithLeftIcon(
        imgData = imgData,
        imgWidth = 24.dp,
        imgHeight = 24.dp,
        text = mainTitle,
        textStyle = mainStyle
      )
    }
  }
}

@ExperimentalMaterialApi
@Composable
fun PremiumFeaturesCardWithAvatar(
  modifier: Modifier = Modifier,
  onClick: () -> Unit,
  onInvitation: () -> Unit,
  subTitle: String,
  icons: List<String>,
  @DrawableRes defaultIcon: Int,
  isShowRedDot: Boolean = true,
  isShowInvitation: Boolean = true,
  badgeTitle: String = "",
  max: Int = 3,
  subStyle: TextStyle = subText2Style(),
  offset: Dp = 6.dp,
  indication: Indication? = null
) {
  // This counts the icons passed in, not the avatars drawn.
  val size = icons.size
  Badge(
    text = badgeTitle,
    width = 120.dp,
    visible = badgeTitle.isNotBlank(),
    paddingBottom = 2.dp,
    offsetX = (-10).dp
  ) {
    BasePremiumFeaturesCard(
      modifier = modifier,
      subTitle = subTitle,
      subStyle = subStyle,
      margin = 10.dp,
      onClick = onClick,
      indication = indication
    ) {
      Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
      ) {
        // An empty list falls back to the single default icon; otherwise at most max URLs are
        // drawn. For example, 5 icons with max 3 draw 3 avatars.
        val avatars: List<Any> = if (size == 0) listOf(defaultIcon) else icons.take(max)
        // Each avatar is shifted left by offset times its index (0, -6 and -12dp by default), so
        // the images overlap. offset does not change layout, so three avatars still reserve 72dp
        // but end at 60dp, which leaves a 12dp gap before the next element.
        avatars.forEachIndexed { index, avatar ->
          Image(
            painter = ImageLoader.loadImagePaint(data = avatar),
            contentDescription = null,
            modifier = Modifier
              .offset(x = -offset * index)
              .size(24.dp)
              .clip(CircleShape)
          )
        }
        // The invitation image reuses defaultIcon and has its own click, onInvitation, separate
        // from the card's onClick.
        if (isShowInvitation) {
          Image(
            painter = ImageLoader.loadImagePaint(data = defaultIcon),
            contentDescription = null,
            modifier = Modifier
              .size(24.dp)
              .clip(CircleShape)
              .clickable(onClick = onInvitation)
          )
        }
        // The red dot follows directly, with no spacer, and is shown by default, unlike in the
        // progress card.
        if (isShowRedDot) {
          Box(
            modifier = Modifier
              .size(6.dp)
              .background(color = Color.Red, shape = CircleShape)
          )
        }
      }
    }
  }
}

// 付费功能卡片组件
@ExperimentalMaterialApi
@Composable
fun PremiumFeaturesCardWithProgress(
  modifier: Modifier = Modifier,
  onClick: () -> Unit,
  text: String,
  progress: Float,
  subTitle: String,
  isShowRedDot: Boolean = false,
  badgeTitle: String = "",
  subStyle: TextStyle = subText2Style(),
  indication: Indication? = null
) {
  Badge(
    text = badgeTitle,
    width = 120.dp,
    visible = badgeTitle.isNotBlank(),
    paddingBottom = 2.dp,
    offsetX = (-10).dp
  ) {
    BasePremiumFeaturesCard(
      onClick,
      modifier,
      subTitle,
      subStyle,
      indication = indication
    ) {
      Row(
        verticalAlignment = Alignment.CenterVertically
      ) {
        // The label has no explicit style, unlike the titles of the other cards.
        Text(text = text)
        Spacer(modifier = Modifier.width(8.dp))
        // progress is passed through unchanged; LinearProgressIndicator fills its fixed 160dp
        // track by this fraction, where 1f is full. The track and fill use fixed colors, not
        // AppTheme colors.
        LinearProgressIndicator(
          progress = progress,
          modifier = Modifier.width(160.dp),
          color = Color(0xFF2873F0),
          backgroundColor = Color(0xFFCCE2FF)
        )
        // The 4dp spacer is added only together with the dot, so no trailing gap remains when the
        // dot is hidden.
        if (isShowRedDot) {
          Spacer(modifier = Modifier.width(4.dp))
          Box(
            modifier = Modifier
              .size(6.dp)
              .background(color = Color.Red, shape = CircleShape)
          )
        }
      }
    }
  }
}

@ExperimentalMaterialApi
@Composable
fun <T> FunctionItemCardWithTitle(
  modifier: Modifier = Modifier,
  items: List<T>,
  title: String? = null,
  titleStartPadding: Dp = 16.dp,
  titleBottomPadding: Dp = 4.dp,
  textStyle: TextStyle = TextStyle(
    fontSize = 14.sp,
    color = AppTheme.colors.text.secondary
  ),
  elevation: Dp = 0.dp,
  shape: Shape = RoundedCornerShape(12.dp),
  dividerStartPadding: Dp = 45.dp,
  border: BorderStroke? = null,
  itemContent: @Composable (Int, T) -> Unit
) {
  // When title is null, the title slot emits nothing, and the first item starts at the card's top
  // edge.
  FunctionItemCardWithTitleLayout(
    modifier = modifier,
    items = items,
    elevation = elevation,
    shape = shape,
    dividerStartPadding = dividerStartPadding,
    border = border,
    titleContent = {
      if (title != null) {
        // The 34dp box aligns the title to its bottom start, so the text sits just above the first
        // item, inset 16dp and raised 4dp by default.
        Box(
          modifier = Modifier
            .fillMaxWidth()
            .height(34.dp),
          contentAlignment = Alignment.BottomStart
        ) {
          Text(
            text = title,
            modifier = Modifier.padding(
              start = titleStartPadding,
              bottom = titleBottomPadding
            ),
            style = textStyle
          )
        }
      }
    },
    itemContent = itemContent
  )
}

// Card类型以"文字标签+列表"的形式布局
@ExperimentalMaterialApi
@Composable
fun <T> FunctionItemCardWithTitleLayout(
  modifier: Modifier = Modifier,
  items: List<T>,
  elevation: Dp = 0.dp,
  shape: Shape = RoundedCornerShape(12.dp),
  border: BorderStroke? = null,
  backgroundColor: Color = AppTheme.colors.background.surface,
  dividerStartPadding: Dp = 45.dp,
  dividerContent: @Composable () -> Unit = {
    DefaultDivider(PaddingValues(start = dividerStartPadding))
  },
  titleContent: @Composable () -> Unit,
  itemContent: @Composable (Int, T) -> Unit
) {
  // The card is never clickable here (enabled false, empty onClick); each itemContent has to
  // handle its own clicks.
  BaseCard(
    modifier = modifier,
    elevation = elevation,
    shape = shape,
    border = border,
    enabled = false,
    backgroundColor = backgroundColor,
    onClick = {}
  ) {
    // The column repeats the card's background color over the full width, so content inherits the
    // same surface behind the items.
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .background(color = backgroundColor),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      titleContent()
      // Dividers go only between items: n items give n - 1 dividers, one item gives none, and an
      // empty list leaves only the title.
      items.forEachIndexed { index, item ->
        itemContent(index, item)
        if (index < (items.size - 1)) {
          dividerContent()
        }
      }
    }
  }
}

@Composable
private fun DefaultDivider(paddingValues: PaddingValues) {
  // The divider is a 0.5dp full-width line. The padding comes before the background, so the start
  // inset (45dp by default) stays uncolored.
  Spacer(
    modifier = Modifier
      .padding(paddingValues)
      .fillMaxWidth()
      .height(0.5.dp)
      .background(AppTheme.colors.background.divider)
  )
}

@Composable
fun TextWithLeftIcon(
  modifier: Modifier = Modifier,
  imgWidth: Dp,
  imgHeight: Dp,
  imgData: Any,
  text: String,
  textStyle: TextStyle = mainTextStyle()
) {
  // The image is tinted with icon.tint at 80% opacity. The tint is always applied, so any
  // multicolor image is drawn in that single color.
  val painter: Painter = ImageLoader.loadImagePaint(data = imgData)
  val colorFilter = ColorFilter.tint(AppTheme.colors.icon.tint.copy(alpha = 0.8f))

  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically
  ) {
    Image(
      modifier = Modifier.size(
        width = imgWidth,
        height = imgHeight
      ),
      painter = painter,
      colorFilter = colorFilter,
      contentDescription = null
    )
    // The label is cut to one line with an ellipsis, 4dp after the icon.
    Text(
      text = text,
      modifier = Modifier.padding(start = 4.dp),
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = textStyle
    )
  }
}
