package dsc;

/**
 * DSC values for the ReadState of an event loop, e.g. the DSCInputStreamProcessor.
 */
enum DscReadState {
    // Looking for a specific byte that signifies the start of a header
    WaitForStartOfHeader,

    // Read header
    ReadHeader,

    // Received header, read message now
    ReadBody
}
