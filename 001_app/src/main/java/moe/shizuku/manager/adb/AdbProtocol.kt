package moe.shizuku.manager.adb

object AdbProtocol
