package platform

import network.NetworkClient

/**
 * The Android implementation bound to [NetworkClient] in TalrorioApp.
 */
class NetworkClientImpl : NetworkClient
