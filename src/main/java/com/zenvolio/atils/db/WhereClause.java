/*
 * Holds a parameterized WHERE fragment and its positional argument values.
 */
package com.zenvolio.atils.db;

import java.util.List;

public final class WhereClause {
	public String whereClause;
	public List<String> whereArgs;
}
