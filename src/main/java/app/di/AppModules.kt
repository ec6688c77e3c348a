/*
 * Wires the app's Koin graph: two Ktor HttpClient singles qualified "rest" and "token", one Apollo
 * GraphQL client, and the repositories and formatters built on them. The "rest" client and the
 * Apollo client both pass every request through AuthRepository2.refreshSession. They attach a
 * bearer token when the refresh yields one and the Firebase token when TokenStore holds one. They
 * call logout on a 401 unless AuthRepository.isAuthenticating is set. RemoteDataSource sits on the
 * "token" client, which has no such interception, so building AuthRepository2 never needs the
 * "rest" client. Singles are built lazily at first lookup and factories on every lookup.
 */
package app.di

import app.AppConfig
import app.DeviceInfo
import app.RemoteConfigDefaults
import app.auth.AuthRepository
import app.auth.AuthRepository2
import co.touchlab.kermit.Logger
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.http.HttpHeader
import com.apollographql.apollo3.api.http.HttpRequest
import com.apollographql.apollo3.api.http.HttpResponse
import com.apollographql.apollo3.network.http.DefaultHttpEngine
import com.apollographql.apollo3.network.http.HttpInterceptor
import com.apollographql.apollo3.network.http.HttpInterceptorChain
import com.apollographql.apollo3.network.http.LoggingInterceptor
import app.util.AmountFormatter
import app.util.DateFormatter
import app.gateway.RestGateway
import app.data.remote.ApolloRepository
import app.data.remote.GraphQlSource
import app.search.history.HistoryRepository
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.Logger as HttpLogger
import io.ktor.client.plugins.plugin
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import app.network.NetworkException
import app.network.ApiService
import app.network.RestApiClient
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import push.TokenStore
import app.net.socket.IoSocketOpener
import app.net.socket.SocketOpener
import app.auction.repository.AuctionRepository
import app.auction.repository.ClockSync
import app.auction.repository.ConfigRepository
import app.auction.repository.FavoriteRepository
import app.auction.repository.GraphQlItemService
import app.auction.repository.LocationSelectionRepository
import app.auction.repository.SearchRepository
import app.net.socket.SocketFactory
import app.net.socket.SocketNotifierDataSource
import app.outcome.Result
import app.savedsearch.SavedSearchRepository
import repository.LocalSettingRepository
import repository.UserSettingRepository
import app.auth.local.LocalDataSource
import app.database.UserDatabase
import search.history.SearchSortSettings
import search.history.SearchHistoryStore
import notifications.TokenRegistry
import app.auth.remote.RemoteDataSource
import repository.FeedbackRepository
import app.format2.BidPriceFormatter
import app.format2.BidStatusFactory
import app.format2.PriceFormatter
import app.format2.RedirectUrlBuilder
import app.format2.TimeFormatter
import app.format2.TimedItemsUpdater
import app.format2.TimestampFormatter
import app.model2.FormatUseCases

/**
 * Registered as a single, so its three dependencies are resolved by type once, at first lookup.
 */
private fun Scope.provideOrderRepository(params: ParametersHolder): AuctionRepository =
  AuctionRepository(
    rest = get(),
    graphQL = get(),
    notifierDataSource = get(),
  )

/**
 * Returns a SocketNotifierDataSource typed as SocketFactory, taking the socket URL from
 * graphqlBaseUrl and the country code from market; logging follows the module's debug flag.
 */
private fun Scope.provideRequestFactory(debug: Boolean, params: ParametersHolder): SocketFactory {
  val config = get<AppConfig>()
  return SocketNotifierDataSource(
    url = config.graphqlBaseUrl,
    countryCode = config.market,
    socketFactory = get(),
    logEnabled = debug,
  )
}

/**
 * Registered with factory below, so each lookup builds a new RedirectUrlBuilder from the current
 * shared singles.
 */
