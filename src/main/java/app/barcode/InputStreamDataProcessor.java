/*
 * Splits a byte stream into lines ended by CR or LF and passes each one to the owning handler as a
 * barcode. A two-state machine skips line-end bytes between lines, so CRLF pairs and blank lines
 * add no empty bodies. Buffer, length and state persist across onDataReceived calls, so a line may
 * span several chunks. The lock keeps concurrent calls from interleaving.
 */
package app.barcode;

import com.rendara.smartpod.FileLogger;

import java.io.UnsupportedEncodingException;

import bluetooth.DataListener;

/**
 * Collects incoming bytes into lines and hands every completed line to the handler as a barcode.
 */
class InputStreamDataProcessor implements DataListener {
	private enum ParseState {
		WaitingForNext,
		ReadBody
	}

	private final BarcodeConnectionHandler handler;
	private ParseState state = ParseState.WaitingForNext;
	private int length = 0;
	/**
	 * Fixed capacity; appendByte drops bytes past 1600, so a longer line is cut to its first 1600
	 * bytes.
	 */
	private final byte[] buffer = new byte[1600];
	private final Object lock = new Object();

	public InputStreamDataProcessor(BarcodeConnectionHandler handler) {
		this.handler = handler;
	}

	private void appendByte(byte value) {
		if (length >= buffer.length) {
			return;
		}
		buffer[length] = value;
		length++;
	}

	private boolean isLineEnd(byte value) {
		return (value == 0x0D) || (value ==  0x0A);
	}

	private void dispatchBarcode(byte[] body) {
		try {
			FileLogger.logInfo(handler.getContext(), "InputStreamDataProcessor", "onNewBarcode(); body: " + new String(body, "UTF-8"));

			if (body.length > 0) {
				handler.onNewBarcode(body);
			} else {
				FileLogger.logError(handler.getContext(), "InputStreamDataProcessor", "onNewBarcode(); Invalid barcode: " + new String(body, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			FileLogger.logThrowable(handler.getContext(), "InputStreamDataProcessor", e);
		}
	}

	@Override
	public void onDataReceived(byte[] values, int size) {
		synchronized (lock) {
			// Example: "AB\r\nC" dispatches "AB", skips "\n" in WaitingForNext, then holds "C" in
			// ReadBody until a later CR or LF.
			for (int i = 0; i < size; i++) {
				byte value = values[i];
				switch (state) {
					case ReadBody:
						if (!isLineEnd(value)) {
							appendByte(value);
						} else {
							state = ParseState.WaitingForNext;

							// Copies only the filled part, so the dispatched array is separate
							// from the reused buffer.
							byte[] body = new byte[length];
							System.arraycopy(buffer, 0, body, 0, length);

							dispatchBarcode(body);
							length = 0;
						}
						break;
					case WaitingForNext:
						if (!isLineEnd(value)) {
							appendByte(value);
							state = ParseState.ReadBody;
						}
						break;
					default:
						break;
				}
			}
		}
	}
}
