package moe.shizuku.manager.adb

/**
 * The device refused the pairing code.
 */
class AdbInvalidPairingCodeException : Exception()
