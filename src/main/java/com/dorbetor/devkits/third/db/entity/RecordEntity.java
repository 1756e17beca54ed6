/*
 * Supplies the _id field that DbEngine maps to an AUTOINCREMENT key column.
 */
package com.dorbetor.devkits.third.db.entity;

/**
 * Base of the DB speed-check screen's records: the row key, filled by DbEngine on insert.
 */
public class RecordEntity {

    public long _id;
}
