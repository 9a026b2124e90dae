/*
 * Declares a checked exception type that adds no fields, constructors or methods.
 */
package com.dallaro.android.exception;

public class FacebookEmailShareException extends Exception {}
