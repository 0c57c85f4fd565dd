// Stand-in for Play services' API client: a plain handle; the games stand-in keeps each client's player data.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
