/*
 * Adds nothing to its parent class; it only gives the client settings a type in this package,
 * beside the other schemas.
 */
package com.fentenix.interfaces.network.protocol.schemas;

/** The client settings of a gateway reply: the app's ClientCfg_Schema under the SDK's name. */
public class ClientCfg_Schema extends com.dorbetor.framework.network.pojos.schemas.ClientCfg_Schema {

	private static final long serialVersionUID = 1L;
}
