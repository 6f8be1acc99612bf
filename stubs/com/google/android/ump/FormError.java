// Stand-in for Google's User Messaging Platform consent SDK (com.google.android.ump), not the real
// SDK: the error that a failed update or form load reports.
package com.google.android.ump;

/**
 * Empty here; the SDK's FormError has an error code and a message.
 */
public class FormError {
}
