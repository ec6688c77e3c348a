// Stand-in for the app's backend, written for tests; not the real service.
// POST <graphqlBaseUrl>graphql, executed by graphql-java over stubs/data/schema.graphqls and the Store.
package stubs.backend

import graphql.ExecutionInput
import graphql.GraphQL
import graphql.GraphqlErrorBuilder
import graphql.execution.DataFetcherResult
import graphql.schema.idl.RuntimeWiring
import graphql.schema.idl.SchemaGenerator
import graphql.schema.idl.SchemaParser

class GraphQlEndpoint(store: Store, schema: String) {
    private val graphQl: GraphQL = GraphQL.newGraphQL(
        SchemaGenerator().makeExecutableSchema(
            SchemaParser().parse(schema),
            RuntimeWiring.newRuntimeWiring().type("Query") { t ->
                t.dataFetcher("products") { env -> store.search(env.arguments) }
                    .dataFetcher("product") { env ->
                        store.items[env.getArgument<Int>("id")]?.let(store::product)
                            ?: DataFetcherResult.newResult<Obj>().error(GraphqlErrorBuilder.newError(env).message("not_found").build()).build()
                    }
                    .dataFetcher("productsById") { env -> env.getArgument<List<Int?>>("ids")!!.mapNotNull { store.items[it]?.let(store::product) } }
                    .dataFetcher("locations") { store.locations() }
                    .dataFetcher("categories") { env -> store.categories(env.getArgument<Boolean>("closedAndSold") == true) }
            }.build(),
        ),
    ).build()

    /** One operation gives one result; an array (Apollo's httpBatching) gives an array. */
    fun execute(request: Any?): Any = (request as? List<*>)?.map(::executeOne) ?: executeOne(request)

    private fun executeOne(request: Any?): Obj {
        val r = request.obj()
        return graphQl.execute(
            ExecutionInput.newExecutionInput().query(r.str("query").orEmpty()).operationName(r.str("operationName"))
                .variables(r["variables"].obj()).build(),
        ).toSpecification()
    }
}
