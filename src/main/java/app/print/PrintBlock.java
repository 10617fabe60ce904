package app.print;

import java.util.ArrayList;
import java.util.List;

/**
 * Text for the receipt printer, built up in order, and the list of blocks a receipt is sent in.
 * Text is printed as given in line-print mode, so callers end their lines with CRLF; formatted
 * text is one line switched to a larger font for its duration.
 */
public class PrintBlock
{
    private static final String LINE_END = "\r\n";

    /**
     * Line-print mode command that sets the font magnification (width, height); 0 0 is normal
     * size. Only the height grows, so a formatted line keeps its column layout.
     */
    private static final String SET_MAGNIFICATION = "! U1 SETMAG %d %d" + LINE_END;

    /**
     * Feeds the end of the last block past the tear bar.
     */
    private static final String FINAL_FEED = LINE_END + LINE_END + LINE_END;

    private final StringBuilder text;

    private final List<PrintBlock> lines = new ArrayList<>();

    public PrintBlock()
    {
        this("");
    }

    public PrintBlock(String text)
    {
        this.text = new StringBuilder(text);
    }

    public void addText(String value)
    {
        text.append(value);
    }

    /**
     * Appends text as given; the caller supplies the CRLF.
     */
    public void addLine(String value)
    {
        text.append(value);
    }

    public void addBlock(PrintBlock block)
    {
        text.append(block.text);
    }

    /**
     * Appends one line in the given font size: 0 is normal, 2 a headline.
     */
    public void addFormatted(String value, int size)
    {
        if (size > 0)
        {
            text.append(String.format(SET_MAGNIFICATION, 1, size));
        }
        text.append(value);
        if (!value.endsWith(LINE_END))
        {
            text.append(LINE_END);
        }
        if (size > 0)
        {
            text.append(String.format(SET_MAGNIFICATION, 0, 0));
        }
    }

    /**
     * Adds a block to the blocks the receipt is sent in; the last block ends with a paper feed.
     */
    public void print(PrintBlock block, boolean last)
    {
        if (last)
        {
            PrintBlock fed = new PrintBlock(block.toString());
            fed.addLine(FINAL_FEED);
            lines.add(fed);
        }
        else
        {
            lines.add(block);
        }
    }

    public List<PrintBlock> getLines()
    {
        return lines;
    }

    @Override
    public String toString()
    {
        return text.toString();
    }
}
