/*
 * Stand-in for Google Play services App Indexing, which no registry serves. VerifyGatewayActivity
 * only names this API when it builds a GoogleApiClient that it never connects.
 */
package com.google.android.gms.appindexing;

public final class AppIndex {

	public static final String API = "AppIndex.API";
}
