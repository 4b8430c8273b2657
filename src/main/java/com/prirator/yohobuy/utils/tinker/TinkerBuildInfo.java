package com.prirator.yohobuy.utils.tinker;

/**
 * Build facts the Tinker set-up reads. Release builds: debug stays false, so Tinker logs from
 * level 4 (error) up.
 */
public class TinkerBuildInfo
{
    public static boolean debug = false;
}
