// Stand-in for ImagesPickers (com.jaiky, not served): loads a picked image into a view (the app supplies one).
package com.jaiky.imagespickers;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
