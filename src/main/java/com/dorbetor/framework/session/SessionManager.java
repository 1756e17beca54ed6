/*
 * Keeps no user in memory: every read queries all User_Schema rows from the database and treats
 * the last one as current. saveUser removes the user's old row before inserting a fresh one, which
 * moves that user to the end and so makes it current.
 */
package com.dorbetor.framework.session;

import com.dorbetor.devkits.third.db.DbManager;
import com.dorbetor.framework.network.pojos.schemas.User_Schema;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user and the users signed in on this device before, kept in the database (one row
 * per userID; the row saved last is the last user).
 */
public final class SessionManager {

	private static SessionManager instance;

	private SessionManager() {
	}

	public static synchronized SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	/** The current user: the one saved last (signing in, out or editing saves it). */
	public User_Schema getUser() {
		return getLastUser();
	}

	public User_Schema getCurrentUser() {
		return getUser();
	}

	public User_Schema getLastUser() {
		List<User_Schema> users = getUsers();
		// An empty table gives null, so callers of getUser and getCurrentUser must handle having
		// no signed-in user.
		return users.isEmpty() ? null : users.get(users.size() - 1);
	}

	/** The stored users, the one saved last at the end; never null. */
	public List<User_Schema> getUsers() {
		List<User_Schema> users = new ArrayList<User_Schema>();
		List<Object> rows = DbManager.queryAll(User_Schema.class);
		if (rows != null) {
			for (Object row : rows) {
				users.add((User_Schema) row);
			}
		}
		return users;
	}

	/** Stores the user in place of its earlier row, which makes it the current user. */
	public synchronized void saveUser(User_Schema u) {
		if (u.getUserID() != null) {
			// Deleting first keeps one row per userID; a user with a null ID deletes nothing, so
			// saving it twice leaves two rows.
			DbManager.delete(u, "userID=?", new String[] { u.getUserID() });
		}
		u.set_id(0); // a new row id, so the user saved last comes last
		DbManager.insert(u);
	}

	public void setUser(User_Schema u) {
		saveUser(u);
	}
}
