/*
 * Stand-in for the smart-home gateway SDK's MobileTransfer interface (no registry serves the SDK).
 * The app's gateway screen implements it but uses none of its members, so it has none.
 */
package com.lorent.vovo.sdk.smart;

public interface MobileTransfer {
}
