// Stand-in for the in-flight SDK (stubs/): the actions of the SDK's local broadcasts.
package aero.panasonic.inflight.services;

public enum InFlightIntentActions {
	ACTION_SHELLAPP_EVENT;

	public String getIntentAction() {
		return InFlightIntentActions.class.getName() + "." + name();
	}
}
