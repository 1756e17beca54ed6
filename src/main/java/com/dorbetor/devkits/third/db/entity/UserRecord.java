/*
 * Adds a uid TEXT column beside the inherited _id key.
 */
package com.dorbetor.devkits.third.db.entity;

/**
 * A user's record for the DB speed-check screen (DbFastTest counts them by uid).
 */
public class UserRecord extends RecordEntity {

    public String uid;
}
