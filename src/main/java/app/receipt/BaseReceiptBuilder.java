package app.receipt;

import java.util.List;

/**
 * A receipt built from a properties JSON and a data JSON. buildReceipt fills the blocks that
 * getOutputLines returns, in print order.
 */
public abstract class BaseReceiptBuilder
{
    public abstract void buildReceipt();

    /**
     * The receipt's PrintBlocks; each is sent to the printer on its own.
     */
    public abstract List getOutputLines();
}
