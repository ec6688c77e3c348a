package network

/**
 * The network client bound as a single in TalrorioApp. Nothing in the app resolves it, so it
 * declares no members.
 */
interface NetworkClient
