/*
 * Enables or disables whole application packages for given users by calling the package service
 * binder directly, run as its own process entry. main takes an action code in args[0] and one or
 * more "package:userId" entries after it, parses each entry into a Pair, then disables the list
 * for "a_1" or enables it for "a_2"; any other code changes nothing. Each package is a separate
 * binder call, so a RemoteException on one is printed and the remaining packages are still
 * processed.
 */
package com.mirotra.app_process;

import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Pair;

import androidx.annotation.Keep;

import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.RefStreams;
import java8.util.stream.StreamSupport;

/**
 * Lower process, running under the System privilege.
 * Starting by AppProcess
 */

public class AppProcessFreezeEntry {


    private static void enablePackages(IPackageManager iPackageManager, List<Pair<String, Integer>> packageEntries) {
        StreamSupport.stream(packageEntries).forEach(p -> enablePackage(iPackageManager, p));
    }

    private static void disablePackages(IPackageManager iPackageManager, List<Pair<String, Integer>> packageEntries) {
        StreamSupport.stream(packageEntries).forEach(p -> disablePackage(iPackageManager, p));
    }

    private static void enablePackage(IPackageManager iPackageManager, Pair p) {
        try {
            // Flags are 0 and the calling package is null; the Pair's second value is the user
            // whose setting changes.
            iPackageManager.setApplicationEnabledSetting((String) p.first, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0, (Integer) p.second, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static void disablePackage(IPackageManager iPackageManager, Pair p) {
        try {
            // DISABLED_USER records the package as disabled by the user, not by the app itself.
            iPackageManager.setApplicationEnabledSetting((String) p.first, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0, (Integer) p.second, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * For example "com.example:10" gives ["com.example", "10"].
     */
    private static String[] splitEntry(String entry) {
        return entry.split(":");
    }

    /**
     * An entry without a colon has no s[1] and a non-numeric user id fails Integer.valueOf; both
     * throw out of main before any package is changed.
     */
    private static Pair<String, Integer> toPackageEntry(String[] s) {
        return new Pair<>(s[0], Integer.valueOf(s[1]));
    }

    @Keep
    public static void main(String[] args) {
        // Needs the action code plus at least one entry.
        if (args == null || args.length < 2) {
            return;
        }

        IPackageManager iPackageManager = IPackageManager.Stub.asInterface(ServiceManager.getService("package"));

        // skip(1) drops the action code so only package entries are parsed.
        List<Pair<String, Integer>> packageEntries = RefStreams.of(args)
                .skip(1)
                .map(AppProcessFreezeEntry::splitEntry)
                .map(AppProcessFreezeEntry::toPackageEntry)
                .collect(Collectors.toList());

        switch (args[0]) {
            case "a_1":
                disablePackages(iPackageManager, packageEntries);
                break;
            case "a_2":
                enablePackages(iPackageManager, packageEntries);
                break;
        }
    }
}
