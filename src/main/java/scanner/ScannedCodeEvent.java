package scanner;

/**
 * Posted on the default EventBus for a scanned code.
 */
public class ScannedCodeEvent
{
    public final String code;

    public final String type;

    public ScannedCodeEvent(String code, String type)
    {
        this.code = code;
        this.type = type;
    }
}
