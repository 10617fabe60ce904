/*
 * Decodes the base64 text to a bitmap, then walks it row by row. It packs eight pixels into each
 * byte, leftmost pixel in the top bit, writes every byte as two hex digits, and wraps the hex in a
 * label as tall as the image. Bad base64 or undecodable image bytes are logged through the
 * config's logger and give an empty string.
 */
package app.formatter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.util.Log;

import app.table.ColumnConfig;

/**
 * Turns a base64 signature image into printer graphics: a CPCL label holding the image as
 * expanded graphics (EG, one bit per dot, dark dots set, hex rows).
 */
public class SignatureFormatter
{
    private static final String TAG = "SignatureFormatter";

    private final String imageBase64;

    private final ColumnConfig config;

    public SignatureFormatter(String imageBase64, ColumnConfig config)
    {
        this.imageBase64 = imageBase64;
        this.config = config;
    }

    /**
     * The label, or an empty string when the image does not decode.
     */
    public String format()
    {
        Bitmap image = null;
        try
        {
            byte[] bytes = Base64.decode(imageBase64, Base64.DEFAULT);
            image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        catch (IllegalArgumentException e)
        {
            config.getLogger().log(Log.ERROR, TAG, "Signature is not base64: " + e.getMessage());
        }
        if (image == null)
        {
            config.getLogger().log(Log.ERROR, TAG, "Signature image could not be decoded.");
            return "";
        }

        int width = image.getWidth();
        int height = image.getHeight();
        // Rows are padded to whole bytes: a width of 10 gives 2 bytes per row, the last six bits
        // of the second left clear.
        int widthBytes = (width + 7) / 8;
        StringBuilder data = new StringBuilder();
        for (int y = 0; y < height; y++)
        {
            for (int xByte = 0; xByte < widthBytes; xByte++)
            {
                int value = 0;
                for (int bit = 0; bit < 8; bit++)
                {
                    int x = xByte * 8 + bit;
                    if (x < width && isDark(image.getPixel(x, y)))
                    {
                        value |= 0x80 >> bit;
                    }
                }
                data.append(String.format("%02X", value));
            }
        }
        return "! 0 200 200 " + height + " 1\r\n"
                + "EG " + widthBytes + " " + height + " 0 0 " + data + "\r\n"
                + "PRINT\r\n";
    }

    private static boolean isDark(int pixel)
    {
        // Weighted luminance from 0 to 255; a dot is dark when alpha is 128 or more and luminance
        // is under 128, so opaque black is set and fully transparent pixels never are.
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return Color.alpha(pixel) >= 128 && luminance < 128;
    }
}