private fun Scope.provideCartService(params: ParametersHolder) = RedirectUrlBuilder(
  configRepository = get(),
  authRepository = get(),
  appConfig = get(),
)

private fun Scope.provideNotifier(params: ParametersHolder): FavoriteRepository =
  FavoriteRepository(rest = get())

private fun Scope.provideSettingsRepository(params: ParametersHolder) = UserSettingRepository(
  rest = get(),
)

/**
 * Registered as a factory, so every lookup gets its own SavedSearchRepository over the shared
 * ApiService.
 */
private fun Scope.provideAnalytics(params: ParametersHolder): SavedSearchRepository =
  SavedSearchRepository(rest = get())

private fun Scope.provideProfileRepository(params: ParametersHolder) = ClockSync(rest = get())

private fun Scope.provideBackupStore(params: ParametersHolder): SearchSortSettings =
  SearchSortSettings(settings = get())

/**
 * The single instance built here is the one the REST and Apollo interceptors both call
 * refreshSession and logout on, so session state is shared between the two transports.
 */
private fun Scope.provideSessionRepository(params: ParametersHolder): AuthRepository2 =
  AuthRepository2(remoteDataSource = get(), localDataSource = get())

private fun Scope.provideLocalStore(params: ParametersHolder): LocalDataSource {
  return LocalDataSource(get())
}

/**
 * Builds on the "token"-qualified client, whose requests carry no session interceptor, so calls
 * made through RemoteDataSource never trigger refreshSession themselves.
 */
private fun Scope.provideAuthService(params: ParametersHolder): RemoteDataSource {
  val tokenClient = get<HttpClient>(named("token"))
  val config = get<AppConfig>()
  val deviceInfo = get<DeviceInfo>()
  val tokenStore = get<TokenStore>()
  return RemoteDataSource(
    tokenClient,
    config,
  )
}

/**
 * ConfigRepository's cache is resolved by its declared parameter type, while the REST service and
 * RemoteConfigDefaults are fetched by explicit type.
 */
private fun Scope.provideSessionService(params: ParametersHolder) = ConfigRepository(
  cache = get(),
  rest = get<ApiService>(),
  defaults = get<RemoteConfigDefaults>(),
)

private fun Scope.provideEmptyDataSource(params: ParametersHolder): UserDatabase =
  UserDatabase()

private fun Scope.provideTokenStore(params: ParametersHolder) = TokenStore(
  settings = get(),
)

private fun Scope.provideSyncService(params: ParametersHolder) = TokenRegistry(
  authRepository = get<AuthRepository>(),
  tokenStore = get<TokenStore>(),
  rest = get<ApiService>(),
)

private fun Scope.provideUploader(params: ParametersHolder): RestGateway =
  RestGateway(rest = get<ApiService>())

private fun Scope.provideTracker(params: ParametersHolder): FeedbackRepository {
  val service = get<ApiService>()
  return FeedbackRepository(service)
}

/**
 * Wraps the single ApolloClient, so every GraphQlSource user shares its headers, batching and
 * session interceptor.
 */
private fun Scope.provideGraphqlSource(params: ParametersHolder): GraphQlSource {
  val client = get<ApolloClient>()
  return ApolloRepository(apolloClient = client)
}

/**
 * The "rest" qualifier is required because two HttpClient singles exist; without it Koin cannot
 * choose one. ApiService calls therefore go through the session interceptor.
 */
private fun Scope.provideRestApi(params: ParametersHolder): ApiService {
  val client = get<HttpClient>(named("rest"))
  return RestApiClient(httpClient = client)
}

private fun Scope.provideRestRepository(params: ParametersHolder): SearchRepository {
  return SearchRepository(
    graphQL = get<GraphQlSource>(),
    locationRepository = get<LocationSelectionRepository>(),
  )
}

private fun Scope.provideSecureStore(params: ParametersHolder): LocalSettingRepository {
  return LocalSettingRepository(
    settings = get(),
  )
}

