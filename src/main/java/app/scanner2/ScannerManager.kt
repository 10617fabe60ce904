/*
 * Opens a serial link to a scanner module at 9600 baud, 8 data bits, no parity and 1 stop bit,
 * choosing one of two device paths from the product device property and, on some products, from
 * the module position or an EEPROM probe. The constructor opens the port, builds the transport and
 * wakes the scanner. startReading then sends the start code and polls for one reply packet,
 * passing it to the callback or reporting an error. startRetryReading only resends the retry code.
 * Both start methods cancel the current read and retry jobs, and both jobs share the buffer field.
 */
package app.scanner2

import android.util.Log
import hk.norvotix.scanner.control.EepromAccess
import hk.norvotix.scanner.control.ScannerControl
import hk.norvotix.scanner.control.SerialPort
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ScannerManager(modulePosition: ModulePosition) {

    companion object {
        const val DEFAULT_TIMEOUT = 8000
        const val DEFAULT_DELAY = 20
        const val MAX_INIT_COUNT = 10
        const val RETRY_INIT_COUNT = 8
    }

    interface ScannerCallback {
        fun onData(data: ByteArray?)
        fun onError(message: String?)
    }

    /**
     * Held weakly, so if the caller no longer holds the callback, data and errors are silently
     * dropped through the ?.get()? chains.
     */
    private var callbackRef: WeakReference<ScannerCallback>? = null

    private var readJob: Job? = null
    private var retryJob: Job? = null

    private val input: InputStream?
    private val output: OutputStream?
    private var transport: StreamTransport? = null

    /**
     * Holds the packet the current job sends; each job assigns it again before sending.
     */
    private var buffer: ByteArray = AckCodes.instance.startCode()

    init {
        val isLeft = isLeftPosition(modulePosition)
        Log.d("ScannerManager", "isLeft: $isLeft")
        SerialPort.instance.openPort(
            if (isLeft) {
                "/dev/ttysWK3"
            } else {
                "/dev/ttysWK2"
            }, 9600, 8, 'n', 1
        )

        input = SerialPort.instance.inputStream
        output = SerialPort.instance.outputStream
        // If either stream is null, transport stays null, so every sendPacket check below compares
        // null with true and counts as a failed send.
        if (input != null && output != null) {
            transport = StreamTransport(input, output)
        }

        Log.d("ScannerManager", "config scanner")
        ScannerControl.instance.openDefault()
        ScannerControl.instance.config(isLeft)
        ScannerControl.instance.wakeup(true)
        ScannerControl.instance.trigger(false)
    }

    //根据 eeprom设备是否存在判断是哪个位置
    private fun findPosition(): ModulePosition {
        ScannerControl.instance.openDefault()
        Log.d("ScannerManager","find position")
        ScannerControl.instance.config(false)
        Thread.sleep(10)
        if(EepromAccess.INSTANCE.isPresent("/dev/user_i2c")) {
            Log.d("ScannerManager","in right position")
            ScannerControl.instance.close()
            return RightPosition
        }
        ScannerControl.instance.config(true)
        Thread.sleep(10)
        if(EepromAccess.INSTANCE.isPresent("/dev/user_i2c")) {
            Log.d("ScannerManager","in left position")
            ScannerControl.instance.close()
            return LeftPosition
        }

        ScannerControl.instance.close()
        Log.d("ScannerManager","unknown position")
        return UnknownPosition
    }

    // return true, use /dev/ttysWK3
    // return false, use /dev/ttysWK2
    private fun isLeftPosition(modulePosition: ModulePosition): Boolean {
        // mdt860 always maps to true; mdt1060 and mdt1065 depend on the position; any other
        // product returns false.
        val productName = getSystemProperty("ro.product.device")
        Log.d("ScannerManager", "productName: $productName")
        when(productName) {
            "mdt860"-> {
                return true
            }

            "mdt1060", "mdt1065"-> {
                if (modulePosition is LeftPosition) {
                    return true
                } else if (modulePosition is RightPosition) {
                    return false
                } else if (modulePosition is NoPosition) {
                    // 这个需要判断模块位置
                    when (findPosition()) {
                        is LeftPosition -> {
                            return true
                        }

                        is RightPosition -> {
                            return false
                        }

                        else -> {
                            Log.d("ScannerManager","don't find lora module")
                        }
                    }
                } else {
                    Log.d("ScannerManager", "can't set to unknown position")
                }
                // A position that cannot be resolved falls back to true, the ttysWK3 path.
                return true
            }

            else->{

            }
        }

        return false
    }

    fun getSystemProperty(name: String): String {
        return try {
            val systemProperties = Class.forName("android.os.SystemProperties")

            val get = systemProperties.getDeclaredMethod("get", String::class.java, String::class.java)

            // Any reflection failure, and a property that is not set, both yield "unknown".
            return get.invoke(null, name, "unknown") as String
        } catch (e: Exception) {
            Log.d("ScannerManager", "ignored: $e")
            "unknown"
        }
    }

    fun setCallback(mScannerCallback: ScannerCallback) {
        callbackRef = WeakReference(mScannerCallback)
    }

    fun startReading() {
        // Job.cancel does not wait for the old coroutine to end, so a cancelled job may still be
        // finishing while the new one starts.
        runBlocking {
            readJob?.cancel()
            readJob = null
            retryJob?.cancel()
            retryJob = null
        }

        readJob = GlobalScope.launch {
            delay(DEFAULT_DELAY.toLong())
            buffer = AckCodes.instance.startCode()
            // Sends are retried with no pause between them. Ten failures bring count from 10 down
            // to 0, and the eleventh failure breaks with count at -1, so there are 11 tries at
            // most.
            var count = MAX_INIT_COUNT
            var data: ByteArray? = null
            try {
                while (isActive) {
                    val res = transport?.sendPacket(buffer) == true
                    if (res) {
                        // With 8000 ms and a 20 ms step, the reply is polled up to 400 times.
                        var timeout = DEFAULT_TIMEOUT
                        while (timeout > 0 && isActive) {
                            delay(DEFAULT_DELAY.toLong())
                            timeout -= DEFAULT_DELAY
                            data = transport?.readPacket()
                            if (data != null) {
                                callbackRef?.get()?.onData(data)
                                break
                            }
                        }
                        // The outer loop ends after the first successful send, whether or not a
                        // reply arrived.
                        break
                    }
                    if (count-- <= 0) {
                        break
                    }
                }
            } catch (e: Exception) {
                // any failure ends the attempt; it is reported below while still active
            }
            // A cancelled job reports nothing. Otherwise the message is chosen by count: -1 means
            // all sends failed, and any other value, including after an exception, gives the
            // timeout message.
            if (data == null && isActive) {
                // count drops below zero only when every start attempt failed
                val msg = if (count < 0) "start scanner failed" else "read data timeout"
                callbackRef?.get()?.onError(msg)
            }
            // Clears the field only if it still refers to this coroutine, so a job started later
            // by another call is not wiped out.
            if (readJob === coroutineContext[Job]) {
                readJob = null
            }
        }
    }

    fun startRetryReading() {
        runBlocking {
            readJob?.cancel()
            readJob = null
            retryJob?.cancel()
            retryJob = null
        }
        retryJob = GlobalScope.launch {
            // This job sends the retry code only; it never reads a reply or calls the callback.
            buffer = AckCodes.instance.retryCode()
            try {
                // Makes up to 8 send attempts with no delay and stops at the first success.
                for (i in 0 until RETRY_INIT_COUNT) {
                    val success = transport?.sendPacket(buffer) == true
                    if (success) break
                }
            } catch (e: Exception) {
                // a failed send ends the retries
            }
            if (retryJob === coroutineContext[Job]) {
                retryJob = null
            }
        }
    }

}
