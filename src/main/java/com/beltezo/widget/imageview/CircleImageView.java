/*
 * Shows an image as a circle by painting it through a BitmapShader that is scaled center-crop into
 * an inner circle. An optional fill disc with shadow, a border ring and a thin outline can be
 * drawn with it. Each image setter turns the image into a Bitmap and calls setupShader, which
 * recomputes bounds, radii, paints and the shader matrix; onSizeChanged and the border setters
 * call it too. setupShader is deferred through ready and pendingSetup until the constructor has
 * read its attributes. The scale type is fixed to CENTER_CROP, and adjustViewBounds cannot be
 * turned on.
 */
package com.beltezo.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.ixterio.ui.R;

import unnamed.ContextDimensionsKt;

/**
 * 圆形的ImageView
 */
public class CircleImageView extends AppCompatImageView {
    /**
     * This is the only scale type accepted; getScaleType always reports it.
     */
    public static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * The whole view rectangle, shrunk by shadowRadius on each side when a shadow is set.
     */
    public final RectF  viewBounds     = new RectF();                               // 图像占满的View范围
    public final Paint  borderPaint    = new Paint();                               // 边框画笔
    public       Bitmap bitmap;                                                     // 原始图片
    public       int    borderColor    = Color.WHITE;                               // 边框颜色
    /**
     * The radius along the middle of the border stroke.
     */
    public       float  borderRadius;                                             // 边框半径
    public       int    borderWidth    = 2;                                         // 边框宽度

    public final Paint outlinePaint = new Paint();
    public boolean showOutLine = true;

    public	      ColorFilter colorFilter;		                                        // 颜色过滤
    public final Paint       imagePaint  = new Paint();                                // 图像画笔
    public Context context;

    public       int       fillColor       = 0;
    public final Paint     fillPaint       = new Paint();
    public final RectF     imageBounds     = new RectF();                                  // 图像内边界
    /**
     * The radius of the image circle: inside the border, or under it when borderOverlay is true.
     */
    public       float     imageRadius;
    public       BitmapShader shader;                                                      // 位图着色器
    public       int       bitmapHeight;
    public       int       bitmapWidth;
    public       boolean   borderOverlay;
    /**
     * pendingSetup records a setupShader call made before ready became true, so markReady can run
     * it later.
     */
    public       boolean   pendingSetup;
    public       boolean   ready;
    public       int shadowRadius, shadowColor;
    public       boolean hasWhiteBackground = false;                           // 是否需要将背景重置为白色

    public CircleImageView(Context context) {
        this(context, null);

    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(context, attrs, defStyle);
        // An image set while the super constructor runs reaches setupShader with ready still
        // false; markReady then replays that setup with the attributes already read.
        markReady();
    }

