// Stand-in for android-gif-drawable (native decoder, not usable here): thrown when a GIF cannot be decoded.
package pl.droidsonroids.gif;

import java.io.IOException;

public class GifIOException extends IOException {
    public GifIOException(String message) { super(message); }
}
