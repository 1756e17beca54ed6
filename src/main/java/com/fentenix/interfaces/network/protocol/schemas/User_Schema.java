/*
 * Adds nothing to its parent class; it gives the user section a type in this package.
 */
package com.fentenix.interfaces.network.protocol.schemas;

/** The user section of a gateway reply: the app's User_Schema under the SDK's name. */
public class User_Schema extends com.dorbetor.framework.network.pojos.schemas.User_Schema {

	private static final long serialVersionUID = 1L;
}
