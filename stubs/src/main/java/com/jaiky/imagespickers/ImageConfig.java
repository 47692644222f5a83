// Stand-in for ImagesPickers (com.jaiky, not served): picker options; only requestCode, single/multiple select and showCamera are used.
package com.jaiky.imagespickers;

/**
 * Colours, filePath and crop are dropped here, while the library applies them, such as cropping
 * the picked image.
 */
public class ImageConfig {
    public final ImageLoader imageLoader;
    public final boolean mutiSelect;
    public final int requestCode;
    public final boolean showCamera;

    private ImageConfig(Builder b) {
        imageLoader = b.loader;
        mutiSelect = b.mutiSelect;
        requestCode = b.requestCode;
        showCamera = b.showCamera;
    }

    public static class Builder {
        private final ImageLoader loader;
        private boolean mutiSelect = true;
        private int requestCode = 1002;
        private boolean showCamera;

        public Builder(ImageLoader loader) { this.loader = loader; }

        public Builder steepToolBarColor(int color) { return this; }

        public Builder titleBgColor(int color) { return this; }

        public Builder titleTextColor(int color) { return this; }

        public Builder singleSelect() { mutiSelect = false; return this; }

        public Builder filePath(String path) { return this; }

        public Builder showCamera() { showCamera = true; return this; }

        public Builder crop() { return this; }

        public Builder requestCode(int code) { requestCode = code; return this; }

        public ImageConfig build() { return new ImageConfig(this); }
    }
}
