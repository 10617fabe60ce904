package barcode.decode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;

import com.google.zxing.datamatrix.decoder.Decoder;

import com.google.zxing.datamatrix.detector.Detector;

import java.util.Map;

/**
 * This implementation can detect and decode Data Matrix codes in an image.
 *
 */
public final class MatrixReader implements Reader {

  /**
   * Shared empty array for pure-image results, which carry no detected corner points.
   */
  private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

  private final Decoder decoder = new Decoder();

  /**
   * This method detects a code in a "pure" image -- that is, pure monochrome image
   * which contains only an unrotated, unskewed, image of a code, with some white border
   * around it.
   */
  private static BitMatrix sampleGrid(BitMatrix barcodeImage) throws NotFoundException {

    int[] top = barcodeImage.getTopLeftOnBit();
    int[] bottom = barcodeImage.getBottomRightOnBit();
    if (top == null || bottom == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    // The module size comes from the dark run along the top row, starting at the top-left dark
    // bit, so that corner must start a dark module.
    int moduleSize = measureModuleSize(top, barcodeImage);

    int left = top[0];
    int top1 = top[1];
    int right = bottom[0];
    int bottom1 = bottom[1];

    // Integer division drops any partial module. Dark bits spanning x 10..49 with a module size of
    // 4 give (49 - 10 + 1) / 4 = 10 columns.
    int matrixWidth = (right - left + 1) / moduleSize;
    int matrixHeight = (bottom1 - top1 + 1) / moduleSize;
    // Zero happens when the dark extent is narrower than one module.
    if (matrixWidth == 0 || matrixHeight == 0) {
      throw NotFoundException.getNotFoundInstance();
    }

    // Push in the "border" by half the module width so that we start
    // sampling in the middle of the module.
    int nudge = moduleSize >> 1;
    // With a module size of 4 the nudge is 2, so samples land at offsets 2, 6, 10 and so on from
    // the corner.
    top1 += nudge;
    left += nudge;

    // Now just read off the bits
    BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
    for (int y = 0; y < matrixHeight; y++) {
      int iOffset = top1 + y * moduleSize;
      for (int x = 0; x < matrixWidth; x++) {
        if (barcodeImage.get(left + x * moduleSize, iOffset)) {
          bits.set(x, y);
        }
      }
    }
    return bits;
  }

  // The module size is the length of the dark run starting at the top-left corner.
  private static int measureModuleSize(int[] cornerPoint, BitMatrix image) throws NotFoundException {
    int width = image.getWidth();

    int x = cornerPoint[0];
    int y = cornerPoint[1];
    while (x < width && image.get(x, y)) {
      x++;
    }
    // A dark run that reaches the right edge has no end to measure, so the image is not read as a
    // pure code.
    if (x == width) {
      throw NotFoundException.getNotFoundInstance();
    }

    int moduleSize = x - cornerPoint[0];
    if (moduleSize == 0) {
      throw NotFoundException.getNotFoundInstance();
    }
    return moduleSize;
  }

  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
    return decode(image, null);
  }

  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws FormatException, ChecksumException, NotFoundException {
    DecoderResult decoderResult;
    ResultPoint[] points;
    // Only the presence of PURE_BARCODE selects this path; its value is never read.
    if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      BitMatrix bits = sampleGrid(image.getBlackMatrix());
      decoderResult = decoder.decode(bits);
      points = NO_POINTS;
    } else {
      DetectorResult detectorResult = new Detector(image.getBlackMatrix()).detect();
      decoderResult = decoder.decode(detectorResult.getBits());
      points = detectorResult.getPoints();
    }
    Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(),
		    points, BarcodeFormat.DATA_MATRIX);
    // Each metadata entry is added only when the decoder supplies a value for it.
    Object byteSegments = decoderResult.getByteSegments();
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    Object ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel.toString());
    }
    return result;
  }

  @Override
  public void reset() {
    // do nothing
  }

}
