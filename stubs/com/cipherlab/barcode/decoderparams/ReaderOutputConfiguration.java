// Stand-in for the CipherLab barcode API's output settings (no registry serves the API): how the
// reader service hands decoded data on (IME event type, suffix, key, ...).
package com.cipherlab.barcode.decoderparams;

import app.ime.ImeEventType;
import app.ime.ImeKey;
import app.ime.SuffixMode;
import app.ime.SupportState;

public class ReaderOutputConfiguration {
    public ImeEventType a;
    public SuffixMode b;
    public ImeKey c;
    public SupportState d;
    public SupportState e;
    public String f;
    public String g;
    public char h;
    public String i;
    public SupportState j;
}
