package app.data.remote

/**
 * The server answered that the requested item does not exist (GraphQL error "not_found").
 */
class NotFoundException : Exception()
