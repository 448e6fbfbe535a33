package com.i.sidebar;

/** Whoever shows the floating handle and is told about it. */
public interface SidebarCallback {
}
