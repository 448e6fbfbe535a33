/*
 * An empty package-private marker interface that declares no methods.
 */
package com.app.launcher;

interface FolderMarker {
}
