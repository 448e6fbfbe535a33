/*
 * Keeps one DatabaseHelper reference, set once at construction.
 */
package com.app.launcher;

final class OwnerHolder
{

    OwnerHolder(DatabaseHelper owner)
    {
        this.owner = owner;
    }

    final DatabaseHelper owner;
}
