// Stand-in for the in-flight SDK (stubs/): the events that ShellAppV1 broadcasts.
package aero.panasonic.inflight.services.shellapp;

public enum ShellAppV1Events {
	PORTAL_LOADING_STARTED, PORTAL_LOADING_COMPLETE, PORTAL_LOADING_ERROR, PORTAL_VERSION, PORTAL_EXIT
}
