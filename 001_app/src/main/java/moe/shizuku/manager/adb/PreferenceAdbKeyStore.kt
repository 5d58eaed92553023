/*
 * Keeps one ADB key as a Base64 string in private preferences, with an authorized flag and a last
 * use time. put stores the key then signals observeUpdates collectors; get decodes it, or returns
 * null if none is stored.
 */
package moe.shizuku.manager.adb

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.core.content.edit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PreferenceAdbKeyStore(context: Context) : AdbKeyStore {
	private val keyName = "adbkey"
	private val updates = MutableSharedFlow<Unit>()
	private val preferences = context.applicationContext.getSharedPreferences("wireless_adb_pref", Context.MODE_PRIVATE)

	override fun put(bytes: ByteArray) {
		preferences.edit {
			putString(keyName, String(Base64.encode(bytes, Base64.NO_WRAP)))
		}
		// Emitted from a coroutine after the edit, so the new key is already readable when
		// collectors run; the flow has no replay, so later subscribers miss past updates.
		GlobalScope.launch {
			updates.emit(Unit)
		}
	}

	fun hasKey(): Boolean {
		return preferences.contains(keyName)
	}
	
	fun isAuthorized(): Boolean {
		return preferences.getBoolean("authorized", false)
	}
	
	fun observeUpdates(): SharedFlow<Unit> = updates.asSharedFlow()

	fun setAuthorized() {
        preferences.edit {
            putBoolean("authorized", true)
        }
	}

	fun updateLastUseTime() {
        preferences.edit {
            putLong("last_use_time", System.currentTimeMillis())
        }
	}

	override fun get(): ByteArray? {
		if (!preferences.contains(keyName)) return null
		return Base64.decode(preferences.getString(keyName, null), Base64.NO_WRAP)
	}
}
