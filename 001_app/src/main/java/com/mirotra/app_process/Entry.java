/*
 * Empty class that declares no fields, methods or constructors.
 */
package com.mirotra.app_process;

public class Entry {
}