/**
 * AmountFormatter and DateFormatter take no arguments; the formatters below receive them through
 * get() by parameter type.
 */
private fun Scope.provideSimpleCache(params: ParametersHolder) = AmountFormatter()

private fun Scope.provideMapper(params: ParametersHolder) = PriceFormatter(
  formatter = get(),
  appConfig = get(),
)

private fun Scope.provideRawCache(params: ParametersHolder) = DateFormatter()

private fun Scope.provideParser(params: ParametersHolder) = TimestampFormatter(
  formatter = get(),
)

private fun Scope.provideDtoMapper(params: ParametersHolder) = TimeFormatter(
  formatter = get(),
)

private fun Scope.provideResponseHandler(params: ParametersHolder) = LocationSelectionRepository(
  graphQL = get(),
  settings = get(),
)

private fun Scope.provideRequestBuilder(params: ParametersHolder) = GraphQlItemService(
  graphQL = get(),
)

private fun Scope.provideFacade(params: ParametersHolder) = SearchHistoryStore(
  database = get(),
)

/**
 * Builds the GraphQL client. Static device headers are read once, because the client is a single,
 * and a session interceptor runs ahead of a logging interceptor on each HTTP call.
 */
private fun Scope.provideGraphqlClient(debug: Boolean, params: ParametersHolder): ApolloClient {
  val config = get<AppConfig>()
  val deviceInfo = get<DeviceInfo>()
  val sessionStore = get<AuthRepository2>()
  val tokenStore = get<TokenStore>()
  val headers = listOf(
    HttpHeader(HttpHeaders.UserAgent, deviceInfo.userAgent),
    HttpHeader("Device-Id", deviceInfo.deviceId),
    HttpHeader("Device-Name", deviceInfo.deviceName),
  )
  // The endpoint is baseUrl with "graphql" appended directly, so baseUrl must end in a slash for
  // graphql to be its own path segment; the engine timeout is 30 000 ms.
  return ApolloClient.Builder()
    .serverUrl(config.baseUrl + "graphql")
    .httpHeaders(headers)
    .httpBatching()
    .httpEngine(DefaultHttpEngine(30000L))
    .addHttpInterceptor(
      object : HttpInterceptor {
        // Ajoute les jetons Firebase et de session ; répond 412 si le jeton de session est indisponible.
        override suspend fun intercept(request: HttpRequest, chain: HttpInterceptorChain): HttpResponse {
          // Headers are added to a copy of the request, leaving the incoming HttpRequest
          // untouched.
          val builder = request.newBuilder()
          tokenStore.token?.let { builder.addHeader("Firebase-Token", it) }
          // Three outcomes: Success with null sends the request without Authorization, Success
          // with a token adds "Bearer <token>", and Failure returns a locally built 412 response
          // without calling chain.proceed, so nothing reaches the network or the logging
          // interceptor.
          val response = when (val result = sessionStore.refreshSession()) {
            is Result.Success -> {
              val token = result.value
              if (token == null) {
                chain.proceed(builder.build())
              } else {
                chain.proceed(builder.addHeader(HttpHeaders.Authorization, "Bearer $token").build())
              }
            }
            is Result.Failure -> return HttpResponse.Builder(412).build()
          }
          // The check runs on real server responses only; the synthetic 412 returned earlier never
          // gets here. A 401 while AuthRepository.isAuthenticating is true is passed back without
          // logging out.
          if (response.statusCode == 401 && !AuthRepository.isAuthenticating) {
            sessionStore.logout()
          }
          return response
        }
      },
    )
    .addHttpInterceptor(
      LoggingInterceptor(
        level = if (debug) {
          LoggingInterceptor.Level.BODY
        } else {
          LoggingInterceptor.Level.NONE
        },
        log = { message ->
          Logger.i(message)
        },
      ),
    )
    .build()
}

