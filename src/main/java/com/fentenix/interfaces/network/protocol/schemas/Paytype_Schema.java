/*
 * Adds nothing to its parent class; it only gives the pay type a type in this package, beside the
 * other schemas.
 */
package com.fentenix.interfaces.network.protocol.schemas;

/**
 * A pay type of the gateway (PayType, PayTypeDesc, limits): the app's Paytype_Schema under the
 * SDK's name.
 */
public class Paytype_Schema extends com.dorbetor.framework.network.pojos.schemas.Paytype_Schema {

	private static final long serialVersionUID = 1L;
}
