// Stand-in for the in-flight SDK (stubs/): hands out its one service, ShellAppV1.
package aero.panasonic.inflight.services;

import aero.panasonic.inflight.services.shellapp.ShellAppV1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InFlight {
	public enum Error {
		SERVICE_NOT_FOUND
	}

	/** Answers later on the main thread, as a service connection does. */
	public void initService(final Context context, final String serviceName, final String fragmentId,
			final IInFlightCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (serviceName.equalsIgnoreCase("ShellAppV1")) {
				callback.InFlightInitServiceComplete(new ShellAppV1(context, fragmentId), serviceName);
			} else {
				callback.InFlightInitServiceFailed(serviceName, Error.SERVICE_NOT_FOUND);
			}
		});
	}
}
