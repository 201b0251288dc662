/*
 * Declares an empty final class with no fields or methods.
 */
package com.zenvolio.app.form;

public final class FormUtils {

}
