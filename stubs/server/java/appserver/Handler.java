// Stand-in of the app's server, for tests and local runs: one request type's work.
package appserver;

/**
 * Answers one reqType. It returns the business payload (a JsonElement, a Map or any object Gson can
 * write; null means an empty business object) or a {@link Reply} when it needs a message or other
 * top-level keys, and throws {@link Failure} to refuse.
 */
@FunctionalInterface
public interface Handler {
	Object handle(Request req);
}
