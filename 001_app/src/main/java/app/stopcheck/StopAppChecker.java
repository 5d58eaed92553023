/*
 * Checks whether the package web1n.stopapp is installed at versionCode 200 or higher, reported
 * available by its API, and granted the disable permission. It can request that permission and
 * forwards enable or disable requests. The checks are layered: isStopAppAvailable needs
 * isStopAppValid, which needs the version check.
 */
package app.stopcheck;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import stopapp.StopAppApi;

/**
 * 检查是否安装 StopApp 的工具类
 * 以及是否获取了禁用应用的权限
 */

public class StopAppChecker {

  // 禁用应用所需的权限
  public static boolean isStopAppAvailable(Context context) {
    return isStopAppValid(context) && StopAppApi.hasPermission(context);
  }

  // StopApp 可用 并且 可以被识别
  public static boolean isStopAppValid(Context context) {
    try {
      // Any exception from either check counts as unavailable. The version check runs first, so
      // isAvailable is only called when a high enough version is installed.
      return isStopAppVersionOk(context) && StopAppApi.isAvailable(context);
    } catch (Exception e) {
      return false;
    }
  }

  // 检查 StopApp 是否已安装且版本不低于 200
  private static boolean isStopAppVersionOk(Context context) {
    try {
      int stopAppVersion = context.getPackageManager()
          .getPackageInfo("web1n.stopapp", 0).versionCode;
      return stopAppVersion >= 200;
    }
    catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public static Observable<Boolean> requestStopAppPermission(AppCompatActivity activity) {
    // RxPermissions emits a Boolean that says whether this permission was granted.
    return new RxPermissions(activity)
        .request("web1n.stopapp.permission.disable_api")
        .subscribeOn(AndroidSchedulers.mainThread());
  }

  public static void setAppsDisabled(Context context, boolean disable, String... packageNames) {
    // packageNames is passed through unchanged as varargs, along with the disable flag.
    StopAppApi.setAppsDisabled(context, disable, packageNames);
  }
}
