package app.scanner2

/**
 * Where the scanner module sits on the device; NoPosition asks ScannerManager to probe for it.
 */
sealed class ModulePosition

object LeftPosition : ModulePosition()

object RightPosition : ModulePosition()

object NoPosition : ModulePosition()

object UnknownPosition : ModulePosition()
