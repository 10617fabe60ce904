package scanner;

/**
 * Receives each code the detector reads.
 */
public interface ScanResultListener
{
    void onScanResult(String code, String type);
}
