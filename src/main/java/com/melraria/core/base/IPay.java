/*
 * A payment handler that takes one purchase as PayParams.
 */
package com.melraria.core.base;

import com.melraria.core.data.PayParams;

public interface IPay {

	void pay(PayParams payParams);
}
