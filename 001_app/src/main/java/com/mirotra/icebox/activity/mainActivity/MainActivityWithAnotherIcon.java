/*
 * Empty subclass of MainActivity; it inherits every behaviour and adds no members.
 */
package com.mirotra.icebox.activity.mainActivity;

public class MainActivityWithAnotherIcon extends MainActivity {}
