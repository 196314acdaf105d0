/*
 * Holds one private raw-typed HashMap field and nothing else.
 */
package com.game;

import java.util.HashMap;
import java.util.Map;

public final class MapHolder {

	

	private Map cache = new HashMap();
}
