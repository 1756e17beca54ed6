/*
 * Adds nothing to BaseSchema but its own serialVersionUID, fixed at 1 so that serialization
 * doesn't fall back to a computed default id.
 */
package com.fentenix.interfaces.network.framwork;

import com.dorbetor.framework.network.pojos.BaseSchema;

/**
 * Base of the SDK's *_Schema classes. It is the app's BaseSchema under the SDK's name, so
 * ABSIO.decodeSchema and decodeSchemaArray are BaseSchema's.
 */
public abstract class ABSIO extends BaseSchema {

	private static final long serialVersionUID = 1L;
}
