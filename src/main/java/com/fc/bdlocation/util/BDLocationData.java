/*
 * Adds the message code that makes BDLocationManager request a fresh location.
 */
package com.fc.bdlocation.util;

import com.renverix.client.framework.util.TFConstants;

public interface BDLocationData extends TFConstants{
	public static final int MSG_REFRESH_LOCATION = 501;
}
