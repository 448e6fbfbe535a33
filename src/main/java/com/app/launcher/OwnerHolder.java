package com.app.launcher;

/**
 * Carries one DatabaseHelper reference, fixed at construction.
 */
final class OwnerHolder
{

    OwnerHolder(DatabaseHelper databasehelper)
    {
        owner = databasehelper;
    }

    final DatabaseHelper owner;
}
