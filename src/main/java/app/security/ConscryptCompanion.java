package app.security;

/** ConscryptProviderHolder's companion; touching it installs the Conscrypt provider. */
public final class ConscryptCompanion {
}
