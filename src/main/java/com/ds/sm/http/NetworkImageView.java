package com.ds.sm.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/** 
 * 由image loader 延迟加载图片
 * Handles fetching an image from a URL as well as the life-cycle of the
 * associated request.
 */
public class NetworkImageView extends ImageView {
    /** The URL of the network image to load */
    private String imageUrl;

    /** 
     * Resource ID of the image to be used as a placeholder until the network image is loaded.
     */
    int defaultImageResId;
    
    /** 
     * Resource ID of the image to be used if the network response fails.
     */
    int errorImageResId;
    
    /** 用于加载图片的loader */
    private ImageLoader2 imageLoader;

    /** Current image container request */
    private ImageContainer imageContainer;

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 加载目前需要显示的图片。 
     * @param isInLayoutPass 如果有任何可能会立即在布局传递时调用, 必须为真。否则为错误。
     */
    private void loadImageIfNeeded(final boolean isInLayoutPass) {
        // Both are 0 before the first layout pass. onLayout calls this again once bounds are
        // known.
        int width = getWidth();
        int height = getHeight();
        boolean wrapWidth = false, wrapHeight = false;
        if (getLayoutParams() != null) {
            wrapWidth = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
        // view, hold off on loading the image.
        boolean isFullyWrapContent = wrapWidth && wrapHeight;
        // Loading waits only when both sides are 0. If one side is non-zero, or both sides are
        // wrap_content, the request goes ahead.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

        // if the URL to be loaded in this view is empty, cancel any old requests and clear the
        // currently loaded image.
        if (TextUtils.isEmpty(imageUrl)) {
            // This branch also runs when onLayout fires before setImageUrl, which is why
            // imageLoader is not touched here.
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            setImageBitmap(null);
            return;
        }

        // if there was an old request in this view, check if it needs to be canceled.
        if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            // Repeated layout passes with an unchanged URL end here, so no second request is made.
            if (imageContainer.getRequestUrl().equals(imageUrl)) {
                // if the request is from the same URL, return.
                return;
            } else {
                // if there is a pre-existing request, cancel it if it's fetching a different URL.
                imageContainer.cancelRequest();
                // The old bitmap is cleared so it is not shown while the new URL loads. A
                // container with a null request URL skips this and is replaced without being
                // cancelled.
                setImageBitmap(null);
            }
        }

        // The pre-existing content of this view didn't match the current URL. Load the new image
        // from the network.
        imageContainer = imageLoader.get(imageUrl, new ImageListener(this, isInLayoutPass));

    }

    /**
     * Sets image URL and notifies view that a new image should be loaded.
     * @param url The URL that should be loaded into this ImageView.
     */
    public void setImageUrl(String url, ImageLoader2 imageLoader) {
        // The URL and loader are set together, so by the time a non-empty URL is loaded a loader
        // is present.
        imageUrl = url;
        this.imageLoader = imageLoader;
        // The URL has potentially changed. See if we need to load it.
        loadImageIfNeeded(false);
    }

    /** 
     * Sets the default image resource ID to be used for this view until the attempt to load it
     * completes.
     */
    public void setDefaultImageResId(int defaultImage) {
        // Only stored here. This view never applies it directly.
        defaultImageResId = defaultImage;
    }
    
    /**
     * Sets the error image resource ID to be used for this view in the event that the image
     * requested fails to load.
     */
    public void setErrorImageResId(int errorImage) {
        errorImageResId = errorImage;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws so state-dependent drawables reflect the new state.
        invalidate();
    }

    /** If the view was removed, the request should be cleared. */
    @Override
    protected void onDetachedFromWindow() {
        // Clearing imageContainer makes the next layout after reattachment issue a fresh request.
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            setImageBitmap(null);
            imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    /** If the view was resized, the image request might have to be made again.*/
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Passes true because this call happens during layout.
        loadImageIfNeeded(true);
    }

}
