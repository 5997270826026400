// Stand-in for Tencent QQ Connect's UiError: the error a login reports.
package com.tencent.tauth;

/**
 * UiError carries no errorCode or errorMessage here, unlike Tencent's.
 */
public class UiError {
}