    public final void readAttributes(Context context, AttributeSet attributeSet, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CircleImageView, defStyle, 0);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 2);
        borderColor = typedArray.getColor(R.styleable.CircleImageView_civ_border_color, Color.WHITE);
        borderOverlay = typedArray.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
        fillColor = typedArray.getColor(R.styleable.CircleImageView_civ_fill_color, 0);
        showOutLine = typedArray.getBoolean(R.styleable.CircleImageView_civ_show_out_line, true);
        shadowColor = typedArray.getColor(R.styleable.CircleImageView_civ_shadow_color, 0);
        shadowRadius = typedArray.getDimensionPixelSize(R.styleable.CircleImageView_civ_shadow_radius, 0);
        typedArray.recycle();
    }

    public final void markReady() {
        // The overridden setScaleType never calls super, so the scale type is applied here through
        // super directly.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        ready = true;
        if (pendingSetup) {
            setupShader();
            pendingSetup = false;
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    /**
     * Only the paint changes and the geometry stays the same, so invalidate is enough and
     * setupShader is not needed.
     */
    public void setBorderColor(@ColorInt int paramInt) {
        if (paramInt == borderColor)
            return;
        borderColor = paramInt;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setBorderColorResource(@ColorRes int paramInt) {
        setBorderColor(getContext().getResources().getColor(paramInt));
    }

    /**
     * Overlay and width change the image bounds and radii, so the full setupShader runs again.
     */
    public void setBorderOverlay(boolean isOverlay) {
        if (isOverlay == this.borderOverlay)
            return;
        this.borderOverlay = isOverlay;
        setupShader();
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth)
            return;
        this.borderWidth = borderWidth;
        setupShader();
    }

    /**
     * The filter applies to the image paint only; fill, border and outline are unaffected.
     */
    public void setColorFilter(ColorFilter paramColorFilter) {
        if (paramColorFilter == this.colorFilter)
            return;
        this.colorFilter = paramColorFilter;
        this.imagePaint.setColorFilter(this.colorFilter);
        invalidate();
    }

    /**
     * A fill colour of 0 means no fill disc is drawn, and with it no shadow, since the shadow
     * layer sits on fillPaint.
     */
    public void setFillColor(@ColorInt int paramInt) {
        if (this.fillColor == paramInt)
            return;
        this.fillColor = paramInt;
        this.fillPaint.setColor(this.fillColor);
        invalidate();
    }

    public void setFillColorResource(@ColorRes int paramInt) {
        setFillColor(getContext().getResources().getColor(paramInt));
    }

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
        bitmap = bm;
		setupShader();
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
		setupShader();
	}
	
	@Override
	public void setImageResource(@DrawableRes int resId) {
		super.setImageResource(resId);
        // getDrawable is read after super has resolved the resource id into a drawable.
        bitmap = toBitmap(getDrawable());
		setupShader();
	}
	
	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
        // A null uri clears the bitmap, so setupShader returns early and onDraw draws no image.
        bitmap = (uri != null) ? toBitmap(getDrawable()) : null;
		setupShader();
	}
	
	/**
     * 将Drawable转换为Bitmap
     * 
     * @return bitmap
     */
    public final Bitmap toBitmap(Drawable paramDrawable) {
        if (paramDrawable == null) 
    		return null;
    	
        // A BitmapDrawable's own bitmap is used as is.
        if (paramDrawable instanceof BitmapDrawable) 
    		return ((BitmapDrawable)paramDrawable).getBitmap();
        
        try {
        	Bitmap localBitmap = null;
        	// A ColorDrawable has no intrinsic size, so a 2x2 bitmap is filled with its colour.
        	// Other drawables with a zero or negative size make createBitmap throw, and null is
        	// returned.
        	if (paramDrawable instanceof ColorDrawable) 
        		localBitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
        	 else 
    			localBitmap = Bitmap.createBitmap(paramDrawable.getIntrinsicWidth(), paramDrawable.getIntrinsicHeight(), BITMAP_CONFIG);
    		
            Canvas localCanvas = new Canvas(localBitmap);
            // The drawable is stretched to the bitmap's full size before drawing.
            paramDrawable.setBounds(0, 0, localCanvas.getWidth(), localCanvas.getHeight());
            paramDrawable.draw(localCanvas);
            return localBitmap;
        } catch (Exception localException) {
            return null;
        }
    }
	
    @Override
    public void setScaleType(ScaleType scaleType) {
    	// CENTER_CROP is accepted silently; any other type throws.
    	if(scaleType != DEFAULT_SCALE_TYPE) 
    		throw new IllegalArgumentException(String.format("ScaleType %s not supported.", new Object[] { scaleType }));
	}
	
    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
    	// false is accepted silently; true throws.
    	if(adjustViewBounds)
    		throw new IllegalArgumentException("adjustViewBounds not supported.");
	}
	
    @Override
    public void onDraw(Canvas canvas) {
        // The white background is drawn even when there is no bitmap.
        if(hasWhiteBackground) canvas.drawColor(Color.WHITE);
        if (bitmap == null) 
    		return;
    	
        if (fillColor != 0)
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, imageRadius, fillPaint);
        
        // With no border, the image radius is half the view width (integer division), not
        // imageRadius.
        if(borderWidth == 0){
        	canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, (getWidth()/2), imagePaint);
        }else {
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, imageRadius, imagePaint);
			// The ring is drawn 1dp inside borderRadius.
			canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, borderRadius - ContextDimensionsKt.dimensionToPx(context, 1f), borderPaint);
		}
        
        // The outline is drawn only when a border exists and showOutLine is true, 0.5dp inside
        // borderRadius.
        if (borderWidth != 0 && showOutLine) {
        	canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, borderRadius - ContextDimensionsKt.dimensionToPx(context, 0.5f), outlinePaint);
        }
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupShader();
    }

    /**
     * Bitmap -- 获取bitmap缩放比，进而调整shader尺寸，使显示效果居中
     */
    public final void setupShader() {
        if (!ready) {
            pendingSetup = true;
            return;
        }
        // If both sides are zero there is no layout yet; onSizeChanged calls setupShader again
        // once a size is known.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }
        if (bitmap == null)
            return;
            
        //设置线条颜色
        outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);
		outlinePaint.setColor(Color.argb(255, 235, 234, 233));
		outlinePaint.setStrokeWidth(ContextDimensionsKt.dimensionToPx(context, 0.5f));

		borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

        viewBounds.set(0.0f, 0.0f, getWidth(), getHeight());
        if(shadowRadius != 0){
            // The shadow blur is shadowRadius plus borderWidth, and the bounds are inset by
            // shadowRadius so the circle leaves room for it.
            fillPaint.setShadowLayer((float)shadowRadius + (float)borderWidth, 0.0f, 0.0f, shadowColor);
            viewBounds.inset((float)shadowRadius, (float)shadowRadius);
        }
        // For example, 200x200 with border 4 and no shadow gives (200 - 4) / 2 = 98, so the 4px
        // stroke spans 96 to 100.
        borderRadius = Math.min((viewBounds.height() - (float) borderWidth) / 2.0f, (viewBounds.width() - (float) borderWidth) / 2.0f);

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setDither(true);
        imagePaint.setShader(shader);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        imageBounds.set(viewBounds);
        if (!borderOverlay) {
            // Without overlay, the image sits inside the border: in the same example, bounds 4 to
            // 196 give imageRadius 96. With overlay, the image reaches 100, under the ring.
            imageBounds.inset((float) borderWidth, (float) borderWidth);
        }
        imageRadius = Math.min(imageBounds.height() / 2.0f, imageBounds.width() / 2.0f);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(fillColor);
        // The matrix needs the shader, the bitmap size and imageBounds, all set just above, so it
        // must come last.
        updateShaderMatrix();
        invalidate();
    }
    
    /**
     * 按CENTER_CROP方式计算着色器矩阵, 使图片居中铺满图像内边界
     */
    public final void updateShaderMatrix() {
    	// The same matrix is reused; it is reset to identity first so earlier scales do not
    	// accumulate.
    	shaderMatrix.set(null);
        float scale;
        float dx;
		float dy;
        // Aspect ratios are compared by cross-multiplying. A relatively wider bitmap is scaled to
        // the height and cropped left and right; otherwise it is scaled to the width.
        if (bitmapWidth * imageBounds.height() > bitmapHeight * imageBounds.width()) {
            scale = imageBounds.height() / bitmapHeight;
            // Example: a 400x200 bitmap into 192x192 bounds gives scale 192 / 200 = 0.96 and dx =
            // (192 - 384) / 2 = -96.
            dx = (imageBounds.width() - bitmapWidth * scale) * 0.5f;
            dy = 0.0f;
        } else {
            scale = imageBounds.width() / bitmapWidth;
            dy = (imageBounds.height() - bitmapHeight * scale) * 0.5f;
            dx = 0.0f;
        }
        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded by adding 0.5 and truncating toward zero, so -96 becomes (int) -95.5
        // = -95. The translation is then placed at the bounds' top-left.
        shaderMatrix.postTranslate(imageBounds.left + (int)(dx + 0.5f), imageBounds.top + (int)(dy + 0.5f));
        shader.setLocalMatrix(shaderMatrix);
    }

    public final Matrix shaderMatrix = new Matrix();

    public void setShowOutLine(boolean showOutLine) {
        // The outline flag only affects drawing, so invalidate is enough.
        this.showOutLine = showOutLine;
        invalidate();
    }

    public void setHasWhiteBackground(boolean hasWhiteBackground) {
        // There is no invalidate here, so the change shows on the next draw.
        this.hasWhiteBackground = hasWhiteBackground;
    }
}
