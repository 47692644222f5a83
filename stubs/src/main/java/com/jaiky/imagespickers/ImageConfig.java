// Stand-in for ImagesPickers (com.jaiky, not served): picker options; only requestCode and single/multiple select are used.
package com.jaiky.imagespickers;

public class ImageConfig {
    public final ImageLoader imageLoader;
    public final boolean mutiSelect;
    public final int requestCode;

    private ImageConfig(Builder b) {
        imageLoader = b.loader;
        mutiSelect = b.mutiSelect;
        requestCode = b.requestCode;
    }

    public static class Builder {
        private final ImageLoader loader;
        private boolean mutiSelect = true;
        private int requestCode = 1002;

        public Builder(ImageLoader loader) { this.loader = loader; }

        public Builder steepToolBarColor(int color) { return this; }

        public Builder titleBgColor(int color) { return this; }

        public Builder titleTextColor(int color) { return this; }

        public Builder singleSelect() { mutiSelect = false; return this; }

        public Builder filePath(String path) { return this; }

        public Builder showCamera() { return this; }

        public Builder crop() { return this; }

        public Builder requestCode(int code) { requestCode = code; return this; }

        public ImageConfig build() { return new ImageConfig(this); }
    }
}
