/*
 * Holds only a log tag constant.
 */
package com.zenvolio.app.orm;

public class TestActive {
  public static final String TAG = "TestActive";
}
