/*
 * Builds a Data Matrix image in memory and checks that MatrixReader decodes it both by finding the
 * symbol in the picture and, with the PURE_BARCODE hint, as a pure image. image() encodes the text
 * with ZXing, draws each module as a 4x4 block of opaque pixels inside a 12-pixel white margin,
 * and wraps the pixels in a HybridBinarizer bitmap for each decode call.
 */
package barcode.decode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixWriter;

import org.junit.Test;

import java.util.Collections;

public class MatrixReaderTest {

    /** A generated Data Matrix, 4 pixels a module, on a white border. */
    private static BinaryBitmap image(String text) {
        // A requested size of 0x0 lets the writer choose the matrix size itself; the loop below
        // treats each cell of the returned matrix as one module and does the scaling.
        BitMatrix code = new DataMatrixWriter().encode(text, BarcodeFormat.DATA_MATRIX, 0, 0);
        int scale = 4;
        int border = 12;
        int width = code.getWidth() * scale + 2 * border;
        int height = code.getHeight() * scale + 2 * border;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Java integer division truncates toward zero, so margin pixels just left of the
                // code also map to column 0 (x = 9 gives (9 - 12) / 4 = 0); the x >= border and y
                // >= border checks keep those pixels white.
                int col = (x - border) / scale;
                int row = (y - border) / scale;
                boolean dark = x >= border && y >= border && col < code.getWidth() && row < code.getHeight()
                        && code.get(col, row);
                // Opaque ARGB black for set modules and opaque white for everything else, so the
                // binarizer sees full contrast.
                pixels[y * width + x] = dark ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }

    @Test
    public void decodesADataMatrixByDetectionAndAsAPureImage() throws Exception {
        Result detected = new MatrixReader().decode(image("PARCEL-0042/XYZ"));
        assertEquals("PARCEL-0042/XYZ", detected.getText());
        assertEquals(BarcodeFormat.DATA_MATRIX, detected.getBarcodeFormat());

        Result pure = new MatrixReader().decode(image("PARCEL-0042/XYZ"),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
        assertEquals("PARCEL-0042/XYZ", pure.getText());
        // In pure mode the result is expected to carry no located points at all.
        assertEquals(0, pure.getResultPoints().length);
    }
}
