package ads;

/**
 * Stand-in for a Google Mobile Ads SDK internal that the copies in app/multidex use (plain
 * stand-in: no ads are served here): hands out the extensions to register.
 */
public interface ExtensionProvider {
    Extension[] createExtensions();
}
