package moe.shizuku.manager.wireless_adb.util

import android.content.Context

/**
 * Builds the shell script for activating app_process.
 *
 * @param context The application context.
 * @param isWirelessLaunch Whether launched via wireless debugging.
 * @param appProcessCmd The app_process command.
 * @param isChinese Whether to use Chinese text.
 * @return The complete shell script.
 */
fun buildAppProcessScript(
    context: Context,
    isWirelessLaunch: Boolean,
    appProcessCmd: String,
    isChinese: Boolean
) = """
               #!/system/bin/sh 
               
               if [ "${'$'}1" = "--credential" ]; then
                    echo "冰箱 IceBox 测试模式"
echo "此模式用于测试冰箱 IceBox 的各项功能，所有本机数据和改动将于 3 天后自动撤销，无法长期使用"
echo "测试凭据： ${'$'}2"
               else
                    ${if (isChinese) "echo \"冰箱 IceBox 激活脚本\"\necho \"该脚本用于从 ADB 赋予冰箱 IceBox 对应权限，从而冻结和解冻其他 app\"\necho \"WRITE_SECURE_SETTINGS 用于方便用户重启手机后便捷打开 ADB 无线调试开关\"\necho \"app_process 执行的后台进程当且仅当用户对某一 app 发出冻结、解冻命令时，调用 pm disable 或 pm uninstall -k 命令以执行相关操作\"\necho \"如有疑问请联系 adb-support@mail.example\""
                    else "echo \"IceBox Activation Script\"\necho \"This script is used to grant IceBox corresponding permissions from ADB to freeze and unfreeze other apps.\"\necho \"WRITE_SECURE_SETTINGS is used to facilitate users to easily turn on the ADB wireless debugging after restarting.\"\necho \"The background process executed by app_process will call the pm disable or pm uninstall -k command to perform related operations when and only when the user issues a freeze or unfreeze command for an app.\"\necho \"For any questions, please contact adb-support@mail.example\""
                    }
               fi
               
               pm grant ${context.packageName} android.permission.WRITE_SECURE_SETTINGS 2>&1;
               am force-stop ${context.packageName};
               $appProcessCmd
               if [ "${'$'}1" = "--credential" ]; then
                 am start -a com.mirotra.icebox.PA_LAUNCH --es com.mirotra.PA_ARG "${'$'}2" > /dev/null 2>&1;
               elif [ "${'$'}1" = "--silent" ]; then
                 am broadcast -n ${context.packageName}/com.mirotra.icebox.receiver.StartupReceiver -a com.mirotra.icebox.SILENT_LAUNCH -f 0x00000020 --ez com.mirotra.icebox.IS_SILENT_LAUNCH true > /dev/null 2>&1;
               else
                 am start -a com.mirotra.icebox.LAUNCH -p com.mirotra.icebox --ez com.mirotra.IS_WIRELESS_LAUNCH $isWirelessLaunch > /dev/null 2>&1;
               fi
            """.trimIndent()
