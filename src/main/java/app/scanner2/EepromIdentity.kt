package app.scanner2

/**
 * The identity block a scanner module keeps in its EEPROM: byte 0 header, byte 1 version, byte 2
 * model code, byte 11 trailer. A default instance holds the values a module must show; hexString
 * is set to the bytes read once they match.
 */
data class EepromIdentity(
    val header: Byte = 0x5A,
    val version: Byte = 0x01,
    val model: Model = Model.SE2707,
    val trailer: Byte = 0xA5.toByte(),
    var hexString: String? = null
) {
    enum class Model(val code: Byte) {
        SE2707(0x27)
    }
}
