// Stand-in for the in-flight SDK (stubs/): the callback through which InFlight hands out a service.
package aero.panasonic.inflight.services;

public interface IInFlightCallback {
	void InFlightInitServiceComplete(Object service, String serviceName);

	void InFlightInitServiceFailed(String serviceName, InFlight.Error error);
}
