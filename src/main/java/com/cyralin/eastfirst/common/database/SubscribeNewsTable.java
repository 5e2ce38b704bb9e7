package com.cyralin.eastfirst.common.database;

/**
 * 订阅栏目表 (subscribed catalogs). Only its schema statements are used.
 */
public class SubscribeNewsTable {

    public static final String TABLE_NAME = "table_subscribe_catalog";

    /**
     * "if not exists": the upgrade path below version 8 and below version 12 both run it.
     */
    public static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "catalog_id text,"
            + "title text,"
            + "type text,"
            + "is_subscribed integer default 0)";

    public static final String UPGRADE_PREPARE_SQL = "drop table if exists " + TABLE_NAME;

    /**
     * Version 16 upgrade: runs before the table is made for installs older than version 12, so it
     * makes the table when it is missing.
     */
    public static final String UPGRADE_V16_SQL = CREATE_TABLE_SQL;
}