/**
 * AuthRepository exposes isAuthenticating, which both interceptors read before deciding to log out
 * on 401.
 */
private fun Scope.provideRepositoryImpl(params: ParametersHolder): AuthRepository =
  AuthRepository(
    restApi = get(),
    settings = get(),
    tokenRepository = get(),
    userDatabase = get(),
    configRepository = get(),
  )

/**
 * Takes the Koin Scope as a parameter instead of a receiver; all four dependencies are resolved
 * once, when the "rest" single is first created.
 */
private fun createRestClient(debug: Boolean, scope: Scope, params: ParametersHolder): HttpClient {
  val config = scope.get<AppConfig>()
  val deviceInfo = scope.get<DeviceInfo>()
  val sessionStore = scope.get<AuthRepository2>()
  val tokenStore = scope.get<TokenStore>()

  val client = HttpClient {
    // With expectSuccess on, Ktor's response validation treats non-2xx statuses as failures for
    // callers.
    expectSuccess = true
    install(Logging) {
      level = if (debug) LogLevel.ALL else LogLevel.NONE
      logger = object : HttpLogger {
        override fun log(message: String) {
          Logger.i(message)
        }
      }
    }
    // Requests and socket reads may take up to 30 s, but establishing a connection fails after 10
    // s.
    install(HttpTimeout) {
      requestTimeoutMillis = 30000L
      socketTimeoutMillis = 30000L
      connectTimeoutMillis = 10000L
    }
    install(ContentNegotiation) {
      // The lenient, unknown-key-tolerant parser lets responses with extra fields still decode.
      json(Json { ignoreUnknownKeys = true; isLenient = true })
    }
    // Applied to every request made with this client: relative paths resolve against baseUrl, and
    // JSON plus the three device headers are set.
    defaultRequest {
      url(config.baseUrl)
      contentType(ContentType.Application.Json)
      header(HttpHeaders.UserAgent, deviceInfo.userAgent)
      header("Device-Id", deviceInfo.deviceId)
      header("Device-Name", deviceInfo.deviceName)
    }
  }

  // Ajoute les jetons de session et Firebase à chaque requête, et déconnecte sur 401.
  client.plugin(HttpSend).intercept { request ->
    when (val result = sessionStore.refreshSession()) {
      is Result.Success -> result.value?.let { token ->
        request.bearerAuth(token)
      }
      is Result.Failure -> throw NetworkException()
    }

    // Added after the session step, so a request blocked by NetworkException never gets this
    // header; with a null token the header is omitted.
    tokenStore.token?.let { request.header("Firebase-Token", it) }

    // The request proceeds only after the session step above; a failed refresh throws NetworkException
    // here instead, so no unauthenticated request leaves on a refresh failure.
    val call = execute(request)

    // The call is still returned after logout, so the caller sees the 401 response as well.
    if (call.response.status == HttpStatusCode.Unauthorized && !AuthRepository.isAuthenticating) {
      sessionStore.logout()
    }

    call
  }

  return client
}

/**
 * createdAtStart is false, so no single is built when the module loads; each is created on its
 * first get().
 */
