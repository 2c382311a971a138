/*
 * Stand-in backend (see Backend): the services that answer RPC calls. call() returns the "data"
 * of the answer (a String as it is, anything else as JSON, null for none); an exception answers
 * with message "0".
 */
package backend;

abstract class Service {

	final Backend backend;

	Service(Backend backend) {
		this.backend = backend;
	}

	abstract Object call(Call call) throws Exception;

	static IllegalArgumentException unknown(Call call) {
		return new IllegalArgumentException("unknown call " + call.service + "." + call.rmi());
	}
}
