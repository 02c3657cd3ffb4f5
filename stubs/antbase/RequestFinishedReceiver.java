package antbase;

import app.zalreto.RequestStatus;

/**
 * Stand-in (ANT+ plugin library): receives the sensor's answer to a request.
 */
public interface RequestFinishedReceiver {
   void onRequestFinished(RequestStatus status);
}