fun createAppModule(debug: Boolean) = module(createdAtStart = false) {
  val nativeClientRest = named("rest")
  val nativeHttpAuth = named("token")

  // Deux clients Ktor du même type, distingués par qualificateur.
  single<HttpClient>(nativeClientRest) {
    // `it` is the ParametersHolder passed at lookup; provider functions accept it, but none reads
    // it.
    createRestClient(debug, this, it)
  }

  single<HttpClient>(nativeHttpAuth) {
    createTokenClient(debug, this, it)
  }

  single<ApolloClient> {
    provideGraphqlClient(debug, it)
  }
  single<GraphQlSource> {
    provideGraphqlSource(it)
  }
  single<ApiService> {
    provideRestApi(it)
  }

  single { provideSecureStore(it) }
  single { provideSimpleCache(it) }
  single { provideMapper(it) }
  single { provideRawCache(it) }
  single { provideParser(it) }
  single { provideDtoMapper(it) }
  // These use-case wrappers are factories, while the formatters they combine are singles, so each
  // new wrapper shares the same formatter instances.
  factory { BidPriceFormatter(formatUseCases = get()) }
  factory { TimedItemsUpdater(formatTimeUseCase = get(), syncedTimeRepository = get()) }
  factory { FormatUseCases(money = get(), date = get(), time = get()) }
  // SocketFactory is a factory, so each lookup reads AppConfig's notifier URL and market again.
  factory<SocketFactory> { provideRequestFactory(debug, it) }
  // One IoSocketOpener serves every lookup of SocketOpener, even though SocketFactory itself is
  // rebuilt per lookup.
  single<SocketOpener> { IoSocketOpener() }
  factory { provideCartService(it) }

  single { provideSessionRepository(it) }
  single<LocalDataSource> { provideLocalStore(it) }

  // Resolving RemoteDataSource first builds the "token" HttpClient single if it does not yet
  // exist.
  single<RemoteDataSource> { provideAuthService(it) }
  single { provideSessionService(it) }
  single { provideEmptyDataSource(it) }
  single<TokenStore> { provideTokenStore(it) }
  single { provideSyncService(it) }
  single<RestGateway> { provideUploader(it) }
  single<AuctionRepository> { provideOrderRepository(it) }
  single { provideTracker(it) }
  single<AuthRepository> {
    provideRepositoryImpl(it)
  }
  single<FavoriteRepository> { provideNotifier(it) }
  single<UserSettingRepository> { provideSettingsRepository(it) }
  // SavedSearchRepository is a factory, unlike the other REST repositories, so it is never shared
  // between callers.
  factory<SavedSearchRepository> { provideAnalytics(it) }
  factory { BidStatusFactory(formatUseCases = get()) }
  single<ClockSync> { provideProfileRepository(it) }
  single { provideBackupStore(it) }

  single { provideRestRepository(it) }
  single<LocationSelectionRepository> { provideResponseHandler(it) }
  single { provideRequestBuilder(it) }

  single { provideHolder(it) }
  single { provideFacade(it) }
}

private fun Scope.provideHolder(params: ParametersHolder) = HistoryRepository()

/**
 * Mirrors the REST client's logging and timeouts, but installs no send interceptor. It sends only
 * the User-Agent header, not Device-Id or Device-Name, and its Json is not lenient.
 */
private fun createTokenClient(debug: Boolean, scope: Scope, params: ParametersHolder): HttpClient {
  val config = scope.get<AppConfig>()
  val deviceInfo = scope.get<DeviceInfo>()
  return HttpClient {
    expectSuccess = true
    install(Logging) {
      level = if (debug) LogLevel.ALL else LogLevel.NONE
      logger = object : HttpLogger {
        override fun log(message: String) {
          Logger.i(message)
        }
      }
    }
    install(HttpTimeout) {
      requestTimeoutMillis = 30000L
      socketTimeoutMillis = 30000L
      connectTimeoutMillis = 10000L
    }
    install(ContentNegotiation) {
      json(Json { ignoreUnknownKeys = true })
    }
    defaultRequest {
      url(config.baseUrl)
      contentType(ContentType.Application.Json)
      header(HttpHeaders.UserAgent, deviceInfo.userAgent)
    }
  }
}

/**
 * appDeclaration runs before the modules are added. AppConfig, DeviceInfo and RemoteConfigDefaults
 * have no definition in createAppModule, so they must come from defaultModule() or from that
 * declaration for the clients to resolve.
 */
fun startAppKoin(
  debug: Boolean,
  appDeclaration: KoinApplication.() -> Unit,
) = startKoin {
  appDeclaration()
  modules(defaultModule(), createAppModule(debug))
}
