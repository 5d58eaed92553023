/*
 * Shows the Compose snowflake background inside a classic View layout. The constructor reads alpha
 * and count from XML attributes, falling back to 0.26 and 4, and Content passes both to
 * SnowflakeBackground. The setters store a new value and dispose the current composition.
 */
package moe.shizuku.manager.wireless_adb.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import com.mirotra.icebox.R as AppResources
import moe.shizuku.manager.wireless_adb.component.ui.SnowflakeBackground

class SnowflakeBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {
    private var snowflakeAlpha = 0.26f
    private var snowflakeCount = 4

    init {
        if (attrs != null) {
            context.obtainStyledAttributes(
                attrs, AppResources.styleable.SnowflakeBackgroundView, defStyleAttr, 0
            ).apply {
                try {
                    snowflakeAlpha = getFloat(
                        AppResources.styleable.SnowflakeBackgroundView_snowflakeAlpha, 0.26f
                    )
                    snowflakeCount = getInteger(
                        AppResources.styleable.SnowflakeBackgroundView_snowflakeCount, 4
                    )
                } finally {
                    // Recycling in finally returns the TypedArray even if a read throws.
                    recycle()
                }
            }
        }
    }

    @Composable
    override fun Content() {
        SnowflakeBackground(alpha = snowflakeAlpha, snowflakeCount = snowflakeCount)
    }

    fun setSnowflakeAlpha(alpha: Float) {
        snowflakeAlpha = alpha
        // These fields are plain vars, not Compose state, so a running composition would not
        // notice the change. Disposing it lets the next composition read the new value.
        disposeComposition()
    }

    fun setSnowflakeCount(count: Int) {
        snowflakeCount = count
        disposeComposition()
    }
}
