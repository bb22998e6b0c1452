package app.security;

/** QueryHolder's companion: it holds no state, QueryHolder's helpers are static. */
public final class QueryCompanion {
}
