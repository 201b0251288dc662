/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.zenvolio.app.adapter;

public final class EmptyHolder {

}
