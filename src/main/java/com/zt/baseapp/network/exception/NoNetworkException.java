/*
 * Marker throwable with no fields or behaviour, told apart only by its type.
 */
package com.zt.baseapp.network.exception;

public class NoNetworkException extends Throwable {
}
