// Stand-in of the app's server, for tests and local runs: a refused request.
package appserver;

/** Thrown by a handler (or the pipeline) to answer {"status":status,"msg":message}. */
public class Failure extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/** A business rule refused the request. */
	public static final String BUSINESS = "01";
	/** The request needs a logged-in user. */
	public static final String LOGIN = "95";
	/** No handler for the reqType. */
	public static final String UNKNOWN = "96";
	/** The request could not be read. */
	public static final String MALFORMED = "97";
	/** The digest does not match bizData. */
	public static final String DIGEST = "98";

	public final String status;

	public Failure(String message) {
		this(BUSINESS, message);
	}

	public Failure(String status, String message) {
		super(message);
		this.status = status;
	}
}
