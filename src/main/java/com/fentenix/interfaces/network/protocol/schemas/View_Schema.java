/*
 * Adds nothing to its parent class; it gives the view settings a type in this package.
 */
package com.fentenix.interfaces.network.protocol.schemas;

/** The view settings of a gateway reply: the app's View_Schema under the SDK's name. */
public class View_Schema extends com.dorbetor.framework.network.pojos.schemas.View_Schema {

	private static final long serialVersionUID = 1L;
}
