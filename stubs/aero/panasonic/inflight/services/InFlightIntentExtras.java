// Stand-in for the in-flight SDK (stubs/): the extras' keys of the SDK's broadcasts.
package aero.panasonic.inflight.services;

public enum InFlightIntentExtras {
	EVENT_NAME, EVENT_DATA, VERSION;

	public String getKeyName() {
		return name();
	}
}
