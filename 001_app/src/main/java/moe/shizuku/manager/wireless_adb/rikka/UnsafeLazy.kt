/*
 * Creates an unsynchronized lazy delegate, so read it from a single thread.
 */
package moe.shizuku.manager.wireless_adb.rikka

fun <T : Any> unsafeLazy(initializer: () -> T) = lazy(LazyThreadSafetyMode.NONE, initializer)
