package com.i.launcher.theme.data.model;

/**
 * Describes a loaded icon theme.
 */
public final class ThemeInfo {
}
