package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Xml

import androidx.annotation.DrawableRes
import androidx.annotation.XmlRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import java.io.IOException

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * @return The drawable associated with this [resId] or throw an exception if the associated
 * resource was not able to be inflated.
 */
fun Context.getDrawableOrThrow(
    @DrawableRes resId: Int
): Drawable = AppCompatResources.getDrawable(this, resId) ?: error("Invalid resource ID: $resId")

/**
 * @return The themed drawable associated with this [resId] or throw an exception if the
 * associated resource was not able to be inflated.
 */
fun Resources.getThemedDrawableOrThrow(
    @DrawableRes resId: Int,
    theme: Resources.Theme?
): Drawable = ResourcesCompat.getDrawable(this, resId, theme) ?: error("Invalid resource ID: $resId")

/**
 * finds the Lifecycle for the passed Context.  It does this by climbing up the Context tree until it can resolve the
 * first LifecycleOwner.
 */
fun Context.findLifecycle(): Lifecycle? {
    var context = this
    // Unwraps ContextWrapper layers until one is a LifecycleOwner. A Context that is neither
    // yields null.
    while (context !is LifecycleOwner) {
        if (context !is ContextWrapper) {
            return null
        }
        context = context.baseContext
    }
    return context.lifecycle
}

/**
 * @return The drawable defined by the XML resource [resId]. Below API 24, `vector` and
 * `animated-vector` roots are inflated with the compat classes.
 */
@Throws(IOException::class, XmlPullParserException::class)
fun Context.loadDrawableFromXml(resources: Resources, @XmlRes resId: Int): Drawable {
    val xmlParser = resources.getXml(resId)
    try {
    var type: Int
    // Seek parser to start tag.
    while (xmlParser.next().also { type = it } != XmlPullParser.START_TAG &&
        type != XmlPullParser.END_DOCUMENT) {
        // Empty loop
    }
    // The document ended before any element, so there is nothing to inflate.
    if (type != XmlPullParser.START_TAG) {
        throw XmlPullParserException("No start tag found.")
    }

    // Below API 24, vector roots go to the compat classes. They reuse this parser, already on the
    // start tag, and this Context's theme.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        // Any other root name falls through to the resource-id path below.
        when (xmlParser.name) {
            "vector" -> return VectorDrawableCompat.createFromXmlInner(
                resources, xmlParser, Xml.asAttributeSet(xmlParser), theme)
            "animated-vector" -> return AnimatedVectorDrawableCompat.createFromXmlInner(
                this, resources, xmlParser, Xml.asAttributeSet(xmlParser), theme)
        }
    }
    // Loads again by resource id, not from the parser above. It throws if inflation returns null.
    return resources.getThemedDrawableOrThrow(resId, theme)
    } finally {
        xmlParser.close()
    }
}

/**
 * @return true if the given permission is granted.
 */
fun Context.hasPermission(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED
